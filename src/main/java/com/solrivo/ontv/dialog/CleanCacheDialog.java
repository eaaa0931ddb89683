/*
 * Starts a cache clear for the given apps and shows a loading animation and a progress bar in an
 * already shown dialog. The progress is timed, not measured: a worker thread advances a counter by
 * one every 50 ms and posts each value to a Handler, which updates the bar and text. At 100 the
 * hint switches to the finish text, the previous dialog is dismissed, and this dialog closes about
 * a second later. Dismissing this dialog also dismisses the previous one and stops the animation.
 */
package com.solrivo.ontv.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.boxframework.Utils.ApkUtils;
import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.ontv.R;

import java.util.List;

/**
 * <p>
 * 描述：清理缓存dialog，显示清理进度
 */
public class CleanCacheDialog {

    private CustomDialog mDialog;
    private CustomDialog mOldDialog;
    private Context mContext;
    private Activity mActivity;
    private List<AppInfo> mDatas;
    private ImageView mImgLoading;
    private ProgressBar mPbProgressbar;
    private AnimationDrawable loadingAnimation;
    private static int FLAG_PROGRESSBAR = 0x0111;
    int progressStatus = 0;
    /**
     * One slot per progress step; hasData runs from 0 to 100 and the worker stops once it reaches
     * 100, so writes never pass index 99.
     */
    private int[] data = new int[100];
    private TextView mTxtPb;
    private TextView mTxtHint;
    int hasData = 0;

    /**
     * Must be called on a thread with a Looper, normally the main thread, because the Handler is
     * created there and its callbacks update views.
     */
    public void setDialog(CustomDialog dialog, CustomDialog oldDialog, Context context, List<AppInfo> datas, Activity activity) {
        this.mDialog = dialog;
        this.mOldDialog = oldDialog;
        mContext = context;
        mDatas = datas;
        mActivity = activity;
        initView();
    }

    private void initView() {
        RelativeLayout layout = (RelativeLayout) mDialog.findViewById(R.id.relative_clean_up);
        mImgLoading = (ImageView) mDialog.findViewById(R.id.img_loading);
        mPbProgressbar = (ProgressBar) mDialog.findViewById(R.id.pb_progressbar);
        mTxtPb = (TextView) mDialog.findViewById(R.id.txt_pb);
        mTxtHint = (TextView) mDialog.findViewById(R.id.txt_hint);
        // Cache clearing is started before the progress display, and its outcome does not feed the
        // progress value.
        ApkUtils.clearAllCache(mDatas, mActivity);
        showLoading(mImgLoading);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mOldDialog.dismiss();
                loadingAnimation.stop();
            }
        });
        // Bound to the calling thread's Looper, so handleMessage runs there although the messages
        // come from the worker thread.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == FLAG_PROGRESSBAR) {
                    mPbProgressbar.setProgress(msg.arg1);
                    mTxtPb.setText(msg.arg1 + "%");
                    // Only the final step finishes the dialog; after 37 steps, for example, the
                    // bar sits at 37 and the text reads "37%".
                    if (msg.arg1 == 100) {
                        loadingAnimation.stop();
                        mImgLoading.setVisibility(View.INVISIBLE);
                        mOldDialog.dismiss();
                        mTxtHint.setText(mContext.getResources().getString(R.string.clean_finish));
                        // Sleeps off the UI thread so the finish text stays visible for about one
                        // second before the dismiss.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(1000);
                                    mDialog.dismiss();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            }

        };
        new Thread() {
            public void run() {
                // 100 iterations at about 50 ms each, so the bar fills in roughly five seconds.
                while (progressStatus < 100) {
                    progressStatus = doWork();
                    Message m = new Message();
                    m.what = FLAG_PROGRESSBAR;
                    m.arg1 = progressStatus;
                    handler.sendMessage(m);
                }
            }
        }.start();
    }

    /**
     * Advances hasData by one and returns it, so successive calls yield 1, 2, ..., 100; the 50 ms
     * sleep sets the pace.
     */
    private int doWork() {
        data[hasData++] = (int) (Math.random() * 100);
        try {
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return hasData;
    }

    private void showLoading(ImageView mImgLoading) {
        mImgLoading.setImageResource(R.drawable.play_dialog_loading);
        loadingAnimation = (AnimationDrawable) mImgLoading.getDrawable();
        loadingAnimation.start();
    }
}
