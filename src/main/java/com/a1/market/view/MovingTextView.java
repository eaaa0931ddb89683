/*
 * Forces single-line marquee ellipsizing and reports itself as always focused, so the text scrolls
 * without real focus.
 */
package com.a1.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that keeps scrolling sideways (marquee) when it is too long, focused or not.
 */
public class MovingTextView extends TextView {

	public MovingTextView(Context context) {
		this(context, null);
	}

	public MovingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee only runs on a focused (or selected) TextView.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
