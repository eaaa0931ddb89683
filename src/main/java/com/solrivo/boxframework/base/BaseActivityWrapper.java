/*
 * Adds analytics session tracking and push registration to BaseMainActivity screens, and watches
 * the remote keys for a hidden digit sequence. onCreate turns on encrypted analytics and enables
 * push. onResume and onPause report the session to MobclickAgent, and onDestroy disables push
 * again. onKeyDown advances the sequence state in keyCode and keyCount and calls enterFactoryMode
 * once the last digit arrives.
 */
package com.solrivo.boxframework.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solrivo.boxframework.service.HelloService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public abstract class BaseActivityWrapper extends BaseMainActivity {
    private int keyCode;
    /**
     * Number of digits matched so far, from 0 to 4; it drops back to 0 only when the full sequence
     * completes.
     */
    private int keyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsConfig.enableEncrypt(true);
        enableUmengPush();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disableUmengPush();
    }

    private void enableUmengPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        pushAgent.onAppStart();
        // The registration id is only written to the debug log here.
        String device_token = UmengRegistrar.getRegistrationId(this);
        logx("A1 launcher device token is " + device_token);
    }

    public void disableUmengPush() {
        PushAgent.getInstance(this).disable();
    }

    // Tracks the key sequence 1-0-0-8-6; keyCode holds the last matched digit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that don't fit the expected next digit neither advance nor reset the state.
        // Pressing 1, 5, 0, 0, 8, 6 still triggers, while 1, 0, 6 leaves keyCount at 2, waiting
        // for another 0. Trace for 1, 0, 0, 8, 6: the count goes 1, 2, 3, 4, then the 6 resets
        // both fields and calls enterFactoryMode.
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
                if (keyCount == 0) {
                    this.keyCode = 1;
                    keyCount++;
                }
                break;
            case KeyEvent.KEYCODE_0:
                if (this.keyCode == 1 && keyCount == 1) {
                    this.keyCode = 0;
                    keyCount++;
                } else if (this.keyCode == 0 && keyCount == 2) {
                    this.keyCode = 0;
                    keyCount++;
                }
                break;
            case KeyEvent.KEYCODE_8:
                if (this.keyCode == 0 && keyCount == 3) {
                    this.keyCode = 8;
                    keyCount++;
                }
                break;
            case KeyEvent.KEYCODE_6:
                if (this.keyCode == 8 && keyCount == 4) {
                    this.keyCode = 0;
                    keyCount = 0;
                    enterFactoryMode();
                }
                break;
            // Back is consumed, so this screen can't be left with the back key; every other key,
            // matched or not, still reaches the superclass.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls resetSystem(1) on the HelloService instance and then closes this activity.
     */
    public void enterFactoryMode() {
        HelloService.getInstance().resetSystem(1);
        finish();
    }

}
