/*
 * Sends messages to Android logcat only when SwlNoticeManager's debug flag is on and LOG_LEVEL is
 * greater than the call's level constant. With LOG_LEVEL 6, every level from VERBOSE (5) down to
 * ERROR (1) passes.
 */
package org.model.utils;

import android.util.Log;

/**
 * Logcat log printing tool class
 */
public class Logger {
	/**
	 * Not final, so it can be changed at runtime: setting it to 3 keeps only w and e, because 3 >
	 * WARN (2) and 3 > ERROR (1) but not 3 > INFO (3).
	 */
	public static int LOG_LEVEL = 6;
	public static int VERBOSE = 5;
	public static int DEBUG = 4;
	public static int INFO = 3;
	public static int WARN = 2;
	public static int ERROR = 1;

	public static void v(String tag, String msg) { 
		if (SwlNoticeManager.getIsDebug() && LOG_LEVEL > VERBOSE)
			Log.v(tag, msg);
	}
	
	public static void d(String tag, String msg) {
		if (SwlNoticeManager.getIsDebug() && LOG_LEVEL > DEBUG)
			Log.d(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		if (SwlNoticeManager.getIsDebug() && LOG_LEVEL > INFO)
			Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if (SwlNoticeManager.getIsDebug() && LOG_LEVEL > WARN)
			Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if (SwlNoticeManager.getIsDebug() && LOG_LEVEL > ERROR)
			Log.e(tag, msg);
	}
}
