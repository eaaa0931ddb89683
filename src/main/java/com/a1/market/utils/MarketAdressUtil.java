/*
 * Switches the shared market address in Constant.martet_url between the two fixed servers.
 * changeAddress moves from the primary to the backup, sets any other value back to the primary,
 * and logs the result.
 */
package com.a1.market.utils;

import com.a1.market.constant.Constant;
import org.model.utils.Logger;

/**
 * 用于切换接口请求地址
 */
public class MarketAdressUtil {

	private static String TAG = "MarketAdressUtil";

	/**
	 * 换成  市场正式服务器
	 */
	public static void setDefaultAddress(){
		Constant.martet_url = "http://market.example:8080";
	}
	
	/**
	 * 换成 市场准备地址
	 */
	public static void setReadyAddress(){
		Constant.martet_url  = "http://market-backup.example:8080";
	}
	
	/**
	 * 切换市场域名
	 */
	public static void changeAddress(){
		if(Constant.martet_url.equals("http://market.example:8080")){
			setReadyAddress();
		}else{
			setDefaultAddress();
		}
		Logger.d(TAG, "当前域名更改为 "+Constant.martet_url);
	}
	
}
