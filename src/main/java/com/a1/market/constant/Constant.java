/*
 * Holds the market server base addresses, the relative request paths, and fixed names for crypto
 * algorithms, cipher mode and charset. Request URLs are built by appending a relative path to the
 * mutable martet_url, so that field must be assigned before any URL getter is called.
 */
package com.a1.market.constant;

public class Constant {
	//默认市场url
	public static final String DEFAULT_MARKET_URL = "http://market.example:8080";
	//备用市场url
	public static final String READY_MARKET_URL = "http://market-backup.example:8080";
	
	public static final String NOTICE_URL = "http://notice.example:8778/notice/api/get_notice";
	
	/**
	 * Starts as null and is only written from outside this class. While it is null, every getter
	 * below returns a string beginning with "null".
	 */
	public static String martet_url = null;
	//读取默认软件url
	public static String detail_url = "/MarketServer/update?action=getAppDetail";
	public static String apps_url = "/MarketServer/update?action=getAppsByType";
	
	public static String update_apk_times_url = "/MarketServer/update?action=updateAppTimes";
	
	public static String getStarApps = "/MarketServer/update?action=getStarApps";
	//默认mac地址
	public static final String defalutSn = "a3.00-12.31-99999999";
	//默认加密秘钥
	public static final String key = "CHANGEME";
	//应用分类
	//音音
	public static final int APP_YINGYIN = 1;
	//基本应用
	public static final int APP_MANAGE = 2;
	//点视
	public static final int APP_DIANSHI = 6;
	public static final int APP_INSTALLED_ESSENTIAL = 8;
	
	/**
	 * Joins the base and the path directly. Each path already starts with "/", so a base without a
	 * trailing slash gives exactly one separator.
	 */
	public static String getStarApps_url() {
		return martet_url + getStarApps;
	}
	
	public static String getDetail_url() {
		return martet_url + detail_url;
	}
	
	public static String getApps_url() {
		return martet_url + apps_url;
	}
	
	public static String getUpdate_apk_times_url() {
		return martet_url + update_apk_times_url;
	}
	
	/**
	 * encryption algorithm
	 *
	 */
	public static class Algorithm {
		/**
		 * Each value is built with new String, so it is a separate object from the literal;
		 * compare these values with equals, not ==.
		 */
		public static final String MD5  = new String("MD5");
		public static final String AES  = new String("AES");
		public static final String RSA  = new String("RSA");
		public static final String SHA1PRNG = new String("SHA1PRNG");
	}
	
	/**
	 * pattern
	 *
	 */
	public static class CipherMode {
		public static final String AES_CBC_PKCS5Padding = new String("AES/CBC/PKCS5Padding");
	}
	
	public static class Charset {
		public static final String UTF_8 = new String("UTF-8");
	}
	

}
