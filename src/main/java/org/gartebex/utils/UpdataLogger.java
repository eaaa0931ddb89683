/*
 * Gates android.util.Log output behind two checks: the debug flag held by UpdataManager, and a
 * static LOG_LEVEL threshold that each level's constant must be below.
 */
package org.gartebex.utils;

import android.util.Log;

public class UpdataLogger {

    /**
     * A level logs only when LOG_LEVEL exceeds its constant. At 6 every level passes; at 4 only i,
     * w and e do, since 4 is greater than 3, 2 and 1 but not 4 or 5.
     */
    public static int LOG_LEVEL = 6;
    public static int ERROR = 1;
    public static int WARN = 2;
    public static int INFO = 3;
    public static int DEBUG = 4;
    public static int VERBOSE = 5;

    public static void v(String tag, String msg) {
        if (UpdataManager.getIsDebug()&&LOG_LEVEL > VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (UpdataManager.getIsDebug()&&LOG_LEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (UpdataManager.getIsDebug()&&LOG_LEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (UpdataManager.getIsDebug()&&LOG_LEVEL > WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (UpdataManager.getIsDebug()&&LOG_LEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }

}
