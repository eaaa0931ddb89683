/*
 * Drives an app-management list where each row shows an app's icon, name, version and size, plus
 * two buttons and a download-state icon driven by AppInfo.getState(). getView binds every field,
 * then judgeView overrides the version text, the main button and the progress icon according to
 * the state. Progress changes arrive through updateItemData, which replaces the matching entry by
 * package name and posts its index to a Handler. updateView then redraws only that row if it is on
 * screen, without rebinding the whole list. remove and changeData edit or swap the backing list
 * and call notifyDataSetChanged.
 */
package com.a1.market.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.a1.market.application.CrashApplication;
import com.a1.market.listener.ListItemClickListener;
import com.a1.market.listener.ListItemOnFocusListener;
import com.a1.market.model.AppInfo;
import com.a1.market.view.MovingTextView;
import com.fenrelia.amarket.R;

import java.util.ArrayList;
import java.util.List;

public class AppManageAdapter extends BaseAdapter {

    private boolean showPB = false;
    private String TAG = "AppManageAdapter";
    private List<AppInfo> appsInfoList;
    private LayoutInflater mInflater;
    private Activity activity;
    private ListItemOnFocusListener onfocusLister;
    private onUpdate_Unstall updateOrUnstallLister;
    private List<String> isSelectIndex;
    private ListView mListView;
    /**
     * Created with the no-argument Handler constructor, so it belongs to the looper of the thread
     * that constructs the adapter. updateView therefore runs on that thread, whatever thread calls
     * updateItemData. msg.arg1 carries the list index.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateView(msg.arg1);
        };
    };
    private Typeface faceEN;
    private Typeface faceZH;
    private String mLanguage;

    /**
     * The ListView is kept so updateView can map a list index to an on-screen child. A null list
     * becomes an empty one, as in changeData.
     */
    public AppManageAdapter(List<AppInfo> list_appInfos, Activity activity,
            ListView lv, Typeface faceEN, Typeface faceZH, String mLanguage) {
        if (null != list_appInfos) {
            this.appsInfoList = list_appInfos;
        } else {
            this.appsInfoList = new ArrayList<AppInfo>();
        }
        this.mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        onfocusLister = new ListItemOnFocusListener();
        mListView = lv;
        this.faceEN = faceEN;
        this.faceZH = faceZH;
        this.mLanguage = mLanguage;
    }

    /**
     * Passed, together with the row's AppInfo, into each ListItemClickListener that getView
     * attaches to the two buttons.
     */
    public interface onUpdate_Unstall {
        public void update(AppInfo item);

        public void unstall(AppInfo item);
    }

    /**
     * getView captures the current listener when it builds each click listener. A listener set
     * here therefore only reaches rows bound afterwards; rows already bound keep the old one,
     * possibly null, until they are rebound.
     */
    public void setUpdateOrUnstallLister(onUpdate_Unstall lister) {
        this.updateOrUnstallLister = lister;
    }

    @Override
    public int getCount() {
        return (null != appsInfoList && appsInfoList.size() > 0) ? appsInfoList
                .size() : 0;
    }

