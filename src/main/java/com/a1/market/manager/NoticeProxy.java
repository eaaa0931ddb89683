/*
 * Shows or hides a scrolling notice view based on the results NoticeService delivers. A result
 * with status 1 makes the view visible, and any other status hides it. A positive duration
 * schedules a delayed hide message.
 */
package com.a1.market.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.a1.market.model.NoticeInfo;
import com.a1.market.service.NoticeService;
import com.a1.market.view.MovingTextView;

public class NoticeProxy {
	private MovingTextView textView;
	private NoticeService noticeService;
	public static final int STOP_SHOW_NOTICE = 1;
	/**
	 * The no-argument Handler uses the Looper of the thread that constructs this object, so that
	 * thread must have one.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOP_SHOW_NOTICE:
				textView.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	public NoticeProxy(MovingTextView textView) {
		this.textView = textView;
		this.noticeService = new NoticeService(new NoticeService.NoticeResultCallback() {
			@Override
			public void getResult(NoticeInfo noticeInfo) {
				if (1 == noticeInfo.getStatus()) {
					NoticeProxy.this.textView.setVisibility(View.VISIBLE);
					// A duration of 0 keeps the text up until a later result. A negative duration
					// shows the view without changing its text.
					if (0 == noticeInfo.getDuration()) {
						NoticeProxy.this.textView.setText(noticeInfo.getInfo());
					} else if (0 < noticeInfo.getDuration()) {
						NoticeProxy.this.textView.setText(noticeInfo.getInfo());
						// Clearing the pending hide keeps an older timer from cutting a newer
						// notice short. For example, a duration of 5 hides the view 5*1000L = 5000
						// ms later.
						handler.removeMessages(STOP_SHOW_NOTICE);
						handler.sendEmptyMessageDelayed(STOP_SHOW_NOTICE, noticeInfo.getDuration()*1000L);
					}
				} else {
					NoticeProxy.this.textView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void stopService() {
		noticeService.stopService();
	}
}
