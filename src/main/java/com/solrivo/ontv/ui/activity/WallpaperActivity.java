/*
 * Shows a three-column grid of wallpaper images, marks the chosen one and applies a clicked image
 * as the background of the screen's root layout. The chosen index is saved in shared preferences
 * under WALLPAPER_NUM and read back to place the marker when the screen opens. preImageView
 * carries the currently visible marker between the startup runnable and the click listener, so the
 * old marker can be hidden when a new one is shown.
 */
package com.solrivo.ontv.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.solrivo.boxframework.Utils.AnimateUtil;
import com.solrivo.boxframework.Utils.SPUtils;
import com.solrivo.boxframework.base.BaseActivity;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.ontv.R;
import com.solrivo.ontv.adapter.WallPaperAdapter;

public class WallpaperActivity extends BaseActivity {

    @Bind(R.id.recyclerView_wallpager)
    RecyclerView mRecyclerView;
    @Bind(R.id.linear_wallpaper_bg)
    LinearLayout mLinearBg;

    private WallPaperAdapter mAdapter;
    /**
     * Adapter positions index this array directly, and the saved preference value is a position in
     * it.
     */
    private Integer[] mImageInteger = new Integer[]{R.drawable.bg_6, R.drawable.bg_6,
            R.drawable.bg_6, R.drawable.bg_6, R.drawable.bg_6, R.drawable.bg_6};

    /**
     * The marker made visible most recently; it is null until the startup runnable or a click sets
     * it.
     */
    private ImageView preImageView;

    @Override
    public void setActivityView() {
        setContentView(R.layout.activity_wallpaper);
    }

    @Override
    public void initData() {
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new WallPaperAdapter(mContext, mImageInteger);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(false);

        // Posting defers the lookup until the grid has been laid out, so a holder exists for the
        // saved position.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                SPUtils spUtils = new SPUtils(mContext, Constant.SP_KING_BOX);
                // A missing value reads as -1 and falls back to the first wallpaper, position 0.
                int pos = spUtils.getInt(Constant.WALLPAPER_NUM, -1);
                if (pos == -1) {
                    pos = 0;
                }
                ImageView iv = (ImageView) mRecyclerView.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.img_pitch_on);
                iv.setVisibility(View.VISIBLE);
                preImageView = iv;
            }
        });

        mAdapter.setOnItemClickLitener(new WallPaperAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the drawable array, so position 2 applies
                // mImageInteger[2] and saves 2.
                int image = mImageInteger[position];
                setBackground(image, position);
                // The old marker is hidden first. Clicking the same item again hides its marker
                // and then shows it again through the same view.
                if (preImageView != null) {
                    preImageView.setVisibility(View.INVISIBLE);
                }
                ImageView iv = (ImageView) mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_pitch_on);
                preImageView = iv;
                iv.setVisibility(View.VISIBLE);
            }
        });

        mAdapter.setOnFocusChangeListener(new WallPaperAdapter.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus, int position) {
                if (hasFocus) {
                    // A focused item grows to 1.15 times its size and returns to normal on focus
                    // loss, with the same factor used both ways.
                    AnimateUtil.scale(v, 1.15f);
                } else {
                    AnimateUtil.scaleBack(v, 1.15f);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Applies the image and stores its position, so the next start of the screen marks this item.
     */
    private void setBackground(int image, int position) {
        mLinearBg.setBackgroundResource(image);
        SPUtils spUtils = new SPUtils(mContext, Constant.SP_KING_BOX);
        spUtils.putInt(Constant.WALLPAPER_NUM, position);
    }
}
