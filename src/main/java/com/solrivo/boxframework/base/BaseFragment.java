/*
 * Base for fragments that show device status: network, Wi-Fi, time, storage and Bluetooth. In
 * onStart it takes the hosting activity as context and calls every abstract init or handle method
 * once, so the view starts with current values. It then registers five broadcast receivers that
 * call the matching handler when the system reports a change. onStop unregisters all five, so
 * receivers are active only while the fragment is started, and each start repeats the full
 * refresh. Subclasses only implement the handlers.
 */
package com.solrivo.boxframework.base;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public abstract class BaseFragment extends Fragment {

    /**
     * Set from getActivity in onStart, so it is null before the first start. Registration and
     * unregistration both go through it, keeping the context the same for both.
     */
    public Context mContext;
    /**
     * A clock tick, a time change or a time-zone change refreshes all three time-related handlers
     * together.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleDataInfo();
            handleTimeInfo();
            handleTimeFormat();
        }
    };
    private BroadcastReceiver ethernetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleEnthernetStatus();
        }
    };

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleWifiStatus();
        }
    };

    /**
     * Media mount and eject intents are passed on unchanged, so handleSdStatus must read the
     * action from the intent to tell which one happened.
     */
    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleSdStatus(intent);
        }
    };

    private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleBlueToothInfo(intent);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        mContext = getActivity();
        // Status is read before the receivers are registered, so the screen is filled even if no
        // broadcast arrives.
        initStatus();
        registerReceiver();
    }

    public void initStatus() {
        handleEnthernetStatus();
        handleWifiStatus();
        handleDataInfo();
        handleTimeInfo();
        handleTimeFormat();
        initSdcardStatus();
        initUsbStatus();
        initBlueToothStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterReceiver();
    }

    public abstract void handleEnthernetStatus();

    public abstract void handleWifiStatus();

    public abstract void handleDataInfo();

    public abstract void handleTimeInfo();

    public abstract void handleTimeFormat();

    public abstract void initSdcardStatus();

    public abstract void initUsbStatus();

    public abstract void handleSdStatus(Intent intent);

    public abstract void initBlueToothStatus();

    public abstract void handleBlueToothInfo(Intent intent);

    public void registerReceiver() {
        IntentFilter timeFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and is delivered only to receivers registered in
        // code, so this runtime registration is what makes the per-minute refresh work.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(timeReceiver, timeFilter);

        IntentFilter ethernetFilter = new IntentFilter();
        // The connectivity broadcast fires on any network change, so handleEnthernetStatus also
        // runs when Wi-Fi or mobile data changes.
        ethernetFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 网络状态广播
        mContext.registerReceiver(ethernetReceiver, ethernetFilter);

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, wifiFilter);

        IntentFilter mDeviceFilter = new IntentFilter();
        mDeviceFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mDeviceFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI as their data, and a filter without the file scheme
        // would not match them.
        mDeviceFilter.addDataScheme("file");
        mContext.registerReceiver(usbReceiver, mDeviceFilter);

        IntentFilter blueToothFilter = new IntentFilter();
        blueToothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(blueToothReceiver, blueToothFilter);
    }

    /**
     * Every receiver is unregistered unconditionally. Android throws IllegalArgumentException for
     * a receiver that isn't registered, so this must only follow a matching registerReceiver,
     * which the onStart and onStop pairing provides.
     */
    public void unRegisterReceiver() {
        mContext.unregisterReceiver(ethernetReceiver);
        mContext.unregisterReceiver(wifiReceiver);
        mContext.unregisterReceiver(timeReceiver);
        mContext.unregisterReceiver(usbReceiver);
        mContext.unregisterReceiver(blueToothReceiver);
    }
}