    /**
     * Deletes the entry in place, so the list passed to the constructor or changeData also loses
     * it, then redraws. Nothing happens when the list is empty or postion is at or past the end:
     * with 3 items, remove(3) is ignored.
     */
    public void remove(int postion) {
        if (null != appsInfoList && appsInfoList.size() != 0
                && postion < appsInfoList.size()) {
            Log.e(TAG, "移除前appsInfoList" + appsInfoList.size());
            appsInfoList.remove(postion);
            Log.e(TAG, "--移除后appsInfoList" + appsInfoList.size());
            this.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the list reference rather than copying it; null becomes an empty list so getCount
     * returns 0.
     */
    public void changeData(List<AppInfo> list_appInfos) {
        if (null != list_appInfos) {
            this.appsInfoList = list_appInfos;
        } else {
            this.appsInfoList = new ArrayList<AppInfo>();
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return appsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_app_manage, parent,
                    false);
            holder = new ViewHolder();
            holder.appName = (MovingTextView) convertView
                    .findViewById(R.id.tv_manage_appname);
            holder.appIcon = (ImageView) convertView
                    .findViewById(R.id.iv_manage_appicon);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.appVersion = (TextView) convertView
                    .findViewById(R.id.tv_manage_appversion);
            holder.appMomery = (TextView) convertView
                    .findViewById(R.id.tv_manage_appmemory);
            holder.iv_manage_down_state = (ImageView) convertView
                    .findViewById(R.id.iv_manage_down_state);
            holder.appUninstall = (Button) convertView
                    .findViewById(R.id.btn_manage_uninstall);
            holder.appShengji = (Button) convertView
                    .findViewById(R.id.btn_manage_operation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the row is returned with whatever it held, so
        // one bad entry does not stop the list from drawing.
        try {
            AppInfo info = null;
            if (!(position < 0 || position >= appsInfoList.size())) {
                info = appsInfoList.get(position);
            }
            if (null != info) {
                holder.appName.setText(info.getAppName());
                // A null size shows as 0M after the R.string.occupancy prefix.
                holder.appMomery.setText(activity.getString(R.string.occupancy)
                        + ((info.getAppSize() == null) ? "0M" : info
                                .getAppSize()));
                // Default label for the main button. judgeView overwrites it for states 1, 2, 4, 5
                // and 6, sets the same text again for state 3, and keeps it for 0 or any other
                // value.
                holder.appShengji.setText(activity
                        .getString(R.string.latest_version));
                holder.appIcon
                        .setBackgroundDrawable(info.getDrawableIcon());
                String appversion = info.getAppVersion();
                holder.appVersion.setText(activity
                        .getString(R.string.versionname) + appversion
                        + "");

                // A new click listener on each bind ties the button to this row's current AppInfo,
                // so a recycled row never acts on the entry it showed before. Both buttons get the
                // same kind of listener with the same item and callback.
                holder.appShengji
                        .setOnClickListener(new ListItemClickListener(info,
                                updateOrUnstallLister));
                holder.appUninstall
                        .setOnClickListener(new ListItemClickListener(info,
                                updateOrUnstallLister));
                holder.appShengji.setOnFocusChangeListener(onfocusLister);
                holder.appUninstall.setOnFocusChangeListener(onfocusLister);

                // Hide the separator below the last item
                if (position == getCount() - 1) {
                    holder.iv_line.setVisibility(View.INVISIBLE);
                } else {
                    // The else branch is needed because a recycled row that was once last would
                    // otherwise keep its line hidden; with 5 items, only position 4 hides it.
                    holder.iv_line.setVisibility(View.VISIBLE);
                }
                judgeView(info, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Finds the entry with the same package name. The loop does not stop at the first hit, so with
     * duplicates the last match wins. That slot is replaced with info, and its index is posted to
     * mHandler so the redraw happens on the handler's thread. When nothing matches, no message is
     * sent. A null package name on a list entry throws inside the loop; that exception, like any
     * other, is dropped and no update happens.
     */
    public void updateItemData(AppInfo info) {
        try {
            Message msg = Message.obtain();
            int ids = -1;
            for (int i = 0; i < appsInfoList.size(); i++) {
                if (appsInfoList.get(i).getAppPackgeName()
                        .equals(info.getAppPackgeName())) {
                    ids = i;
                }
            }
            if (ids != -1 && ids < appsInfoList.size()) {
                appsInfoList.set(ids, info);
                msg.arg1 = ids;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * offset is the row's place among the visible children: index 12 with first visible 10 gives
     * child 2. Rows above the screen return early, and rows below give a null child and are
     * skipped. getView picks up the new data when they scroll in. An index past the end of a list
     * that shrank after the post also returns early.
     */
    private void updateView(int index) {
        int visablePos = mListView.getFirstVisiblePosition();
        int offset = index - visablePos;
        if (offset < 0 || index >= appsInfoList.size()) {
            return;
        }
        View view = mListView.getChildAt(offset);
        AppInfo appInfo = appsInfoList.get(index);
        if (view != null) {
            // The child's tag is the ViewHolder set in getView, so only the state-dependent parts
            // are redrawn through judgeView; name, size and icon stay as they were bound.
            ViewHolder holder = (ViewHolder) view.getTag();
            judgeView(appInfo, holder);
        }
    }

    /**
     * Only touches the version text, the main button's text and background, and the progress icon.
     * States 5 and 6 leave the button background as it was, and any state outside 1 to 6 only
     * hides the progress icon.
     */
    private void judgeView(AppInfo info, ViewHolder holder) {
        // - 未下載=0
        // -可更新=1
        // -正在下載=2
        // -已安裝=3
        // -等待下載=4
        // -正在安裝=5
        // -下載失敗=6
        switch (info.getState()) {
        case 1:
            // The version line and the button both show R.string.kegengxinzhi followed by
            // getAppVersion().
            holder.iv_manage_down_state.setVisibility(View.GONE);
            holder.appVersion.setText(activity.getString(R.string.kegengxinzhi)
                    + info.getAppVersion() + "");
            holder.appShengji.setText(activity.getString(R.string.kegengxinzhi)
                    + info.getAppVersion() + "");
            holder.appShengji.setBackgroundResource(R.drawable.manage_operate_selector);
            break;
        case 3:
            holder.appShengji.setBackgroundResource(R.drawable.manage_operate_selector);
            holder.appShengji.setText(CrashApplication.context
                    .getString(R.string.latest_version));
            holder.iv_manage_down_state.setVisibility(View.GONE);
            holder.appVersion.setText(activity.getString(R.string.versionname)
                    + info.getAppVersion() + "");
            break;
        case 2:
            // The progress icon is made visible before the rate check, so when rate or max is
            // below 1 the row shows the icon with whatever image it last had.
            holder.appShengji.setBackgroundResource(R.drawable.manage_update_selector);
            holder.appShengji.setText(CrashApplication.context.getString(R.string.being_updated));
            holder.iv_manage_down_state.setVisibility(View.VISIBLE);
            int rate = info.getCompleteRate();
            int max = info.getMaxRate();
            if (rate < 1 || max < 1) {
                return;
            }
            // Both values are ints, so per is the whole quotient: max 100 and rate 30 give 3,
            // which picks load_5, as does 1 (half done or more). When max equals rate and is above
            // 1, load_final is used. When no band matches, such as per 0, the icon is left
            // unchanged.
            double per = (max / rate);
            if (per < 0) {
                return;
            }
            Log.d(TAG, info.getAppName() + "per/max=" + per + "--rate=" + rate
                    + "--max=" + max);
            // Checked ahead of the bands because max 50 and rate 50 give per 1, which would
            // otherwise pick load_5; equal values above 1 show load_final instead. When both equal
            // 1 this check fails and load_5 is shown.
            if (max == rate && max > 1 && rate > 1) {
                holder.iv_manage_down_state
                        .setImageResource(R.drawable.load_final);
            } else if (per > 60) {
                holder.iv_manage_down_state
                        .setImageResource(R.drawable.item_downing_load);
            } else if (per > 20 && per <= 60) {
                holder.iv_manage_down_state.setImageResource(R.drawable.load_1);
            } else if (per > 15 && per <= 20) {
                holder.iv_manage_down_state.setImageResource(R.drawable.load_2);
            } else if (per > 10 && per <= 15) {
                holder.iv_manage_down_state.setImageResource(R.drawable.load_3);
            } else if (per > 5 && per <= 10) {
                holder.iv_manage_down_state.setImageResource(R.drawable.load_4);
            } else if (per >= 1 && per <= 5) {
                holder.iv_manage_down_state.setImageResource(R.drawable.load_5);
            }
            break;
        case 4:
            holder.appShengji.setBackgroundResource(R.drawable.manage_operate_selector);
            holder.iv_manage_down_state.setVisibility(View.GONE);
            holder.appShengji.setText(CrashApplication.context.getString(R.string.dengdai));
            break;
        case 5:
            holder.iv_manage_down_state.setVisibility(View.GONE);
            holder.appShengji.setText(CrashApplication.context.getString(R.string.zhengzaianzhuang));
            break;
        case 6:
            holder.iv_manage_down_state.setVisibility(View.GONE);
            holder.appShengji.setText(CrashApplication.context.getString(R.string.xiazaishibai));
            break;
        default:
            holder.iv_manage_down_state.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Child views looked up once per inflated row and reused through the row's tag by getView and
     * updateView.
     */
    private class ViewHolder {
        private ImageView appIcon;
        private TextView appVersion;
        private TextView appMomery;
        private MovingTextView appName;
        private Button appUninstall;
        private Button appShengji;
        private ImageView iv_manage_down_state;
        private ImageView iv_line;

    }

}
