/*
 * Checks that one run of CleanService deletes .apk files under external storage and reports the
 * result. Files whose own name or folder starts with a dot are left in place. So are the
 * external_storage and external_sdcard folders and any non-.apk file. When it is done, the service
 * starts an activity with the clean.over action that carries the deleted count and the total byte
 * size. The service is started through the application so the shadow records its intent, and that
 * same intent is then replayed into a built IntentService.
 */
package com.solrivo.boxframework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** CleanService deletes stray .apk files under external storage and reports count and size. */
@RunWith(RobolectricTestRunner.class)
public class CleanServiceTest {

    /**
     * Writes size zero bytes to a path under external storage, creating missing parent folders
     * first, so each file's length on disk is exactly the number given.
     */
    private static File file(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void deletesVisibleApksAndReportsCountAndSize() throws Exception {
        File top = file("game.apk", 100);
        File nested = file("Download/old/player.apk", 250);
        File hidden = file(".cache.apk", 10);
        File inHidden = file(".private/app.apk", 10);
        File phone = file("external_storage/keep.apk", 10);
        File card = file("external_sdcard/keep.apk", 10);
        File other = file("Download/notes.txt", 10);

        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, CleanService.class));
        Intent started = shadowOf(app).getNextStartedService();
        // startService only records the intent, while handleIntent runs the service's work
        // synchronously, so the checks below can follow without waiting.
        Robolectric.buildIntentService(CleanService.class, started).create().handleIntent();

        assertFalse(top.exists() || nested.exists());
        assertTrue(hidden.exists() && inHidden.exists() && phone.exists() && card.exists() && other.exists());
        Intent over = shadowOf(app).getNextStartedActivity();
        assertEquals("swl.intent.action.clean.over", over.getAction());
        // Only top and nested are removed, so the count is 2 and the size is 100 + 250 = 350
        // bytes; the spared 10-byte files add nothing.
        assertEquals(2, over.getIntExtra("totalNum", -1));
        assertEquals(350L, over.getLongExtra("totalSize", -1));
    }
}
