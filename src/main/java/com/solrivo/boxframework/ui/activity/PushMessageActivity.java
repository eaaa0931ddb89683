/*
 * Shows the pending push messages as a list. Clicking one reports it and opens its app, or the
 * market when that app is missing, or its web page. It then removes the message, sends the local
 * "umeng.intent.action.message.hidden" broadcast and closes the screen. The menu key removes the
 * selected message the same way but leaves the screen open.
 */
package com.solrivo.boxframework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.Utils.AppHelper;
import com.solrivo.boxframework.Utils.PackageTool;
import com.solrivo.boxframework.adapter.PushListAdapter;
import com.solrivo.boxframework.app.App;
import com.solrivo.boxframework.base.BaseActivity;
import com.solrivo.boxframework.model.PushMessage;
import com.solrivo.boxframework.umeng.UmengReport;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private PushListAdapter adapter;
	private List<PushMessage> list;
	
	@Override
	public void setActivityView() {
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		setContentView(R.layout.activity_push_message);
	}

	@Override
	public void initData() {
		//初始化view
		listView=(ListView) findViewById(R.id.listView_push_message);
		// This is a copy, so the adapter's list and App.messageList are separate objects and
		// updateList has to remove the message from both.
		list=new ArrayList<>(App.messageList);
		adapter=new PushListAdapter(mContext, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		//跳转到指定的应用或者网页
		PushMessage pushMessage=list.get(position);
		UmengReport.umengVisitPushMessage(mContext, pushMessage.getText());
		String action=pushMessage.getAction();
		// For "open_app" the url field holds the package name.
		String packageName=pushMessage.getUrl();
		if("open_app".equals(action)){
			if (PackageTool.isAppInstalled(this, packageName)) {
				AppHelper.launchApp(this, packageName);
			}else {
				AppHelper.enterMarket(this);
			}
		}else if ("open_web".equals(action)) {
			try {
				Uri uri=Uri.parse(pushMessage.getUrl());
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		//移除已点击列表并且退出当前view
		updateList(pushMessage);
		clearStatus();
		finish();
	}
	
	/**
	 * 用户点击列表项后移除此项并刷新
	 * @param pushMessage
	 */
	public void updateList(PushMessage pushMessage){
		// Both removals match by equals, so a message absent from either list leaves that list
		// unchanged.
		App.messageList.remove(pushMessage);
		list.remove(pushMessage);
		adapter.notifyDataSetChanged();
	}
	
	public void clearStatus(){
		LocalBroadcastManager localBroadcastManager= LocalBroadcastManager.getInstance(this);
		Intent intent = new Intent();
		intent.setAction("umeng.intent.action.message.hidden");
		localBroadcastManager.sendBroadcast(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			//实现点击菜单键时删除当前列表项并刷新
			int selectedItemPosition=listView.getSelectedItemPosition();
			// -1 means no row is selected, so nothing is removed and the key goes on to the
			// default handling.
			if(-1==selectedItemPosition){
				break;
			}
			updateList(list.get(selectedItemPosition));
			clearStatus();
		default:
			break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
