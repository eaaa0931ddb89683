/*
 * Shows an array of drawable resource ids as grid cells, one background image per cell, and
 * reports clicks and focus changes with the cell's position to two optional listeners. Both
 * listeners are read when a holder is created, so they must be set before the list builds its
 * views. The item count is fixed by the array length.
 */
package com.solrivo.ontv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrivo.ontv.R;
import com.solrivo.ontv.holder.WallPaperHolder;

public class WallPaperAdapter extends RecyclerView.Adapter<WallPaperHolder> {

    private Context mContext;
    /**
     * Each element is a drawable resource id; a null element would fail on unboxing in
     * onBindViewHolder.
     */
    private Integer[] mImageInteger;
    private ImageView preImageView;

    public WallPaperAdapter(Context context, Integer[] mImageInteger) {
        this.mContext = context;
        this.mImageInteger = mImageInteger;
    }
    private OnItemClickLitener mOnItemClickLitener;
    private OnFocusChangeListener mOnFocusChangeListener;

    @Override
    public WallPaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wallpaper_item, parent, false);
        final WallPaperHolder holder = new WallPaperHolder(view);
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at event time, since a recycled holder may be bound to a different
                    // index than when it was created.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        if (mOnFocusChangeListener != null){
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // No view state changes here; all focus feedback is left to the listener.
                    int pos = holder.getLayoutPosition();
                    mOnFocusChangeListener.onFocusChange(v, hasFocus, pos);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(WallPaperHolder holder, int position) {
        int image = mImageInteger[position];
        loadItemBg(holder.mImgItem, image);
    }

    @Override
    public int getItemCount() {
        return mImageInteger.length;
    }

    private void loadItemBg(ImageView itemBg, int image){
        // Set as the background rather than the image source, so the drawable fills the view's
        // bounds.
        itemBg.setBackgroundResource(image);
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener OnFocusChangeListener) {
        this.mOnFocusChangeListener = OnFocusChangeListener;
    }

    public interface OnFocusChangeListener {
        void onFocusChange(View view, boolean isFocus, int position);
    }

}
