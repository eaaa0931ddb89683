/*
 * An abstract base for indicator marks that share one anti-aliased fill paint. Switching between
 * the main and second style sets the paint color and the `isFocus` flag together, so `isMainStyle`
 * reports which style was applied last. Subclasses draw with `paint`.
 */
package com.solrivo.ontv.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class Shape extends View {
    protected Paint paint = new Paint();
    protected boolean isFocus;

    public static final int circle = 1;
    public static final int rectangle = 2;

    public static final int ORIENTION_VERTICAL = 0;
    public static final int ORIENTION_HORIZONAL = 1;


    public Shape(Context context) {
        this(context, null);
    }

    public Shape(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public Shape setMainStyle(int firstColor) {
        isFocus = true;
        paint.setColor(firstColor);
        // `postInvalidate` schedules a redraw and may be called off the UI thread; the new color
        // shows on the next draw.
        postInvalidate();
        return this;
    }

    public Shape setSecondStyle(int secondColor) {
        isFocus = false;
        paint.setColor(secondColor);
        postInvalidate();
        return this;
    }

    public boolean isMainStyle() {
        return isFocus;
    }
}
