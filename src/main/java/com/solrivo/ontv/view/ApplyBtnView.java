/*
 * A composite button view that reads an image, title, text color, text size and sign drawable from
 * the `feng` XML attributes. It then inflates `view_apply_item` and pushes those values into the
 * image and text children. Both attribute-taking constructors run `initAttrs` before `initView`,
 * because `initView` reads the fields that `initAttrs` fills.
 */
package com.solrivo.ontv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrivo.ontv.R;

public class ApplyBtnView extends RelativeLayout {


    private Drawable mImg;
    private String mTitle;
    private int color;
    private int textSize;
    private Drawable mSign;

    private View view;
    private ImageView mImgBg;
    private TextView mTxtTitle;
    private ImageView mImgSign;

    public ApplyBtnView(Context context) {
        this(context, null);
    }

    public ApplyBtnView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initAttrs(context, attr);
        initView(context);
    }

    public ApplyBtnView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initAttrs(context, attr);
        initView(context);
    }

    private void initSelf() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void initAttrs(Context context, AttributeSet attr) {

        // Only attributes actually set in XML are visited by the loop below; any left out keep
        // Java defaults, so the title and drawables stay null, the color stays 0 (fully
        // transparent) and the text size stays 0.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.feng);
        int indexCount = ta.getIndexCount();

        // indices into R.styleable.feng
        for (int itr = 0; itr < indexCount; itr++) {
            int attrIndex = ta.getIndex(itr);
            if (attrIndex == R.styleable.feng_img) {
                mImg = ta.getDrawable(attrIndex);
            } else if (attrIndex == R.styleable.feng_text) {
                mTitle = ta.getString(attrIndex);
            } else if (attrIndex == R.styleable.feng_text_color) {
                color = ta.getColor(attrIndex, Color.BLACK);
            } else if (attrIndex == R.styleable.feng_text_size) {
                // `COMPLEX_UNIT_PX` returns its input unchanged, so the fallback is exactly 5
                // pixels; the result is stored as pixels for `setTextSize` below.
                textSize = ta.getDimensionPixelSize(attrIndex, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics()));
            } else if (attrIndex == R.styleable.feng_sign) {
                mSign = ta.getDrawable(attrIndex);
            }
        }
        // Returns the `TypedArray` to the framework pool, so it must come after the last read.
        ta.recycle();
    }

    public void initView(Context context) {
        // Inflating with a null parent ignores the layout root's own layout params, which is why
        // `MATCH_PARENT` params are set explicitly after `addView`.
        view = LayoutInflater.from(context).inflate(R.layout.view_apply_item, null);
        addView(view);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // These lookups search this view's hierarchy, so they only succeed after the inflated
        // layout has been added.
        mImgBg = (ImageView) findViewById(R.id.img_bg);
        mTxtTitle = (TextView) findViewById(R.id.tv_title);
        mImgSign = (ImageView) findViewById(R.id.img_sign);

        mImgBg.setImageDrawable(mImg);
        mImgSign.setImageDrawable(mSign);
        mTxtTitle.setText(mTitle);
        mTxtTitle.setTextColor(color);
        // Pixel units match how `textSize` was read, so no further density scaling is applied.
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


}
