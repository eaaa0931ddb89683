/*
 * Fills an already shown CustomDialog with a 7-column grid of installed apps and handles
 * launching, focus animation and choosing a default app. setAppDialog needs the dialog's content
 * view to exist, since initView looks up views in it. The list is loaded once, one hard-coded
 * package is moved to the front, and the package saved under Constant.DEFAULT_SELECTION is marked.
 * The menu key saves the focused app as the new default; a package add or remove broadcast reloads
 * the list and dismisses the dialog, and dismissal unregisters the receiver.
 */
package com.solrivo.ontv.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrivo.boxframework.Utils.AnimateUtil;
import com.solrivo.boxframework.Utils.ApkUtils;
import com.solrivo.boxframework.Utils.AppAsyncHelper;
import com.solrivo.boxframework.Utils.AppHelper;
import com.solrivo.boxframework.Utils.PackageTool;
import com.solrivo.boxframework.Utils.SPUtils;
import com.solrivo.boxframework.Utils.ToastUtil;
import com.solrivo.boxframework.callback.Callback;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.boxframework.umeng.UmengReport;
import com.solrivo.boxframework.umeng.count.AppCountHelper;
import com.solrivo.ontv.R;
import com.solrivo.ontv.adapter.AppAdapter;
import com.solrivo.ontv.widget.FocusGridLayoutManager;

import java.util.List;

/**
 * <p>
 * 描述：经典版应用列表dialog
 */
public class AppClassicDialog {
    CustomDialog mCommonDialog;
    private RecyclerView mRecyclerViewApp;
    private AppAdapter mAdapter;
    private List<AppInfo> mDatas;
    /**
     * Mark view of the item currently shown as default, so it can be hidden when another default
     * is picked; supplied by the adapter during bind and replaced on each menu-key selection.
     */
    private ImageView preImageView;
    /**
     * Index into mDatas of the last focused item and the item the menu key acts on; stays 0 until
     * focus or a saved default sets it.
     */
    private int curPosition;

    public void setAppDialog(CustomDialog dialog, Context context) {
        this.mCommonDialog = dialog;
        mContext = context;
        initView();
    }

    private Context mContext;
    private Activity mActivity;

