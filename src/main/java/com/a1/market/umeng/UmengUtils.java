/*
 * Sends analytics events through MobclickAgent for downloads, updates, uninstalls, download
 * failures and network failures. Each method builds a fresh string map with "startTime" (local
 * time as yyyy-MM-dd HH:mm:ss), "serverIP" and, where known, the app's name and package, then
 * posts it under a fixed event ID. Every body is wrapped in a catch-all, so a null argument or a
 * reporting failure is printed and never reaches the caller.
 */
package com.a1.market.umeng;

import com.a1.market.application.CrashApplication;
import com.a1.market.constant.Constant;
import com.a1.market.model.ApkDownLoadInfo;
import com.a1.market.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UmengUtils {
	/**
	 * This overload reaches the app through getAppInfo(). A null ApkDownLoadInfo or AppInfo throws
	 * inside the try and is swallowed.
	 */
	public static void commitDownloadApplication(ApkDownLoadInfo apkDownLoadInfo){
		try{
		HashMap<String, String> maps = new HashMap<String, String>();
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe, so
		// sharing one instance across callers would be unsafe.
		SimpleDateFormat sDateFormat    =   new     SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		maps.put("startTime", sDateFormat.format(new Date()));
		maps.put("appName", apkDownLoadInfo.getAppInfo().getAppName());
		maps.put("packageName", apkDownLoadInfo.getAppInfo().getAppPackgeName());
		// "serverIP" holds the configured market URL constant, not a device address.
		maps.put("serverIP", Constant.martet_url);
		MobclickAgent.onEvent(CrashApplication.getContext(), "APP_DOWNLOAD", maps);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void commitDownloadApplication(AppInfo appInfo){
		try{
		HashMap<String, String> maps = new HashMap<String, String>();
		SimpleDateFormat sDateFormat    =   new     SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		maps.put("startTime", sDateFormat.format(new Date()));
		maps.put("appName", appInfo.getAppName());
		maps.put("packageName", appInfo.getAppPackgeName());
		maps.put("serverIP", Constant.martet_url);
		MobclickAgent.onEvent(CrashApplication.getContext(), "APP_DOWNLOAD", maps);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void commitUpdateApplication(AppInfo appInfo){
		try{
		HashMap<String, String> maps = new HashMap<String, String>();
		SimpleDateFormat sDateFormat    =   new     SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		maps.put("startTime", sDateFormat.format(new Date()));
		maps.put("appName", appInfo.getAppName());
		maps.put("packageName", appInfo.getAppPackgeName());
		// Unlike the other events, "serverIP" here takes the app's own URL from getAppUrl().
		maps.put("serverIP", appInfo.getAppUrl());
		MobclickAgent.onEvent(CrashApplication.getContext(), "APP_UPDATE", maps);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void commitUninstallApplication(AppInfo appInfo){
		try{
		HashMap<String, String> maps = new HashMap<String, String>();
		SimpleDateFormat sDateFormat    =   new     SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		maps.put("startTime", sDateFormat.format(new Date()));
		// Only the uninstall event guards against null, leaving a missing name or package out of
		// the map instead of adding the key.
		if(appInfo.getAppName() !=null){
			maps.put("appName", appInfo.getAppName());
		}
		if(appInfo.getAppPackgeName() != null){
			maps.put("packageName", appInfo.getAppPackgeName());
		}
		maps.put("serverIP", Constant.martet_url);
		// Events are grouped by their ID string, so the ID must stay exactly as spelled or the
		// counts split into a new event.
		MobclickAgent.onEvent(CrashApplication.getContext(), "APP_UPINSTALL", maps);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void commitDownloadFailInfo(AppInfo appInfo){
		try{
		HashMap<String, String> maps = new HashMap<String, String>();
		SimpleDateFormat sDateFormat    =   new     SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		maps.put("startTime", sDateFormat.format(new Date()));
		maps.put("appName", appInfo.getAppName());
		maps.put("packageName", appInfo.getAppPackgeName());
		maps.put("serverIP", Constant.martet_url);
		MobclickAgent.onEvent(CrashApplication.getContext(), "APP_DOWNLOAD_FAILED", maps);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Carries no app details, only the time and the market URL of the failed access.
	 */
	public static void commitNetFailedInfo(){
		try {
			HashMap<String, String> maps = new HashMap<String, String>();
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			maps.put("startTime", sDateFormat.format(new Date()));
			maps.put("serverIP", Constant.martet_url);
			MobclickAgent.onEvent(CrashApplication.getContext(),
					"NET_ACCESS_FAILED", maps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
