/*
 * Shows one store entry picked from a list passed in the launching intent, downloads its APK to
 * external storage and follows it through installation. onCreate binds the views, reads the extras
 * and requests the full detail, whose callback fills the screen and stores the fresh entry back
 * into appList. The center key starts a download whose xUtils callbacks post messages to mHandler
 * to drive the SeekBar and button text. A package-install broadcast then flips the entry to state
 * 3. curAppInfo and appList.get(position) are the same object after a successful detail load, so
 * state written through either one is seen by startDownLoad.
 */
package com.a1.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a1.market.manager.InstallApk;
import com.a1.market.model.AppInfo;
import com.a1.market.moudle.AppListRequestTask;
import com.a1.market.service.InstalledReceiver;
import com.a1.market.umeng.UmengUtils;
import com.a1.market.utils.ApkManagerUtil;
import com.a1.market.utils.AppUtil;
import com.a1.market.utils.FileUtils;
import com.a1.market.utils.ImageManager;
import org.model.utils.Logger;
import com.a1.market.utils.MarketAdressUtil;
import com.a1.market.utils.ViewUtil;
import com.a1.market.view.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrelia.amarket.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * App详情
 */
public class AppDetailActivity extends Activity {
	private String TAG = "AppDetailActivity";
	private ImageView iv_appIcon,mIvNetState,iv_appUIDetail;
	private TextView tv_appSize, tv_appVersion, tv_appTime;
	private TextView tv_appName,tv_appDownSize,tv_details_title;
	private TextView tv_download,tv_apJanjie,tv_name,tv_versioncode,mTvTime;
	private SeekBar prbar_download;
	private Typeface faceEN,faceZH;
	private LinearLayout mLinearDetail;
	private int typeId;
	/**
	 * Counts failed or empty detail responses across both listener callbacks; the first failure
	 * retries on another address and the second shows a toast.
	 */
	int countAppTry = 0;
	int p = 0;
	private int position;
	private AppInfo curAppInfo;
	private AppUtil appUtil;
	private String language;
	/**
	 * pro and mTotal hold the latest byte counts from onLoading, cut down to int, and are read
	 * later by mHandler on its own thread.
	 */
	int pro;
	int mTotal;
	private InstalledReceiver installedReceiver;
	private List<AppInfo> appList;

