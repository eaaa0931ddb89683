/*
 * Lists the user's apps and starts an uninstall for the one tapped, keeping the list current while
 * it is open. initData fetches the apps asynchronously, builds the adapter once they arrive and
 * registers a receiver for package installs and removals. Each such broadcast fetches the apps
 * again and refills the shown list. The receiver registered in initData is unregistered in
 * onDestroy.
 */
package com.solrivo.boxframework.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.Utils.ApkUtils;
import com.solrivo.boxframework.Utils.AppAsyncHelper;
import com.solrivo.boxframework.adapter.UninstallAdapter;
import com.solrivo.boxframework.base.BaseActivity;
import com.solrivo.boxframework.callback.Callback;
import com.solrivo.boxframework.model.AppInfo;

import java.util.List;

public class UninstallDialog extends BaseActivity {
	private LinearLayout layoutUninstall;
	private ListView listView;
	private UninstallAdapter adapter;
	private List<AppInfo> datas;
	private BroadcastReceiver appReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppAsyncHelper.getUserApp(context, new Callback<List<AppInfo>>() {

				@Override
				public void onSuccess(List<AppInfo> result) {
					// Before the first load returns there is no list yet; that load shows the apps.
					if (datas == null) {
						return;
					}
					// Refills the same list object that initData passed to the adapter, rather
					// than replacing the field, and then tells the adapter to redraw.
					datas.clear();
					datas.addAll(result);
					adapter.notifyDataSetChanged();
				}
			});
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Clicks can only arrive once the adapter exists, and the adapter is created only
			// after datas is set.
			AppInfo appInfo=datas.get(position);
			ApkUtils.uninstallApp(mContext, appInfo);
		}
	};
	
	@Override
	public void setActivityView() {
		setContentView(R.layout.activity_uninstall);
	}

	@Override
	public void initData() {
		layoutUninstall = (LinearLayout) findViewById(R.id.layout_uninstall);
		listView = (ListView) findViewById(R.id.list_uninstall);
		AppAsyncHelper.getUserApp(this, new Callback<List<AppInfo>>() {
			
			@Override
			public void onSuccess(List<AppInfo> result) {
				  datas=result;
				  adapter=new UninstallAdapter(mContext, datas);
				  listView.setAdapter(adapter);
				  // The white background is set only after the apps have loaded.
				  layoutUninstall.setBackgroundColor(getResources().getColor(
							android.R.color.white));
			}
		});
		listView.setOnItemClickListener(mOnItemClickListener);
		//注册广播
		registerReceiver();
	}
	
	public void registerReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI as their data, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		//应用安装卸载监听
		registerReceiver(appReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(appReceiver);
		super.onDestroy();
	}
	
}
