/*
 * A dialog showing a spinning image and an optional text line, used while work is in progress.
 */
package com.a1.market.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelia.amarket.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {
	private TextView tv_loading;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		ImageView iv_loading = (ImageView) view
				.findViewById(R.id.live_loading_img);
		tv_loading = (TextView) view.findViewById(R.id.tv_loading);

		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate);
		iv_loading.startAnimation(animation);
		setContentView(view);
		// FLAG_NOT_FOCUSABLE keeps the dialog window from taking key focus, so key input keeps
		// going to the window beneath it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

	}

	public void setLoadingMsg(int resId) {
		this.tv_loading.setText(resId);
	}

	public void setLoadingMsg(String msg) {
		this.tv_loading.setText(msg);
	}

	/**
	 * Hides the text and frees its space, leaving only the spinning image.
	 */
	public void setMsgGone() {
		this.tv_loading.setVisibility(View.GONE);
	}
}
