/*
 * Serves one row per AppInfo. It inflates layout_uninstall_item only when no recycled view is
 * offered and keeps that row's two views in a ViewHolder stored in its tag.
 */
package com.solrivo.boxframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.model.AppInfo;

import java.util.List;

/**
 * Rows of the uninstall list: app icon and label. It shows the caller's list itself, so changes
 * to that list appear after notifyDataSetChanged.
 */
public class UninstallAdapter extends BaseAdapter {
    private Context mContext;
    private List<AppInfo> mDatas;

    public UninstallAdapter(Context context, List<AppInfo> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_uninstall_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.uninstall_app_icon);
            holder.title = (TextView) convertView.findViewById(R.id.uninstall_app_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo info = mDatas.get(position);
        // Both values are set on every call, so a recycled row never keeps an earlier app's icon
        // or label; a null icon shows no image.
        holder.icon.setImageDrawable(info.getIcon());
        holder.title.setText(info.getLabel());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
