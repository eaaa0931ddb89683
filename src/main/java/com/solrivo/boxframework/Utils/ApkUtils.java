/*
 * Builds the launcher's app lists and acts on the apps in them. getAllApp joins two lists.
 * getUserApp filters the package manager's installed list down to non-system apps, leaving out
 * this app and one test package. getSystemApp returns a fixed per-release list. The other helpers
 * open the system uninstall screen, clear app caches through a hidden PackageManager method found
 * by reflection, and check that a package is known.
 */
package com.solrivo.boxframework.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.model.AppInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ApkUtils {

    /**
     * User apps come first, then the fixed system entries; nothing removes a package that appears
     * in both lists.
     */
    public static List<AppInfo> getAllApp(Context context) {
        List<AppInfo> infos = new ArrayList<AppInfo>();
        infos.addAll(getUserApp(context));
        infos.addAll(getSystemApp(context));
        return infos;
    }

    /**
     * Runs the RxJava chain synchronously: toList gathers every item and toBlocking().first()
     * waits for that single list. The calling thread is held while each app's icon and label load,
     * and an empty install list gives an empty list rather than an error.
     */
    public static List<AppInfo> getUserApp(final Context context) {
        List<AppInfo> infos = Observable
                .from(PackageTool.getApplicationInfo(context))
                .filter(new Func1<ApplicationInfo, Boolean>() {
                    @Override
                    public Boolean call(ApplicationInfo applicationInfo) {
                        // Keeps only entries without the system flag before the costlier AppInfo
                        // conversion.
                        return PackageTool.isUserApp(applicationInfo);
                    }
                })
                .map(new Func1<ApplicationInfo, AppInfo>() {
                    @Override
                    public AppInfo call(ApplicationInfo applicationInfo) {
                        return PackageTool.getAppInfo(context, applicationInfo);
                    }
                })
                .filter(new Func1<AppInfo, Boolean>() {
                    @Override
                    public Boolean call(AppInfo appInfo) {
                        // Drops this app's own package so the launcher does not list itself.
                        return !appInfo.getPackageName().equals(PackageTool.getPackageName(context));
                    }
                })
                .filter(new Func1<AppInfo, Boolean>() {
                    @Override
                    public Boolean call(AppInfo appInfo) {
                        return !appInfo.getPackageName().equals("com.android.test");
                    }
                })
                .toList()
                .toBlocking()
                .first();
        return infos;
    }


    /**
     * Fills the list only when the release string is exactly "7.1.1". Any other release, including
     * "7.1.2", gets an empty list. The first entry is the pseudo-package "com.uninstall" with its
     * own label and icon, which launchApp turns into the uninstall dialog. A fixed package that is
     * not installed is left out.
     */
    public static List<AppInfo> getSystemApp(Context context) {
        String osVersion = android.os.Build.VERSION.RELEASE;
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        if ("7.1.1".equals(osVersion)){
            // Uses the label-and-icon overload, which makes no package lookup, so this entry stays
            // even though no package by that name is installed.
            appInfos.add(setAppInfo(context.getString(R.string.sys_apk_uninstall),context.getResources().getDrawable(R.drawable.icon_uninstall),"com.uninstall"));
            // The context overload returns null for a package that is not installed; those nulls
            // are stripped below.
            appInfos.add(setAppInfo(context,null, "com.droidlogic.PPPoE"));
            appInfos.add(setAppInfo(context,null, "com.droidlogic.videoplayer"));
            appInfos.add(setAppInfo(context,null, "com.droidlogic.mediacenter"));
            appInfos.add(setAppInfo(context,null, "com.android.gallery3d"));
            appInfos.add(setAppInfo(context,null, "com.droidlogic.FileBrower"));
            appInfos.add(setAppInfo(context,null, "com.android.music"));
            appInfos.add(setAppInfo(context,null, "com.droidlogic.miracast"));
            appInfos.add(setAppInfo(context,null, "com.android.vending"));
            // removeAll with a singleton null removes every null entry, leaving only resolved apps
            // plus the uninstall entry.
            appInfos.removeAll(Collections.singleton(null));
        }
        return appInfos;
    }

    /**
     * Builds an AppInfo straight from the given values; an empty or null label is not set, so
     * AppInfo keeps its default label.
     */
    private static AppInfo setAppInfo(String apkName,Drawable icon,String pkName) {
        AppInfo appInfo = new AppInfo();
        if (!TextUtils.isEmpty(apkName)) {
            appInfo.setLabel(apkName);
        }
        appInfo.setIcon(icon);
        appInfo.setPackageName(pkName);
        return appInfo;
    }

    /**
     * apkName is the package name looked up here. Returns null when that package is missing, and a
     * non-null icon replaces the one loaded from the package.
     */
    private static AppInfo setAppInfo(Context context,Drawable icon,String apkName) {
        AppInfo appInfo = PackageTool.getAppInfo(context, apkName);
        if (icon != null) {
            appInfo.setIcon(icon);
        }
        return appInfo;
    }
    /**
     * Starts the system DELETE action on a "package:" URI, which asks the user to confirm removal.
     * NEW_TASK lets a non-activity context start it, and the screen is kept out of recents.
     */
    public static void uninstallApp(Context context,AppInfo appInfo){
        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + appInfo.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }


    public static void clearAllCache(List<AppInfo> mDatas, Activity context) {
        for (int i = 0; i < mDatas.size(); i++) {
            String cachePkgStr = mDatas.get(i).getPackageName();
            // The boolean from cleanCache is discarded, so one failing package does not stop the
            // loop.
            cleanCache(cachePkgStr,context);
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Calls the PackageManager's deleteApplicationCacheFiles through reflection, which clears the
     * app's cache and keeps its data. Returns true as
     * soon as the call returns without throwing, not when the observer reports completion. Any
     * exception, such as a missing method, is printed and gives false.
     */
    private static boolean cleanCache(String pkg,Activity activity) {
        boolean isSuccess = false;
        PackageManager mPackageManager = activity.getPackageManager();
        Class classService;
        try {
            // Takes the class of the runtime PackageManager instance so getMethod searches the
            // concrete implementation.
            classService = Class.forName(mPackageManager.getClass().getName());
            Method method = classService.getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);
            // The observer's callbacks do nothing, so completion and per-package success are never
            // reported back.
            method.invoke(mPackageManager, pkg, new IPackageDataObserver() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                }
            });
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * GET_UNINSTALLED_PACKAGES lets the lookup also find packages removed with their data kept. An
     * empty or null name returns false without any lookup.
     */
    public static boolean checkPackage(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
