/*
 * A row of tinted star images whose number is set by setStarNum. Each call rebuilds the row from
 * scratch.
 */
package com.a1.market.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrelia.amarket.R;

public class RatingStarBar extends LinearLayout  {

    public RatingStarBar(Context context) {
        super(context, null);
    }

    public RatingStarBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Only this constructor sets the orientation. The other two call LinearLayout directly, whose
     * default is already horizontal unless the XML sets it otherwise.
     */
    public RatingStarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public void setStarNum(int starNum) {
        // Old stars are removed first, so repeated calls replace the row rather than add to it. A
        // count of zero or less leaves the bar empty.
        removeAllViews();
        for (int i = 0; i < starNum; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(getDrawable());
            // The size is 20 by 20 in raw pixels, not scaled for screen density.
            LayoutParams params = new LayoutParams(20, 20);
            imageView.setLayoutParams(params);
            addView(imageView);
        }
    }

    private Drawable getDrawable() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.star);
        // SRC_IN takes the star's shape from its alpha and paints that shape in the given color.
        drawable.setColorFilter(Color.parseColor("#ffba00"), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
