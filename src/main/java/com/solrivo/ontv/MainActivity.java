/*
 * Runs a home screen of eight tool buttons plus version and notice text. setActivityView checks
 * for a first boot before it sets the layout. initData uses the bound fields: it writes the
 * version, registers the network and message receivers, installs the focus animation and creates
 * the presenter that handles every button click. Network broadcasts run checkNetIsOK, which builds
 * the NoticeManager. onStart repeats the SN check, and onDestroy undoes the registrations and
 * closes the notice.
 */
package com.solrivo.ontv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrivo.boxframework.Utils.AnimateUtil;
import com.solrivo.boxframework.Utils.ApkUtils;
import com.solrivo.boxframework.Utils.FirstCheckTool;
import com.solrivo.boxframework.Utils.NetworkUtil;
import com.solrivo.boxframework.Utils.PackageTool;
import com.solrivo.boxframework.Utils.SNcheckTool;
import com.solrivo.boxframework.base.BaseActivityWrapper;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.boxframework.ui.activity.PushMessageActivity;
import com.solrivo.boxframework.umeng.UmengReceiverAction;
import com.solrivo.ontv.iview.IMainView;
import com.solrivo.ontv.presenter.IMainPresenter;
import com.solrivo.ontv.presenter.MainPresenter;
import com.solrivo.ontv.ui.activity.LanguageActivity;
import com.solrivo.ontv.view.ToolsBtnView;

import org.model.notice.NoticeManager;

public class MainActivity extends BaseActivityWrapper implements IMainView {

    @Bind(R.id.btn_my_app)
    ToolsBtnView mBtnMyApp;
    @Bind(R.id.btn_app_market)
    ToolsBtnView mBtnAppMarket;
    @Bind(R.id.btn_system_update)
    ToolsBtnView mBtnSystemUpdate;
    @Bind(R.id.btn_file_manager)
    ToolsBtnView mBtnFileManager;
    @Bind(R.id.btn_clean_up)
    ToolsBtnView mBtnCleanUp;
    @Bind(R.id.btn_setting)
    ToolsBtnView mBtnSetting;
    @Bind(R.id.btn_wallpaper)
    ToolsBtnView mBtnWallpaper;
    @Bind(R.id.linear_home_bg)
    LinearLayout mlinearHomeBg;
    @Bind(R.id.txt_version)
    TextView mVersion;
    @Bind(R.id.textView_notice)
    TextView mNotice;

    @Bind(R.id.btn_film_zone)
    ToolsBtnView mBtnFilmZone;

    private NoticeManager mNoticeManager;

    /**
     * NoticeManager is created at most once per activity instance, on the first network check that
     * finds a network up.
     */
    private boolean checkCount = true;
    private IMainPresenter mIPresenter;

