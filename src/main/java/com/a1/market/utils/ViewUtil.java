/*
 * Static helpers for common UI feedback: a custom toast, a result dialog, a loading dialog,
 * typeface setters and a check for CJK characters. The two dialogs are kept in static fields, so
 * at most one of each is tracked at a time. Each show call dismisses a predecessor that is still
 * showing before it creates a new one, and loadingClose releases the loading dialog.
 */
package com.a1.market.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.a1.market.view.LoadingDialog;
import com.a1.market.view.ToastDialog;
import com.fenrelia.amarket.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName ViewUtil
 */
public class ViewUtil {

    private static String TAG = "ViewUtil";
    /**
     * Holds only the dialog from the most recent loadingShow. It is null before the first show and
     * after loadingClose.
     */
    private static LoadingDialog mLoadingdialog = null;
    private static Dialog install_info;


    /**
     * 显示弹窗Toast
     */
    public static void showExitToast(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = null;
        // With a non-null parent, LayoutInflater attaches the layout to it and returns the parent
        // itself, which becomes the toast's view. With null it returns the layout's own root.
        layout = inflater.inflate(R.layout.exit_toast, parent);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }


    /**
     * state is unboxed, so a null value throws NullPointerException. The success and failure
     * counts are shown only when state is true, while the button state is set either way.
     */
    public static void toastDialog(Context context, Typeface sucTypeface, Typeface failTypeface, String countSuc, String countFail, Boolean state, Typeface cancelTypeface) {

        if (install_info != null && install_info.isShowing()) {
            install_info.dismiss();
            install_info = null;
        }

        install_info = new ToastDialog(context, R.style.toast_dialog);
        install_info.setCancelable(true);
        install_info.setCanceledOnTouchOutside(true);
        if (state) {
            ((ToastDialog) install_info).setShowFailMsg(countFail, failTypeface);
            ((ToastDialog) install_info).setShowSucMsg(countSuc, sucTypeface);
        }
        ((ToastDialog) install_info).setBtnState(state);
        install_info.show();
    }

    /**
     * Returns the last dialog made by toastDialog, which may already be dismissed. It is null
     * before the first call.
     */
    public static Dialog getToastDialog() {
        return install_info;
    }


    /**
     * 显示Loading对话框
     */
    public static void loadingShow(Context context) {
        // A non-null dialog that is no longer showing is replaced without being dismissed.
        if (mLoadingdialog != null && mLoadingdialog.isShowing()) {
            mLoadingdialog.dismiss();
            mLoadingdialog = null;
        }
        mLoadingdialog = new LoadingDialog(context, R.style.Exitdialog);
        mLoadingdialog.setCanceledOnTouchOutside(true);
        mLoadingdialog.setCancelable(true);
        mLoadingdialog.show();
    }

    /**
     * 关闭Loading
     */
    public static void loadingClose() {
        // cancel, unlike dismiss, also fires any cancel listener set on the dialog.
        if (mLoadingdialog != null) {
            mLoadingdialog.cancel();
            mLoadingdialog = null;
        }
    }

    /**
     * 设置中文字体
     *
     * @param v    具有字体属性的视图
     * @param type 字体类型
     */
    public static void setZHTypeFace(TextView v, Typeface type) {
        v.setTypeface(type);
    }

    /**
     * 设置英文字体
     */
    public static void setENTypeFace(TextView v, Typeface type) {
        v.setTypeface(type);
    }

    /**
     * 判断是否包含中文
     *
     * @return 包含中文返回true，不包含返回false
     */
    public static boolean isContainChinese(String str) {
        // Matches any single character from U+4E00 to U+9FA5, and find stops at the first one. So
        // "abc中" gives true and "abc" gives false. A null str throws NullPointerException.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }
}
