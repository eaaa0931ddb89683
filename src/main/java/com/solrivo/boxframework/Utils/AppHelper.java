/*
 * Opens apps and system screens by package name. Each enter method ends in launchApp, which turns
 * the pseudo-package "com.uninstall" into the uninstall dialog and otherwise starts the package's
 * launch intent. The package chosen depends on the SN check, the release string or SDK level, and
 * whether candidate packages are installed.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.boxframework.dialog.UninstallDialog;
import com.solrivo.boxframework.model.AppInfo;

import java.util.List;

public class AppHelper {
    /**
     * If the SN check passes, opens com.fenrelia.amarket, else com.fenrelia.market, else
     * com.android.vending. If the check fails, it always opens com.android.vending.
     */
    public static void enterMarket(Context context) {
        if ((SNcheckTool.isSnOK(context))) {
            if (PackageTool.isAppInstalled(context, "com.fenrelia.amarket")) {
                launchApp(context, "com.fenrelia.amarket");
            } else if (PackageTool.isAppInstalled(context, "com.fenrelia.market")) {
                launchApp(context, "com.fenrelia.market");
            } else {
                launchApp(context, "com.android.vending");
            }
        } else {
            launchApp(context, "com.android.vending");
        }
    }

    /**
     * Launches whatever package the caller names without an install check; a missing package ends
     * in the exception that launchApp catches and prints.
     */
    public static void enterSysUpdata(Context context, String upgradePkg) {
        launchApp(context, upgradePkg);
    }

    public static void enterFileManager(Context context) {
        String osVersion = android.os.Build.VERSION.RELEASE;
        // Releases 7.1.1 and 5.1.1 use the FILE_BROWER5 constant; every other release uses
        // FILE_BROWER.
        if ("7.1.1".equals(osVersion) || "5.1.1".equals(osVersion)) {
            launchApp(context, Constant.FILE_BROWER5);
        } else {
            launchApp(context, Constant.FILE_BROWER);
        }
    }

    public static void cleanUp(Context context, String upgradePkg) {
    }

    /**
     * Level 25 opens mboxsettings only if it is present and otherwise does nothing. Levels 15 and
     * 22 try one package, then a fallback. Any other level tries mboxsettings, then
     * com.mbx.settingsmbox. Example: on level 22 without mboxsettings, com.android.tv.settings is
     * launched.
     */
    public static void enterSetting(Context context) {
        if (PackageTool.getSystemVersionCode() == 25) {
            if (PackageUtil.checkPackage(context, "com.droidlogic.mboxsettings")) {
                launchApp(context, "com.droidlogic.mboxsettings");
            }
        } else if (PackageTool.getSystemVersionCode() == 15) {
            if (PackageUtil.checkPackage(context, "swl.app.swlsetting")) {
                launchApp(context, "swl.app.swlsetting");
            } else {
                launchApp(context, "com.mbx.settingsmbox");
            }
        } else if (PackageTool.getSystemVersionCode() == 22) {
            if (PackageUtil.checkPackage(context, "com.droidlogic.mboxsettings")) {
                launchApp(context, "com.droidlogic.mboxsettings");
            } else {
                launchApp(context, "com.android.tv.settings");
            }

        } else {
            if (PackageUtil.checkPackage(context, "com.droidlogic.mboxsettings")) {
                launchApp(context, "com.droidlogic.mboxsettings");
            } else {
                launchApp(context, "com.mbx.settingsmbox");
            }
        }
    }

    public static void enterBrowser(Context context, String browserPkg) {
        launchApp(context, browserPkg);
    }

    /**
     * packageName must be non-null because equals is called on it. getLaunchIntentForPackage gives
     * null for a package that is not installed or has no launcher entry. The resulting exception
     * is caught and printed, so a failed launch shows the user nothing.
     */
    public static void launchApp(Context context, String packageName) {
        if (packageName.equals("com.uninstall")) {
            showUninstallDialog(context);
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the whole user-app list only to test whether it is empty. With no user apps, a 3000 ms
     * custom toast is shown instead of starting the UninstallDialog activity.
     */
    private static void showUninstallDialog(Context mContext) {
        List<AppInfo> mDatas = ApkUtils.getUserApp(mContext);
        if (mDatas != null && mDatas.size() > 0) {
            mContext.startActivity(new Intent(mContext, UninstallDialog.class));
        } else {
            Utils.makeCustomToast(mContext, R.string.no_third_app, 3000);
        }
    }
}
