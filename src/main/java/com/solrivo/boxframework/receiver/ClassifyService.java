/*
 * Keeps the app database in step with package events passed in as "action" and "packageName"
 * extras. An install saves the app with an index, reusing the one kept in the delete table if the
 * package was uninstalled before. A removal deletes the app and keeps its index in that table.
 * After every event except one for this app's own package, a local broadcast names the package so
 * listeners can refresh.
 */
package com.solrivo.boxframework.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solrivo.boxframework.Utils.PackageTool;
import com.solrivo.boxframework.app.App;
import com.solrivo.boxframework.db.DbHelper;
import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.boxframework.model.DeleteInfo;
import com.solrivo.boxframework.umeng.UmengReport;

public class ClassifyService extends IntentService {
	private boolean isUserApp = false;
	
	public ClassifyService(){
		super("Classify");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getStringExtra("action");
		String  packageName = intent.getStringExtra("packageName");
		
		if(PackageTool.getPackageName(App.getApp()).equals(packageName)){
			return;
		}
		
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			handlePackageAdd(packageName);
			//保存安装记录
			UmengReport.umengInstallApp(App.getApp(), packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			handlePackageRemoved(packageName);
			//保存卸载记录
			UmengReport.umengUninstallApp(App.getApp(), packageName);
		}else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			handlePackageReplaced(packageName);
		}
		
		notifyLauncher(packageName);
	}
	
	private void handlePackageAdd(String packageName){
		try {
			AppInfo appInfo = PackageTool.getAppInfo(App.getApp(), packageName);
			//更新数据库
			long time=DbHelper.getDeleteAppIndex(packageName);
			// For example, an app removed while its index was 1500 comes back with 1500, and a
			// package never removed gets the current time in milliseconds.
			if(-1!=time){
				//此应用曾被卸载过
				appInfo.setIndex(time);
			}else{
				//此应用第一次被安装
				appInfo.setIndex(System.currentTimeMillis());
			}
			DbHelper.saveApp(appInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handlePackageRemoved(String packageName){
		//更新数据库
		long index=DbHelper.deleteApp(packageName);
		//更新delete表，保存卸载的应用信息
		if(-1!=index){
			DeleteInfo deleteApp=new DeleteInfo(packageName, index);
			DbHelper.saveDeleteApp(deleteApp);
		}
		
	}
	
	private void handlePackageReplaced(String packageName){
		
	}
	
	private void notifyLauncher(String pkgName){
		LocalBroadcastManager localBroadcastManager= LocalBroadcastManager.getInstance(App.getApp());
		Intent intent = new Intent();
		intent.putExtra("pkgName", pkgName);
		intent.setAction("gartebex.intent.action.update.view");
		localBroadcastManager.sendBroadcast(intent);
	}
}
