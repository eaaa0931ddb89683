/*
 * Shows a short toast with the given text, using a view inflated from layout_toast_hint, with the
 * image set to resource id 0.
 */
package com.solrivo.boxframework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivo.boxframework.R;

public class CustomToast {
    /**
     * Both view fields are overwritten on every showToast call, so they only ever point at the
     * views of the latest toast.
     */
    private static TextView mTextView;
    private static ImageView mImageView;

    public static void showToast(Context context, String name) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast_hint, null);
        mTextView = (TextView) toastRoot.findViewById(R.id.message);
        mImageView = (ImageView) toastRoot.findViewById(R.id.imageView);
        mTextView.setText(name);
        mImageView.setImageResource(0);
        Toast toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Offsets the toast from the top by four fifths of the display height, e.g. 1080 * 4 / 5 =
        // 864 px on a 1080 px tall screen, which places it in the lower fifth.
        toast.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() * 4 / 5);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }
}
