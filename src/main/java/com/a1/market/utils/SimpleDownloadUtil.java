/*
 * Downloads an APK with FinalHttp into a fixed folder on external storage and passes the finished
 * file to InstallApk. Progress and failures are only logged.
 */
package com.a1.market.utils;

import android.os.Environment;
import android.util.Log;

import com.a1.market.application.CrashApplication;
import com.a1.market.manager.InstallApk;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 静默下载
 *
 */
public class SimpleDownloadUtil {
	
	
	public static void simpleDownload(String url,final String name) {

		log("the name is "+name);
		
		FinalHttp finalHttp = new FinalHttp();
		// Each request times out after 15 seconds and is retried up to 3 times.
		finalHttp.configTimeout(15 * 1000);
		finalHttp.configRequestExecutionRetryCount(3);

		File fileDir = new File(Environment.getExternalStorageDirectory(), "htvMarketDownload");
		
		// A plain file with the folder's name would block mkdir, so it is removed first.
		if (fileDir.isFile()) {
			fileDir.delete();
		}
		
		if (!fileDir.exists()) {
			log("mkdir is "+fileDir.mkdir());
		}
		
		File file = new File(fileDir, name + ".apk");
		
		// An earlier file with the same name is deleted so the download writes a new file.
		if (file.exists()) {
			file.delete();
		}

		String target = file.getPath();

		finalHttp.download(url, target, false, new AjaxCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				log(name+" 开始下载");
			}

			@Override
			public AjaxCallBack<File> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Logs the percentage with integer math, so 512 of 2048 bytes logs 25.
				log(name +" 下载进度为 "+  current * 100 / count);
			}

			@Override
			public void onSuccess(final File file) {
				super.onSuccess(file);
				log(name+" 下载成功");
				
				
				log(name+" 安装路径为 "+ file.getPath());
				// Installation starts with the application context, so it does not depend on any
				// screen being open.
				InstallApk.installs(CrashApplication.getContext(), file.getPath());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				log("errorNo is "+errorNo +" strMsg is "+strMsg);
			}

		});

	}
	

	public static void log(String msg) {
		Log.d("xx", msg);
	}
}
