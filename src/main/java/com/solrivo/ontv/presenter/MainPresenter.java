/*
 * Carries out the main screen's actions by launching apps, starting the market activity or
 * building dialogs from inflated layouts. Each dialog is first created and shown through
 * CustomDialog.createAndShowDialog and then handed to a helper object that wires its buttons.
 * enterFilmZone falls back to a hint dialog whose button leads either to the app chooser or to the
 * market, depending on the hint type. All work goes through the context given to the constructor.
 */
package com.solrivo.ontv.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.a1.market.ui.MainMarketActivity;
import com.solrivo.boxframework.Utils.ApkUtils;
import com.solrivo.boxframework.Utils.AppHelper;
import com.solrivo.boxframework.Utils.SNcheckTool;
import com.solrivo.boxframework.Utils.SPUtils;
import com.solrivo.boxframework.Utils.Utils;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.ontv.R;
import com.solrivo.ontv.dialog.AppClassicDialog;
import com.solrivo.ontv.dialog.CustomDialog;
import com.solrivo.ontv.dialog.DefaultAppHintDialog;
import com.solrivo.ontv.dialog.PromptCacheDialog;
import com.solrivo.ontv.iview.IMainView;

import java.util.List;

public class MainPresenter implements IMainPresenter {
    private Context mContext;
    private IMainView mView;

    /**
     * The context is used for inflation, dialogs, preferences and starting activities, so it must
     * be able to start activities.
     */
    public MainPresenter(Context context, IMainView view){
        mContext = context;
        mView = view;
    }

    @Override
    public void enterFilmZone(Activity activity) {
        // The saved default package is only consulted when the user app list has apps. Otherwise
        // the empty-data hint is shown, and its button leads to the market.
        if(Utils.hasData(mContext, ApkUtils.getUserApp(mContext))){
            SPUtils sp = new SPUtils(mContext, Constant.SP_KING_BOX);
            String packageName = sp.getString(Constant.DEFAULT_SELECTION);
            // An empty or null saved package means no default has been chosen yet, so the
            // no-default hint is shown and its button opens the app chooser.
            if (TextUtils.isEmpty(packageName)) {
                showHintDialog(activity ,Constant.TYPE_NO_DEFAULT);
                return;
            } else {
                // A saved package that is no longer installed gets the same no-default hint as an
                // empty one instead of a launch attempt.
                boolean isInstall = ApkUtils.checkPackage(mContext, packageName);
                if (isInstall) {
                    AppHelper.launchApp(mContext, packageName);
                } else {
                    showHintDialog(activity ,Constant.TYPE_NO_DEFAULT);
                }
            }
        } else {
            showHintDialog(activity ,Constant.TYPE_EMPTY_DATA);
        }
    }

    @Override
    public void enterMyApp(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_my_app, null);
        CustomDialog dialog = CustomDialog.createAndShowDialog(mContext, R.style.App_Dialog, view);
        AppClassicDialog appClassicDialog = new AppClassicDialog();
        appClassicDialog.setAppDialog(dialog, mContext);
    }

    @Override
    public void enterMarket() {
        // Market access depends on the serial-number check. When it fails, a check is started for
        // the device serial, a not-activated toast is shown and the Play Store package is launched
        // instead of the market.
        if (SNcheckTool.isSnOK(mContext)) {
            Intent mIntent = new Intent(mContext, MainMarketActivity.class);
            mContext.startActivity(mIntent);
        } else {
            SNcheckTool.checkSn(mContext, SNcheckTool.getSn(), Constant.SN_TYPE_CYP);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sn_not_activated), Toast.LENGTH_SHORT).show();
            AppHelper.launchApp(mContext, "com.android.vending");
        }
    }

    @Override
    public void enterSysUpdata() {
        AppHelper.enterSysUpdata(mContext, "swl.app.Upgrade");
    }

    @Override
    public void enterFileManager() {
        AppHelper.enterFileManager(mContext);
    }

    /**
     * Shows the cache prompt and passes the app list and activity into PromptCacheDialog, which
     * forwards them to the clean-up dialog on confirm.
     */
    @Override
    public void promptForCache(List<AppInfo> mDatas, Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_prompt_cache, null);
        CustomDialog dialog = CustomDialog.createAndShowDialog(mContext, R.style.App_Dialog, v);
        PromptCacheDialog promptCacheDialog = new PromptCacheDialog();
        promptCacheDialog.setDialog(dialog, mContext, mDatas, activity);
    }

    @Override
    public void enterSetting() {
        AppHelper.enterSetting(mContext);
    }

    @Override
    public void enterBrowser() {
        AppHelper.enterBrowser(mContext, "org.chromium.webview_shell");
    }

    /**
     * Inflates and shows the shared hint layout; type is handed to DefaultAppHintDialog and also
     * selects what its button does. Both parameters are final so the anonymous listener can
     * capture them.
     */
    private void showHintDialog(final Activity activity, final int type){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_default_app_hint, null);
        CustomDialog dialog = CustomDialog.createAndShowDialog(mContext, R.style.App_Dialog, view);
        DefaultAppHintDialog defaultAppHintDialog = new DefaultAppHintDialog();
        defaultAppHintDialog.setOnClickListener(new DefaultAppHintDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TYPE_NO_DEFAULT goes to the app chooser; any other type, such as
                // TYPE_EMPTY_DATA, goes to the market.
                if(type == Constant.TYPE_NO_DEFAULT){
                    enterMyApp(activity);
                } else {
                    enterMarket();
                }
            }
        });
        defaultAppHintDialog.setDialog(dialog, mContext, type);
    }
}
