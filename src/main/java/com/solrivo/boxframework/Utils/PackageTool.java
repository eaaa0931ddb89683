/*
 * Wraps PackageManager lookups for this app and for other packages. The ApplicationInfo overloads
 * feed ApkUtils' list building. The name-based ones resolve the package first and give null, false
 * or 0 when it is missing, printing the exception rather than throwing it. isSystemApp by name
 * checks membership in ApkUtils.getSystemApp's fixed list instead of the system flag.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.solrivo.boxframework.model.AppInfo;

import java.util.List;

public class PackageTool {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Any unknown name prints a stack trace and gives false; flags 0 suffice because only
     * existence matters.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo pinfo = pm.getPackageInfo(uri, 0);
            if (pinfo != null) {
                installed = true;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    /**
     * Returns null only if this app's own package cannot be found.
     */
    public static String getVersionName(Context context) {
        String verName;
        try {
            verName = context.getPackageManager().getPackageInfo(
                    getPackageName(context), 0).versionName;
            return verName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Flags 0 returns basic info for every installed application, system ones included, so callers
     * filter with isUserApp or isSystemApp.
     */
    public static List<ApplicationInfo> getApplicationInfo(Context context) {
        return context.getPackageManager().getInstalledApplications(0);
    }

    /**
     * An app counts as a user app exactly when the FLAG_SYSTEM bit is clear; updated system apps
     * keep that bit and count as system.
     */
    public static boolean isUserApp(ApplicationInfo info) {
        return (info.flags & info.FLAG_SYSTEM) == 0;
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & info.FLAG_SYSTEM) != 0;
    }

    /**
     * An installed system package outside that fixed list gives false. The loop stops at the first
     * name match, and an empty list gives false.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean isSystem = false;
        List<AppInfo> sysDatas = ApkUtils.getSystemApp(context);
        for (int i = 0; i < sysDatas.size(); i++) {
            if (packageName.equals(sysDatas.get(i).getPackageName())) {
                isSystem = true;
                break;
            } else {
                isSystem = false;
            }
        }
        return isSystem;
    }

    /**
     * A missing package prints the stack trace and returns null.
     */
    public static ApplicationInfo getApplicationInfoByPkg(Context context, String name) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(name, 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return ai;
        }
        return ai;
    }

    /**
     * Returns null if the package is not installed.
     */
    public static Drawable loadAppIcon(Context context, String packageName) {
        Drawable appIcon = null;
        try {
            PackageManager pm = context.getPackageManager();
            appIcon = pm.getApplicationIcon(packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    public static Drawable loadAppIcon(Context context, ApplicationInfo info) {
        return loadAppIcon(context, info.packageName);
    }

    /**
     * If the package is missing, applicationInfo stays null and the resulting
     * NullPointerException is caught, giving null.
     */
    public static String loadAppLabel(Context context, String packageName) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);

        } catch (NameNotFoundException e) {

        }
        try {
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * loadLabel falls back to the package name when the app declares no label, so a resolved
     * ApplicationInfo always yields a string.
     */
    public static String loadAppLabel(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        String label = info.loadLabel(pm).toString();
        return label;
    }

    /**
     * Resolves the name to an ApplicationInfo, then fills the same fields as the ApplicationInfo
     * overload. Gives null when the package is not installed.
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        AppInfo info = new AppInfo();
        ApplicationInfo appInfo = getApplicationInfoByPkg(context, packageName);
        if (appInfo == null) {
            return null;
        }
        info.setIcon(loadAppIcon(context, appInfo));
        info.setLabel(loadAppLabel(context, appInfo));
        info.setPackageName(appInfo.packageName);
        info.setSys(isSystemApp(appInfo));
        return info;
    }

    /**
     * Fills icon, label, package name and system flag from an already resolved ApplicationInfo.
     * The icon is null if the icon lookup fails.
     */
    public static AppInfo getAppInfo(Context context, ApplicationInfo appInfo) {
        AppInfo info = new AppInfo();
        info.setIcon(loadAppIcon(context, appInfo));
        info.setLabel(loadAppLabel(context, appInfo));
        info.setPackageName(appInfo.packageName);
        info.setSys(isSystemApp(appInfo));
        return info;
    }

    /**
     * Returns 0 if this app's own package cannot be found.
     */
    public static int getVersionCodeInt(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
}
