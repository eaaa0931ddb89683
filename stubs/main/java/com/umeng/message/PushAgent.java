// Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (a service that cannot be had
// here): plain stand-in. Enabling and disabling are only logged; it keeps the message handler the
// app sets, so a push can be handed to that handler (getMessageHandler().dealWithCustomMessage).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        Log.d(TAG, "enable");
    }

    public void disable() {
        Log.d(TAG, "disable");
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
