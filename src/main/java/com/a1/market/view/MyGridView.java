/*
 * Passes both constructors to GridView and adds no behaviour; the two-argument one is the one
 * layout inflation uses.
 */
package com.a1.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView of the market's recommended apps.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
