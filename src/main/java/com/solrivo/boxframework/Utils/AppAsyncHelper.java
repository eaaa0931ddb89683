/*
 * getUserApp and getAllApp each wrap the matching ApkUtils call in a Callable and pass it to load.
 * load runs the call once on RxJava's io scheduler and delivers the resulting list on the Android
 * main thread.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.util.Log;

import com.solrivo.boxframework.callback.Callback;
import com.solrivo.boxframework.model.AppInfo;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * ApkUtils' app lists built on an io thread and handed to the callback on the main thread. A
 * failure is only logged; the callback is then not called.
 */
public class AppAsyncHelper {

    public static void getUserApp(final Context context, Callback<List<AppInfo>> callback) {
        // The Callable captures context and uses it on the io thread.
        load(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() {
                return ApkUtils.getUserApp(context);
            }
        }, callback);
    }

    public static void getAllApp(final Context context, Callback<List<AppInfo>> callback) {
        load(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() {
                return ApkUtils.getAllApp(context);
            }
        }, callback);
    }

    private static void load(Callable<List<AppInfo>> list, final Callback<List<AppInfo>> callback) {
        // fromCallable defers the call until subscribe, so the work starts here and runs once for
        // each call to load.
        Observable.fromCallable(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AppInfo>>() {
                    @Override
                    public void call(List<AppInfo> appInfos) {
                        // Runs on the main thread because of observeOn, so the callback may touch
                        // views.
                        callback.onSuccess(appInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception from the ApkUtils call ends here, so a caller waiting for
                        // onSuccess gets nothing.
                        Log.e("AppAsyncHelper", "loading the app list failed", throwable);
                    }
                });
    }
}
