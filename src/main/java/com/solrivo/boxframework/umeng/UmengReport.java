/*
 * Sends Umeng analytics events for set-top box activity. Each method that takes parameters builds
 * a fresh map and adds start_time, the current time formatted as yyyy-MM-dd HH:mm:ss. It adds one
 * or two event-specific values and passes the map to MobclickAgent.onEvent under a fixed event id.
 * Activation and DNS failure events also carry the device serial from SwlDeviceInfo.getStbSn.
 */
package com.solrivo.boxframework.umeng;

import android.content.Context;

import com.solrivo.boxframework.Utils.PackageTool;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import swl.lib.common.SwlDeviceInfo;

public class UmengReport {

	private static final String ACTIVE_SUCCESS = "ACTIVE_SUCCESS";//机顶盒激活成功umeng打点统计
	
	private static final String OPEN_MESSAGE = "OPEN_MESSAGE";//机顶盒打开推送信息umeng打点统计
	
	private static final String APP_START = "APP_START";//应用启动umeng打点统计
	
	private static final String APP_INSTALLED = "APP_INSTALLED";//应用安装umeng打点统计
	
	private static final String APP_UPINSTALL ="APP_UPINSTALL";//应用卸载umeng打点统计
	
	private static final String DNS_ACCESS_FAILED = "DNS_ACCESS_FAILED"; //DNS访问失败umeng打点统计
	
	private static final String NET_ACCESS_FAILED = "NET_ACCESS_FAILED ";//机顶盒的网络没有连接上，或者网不通umeng打点统计
	private static final String APP_COUNT = "APP_COUNT";//统计应用名称
	
	private static final String TIME = "start_time";
	private static final String SN = "sn";
	private static final String MESSAGE = "message";
	private static final String APP_NAME = "appName";
	private static final String PACKAGE_NAME = "packageName";
	private static final String SERVER_NAME = "serverName";
	
	
	public static void umengSnCheckSuccess(Context context){//机顶盒激活成功umeng打点统计
		Map<String, String> params = new HashMap<String, String>();
		// A new SimpleDateFormat is created on each call, using the default time zone and locale,
		// so the stamp follows the device's local clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		params.put(SN, SwlDeviceInfo.getStbSn());
		MobclickAgent.onEvent(context, ACTIVE_SUCCESS, params);
	}
	
	public static void umengVisitPushMessage(Context context,String pushMessage){//机顶盒打开推送信息umeng打点统计
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		params.put(MESSAGE, pushMessage);
		MobclickAgent.onEvent(context, OPEN_MESSAGE, params);
	}
	
	public static void umengOpenApp(Context context,String appName){//应用启动umeng打点统计
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		params.put(APP_NAME, appName);
		MobclickAgent.onEvent(context, APP_START, params);
	}
	
	public static void umengInstallApp(Context context,String packageName){//应用安装umeng打点统计
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		// Install events send the label PackageTool loads for the package, under appName.
		// Uninstall events below send the raw package name under packageName instead.
		params.put(APP_NAME, PackageTool.loadAppLabel(context, packageName));
		MobclickAgent.onEvent(context, APP_INSTALLED, params);
	}
	
	public static void umengUninstallApp(Context context,String packageName){//应用卸载umeng打点统计
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		params.put(PACKAGE_NAME, packageName);
		MobclickAgent.onEvent(context, APP_UPINSTALL, params);
	}
	
	/**
	 * Sends the caller-supplied serverName together with the device serial and the time stamp.
	 */
	public static void umengDNSFailed(Context context,String serverName){ //DNS访问失败umeng打点统计
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		params.put(SN, SwlDeviceInfo.getStbSn());
		params.put(SERVER_NAME, serverName);
		MobclickAgent.onEvent(context, DNS_ACCESS_FAILED, params);
	}
	
	public static void umengNetFailed(){//机顶盒的网络没有连接上，或者网不通umeng打点统计
		
	}
	
	/**
	 * Reports under the APP_COUNT event id with the name as given by the caller, whereas
	 * umengInstallApp looks up the label itself.
	 */
	public static void umengAppCount(Context context, String appName){//应用名称
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		params.put(TIME, sdf.format(new Date()));
		params.put(APP_NAME, appName);
		MobclickAgent.onEvent(context, APP_COUNT, params);
	}
	
	
}
