/*
 * Binds a list of AppInfo entries to rows that show a name, an icon, a star rating and an install
 * label. Inflated rows are reused through a ViewHolder stored as each row's tag. The constructor
 * and changeAPPListData both go through setData, which swaps null for an empty list, and
 * changeAPPListData then calls notifyDataSetChanged so the attached view rebinds. For each row,
 * getView asks AppUtil.getAppInstalled for an int, and setIsInstall turns that int into one of
 * three labels.
 */
package com.a1.market.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1.market.model.AppInfo;
import com.a1.market.utils.AppUtil;
import com.a1.market.utils.ImageManager;
import com.a1.market.view.RatingStarBar;
import com.fenrelia.amarket.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdater extends BaseAdapter {
    private String TAG = "AppListAdater";
    /**
     * This field is public and holds the caller's list by reference, so code that edits it
     * directly must call notifyDataSetChanged itself for the change to show. It is never null
     * after construction, because setData replaces null with an empty list.
     */
    public List<AppInfo> appsInfoList;
    private LayoutInflater mInflater;
    private AdapterComplete lister;
    private Typeface faceEN;
    private Typeface faceZH;
    private String mLanguage;
    private Context mContext;

    public interface AdapterComplete {
        public void adapterComplete();
    }

    public AppListAdater(List<AppInfo> appsInfoLlist, Context context,
            Typeface faceEN, Typeface faceZH, String mLanguage) {
        setData(appsInfoLlist);
        this.mInflater = LayoutInflater.from(context);
        this.faceEN = faceEN;
        this.faceZH = faceZH;
        this.mLanguage = mLanguage;
        mContext = context;
    }

    public void changeAPPListData(List<AppInfo> appsInfoLlist) {
        setData(appsInfoLlist);
        notifyDataSetChanged();
    }

    public void setLister(AdapterComplete lister) {
        this.lister = lister;
    }

    @Override
    public int getCount() {
        return appsInfoList.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getItem see later edits
     * to it. Null becomes a fresh empty list, so getCount returns 0 instead of throwing.
     */
    private void setData(List<AppInfo> mAppsInfo) {
        if (null == mAppsInfo) {
            appsInfoList = new ArrayList<AppInfo>();
        } else {
            appsInfoList = mAppsInfo;
        }
    }

    @Override
    public Object getItem(int position) {
        return appsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.item_app_list, parent, false);
            holder = new ViewHolder();
            holder.appName = (TextView) convertView
                    .findViewById(R.id.tv_appName);
            holder.appIcon = (ImageView) convertView
                    .findViewById(R.id.iv_appIcon);
            holder.rsb_apk_start = (RatingStarBar) convertView
                    .findViewById(R.id.rsb_apk_start);
            holder.othersIsinstall = (TextView) convertView
                    .findViewById(R.id.txt_others_isinstall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An out-of-range position returns the row unbound, still showing whatever a recycled row
        // last held.
        if (!(position < 0 || position >= appsInfoList.size())) {
            AppInfo info = appsInfoList.get(position);
            // An entry with a null name skips the name, the install label and the stars, but its
            // icon is still loaded below.
            if (info.getAppName() != null) {
                holder.appName.setText(info.getAppName());
                setIsInstall(holder.othersIsinstall, info,
                        AppUtil.getAppInstalled(mContext,
                                info.getAppPackgeName()));
                // A star count of 0 or below falls back to 4: getAppStar 0 shows 4 stars, and 3
                // shows 3.
                holder.rsb_apk_start
                        .setStarNum((info.getAppStar() > 0) ? info.getAppStar()
                                : 4);
            }
            String url = info.getAppIcon();
            // Only reload the icon when the recycled view shows a different URL
            if (holder.appIcon.getTag() != null) {
                if (!holder.appIcon.getTag().equals(url)) {
                    holder.appIcon.setTag(url);
                    ImageManager.displayImage(holder.appIcon, url, true);
                }
            } else {
                holder.appIcon.setTag(url);
                ImageManager.displayImage(holder.appIcon, url, true);
            }

        }
        return convertView;
    }

    /**
     * versionCode comes from AppUtil.getAppInstalled, and any value of 0 or more counts as
     * installed. Installed 3 with a listed getAppVersionCode of 5 shows R.string.renewable.
     * Installed 5 with listed 5 keeps R.string.yianzhuang. A value of -1 shows
     * R.string.not_install.
     */
    private void setIsInstall(TextView othersIsinstall, AppInfo appInfo,
            int versionCode) {
        if ((versionCode >= 0)) {
            othersIsinstall.setText(mContext.getString(R.string.yianzhuang));
            if (versionCode < appInfo.getAppVersionCode()) {
                othersIsinstall.setText(mContext.getString(R.string.renewable));
            }
        } else {
            othersIsinstall.setText(mContext.getString(R.string.not_install));
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; getView stores it with
     * setTag and reads it back with getTag.
     */
    public class ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public RatingStarBar rsb_apk_start;
        public TextView othersIsinstall;

    }

}
