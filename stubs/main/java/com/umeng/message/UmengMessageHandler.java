// Stand-in for com.umeng.message.UmengMessageHandler of the Umeng push SDK (a service that cannot
// be had here): the handler the app subclasses; the base behaviour only logs the message.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.d("UmengMessageHandler", "custom message " + msg.custom + " " + msg.extra);
    }
}
