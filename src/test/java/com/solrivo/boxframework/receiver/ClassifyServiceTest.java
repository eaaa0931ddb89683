/*
 * Shows how package broadcasts flow through the manifest receiver into ClassifyService. The
 * service records each app in the database with an index taken from the install time, and it posts
 * a local broadcast for the launcher. broadcast() runs the full chain synchronously, so assertions
 * can read the database right after it. The second test shows that the index survives a reinstall.
 */
package com.solrivo.boxframework.receiver;

import com.solrivo.ontv.FakeApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.solrivo.boxframework.db.DbHelper;
import com.solrivo.boxframework.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Package broadcasts reach ClassifyService, which keeps the install order in app.db. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyServiceTest {
    /**
     * Collects the pkgName extra of each local update broadcast, in the order delivered.
     */
    private final List<String> updates = new ArrayList<>();

    private void listen() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent.getStringExtra("pkgName"));
            }
        }, new IntentFilter("gartebex.intent.action.update.view"));
    }

    private static void install(String pkg) {
        FakeApps.install(pkg, 0);
    }

    /**
     * Delivers the system's package broadcast to the receiver the manifest names for it (Robolectric
     * registers manifest receivers without their data scheme) and runs the service it starts.
     */
    private static void broadcast(String action, String pkg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must handle the action.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // Records the service start without running it, so the next step can run it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, ClassifyService.class), started.getComponent());
        // handleIntent runs the service's work on this thread, so the database is written before
        // the method returns.
        Robolectric.buildIntentService(ClassifyService.class, started).create().handleIntent();
        // Delivers the local broadcasts the service posted to the listener registered by listen().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every saved row; returns null when the package has none.
     */
    private static AppInfo saved(String pkg) {
        for (AppInfo info : DbHelper.getAllApp()) {
            if (pkg.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void addedPackageIsSavedReportedAndLauncherTold() throws Exception {
        listen();
        install("com.example.movies");
        // The index is a millisecond timestamp, so it must fall between the readings taken before
        // and after the broadcast.
        long before = System.currentTimeMillis();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.movies");
        long index = saved("com.example.movies").getIndex();
        assertTrue(index >= before && index <= System.currentTimeMillis());
        // The install is also reported as an analytics event under this log tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("APP_INSTALLED"));
        assertEquals("com.example.movies", updates.get(0));
    }

    @Test
    public void reinstalledAppKeepsItsIndexOwnPackageIgnored() throws Exception {
        listen();
        install("com.example.radio");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.radio");
        long first = saved("com.example.radio").getIndex();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.radio");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.radio");
        assertNull(saved("com.example.radio"));
        // The removal keeps the deleted app's index under its package name.
        assertEquals(first, DbHelper.getDeleteAppIndex("com.example.radio"));

        // Five milliseconds pass, so a fresh timestamp would differ from first, and equality below
        // can only come from the kept index.
        Thread.sleep(5);
        install("com.example.radio");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.radio");
        assertEquals(first, saved("com.example.radio").getIndex());

        // Removing a package that has no row leaves no delete record, and the lookup answers -1.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.never"); // no row: no delete record
        assertEquals(-1, DbHelper.getDeleteAppIndex("com.example.never"));
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.radio");
        assertEquals(first, saved("com.example.radio").getIndex());
        // One update for each broadcast so far: add, remove, add, remove of the unknown package,
        // and replace.
        assertEquals(5, updates.size());

        // The app's own package is neither saved nor reported, so the update count stays at five.
        broadcast(Intent.ACTION_PACKAGE_ADDED, RuntimeEnvironment.getApplication().getPackageName());
        assertNull(saved(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(5, updates.size());
    }
}
