/*
 * Small UI helpers: a null-or-empty check for app lists, and a toast that shows a string resource
 * inside the custom layout_toast view, centred vertically on screen.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.model.AppInfo;

import java.util.List;

public class Utils {
    /**
     * The context argument is not used; the result is true only when the list is non-null and
     * holds at least one entry.
     */
    public static boolean hasData(Context context, List<AppInfo> appinfos) {
        if (appinfos == null || appinfos.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * duration goes straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG; textResId must name a string resource or getString throws.
     */
    public static void makeCustomToast(Context context, int textResId, int duration) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_toast, null);
        TextView structureTextInfo = (TextView) layout.findViewById(R.id.toasttext);
        String notice = context.getString(textResId);
        structureTextInfo.setText(notice);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
