/*
 * Keeps one boolean first-boot flag in a private preferences file. Both methods use the same file
 * and key, so isFirstBoot reads what recordBootState last wrote.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstCheckTool {

    public static boolean isFirstBoot(Context context) {
        SharedPreferences p = context.getSharedPreferences("isFirstBoot",
                Context.MODE_PRIVATE);
        // Returns true until recordBootState has stored a value.
        return p.getBoolean("isFirstBoot", true);
    }

    public static void recordBootState(Context mContext, boolean value) {
        SharedPreferences p = mContext.getSharedPreferences("isFirstBoot",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("isFirstBoot", value);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }
}
