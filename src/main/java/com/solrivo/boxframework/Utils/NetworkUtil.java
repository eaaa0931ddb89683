/*
 * Reports whether Ethernet or Wi-Fi is connected and turns Wi-Fi strength into a level.
 * getWifiSignLevel checks isWifiOn first, so a disconnected Wi-Fi reads as level 0 without
 * querying the connection.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {
    /**
     * getNetworkInfo gives null when the device has no network of that type, which is read as not
     * connected.
     */
    public static boolean isEnthernetOn(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo etherNetNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        return etherNetNetworkInfo == null ? false : etherNetNetworkInfo.isConnected();
    }

    public static boolean isWifiOn(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo == null ? false : wifiNetworkInfo.isConnected();
    }

    // 0~3
    public static int getWifiSignLevel(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(mContext.WIFI_SERVICE);
        int level = 0;
        if (!isWifiOn(mContext)) {
            return level;
        } else {
            WifiInfo info = wifiManager.getConnectionInfo();
            // calculateSignalLevel buckets the RSSI into 4 levels, a higher level meaning a
            // stronger signal.
            level = wifiManager.calculateSignalLevel(info.getRssi(), 4);
            return level;
        }
    }
}