    /**
     * This receiver and wifiReceiver both just re-run checkNetIsOK; they differ only in the
     * broadcasts setNotice registers them for.
     */
    private BroadcastReceiver ethernetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetIsOK();
        }
    };
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetIsOK();
        }
    };
    /**
     * Opens the push message panel when a pushed message is kept.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(MainActivity.this, PushMessageActivity.class));
        }
    };

    @Override
    public void setActivityView() {
        checkBoot();//是否是第一次启动,是则启动语言选择
        // The layout is set after checkBoot, so even when LanguageActivity is launched, this
        // activity still builds its own screen beneath it.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        mVersion.setText(getString(R.string.banben) + ": " + PackageTool.getVersionName(context));
        setNotice();
        mBtnFilmZone.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnMyApp.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnAppMarket.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnSystemUpdate.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnFileManager.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnCleanUp.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnSetting.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnWallpaper.setOnFocusChangeListener(mOnFocusChangeListener);
        // The presenter is created only here, so onClick depends on initData having run before any
        // button is pressed.
        mIPresenter = new MainPresenter(mContext, this);
        mBtnFilmZone.setFocusableInTouchMode(true);
    }

    private void setNotice() {
        //通知
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the current
        // state at once and checkNetIsOK runs without waiting for a change.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(ethernetReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        // RSSI changes keep arriving while Wi-Fi is up, which is why checkNetIsOK needs the
        // checkCount guard.
        filter1.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter1.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, filter1);

        // Registered with LocalBroadcastManager rather than mContext, so only in-process
        // broadcasts reach it, and onDestroy must unregister it through the same manager.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(messageReceiver, new IntentFilter(UmengReceiverAction.ACTION_MESSAGE_SHOW));
    }

    private void checkNetIsOK() {
        // Either link being up is enough; when both are off nothing happens, and a later broadcast
        // checks again.
        if (NetworkUtil.isEnthernetOn(mContext) || NetworkUtil.isWifiOn(mContext)) {
            if (checkCount) {
                // The NoticeManager fills mNotice and is given this package's name and integer
                // version code; the last argument is null.
                mNoticeManager = new NoticeManager(mContext, mNotice, PackageTool.getPackageName(mContext), PackageTool.getVersionCodeInt(mContext), null);
                checkCount = false;
            }
        }
    }

    /**
     * 首次启动检测语言是否是第一次在首页
     */
    private void checkBoot() {
        if (FirstCheckTool.isFirstBoot(mContext)) {
            Intent intent = new Intent(MainActivity.this, LanguageActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.btn_my_app, R.id.btn_app_market, R.id.btn_wallpaper, R.id.btn_setting, R.id.btn_file_manager, R.id.btn_system_update, R.id.btn_clean_up, R.id.btn_film_zone})
    public void onClick(View view) {
        // Each case forwards to the presenter. The film zone and my app entries also pass this
        // activity, and clean up first gathers the app list with ApkUtils.getAllApp.
        switch (view.getId()) {

            case R.id.btn_film_zone:
                mIPresenter.enterFilmZone(this);
                break;
            case R.id.btn_my_app:
                mIPresenter.enterMyApp(this);
                break;

            case R.id.btn_app_market:
                mIPresenter.enterMarket();
                break;

            case R.id.btn_wallpaper:
                mIPresenter.enterBrowser();
                break;

            case R.id.btn_file_manager:
                mIPresenter.enterFileManager();
                break;

            case R.id.btn_setting:
                mIPresenter.enterSetting();
                break;

            case R.id.btn_system_update:
                mIPresenter.enterSysUpdata();
                break;

            case R.id.btn_clean_up:
                mIPresenter.promptForCache(ApkUtils.getAllApp(mContext), this);
                break;
        }
    }

    /**
     * All eight tool buttons share this listener, so it casts v to ToolsBtnView. On focus it shows
     * the button's focus view, selects its title and scales it up; on losing focus it reverses all
     * three.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            if (hasFocus) {
                ((ToolsBtnView) v).getFocusView().setVisibility(View.VISIBLE);
                v.findViewById(R.id.tv_tools_title).setSelected(true);

                // The film zone and my app buttons grow only to 1.06, while the others grow to
                // 1.2; scaleBack must get the same factor as scale, so the branch below mirrors
                // these values.
                if (id == R.id.btn_film_zone || id == R.id.btn_my_app) {
                    AnimateUtil.scale(v, 1.06f);
                } else {
                    AnimateUtil.scale(v, 1.2f);
                }
            } else {
                ((ToolsBtnView) v).getFocusView().setVisibility(View.GONE);
                v.findViewById(R.id.tv_tools_title).setSelected(false);

                if (id == R.id.btn_film_zone || id == R.id.btn_my_app) {
                    AnimateUtil.scaleBack(v, 1.06f);
                } else {
                    AnimateUtil.scaleBack(v, 1.2f);
                }
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so a failed check is retried each time the activity becomes
        // visible again; checkSn is called only when isSnOK reports false.
        boolean snOK = SNcheckTool.isSnOK(mContext);
        if (!snOK) {
            SNcheckTool.checkSn(mContext, SNcheckTool.getSn(), Constant.SN_TYPE_CYP);
        }
    }

    @Override
    protected void onDestroy() {
        // Each unregister pairs with a register in setNotice on the same context or manager, so
        // onDestroy relies on initData having run.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        mContext.unregisterReceiver(ethernetReceiver);
        mContext.unregisterReceiver(wifiReceiver);
        // Null when no check ever found a network up, so no notice was opened.
        if (mNoticeManager != null) {
            mNoticeManager.CloseNotice();
        }
        super.onDestroy();
    }
}
