// Stand-in for com.umeng.analytics.AnalyticsConfig of the Umeng analytics SDK (a service that
// cannot be had here): plain stand-in, the setting is only logged.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
    private static final String TAG = "AnalyticsConfig";

    public static void enableEncrypt(boolean enable) {
        Log.d(TAG, "enableEncrypt " + enable);
    }
}
