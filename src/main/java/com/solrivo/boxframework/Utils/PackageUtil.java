/*
 * Tells whether a package is known to the package manager, by the same lookup as
 * ApkUtils.checkPackage.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil {

    /**
     * GET_UNINSTALLED_PACKAGES lets the lookup also find packages removed with their data kept. An
     * empty or null name returns false at once.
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
