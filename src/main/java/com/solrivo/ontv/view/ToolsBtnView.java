/*
 * A composite tile view that reads an image, title, text color, text size and sign drawable from
 * the `feng` XML attributes, then inflates `view_tools_item` and applies them to its children.
 * Unlike the image-setting variant, the two drawables are set as view backgrounds. The focus image
 * child is exposed to callers through `getFocusView`. Constructors must call `initAttrs` before
 * `initView`, since the latter consumes the fields the former sets.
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

public class ToolsBtnView extends RelativeLayout {

    private Drawable mImg;
    private String mTitle;
    private int color;
    private int textSize;
    private Drawable mSign;

    private View view;
    private ImageView mImgBg;
    private TextView mTxtTitle;
    private ImageView mImgSign;
    private ImageView mFocus;

    public ToolsBtnView(Context context) {
        this(context, null);
    }

    public ToolsBtnView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initAttrs(context, attr);
        initView(context);
    }

    public ToolsBtnView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initAttrs(context, attr);
        initView(context);
    }


    private void initAttrs(Context context, AttributeSet attr) {

        // Unset attributes are never visited, so their fields keep Java defaults: a null title or
        // drawable, a 0 (transparent) color and a 0 text size.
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
                // `COMPLEX_UNIT_PX` leaves 5 as 5 pixels, and the value is later applied in pixel
                // units.
                textSize = ta.getDimensionPixelSize(attrIndex, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics()));
            } else if (attrIndex == R.styleable.feng_sign) {
                mSign = ta.getDrawable(attrIndex);
            }
        }
        // Must follow the last read, since the array is handed back to a shared pool.
        ta.recycle();
    }

    public void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.view_tools_item, null);
        addView(view);
        // A null parent at inflation drops the root's layout params, so full-size `RelativeLayout`
        // params are attached here.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImgBg = (ImageView) findViewById(R.id.img_tools_bg);
        mTxtTitle = (TextView) findViewById(R.id.tv_tools_title);
        mImgSign = (ImageView) findViewById(R.id.img_tools_sign);
        // This child receives no drawable here; callers reach it through `getFocusView` to style
        // it themselves.
        mFocus = (ImageView) findViewById(R.id.img_focus);

        // As backgrounds, both drawables stretch to the child views' bounds, and a null value
        // clears the background.
        mImgBg.setBackground(mImg);
        mImgSign.setBackground(mSign);
        mTxtTitle.setText(mTitle);
        mTxtTitle.setTextColor(color);
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Returns the img_focus child.
     */
    public ImageView getFocusView(){
       return mFocus;
    }
}
