/*
 * Lazily creates one shared receiver and passes each added package's name to the single callback
 * that was set last. Other broadcasts, and ones without data, are ignored, so removals never reach
 * the callback.
 */
package com.a1.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the callback the package name of every package added (new installs and updates). The
 * activities register the shared instance for ACTION_PACKAGE_ADDED/REMOVED, scheme "package".
 */
public class InstalledReceiver extends BroadcastReceiver {

	private static InstalledReceiver mInstance;
	private InstalledCallback mInstalledCallback;

	/**
	 * Synchronized so two threads calling it at once cannot create two instances.
	 */
	public static synchronized InstalledReceiver Instance() {
		if (mInstance == null) {
			mInstance = new InstalledReceiver();
		}
		return mInstance;
	}

	public void setInstalledCallback(InstalledCallback callback) {
		// Replaces any earlier callback; null stops delivery.
		this.mInstalledCallback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
			// For a "package:" data URI this part is the bare package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (mInstalledCallback != null) {
				// With no callback set, the broadcast is dropped.
				mInstalledCallback.installed(packageName);
			}
		}
	}

	public interface InstalledCallback {
		void installed(String packageName);
	}
}
