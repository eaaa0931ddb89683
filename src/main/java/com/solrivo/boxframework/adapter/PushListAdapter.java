/*
 * Serves rows from the caller's PushMessage list through a ViewHolder. Each row's text always
 * comes from its message. Its picture is either loaded by URL or reset to the icon remembered when
 * the row was first inflated.
 */
package com.solrivo.boxframework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrivo.boxframework.R;
import com.solrivo.boxframework.model.PushMessage;

import java.util.List;

/**
 * Rows of the push message list: the message's picture and text. The picture is loaded with the
 * application's image loader when that is set up; otherwise the row keeps the layout's icon.
 */
public class PushListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PushMessage> mDatas;

    public PushListAdapter(Context context, List<PushMessage> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // mDatas is the caller's list, not a copy, and must not be null.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_push_message_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.notification_icon);
            holder.content = (TextView) convertView.findViewById(R.id.notification_content);
            // Saved once per inflated row so a recycled row can get the layout's icon back.
            holder.defaultIcon = holder.icon.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PushMessage message = mDatas.get(position);
        holder.content.setText(message.getText());
        // A recycled row may still show the previous message's picture, so the else branch always
        // resets it. displayImage is only called once the shared loader has been initialised.
        if (!TextUtils.isEmpty(message.getPic()) && ImageLoader.getInstance().isInited()) {
            // Uses the loader's default display options for this view.
            ImageLoader.getInstance().displayImage(message.getPic(), holder.icon);
        } else {
            holder.icon.setImageDrawable(holder.defaultIcon);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView content;
        Drawable defaultIcon;
    }
}
