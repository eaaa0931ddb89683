/*
 * Wires the buttons of an already-shown cache prompt dialog. Confirming opens a second, clean-up
 * dialog on top and hands it this prompt's dialog, context, app list and activity; cancelling
 * dismisses the prompt. setDialog must be called once with a dialog whose content holds both
 * button ids. It stores the references that the shared click listener reads later and attaches
 * that listener.
 */
package com.solrivo.ontv.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.ontv.R;

import java.util.List;

public class PromptCacheDialog {

    private CustomDialog mDialog;
    private Context mContext;
    private List<AppInfo> mDatas;
    private Activity mActivity;

    /**
     * The four references are stored before initView runs because the click listener reads them
     * only later, when a button is pressed.
     */
    public void setDialog(CustomDialog dialog, Context context, List<AppInfo> datas, Activity activity) {
        this.mDialog = dialog;
        this.mContext = context;
        this.mDatas = datas;
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        Button confirm, cancel;
        RelativeLayout relativeLayout;
        relativeLayout = (RelativeLayout) mDialog.findViewById(R.id.relative_prompt_cache);
        confirm = (Button) mDialog.findViewById(R.id.btn_confirm_cache);
        cancel = (Button) mDialog.findViewById(R.id.btn_cancel_cache);

        confirm.setOnClickListener(mOnClickListener);
        cancel.setOnClickListener(mOnClickListener);
    }

    /**
     * A single listener serves both buttons and branches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The prompt is left open while the clean-up dialog is built and shown.
                case R.id.btn_confirm_cache:
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view = inflater.inflate(R.layout.dialog_clean_up, null);
                    CustomDialog dialog = CustomDialog.createAndShowDialog(mContext, R.style.App_Dialog, view);
                    CleanCacheDialog cleanCacheDialog = new CleanCacheDialog();
                    // The prompt dialog is passed along with the same app list and activity, so
                    // the clean-up dialog gets everything the prompt was given.
                    cleanCacheDialog.setDialog(dialog, mDialog, mContext, mDatas, mActivity);
                    break;
                case R.id.btn_cancel_cache:
                    mDialog.dismiss();
                    break;
            }
        }
    };
}
