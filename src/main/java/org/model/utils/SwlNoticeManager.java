/*
 * Holds static settings read from the application's manifest meta-data: the debug flag that gates
 * Logger output and the DOMAIN_NOTICE string. Until setManifestData runs, isDebug is false and
 * domainNotice is null.
 */
package org.model.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SwlNoticeManager {

	private static String TAG = "SwlNoticeManager";

	private static boolean isDebug;

	private static String domainNotice;

	/**
	 * If metaData is null because the manifest has no meta-data, the resulting exception is caught
	 * and the false and empty-string defaults are stored.
	 */
	public static void setManifestData(Context context ) {
		boolean misDebug= false;
		String mDomainNotice="";
		try {
			if (null != context.getPackageName()) {
				ApplicationInfo  appInfo= context.getPackageManager().getApplicationInfo(
								context.getPackageName(), PackageManager.GET_META_DATA);
				if (null != appInfo) {
					misDebug = appInfo.metaData.getBoolean("isdebug");
					mDomainNotice= appInfo.metaData.getString("DOMAIN_NOTICE");
				} else {
					// These calls run before setIsDebug below, so they print only if an earlier
					// call already turned debug on.
					Logger.d(TAG, "appInfo null");
				}
			} else {
				Logger.d(TAG, "context.getPackageManager null");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a caught exception, so both fields are always overwritten.
		setIsDebug(misDebug);
		setDomainNotice(mDomainNotice);
	}

	public static boolean getIsDebug() {
		return isDebug;
	}

	public static void setIsDebug(boolean isDebug) {
		SwlNoticeManager.isDebug = isDebug;
	}

	public static String getDomainNotice() {
		return domainNotice;
	}

	public static void setDomainNotice(String domainNotice) {
		SwlNoticeManager.domainNotice = domainNotice;
	}

}
