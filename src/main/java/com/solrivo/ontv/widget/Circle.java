/*
 * Draws a circle with Shape's paint inside a fixed square box that it always measures to.
 */
package com.solrivo.ontv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class Circle extends Shape {
    /**
     * The size is fixed at a 10 px diameter, regardless of measure specs.
     */
    private int diameter = 10;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Circle(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = diameter / 2f;
        // The centre coordinates and the radius are all diameter / 2, so with 10 the circle at (5,
        // 5) with radius 5 touches all four edges of the box.
        canvas.drawCircle(r, r, r, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // There is no super call; setMeasuredDimension alone satisfies onMeasure's contract.
        setMeasuredDimension(diameter, diameter);
    }
}
