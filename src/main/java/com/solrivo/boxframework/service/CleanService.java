/*
 * Walks external storage recursively and deletes every non-hidden .apk file it finds. It then
 * starts the activity for "swl.intent.action.clean.over" with the count and total bytes deleted.
 */
package com.solrivo.boxframework.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;

public class CleanService extends IntentService{
	private String rootPath;
	/**
	 * These totals are reset in onHandleIntent, so each report counts only its own run.
	 */
	private int totalNum=0;
	private long totalSize=0;
	

	public CleanService(){
		super("clean");
		rootPath=Environment.getExternalStorageDirectory().getPath();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		totalNum=0;
		totalSize=0;
		listFile(rootPath);
		notifyDialog(totalNum, totalSize);
	}

	public void listFile(String path){
		File[] files;
		File file=new File(path);
		// Hidden entries are filtered out before recursion, so hidden folders are never searched.
		// listFiles returns null for unreadable paths, and these are skipped.
		files=file.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File pathname) {
				return !pathname.isHidden();
			}
		});
		if(null!=files){
			for(File f:files){
				//跳过手机、SD卡原生存储空间路径
				if(f.getName().equals("external_storage")||f.getName().equals("external_sdcard")){
					continue;
				}
				if(f.isDirectory()){
					listFile(f.getPath());
				}else{
					if(f.getName().endsWith(".apk")){
						// The size is read before deleting, since a deleted file reports length 0,
						// and it is added only when the delete succeeds.
						long len=f.length();
						if(f.delete()){
							//记录清理的安装包文件的数量
							totalNum++;
							totalSize+=len;
						}
					}
				}
			}
		}
		
	}
	
	public void notifyDialog(int totalNum,long totalSize){
		Intent intent=new Intent("swl.intent.action.clean.over");
		// Required when starting an activity from a service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("totalNum", totalNum);
		intent.putExtra("totalSize", totalSize);
		startActivity(intent);
	}
	
}
