/*
 * Runs the market's main screen for D-pad navigation: a category list picks what the right side
 * shows, either a recommended grid with a one-key install button (index 0), an installed-app
 * manager, or a paged grid of server apps. showCurGroupData handles each switch, cancelling the
 * pending request and starting the matching loader; empty or failed replies retry once after
 * MarketAdressUtil.changeAddress. Downloads run through FinalHttp and post progress and results to
 * two Handlers that update AppInfo state codes and adapters before installing. A package-installed
 * callback marks items installed and closes the batch counters, which key listeners, network
 * callbacks and handlers all share.
 */
package com.a1.market.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a1.market.adapter.AppListAdater;
import com.a1.market.adapter.AppManageAdapter;
import com.a1.market.adapter.AppManageAdapter.onUpdate_Unstall;
import com.a1.market.adapter.AppRecommendAdapter;
import com.a1.market.adapter.CatagoryListAdapter;
import com.a1.market.manager.InstallApk;
import com.a1.market.manager.NoticeProxy;
import com.a1.market.manager.ThreadPoolManager;
import com.a1.market.model.AppInfo;
import com.a1.market.model.NavigationBean;
import com.a1.market.moudle.AppListRequestTask;
import com.a1.market.moudle.AppListRequestTask.RequestAPPListListener;
import com.a1.market.moudle.AppListRequestTask.RequestRecommendAPPListListener;
import com.a1.market.service.InstalledReceiver;
import com.a1.market.service.InstalledReceiver.InstalledCallback;
import com.a1.market.umeng.UmengUtils;
import com.a1.market.utils.ApkManagerUtil;
import com.a1.market.utils.AppUtil;
import com.a1.market.utils.FileUtils;
import org.model.utils.Logger;
import com.a1.market.utils.MarketAdressUtil;
import com.a1.market.utils.UtilsDatas;
import com.a1.market.utils.ViewUtil;
import com.a1.market.view.MovingTextView;
import com.a1.market.view.MyGridView;
import com.a1.market.view.SubFocusListView;
import com.a1.market.view.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrivo.boxframework.Utils.AnimateUtil;
import com.fenrelia.amarket.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.gartebex.applicationupdate.UpdateHelper;
import org.gartebex.applicationupdate.UpdateHelper.OnUpdateListener;
import org.gartebex.applicationupdate.UpdateHelper.UpdateInfo;

/**
 * Implements the grid's selection and focus callbacks itself, and AppManageAdapter's
 * onUpdate_Unstall, so that the update and uninstall buttons in management rows call back into
 * update and unstall here.
 */
