/*
 * A fixed-size indicator mark: a filled, rounded bar 6 pixels wide and 20 tall, colored by the
 * inherited paint from `Shape`.
 */
package com.solrivo.ontv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class Rectangle extends Shape {
    private  int len_h=20;
    private  int len_v=6;
    public Rectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rectangle(Context context) {
        this(context, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rect = new RectF();
        rect.left=0;
        rect.top = 0;
        // Width comes from `len_v` (6) and height from `len_h` (20), giving a vertical bar with
        // 3-pixel corner radii.
        rect.right = len_v;
        rect.bottom = len_h;
        canvas.drawRoundRect(rect, 3, 3, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports 6×20 raw pixels, matching the
        // drawn rectangle.
        setMeasuredDimension(len_v, len_h);
    }
}
