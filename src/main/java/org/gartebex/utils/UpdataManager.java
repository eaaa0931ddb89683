/*
 * Holds process-wide static settings: two domain strings and a debug flag. setManifestData fills
 * them from the app manifest's meta-data, the setters can overwrite them directly, and
 * UpdataLogger and other callers read them.
 */
package org.gartebex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UpdataManager {
	 private static String mdomian_down_apk_1 ;
	 private  static String mdomian_down_apk_2 ;
	 private static  String TAG = "UpdataManager";
	 private static boolean isDebug;

	public static void setManifestData(Context context){
		String domain_update_1 = "";
		String domain_update_2 = "";
		// These defaults (empty strings, false) are what get stored if the lookup throws before
		// the locals are reassigned, for example when appInfo.metaData is null.
		boolean misDebug=false;
		try {
			if (context.getPackageName() != null) {
				PackageManager manager  = context.getPackageManager();
				ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null){
					domain_update_1 = appInfo.metaData.getString("DOMAIN_UPDATE_1");
					domain_update_2= appInfo.metaData.getString("DOMAIN_UPDATE_2");
					misDebug= appInfo.metaData.getBoolean("isdebug");
					// isDebug is only assigned after this block, so this line logs only if debug
					// was already on from an earlier call or from setIsDebug.
					UpdataLogger.d(TAG, "domain_update_1="+domain_update_1+"--domain_update_2="+domain_update_2+"--misDebug="+misDebug);
				}else{
					UpdataLogger.d(TAG,"appInfo null");
				}
			}else{
				UpdataLogger.d(TAG,"context.getPackageManager null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		mdomian_down_apk_1=domain_update_1;
		mdomian_down_apk_2=domain_update_2;
		isDebug= misDebug;
	}

	public static boolean getIsDebug(){
		return isDebug;
	}

	public static String getMdomian_down_apk_1(){
		return mdomian_down_apk_1;
	}

	public static String getMdomian_down_apk_2(){
		return mdomian_down_apk_2;
	}
	public static void setIsDebug(boolean isdebug){
		isDebug =isdebug;
	}
	public static void setMdomian_down_apk_1(String domain){
		mdomian_down_apk_1=domain;
	}

	public static void setMdomian_down_apk_2(String domain){
		mdomian_down_apk_2=domain;
	}
}
