/*
 * Base for full-screen activities without a title bar. onCreate sets up the window, lets the
 * subclass set its layout, binds views with ButterKnife and then calls initData; onDestroy unbinds
 * them.
 */
package com.solrivo.boxframework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content view is set, and setActivityView
        // sets one, so this call must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Holds the Application context, not the activity.
        mContext = getApplication();
        setActivityView();
        // Binding must follow setActivityView because the annotated views exist only after the
        // layout is inflated; initData runs after it so it can use them.
        ButterKnife.bind(this);
        initData();
    }


    public abstract void setActivityView();
    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // TAB key events are consumed here and never reach the views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
