/*
 * Feeds a recommendation grid where each cell shows an app's icon, trimmed name, star rating and a
 * state label, with a progress icon while downloading. getView binds a cell through a ViewHodler
 * kept in the view's tag and finishes with judge, which maps AppInfo.getState() to the label and
 * icon. updateItemData swaps in a changed entry by package name and posts its index to a Handler,
 * whose updateView redraws just that on-screen cell through judge. changeListData swaps the whole
 * list and rebinds.
 */
package com.a1.market.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1.market.application.CrashApplication;
import com.a1.market.model.AppInfo;
import com.a1.market.utils.ImageManager;
import com.a1.market.view.RatingStarBar;
import com.fenrelia.amarket.R;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendAdapter extends BaseAdapter {
    public static final int UPDATE_VIEW = -1;
    private boolean isShowPB = false;
    /**
     * Holds whatever int setPosition last stored, 0 until then; within this class only getPosition
     * reads it.
     */
    private int needJude;
    private LayoutInflater inflater;
    private List<AppInfo> list;
    private Context context;
    private String TAG = "AppRecommendAdapter";
    private GridView mListView;
    /**
     * The no-argument constructor ties this Handler to the looper of the thread that builds the
     * adapter, so updateView runs there; msg.arg1 is the index to redraw.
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

    public AppRecommendAdapter(List<AppInfo> list, Context context,
            GridView mListView, Typeface faceEN, Typeface faceZH,
            String mLanguage) {
        // A null list becomes an empty one so getCount returns 0; a non-null list is kept by
        // reference, not copied.
        this.list = list == null ? (new ArrayList<AppInfo>()) : list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mListView = mListView;
        this.faceEN = faceEN;
        this.faceZH = faceZH;
        this.mLanguage = mLanguage;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the grid rebinds every visible
     * cell.
     */
    public void changeListData(List<AppInfo> list) {
        if (list == null) {
            this.list = new ArrayList<AppInfo>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.needJude = position;
    }

    public int getPosition() {
        return needJude;
    }

    @Override
    public int getCount() {
        return (null != list && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_recommend, parent,
                    false);
            holder.imageIcon = (ImageView) convertView
                    .findViewById(R.id.recommend_item_icon);
            holder.textName = (TextView) convertView
                    .findViewById(R.id.recommend_item_name);
            holder.ratingBar = (RatingStarBar) convertView
                    .findViewById(R.id.recommend_item_rating);
            holder.iv_down_state = (ImageView) convertView
                    .findViewById(R.id.iv_down_state);
            holder.textJudge = (TextView) convertView
                    .findViewById(R.id.recommend_item_judge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Exceptions here are swallowed; for example, a null app name makes trim() throw, and the
        // cell is returned with whatever it showed before.
        try {
            if (!(position < 0 || position >= list.size())) {
                AppInfo app = list.get(position);
                if (!(app == null)) {
                    holder.textName.setText(app.getAppName().trim());
                    // Unlike the list adapter, this passes a star count of 0 through unchanged.
                    holder.ratingBar.setStarNum(app.getAppStar());
                    String url = app.getAppIcon();
                    // Only reload the icon when the recycled view shows a different URL
                    if (null != holder.imageIcon.getTag()) {
                        if (!url.equals(holder.imageIcon.getTag())) {
                            holder.imageIcon.setTag(url);
                            ImageManager.displayImage(holder.imageIcon, url,
                                    true);
                        }
                    } else {
                        holder.imageIcon.setTag(url);
                        ImageManager.displayImage(holder.imageIcon, url, true);
                    }
                    // Default label set before judge. It stays when judge reaches its default
                    // case, so an unknown state shows R.string.not_install, as state 0 does.
                    holder.textJudge.setText(context
                            .getString(R.string.not_install));
                    judge(app, holder);
                }
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Maps getState() to the label and progress icon. The default case leaves iv_down_state
     * alone, so its visibility stays as the recycled cell had it.
     */
    private void judge(AppInfo appInfo, ViewHodler holder) {
        // - 未下載=0
        // -可更新=1
        // -正在下載=2
        // -已安裝=3
        // -等待下載=4
        // -正在安裝=5
        // -下載失敗=6
        switch (appInfo.getState()) {
        case 0:
            holder.iv_down_state.setVisibility(View.GONE);
            holder.textJudge.setText(context
                    .getString(R.string.not_install));
            break;
        case 1:
            holder.iv_down_state.setVisibility(View.GONE);
            holder.textJudge.setText(context
                    .getString(R.string.renewable));
            break;
        case 3:
            holder.textJudge.setText(context
                    .getString(R.string.yianzhuang));
            holder.iv_down_state.setVisibility(View.GONE);
            break;
        // When rate or max is below 1, the method returns before the last line of this case. The
        // progress icon then keeps the visibility and image the recycled cell had, so a download
        // at rate 0 shows only the label.
        case 2:
            holder.textJudge.setText(CrashApplication.context
                    .getString(R.string.zhenzaixiazai2));
            int rate = appInfo.getCompleteRate();
            int max = appInfo.getMaxRate();
            if (rate < 1 || max < 1) {
                return;
            }
            // Integer division, so per is the whole quotient: max 100 and rate 30 give 3, which
            // picks load_5, as does 1 (half done or more). If no band matches, the icon is left
            // unchanged.
            double per = (max / rate);
            if (per < 0) {
                return;
            }

            // Checked ahead of the bands because max 80 with rate 80 gives per 1, which would pick
            // load_5; equal values above 1 show load_final instead, while both equal to 1 falls
            // through to load_5.
            if (max == rate && max > 1 && rate > 1) {
                holder.iv_down_state.setImageResource(R.drawable.load_final);
            } else if (per > 60) {
                holder.iv_down_state
                        .setImageResource(R.drawable.item_downing_load);
            } else if (per > 20 && per <= 60) {
                holder.iv_down_state.setImageResource(R.drawable.load_1);
            } else if (per > 15 && per <= 20) {
                holder.iv_down_state.setImageResource(R.drawable.load_2);
            } else if (per > 10 && per <= 15) {
                holder.iv_down_state.setImageResource(R.drawable.load_3);
            } else if (per > 5 && per <= 10) {
                holder.iv_down_state.setImageResource(R.drawable.load_4);
            } else if (per >= 1 && per <= 5) {
                holder.iv_down_state.setImageResource(R.drawable.load_5);
            }
            // Runs even when no band matched, as with rate 20 over max 10 giving per 0, so the
            // icon becomes visible with its previous image.
            holder.iv_down_state.setVisibility(View.VISIBLE);
            break;
        case 4:
            holder.iv_down_state.setVisibility(View.GONE);
            holder.textJudge.setText(context.getString(R.string.dengdai));
            break;
        case 5:
            holder.iv_down_state.setVisibility(View.GONE);
            holder.textJudge.setText(CrashApplication.context.getString(R.string.zhengzaianzhuang));
            break;
        case 6:
            holder.iv_down_state.setVisibility(View.GONE);
            holder.textJudge.setText(CrashApplication.context.getString(R.string.xiazaishibai));
            break;
        default:
            break;
        }
    }

    /**
     * Uses TextUtils.equals, so a null package name matches only another null instead of throwing.
     * The scan runs to the end, so the last matching index wins. The entry is replaced before the
     * message is sent, so updateView on the handler thread reads the new item. When nothing
     * matches, nothing is sent, and exceptions are dropped.
     */
    public void updateItemData(AppInfo item) {
        try {
            Message msg = Message.obtain();
            int ids = -1;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getAppPackgeName(), item.getAppPackgeName())) {
                    ids = i;
                }
            }
            if (ids != -1 && ids < list.size()) {
                msg.arg1 = ids;
                list.set(ids, item);
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Index 12 with first visible 10 redraws child 2. Cells above the first visible one return
     * early, and cells past the last child give null and are skipped. An index past the end of a
     * list replaced by a shorter one after the post also returns early.
     */
    private void updateView(int index) {
        int visablePos = mListView.getFirstVisiblePosition();
        int offset = index - visablePos;
        if (offset < 0 || index >= list.size()) {
            return;
        }
        View view = mListView.getChildAt(offset);
        AppInfo appInfo = list.get(index);
        if (view != null) {
            // The tag is the ViewHodler stored by getView, so only the label and progress icon
            // change; name, stars and icon are not rebound.
            ViewHodler holder = (ViewHodler) view.getTag();
            judge(appInfo, holder);
        }
    }

    /**
     * Child views of one grid cell, looked up once per inflation and reused through the cell's
     * tag.
     */
    private class ViewHodler {
        TextView textName;
        TextView textJudge;
        RatingStarBar ratingBar;
        ImageView imageIcon;
        ImageView iv_down_state;
    }

}
