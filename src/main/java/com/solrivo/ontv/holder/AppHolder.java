/*
 * Holds the views of one app list item (icon, name, selection marker and an item image), filled in
 * by ButterKnife from the item view.
 */
package com.solrivo.ontv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivo.ontv.R;

public class AppHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.img_app_icon)
    public ImageView icon;
    @Bind(R.id.tv_app_name)
    public TextView name;
    @Bind(R.id.img_selection)
    public ImageView selection;
    @Bind(R.id.img_list_item)
    public ImageView mImgListItem;

    /**
     * Binding runs in the constructor, so the fields are set before any code receives the holder.
     */
    public AppHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
