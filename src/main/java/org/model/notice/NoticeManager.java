/*
 * Drives one or two TextViews from a NoteService it creates. Its Handler receives MSG_SHOW_NOTICE,
 * fills the views with the channel notice or else the system notice, and schedules runnable to
 * post MSG_HIDE_NOTICE after the notice's duration. Hiding uses tvHideMode, which is set through
 * setTvHidMode, and CloseNotice stops the service.
 */
package org.model.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.model.utils.Logger;
import org.model.utils.SwlNoticeManager;

public class NoticeManager {
	public final static String TAG = "NoticeManager";

	private int tvHideMode = View.INVISIBLE;

	// 通知公告
	NoteService notice = null;

	private long time;

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds this object. Messages sent from NoteService's timer thread are handled on that
	 * thread, where the views can be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NoteService.MSG_SHOW_NOTICE:
				if (notice != null && notice.hasSystemNote()) {

					if (tv_notice != null) {
						tv_notice.setVisibility(View.VISIBLE);
					}
					if (mLiveTextView != null) {
						mLiveTextView.setVisibility(View.VISIBLE);
					}

					if (notice.hasChannelNote()) {// 如果此频道要弹出公告
						NoteInner inner = notice.getChannelNote();
						if (inner != null && !inner.getInfo().equals("")) {
							if (tv_notice != null) {
								tv_notice.setText(inner.getInfo());
							}
							if (mLiveTextView != null) {
								mLiveTextView.setText(inner.getInfo());
							}
							// time is a field, so when a later notice is hidden instead of shown,
							// the last duration is reused for the hide timer.
							time = inner.getDuration();
						} else {// 频道公告为空则隐藏
							if (tv_notice != null) {
								tv_notice.setVisibility(tvHideMode);
							}
							if (mLiveTextView != null) {
								mLiveTextView.setVisibility(tvHideMode);
							}
						}
					} else {
						if (mLiveTextView != null) {
							mLiveTextView.setVisibility(tvHideMode);
						}
						if (!notice.getSystemNote().getInfo().equals("")) {// 如果不是频道公告，有系统公告则显示系统公告
							Logger.d(TAG, "显示公告");
							if (tv_notice != null) {
								tv_notice.setText(notice.getSystemNote().getInfo()); // 系统公告
							}
							time = notice.getSystemNote().getDuration();
						} else {// 将其隐藏
							if (tv_notice != null) {
								tv_notice.setVisibility(tvHideMode);
							}
						}
					}
					// Removing the pending callback first keeps only the newest hide queued; a
					// duration of 15 hides the views 15,000 ms later.
					if (time > 0) {
						mHandler.removeCallbacks(runnable);
						mHandler.postDelayed(runnable, time * 1000);
					}
				} else {
					if (tv_notice != null) {
						tv_notice.setVisibility(tvHideMode);
					}
					if (mLiveTextView != null) {
						mLiveTextView.setVisibility(tvHideMode);
					}
				}
				break;
			case NoteService.MSG_HIDE_NOTICE:
				if (tv_notice != null) {
					tv_notice.setVisibility(tvHideMode);
				}
				if (mLiveTextView != null) {
					mLiveTextView.setVisibility(tvHideMode);
				}
				break;
			}
		};
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The catch covers a run that happens after CloseNotice has set mHandler to null.
			try {
				Message msMessage = mHandler.obtainMessage(NoteService.MSG_HIDE_NOTICE);
				mHandler.sendMessage(msMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private TextView tv_notice;
	private TextView mLiveTextView;

	public NoticeManager(Context context, TextView textView, String mPackageName, int mAppVerCode,
			TextView mTVLive) {
		SwlNoticeManager.setManifestData(context);
		tv_notice = textView;
		mLiveTextView = mTVLive;
		
		// -1 is not positive, so the service keeps its 20-minute default period.
		notice = new NoteService(-1, mPackageName, mAppVerCode, mHandler);
	}

	public void CheckChannelNotice(String ChannelName) {
		if (notice != null)
			notice.CheckChannelNote(ChannelName);
	}

	public void CloseNotice() {
		if (notice != null) {
			notice.NoticeClose();
			notice = null;
			mHandler = null;
		}
	}

	public void setTvHidMode(int hidMode) {

		// Any other value keeps the current mode, and passing VISIBLE makes hiding leave the views
		// shown.
		if (hidMode == View.INVISIBLE || hidMode == View.GONE || hidMode == View.VISIBLE) {
			this.tvHideMode = hidMode;
		} else {
			Logger.d(TAG, "tvHideMode user default !!");
		}
	}
}