	@Override
	public void onStart() {
		super.onStart();
		// 注册应用卸载\安装广播
		installedReceiver = InstalledReceiver.Instance();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package add and remove broadcasts carry a package URI, so the filter needs this scheme
		// or it would match nothing.
		intentFilter.addDataScheme("package");
		registerReceiver(installedReceiver, intentFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销包名安装广播
		if (installedReceiver != null)
			unregisterReceiver(installedReceiver);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);
		findView();
		takeOutData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void findView() {
		mLinearDetail = (LinearLayout)findViewById(R.id.linear_detail);
		mTvTime = (TextView)findViewById(R.id.tv_time);
		tv_versioncode = (TextView)findViewById(R.id.tv_versioncode);
		mIvNetState = (ImageView)findViewById(R.id.iv_netstate);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_appSize = (TextView) findViewById(R.id.tv_appSize);
		tv_appVersion = (TextView) findViewById(R.id.tv_appVersion);
		tv_appTime = (TextView) findViewById(R.id.tv_appUpdateTime);
		iv_appIcon = (ImageView) findViewById(R.id.iv_appIcon);
		tv_appDownSize = (TextView) findViewById(R.id.tv_appDownCount);
		tv_appName = (TextView) findViewById(R.id.tv_appName);
		tv_apJanjie = (TextView) findViewById(R.id.tv_apJanjie);
		iv_appUIDetail = (ImageView) findViewById(R.id.iv_appUIDetail);
		tv_download = (TextView) findViewById(R.id.tv_download);
		tv_details_title = (TextView) findViewById(R.id.tv_details_title);
		prbar_download = (SeekBar) findViewById(R.id.prbar_download);
		prbar_download.setFocusable(false);
		prbar_download.clearFocus();
	}
	private void takeOutData() {
		
		// Both fonts are loaded before setTextTypeFace runs; language must be present in the
		// extras, because setTextTypeFace calls equals on it.
		faceEN = Typeface.createFromAsset(getAssets(), "fonts/myriad_roman.ttf");
		faceZH = Typeface.createFromAsset(getAssets(), "fonts/FZY3JW.TTF");
		typeId = getIntent().getFlags();

		Bundle bundle = getIntent().getExtras();
		language = bundle.getString("language");
		position = bundle.getInt("position");
		// The list must be the same one the caller indexed with position; every later state update
		// goes through appList.get(position).
		appList = (List<AppInfo>) getIntent().getSerializableExtra("applist");
		appUtil = new AppUtil();
		getAppDetail(position);  
		//数据回调
		installedCallback();
		setTextTypeFace();
	}
	private void setTextTypeFace() {
		ViewUtil.setENTypeFace(tv_appSize, faceZH);
		ViewUtil.setENTypeFace(tv_appVersion, faceZH);
		ViewUtil.setENTypeFace(tv_appTime, faceZH);
		ViewUtil.setENTypeFace(tv_appDownSize, faceZH);
		if (language.equals("CUSTOMER_NAME_ZH_TB")) {
			ViewUtil.setENTypeFace(tv_appName, faceEN);
			ViewUtil.setENTypeFace(tv_details_title, faceEN);
			ViewUtil.setENTypeFace(tv_download, faceEN);
			ViewUtil.setENTypeFace(tv_apJanjie, faceEN);
		}else {
			ViewUtil.setENTypeFace(tv_details_title, faceZH);
			ViewUtil.setENTypeFace(tv_appName, faceZH);
			ViewUtil.setENTypeFace(tv_download, faceZH);
			ViewUtil.setENTypeFace(tv_apJanjie, faceZH);
		}
		
	}
    // 设置app的图片
    private void setAppIcon(AppInfo info) {
        if (!TextUtils.isEmpty(info.getAppImg())) {
            // Only the first comma-separated image is shown in the detail image view.
            String[] imgurl = info.getAppImg().split(",");
            if(imgurl != null && imgurl[0] != null) {
                ImageManager.displayImage(iv_appUIDetail, imgurl[0],true);
            }
        }
    }
	
	/**
	 * 加载APP详情
	 * @param info
	 */
	 public void setAppDetail(AppInfo info){
		ImageManager.displayImage(iv_appIcon, info.getAppIcon(),true);
        setAppIcon(info);
		tv_appName.setText(info.getAppName());
		tv_appSize.setText(getString(R.string.daxiao)+": "+info.getAppSize());
        tv_appVersion.setText(getString(R.string.banben)+": "+info.getAppVersion());
        tv_apJanjie.setText(info.getAppDesprition());
        tv_appTime.setText(getString(R.string.faburiqi)+info.getAppDate());
        tv_appDownSize.setText(getString(R.string.xiazaicishu)+info.getAppTimes());
        // The state read from the list is kept here because the install check below overwrites it,
        // and only a cached 5 survives that check.
        int cachedState = info.getState();
        int code = AppUtil.getAppInstalled(this, info.getAppPackgeName());
        Logger.e(TAG, "code=" + code + "info.getAppVersionCode():" + info.getAppVersionCode());
        // A negative code means the package is not installed and gives state 0. Otherwise the
        // state is 3, or 1 when the remote version is higher; for example, installed 10 against
        // remote 12 gives 1 and the R.string.keshengji text.
        if (code >= 0) {
        	info.setState(3);
        	tv_download.setText(getString(R.string.yianzhuang));
            if(code < info.getAppVersionCode()) {//判断应用是否可升级
            	tv_download.setText(getString(R.string.keshengji));
            	info.setState(1);
            }
        } else {
        	info.setState(0);
        	tv_download.setText(getString(R.string.tishi_anzhuang));
        }
        curAppInfo = info;
        if(cachedState==5){//判断下载完成apk安装状态
        	info.setState(5);
        	tv_download.setText(getString(R.string.zhengzaianzhuang));
        	tv_download.setBackgroundResource(R.drawable.jindutiao_3);
        	prbar_download.setVisibility(View.GONE);
        }
        if(tv_download.getText().toString()==null || tv_download.getText().toString().equals("")){
        	tv_download.setText(getString(R.string.tishi_anzhuang));
        }
        
	}
	/**
	 * 获取APP详情的数据
	 */
	private void getAppDetail(final int index) {
		// An index outside the list or a null entry leaves the screen unfilled and sends no
		// request.
		if (appList == null || index < 0 || index >= appList.size()
				|| appList.get(index) == null) {
			return;
		}

		final int appid = appList.get(index).getAppId();
			final AppListRequestTask mAppListRequestTask = AppListRequestTask
					.getInstance();
			// The task is a shared instance, so its retry counter is reset and any earlier request
			// is cancelled before the new one is sent.
			mAppListRequestTask.retryCount = 0;
			mAppListRequestTask.cancelRequest();
			mAppListRequestTask.requestAppDetail(language, appid);
			// The listener is attached after requestAppDetail is called, which assumes the task
			// does not deliver its result synchronously.
			mAppListRequestTask
					.setOnRequestAppDetailListener(new AppListRequestTask.RequestAPPDetailListener() {

						@Override
						public void onRequestAPPDetailSuccess(
								List<AppInfo> list) {
							if (list != null && list.size() > 0) {
								AppInfo info = list.get(0);
								// The server's detail record is given the list entry's package
								// name and state, which the install check and the cached-state
								// branch in setAppDetail rely on.
								info.setAppPackgeName(appList.get(index)
										.getAppPackgeName());
								info.setState(appList.get(index).getState());
								
								setAppDetail(info);
								//把最新的详情信息缓存到本地数据列表
								appList.set(index, info);
							} else {
								
								countAppTry++;
								// With countAppTry starting at 0, an empty result gives 1 and one
								// retry after changeAddress; a second gives 2 and the toast; any
								// later result does nothing.
								if (countAppTry < 2) {
									MarketAdressUtil.changeAddress();
									mAppListRequestTask.requestAppDetail(
											language, appid);
									Logger.e(TAG, "countAppTry= " + countAppTry
											+ "当前应用详情为空回调切换域名重试");
								}else if (countAppTry == 2) {
									ToastDialog
											.showToast(
													AppDetailActivity.this,
													getString(R.string.program_loading_failed)+getString(R.string.switch_category)
											);
								}
							}
						}

						@Override
						public void onRequesAPPDetailFailure() {
							countAppTry++;
							if (countAppTry < 2) {
								MarketAdressUtil.changeAddress();
								mAppListRequestTask.requestAppDetail(language, appid);
								Logger.e(TAG, "countAppTry= " + countAppTry
										+ "当前应用详情为空回调切换域名重试");
							}else if (countAppTry == 2) {
                                Log.d("msg","onRequesAPPDetailFailure");
								ToastDialog.showToast(AppDetailActivity.this,
										getString(R.string.program_loading_failed)+getString(R.string.switch_category));
							}
						}
					});
		
	}
	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Left and right are consumed, so they do not reach the default key handling.
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			startDownLoad();
			break;
		// Back cancels any running download and closes the screen, then returns false, so the key
		// still goes on to default handling.
		case KeyEvent.KEYCODE_BACK:
			if(downloadCancel != null){
				downloadCancel.cancel(); //取消下载
			}
			finish();
		default:
			return false;
		}
		return false;
	}
    /**
     * 下载安装,数据回调
     */
	private void startDownLoad() {
		if (curAppInfo != null) {
			// Only states 0 and 1 start a download; 2 is set in onStarted, 5 after a completed
			// download, and 3 when the package is installed.
			if(curAppInfo.getState()!=2 && curAppInfo.getState()!=3 && curAppInfo.getState()!=5 ){
				Logger.d(TAG, "startDownLoad");
				downloadApp(curAppInfo);
			}
		}
	}
	//下载状态
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1: //更新进度
                	tv_download.setBackgroundDrawable(null);
                	prbar_download.setVisibility(View.VISIBLE);
                	updateBar();
                    break;
                case 2: //下载完成
                	// onFinished posts this message after success, error or cancel alike, so the
                	// finish state is only shown when the bytes loaded reached the reported total;
                	// for example, 2,000,000 of 2,000,000.
                	if (pro > 0 && pro >= mTotal) {
                		appList.get(position).setState(5);
                		updateState();
                		prbar_download.setProgress(100);
                		prbar_download.setVisibility(View.GONE);
                		tv_download.setText(getString(R.string.zhengzaianzhuang));
                		tv_download.setBackgroundResource(R.drawable.jindutiao_3);
    					Logger.d(TAG, "下载完成Progress " + pro);
    				}
                    break;
                case -1: //下载失败
                	// Resets the entry to 0 so startDownLoad will allow the center key to try
                	// again.
                	appList.get(position).setState(0);
                	updateStateTofailed();
                	Logger.e(TAG, "down fail ");
                    break;
                case 0: //未下载
                    break;
            }


        }
    };

	/**
	 * Applies the same finished-state view changes as message 2, guarded so that a bad position or
	 * a missing list leaves the views alone.
	 */
	public void updateState() {
		if (position < 0 || appList == null || position >= appList.size()) {
			return;
		}
		tv_download.setText(getString(R.string.zhengzaianzhuang));
		prbar_download.setProgress(100);
		prbar_download.setVisibility(View.GONE);
		tv_download.setBackgroundResource(R.drawable.jindutiao_3);


	}
	
    private void updateStateTofailed(){
        try {
        	if(position < 0||appList == null || position >= appList.size() 
        			 || appList.get(position) == null ){
    			return;
    		}
        	tv_download.setText(getString(R.string.xiazaishibai));
        	prbar_download.setVisibility(View.GONE);
        	tv_download.setBackgroundResource(R.drawable.jindutiao);
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void updateBar() {
    	prbar_download.setMax(mTotal);
    	Logger.d(TAG, "mTotal=" + mTotal);
		// Progress is only written strictly between 0 and the total; for example, total 2,000,000
		// and current 500,000 sets 500,000, and the full bar comes from message 2.
		if (pro > 0 && pro < mTotal) {
			prbar_download.setProgress(pro);
			Logger.d(TAG, "更新Progress " + pro);
		}
	}
	/**
	 * 安装回调
	 */
	public void installedCallback(){
		// The receiver is a singleton holding one callback, so this replaces whatever callback was
		// set before and stays in place until it is replaced.
		InstalledReceiver.Instance().setInstalledCallback(new InstalledReceiver.InstalledCallback() {

			@Override
			public void installed(String packageName) {
				// Reacts only when the installed package name matches the one shown on this
				// screen.
				if (curAppInfo != null && curAppInfo.getAppPackgeName().equals(packageName)) {
		        	appList.get(position).setState(3);
					tv_download.setText(getString(R.string.yianzhuang));
					prbar_download.setVisibility(View.GONE);
					tv_download.setBackgroundResource(R.drawable.jindutiao);
					Logger.i(TAG, "安装完毕, 更新状态");
				}
			}
		});
	}
	/**
	 * Handle returned by x.http().get, kept so the back key can cancel the running download.
	 */
	org.xutils.common.Callback.Cancelable downloadCancel;
	/**
	 * 下载应用
	 * @param appInfo
	 */
	public void downloadApp(AppInfo appInfo) {
		
		final AppInfo info = appInfo;
		final String appName = info == null ? null : info.getAppName();
		if (info == null || TextUtils.isEmpty(info.getAppUrl())) {
			return;
		}
		
		File savedir = null;
		//获取SD卡根目录（检测SD卡）
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savedir = Environment.getExternalStorageDirectory();
			if (!savedir.exists()) {
				//创建SD卡根目录
				savedir.mkdir();
				Logger.e(TAG, "根目录不存在创建");
			}
			
		} else {
			Toast.makeText(this, "sdcarderror", Toast.LENGTH_SHORT).show();
			return;
		}
		String tempPath = "MarketDownload1";
		 FileUtils fileutils = new FileUtils();
		//创建下载文件夹
		if (!fileutils.isFileExist(tempPath)) {
			fileutils.createSDDir(tempPath);
		}
		// Spaces are stripped from the app name to form the file name; "My App" becomes
		// MarketDownload1/MyApp.apk.
		String fileName = appName.replace(" ", "");
		final String mPath = tempPath+"/"+fileName+".apk";
		// The file name comes from server data, so this check makes sure the resolved file is
		// still inside the download folder before anything is deleted or written.
		if (!isInDirectory(new File(savedir, tempPath), new File(savedir, mPath))) {
			Logger.e(TAG, "invalid file name: " + appName);
			return;
		}
		String filePath = null;
		try {
			//判断下载的应用是否已经存在，已经存在则删除文件，重新下载
			if(fileutils.isFileExist(mPath)){
				fileutils.deleteFile(mPath);
				Logger.d(TAG, "删除原存在文件");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		filePath = savedir + "/" + mPath;
		UmengUtils.commitDownloadApplication(appInfo);
		downUrl = info.getAppUrl();
		
		Logger.e(TAG, "正在准备下载downUrl："+downUrl);
		RequestParams params = new RequestParams(downUrl);
		// The file keeps the exact path passed to InstallApk. xUtils retries up to three times,
		// and cancelFast lets cancel stop the transfer promptly.
		params.setAutoRename(false);
		params.setAutoResume(true);
		params.setMaxRetryCount(3);
		params.setCancelFast(true);
		params.setSaveFilePath(filePath);
		Log.d(TAG, "params="+params);

		downloadCancel = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>(){


			@Override
			public void onSuccess(File result) {
				Log.i("msg","onSuccess");
				ApkManagerUtil.updateApkTimes(info.getAppId(), info.getAppTimes());
				// The installer is given the relative path, not the absolute filePath used for
				// saving.
				InstallApk.install(AppDetailActivity.this,mPath);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("msg","onError");
				UmengUtils.commitDownloadFailInfo(info);
				// A failed download posts -1, which resets the state to 0 and shows the failed
				// text.
				mHandler.obtainMessage(-1).sendToTarget();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.i("msg","onCancelled");
			}

			@Override
			public void onFinished() {
				Log.i("msg","onFinished");
				mHandler.obtainMessage(2).sendToTarget();
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				Log.i("msg","onStarted");
				// Marks the entry as 2, so repeated center presses while downloading are ignored
				// by startDownLoad.
				appList.get(position).setState(2);
				tv_download.setText(getString(R.string.zhenzaixiazai2));

            }
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				Log.i("msg","onLoading"+total+"           "+current);
				// Switches the button text only when it still shows the install prompt, so the
				// text is not reset on every progress tick.
				if(tv_download.getText().equals(getString(R.string.tishi_anzhuang))){
					tv_download.setText(getString(R.string.zhenzaixiazai2));
				}
				//total; 下载文件的总大小
				//current:当前下载的大小
				prbar_download.setMax((int) total);
				// total and current are longs cut down to int, so the bar scale and the comparison
				// in message 2 assume files below Integer.MAX_VALUE bytes.
				mTotal = (int) total;
				pro = (int) current;
				mHandler.obtainMessage(1).sendToTarget();
			}
		});

	}
	private String downUrl = "";

	/**
	 * Compares canonical paths, with a separator added to the folder path, so a sibling such as
	 * MarketDownload1x does not count as inside MarketDownload1. Names with .. segments that
	 * resolve outside the folder return false, and so does any IOException.
	 */
	private static boolean isInDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the image loader's in-memory bitmaps when the system is low on memory; cached
		// files are left in place.
		ImageLoader.getInstance().clearMemoryCache();
	}

}
