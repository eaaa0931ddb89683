/*
 * Reports the current connection type as an int code by asking ConnectivityManager about Ethernet
 * first and Wi-Fi second.
 */
package com.a1.market.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateCheck {
	/**
	 * 0 means neither network is connected. WIFI is 1 and ETHERNET is 2, and callers see these
	 * only as the return value of getNetState.
	 */
	private final static int NETERROR = 0x0;
	private int WIFI = 0x1;
	private int ETHERNET = 0x2;

	/**
	 * 判断当前网络状态
	 * 
	 * @param context
	 *            上下文
	 * @return 有线连接返回ETHERNET，否则wifi连接返回WIFI，都未连接返回NETERROR
	 */
	public int getNetState(Context context) {

		// Ethernet is checked first, so a device connected through both reports ETHERNET.
		if (this.isEthernetOn(context)) {
			return ETHERNET;
		} else if (this.isWIFIOn(context)) {
			return WIFI;
		} else {
			return NETERROR;
		}

	}

	/**
	 * 判断有线网络
	 * @param context	上下文
	 * @return	是否连接有线
	 */
	private boolean isEthernetOn(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mEthernetnetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		// 没有有线网卡的设备返回null
		return mEthernetnetInfo != null && mEthernetnetInfo.isConnected();

	}

	/**
	 * 检测wifi网络
	 * @param context
	 * @return 是否连接wifi
	 */
	private boolean isWIFIOn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 没有wifi网卡的设备返回null
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}
}
