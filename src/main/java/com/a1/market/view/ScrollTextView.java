/*
 * A TextView that starts scrolling ten seconds after each setText when its text has more lines
 * than fit. It moves the text up one pixel every 100 ms, jumps back to the top once past the last
 * line, and waits before starting over. Scrolling runs on a Handler bound to the creating thread
 * and stops when the view is detached.
 */
package com.a1.market.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {

	Handler mHandler = new Handler();
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			// For example, height 100 and line height 20 give 5 visible lines. With 8 lines, disy
			// is 160, so the text scrolls 160 steps of 100 ms, then resets to the top and waits 2
			// s. Text that fits ends the loop until the next setText.
			int offset = ScrollTextView.this.getHeight();
			int scry = ScrollTextView.this.getScrollY();
			int lineh = ScrollTextView.this.getLineHeight();
			int lcount = ScrollTextView.this.getLineCount();

			double pageCount = Math.floor(offset / lineh);
			if (lcount <=  pageCount  )
				return;
			// disy is the full text height, so scrolling continues until the last line has moved
			// off the top.
			int disy = lcount * lineh;

			if (scry >= disy) {
				ScrollTextView.this.scrollTo(0, 0);
				mHandler.postDelayed(this, 2000);
			} else {
				ScrollTextView.this.scrollBy(0, 1);
				mHandler.postDelayed(this, 100);
			}
		}

	};

	public ScrollTextView(Context context) {
		this(context, null);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Every text change restarts scrolling from the top.
		startScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the pending step stops the loop for a detached view.
		mHandler.removeCallbacks(mRunnable);
	}

	private void startScroll() {
		initSrcoll();
		scrollTo(0, 0);
		// Dropping the pending run first keeps repeated setText calls from stacking several loops.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 10000);
	}
	
	/**
	 * setText can run inside TextView's own constructor before this class's field initializers,
	 * while mHandler and mRunnable are still null; this creates them for that case. The field
	 * initializers then replace both, so the runnable made here stops at its first run.
	 */
	private void initSrcoll(){
		if (mHandler == null)
			mHandler = new Handler();

		if (mRunnable == null)
			mRunnable = new Runnable() {

				@Override
				public void run() {
					if (this != mRunnable)
						return;
					int offset = ScrollTextView.this.getHeight()
							- ScrollTextView.this.getPaddingBottom()
							- ScrollTextView.this.getPaddingTop();
					int scry = ScrollTextView.this.getScrollY();
					int lineh = ScrollTextView.this.getLineHeight();
					int lcount = ScrollTextView.this.getLineCount();

					double pageCount = Math.floor(offset / lineh);
					if (lcount <= pageCount )
						return;

					int disy = lcount * lineh;

					if (scry >= disy) {
						ScrollTextView.this.scrollTo(0, 0);
						mHandler.postDelayed(this, 3000);
					} else {
						ScrollTextView.this.scrollBy(0, 1);
						mHandler.postDelayed(this, 100);
					}
				}
			};
	}
}