    private void initView() {
        mDatas = ApkUtils.getAllApp(mContext);
        AppInfo info = null;
        // Moves the entry for one fixed package to index 0, keeping the other entries in their
        // loaded order.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getPackageName().equals("com.solrivo.globalvideo")) {//指定应用显示在第一位
                info = mDatas.remove(i);
            }
        }
        if (info != null) {
            mDatas.add(0, info);
        }
        mRecyclerViewApp = (RecyclerView) mCommonDialog.findViewById(R.id.recyclerview_app);
        RelativeLayout layout = (RelativeLayout) mCommonDialog.findViewById(R.id.relative_app);
        final FocusGridLayoutManager gridLayoutManager = new FocusGridLayoutManager(mContext, 7);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewApp.setLayoutManager(gridLayoutManager);
        SPUtils sp = new SPUtils(mContext, Constant.SP_KING_BOX);
        String packAgeName = sp.getString(Constant.DEFAULT_SELECTION);
        // The saved default is matched by package name; if it is empty or no longer installed,
        // nothing is marked and curPosition stays 0.
        if (!TextUtils.isEmpty(packAgeName)) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (packAgeName.equals(mDatas.get(i).getPackageName())) {
                    mDatas.get(i).setSelect(true);
                    curPosition = i;
                }
            }
        }
        mAdapter = new AppAdapter(mContext, mDatas);
        mRecyclerViewApp.setAdapter(mAdapter);
        // The grid itself takes no focus, so D-pad focus lands on the item views and their focus
        // listeners run.
        mRecyclerViewApp.setFocusable(false);
        // Registered here and unregistered only in the dismiss listener, so each setAppDialog call
        // has to be balanced by a dismiss.
        registerReceiver();
        // The adapter reads this listener when it creates holders, so it has to be in place before
        // the grid lays out its first items.
        mAdapter.setOnAppListener(new AppAdapter.OnAppListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppInfo info = mDatas.get(position);
                String pkName = info.getPackageName();
                // Launching and reporting are skipped for an entry with an empty package name.
                if (!TextUtils.isEmpty(pkName)) {
                    AppHelper.launchApp(mContext, pkName);
                    UmengReport.umengOpenApp(mContext, info.getLabel());
                    // The second report is sent only for apps the count helper tracks.
                    if (AppCountHelper.isAppExist(info.getPackageName())) {
                        UmengReport.umengAppCount(mContext, info.getLabel());
                    }
                }
            }

            @Override
            public void onFocusChange(View view, boolean isFocus, int position) {
                if (isFocus) {
                    // 1.2f enlarges the focused cell by 20%; the same factor is passed when
                    // scaling back so the cell returns to its normal size.
                    AnimateUtil.scale(view, 1.2f);
                    curPosition = position;
                } else {
                    AnimateUtil.scaleBack(view, 1.2f);
                }
            }

            @Override
            public void setPreImageView(ImageView imageView) {
                setPreImage(imageView);
            }

        });
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The menu key makes the item at curPosition the default app. System apps are
                // refused; only the key's down event acts. Returning false leaves the key to normal
                // dispatch.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SPUtils sp = new SPUtils(mContext, Constant.SP_KING_BOX);
                    String pkg = mDatas.get(curPosition).getPackageName();
                    boolean isSys = PackageTool.isSystemApp(mContext, pkg);
                    if (!isSys) {
                        sp.putString(Constant.DEFAULT_SELECTION, pkg);
                        if (preImageView != null) {
                            preImageView.setVisibility(View.GONE);
                        }
                        // The preference is already written at this point; any exception in this
                        // block, such as no holder being bound at curPosition, is swallowed and
                        // leaves the marks and flags unchanged.
                        try {
                            View child = mRecyclerViewApp.findViewHolderForAdapterPosition(curPosition).itemView;
                            ImageView selection = (ImageView) child.findViewById(R.id.img_selection);
                            preImageView = selection;
                            // Exactly one entry ends up flagged, so a later rebind shows a single
                            // mark.
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (i != curPosition) {
                                    mDatas.get(i).setSelect(false);
                                } else {
                                    mDatas.get(i).setSelect(true);
                                }
                            }
                            selection.setVisibility(View.VISIBLE);
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.hint_default_app_has_selected));
                        } catch (Exception e) {

                        }
                    } else {
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.hint_must_not_set_default));
                    }
                }
                // False for every key, including menu, so the dialog still runs its own key
                // handling.
                return false;
            }
        });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unRegisterReceiver();
            }
        });
    }

    public void setPreImage(ImageView imageView) {
        this.preImageView = imageView;
    }


    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        mContext.registerReceiver(appReceiver, filter);
    }

    public void unRegisterReceiver() {
        // Called from the dismiss listener; it relies on registerReceiver having run in initView.
        mContext.unregisterReceiver(appReceiver);
    }

    private BroadcastReceiver appReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is reloaded asynchronously and handed back through the callback.
            AppAsyncHelper.getAllApp(context, new Callback<List<AppInfo>>() {
                @Override
                public void onSuccess(List<AppInfo> result) {
                    // Dismissing runs the dismiss listener, which unregisters this receiver, so
                    // only the first package change after opening triggers a refresh.
                    mCommonDialog.dismiss();
                    mDatas.clear();
                    mDatas.addAll(result);
                    SPUtils sp = new SPUtils(mContext, Constant.SP_KING_BOX);
                    String packAgeName = sp.getString(Constant.DEFAULT_SELECTION);
                    // Re-marks the saved default so curPosition points at it in the reloaded
                    // order.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (packAgeName.equals(mDatas.get(i).getPackageName())) {
                            mDatas.get(i).setSelect(true);
                            curPosition = i;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    };
}
