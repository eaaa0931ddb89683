/*
 * Base for main screens built on GarteBexMainActivity: onCreate drops the title bar, lets the
 * subclass set its layout, binds views with ButterKnife and calls initData; logx writes debug
 * messages under the tag "way".
 */
package com.solrivo.boxframework.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import butterknife.ButterKnife;

import org.gartebex.applicationupdate.GarteBexMainActivity;

public abstract class BaseMainActivity extends GarteBexMainActivity {

    public static final String TAG = "way";
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so it comes ahead of any content the superclass may set,
        // since the feature can't be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = getApplication();
        setActivityView();
        ButterKnife.bind(this);
        initData();
    }

    public abstract void setActivityView();
    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void logx(String log) {
        Log.d(TAG, log);
    }
}
