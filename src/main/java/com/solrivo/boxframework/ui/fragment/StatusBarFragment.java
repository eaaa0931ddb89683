/*
 * Drives a status bar view. onCreateView inflates the layout and caches its text and icon views in
 * fields. The overridden BaseFragment hooks then refresh those views: clock and date text, an
 * AM/PM badge, Ethernet and Wi-Fi icons, and SD, USB and Bluetooth icons that are shown or hidden.
 * The init* methods read the current device state, while handleSdStatus and handleBlueToothInfo
 * react to broadcast intents. The hooks use the cached views, so onCreateView must run before any
 * of them.
 */
package com.solrivo.boxframework.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.Utils.NetworkUtil;
import com.solrivo.boxframework.Utils.PortUtil;
import com.solrivo.boxframework.Utils.TimeUtil;
import com.solrivo.boxframework.base.BaseFragment;

public class StatusBarFragment extends BaseFragment {

	TextView mTxtAppName;
	TextView mTxtTime;
	TextView mTxtData;
	ImageView mImgTimeFormat;
	ImageView mImgStatusWifi;
	ImageView mImgStatusEnthernet;
	ImageView mImgStatusSd;
	ImageView mImgStatusUsb;
	ImageView mImgStatusBluetooth;
	
	/**
	 * Number of mounted USB volumes as tracked here; initUsbStatus and mount events set it, eject
	 * events decrement it, and the USB icon hides when it reaches 0.
	 */
	private int usbCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_status, container, false);
		mTxtAppName = (TextView) view.findViewById(R.id.txt_app_name);
		mTxtTime = (TextView) view.findViewById(R.id.txt_time);
		mTxtData = (TextView) view.findViewById(R.id.txt_data);
		
		mImgTimeFormat = (ImageView) view.findViewById(R.id.img_time_format);
		mImgStatusWifi = (ImageView) view.findViewById(R.id.img_status_wifi);
		mImgStatusEnthernet = (ImageView) view.findViewById(R.id.img_status_enthernet);
		mImgStatusSd = (ImageView) view.findViewById(R.id.img_status_sd);
		mImgStatusUsb = (ImageView) view.findViewById(R.id.img_status_usb);
		mImgStatusBluetooth = (ImageView) view.findViewById(R.id.img_status_bluetooth);
		
		// Renders the label with its first part in white and the rest in the TextView's own color.
		mTxtAppName.setText(Html.fromHtml("<font color='#ffffff'>ON</font>TV"));
		return view;
	}

	@Override
	public void handleDataInfo() {
		mTxtData.setText(TimeUtil.getCurDataInfo());
	}

	@Override
	public void handleTimeInfo() {
		mTxtTime.setText(TimeUtil.getCurTimeInfo(mContext));
	}

	@Override
	public void handleTimeFormat() {
		// In 24-hour mode the badge becomes INVISIBLE rather than GONE, so it keeps its space in
		// the layout; in 12-hour mode it shows s_am or s_pm according to TimeUtil.isAM.
		boolean is24Format = TimeUtil.is24HourFormat(getActivity());
		if(is24Format){
			mImgTimeFormat.setVisibility(View.INVISIBLE);
		}else {
			mImgTimeFormat.setVisibility(View.VISIBLE);
			boolean isAM = TimeUtil.isAM();
			if(isAM){
				mImgTimeFormat.setImageResource(R.drawable.s_am);
			}else {
				mImgTimeFormat.setImageResource(R.drawable.s_pm);
			}
		}
	}

	@Override
	public void handleEnthernetStatus() {
		boolean isOn = NetworkUtil.isEnthernetOn(mContext);
		if(isOn){
			mImgStatusEnthernet.setImageResource(R.drawable.img_status_ethernet);
		}else {
			mImgStatusEnthernet.setImageResource(R.drawable.img_status_ethernet_unlink);
		}
		// Ethernet changes also refresh the Wi-Fi icon, so both network icons are updated
		// together.
		handleWifiStatus();
	}

	@Override
	public void handleWifiStatus() {
		boolean isOn = NetworkUtil.isWifiOn(mContext);
		if(isOn){
			int singLevel = NetworkUtil.getWifiSignLevel(getActivity());
			// Signal levels 0 to 4 map to wifi1 to wifi5, and any other level leaves the current
			// icon unchanged. When Wi-Fi is off the icon is wifi1, the same as level 0.
			switch (singLevel) {
			case 0:
				mImgStatusWifi.setImageResource(R.drawable.wifi1);
				break;
			case 1:
				mImgStatusWifi.setImageResource(R.drawable.wifi2);
				break;
			case 2:
				mImgStatusWifi.setImageResource(R.drawable.wifi3);
				break;
			case 3:
				mImgStatusWifi.setImageResource(R.drawable.wifi4);
				break;
			case 4:
				mImgStatusWifi.setImageResource(R.drawable.wifi5);
				break;

			default:
				break;
			}
		}else {
			mImgStatusWifi.setImageResource(R.drawable.wifi1);
		}
	}

	@Override
	public void handleSdStatus(Intent intent) {
		String action = intent.getAction();
		// Requires the intent to carry a data Uri; its path tells the SD card apart from USB
		// volumes.
		String path = intent.getData().getPath();
		
		if(action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)){
			// A path containing this fixed fragment is treated as the SD card; every other mounted
			// path counts as a USB volume.
			if(path.contains("storage/59F8-DF14")){
				mImgStatusSd.setVisibility(View.VISIBLE);
			}else {
				mImgStatusUsb.setVisibility(View.VISIBLE);
				usbCount ++;
				// initUsbStatus then replaces the incremented count with the value
				// PortUtil.getUsbCount reports, and it sets the icon again from
				// PortUtil.isUsbExists.
				initUsbStatus();
			}
		}else if(action.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT)){
			if(path.contains("storage/59F8-DF14")){
				mImgStatusSd.setVisibility(View.GONE);
			}else {
				// The icon hides only when the count drops to 0. For example, with two volumes
				// mounted, the first eject leaves 1 and keeps the icon, and the second leaves 0
				// and hides it.
				usbCount --;
				if(usbCount == 0){
					mImgStatusUsb.setVisibility(View.GONE);
				}
			}
		}
		
	}

	@Override
	public void handleBlueToothInfo(Intent intent) {
		// A missing extra defaults to 0, which matches neither STATE_OFF nor STATE_ON. Like the
		// TURNING transitional states, it leaves the icon as it was.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
		if(BluetoothAdapter.STATE_OFF == state){
			mImgStatusBluetooth.setVisibility(View.GONE);
		}else if (BluetoothAdapter.STATE_ON == state) {
			mImgStatusBluetooth.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initSdcardStatus() {
		boolean isOn = PortUtil.isSdcardExists();
		if(isOn){
			mImgStatusSd.setVisibility(View.VISIBLE);
		}else {
			mImgStatusSd.setVisibility(View.GONE);
		}
	}

	@Override
	public void initUsbStatus() {
		// A negative count from PortUtil is clamped to 0 and hides the icon.
		usbCount = PortUtil.getUsbCount(mContext);
		if(usbCount == 0){
			mImgStatusUsb.setVisibility(View.GONE);
		}else if (usbCount > 0) {
			mImgStatusUsb.setVisibility(View.VISIBLE);
		}else {
			usbCount = 0;
			mImgStatusUsb.setVisibility(View.GONE);
		}
		
		// This check runs last, so isUsbExists decides the final visibility regardless of the
		// count-based choice above.
		boolean isOn = PortUtil.isUsbExists(mContext);
		if(isOn){
			mImgStatusUsb.setVisibility(View.VISIBLE);
		}else {
			mImgStatusUsb.setVisibility(View.GONE);
		}
	}

	@Override
	public void initBlueToothStatus() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no default adapter, the icon keeps whatever visibility the layout gave it.
		if(bluetoothAdapter != null){
			if(bluetoothAdapter.isEnabled()){
				mImgStatusBluetooth.setVisibility(View.VISIBLE);
			}else {
				mImgStatusBluetooth.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		usbCount = 0;
	}
}
