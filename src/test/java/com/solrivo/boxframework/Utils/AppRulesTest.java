/*
 * Checks the helpers the home screen uses to build its tiles: whether an app list has content,
 * which packages count as system entries, and which settings package is launched. Packages are
 * installed through FakeApps with or without FLAG_SYSTEM. Build release and SDK level are switched
 * to show how each rule depends on them.
 */
package com.solrivo.boxframework.Utils;

import static com.solrivo.ontv.FakeApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.solrivo.boxframework.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

/** The rules the home-screen tiles rest on: app-list emptiness, the fixed system entries, the settings package. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void hasDataIsTrueOnlyForAListWithApps() {
        // Both null and an empty list count as having no data.
        assertFalse(Utils.hasData(app, null));
        assertFalse(Utils.hasData(app, new ArrayList<AppInfo>()));
        assertTrue(Utils.hasData(app, Collections.singletonList(new AppInfo())));
    }

    @Test
    public void systemAppMeansAFixedEntryOfRelease711() {
        // The fixed list of entries; each is installed as a system app below.
        String[] fixed = {"com.droidlogic.PPPoE", "com.droidlogic.videoplayer", "com.droidlogic.mediacenter",
                "com.android.gallery3d", "com.droidlogic.FileBrower", "com.android.music",
                "com.droidlogic.miracast", "com.android.vending"};
        for (String pkg : fixed) {
            install(pkg, ApplicationInfo.FLAG_SYSTEM);
        }
        install("com.example.movies", 0);
        install("com.android.settings", ApplicationInfo.FLAG_SYSTEM);
        // Listed and installed, yet not a system app until the release is 7.1.1, so the release
        // check comes first.
        assertFalse(PackageTool.isSystemApp(app, "com.android.vending"));
        ShadowBuild.setVersionRelease("7.1.2");
        // The uninstall entry is not installed at all; it counts as a system app only on release
        // 7.1.1.
        assertFalse(PackageTool.isSystemApp(app, "com.uninstall"));
        ShadowBuild.setVersionRelease("7.1.1");
        assertTrue(PackageTool.isSystemApp(app, "com.uninstall"));
        assertTrue(PackageTool.isSystemApp(app, "com.android.vending"));
        // A user app without FLAG_SYSTEM is never a system entry.
        assertFalse(PackageTool.isSystemApp(app, "com.example.movies"));
        assertFalse(PackageTool.isSystemApp(app, "com.android.settings")); // FLAG_SYSTEM but not listed
    }

    @Test
    public void aFixedSystemAppThatIsNotInstalledIsLeftOut() {
        ShadowBuild.setVersionRelease("7.1.1");
        install("com.android.music", ApplicationInfo.FLAG_SYSTEM);
        // Of the fixed list only the music app is installed, so an entry missing from the package
        // manager is left out of the list.
        assertEquals(2, ApkUtils.getAllApp(app).size()); // the uninstall entry and the music app
        assertTrue(PackageTool.isSystemApp(app, "com.android.music"));
        assertFalse(PackageTool.isSystemApp(app, "com.android.vending"));
    }

    @Test
    public void settingsPackageFollowsSdkLevel() {
        int sdk = Build.VERSION.SDK_INT;
        // Levels are tried in this order. With only the two fallback packages installed, 25 gives
        // nothing, 15 and 28 give the mbx package, and 22 gives the tv package. With the other two
        // packages also installed, 15 gives the swl package, and 25, 22 and 28 give the droidlogic
        // one.
        int[] levels = {25, 15, 22, 28};
        try {
            install("com.mbx.settingsmbox", ApplicationInfo.FLAG_SYSTEM);
            install("com.android.tv.settings", ApplicationInfo.FLAG_SYSTEM);
            String[] fallback = {null, "com.mbx.settingsmbox", "com.android.tv.settings", "com.mbx.settingsmbox"};
            for (int i = 0; i < levels.length; i++) {
                assertEquals("SDK " + levels[i], fallback[i], settingsOn(levels[i]));
            }
            install("com.droidlogic.mboxsettings", ApplicationInfo.FLAG_SYSTEM);
            install("swl.app.swlsetting", ApplicationInfo.FLAG_SYSTEM);
            String[] preferred = {"com.droidlogic.mboxsettings", "swl.app.swlsetting",
                    "com.droidlogic.mboxsettings", "com.droidlogic.mboxsettings"};
            for (int i = 0; i < levels.length; i++) {
                assertEquals("SDK " + levels[i], preferred[i], settingsOn(levels[i]));
            }
        } finally {
            // SDK_INT is a static field changed through reflection, so it is restored even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private String settingsOn(int sdk) {
        // Sets the level, starts settings, and returns the package of the single activity started,
        // or null when none was started; a second started activity fails the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        AppHelper.enterSetting(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return started == null ? null : started.getComponent().getPackageName();
    }
}
