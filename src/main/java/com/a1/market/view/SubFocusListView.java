/*
 * A ListView that makes itself focusable and asks for focus in each constructor. Key handling is
 * left to ListView unchanged.
 */
package com.a1.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

/**
 * - 保证在视图可点击情况下 获取焦点
 */

public class SubFocusListView extends ListView {

    public SubFocusListView(Context context) {
        super(context);
        this.setFocusable(true);
        // Focusable is set before requestFocus because a view that is not focusable refuses the
        // request.
        this.requestFocus();
    }

    public SubFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
        this.requestFocus();
    }

    public SubFocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setFocusable(true);
        this.requestFocus();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
