/*
 * Routes Umeng custom push messages to local handlers. initUmengPushHandler registers a handler
 * whose dealWithCustomMessage passes each message to dispatchPushMessage. The dispatcher chooses a
 * handler from the msg_name value in the message extras. Filter and count messages update stored
 * package lists through AppFilterHelper and AppCountHelper. Launcher messages become PushMessage
 * objects in App.messageList, and filter and launcher handling then announce the change with a
 * LocalBroadcastManager broadcast.
 */
package com.solrivo.boxframework.umeng;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solrivo.boxframework.app.App;
import com.solrivo.boxframework.model.PushMessage;
import com.solrivo.boxframework.umeng.count.AppCount;
import com.solrivo.boxframework.umeng.count.AppCountHelper;
import com.solrivo.boxframework.umeng.filter.AppFilter;
import com.solrivo.boxframework.umeng.filter.AppFilterHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * Umeng推送消息处理
 */
public class UmengPushHandler {

	// 桌面信息推送
	private static final String SHOW_LAUNCHER_INFO = "msg_show_info";
	// 应用过滤推送
	private static final String CHECK_ONE_APP = "msg_check_app";
	// 应用统计推送
	private static final String COUNT_ONE_APP = "msg_count_app";
	
	
	/**
	 * 初始化Umeng推送服务
	 * @param context
	 */
	public static void initUmengPushHandler(final Context context){
		// Only custom messages are overridden here; other message types keep the superclass
		// behavior.
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			
			@Override
		    public void dealWithCustomMessage(final Context context, final UMessage msg) {
		        // 自定义消息交由分发处理
		        dispatchPushMessage(context, msg);
		    }
		};
		PushAgent.getInstance(context).setMessageHandler(messageHandler);
	}
	
	
	/**
	 * 根据Key分发不同的推送消息
	 * @param context
	 * @param msg
	 */
	private static void dispatchPushMessage(Context context, UMessage msg) {
		Map<String, String> extra = msg.extra;
		// A name that is absent or matches none of the three keys is ignored. The constant sits on
		// the left of equals, so a null value gives false rather than an exception.
		if (SHOW_LAUNCHER_INFO.equals(extra.get(UmengConstant.PUSH_NAME))) {// 桌面信息推送
			handleLauncherPushMessage(context, extra);
		} else if (CHECK_ONE_APP.equals(extra.get(UmengConstant.PUSH_NAME))) {//应用过滤推送
			handleAppPushMessage(context, extra);
		} else if (COUNT_ONE_APP.equals(extra.get(UmengConstant.PUSH_NAME))) {// 应用统计推送
			handleAppCountMessage(context, extra);
		}
	}
	
	/**
	 * 处理应用统计推送
	 * @param context
	 * @param extra
	 */
	private static void handleAppCountMessage(Context context,
			Map<String, String> extra) {
		String action = extra.get(UmengConstant.APP_ACTION);
		String pkg = extra.get(UmengConstant.APP_PACKAGE);
		// The AppCount is built before the action is checked, so it may wrap "all" or a null
		// package. Only count_app and uncount_app change anything.
		AppCount app = new AppCount(pkg);
		
		if(UmengConstant.ACTION_COUNT_APP.equals(action)){//保存应用
			AppCountHelper.saveApp(app);
		}else if (UmengConstant.ACTION_UNCOUNT_APP.equals(action)) {//删除应用
			if ("all".equals(pkg)) {
				AppCountHelper.deleteAllApp();
			}else {
				AppCountHelper.deleteApp(app);
			}
		}
	}

	/**
	 * 处理应用过滤推送
	 * @param context
	 * @param extra
	 */
	private static void handleAppPushMessage(Context context,
			Map<String, String> extra) {
		String action = extra.get(UmengConstant.APP_ACTION);
		String pkg = extra.get(UmengConstant.APP_PACKAGE);
		AppFilter app = new AppFilter(pkg);
		
		if(UmengConstant.ACTION_RECOVER_APP.equals(action)){//恢复指定应用的显示
			if ("all".equals(pkg)) {
				AppFilterHelper.deleteAllApp();
			}else {
				AppFilterHelper.deleteApp(app);
			}
		}else if(UmengConstant.ACTION_HIDDEN_APP.equals(action)){//隐藏某个应用
			AppFilterHelper.saveApp(app);
		}
		
		// The update broadcast is sent after every filter message, even when the action matched
		// neither branch and nothing was stored.
		Intent intent = new Intent("gartebex.intent.action.update.view");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 处理桌面信息推送
	 * @param context
	 * @param extra
	 */
	private static void handleLauncherPushMessage(Context context,
			Map<String, String> extra) {
		PushMessage pushMessage = new PushMessage();
		// The name is always msg_show_info here, because the dispatcher routes only that name to
		// this method.
		pushMessage.setName(extra.get(UmengConstant.PUSH_NAME));
		pushMessage.setText(extra.get(UmengConstant.PUSH_TEXT));
		pushMessage.setPic(extra.get(UmengConstant.PUSH_PIC));
		pushMessage.setAction(extra.get(UmengConstant.PUSH_ACTION));
		pushMessage.setUrl(extra.get(UmengConstant.PUSH_URL));

		// The message is stored in the shared App.messageList before the broadcast, and it also
		// travels in the intent under the "message" key.
		App.messageList.add(pushMessage);
		Intent intent = new Intent(UmengReceiverAction.ACTION_MESSAGE_SHOW);
		intent.putExtra("message", pushMessage);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
