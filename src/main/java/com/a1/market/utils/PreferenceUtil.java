/*
 * Stores one base URL string in a private SharedPreferences file. getBaseUrl returns an empty
 * string when nothing was saved, and setBaseUrl writes synchronously with commit().
 */
package com.a1.market.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static final String PREF_NAME = "config_market_url";
	private static final String KEY_BASE_URL = "base_url";


	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}


	public static String getBaseUrl(Context context) {

		return getSp(context).getString(KEY_BASE_URL, "");
	}


	public static void setBaseUrl(Context context, String baseUrl) {
		getSp(context).edit().putString(KEY_BASE_URL, baseUrl).commit();
	}

}
