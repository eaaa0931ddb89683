/*
 * Shows a list of AppInfo entries as grid cells with an icon, a label and a selection mark, and
 * forwards clicks, focus changes and the marked item's mark view to one OnAppListener. The
 * listener is read when each holder is created, so it must be set before the list builds its
 * views; holders built earlier get no click or focus handlers. Focus also toggles the label's
 * selected state and the item highlight image.
 */
package com.solrivo.ontv.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.ontv.R;
import com.solrivo.ontv.holder.AppHolder;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppHolder> {

    private Context mContext;
    /**
     * The caller's own list, read by position and not copied here, so the caller changes it and
     * then notifies the adapter.
     */
    private List<AppInfo> mInfos;
    private OnAppListener mOnAppListener;
    public AppAdapter(Context context, List<AppInfo> infos) {
        this.mContext = context;
        this.mInfos = infos;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_app_item, parent, false);
        final AppHolder holder = new AppHolder(view);
        if (mOnAppListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when the click fires, not captured at creation, because a
                    // recycled holder may be bound to another index by then.
                    int pos = holder.getLayoutPosition();
                    mOnAppListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        if (mOnAppListener != null) {
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int pos = holder.getLayoutPosition();
                    // Both branches set the label and highlight explicitly, so a view that loses
                    // focus never keeps the highlight.
                    if (hasFocus) {
                        holder.name.setSelected(true);
                        holder.mImgListItem.setVisibility(View.VISIBLE);
                    } else {
                        holder.name.setSelected(false);
                        holder.mImgListItem.setVisibility(View.GONE);
                    }
                    mOnAppListener.onFocusChange(v, hasFocus, pos);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfo info = mInfos.get(position);
        loadIcon(holder.icon, info);
        setSelect(holder.selection, info);
        setName(holder.name, info);
    }

    /**
     * Runs on every bind; the else branch hides the mark so a recycled cell never shows a previous
     * item's mark. A marked item's view is handed to the listener so it can be hidden later when
     * another item becomes the marked one.
     */
    public void setSelect(ImageView select, AppInfo info){
        if (info.isSelect()){
            select.setVisibility(View.VISIBLE);
            if (mOnAppListener != null){
                mOnAppListener.setPreImageView(select);
            }
        }else {
            select.setVisibility(View.GONE);
        }
    }

    private void setName(TextView name, AppInfo info){
        name.setText(info.getLabel());
    }

    /**
     * View.setBackground exists only from API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadIcon(ImageView icon, AppInfo info) {
        icon.setBackground(info.getIcon());
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    public void setOnAppListener(OnAppListener onAppListener) {
        this.mOnAppListener = onAppListener;
    }

    /**
     * Every position passed through these callbacks is the holder's layout position at the moment
     * of the event.
     */
    public interface OnAppListener {
        void onItemClick(View view, int position);

        void onFocusChange(View view, boolean isFocus, int position);

        void setPreImageView(ImageView imageView);
    }
}
