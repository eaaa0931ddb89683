/*
 * Answers questions about installed packages through one static PackageManager from the
 * application context: whether a package is installed, whether it is older than a given version
 * code, what its label is, and which process name matches a pid.
 */
package com.a1.market.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.a1.market.application.CrashApplication;

import java.util.List;

public class PackageUtils {

	/**
	 * Set when the class loads, so CrashApplication.getContext() must already return a context
	 * before any method here is first used.
	 */
	public static  PackageManager manager = CrashApplication.getContext().getPackageManager(); 

	/**
	 * 返回是否已经安装该应用
	 */
	public static boolean isPackageInstalled(String packageName) {
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A package that is not installed gives false, and the exception is only printed.
		return packageInfo != null;
	}

	/**
	 * 该包是否应该更新
	 * 
	 */
	public static boolean isPackageNeedUpdate(String packName, int versionCode) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = manager.getPackageInfo(packName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		// Installed version 5 against 6 gives true. An uninstalled package returned false earlier,
		// so it never counts as needing an update.
		if (packageInfo.versionCode < versionCode) {
			return true;
		}

		return false;
	}



	/**
	 * 通过包名获取应用程序的名称。
	 * 
	 * @param packageName
	 *            包名。
	 * @return 返回包名所对应的应用程序的名称。
	 */
	public static String getNameByPackage(String packageName) {
		String name = null;
		try {
			PackageInfo pi = manager.getPackageInfo(packageName, 0);
			name = pi.applicationInfo.loadLabel(manager).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// All spaces are removed, so "My App" becomes "MyApp". An unknown package gives null.
		return name == null ? null : name.replace(" ", "");
	}
	
	
	
	
	
	
	/**
	 * 获得应用的版本号 
	 */
	public static String getVersionCode(){
		
		int versionCode = 0;
		try {
			PackageInfo p=CrashApplication.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = p.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		// Gives "0" when the lookup fails.
		return String.valueOf(versionCode);
	}
	
	
	/**
	 * 獲得包名
	 */
	public static String getPackageName(){
		return CrashApplication.getContext().getPackageName();
	}
	
	
	/**
	 * 根据PID获得进程名字
	 * @param pid
	 */
	public static String getProcessNameByPid(int pid) {
		ActivityManager activityManager = (ActivityManager) CrashApplication.getContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager
				.getRunningAppProcesses();
		try {
			// Returns null when no running process has the pid. A null process list throws inside
			// the try and also ends in null.
			for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
