/*
 * Registers a fake installed package with the shadow package manager, including a ".Main" activity
 * that answers the MAIN/LAUNCHER filter. This lets the app's installed-app queries and
 * launch-intent lookups find it. Tests call it in setup or mid-test to change what the device has
 * installed.
 */
package com.solrivo.ontv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Installs launchable apps in the host's package manager, as an install on the box leaves them. */
public final class FakeApps {

    /**
     * Uses version code 1 and version name "1.0"; flags go straight to ApplicationInfo.flags, for
     * example FLAG_SYSTEM to mark a system app.
     */
    public static void install(String pkg, int flags) {
        install(pkg, 1, "1.0", flags);
    }

    public static void install(String pkg, int versionCode, String versionName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // The label is the part after the last dot, so com.example.movies becomes "movies", the
        // name the app grid shows.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
        ShadowApplicationPackageManager pm = (ShadowApplicationPackageManager) shadowOf(
                RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent keeps a repeated install of the same package from registering
        // its main activity twice.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
