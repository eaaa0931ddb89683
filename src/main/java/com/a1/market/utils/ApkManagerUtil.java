/*
 * Reports an app's update count to the server through the shared AppListRequestTask, sending the
 * system language, -1 for the three other filters and times + 1.
 */
package com.a1.market.utils;

import com.a1.market.moudle.AppListRequestTask;

public class ApkManagerUtil {
    private static String TAG = "ApkManagerUtil";

    public static void updateApkTimes(int apkID, int times) {
        AppListRequestTask mAppListRequestTask = AppListRequestTask.getInstance();
        // Resets the singleton's retry counter so this request starts with a fresh retry budget.
        mAppListRequestTask.retryCount = 0;
        mAppListRequestTask.requestUpdateTimeInfo(AppUtil.getLanguage(), -1, -1,
                -1, apkID, times + 1);
    }

}
