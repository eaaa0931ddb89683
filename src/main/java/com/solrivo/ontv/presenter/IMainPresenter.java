/*
 * Lists the main-screen actions that MainPresenter carries out; three of them take the Activity
 * hosting the resulting dialogs.
 */
package com.solrivo.ontv.presenter;

import android.app.Activity;

import com.solrivo.boxframework.model.AppInfo;

import java.util.List;

public interface IMainPresenter {
    void enterFilmZone(Activity activity);
    void enterMyApp(Activity activity);
    void enterMarket();
    void enterSysUpdata();
    void enterFileManager();
    void promptForCache(List<AppInfo> mDatas, Activity activity);
    void enterSetting();
    void enterBrowser();
}
