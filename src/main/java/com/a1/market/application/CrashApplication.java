/*
 * Sets up process-wide services when the application starts. onCreate publishes the application
 * context and a Volley request queue through static getters. Only in the main process, where the
 * package name equals this pid's process name, does it set the default market address and
 * configure the shared image loader. xUtils is initialised in every process. The static getters
 * return null until onCreate has run.
 */
package com.a1.market.application;

import com.solrivo.boxframework.app.App;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.a1.market.utils.CrashHandler;
import com.a1.market.utils.MarketAdressUtil;
import com.a1.market.utils.PackageUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.xutils.x;

public class CrashApplication extends App{
	private static RequestQueue requestQueue;
	private String tag = "com.htvmarket.utils.Application";
	public static Context context;
	@Override
	public void onCreate() {
		Log.d("xx", "application onCreate");
		super.onCreate();
		// Assigned before the setup below so that anything it starts can already reach
		// getContext().
		context = getApplicationContext();
		requestQueue = Volley.newRequestQueue(context);
		int pid = android.os.Process.myPid();
		// only initialise in the main process
		if (PackageUtils.getPackageName().equals(PackageUtils.getProcessNameByPid(pid))) {
			getAdress();
			initImageLoader();
			Log.d("xx", "market application init");
		}
		x.Ext.init(this);
	}

	public static RequestQueue getQueue() {
		return requestQueue;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Universal Image Loader must be initialised once before ImageLoader.getInstance() can display
	 * images. RGB_565 uses 2 bytes per pixel instead of 4, and EXACTLY scales decoded images to
	 * the target size. Connect and read timeouts are both 15*1000 = 15000 ms, and the disk cache
	 * is capped at 10*1024*1024 = 10,485,760 bytes.
	 */
	public void initImageLoader(){
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()  
        .imageScaleType(ImageScaleType.EXACTLY)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)  
        .defaultDisplayImageOptions(defaultOptions)  
        .imageDownloader(new BaseImageDownloader(this,15*1000,15*1000))  
        .diskCacheSize(10*1024*1024) 
        .build();
        ImageLoader.getInstance().init(config);  
	}
	
	public void crashHandler(){
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());  
	}

	public void getAdress(){
		MarketAdressUtil.setDefaultAddress();
	}
}
