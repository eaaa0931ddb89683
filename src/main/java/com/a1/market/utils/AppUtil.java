/*
 * Device and package helpers: a device-ID JSON, lists of installed packages as AppInfo,
 * installed-version checks, mapping of the locale to the language code the server expects, and
 * choice of serial number. Package lookups go through PackageManager, and a NameNotFoundException
 * is treated as "not installed" rather than rethrown.
 */
package com.a1.market.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.a1.market.model.AppInfo;
import com.solrivo.boxframework.Utils.PackageTool;
import com.fenrelia.amarket.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import swl.lib.common.SwlDeviceInfo;

public class AppUtil {
    /**
     * The plain codes are matched in the locale string by getLanguage. Arabic and Chinese are sent
     * as the two "htv_" values instead.
     */
    public static final String CUSTOMER_NAME_AR = "ar";
    public static final String CUSTOMER_NAME_ES = "es";
    public static final String CUSTOMER_NAME_PT = "pt";
    public static final String CUSTOMER_NAME_ZH = "zh";
    public static final String CUSTOMER_NAME_EN = "en";
    public static final String CUSTOMER_NAME_AR_TB = "htv_ar";
    public static final String CUSTOMER_NAME_ZH_TB = "htv_zh";
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            // The device ID falls back in order: telephony ID, then Wi-Fi MAC, then ANDROID_ID.
            // Any exception, such as a missing permission or a null service, makes the method
            // return null.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);            
            String device_id = tm.getDeviceId();      
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);            
            String mac = wifi.getConnectionInfo().getMacAddress();
            // The raw MAC is written before the fallbacks run, so "mac" never holds a substituted
            // ID.
            json.put("mac", mac);
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) ){
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);                
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
	public static List<AppInfo> getInstalledApk(Context context){
	       List<AppInfo> InstalledList = new ArrayList<AppInfo>();
	       List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
	       if ( packages != null && packages.size() > 0) {
              for(int i = 0; i < packages.size(); i++){
                 PackageInfo packageInfo = packages.get(i);
                 // Drops packages flagged FLAG_SYSTEM, so only user-installed apps are listed,
                 // each with its label, icon and size.
                 if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
	              AppInfo app = new AppInfo();
	              app.setAppName(String.valueOf(packageInfo.applicationInfo.loadLabel(context.getPackageManager())));
	              app.setAppVersion(String.valueOf(packageInfo.versionName));
	              app.setDrawableIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
	              app.setAppPackgeName(packageInfo.packageName);
	              app.setAppVersionCode(packageInfo.versionCode);
				  // The size is the APK file length in MB with two decimals. For example,
				  // 5,242,880 bytes gives "5.00MB". A missing file has length 0, giving "0.00MB".
				  double size = new File(packageInfo.applicationInfo.publicSourceDir).length();
				  double size_m = size/1024/1024;//以MB为单位
				  DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				  String fs = df.format(size_m);
				  app.setAppSize(fs + "MB");
				  InstalledList.add(app);
                  }
	           }
	       }
	       // Leaves this app itself out of the list.
	       return filterSelf(context, InstalledList);
	}
  	/**
  	 * Includes system packages and fills only version and package fields, skipping the label, icon
  	 * and file-size loading.
  	 */
  	public static List<AppInfo> getAllInstalledApk(Context context){
	       List<AppInfo> InstalledList = new ArrayList<AppInfo>();
	       List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
	       for(int i = 0; i < packages.size(); i++){
	           PackageInfo packageInfo = packages.get(i);
	           AppInfo app = new AppInfo();
	           app.setAppVersion(String.valueOf(packageInfo.versionName));
	           app.setAppPackgeName(packageInfo.packageName);
	           app.setAppVersionCode(packageInfo.versionCode);
			   InstalledList.add(app);
	       }
	       return InstalledList;
	}
	/**
	 * 获取应用程序版本号
	 */
	public static String getAppVersionCode(Context context){
		// 获取包管理器
        PackageManager pm = context.getPackageManager();
        // Returns this app's versionName string. Its own package always resolves, so a lookup
        // failure is rethrown as a RuntimeException.
        String packageName = context.getPackageName();
        try {
			// 获取包的信息
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("System fault!!!", e);
        }
	}
	
	
	public static String getSystemLanguage(){
	     Locale l = Locale.getDefault();
	     // Gives language-country, for example "ar-EG". An empty country gives a trailing dash, as
	     // in "fr-".
	     return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}
		
	public static String getLanguage() {

		String local = getSystemLanguage();
		// The checks use case-sensitive contains in this order, and the first match wins: "ar-EG"
		// gives htv_ar, "zh-TW" gives htv_zh and "en-US" gives en. Any other locale, such as
		// "fr-FR", is returned unchanged.
		if(local.contains(CUSTOMER_NAME_AR)){
			local = CUSTOMER_NAME_AR_TB;
		}else if(local.contains(CUSTOMER_NAME_ZH)){
			local = CUSTOMER_NAME_ZH_TB;
		}else if(local.contains(CUSTOMER_NAME_EN)){
			local = CUSTOMER_NAME_EN;
		}else if(local.contains(CUSTOMER_NAME_ES)){
			local = CUSTOMER_NAME_ES;
		}else if(local.contains(CUSTOMER_NAME_PT)){
			local = CUSTOMER_NAME_PT;
		}
		return local;
	}
		
	/**
	 * Returns true only when PackageManager can resolve the package.
	 */
	public boolean checkAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {

			return true;
		}
	}

	/**
	 * Returns the installed versionCode, or -1 when the package is absent.
	 */
	public static int getAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return -1;
		} else {
			return packageInfo.versionCode;
		}
	}
		
	public String getAppClasses(int classes, Context context) {
		String getClasses = null;
		// Only the listed category codes map to string resources; any other value returns null.
		switch (classes) {

		case 1:
			getClasses = context.getResources().getString(
					R.string.classify_music);
			break;
		case 2:
			getClasses = context.getResources().getString(
					R.string.classify_app_manage);
			break;
		case 6:
			getClasses = context.getResources()
					.getString(R.string.classify_live);
			break;
		case 7:
			getClasses = context.getResources().getString(
					R.string.classify_vod);
			break;
		case 8:
			getClasses = context.getResources().getString(
					R.string.classify_installed_essential);
			break;
		case 50:
			getClasses = context.getResources()
					.getString(R.string.classify_util);
			break;

		}
		return getClasses;
	}
	
	public boolean checkAppIsUpdate(Context context, String packagename,
			String versionName) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {

			// Compares version names as strings, so any difference, older or newer, counts as an
			// update. A package that is not installed gives false.
			if (!versionName.equals(packageInfo.versionName)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public static boolean checkIfUpdateByCode(Context context, String packagename, int code) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {

            // The check is numeric and strict: with 12 installed, code 13 gives true and code 12
            // gives false.
            if (code > packageInfo.versionCode) {
                return true;
            } else {
                return false;
            }
        }
    }
	public static String getSn(){
		String dongleSn;
		// Uses the dongle serial when SwlDeviceInfo reports a valid dongle, otherwise the set-top
		// box serial.
		if(SwlDeviceInfo.getDongleIsValid()){
			dongleSn = SwlDeviceInfo.getDongleSn();
		}else{
			dongleSn = SwlDeviceInfo.getStbSn();
		}
		return dongleSn;
	}
	public static List<AppInfo> filterSelf(Context mContext,List<AppInfo> list){
        // Builds a new list, leaving the input untouched, and skips every entry whose package
        // equals this app's own package.
        List<AppInfo> mDatas = new ArrayList<AppInfo>();
        String pkg = PackageTool.getPackageName(mContext);
        for(int i = 0;i < list.size();i ++){
        	if(list.get(i).getAppPackgeName().equals(pkg)){
           		continue;
           	}
        		mDatas.add(list.get(i));
        }
        return mDatas;
    }
}
