/*
 * Installs an APK either silently, by running pm install -r on a background thread, or by handing
 * the file to an installer activity through a VIEW intent with the APK MIME type. install and
 * installs choose between the two from the numeric system version reported by SwlConfig. The
 * background installs report no result to the caller.
 */
package com.a1.market.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.a1.market.moudle.XpressInstall;
import org.model.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.gartebex.applicationupdate.BuildConfig;

import swl.lib.common.SwlConfig;

public class InstallApk {

	public static void install(final Context context, String path) {
		String apkPath = Environment.getExternalStorageDirectory() + "/" + path;

		int systemVersion = 0;
		// A non-numeric version string makes Integer.parseInt throw NumberFormatException out of
		// this method.
		if (!TextUtils.isEmpty(SwlConfig.getSystemVersion())) {
			systemVersion = Integer.parseInt(SwlConfig.getSystemVersion());
		}
		// Example: a version of "100111" or higher takes the pm route. "100110", lower values and
		// an empty version (read as 0) all open the installer intent.
		if (systemVersion >= 100111) {
			execCommand1(apkPath);
		} else if (systemVersion == 100110) {
			defaultInstalled(context, apkPath);
		} else {
			defaultInstalled(context, apkPath);
		}
	}
	
	public static void installs(final Context context, String path) {
		// Unlike install, this uses the path as given and defaults to 100111, so an empty version
		// takes the silent pm route.
		int systemVersion = 100111;
		if (!TextUtils.isEmpty(SwlConfig.getSystemVersion())) {
			systemVersion = Integer.parseInt(SwlConfig.getSystemVersion());
		}
		if (systemVersion >= 100111) {
			execCommand(path);
		} else if (systemVersion == 100110) {
			if (XpressInstall.isManyInstall) {
				manyInstall(context, path);
			} else {
				defaultInstalled(context, path);
			}
		} else {
			defaultInstalled(context, path);
		}
	}
	
	public static void installByExecCommand(final Context context, String path){
		String apkPath = Environment.getExternalStorageDirectory() + "/" + path;
		execCommand(apkPath);
		
	}

	/**
	 * Returns at once and runs the install on a new thread. On API 25 (N_MR1) the command is
	 * written as text to the stdin of a separately started process, so the path is shell-quoted.
	 * On other API levels pm is started directly with an argument array, where no quoting is
	 * needed.
	 */
	public static void execCommand1(final String path) {

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {// 7.1.1系统
			new Thread(new Runnable() {
				public void run() {
					if(BuildConfig.isDebug){Log.i("UpdateHelper", "7.1系统，安装apkpath=="+path);}
					Process process = null;
					DataOutputStream dos = null;
					BufferedReader successResult = null;
					try {
						process = Runtime.getRuntime().exec("opengra");
						dos = new DataOutputStream(process.getOutputStream());

						String command = "pm install -r " + shellQuote(path) + "\n";
						dos.write(command.getBytes(Charset.forName("utf-8")));
						// 提交命令
						dos.flush();
						// 退出程序
						dos.writeBytes("exit\n");
						// The exit line ends the process, which the waitFor below needs in order
						// to return.
						dos.flush();
						process.waitFor();
						successResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
						StringBuilder successMsg = new StringBuilder();
						String s;
						while ((s = successResult.readLine()) != null) {

							successMsg.append(s);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(BuildConfig.isDebug){Log.i("install error", "install failure" );}

					} finally {
						try {
							if (dos != null) {
								dos.close();
							}
							if (successResult != null) {
								successResult.close();
							}
							if (process != null) {
								process.destroy();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

		} else {// 其它系统
			new Thread(new Runnable() {

				public void run() {

					String cmd = "pm install -r " + path;

					if(BuildConfig.isDebug){Log.i("UpdateHelper", "不是7.1系统，安装apkpath=="+path);}
					Process process = null;
					BufferedReader successResult = null;
					try {
						process = Runtime.getRuntime().exec(new String[] { "pm", "install", "-r", path });

						if(BuildConfig.isDebug){Log.i("UpdateHelper", "安装apk");}

						process.waitFor();

						// 安装结果输出流
						successResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
						StringBuilder successMsg = new StringBuilder();
						String s;
						while ((s = successResult.readLine()) != null) {
							successMsg.append(s);
						}
					} catch (Exception e) {

						if(BuildConfig.isDebug){Log.i("install error", "install failure" );}

					} finally {
						try {
							if (process != null) {
								process.destroy();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}).start();

		}

	}

	/**
	 * Unlike execCommand1, this always starts pm directly with an argument array, whatever the API
	 * level, and ignores every failure.
	 */
	public static void execCommand(final String path) {

		new Thread(new Runnable() {

			public void run() {

				String cmd = "pm install -r " + path;
				Logger.i("cmd", cmd);
				Process process = null;
				try {
					process = Runtime.getRuntime().exec(new String[] { "pm", "install", "-r", path });
					process.waitFor();
				} catch (Exception e) {
				} finally {
					try {
						process.destroy();
					} catch (Exception e) {
					}
				}

			}
		}).start();

	}

	/**
	 * Wraps s in single quotes and turns each embedded quote into '\'' (close, escaped quote,
	 * reopen), so the shell sees one literal word. For example, a'b.apk becomes 'a'\''b.apk'.
	 */
	private static String shellQuote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}

	public static void defaultInstalled(Context con, String path) {

	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    // Needed because con may be a non-Activity context, such as the application context, and
	    // starting an activity from one without this flag throws.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    Uri uri = Uri.fromFile(new File(path));
	    intent.setDataAndType(uri, "application/vnd.android.package-archive");
	    con.startActivity(intent);
	}

	/**
	 * Tries the "android.intent.action.VIEW.HIDE" action first. If startActivity throws, for
	 * example because no activity handles that action, it falls back to the standard ACTION_VIEW
	 * installer.
	 */
	public static void manyInstall(Context con, String path) {

		Intent intent = null;
		try {
			intent = new Intent("android.intent.action.VIEW.HIDE");
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			con.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();

			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			con.startActivity(intent);
		}

	}
	
}
