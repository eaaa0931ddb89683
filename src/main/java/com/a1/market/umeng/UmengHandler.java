/*
 * Turns a push-message key/value map into an update request and starts a download only when the
 * named package is already installed and an update is due. The map is read by fixed keys
 * ("msg_name", "app_pkg", "app_version", "app_url"). The parsed message and both package checks
 * are logged before the decision is made.
 */
package com.a1.market.umeng;

import android.util.Log;

import com.a1.market.model.UpdateMessage;
import com.a1.market.utils.PackageUtils;
import com.a1.market.utils.SimpleDownloadUtil;

import java.util.Map;

public class UmengHandler {

    private static void updateApk(Map<String, String> map) {
        UpdateMessage updateMessage = new UpdateMessage();
        updateMessage.setName(map.get("msg_name"));
        updateMessage.setPackageName(map.get("app_pkg"));
        try {
            // If "app_version" is missing or not a number, parseInt throws NumberFormatException.
            // The error is only printed, so the version code keeps whatever default UpdateMessage
            // holds.
            updateMessage.setVersionCode(Integer.parseInt(map.get("app_version")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        updateMessage.setDownloadUrl(map.get("app_url"));
        logMessage(updateMessage.toString());
        logMessage("installed? " + PackageUtils.isPackageInstalled(updateMessage.getPackageName()));
        logMessage("should ?" + PackageUtils.isPackageNeedUpdate(updateMessage.getPackageName(), updateMessage.getVersionCode()));

        // Both checks must pass, so a package that is not installed is never fetched on this path.
        // The downloaded file is named from the package's name.
        if (PackageUtils.isPackageInstalled(updateMessage.getPackageName()) && PackageUtils.isPackageNeedUpdate(updateMessage.getPackageName(), updateMessage.getVersionCode())) {
            SimpleDownloadUtil.simpleDownload(updateMessage.getDownloadUrl(), PackageUtils.getNameByPackage(updateMessage.getPackageName()));
        }
    }


    public static void logMessage(String msg) {
        Log.d("xx", "received message is " + msg);
    }

}
