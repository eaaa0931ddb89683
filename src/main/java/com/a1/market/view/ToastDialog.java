/*
 * A dialog that reports install results by showing success and failure counts, and that can also
 * post a short toast from any thread. The constructor inflates the layout, binds its text views
 * and styles the count views. Callers then fill in the text through the setters and pick a layout
 * with setBtnState. The static isShow flag is set and cleared by the dialog's onStart and onStop.
 */
package com.a1.market.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelia.amarket.R;

public class ToastDialog extends Dialog {
    public static boolean isShow = false;
    private TextView tv_fail_count;
    private TextView tv_success_count;
    private TextView tv_fail_hint;
    private TextView tv_success_hint;
   private LinearLayout ll_install_result;
    private TextView btnReInstall;
    private TextView tv_suc_result;
    public ToastDialog(Context context,int themeResId) {
        super(context,themeResId);
        // The font is loaded from the app's assets on every construction, and both count views
        // share it.
        Typeface faceEN = Typeface.createFromAsset(context.getAssets(), "fonts/myriad_roman.ttf");
        View loadingView = LayoutInflater.from(context).inflate(R.layout.pop_install_result, null);
        tv_fail_count = (TextView) loadingView.findViewById(R.id.tv_failed_count);
        tv_success_count =(TextView) loadingView.findViewById(R.id.tv_success_count);
        tv_fail_count.getPaint().setFakeBoldText(true);
        tv_success_count.getPaint().setFakeBoldText(true);
        tv_fail_count.setTypeface(faceEN);
        tv_success_count.setTypeface(faceEN);
        tv_success_hint=(TextView)loadingView.findViewById(R.id.tv_success_hint);
        tv_fail_hint=(TextView)loadingView.findViewById(R.id.tv_failed_hint);
        tv_suc_result=(TextView)loadingView.findViewById(R.id.tv_suc_result);
        ll_install_result=(LinearLayout)loadingView.findViewById(R.id.ll_install_result);
        btnReInstall=(TextView)loadingView.findViewById(R.id.btn_reinstall);
        // The dialog can be closed with back or by touching outside it; onStop then clears isShow.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(loadingView);
        // This runs 100 ms after construction, once the content view is set; it selects and
        // focuses the reinstall button and attaches a click handler that only logs.
        btnReInstall.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnReInstall.setSelected(true);
                btnReInstall.requestFocus();
                btnReInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击事件处理
                        Log.i("msg","onClick");
                    }
                });
            }
        }, 100);
        Window window = getWindow();
        // Marking the window not focusable means it does not take key input, so key events go to
        // the window behind the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Only the text is set; the typeface is not applied to the view.
     */
    public void setShowFailMsg(String msg, Typeface face){
        tv_fail_count.setText(msg);
    }
    public void setShowSucMsg(String msg, Typeface face){
        tv_success_count.setText(msg);
    }
    /**
     * Applies the typeface and fake bold to the two hint labels and the success-result label,
     * which the constructor leaves in the layout's default font.
     */
    public void setHintTypeface(Typeface faceEN){
        tv_fail_hint.getPaint().setFakeBoldText(true);
        tv_fail_hint.setTypeface(faceEN);
        tv_success_hint.getPaint().setFakeBoldText(true);
        tv_success_hint.setTypeface(faceEN);
        tv_suc_result.getPaint().setFakeBoldText(true);
        tv_suc_result.setTypeface(faceEN);
    }
    /**
     * Writes the same text into both count views, for example "0" into each.
     */
    public void setShowMsg(String msg){
        tv_fail_count.setText(msg);
        tv_success_count.setText(msg);
    }
    /**
     * Passing true shows the reinstall button and the counts panel and hides the success text.
     * Passing false reverses this; the button becomes INVISIBLE, so it keeps its space, while the
     * panel becomes GONE and takes no space.
     */
    public void setBtnState(boolean isTrue){
        if(isTrue){
            btnReInstall.setVisibility(View.VISIBLE);
            ll_install_result.setVisibility(View.VISIBLE);
            tv_suc_result.setVisibility(View.GONE);
        }else{
            tv_suc_result.setVisibility(View.VISIBLE);
            btnReInstall.setVisibility(View.INVISIBLE);
            ll_install_result.setVisibility(View.GONE);
        }
    }
    // Posts to the main looper so it can be called from any thread
    public static void showToast(final Context mContext, final String mContent){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(mContext, mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    // isShow is shared by every instance: true while one is showing, from show() until dismiss().
    @Override
    protected void onStart() {
        super.onStart();
        isShow = true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;
    }
    /**
     * Reads the shared flag, so it reports whether any instance is showing.
     */
    public static boolean isShow() {
        return isShow;
    }
}
