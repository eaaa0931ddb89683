/*
 * Wraps one AppInfo fixed at construction; nothing in it changes afterwards.
 */
package com.a1.market.model;

/**
 * A download of one app's APK.
 */
public class ApkDownLoadInfo {
	private AppInfo appInfo;

	public ApkDownLoadInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
}
