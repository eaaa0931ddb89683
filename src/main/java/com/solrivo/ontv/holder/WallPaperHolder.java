/*
 * Holds one wallpaper grid item's image and the marker view shown on the chosen item, bound by
 * ButterKnife.
 */
package com.solrivo.ontv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivo.ontv.R;

public class WallPaperHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.img_wallpaper_item)
    public ImageView mImgItem;

    @Bind(R.id.img_pitch_on)
    public ImageView mImgPitchOn;

    /**
     * Fields are bound in the constructor, before the holder is used.
     */
    public WallPaperHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
