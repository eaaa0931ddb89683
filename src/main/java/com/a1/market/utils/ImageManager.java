/*
 * Builds fresh display options on each call and hands the URL and view to the shared loader, which
 * loads asynchronously.
 */
package com.a1.market.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Loads images through Universal Image Loader (initialised by CrashApplication).
 */
public class ImageManager {

	/**
	 * @param cache whether the image is kept in the memory and disk caches
	 */
	public static void displayImage(ImageView imageView, String url, boolean cache) {
		// EXACTLY scales the image to the view's size. RGB_565 stores each pixel in 2 bytes with
		// no alpha, half the size of ARGB_8888. With cache false, every display loads the image
		// anew.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(cache)
				.cacheOnDisk(cache)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
