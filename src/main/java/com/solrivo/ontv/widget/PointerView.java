/*
 * A page indicator laid out as a row or column of `Shape` marks, one per page. XML attributes
 * choose the mark kind, the orientation and two colors: `firstColor` for the current page and
 * `secondColor` for the rest. `updatePointerLen` rebuilds the marks with none highlighted.
 * `pointIndex` then selects a page directly, while `pointNext` and `pointPrev` move the single
 * highlighted mark by one, using each mark's tag as its position.
 */
package com.solrivo.ontv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrivo.ontv.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PointerView extends LinearLayout {
    private int mode, oriention;
    private int firstColor, secondColor;

    public PointerView(Context context) {
        this(context, null);
    }

    public PointerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Going through the theme with `defStyleAttr` lets style defaults fill attributes missing
        // from XML; any still missing leave their field at 0.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.pointer, defStyleAttr, 0);
        final int N = a.getIndexCount();

        // indices into R.styleable.pointer
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.pointer_mode)
                mode = a.getInt(attr, 0);
            else if (attr == R.styleable.pointer_array_order)
                oriention = a.getInt(attr, 0);
            else if (attr == R.styleable.pointer_color_first)
                firstColor = a.getInt(attr, 0);
            else if (attr == R.styleable.pointer_color_second)
                secondColor = a.getInt(attr, 0);
        }
        a.recycle();
        // Because `ORIENTION_VERTICAL` is 0, an unset order yields a vertical column; any other
        // value gives a horizontal row.
        if (oriention == Shape.ORIENTION_VERTICAL)
            super.setOrientation(VERTICAL);
        else
            super.setOrientation(HORIZONTAL);
    }

    /**
     * Each page holds `raw * v_raw` items, so `pager` is a ceiling division; for example, 25 items
     * at 3×4 = 12 per page gives 25/12 = 2, and the remainder 1 bumps it to 3 marks. Zero items
     * yields no marks, and a zero `raw` or `v_raw` throws `ArithmeticException`.
     */
    public void updatePointerLen(int intender_items, int raw, int v_raw) {
        // Clearing first keeps repeated calls from piling marks onto the previous set.
        removeAllViews();
        // number of pages, rounded up
        int pager = intender_items / (raw * v_raw);
        if (intender_items % (raw * v_raw) != 0)
            pager++;
        // Calls the private count-taking overload below, not `ViewGroup.addView(View)`.
        addView(pager);
    }

    private void addView(int len) {
        for (int i = 0; i < len; i++) {
            Shape shape = makeShape(i);
            // `super` is needed to reach the framework method, because the private overload shares
            // the name.
            super.addView(shape);
        }
    }

    private Shape makeShape(int i) {
        Shape shape;
        // A mode of exactly 2 picks `Circle`; any other value, including the unset 0, picks
        // `Rectangle`.
        if (mode == 2)
            shape = new Circle(this.getContext());
        else
            shape = new Rectangle(this.getContext());

        // Every new mark starts unhighlighted, so nothing is current until `pointIndex` or a move
        // selects one.
        shape.setSecondStyle(secondColor);

        // The tag holds the mark's position as an `Integer`, which the step methods read back to
        // find its neighbour.
        shape.setTag(i);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not density-scaled.
        params.setMargins(5, 5, 5, 5);
        shape.setLayoutParams(params);
        return shape;
    }

    public void pointPrev() {
        // Scans the marks from index 1 upward for the highlighted one and moves the highlight to
        // its left neighbour. Index 0 is filtered out, so `tag - 1` never drops below 0. If the
        // highlight is already at 0, or nothing is highlighted, nothing changes.
        Observable.range(0, getChildCount())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer i) {
                        return i != 0;
                    }
                })
                .map(new Func1<Integer, Shape>() {
                    @Override
                    public Shape call(Integer integer) {
                        return (Shape) getChildAt(integer);
                    }
                })
                .filter(new Func1<Shape, Boolean>() {
                    @Override
                    public Boolean call(Shape shape) {
                        return shape.isMainStyle();
                    }
                })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Shape>() {
                    @Override
                    public void call(Shape shape) {
                        shape.setSecondStyle(secondColor);

                        int next = ((Integer) shape.getTag()) - 1;
                        Shape nextImg = (Shape) getChildAt(next);
                        nextImg.setMainStyle(firstColor);
                    }
                });
    }

    /**
     * Highlights only the mark at `index` and resets all others; an out-of-range index, such as
     * -1, leaves every mark unhighlighted.
     */
    public void pointIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index) {
                Shape shape = (Shape) getChildAt(i);
                shape.setMainStyle(firstColor);
            } else {
                Shape shape = (Shape) getChildAt(i);
                shape.setSecondStyle(secondColor);
            }
        }
    }

    public void pointNext() {
        // Scans marks 0 through count-2 for the highlighted one and moves the highlight to its
        // right neighbour. The last index is filtered out so `tag + 1` stays in range, which means
        // a highlight on the last mark stays put.
        Observable.range(0, getChildCount())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return (integer + 1) < getChildCount();
                    }
                })
                .map(new Func1<Integer, Shape>() {
                    @Override
                    public Shape call(Integer pos) {
                        return (Shape) getChildAt(pos);
                    }
                })
                .filter(new Func1<Shape, Boolean>() {
                    @Override
                    public Boolean call(Shape shape) {
                        return shape.isMainStyle();
                    }
                })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Shape>() {
                    @Override
                    public void call(Shape img) {
                        img.setSecondStyle(secondColor);
                        int next = ((Integer) img.getTag()) + 1;
                        Shape nextImg = (Shape) getChildAt(next);
                        nextImg.setMainStyle(firstColor);
                    }
                });
    }
}
