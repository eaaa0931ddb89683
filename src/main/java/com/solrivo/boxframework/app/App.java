/*
 * Application subclass holding static handles that other code reads globally, such as the
 * application instance and an in-memory push message list; onCreate sets up push handling and the
 * database when the process starts.
 */
package com.solrivo.boxframework.app;

import android.app.Application;
import com.android.volley.RequestQueue;

import com.solrivo.boxframework.db.DbHelper;
import com.solrivo.boxframework.model.PushMessage;
import com.solrivo.boxframework.umeng.UmengPushHandler;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static RequestQueue queue;
    private static Application app;
    /**
     * Null until onCreate runs and recreated empty at every process start, so its messages exist
     * only in memory.
     */
    public static List<PushMessage> messageList;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        UmengPushHandler.initUmengPushHandler(this);
        DbHelper.initDb(this);
        messageList = new ArrayList<>();
    }

    public static RequestQueue getQueue() {
        return queue;
    }

    public static Application getApp() {
        return app;
    }
}