public class MainMarketActivity extends Activity implements OnClickListener, OnItemSelectedListener,
		OnFocusChangeListener, onUpdate_Unstall {

	/**
	 * Request code sent with the ACTION_DELETE intent in unInstall; onActivityResult matches it to
	 * recognise the return from the system uninstall screen and refresh the management list.
	 */
	private final int REQUESTCODE_UNINSTALL = 769;
	private View preView;
	private TextView tv_about_us;
	private ListView lvAppManage;
	/**
	 * Window of queued one-key items: at batch start it holds the items after the first overNum
	 * downloads, and changeList rebuilds it. addNextanzhuangList only starts another download
	 * while it is non-empty.
	 */
	private List<AppInfo> curData;
	/**
	 * Items of the current one-key batch (recommended items in state 0, 1 or 6, or the failed
	 * items on a retry); its size is the total that successNum + failedNum must reach before the
	 * result dialog appears.
	 */
	List<AppInfo> anzhuangList;
	/**
	 * Backing list of the management adapter; replaced by a fresh installed-app scan when the
	 * count changes, and trimmed by onActivityResult after an uninstall.
	 */
	private List<AppInfo> appsInsalledList = new ArrayList<AppInfo>();
	private InstalledReceiver installedReceiver;
	private AppUtil appUtil;
	private AppManageAdapter appManageAdapter;
	private int appPosition;
	/**
	 * Upper bound for the per-item attempt counters in UpdateQuery: each item starts at 1, so a
	 * null update reply is retried once and the second null marks the item state 3.
	 */
	private int maxQueryUpdateCount = 2;
	/**
	 * Update checks in the management list run in pages of eachPageDataNum items. curPage is the
	 * last page checked; showCurGroupData sets it to -1 so the scroll listener starts no checks
	 * until checkItemManageUpdate resets it to 0.
	 */
	private int curPage = 0;
	private int totalPage = 0;
	private int eachPageDataNum = 3;
	/**
	 * Attempt counters indexed by the item's slot within the current page (0 to eachPageDataNum -
	 * 1), not by list position; reallocated by checkUpdate and by the scroll listener for each
	 * page.
	 */
	private int[] UpdateQuery;
	private String TAG = "MainMarketActivity";
	private int gvPage;
	public static final int APP_MUSIC_ENTERTAINMENT = 1;
	public static final int APP_MANAGE = 2;
	public static final int APP_US = 3;
	public static final int APP_DIANSHI = 6;
	public static final int APP_YINGYIN = 7;
	public static final int APP_INSTALLED_ESSENTIAL = 8;
	public static final int APP_MORE_TOOLS = 50;
	private GridView gv_appList;
	private GridView gv_recommend_list;
	private ListView mLvCatagory;
	private LinearLayout mLinearMarketBg;
	private RelativeLayout mRelativeFrame;
	private Button btnInstall;
	private List<AppInfo> appList;
	private Typeface faceZH;
	private Typeface faceEN;
	/**
	 * Server type of the selected navigation entry; getAppList callbacks compare it, together with
	 * mGroupPosition, to drop replies that arrive after the user has moved to another category.
	 */
	private int type;
	private ImageView iv_page_downarrow;
	private ImageView iv_page_uparrow;
	private LinearLayout ll__page_uparrow;
	private AppListAdater appListAdater;
	private AppRecommendAdapter recommendAdapter;
	private CatagoryListAdapter mCatagoryListAdapter;
	/**
	 * Number of apps per server page in the app grid; changeList and showRestartDownloadView also
	 * use it as the size of the curData window.
	 */
	private final int pageSize = 12;
	private int currentPage = 0;
	private String language;
	/**
	 * Recommended items for the first category. initAdapter hands this same list to
	 * AppRecommendAdapter, and the code clears and refills it in place rather than assigning a new
	 * list.
	 */
	private List<AppInfo> clistRecommend = new ArrayList<AppInfo>();
	/**
	 * Shared request object. getAppList and getRecommendAppData each reset its retryCount and
	 * register their own listener before results arrive.
	 */
	AppListRequestTask mAppListInstance;
	/**
	 * Items whose batch download failed; showRestartDownloadView turns them into the next
	 * anzhuangList and then empties this list.
	 */
	private List<AppInfo> failedData;
	/**
	 * Last server page requested for the grid, 0-based. appListIndexPage is the index of the last
	 * page already held in appList, appPaseSize the page total from getPgeSize, and appRows the
	 * total item count reported by the server.
	 */
	private int page = 0;
	private int appListIndexPage = 0;
	private int appPaseSize;
	private int appRows;
	private List<NavigationBean> mNavigationDatas = new ArrayList<NavigationBean>();
	/**
	 * Attempts used by the current getAppList sequence: after the first empty or failed reply it
	 * is 1 and one retry goes out; at 2 a first-page load ends with a toast.
	 */
	int countAppList = 0;
	/**
	 * Same attempt counter for the recommended list: 1 triggers one retry on the switched address,
	 * 2 hides the install button and shows the failure toast.
	 */
	private int recommendCount = 0;
	/**
	 * Set by onRestart when coming back on the last category with an empty grid. While set,
	 * showCurGroupData(0) reuses clistRecommend instead of refetching and the recommend callbacks
	 * do not clear it; any other category selection resets it.
	 */
	private boolean isRestart = false;
	/**
	 * Debounces category switches: the category key listener cancels and reposts the runnable
	 * below with a 100 ms delay, so holding D-pad up or down only loads the category the user
	 * stops on.
	 */
	private Handler mshowCurGroupHandler = new Handler();
	private Runnable mshowCurGroupRunnable = new Runnable() {

		@Override
		public void run() {
			showCurGroupData(mGroupPosition);
			if (mshowCurGroupHandler != null) {
				// Drops any copy of this runnable that was posted again while this one waited.
				mshowCurGroupHandler.removeCallbacks(mshowCurGroupRunnable);
			}
		}
	};

	/**
	 * Order matters here: findView must bind tv_maintain before startNoticeService,
	 * getCatagoryListData must fill mNavigationDatas before showCurGroupData(0) reads it, and
	 * initAdapter must create recommendAdapter before the recommend request answers.
	 * showCurGroupData(0) may run before initAppListAdapter because index 0 never touches
	 * appListAdater.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		setContentView(R.layout.activity_market_main);

		// faceEN and faceZH are handed to every adapter and to the install result dialog.
		faceEN = Typeface.createFromAsset(getAssets(), "fonts/myriad_roman.ttf");
		faceZH = Typeface.createFromAsset(getAssets(), "fonts/FZY3JW.TTF");
		language = AppUtil.getLanguage();
		findView();
		startNoticeService();

		// The loading overlay is only shown while the activity is not finishing, since a window
		// cannot be added for a finishing activity.
		if (!isFinishing()) {
			ViewUtil.loadingShow(this);
		}
		mAppListInstance = AppListRequestTask.getInstance();
		getCatagoryListData();
		// Focus starts on the category list; the grid and install button are kept unfocusable so
		// D-pad right goes through onKeyDown, which only hands focus over when the panel has
		// content.
		mLvCatagory.requestFocus();
		btnInstall.clearFocus();
		btnInstall.setOnClickListener(this);
		gv_appList.setFocusable(false);
		gv_appList.clearFocus();
		curData = new ArrayList<AppInfo>();
		setCatagoryListener();
		initAdapter();
		showCurGroupData(0);
		initAppListAdapter();
		gv_appList.setOnItemClickListener(new AppOnItemClickListener());
		// Registered after initAppListAdapter, so this activity's onItemSelected replaces the
		// anonymous selection listener that initAppListAdapter set on the same grid.
		gv_appList.setOnItemSelectedListener(this);
		gv_appList.setOnFocusChangeListener(this);

		setListener();
		setAppManageListener();

	}

	/**
	 * On returning with an empty app grid while the first or last category is current, redraws the
	 * recommended grid from the cached clistRecommend. Coming back on the last category sets
	 * isRestart first, so showCurGroupData(0) takes its no-refetch branch.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		if ((appList == null || appList.size() <= 0)
				&& (mGroupPosition == 0 || mGroupPosition == mNavigationDatas.size() - 1)) {
			if (mGroupPosition == mNavigationDatas.size() - 1) {
				isRestart = true;
			}
			if (clistRecommend != null && clistRecommend.size() > 0) {
				if (gv_recommend_list.getCount() > 0) {
					showCurGroupData(0);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/*
	 * 启动公告广播
	 */
	public void startNoticeService() {
		// NoticeProxy drives the scrolling notice text in tv_maintain, so findView must already
		// have bound that view.
		noticeProxy = new NoticeProxy(tv_maintain);
	}

	/*
	 * 停止公告广播
	 */
	public void stopNoticeService() {
		// Called from onDestroy; noticeProxy is created in onCreate through startNoticeService.
		noticeProxy.stopService();
	}

	/**
	 * Loads the navigation entries from UtilsDatas and wires the row highlight. Every later index
	 * check (0 for the recommended grid, size - 1 for the manager) is made against this list.
	 */
	private void getCatagoryListData() {
		mNavigationDatas = UtilsDatas.getNavigationDatas(this);
		mCatagoryListAdapter = new CatagoryListAdapter(this, mNavigationDatas);
		mLvCatagory.setAdapter(mCatagoryListAdapter);

		mLvCatagory.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				// preView remembers the previously highlighted row, so only one row at a time
				// shows the focus image and the 1.15x scale.
				if (preView != null) {
					preView.findViewById(R.id.img_navigation_focus).setVisibility(View.GONE);
					AnimateUtil.scaleBack(preView, 1.15f);
				}
				view.findViewById(R.id.img_navigation_focus).setVisibility(View.VISIBLE);
				AnimateUtil.scale(view, 1.15f);
				preView = view;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * Handles D-pad up and down on the category list and keeps mGroupPosition as a wrapping index:
	 * up from 0 goes to size - 1, down from size - 1 goes to 0. Example with 5 entries: at 4, DOWN
	 * gives 5, which wraps to 0.
	 */
	private void setCatagoryListener() {
		mLvCatagory.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every key-down first pulls focus back to the category list, so the grid and the
				// install button cannot keep it while the category changes.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					gv_appList.setFocusable(false);
					gv_appList.clearFocus();
					btnInstall.setFocusable(false);
					btnInstall.clearFocus();
					mLvCatagory.requestFocus();
					mLvCatagory.setFocusable(true);
					mLvCatagory.setFocusableInTouchMode(true);

					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						mGroupPosition--;
						if (mGroupPosition < 0) {
							mGroupPosition = mNavigationDatas.size() - 1;
						}
						if (mNavigationDatas.size() > 0) {
							// Mirrors the wrap in the ListView's own selection, so its default
							// handling moves to the other end together with mGroupPosition.
							if (mLvCatagory.getSelectedItemPosition() == 0) {
								mLvCatagory.setSelection(mNavigationDatas.size() - 1);
							}
						}

					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						mGroupPosition++;
						if (mGroupPosition == mNavigationDatas.size()) {
							mGroupPosition = 0;
						}
						if (mNavigationDatas.size() > 0) {
							if (mLvCatagory.getSelectedItemPosition() == mNavigationDatas.size() - 1) {
								mLvCatagory.setSelection(0);
							}
						}

					}
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						mLvCatagory.setSelected(true);
						mLvCatagory.setSelection(mGroupPosition);
						// Categories other than the last two are loaded through the 100 ms
						// debounce; the last two entries are cleared and shown immediately.
						if (mGroupPosition != mNavigationDatas.size() - 1
								&& mGroupPosition != mNavigationDatas.size() - 2) {
							clearDataAdapter();
							hidePageArrow();
							appListAdater.notifyDataSetChanged();
							if (mshowCurGroupHandler != null) {
								mshowCurGroupHandler.removeCallbacks(mshowCurGroupRunnable);
								mshowCurGroupHandler.postDelayed(mshowCurGroupRunnable, 100);
							}
						} else {
							clearDataAdapter();
							showCurGroupData(mGroupPosition);
						}

					}
				}
				// Returns false so the ListView still applies its own selection movement after
				// this bookkeeping.
				return false;
			}
		});
	}

	/**
	 * Requests one page of a category and registers the listener for it. typeId and position are
	 * captured so a reply is only applied while the user is still on that category; stale replies
	 * just clear the grid when they were for the first page. mPage < 1 marks a first-page load,
	 * which clears the grid before adding results.
	 */
	public void getAppList(final int typeId, final int position, final int mPage, final int pageSize) {
		// Resets the attempt budget for this sequence; retries below reuse the same listener, so
		// countAppList carries across them.
		countAppList = 0;
		mAppListInstance.retryCount = 0;
		mAppListInstance.requestAppList(language, typeId, mPage, pageSize);
		mAppListInstance.setOnRequestAppListListener(new RequestAPPListListener() {

			@Override
			public void onRequestAppListSuccess(List<AppInfo> mAppList) {
				if (position == mGroupPosition && typeId == type) {
					if (mAppList != null && mAppList.size() > 0) {
						Logger.d(TAG, "分类下标mGroupPosition=" + position + "请求成功");
						ViewUtil.loadingClose();
						if (mPage < 1) {
							clearDataAdapter();
						}
						appRows = mAppListInstance.appRow;
						addAppList(mAppList, mPage, position);
						// getPgeSize runs first in this condition and stores the page total in
						// appPaseSize, which the second half then reads; the down arrow shows when
						// more than one page exists and later pages remain.
						if (getPgeSize(appRows) > 1 && page < appPaseSize - 1) {
							iv_page_downarrow.setVisibility(View.VISIBLE);
						}
					} else {
						// An empty reply counts as a failed attempt: page is rewound to the last
						// page actually held, and one retry goes to the address chosen by
						// MarketAdressUtil.changeAddress, requesting page rather than mPage.
						appListIndexPage = getAppListPageIndex();
						page = appListIndexPage;
						countAppList++;
						if (countAppList < 2) {
							MarketAdressUtil.changeAddress();
							mAppListInstance.requestAppList(language, typeId, page, pageSize);
							Logger.d(TAG, "countAppList= " + countAppList + "当前AppList为空回调切换域名重试");
						} else if (countAppList == 2 && mPage < 1) {
							clearDataAdapter();
							ViewUtil.loadingClose();
							ToastDialog.showToast(MainMarketActivity.this, getString(R.string.program_loading_failed)
									+ getString(R.string.switch_category));
						}
					}

				} else {
					if (mPage < 1) {
						clearDataAdapter();
					}
				}

			}

			@Override
			public void onRequestAppListFailure() {
				// clearDataAdapter runs before dealErrorData, so dealErrorData finds appList empty
				// and resets page to 0; the retry then re-requests mPage on the switched address.
				countAppList++;
				clearDataAdapter();
				if (position == mGroupPosition && typeId == type) {
					dealErrorData();
					if (countAppList < 2) {
						if (!isFinishing()) {
							ViewUtil.loadingShow(MainMarketActivity.this);
						}
						MarketAdressUtil.changeAddress();
						mAppListInstance.requestAppList(language, typeId, mPage, pageSize);
						Logger.e(TAG, "countAppList= " + countAppList + "AppList失败回调切换域名重试");
					} else if (countAppList == 2 && mPage < 1) {
						clearDataAdapter();
						ToastDialog.showToast(MainMarketActivity.this, getString(R.string.program_loading_failed)
								+ getString(R.string.switch_category));
						ViewUtil.loadingClose();
					}
				} else {
					if (mPage < 1) {
						clearDataAdapter();
					}
				}
			}
		});

	}

	/**
	 * Rewinds page to the index of the last page held in appList. Example with pageSize 12: 24
	 * items give 24 % 12 == 0, so 24 / 12 - 1 = 1; 25 items give 25 / 12 = 2. With nothing held,
	 * page is 0 and the adapter is refreshed.
	 */
	public void dealErrorData() {
		if (appList != null && appList.size() > 0) {
			appListIndexPage = appList.size() % pageSize == 0 ? (appList.size() / pageSize - 1) : (appList.size() / pageSize);
			page = appListIndexPage;
		} else {
			page = 0;
			if (appListAdater != null)
				appListAdater.changeAPPListData(appList);
		}
	}

	/*
	 * 根据AppRows 获取总页码
	 */
	private int getPgeSize(final int rows) {
		// Ceiling division of the row count by pageSize, also stored in appPaseSize: 25 rows give
		// 25 / 12 = 2 plus 1 for the remainder, so 3 pages; 0 rows give 0.
		int pagesize = rows / pageSize;
		if (rows % pageSize > 0) {
			pagesize++;
		}
		appPaseSize = pagesize;
		return pagesize;
	}

	/**
	 * Fetches the recommended list for the first category. Data on success is filtered on a
	 * background MyThread through startTHread, since filtering checks installed packages; empty or
	 * failed replies retry once on the switched address, then hide the install button and show a
	 * toast. Replies arriving after the user left category 0 clear the list unless a batch is
	 * downloading or isRestart is set.
	 */
	public void getRecommendAppData() {
		if (clistRecommend != null && clistRecommend.size() > 0) {
			clistRecommend.clear();
		}
		recommendCount = 0;
		mAppListInstance.retryCount = 0;
		mAppListInstance.requestRecommendAppList(language);
		mAppListInstance.setOnRequestRecommendAppListener(new RequestRecommendAPPListListener() {

			@Override
			public void onRequestRecommendAppListSuccess(List<AppInfo> mAppList) {
				// The loading overlay closes on every reply; the retry branch of the failure path
				// shows it again.
				ViewUtil.loadingClose();

				if (mGroupPosition == 0) {
					if (mAppList != null && mAppList.size() > 0) {
						Logger.d(TAG, "装机必备应用获取成功");
						startTHread(mAppList);
					} else {
						recommendCount++;
						if (recommendCount < 2) {
							MarketAdressUtil.changeAddress();
							mAppListInstance.requestRecommendAppList(language);
							Logger.d(TAG, "recommendCount= " + recommendCount + "recommend当前没有数据回调切换域名重试");
						} else {
							btnInstall.setVisibility(View.GONE);
							if (clistRecommend != null && clistRecommend.size() > 0) {
								clistRecommend.clear();
								recommendAdapter.changeListData(clistRecommend);
							}
							if (recommendCount == 2) {
								ToastDialog.showToast(MainMarketActivity.this, getString(R.string.program_loading_failed)
										+ getString(R.string.switch_category));
							}
						}
					}

				} else {
					if (!downing && !isRestart) {
						if (clistRecommend != null && clistRecommend.size() > 0) {
							clistRecommend.clear();
							recommendAdapter.changeListData(clistRecommend);
						}
					}
				}
			}

			@Override
			public void onRequestRecommendAppListFailure() {
				recommendCount++;
				ViewUtil.loadingClose();
				if (mGroupPosition == 0) {
					if (recommendCount < 2) {
						if (!isFinishing()) {
							ViewUtil.loadingShow(MainMarketActivity.this);
						}
						MarketAdressUtil.changeAddress();
						mAppListInstance.requestRecommendAppList(language);
						Logger.e(TAG, "recommendCount= " + recommendCount + "recommend失败回调切换域名重试");
					} else {
						if (!downing && !isRestart) {
							if (clistRecommend != null && clistRecommend.size() > 0) {
								clistRecommend.clear();
								recommendAdapter.changeListData(clistRecommend);
							}
						}
						btnInstall.setVisibility(View.GONE);
						if (recommendCount == 2) {
							ToastDialog.showToast(MainMarketActivity.this, getString(R.string.program_loading_failed)
									+ getString(R.string.switch_category));
						}

					}
				} else {
					if (!downing && !isRestart) {
						if (clistRecommend != null && clistRecommend.size() > 0) {
							clistRecommend.clear();
							recommendAdapter.changeListData(clistRecommend);
						}
					}
				}
			}
		});

	}

	private boolean show;

	/**
	 * Runs on MyThread. Keeps at most 9 items, taking only those with getAppStar() == 5 in server
	 * order, and stamps each with getInstalledAppState. show becomes true if any kept item is in
	 * state 0 or 1, which selects the install button label. Example: 12 five-star items keep the
	 * first 9; items with other ratings are skipped without counting toward the 9.
	 */
	private void setRecommendData(List<AppInfo> list) {
		show = false;
		final List<AppInfo> recommend = new ArrayList<AppInfo>();
		for (int i = 0; i < list.size(); i++) {
			AppInfo info = list.get(i);
			if (recommend.size() < 9) {
				if (info.getAppStar() == 5) {
					int state = getInstalledAppState(info.getAppPackgeName(), info.getAppVersionCode());
					info.setState(state);
					if (state == 0 || state == 1) {
						show = true;
					}
					recommend.add(info);
				}
			} else {
				break;
			}
		}
		// List and view changes are posted to the UI thread, where clistRecommend, the adapter's
		// list, is cleared and refilled.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				clistRecommend.clear();
				clistRecommend.addAll(recommend);
				if (mGroupPosition == 0) {
					if (clistRecommend != null && clistRecommend.size() != 0) {
						recommendAdapter.changeListData(clistRecommend);
						btnInstall.setVisibility(View.VISIBLE);
						if (show) {
							btnInstall.setText(getString(R.string.one_key_installation));
						}else{
							btnInstall.setText(getString(R.string.yianzhuang));
						}
					}

				}
				ViewUtil.loadingClose();
			}
		});
		// Setting mNeedExit ends MyThread's loop after this single pass, and the save pool is shut
		// down once the job is finished.
		mNeedExit = true;
		ThreadPoolManager.shutdownSavePool();
	}

	/**
	 * Builds the recommend adapter on clistRecommend and keeps the recommend grid out of the focus
	 * chain; the install button takes focus for that panel instead.
	 */
	public void initAdapter() {
		recommendAdapter = new AppRecommendAdapter(clistRecommend, MainMarketActivity.this, gv_recommend_list,
				faceEN, faceZH, language);
		gv_recommend_list.setAdapter(recommendAdapter);
		gv_recommend_list.setFocusable(false);
		gv_recommend_list.clearFocus();

	}

	private void findView() {
		mLinearMarketBg = (LinearLayout) findViewById(R.id.linear_market_bg);
		tv_about_us = (TextView) findViewById(R.id.tv_about_us);
		// setItemsCanFocus(true) lets the buttons inside management rows take D-pad focus.
		lvAppManage = (SubFocusListView) findViewById(R.id.lv_manage_applist);
		lvAppManage.setItemsCanFocus(true);
		lvAppManage.setVisibility(View.GONE);
		mLvCatagory = (ListView) findViewById(R.id.lv_category);
		gv_appList = (GridView) findViewById(R.id.gv_app_list);
		gv_recommend_list = (MyGridView) findViewById(R.id.gv_recommend_list);
		btnInstall = (Button) findViewById(R.id.btn_install);
		mRelativeFrame = (RelativeLayout) findViewById(R.id.relative_frame);

		iv_page_uparrow = (ImageView) findViewById(R.id.iv_page_uparrow);
		iv_page_downarrow = (ImageView) findViewById(R.id.iv_page_downarrow);

		ll__page_uparrow = (LinearLayout) findViewById(R.id.ll__page_uparrow);
		tv_maintain = (MovingTextView) findViewById(R.id.tv_maintain);
		mLvCatagory.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mLvCatagory.setFocusableInTouchMode(false);

	}

	/**
	 * Index of the current category in mNavigationDatas, moved by the category key listener. Index
	 * 0 is the recommended grid; size - 1 is treated as the management list in several checks,
	 * while showCurGroupData opens the manager for index 3.
	 */
	private int mGroupPosition;

	/**
	 * Switches the right-hand panel to the category at position: cancels any request in flight,
	 * sets type, then takes one of three paths. Index 0 loads or reuses the recommended grid,
	 * index 3 opens the installed-app manager, any other valid index resets paging and requests
	 * page 0. Out-of-range positions only close the loading overlay; exceptions are printed and
	 * swallowed.
	 */
	private void showCurGroupData(int position) {
		try {
			tv_about_us.setVisibility(View.GONE);
			btnInstall.setVisibility(View.GONE);
			gv_recommend_list.setFocusable(false);
			gv_recommend_list.clearFocus();
			// -1 keeps the management scroll listener from starting paged update checks until
			// checkItemManageUpdate sets curPage to 0.
			curPage = -1;

			if (position >= 0 && position < mNavigationDatas.size()) {
				mAppListInstance.retryCount = 0;
				mAppListInstance.cancelRequest();
				type = mNavigationDatas.get(position).getType();
				if (position == 0) {
					clearAppListData();
					// With nothing left in loadingData no download is running, so downing is
					// cleared; otherwise a batch is still active and the cached list is redrawn
					// instead of refetched.
					if (loadingData == null || loadingData.size() <= 0) {
						downing = false;
					}
					// Fresh load: the batch counters are reset and the recommended list is
					// requested.
					if (!downing && !isRestart) {
						if (!isFinishing()) {
							ViewUtil.loadingShow(MainMarketActivity.this);
						}
						successNum = 0;
						failedNum = 0;
						Logger.d(TAG, "position=" + position + "==>" + mNavigationDatas.size());
						getRecommendAppData();
						System.gc();
					} else {
						// Reuse path: items not in states 2, 4, 5 or 6 get their installed state
						// recomputed, so apps installed meanwhile show up, and the button label is
						// chosen: a running batch wins, otherwise one-key install if anything is
						// still installable, else installed.
						show = false;
						ViewUtil.loadingClose();
						if (clistRecommend != null && clistRecommend.size() > 0) {
							btnInstall.setVisibility(View.VISIBLE);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									for (int i = 0; i < clistRecommend.size(); i++) {
										AppInfo mInfo = clistRecommend.get(i);
										if (mInfo != null){
											if (mInfo.getState() != 2 && mInfo.getState() != 4 && mInfo.getState() != 5
													&& mInfo.getState() != 6) {
												int state = getInstalledAppState(mInfo.getAppPackgeName(), mInfo.getAppVersionCode());
												if (state == 0 || state == 1) {
													show = true;
													mInfo.setState(state);
												}
											}
											if (mGroupPosition == 0 || mGroupPosition == mNavigationDatas.size()-1){
												recommendAdapter.updateItemData(mInfo);
											}
										}
									}
									if (show || downing) {
										if (downing){
											btnInstall.setText(getString(R.string.zhengzaianzhuang));
										}else{
											btnInstall.setText(getString(R.string.one_key_installation));
										}
									}else{
										btnInstall.setText(getString(R.string.yianzhuang));
									}
								}

							});
						}
					}
				} else if (position == 3) {
					// This method is called on the UI thread, so runOnUiThread runs
					// initAppManageAdapter at once, before the overlay is closed.
					ViewUtil.loadingShow(this);
					gv_appList.setVisibility(View.GONE);
					gv_recommend_list.setVisibility(View.GONE);
					btnInstall.setVisibility(View.GONE);
					hidePageArrow();

					isRestart = false;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							initAppManageAdapter();
							ViewUtil.loadingClose();
						}
					});

				} else {
					isRestart = false;
					if (!isFinishing()) {
						ViewUtil.loadingShow(MainMarketActivity.this);
					}
					// resetPage runs before the request below so it starts from page 0 with no
					// stale appRows or appPaseSize.
					resetPage();
					clearDataAdapter();

					hidePageArrow();
					lvAppManage.setVisibility(View.GONE);
					gv_appList.setVisibility(View.VISIBLE);
					gv_recommend_list.setVisibility(View.GONE);
					btnInstall.setVisibility(View.GONE);
					getAppList(type, position, page, pageSize);
				}

			} else {
				ViewUtil.loadingClose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 更新应用
	 */

	private void checkItemManageUpdate() {
		// Starts update checks from the first page of installed apps: resets curPage, recomputes
		// totalPage, then checkUpdate handles items 0 to eachPageDataNum - 1.
		curPage = 0;
		getTotalPage();
		checkUpdate(appsInsalledList);
	}

	/**
	 * Ceiling of the installed count over eachPageDataNum: 7 apps give 7 / 3 + 1 = 3 pages, 6 apps
	 * give exactly 2. A null list leaves totalPage unchanged.
	 */
	private void getTotalPage() {
		if (appsInsalledList != null) {
			if (appsInsalledList.size() % eachPageDataNum == 0) {
				totalPage = appsInsalledList.size() / eachPageDataNum;
			} else {
				totalPage = appsInsalledList.size() / eachPageDataNum + 1;
			}
		}
	}

	private List<AppInfo> mInsalledList;

	/**
	 * Rescans installed apps each time the manager opens. The first time it builds the adapter and
	 * starts update checks. Later, an unchanged count keeps the old list with its per-item states
	 * and rechecks updates only while no manage download runs; a changed count swaps in the new
	 * scan. An empty scan shows a toast.
	 */
	private void initAppManageAdapter() {
		mInsalledList = appUtil.getInstalledApk(getApplicationContext());
		if (appManageAdapter == null) {
			appsInsalledList = mInsalledList;
			appManageAdapter = new AppManageAdapter(appsInsalledList, MainMarketActivity.this, lvAppManage, faceEN,
					faceZH, language);
			appManageAdapter.setUpdateOrUnstallLister(MainMarketActivity.this);
			lvAppManage.setAdapter(appManageAdapter);

			if (appsInsalledList != null && appsInsalledList.size() > 0) {
				lvAppManage.setSelection(0);
				checkItemManageUpdate();
			} else {
				Toast.makeText(this, getString(R.string.not_install_app), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (mInsalledList != null && mInsalledList.size() > 0 && appsInsalledList != null) {

				if (mInsalledList.size() == appsInsalledList.size()) {
					curPage = 0;
					getTotalPage();
					if (!manageDowning) {
						checkItemManageUpdate();
						lvAppManage.setSelection(0);
					}
				} else {
					appsInsalledList = mInsalledList;
					appManageAdapter.changeData(mInsalledList);
					lvAppManage.setSelection(0);
					checkItemManageUpdate();
				}
			} else if (mInsalledList == null || mInsalledList.size() <= 0) {
				appsInsalledList = mInsalledList;
				appManageAdapter.changeData(mInsalledList);
				Toast.makeText(this, getString(R.string.not_install_app), Toast.LENGTH_LONG).show();
			}
		}
		lvAppManage.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the first page only, at most eachPageDataNum items. Items already in state 1 are
	 * re-sent to appManagehandler so the row shows its update; items in state 0 or below, 3 or 6
	 * get a network query with attempt count 1. These messages have what == 0, which matches no
	 * case, so the handler only redraws the row.
	 */
	private void checkUpdate(List<AppInfo> list) {
		if (appsInsalledList != null) {
			int len = list.size();
			if (len > eachPageDataNum) {
				len = eachPageDataNum;
			}
			UpdateQuery = new int[len];
			for (int i = 0; i < len && i < list.size(); i++) {
				if (list.get(i).getState() == 1) {
					Message msg = new Message();
					msg.obj = list.get(i);
					appManagehandler.sendMessage(msg);
				} else if (list.get(i).getState() <= 0 || list.get(i).getState() == 3 || list.get(i).getState() == 6) {
					UpdateQuery[i] = 1;
					checkItemUpdate(list.get(i), i);
				}

			}
		}
	}

	/**
	 * Queries the update server for one installed app. A reply whose newVersionName equals the
	 * current version marks state 3; a different version stores id, url, version and times and
	 * marks state 1. A null reply retries with UpdateQuery[i] + 1, reusing this listener, until
	 * maxQueryUpdateCount is reached, then marks state 3. Exceptions while starting the query are
	 * ignored.
	 */
	private void checkItemUpdate(final AppInfo appInfo, final int i) {
		try {
			UpdateHelper uh = new UpdateHelper();
			uh.queryUpdateTest(UpdateQuery[i], appInfo.getAppPackgeName(), appInfo.getAppVersionCode(),
					AppUtil.getLanguage());
			uh.setOnUpdateListener(new OnUpdateListener() {
				@Override
				public void onQueryComplete(String packgeName, UpdateInfo ui) {
					if (ui != null) {
						if (appInfo.getAppVersion().equals(ui.newVersionName)) {
							appInfo.setState(3);
						} else {
							appInfo.setAppId(ui.id);
							appInfo.setAppUrl(ui.url);
							appInfo.setState(1);
							appInfo.setAppVersion(ui.newVersionName);
							appInfo.setAppTimes(ui.appTimes);
						}
					} else {
						if (UpdateQuery[i] < maxQueryUpdateCount) {
							UpdateQuery[i] = UpdateQuery[i] + 1;
							UpdateHelper uh = new UpdateHelper();
							uh.queryUpdateTest(UpdateQuery[i], appInfo.getAppPackgeName(), appInfo.getAppVersionCode(),
									AppUtil.getLanguage());
							uh.setOnUpdateListener(this);
							return;
						} else {
							appInfo.setState(3);
						}
					}

					// Only updatable items are pushed to the handler, which redraws the row
					// because what == 0 matches no case.
					if (appInfo.getState() == 1) {
						Logger.d(TAG, "有更新");
						Message msg = new Message();
						msg.obj = appInfo;
						appManagehandler.sendMessage(msg);
					}

				}

				@Override
				public void onDownloadProgress(String arg0, int arg1) {
				}

				@Override
				public void onDownloadFinished(String arg0, File arg1) {
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Applies management download events on the main thread: what 1 is progress (state 2 with max
	 * and current bytes), -1 is failure (state 6), 2 is success (state 5 and a download-times
	 * update); any other value just redraws the row.
	 */
	private Handler appManagehandler = new Handler() {
		public void handleMessage(Message msg) {
			AppInfo xutilManageInfo = (AppInfo) msg.obj;
			switch (msg.what) {
			case 1:
				xutilManageInfo.setState(2);
				int recommendTotal = msg.getData().getInt("totalSize");
				int cur = msg.getData().getInt("size");
				xutilManageInfo.setMaxRate(recommendTotal);
				// Progress values of 0 or 1 and values past the total are ignored, so the
				// zero-size message sent before the download only resets the maximum.
				if (cur > 1 && cur <= recommendTotal) {
					xutilManageInfo.setCompleteRate(cur);
				}

				break;
			case -1:
				xutilManageInfo.setState(6);
				UmengUtils.commitDownloadFailInfo(xutilManageInfo);
				Logger(xutilManageInfo.getAppName() + " 下载失败");
				break;
			case 2:
				Logger(xutilManageInfo.getAppName() + " 下载完成");
				xutilManageInfo.setState(5);
				ApkManagerUtil.updateApkTimes(xutilManageInfo.getAppId(), xutilManageInfo.getAppTimes());
				break;
			}
			appManageAdapter.updateItemData(xutilManageInfo);

		}
	};

	private boolean manageDowning = false;

	/**
	 * Builds the APK file name from the display name: spaces are removed and both slash kinds
	 * become underscores, keeping the name one path segment. Example: "My App/HD" becomes
	 * "MyApp_HD".
	 */
	private static String apkFileName(AppInfo info) {
		return info.getAppName().replace(" ", "").replace('/', '_').replace('\\', '_');
	}

	/**
	 * Downloads an update for the management list into MarketDownload1 on external storage,
	 * deleting any older file of the same name first, and installs it on success. Without mounted
	 * storage it marks the item failed (state 6) and returns before any network work.
	 */
	private void appManageDownload(final AppInfo info) {
		File savedir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savedir = Environment.getExternalStorageDirectory();
			if (!savedir.exists()) {
				savedir.mkdir();
				Logger.d(TAG, "根目录不存在创建");
			}
		} else {
			Toast.makeText(this, "sdcarderror", Toast.LENGTH_SHORT).show();
			info.setState(6);
			appManageAdapter.updateItemData(info);
			return;
		}
		FileUtils fileutils = new FileUtils();
		String tempPath = "MarketDownload1";
		if (!fileutils.isFileExist(tempPath)) {
			fileutils.createSDDir(tempPath);
		}
		String fileName = apkFileName(info);
		final String mPath = tempPath + "/" + fileName + ".apk";
		try {
			if (fileutils.isFileExist(mPath)) {
				fileutils.deleteFile(mPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String filePath = savedir + "/" + mPath;
		// A zero progress message switches the row to its downloading state before the first byte
		// arrives.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = info;
		// 发送通知 传递参数
		msg.getData().putInt("size", 0);
		msg.getData().putInt("totalSize", 0);
		appManagehandler.sendMessage(msg);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Accept-Charset", "UTF-8");
		// 设置请求参数的编码
		finalHttp.configCharset("UTF-8");

		finalHttp.configRequestExecutionRetryCount(1);
		finalHttp.configTimeout(10000);
		UmengUtils.commitDownloadApplication(info);
		finalHttp.download(info.getAppUrl(), filePath, true, new AjaxCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				// manageDowning stays true while bytes arrive; initAppManageAdapter checks it so
				// update checks are not restarted during a download.
				manageDowning = true;
				super.onLoading(count, current);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = info;
				msg.getData().putInt("size", (int) current);
				msg.getData().putInt("totalSize", (int) count);
				appManagehandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, final String strMsg) {
				manageDowning = false;
				super.onFailure(t, errorNo, strMsg);
				Message msg = new Message();
				msg.what = -1;
				msg.obj = info;
				appManagehandler.sendMessage(msg);
				Logger.e(TAG, "下载失败strMsg:" + strMsg + "--errorNo" + errorNo);
			}

			@Override
			public void onSuccess(File t) {
				manageDowning = false;
				super.onSuccess(t);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = info;
				appManagehandler.sendMessage(msg);
				// mPath is relative to external storage (MarketDownload1/name.apk) and is what
				// InstallApk receives; filePath is the absolute download target.
				InstallApk.install(MainMarketActivity.this, mPath);
				Logger.d(TAG, "下载完成--" + filePath);
			}

		});

	}

	/**
	 * Selected row index of the management list, written by its key listener and also read by the
	 * grid's anonymous selection listener.
	 */
	private int position = 0;

	/**
	 * Wires the management list: the scroll listener toggles the page arrows and queries updates
	 * for the next page of installed apps as the list scrolls, and the key listener wraps the
	 * selection between the first and last rows.
	 */
	private void setAppManageListener() {

		lvAppManage.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// The up arrow hides at the top; the down arrow shows only while items remain
				// below the visible window.
				if (firstVisibleItem == 0) {
					ll__page_uparrow.setVisibility(View.INVISIBLE);
					if (firstVisibleItem + visibleItemCount < totalItemCount) {
						iv_page_downarrow.setVisibility(View.VISIBLE);
					} else {
						iv_page_downarrow.setVisibility(View.INVISIBLE);
					}
				} else {
					iv_page_uparrow.setVisibility(View.VISIBLE);
					ll__page_uparrow.setVisibility(View.VISIBLE);
					if (firstVisibleItem + visibleItemCount < totalItemCount) {
						iv_page_downarrow.setVisibility(View.VISIBLE);
					} else {
						iv_page_downarrow.setVisibility(View.INVISIBLE);
					}

				}
				// With fewer than 4 rows the down arrow is always hidden.
				if (totalItemCount < 4) {
					iv_page_downarrow.setVisibility(View.INVISIBLE);
				}
				// Paged update checks run only on the last category and after
				// checkItemManageUpdate has set curPage >= 0. Each scroll callback with the first
				// visible row past 0 advances curPage and queries the next eachPageDataNum items.
				// Example with 7 apps: curPage 1 checks indices 3 to 5, curPage 2 checks index 6,
				// and curPage 3 finds nothing in range.
				if (firstVisibleItem >= 1 && mGroupPosition == mNavigationDatas.size() - 1) {
					if (curPage >= 0 && appsInsalledList != null) {
						if (totalPage > 1) {// 分页
							if (curPage < totalPage) {
								curPage = curPage + 1;
								// A fresh counter array per page, indexed by slot i, matching
								// checkItemUpdate's use of UpdateQuery[i].
								UpdateQuery = new int[eachPageDataNum];
								for (int i = 0; i < eachPageDataNum; i++) {
									if (curPage * eachPageDataNum + i < appsInsalledList.size()) {
										UpdateQuery[i] = 1;

										AppInfo mAppInfo = appsInsalledList.get(curPage * eachPageDataNum + i);
										if (mAppInfo.getState() <= 0 || mAppInfo.getState() == 3
												|| mAppInfo.getState() == 6) {
											checkItemUpdate(mAppInfo, i);
										}
									}
								}
							}
						}
					}

				}
			}
		});

		lvAppManage.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// -1 means no selection and is treated as the first row.
				position = lvAppManage.getSelectedItemPosition();
				if (position == -1) {
					position = 0;
				}

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						if (appsInsalledList != null && appsInsalledList.size() > 0) {
							if (lvAppManage.getSelectedItemPosition() == 0) {
								lvAppManage.setSelection(appsInsalledList.size() - 1);
							}
						}
						position--;
						if (position < 0) {
							position = appsInsalledList.size() - 1;
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (appsInsalledList != null && appsInsalledList.size() > 0) {
							if (lvAppManage.getSelectedItemPosition() == appsInsalledList.size() - 1) {
								lvAppManage.setSelection(0);
							}
						}
						position++;
						if (position > appsInsalledList.size() - 1) {
							position = 0;
						}
					}
				}
				// The selection is reapplied on every key event, not only on key-down, and false
				// lets the list still handle the key itself.
				lvAppManage.setSelected(true);
				lvAppManage.setSelection(position);
				return false;
			}
		});
	}

	/**
	 * Row callback from AppManageAdapter: marks the item state 2 before appManageDownload starts
	 * the transfer.
	 */
	@Override
	public void update(AppInfo appInfo) {
		Logger.e(TAG, "准备更新");
		UmengUtils.commitUpdateApplication(appInfo);
		appInfo.setState(2);
		appManageDownload(appInfo);
	}

	@Override
	public void unstall(AppInfo appInfo) {
		unInstall(appInfo);

	}

	/*
	 * 卸载
	 */
	public void unInstall(final AppInfo appInfo) {
		// Opens the system uninstall screen for the package; the result comes back to
		// onActivityResult with REQUESTCODE_UNINSTALL.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String packageName = appInfo.getAppPackgeName();
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
					if (uninstallIntent != null) {
						startActivityForResult(uninstallIntent, REQUESTCODE_UNINSTALL);
					}
				} catch (Exception e) {
				}
			}
		}).start();

	}

	/**
	 * resultCode is not read; installed apps are rescanned instead. If the scan is empty or
	 * smaller than appsInsalledList, the selected row is taken as the removed app and dropped.
	 * Example: 10 listed and 9 scanned removes the selected row; 10 scanned leaves the list as it
	 * is. When the list ends up empty, focus returns to the category list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_UNINSTALL) {
			if (appUtil == null) {
				appUtil = new AppUtil();
			}
			List<AppInfo> list = appUtil.getInstalledApk(getApplicationContext());
			if (list == null || list.size() <= 0 || appsInsalledList.size() > list.size()) {
				appPosition = lvAppManage.getSelectedItemPosition();
				if (appPosition >= 0 && appPosition < appsInsalledList.size()) {
					AppInfo appInfo = appsInsalledList.get(appPosition);
					if (appInfo != null) {
						UmengUtils.commitUninstallApplication(appInfo);
					}
					appsInsalledList.remove(appPosition);
					appManageAdapter.changeData(appsInsalledList);
				}

			}
			if (appsInsalledList == null || appsInsalledList.size() <= 0) {
				hidePageArrow();
				mLvCatagory.setFocusable(true);
				mCatagoryListAdapter.setSelectPostion(-1);
				mLvCatagory.requestFocus();
				mLvCatagory.setSelection(mGroupPosition);
			}

		}

	}

	/*
	 * 清空appListaddList
	 */
	private void clearAppListData() {

		// Prepares the first category: hides the grid, manager and arrows, shows the recommended
		// grid, and rescans installed apps into listInstallInfo so getInstalledAppState compares
		// against the device as it is now.
		if (appList != null && appList.size() > 0) {
			appList.clear();
		}
		lvAppManage.setVisibility(View.GONE);
		iv_page_downarrow.setVisibility(View.GONE);
		iv_page_uparrow.setVisibility(View.GONE);
		ll__page_uparrow.setVisibility(View.GONE);
		gv_appList.setVisibility(View.GONE);
		gv_recommend_list.setVisibility(View.VISIBLE);
		if (listInstallInfo != null) {
			listInstallInfo.clear();
		}
		listInstallInfo = AppUtil.getAllInstalledApk(this);
	}

	/**
	 * One-key install acts only when the button shows the one-key label, so presses during a batch
	 * are ignored. Items in state 0, 1 or 6 form anzhuangList; the first overNum (3) start
	 * downloading at once and the next cDownSize (6) are marked queued (state 4) in curData.
	 * Example: 11 candidates start 0 to 2 and queue 3 to 8; 9 and 10 are reached later through
	 * changeList.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_install:
			if (btnInstall.getText().toString().trim().equals(getString(R.string.one_key_installation))) {
				Logger.d(TAG, "开始一键安装");
				successNum = 0;
				failedNum = 0;
				overNum = 3;
				if (failedData != null) {
					failedData.clear();
				}
				if (anzhuangList == null) {
					anzhuangList = new ArrayList<AppInfo>();
				} else {
					anzhuangList.clear();
				}
				if (clistRecommend != null && clistRecommend.size() > 0) {
					// 获取待安装数据集
					for (int i = 0; i < clistRecommend.size(); i++) {
						AppInfo info = clistRecommend.get(i);
						if (info.getState() == 0 || info.getState() == 1 || info.getState() == 6) {
							anzhuangList.add(info);
						}
					}

					if (anzhuangList.size() > 0) {
						btnInstall.setText(getString(R.string.zhengzaianzhuang));
						for (int i = 0; i < overNum; i++) {
							if (i < anzhuangList.size()) {
								AppInfo info = anzhuangList.get(i);
								downloadApp(info);
							}
						}

						for (int j = overNum; j < cDownSize + overNum; j++) {
							if (j < anzhuangList.size()) {
								AppInfo info = anzhuangList.get(j);
								info.setState(4);
								curData.add(info);
								recommendAdapter.updateItemData(info);
							}
						}

					}
				}
			}else{
				Logger.e(TAG, "装机必备已经在安装中");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Download handles from downloadApp, stopped in onDestroy.
	 */
	List<HttpHandler> handlerList = new ArrayList<HttpHandler>();
	String downUrl = "";
	/**
	 * cDownSize is how many items after the first overNum are marked queued at batch start.
	 * successNum counts installs and failedNum failed downloads in the batch; overNum is the
	 * anzhuangList index of the next item to start, beginning at 3 concurrent downloads.
	 */
	private int cDownSize = 6;
	private int successNum = 0;
	private int failedNum = 0;
	private int overNum = 3;
	/**
	 * True from the first downloadApp call until installedCallback sees successNum + failedNum
	 * cover the batch; showCurGroupData also clears it when loadingData is empty.
	 */
	private boolean downing = false;

	/**
	 * Items whose download has started and has not yet succeeded or failed; showResultView waits
	 * for it to be empty.
	 */
	private List<AppInfo> loadingData;

	/**
	 * Rebuilds curData from the pageSize items that follow overNum in anzhuangList; currentPage is
	 * not changed in this class, so the offset is overNum. Example: overNum 4 with 10 items yields
	 * indices 4 to 9.
	 */
	private void changeList() {
		curData.clear();
		for (int i = overNum + currentPage * pageSize; i < overNum + currentPage * pageSize + pageSize; i++) {
			if (i < anzhuangList.size()) {
				curData.add(anzhuangList.get(i));
			}
		}
	}

	List<AppInfo> listInstallInfo = new ArrayList<AppInfo>();

	/*
	 * 获取已安装应用程序
	 */
	private int getInstalledAppState(String pkg, int version) {
		// Returns 0 when pkg is not in listInstallInfo, 3 when installed, and 1 as soon as an
		// installed match is newer per AppUtil.checkIfUpdateByCode. A version of 0 skips the
		// update check, so such an entry is 3 at most. A null or empty listInstallInfo gives 0 for
		// everything, so clearAppListData must have filled it first.
		int stateTag = 0;
		if (listInstallInfo != null && listInstallInfo.size() > 0) {
			int len = listInstallInfo.size();
			for (int i = 0; i < len; i++) {
				AppInfo mInfo = listInstallInfo.get(i);
				if (mInfo.getAppPackgeName().equals(pkg)) {
					stateTag = 3;
					Logger.d(TAG, "已安装pkg=" + pkg+"--apkName="+mInfo.getAppName());
					if (version != 0 && AppUtil.checkIfUpdateByCode(this, pkg, version)) {
						stateTag = 1;
						Logger.d(TAG, "有更新pkg=" + pkg+"--apkName="+mInfo.getAppName());
						return stateTag;
					}
				}
			}

		}
		return stateTag;
	}

	/**
	 * Called by recomederHandler after each finished download to keep three running: starts
	 * anzhuangList[overNum] if one remains, advances overNum and refreshes curData. With nothing
	 * queued (curData empty) no new download starts. The first check shows the result dialog at
	 * once when every item failed.
	 */
	private void addNextanzhuangList() {
		if (successNum == 0 && failedNum == anzhuangList.size() && mGroupPosition == 0) {
			showResultView();
		}
		if (curData.size() > 0) {
			if (overNum < anzhuangList.size()) {
				AppInfo newInfo = anzhuangList.get(overNum);
				downloadApp(newInfo);
			}
			overNum++;
			changeList();
		}
	}

	/**
	 * Starts one batch download: sets downing, records the item in loadingData, saves to
	 * MarketDownload1 on external storage after deleting an older file of the same name, and
	 * reports progress, failure and success to recomederHandler; success also hands the APK to the
	 * installer. Without mounted storage only a toast appears and the item stays in loadingData.
	 */
	public void downloadApp(final AppInfo info) {
		if (info != null) {
			downing = true;
			Logger.d(TAG, "加入下载线程的是:" + info.getAppName() + "-->" + info.getAppUrl());
			if (loadingData == null) {
				loadingData = new ArrayList<AppInfo>();
			}
			loadingData.add(info);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File savedir = Environment.getExternalStorageDirectory();
				if (!savedir.exists()) {
					savedir.mkdir();
					Logger.d(TAG, "根目录不存在创建");
				}
				FileUtils fileutils = new FileUtils();
				String tempPath = "MarketDownload1";
				if (!fileutils.isFileExist(tempPath)) {
					fileutils.createSDDir(tempPath);
				}
				String fileName = apkFileName(info);
				final String mPath = tempPath + "/" + fileName + ".apk";
				try {
					if (fileutils.isFileExist(mPath)) {
						fileutils.deleteFile(mPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String filePath = savedir + "/" + mPath;
				downUrl = info.getAppUrl();

				UmengUtils.commitDownloadApplication(info);
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.addHeader("Accept-Charset", "UTF-8");
				// 设置请求参数的编码
				finalHttp.configCharset("UTF-8");
				finalHttp.configRequestExecutionRetryCount(1);
				finalHttp.configTimeout(10000);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = info;
				msg.getData().putInt("size", 0);
				msg.getData().putInt("totalSize", 0);
				// A zero progress message first, so the grid shows the item as downloading (state
				// 2) before the connection opens.
				recomederHandler.sendMessage(msg);
				Logger.d(TAG, "准备下载");
				HttpHandler<File> mHandler = finalHttp.download(downUrl, filePath, true, new AjaxCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = info;
						msg.getData().putInt("size", (int) current);
						msg.getData().putInt("totalSize", (int) count);
						recomederHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, final String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Message msg = new Message();
						msg.what = -1;
						msg.obj = info;
						recomederHandler.sendMessage(msg);
						Logger.e(TAG, "下载失败--strMsg:" + strMsg + "errorNo:" + errorNo);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = info;
						recomederHandler.sendMessage(msg);
						InstallApk.install(MainMarketActivity.this, mPath);
					}
				});
				try {
					handlerList.add(mHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(this, getString(R.string.no_sd), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Applies batch download events on the main thread. what 1 is progress (state 2); -1 records
	 * the failure, starts the next queued download and shows the result dialog once successNum +
	 * failedNum reaches the batch size; 2 records completion (state 5) and starts the next.
	 * Success is counted later, in installedCallback, when the package is installed. Messages from
	 * installedCallback have what 0 and only redraw the item.
	 */
	private Handler recomederHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppInfo info = (AppInfo) msg.obj;
			switch (msg.what) {
			case 1:
				int recommendTotal = msg.getData().getInt("totalSize");
				int cur = msg.getData().getInt("size");
				info.setState(2);
				info.setMaxRate(recommendTotal);
				if (cur > 1 && cur <= recommendTotal) {
					info.setCompleteRate(cur);
				}
				break;
			case -1:
				UmengUtils.commitDownloadFailInfo(info);
				if (failedData == null) {
					failedData = new ArrayList<AppInfo>();
				}
				loadingData.remove(info);
				failedNum++;
				failedData.add(info);
				addNextanzhuangList();
				info.setState(6);
				Logger.d(TAG, info.getAppName() + " 下载失败failedNum=" + failedNum + "failedData=" + failedData.size());
				if (successNum + failedNum == anzhuangList.size() && mGroupPosition == 0) {
					showResultView();
				}
				break;
			case 2:
				Logger.d(TAG, info.getAppName() + " 下载完成");
				loadingData.remove(info);
				addNextanzhuangList();
				info.setState(5);
				ApkManagerUtil.updateApkTimes(info.getAppId(), info.getAppTimes());
				break;
			}
			recommendAdapter.updateItemData(info);
		}
	};

	/**
	 * Linear scan of a fresh installed-app list for packageName; returns null when it is absent.
	 */
	private AppInfo installedApk(String packageName) {
		for (AppInfo info : AppUtil.getInstalledApk(getApplicationContext())) {
			if (info.getAppPackgeName().equals(packageName)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Registers with the shared InstalledReceiver, which onStart registers for package broadcasts.
	 * Each recommended item matching the package counts a success, copies the installed version
	 * and size, and is marked state 3; once the counts cover the batch, the result dialog shows on
	 * category 0 and downing is cleared. Matching management rows are updated the same way and
	 * update paging is reset.
	 */
	public void installedCallback() {
		InstalledReceiver.Instance().setInstalledCallback(new InstalledCallback() {
			@Override
			public void installed(String packageName) {
				if (appUtil.getInstalledApk(getApplicationContext()) != null
						&& appUtil.getInstalledApk(getApplicationContext()).size() > 0) {
					if (clistRecommend != null && clistRecommend.size() > 0) {
						for (int j = 0; j < clistRecommend.size(); j++) {
							if (packageName.equals(clistRecommend.get(j).getAppPackgeName())) {
								// A matching recommended item counts once per broadcast, whether
								// or not it belongs to the current batch.
								successNum++;
								AppInfo installInfo = installedApk(packageName);
								clistRecommend.get(j).setAppVersion(installInfo.getAppVersion());
								clistRecommend.get(j).setAppSize(installInfo.getAppSize());
								clistRecommend.get(j).setState(3);
								recommendAdapter.updateItemData(clistRecommend.get(j));
								Message msg = new Message();
								msg.obj = clistRecommend.get(j);
								recomederHandler.sendMessage(msg);
								Logger.d(TAG, "装机必备" + clistRecommend.get(j).getAppName() + "安装成功" + "------<=>" + successNum
										+ "----" + failedNum);
							}
						}

						if (anzhuangList != null && anzhuangList.size() > 0) {
							if (successNum + failedNum == anzhuangList.size()) {
								if (mGroupPosition == 0) {
									showResultView();
								}
								downing = false;
							}
						}
					}
					if (appsInsalledList != null && appsInsalledList.size() > 0) {
						for (int i = 0; i < appsInsalledList.size(); i++) {
							if (packageName.equals(appsInsalledList.get(i).getAppPackgeName())) {

								AppInfo info = installedApk(packageName);
								appsInsalledList.get(i).setAppVersion(info.getAppVersion());
								appsInsalledList.get(i).setAppSize(info.getAppSize());
								appsInsalledList.get(i).setState(3);

								Message msg = new Message();
								msg.obj = appsInsalledList.get(i);
								appManagehandler.sendMessage(msg);
								curPage = 0;
								getTotalPage();
								Logger.d(TAG, "应用管理" + appsInsalledList.get(i).getAppName() + "安装成功");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Retries the failed items: resets the counters, rebuilds anzhuangList from failedData, starts
	 * the first three and fills curData with the rest, then empties failedData. Reached by D-pad
	 * center while failures exist on the first category.
	 */
	private void showRestartDownloadView() {
		btnInstall.setText(getString(R.string.zhengzaianzhuang));
		btnInstall.setFocusable(true);
		btnInstall.requestFocus();
		btnInstall.setBackgroundResource(R.drawable.btn_home_install_fouce);
		successNum = 0;
		failedNum = 0;
		if (mDlg != null && mDlg.isShowing())
			mDlg.dismiss();
		anzhuangList.clear();
		for (int i = 0; i < failedData.size(); i++) {
			anzhuangList.add(failedData.get(i));
		}
		overNum = 3;
		int i;
		for (i = 0; i < overNum; i++) {
			if (i < anzhuangList.size()) {
				AppInfo info = anzhuangList.get(i);
				downloadApp(info);
			}
		}

		curData.clear();
		for (i = overNum; i < overNum + pageSize; i++) {
			if (i < anzhuangList.size()) {
				curData.add(anzhuangList.get(i));
			}
		}
		failedData.clear();
	}

	private NoticeProxy noticeProxy;
	private MovingTextView tv_maintain;

	@Override
	public void onStart() {
		super.onStart();
		installedReceiver = InstalledReceiver.Instance();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so the filter needs this data scheme to receive
		// them; onDestroy unregisters the receiver.
		intentFilter.addDataScheme("package");
		registerReceiver(installedReceiver, intentFilter);
		installedCallback();
	}

	/**
	 * Shows the summary dialog only once no download is still in flight. With no failures the
	 * button reads installed; with failures, focus is cleared from the category list, grid and
	 * button while the dialog with its retry flag is shown, and the button returns to the one-key
	 * label.
	 */
	private void showResultView() {
		if (loadingData.size() == 0) {
			if (failedNum == 0) {
				if (!isFinishing()) {
					ViewUtil.toastDialog(this, faceEN, faceEN, successNum + "", failedNum + "", false, faceZH);
					mDlg = ViewUtil.getToastDialog();
					btnInstall.setText(getString(R.string.yianzhuang));
				}
			} else {
				 if (!isFinishing()) {
					if (mLvCatagory.isFocused()) {
						mLvCatagory.setFocusable(false);
						mLvCatagory.clearFocus();
					}
					if (gv_appList.isFocused()) {
						gv_appList.setFocusable(false);
						gv_appList.clearFocus();
					}
					btnInstall.setFocusable(false);
					btnInstall.clearFocus();
					ViewUtil.toastDialog(this, faceEN, faceEN, successNum + "", failedNum + "", true, faceZH);
					mDlg = ViewUtil.getToastDialog();
					btnInstall.setText(getString(R.string.one_key_installation));
				}
			}
		}
	}

	/**
	 * Stops every batch download handle, unregisters the receiver and closes the loading overlay
	 * and dialogs.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopNoticeService();
		if (handlerList != null && handlerList.size() > 0) {
			for (int i = 0; i < handlerList.size(); i++) {
				handlerList.get(i).stop();
			}
			handlerList = null;
		}
		if (installedReceiver != null) {
			unregisterReceiver(installedReceiver);
		}
		hideDialog();
		ViewUtil.loadingClose();
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
			mDlg = null;
		}
		MobclickAgent.onKillProcess(this);
	}

	/**
	 * Clears all grid paging state before a fresh category load.
	 */
	private void resetPage() {
		appListIndexPage = 0;
		page = 0;
		appRows = 0;
		appPaseSize = 0;
	}

	private Dialog mDlg;

	/**
	 * After dismissing, mDlg is refreshed from ViewUtil.getToastDialog so later isShowing checks
	 * see the dialog ViewUtil currently holds.
	 */
	private void hideDialog() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
			mDlg = ViewUtil.getToastDialog();
		}
	}

	private void getViewFocus() {
		View view = gv_appList.getSelectedView();
		if (view != null) {
			view.findViewById(R.id.rl_app_list_item).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.mian_class_focus));
			view.setSelected(true);
		}
	}

	private void LoseViewFocus() {
		View view = gv_appList.getSelectedView();
		if (view != null) {
			view.setSelected(true);
		}
	}

	private View tag;

	/**
	 * Moves the focus marker between grid items. While the grid lacks focus the view is only
	 * remembered in tag, so that once focus arrives the marker on the remembered item can be
	 * hidden.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
		if (!gv_appList.hasFocus()) {
			tag = view;
		} else {
			if (view != null) {
				view.findViewById(R.id.image_focus_item).setVisibility(View.VISIBLE);
			}
			if (tag != null && tag != view) {
				tag.findViewById(R.id.image_focus_item).setVisibility(View.GONE);
			}
			tag = view;

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	public void Logger(String message) {
		Logger.d(TAG, message);
	}

	/**
	 * Appends a page to appList while it holds fewer than appRows items and the reply is for the
	 * current category, then recomputes page from what is held and updates the arrows. Example:
	 * appRows 30 with pageSize 12, two pages give 24 items and page 1; the third brings 30 items
	 * and page 2.
	 */
	public void addAppList(List<AppInfo> list, int mPage, int position) {
		if (appList == null) {
			appList = new ArrayList<AppInfo>();
		}
		if (position == mGroupPosition) {
			if (appList.size() < appRows) {
				appList.addAll(list);
				appListAdater.changeAPPListData(appList);
			}
		}

		appListIndexPage = getAppListPageIndex();
		page = appListIndexPage;
		hideDialog();
		if (appList.size() == 0) {
			hidePageArrow();
			Toast.makeText(this, getString(R.string.no_program), Toast.LENGTH_LONG).show();
		}
		isFlip();
	}

	private void hidePageArrow() {
		iv_page_downarrow.setVisibility(View.GONE);
		ll__page_uparrow.setVisibility(View.GONE);
	}

	/**
	 * Shows the down arrow and hides the up arrow whenever more than one page exists and page is
	 * below the total.
	 */
	private void isFlip() {
		if (page < appPaseSize && appPaseSize > 1) {
			ll__page_uparrow.setVisibility(View.GONE);
			iv_page_downarrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties both appList and the adapter's own appsInfoList before telling the adapter to show
	 * null.
	 */
	private void clearDataAdapter() {
		if (appList != null && appList.size() > 0) {
			appList.clear();
		}
		if (appListAdater.appsInfoList != null && appListAdater.appsInfoList.size() > 0) {
			appListAdater.appsInfoList.clear();
		}
		appListAdater.changeAPPListData(null);
	}

	/**
	 * Creates the grid adapter and its key handling: D-pad down on a cell accepted by
	 * isAllPageDown sets isDown, up on a cell accepted by isAllPageUp sets isUp, and the selection
	 * listener consumes the flag with a one-second smooth scroll.
	 */
	private void initAppListAdapter() {
		iv_page_downarrow.setVisibility(View.GONE);
		ll__page_uparrow.setVisibility(View.GONE);
		appListAdater = new AppListAdater(appList, this, faceEN, faceZH, language);
		gv_appList.setAdapter(appListAdater);
		ll__page_uparrow.setVisibility(View.GONE);

		gv_appList.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// selected is taken from the activity's position field, written by the management
				// list's key listener, not from this callback's position argument.
				selected = MainMarketActivity.this.position;
				if (isDown) {
					isDown = false;
					gv_appList.smoothScrollToPositionFromTop(MainMarketActivity.this.position, 0, 1000);
				}
				if (isUp) {
					isUp = false;
					gv_appList.smoothScrollToPositionFromTop(MainMarketActivity.this.position - 3, 0, 1000);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		gv_appList.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (isAllPageDown() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
					isDown = true;
				}
				if (isAllPageUp() && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
					isUp = true;
				}
				return false;
			}
		});
	}

	boolean isUp, isDown;
	private int selected;

	/**
	 * True when selected is i * 6, i * 6 + 1 or i * 6 + 2 for i from 1 to 4, that is 6 to 8, 12 to
	 * 14, 18 to 20 or 24 to 26.
	 */
	private boolean isAllPageUp() {
		boolean result = true;
		int rawNum = 4;
		for (int i = 1; i <= rawNum; i++) {
			if (selected == i * 6 || selected == i * 6 + 1 || selected == i * 6 + 2) {
				return result;
			}
		}

		return false;

	}

	/**
	 * True when selected is (i - 1) * 6 + 3 to (i - 1) * 6 + 5 for i from 1 to 3, that is 3 to 5,
	 * 9 to 11 or 15 to 17.
	 */
	private boolean isAllPageDown() {
		boolean result = true;
		int rawNum = 3;
		for (int i = 1; i <= rawNum; i++) {
			if (selected == (i - 1) * 6 + 3 || selected == (i - 1) * 6 + 3 + 1 || selected == (i - 1) * 6 + 3 + 2) {
				return result;
			}
		}

		return false;
	}

	/**
	 * Opens the detail screen with the whole appList serialized and the clicked index; the
	 * category type is passed through addFlags.
	 */
	public class AppOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position >= 0 && position < appList.size()) {
				Bundle bundle = new Bundle();
				bundle.putString("language", AppUtil.getLanguage());
				bundle.putInt("position", position);
				Intent intent = new Intent(MainMarketActivity.this, AppDetailActivity.class);
				intent.addFlags(type);
				intent.putExtras(bundle);
				intent.putExtra("applist", (Serializable) appList);
				startActivity(intent);
			}
		}

	}

	/**
	 * The grid scroll listener drives paging: while the grid has focus and the last row is visible
	 * (firstVisibleItem >= totalItemCount - visibleItemCount) it adjusts the down arrow and calls
	 * nextPage while pages remain.
	 */
	private void setListener() {
		gv_appList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int maxFirstVisibleItem = totalItemCount - visibleItemCount;
				if (gv_appList.hasFocus()) {
					if (firstVisibleItem == 0) {
						ll__page_uparrow.setVisibility(View.INVISIBLE);
						if (appPaseSize > 1) {
							iv_page_downarrow.setVisibility(View.VISIBLE);
						}
					} else {
						ll__page_uparrow.setVisibility(View.VISIBLE);
						iv_page_uparrow.setVisibility(View.VISIBLE);
						iv_page_downarrow.setVisibility(View.VISIBLE);
					}
					// The down arrow hides when fewer than 10 items are visible or fewer than 6
					// items follow the selection.
					if (firstVisibleItem >= maxFirstVisibleItem) {
						if (visibleItemCount < 10) {
							iv_page_downarrow.setVisibility(View.INVISIBLE);
						} else if (gv_appList.getCount() - gv_appList.getSelectedItemPosition() < 6) {
							iv_page_downarrow.setVisibility(View.INVISIBLE);
						} else if (gvPage * visibleItemCount < appRows) {
							iv_page_downarrow.setVisibility(View.VISIBLE);
						} else {
							iv_page_downarrow.setVisibility(View.INVISIBLE);
						}
						if (appList != null && appList.size() > 0) {
							if (page < appPaseSize - 1) {
								nextPage();
							}
						}
					}
				}

			}
		});
	}

	/*
	 * 获取AppList page index
	 */
	public int getAppListPageIndex() {
		int appListPageIndex = 0;
		if (appList != null && appList.size() > 0) {
			appListPageIndex = appList.size() % pageSize == 0 ? (appList.size() / pageSize - 1) : (appList.size() / pageSize);
		}
		return appListPageIndex;

	}

	/**
	 * page <= appListIndexPage blocks a second request while the previous page has not yet
	 * arrived. Example: page 0 with held index 0 requests page 1; until addAppList raises
	 * appListIndexPage to 1, page 1 fails the check.
	 */
	private void nextPage() {
		if (page < appPaseSize - 1 && page <= appListIndexPage) {
			System.gc();
			page++;
			getAppList(type, mGroupPosition, page, pageSize);
		}
	}

	/**
	 * Back closes the summary dialog if open, otherwise finishes. Home is swallowed while
	 * downloads are in flight. Center retries failures on the first category. Left returns focus
	 * to the category list; right moves focus from the category list into the current panel only
	 * when that panel has content.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ViewUtil.loadingClose();
			if (mDlg != null && mDlg.isShowing()) {
				Logger.e(TAG, "隐藏对话框");
				hideDialog();
			} else {
				finish();
			}
			return false;
		case KeyEvent.KEYCODE_MENU:
			hideDialog();
			return true;
		case KeyEvent.KEYCODE_HOME:
			hideDialog();
			if (loadingData != null && loadingData.size() > 0) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			hideDialog();
			if (failedNum > 0 && mGroupPosition == 0) {
				Logger.e(TAG, "任务重新下载 center " + failedNum + "--" + successNum);
				showRestartDownloadView();
				return true;
			}
			return false;
		case KeyEvent.KEYCODE_TAB:
			hideDialog();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			hideDialog();
			if (mGroupPosition >= 0 && mGroupPosition < mNavigationDatas.size()) {
				gv_appList.setFocusable(false);
				btnInstall.setBackgroundResource(R.drawable.one_key_install_selector);
				mRelativeFrame.setVisibility(View.INVISIBLE);
				btnInstall.clearFocus();
				gv_appList.clearFocus();
				mLvCatagory.setFocusable(true);
				mCatagoryListAdapter.setSelectPostion(-1);
				mLvCatagory.requestFocus();
				mLvCatagory.setSelection(mGroupPosition);
			}
			// getChildAt indexes visible children, so it matches mGroupPosition only while the
			// whole category list fits on screen.
			mLvCatagory.getChildAt(mGroupPosition).findViewById(R.id.img_navigation_focus).setVisibility(View.VISIBLE);
			if (gv_appList != null && gv_appList.getSelectedView() != null) {
				if (mGroupPosition == 1 || mGroupPosition == 2) {
					gv_appList.getSelectedView().findViewById(R.id.image_focus_item).setVisibility(View.GONE);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			if (mLvCatagory.isFocused()) {
				if (mGroupPosition == 0) {
					if (recommendAdapter != null && recommendAdapter.getCount() > 0) {
						mCatagoryListAdapter.setSelectPostion(mGroupPosition);
						mLvCatagory.setFocusable(false);
						btnInstall.setFocusable(true);
						btnInstall.requestFocus();
						mRelativeFrame.setVisibility(View.VISIBLE);
						mLvCatagory.getChildAt(mGroupPosition).findViewById(R.id.img_navigation_focus)
								.setVisibility(View.GONE);
					}
				} else if (mGroupPosition == mNavigationDatas.size() - 1) {
					if (appManageAdapter != null && appManageAdapter.getCount() > 0) {
						mCatagoryListAdapter.setSelectPostion(mGroupPosition);
						mLvCatagory.setFocusable(false);
						mLvCatagory.getChildAt(mGroupPosition).findViewById(R.id.img_navigation_focus)
								.setVisibility(View.GONE);
					}
				} else {
					if (gv_appList.getVisibility() == View.VISIBLE && appList != null && appList.size() > 0
							&& gv_appList.getCount() > 0) {
						mLvCatagory.setFocusable(false);
						mCatagoryListAdapter.setSelectPostion(mGroupPosition);
						gv_appList.setFocusable(true);
						gv_appList.getChildAt(0).findViewById(R.id.image_focus_item).setVisibility(View.VISIBLE);
						tag = gv_appList.getChildAt(0);
						mLvCatagory.getChildAt(mGroupPosition).findViewById(R.id.img_navigation_focus)
								.setVisibility(View.GONE);
					}
				}

			}
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Catches D-pad center while the toast dialog is up, before any focused view sees it, so the
	 * retry can start even though showResultView cleared focus.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (ToastDialog.isShow()) {
					Log.i("msg", "dispatchKeyEvent");
					hideDialog();
					if (failedNum > 0 && mGroupPosition == 0) {
						Logger.e(TAG, "任务重新下载 center " + failedNum + "--" + successNum);
						showRestartDownloadView();
						return true;
					}
				}

				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the image loader's memory cache when the system reports low memory.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * Worker that calls setRecommendData until mNeedExit is set; setRecommendData sets it at the
	 * end of its first pass, so the loop runs once. mOSPriority is handed to
	 * Process.setThreadPriority, where larger values mean lower priority.
	 */
	private class MyThread extends Thread {

		public MyThread(String threadName) {
			super(threadName);
		}

		private int mOSPriority = 1;

		public void setOSPriority(int priority) {
			mOSPriority = priority;
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(mOSPriority);
			while (!mNeedExit) {
				setRecommendData(mListData);
			}
		}

		private List<AppInfo> mListData;

		public void setmListData(List<AppInfo> listData) {
			this.mListData = listData;
		}
	}

	private boolean mNeedExit = false;
	MyThread serachEPG;

	/**
	 * mNeedExit is reset before launching, otherwise a flag left from an earlier run would end the
	 * loop without filtering.
	 */
	private void startTHread(List<AppInfo> list) {
		mNeedExit = false;
		serachEPG = new MyThread("Thread A");
		serachEPG.setOSPriority(1);
		serachEPG.setPriority(Thread.MIN_PRIORITY);
		serachEPG.setmListData(list);
		ThreadPoolManager.start(serachEPG);
	}

	@Override
	public void onBackPressed() {
		// Ends the filter thread's loop before the activity closes.
		mNeedExit = true;
		super.onBackPressed();
	}
}
