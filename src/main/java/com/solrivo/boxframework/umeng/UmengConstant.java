/*
 * Holds the keys and values used in the extras map of Umeng custom push messages. UmengPushHandler
 * reads PUSH_NAME to choose a handler, APP_ACTION and APP_PACKAGE for app filter and count
 * messages, and the other PUSH_* keys for launcher messages.
 */
package com.solrivo.boxframework.umeng;

public class UmengConstant {

	// 应用动作
	public static final String APP_ACTION = "app_action";
	public final static String ACTION_HIDDEN_APP = "hidden_app";
	public final static String ACTION_RECOVER_APP = "recover_app";
	// 统计设置
	public final static String ACTION_COUNT_APP = "count_app";
	public final static String ACTION_UNCOUNT_APP = "uncount_app";
	// 特定处理
	public final static String ACTION_NONE = "none";
	public final static String ACTION_OPEN_WEB = "open_web";
	public final static String ACTION_OPEN_APP = "open_app";
	// "all" 表示全部
	public final static String APP_PACKAGE = "app_package";
	
	// 推送动作
	public final static String PUSH_ACTION = "info_action";
	public final static String PUSH_NAME = "msg_name";
	public final static String PUSH_TEXT = "info_text";
	public final static String PUSH_PIC = "info_pic";
	public final static String PUSH_URL = "info_url";
	
}
