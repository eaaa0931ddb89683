/*
 * A lazily created singleton that, once init has run, becomes the process-wide default uncaught
 * exception handler. It logs each crash with its thread name and stack trace, then passes it to
 * the handler that was in place before.
 */
package com.a1.market.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them on to the default handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler mInstance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a second init saving this handler as its own predecessor, which would
		// make uncaughtException call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		// With no earlier handler, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
