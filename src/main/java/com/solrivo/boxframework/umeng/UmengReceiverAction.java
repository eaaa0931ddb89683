/*
 * Intent action strings for local broadcasts about launcher messages and app visibility;
 * UmengPushHandler sends ACTION_MESSAGE_SHOW with the new PushMessage.
 */
package com.solrivo.boxframework.umeng;

public interface UmengReceiverAction {

	/**
	 * 桌面推送消息展示action
	 */
	public static final String ACTION_MESSAGE_SHOW = "umeng.intent.action.message.show";
	public static final String ACTION_MESSAGE_HIDDEN = "umeng.intent.action.message.hidden";
	
	public static final String ACTION_APP_SHOW = "umeng.intent.action.app.show";
	public static final String ACTION_APP_HIDDEN = "umeng.intent.action.app.hidden";
	
}
