/*
 * Opens the named private preferences file once in the constructor, then reads or writes single
 * values through it.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file, named by the caller.
 */
public class SPUtils {
    private SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * An unset key gives "", never null.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes to storage before returning; its success result is dropped.
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        // defValue comes back when the key is unset.
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // Each put opens its own editor and commits at once, so values are never batched.
        sp.edit().putInt(key, value).commit();
    }
}
