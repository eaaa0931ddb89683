/*
 * Fills an already shown dialog with a one-button hint whose text depends on a type code, and
 * dismisses the dialog after the button's callback runs. setOnClickListener must be called before
 * setDialog, because the button handler is wired only if a listener exists at that moment.
 */
package com.solrivo.ontv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.boxframework.constant.Constant;
import com.solrivo.ontv.R;

/**
 * <p>
 * 描述：默认应用选择提示
 */

public class DefaultAppHintDialog {
    private CustomDialog mDialog;
    private Context mContext;
    private Button mBtnDefaultOk;
    private TextView mTxtDefaultHint;
    private int mType ;

    public void setDialog(CustomDialog dialog, Context context,int type) {
        this.mDialog = dialog;
        mContext = context;
        mType = type;
        initView();
    }

    private void initView() {
        RelativeLayout layout = (RelativeLayout) mDialog.findViewById(R.id.relative_default_app);
        mTxtDefaultHint = (TextView) mDialog.findViewById(R.id.txt_default_hint);
        mBtnDefaultOk = (Button) mDialog.findViewById(R.id.btn_default_ok);
        // Focus goes to the button so the D-pad confirm key presses it directly.
        mBtnDefaultOk.requestFocus();
        // Any type other than Constant.TYPE_NO_DEFAULT shows the not-installed hint.
        if (mType == Constant.TYPE_NO_DEFAULT){
            mTxtDefaultHint.setText(mContext.getResources().getString(R.string.hint_default_is_not_set_app));
        }else {
            mTxtDefaultHint.setText(mContext.getResources().getString(R.string.hint_not_installed_app));
        }
        // Without a listener the button gets no handler, and pressing it leaves the dialog open.
        if (mOnClickListener != null){
            mBtnDefaultOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the dismiss, so it can still use the dialog.
                    mOnClickListener.onClick(v);
                    mDialog.dismiss();
                }
            });
        }
    }
    private OnClickListener mOnClickListener;
    public interface OnClickListener{
        void onClick(View view);
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }
}
