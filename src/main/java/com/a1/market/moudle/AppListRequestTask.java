/*
 * Fetches app-market data over HTTP (recommended apps, paged app lists, app details and
 * update-time info) and hands parsed AppInfo lists to one listener per kind of request. Each
 * request method resets its own error, cancel and result fields, cancels whatever call is in
 * flight through the one shared cancelable, and posts with xUtils. The callbacks record the
 * outcome in those fields, and onFinished then chooses between a failure notice, a retry, or an
 * AsyncTask that parses the XML body off the main thread. Parse tasks check the cancel flag again
 * before notifying, so a request that a newer one replaced reports nothing. The detail and
 * update-time paths switch server address through MarketAdressUtil and retry, bounded by a shared
 * counter.
 */
package com.a1.market.moudle;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.a1.market.constant.Constant;
import com.a1.market.model.AppInfo;
import com.a1.market.utils.DESUtils;
import org.model.utils.Logger;
import com.a1.market.utils.MarketAdressUtil;
import com.a1.market.utils.SaxReadXml;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import swl.lib.common.SwlDeviceInfo;

/**
 * Reached only through getInstance; every field below is shared by all callers of that single
 * instance.
 */
public class AppListRequestTask {

    public static final String TAG = "AppListRequestTask";
    private static AppListRequestTask mInstance;
    /**
     * Handle of the most recent post from any request method; each request cancels it before
     * posting, so only one call of any kind is live at a time.
     */
    private Callback.Cancelable cancelable;
    /**
     * Receives requestUpdateTimeInfo outcomes; like the other three listener fields it may stay
     * null, and then the matching notify method drops the result.
     */
    private RequestAPPListener listenersAPP;
    private RequestAPPListListener listenersAPPList;
    private RequestRecommendAPPListListener listenersRecommendAPPList;
    private RequestAPPDetailListener listenersAPPDetailList;
    /****************请求应用列表,更新时间******************/
    private boolean isGetAPPListInfoError = false;
    /**
     * Each isCancel flag is set true when its request starts and turned false only by onSuccess or
     * onError, so a true value in onFinished or a parse task means a cancel or no live outcome,
     * and no listener is told.
     */
    private boolean isCancelGetAPPListInfo = false;
    /**
     * Response body of the last update-time call; reset to "" at each start and on cancel.
     */
    private String resultAppStr = null;
    /*****************请求应用列表****************/
    private boolean isGetAPPError = false;
    private boolean isCancelGetAPP = false;
    private String resultAppListStr = "";
    /*******************请求装机必备***************/
    private String resultRecommendStr = null;
    private boolean isGetRecommendAPPError = false;
    private boolean isCancelGetRecommendAPP = false;
    /*******************请求应用详情***************/
    private String resultAppDetailStr = null;
    private boolean isGetAPPDetailError = false;
    private boolean isCancelGetAPPDetail = false;
    /**
     * Shared by requestAppDetail and requestUpdateTimeInfo and only incremented inside this class;
     * once it passes 2 those paths stop retrying and report failure.
     */
    public int retryCount = 0;
    /**
     * Zeroed at the start of every request and then set from SaxReadXml.getApprows() after a
     * parse, so callers can read it once a success callback arrives.
     */
    public int appRow = 0;
    /**
     * Chosen on each requestUpdateTimeInfo call and kept in a field so the onError callback can
     * report which server failed.
     */
    String url = "";
    /**
     * Device serial in encrypted form, computed once when the instance is first built and sent as
     * the "sn" parameter on every request.
     */
    private static String SN;

    private AppListRequestTask() {
    }

    public void setOnRequestAppListener(RequestAPPListener l) {
        listenersAPP = l;
    }

    public void setOnRequestAppListListener(RequestAPPListListener l) {
        listenersAPPList = l;

    }

    public void setOnRequestAppDetailListener(RequestAPPDetailListener l) {
        listenersAPPDetailList = l;
    }


    public void setOnRequestRecommendAppListener(RequestRecommendAPPListListener l) {
        listenersRecommendAPPList = l;
    }

    /**
     * Builds the instance lazily on first call and derives SN at the same time; later calls return
     * the same object and leave SN unchanged.
     */
    public static AppListRequestTask getInstance() {
        if (mInstance == null) {
            mInstance = new AppListRequestTask();
            try {
                if (!android.text.TextUtils.isEmpty(SwlDeviceInfo.getStbSn())) {
                    // A non-empty device serial is encrypted with DESUtils using the key passed
                    // here.
                    SN = DESUtils.encryption(SwlDeviceInfo.getStbSn(), "DES_KEY_PLACEHOLDER");
                    Logger.d(TAG, "盒子有SN=" + SwlDeviceInfo.getStbSn());
                } else {
                    // With no device serial, a fixed default serial is encrypted instead, so
                    // requests still carry an sn value.
                    SN = DESUtils.encryption("a3.00-12.31-99999999", "DES_KEY_PLACEHOLDER");
                    Logger.d(TAG, "默认SN");
                }
                Logger.d(TAG, "加密后SN=" + SN);
                // The decrypted value is only logged; it has no other use here.
                String s1 = DESUtils.decryption(SN, "DES_KEY_PLACEHOLDER");
                Logger.d(TAG, "解密后s1=" + s1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mInstance;
    }

    /**
     * 请求装机必备
     *
     * @param language 语言
     */
    public void requestRecommendAppList(final String language) {
        try {
            isGetRecommendAPPError = false;
            // The flag is raised before the cancel, so any outcome that arrives before this
            // request's own onSuccess or onError is treated as cancelled.
            isCancelGetRecommendAPP = true;
            // Cancels whatever request is in flight, of any kind, not only an earlier recommend
            // request.
            cancelRequest();
            resultRecommendStr = "";
            // Cleared here so a stale row count from a previous parse cannot be read while this
            // request runs.
            appRow = 0;
            RequestParams param = new RequestParams(Constant.getStarApps_url());
            param.addQueryStringParameter("language", language);
            param.addQueryStringParameter("sn", SN);
            param.setCharset("UTF-8");
            param.setConnectTimeout(20000);
            // The library retries the post at most once on its own; this path adds no retry of its
            // own.
            param.setMaxRetryCount(1);
            Logger.d(TAG, "requestRecommendAppList param=" + param);
            cancelable = x.http().post(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.d(TAG, "装机必备onSuccess" + resultRecommendStr);
                    resultRecommendStr = result;
                    isCancelGetRecommendAPP = false;
                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    Logger.e(TAG, "装机必备onError:" + throwable);
                    isGetRecommendAPPError = true;
                    isCancelGetRecommendAPP = false;
                    // Each network error also sends a "DNS_ACCESS_FAILED" analytics event with the
                    // local time, the encrypted serial and the URL that failed.
                    HashMap<String, String> map = new HashMap<>();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());
                    map.put("startTime", date);
                    map.put("sn", SN);
                    map.put("serverName", Constant.getStarApps_url());
                    MobclickAgent.onEvent(x.app(), "DNS_ACCESS_FAILED", map);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                    resultRecommendStr = "";
                    isCancelGetRecommendAPP = true;
                }

                @Override
                public void onFinished() {
                    // Order matters: an error that was not cancelled reports failure; otherwise a
                    // non-empty body goes to parsing; otherwise an uncancelled empty body is also
                    // a failure; a cancelled request does nothing.
                    if (isGetRecommendAPPError && !isCancelGetRecommendAPP) {
                        isGetRecommendAPPError = false;
                        resultRecommendStr = "";
                        Logger.e(TAG, "装机必备请求应用列表失败");
                        notifyRequestRecommendFailure();
                    } else if (!android.text.TextUtils.isEmpty(resultRecommendStr) && !isCancelGetRecommendAPP) {
                        Logger.d(TAG, "装机必备请求应用列表完成");
                        ParseRecommendAppListTask task = new ParseRecommendAppListTask();
                        // Parsing runs in the background; that task checks the cancel flag again
                        // before it notifies.
                        task.execute(resultRecommendStr);
                    } else if (!isCancelGetRecommendAPP) {
                        resultRecommendStr = null;
                        Logger.e(TAG, "获取装机必备应用列表为空");
                        notifyRequestRecommendFailure();
                    } else {
                        // Cancelled: the body is cleared and no listener is told, because a newer
                        // request now owns the shared handle.
                        resultRecommendStr = "";
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求应用列表
     *
     * @param language  语言
     * @param typeId    应用类型ID
     * @param mPage     应用列表页码
     * @param pageSize  应用列表每页的大小
     */
    public void requestAppList(String language, final int typeId, final int mPage, final int pageSize) {
        try {
            isGetAPPError = false;
            isCancelGetAPP = true;
            // Same reset, cancel and post sequence as the recommend request, against the apps URL.
            cancelRequest();
            resultAppListStr = "";
            appRow = 0;
            RequestParams param = new RequestParams(Constant.getApps_url());
            // typeId and page are sent as decimal strings, for example typeId 3, page 2, pageSize
            // 20 gives "3", "2", "20".
            param.addQueryStringParameter("typeId", "" + typeId);
            param.addQueryStringParameter("language", language);
            param.addQueryStringParameter("page", "" + mPage);
            param.addQueryStringParameter("pageSize", "" + pageSize);
            param.addQueryStringParameter("sn", SN);
            param.setCharset("UTF-8");
            param.setConnectTimeout(20000);
            param.setMaxRetryCount(1);
            Logger.d(TAG, "requestAppList param=" + param);
            cancelable = x.http().post(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    resultAppListStr = result;
                    isCancelGetAPP = false;
                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    Logger.e(TAG, "获取应用列表onError:" + throwable);
                    isGetAPPError = true;
                    isCancelGetAPP = false;
                    HashMap<String, String> map = new HashMap<>();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());
                    map.put("startTime", date);
                    map.put("sn", SN);
                    map.put("serverName", Constant.getApps_url());
                    MobclickAgent.onEvent(x.app(), "DNS_ACCESS_FAILED", map);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                    resultAppListStr = "";
                    isCancelGetAPP = true;
                }

                @Override
                public void onFinished() {
                    // Same decision order as the recommend request; a failed or empty list request
                    // reports failure straight away with no address switch or retry.
                    if (isGetAPPError && !isCancelGetAPP) {
                        isGetAPPError = false;
                        resultAppListStr = "";
                        notifyRequestAPPListFailure();
                    } else if (!android.text.TextUtils.isEmpty(resultAppListStr) && !isCancelGetAPP) {
                        new ParseAppListTask().execute(resultAppListStr);
                    } else if (!isCancelGetAPP) {
                        resultAppListStr = null;
                        notifyRequestAPPListFailure();
                    } else {
                        resultAppListStr = "";
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one app's details by appId; unlike the list requests, errors and empty bodies lead
     * to retries on another server address until retryCount passes 2.
     */
    public void requestAppDetail(final String language, final int appId) {
        try {
            isGetAPPDetailError = false;
            isCancelGetAPPDetail = true;
            cancelRequest();
            resultAppDetailStr = "";
            appRow = 0;
            RequestParams param = new RequestParams(Constant.getDetail_url());
            param.addQueryStringParameter("appId", "" + appId);
            param.addQueryStringParameter("language", language);
            param.addQueryStringParameter("sn", SN);
            param.setCharset("UTF-8");
            param.setConnectTimeout(20000);
            param.setMaxRetryCount(1);
            Logger.d(TAG, "requestAppDetail param=" + param);
            // The anonymous callback captures language and appId so that onFinished can repeat the
            // same request.
            cancelable = x.http().post(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    resultAppDetailStr = result;
                    isCancelGetAPPDetail = false;
                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    Logger.e(TAG, "获取应用列表onError:" + throwable);
                    isGetAPPDetailError = true;
                    isCancelGetAPPDetail = false;
                    HashMap<String, String> map = new HashMap<>();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());
                    map.put("startTime", date);
                    map.put("sn", SN);
                    map.put("serverName", Constant.getDetail_url());
                    MobclickAgent.onEvent(x.app(), "DNS_ACCESS_FAILED", map);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                    resultAppDetailStr = "";
                    isCancelGetAPPDetail = true;
                }

                @Override
                public void onFinished() {
                    // Worked trace with retryCount starting at 0: the first failure makes it 1 and
                    // retries, the second makes it 2 and retries, the third makes it 3 and reports
                    // failure, so three attempts in all.
                    if (isGetAPPDetailError) {
                        retryCount++;
                        isGetAPPDetailError = false;
                        resultAppDetailStr = "";
                        // A cancelled request still counts toward retryCount here, but it neither
                        // retries nor notifies.
                        if (retryCount > 2 && !isCancelGetAPPDetail) {
                            notifyRequestAppDetailFailure();
                        } else if (!isCancelGetAPPDetail) {
                            Logger.e(TAG, "请求应用详情失败，切换域名重试");
                            MarketAdressUtil.changeAddress();
                            requestAppDetail(language, appId);
                        }
                    } else if (android.text.TextUtils.isEmpty(resultAppDetailStr)) {
                        retryCount++;
                        // Set to null before the retry; the recursive call resets it to "" right
                        // away.
                        resultAppDetailStr = null;
                        if (retryCount > 2 && !isCancelGetAPPDetail) {
                            notifyRequestAppDetailFailure();
                        } else if (!isCancelGetAPPDetail) {
                            Logger.d(TAG, "请求应用详情为空，切换域名重新获取");
                            MarketAdressUtil.changeAddress();
                            requestAppDetail(language, appId);
                        }
                    } else if (!isCancelGetAPPDetail) {
                        // A non-empty body from a live request is parsed; ParseAppDetailTask
                        // checks isCancelGetAPPDetail again before notifying.
                        new ParseAppDetailTask().execute(resultAppDetailStr);
                    } else {
                        resultAppDetailStr = "";
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the URL and the parameters from which of typeId, appId and times are negative; a
     * negative value means "not given", and the result is reported through listenersAPP.
     */
    public void requestUpdateTimeInfo(final String language, final int typeId, final int mPage, final int pageSize, final int appId, final int times) {
        try {
            isGetAPPListInfoError = false;
            // Here the cancel runs before the flag is raised, the reverse of the other three
            // request methods.
            cancelRequest();
            isCancelGetAPPListInfo = true;
            resultAppStr = "";
            appRow = 0;

            // Examples: appId -1 and times -1 with typeId 3 give the apps URL, and with typeId -1
            // the recommend URL; appId 5 and times 2 give the update-times URL; appId 5 and times
            // -1 give the detail URL.
            if (appId < 0 && times < 0) {
                if (typeId >= 0) {
                    url = Constant.getApps_url();
                } else {
                    url = Constant.getStarApps_url();
                }
            } else if (times >= 0 && appId >= 0) {
                url = Constant.getUpdate_apk_times_url();
            } else if (appId >= 0) {
                url = Constant.getDetail_url();
            }

            RequestParams param = new RequestParams(url);
            if (appId >= 0 || times >= 0) {
                if (times >= 0 && appId >= 0) {
                    // The update-times endpoint takes the app as "id", while the detail endpoint
                    // takes "appId".
                    param.addQueryStringParameter("id", "" + appId);
                } else if (appId >= 0) {
                    param.addQueryStringParameter("appId", "" + appId);
                }
            }
            // typeId 0 picks the apps URL above yet adds no typeId, page or pageSize, because
            // these checks need a value above zero.
            if (typeId > 0) {
                param.addQueryStringParameter("typeId", "" + typeId);
            }
            param.addQueryStringParameter("language", language);
            // times is sent only when non-negative, for example times 2 adds times=2.
            if (times >= 0) {
                param.addQueryStringParameter("times", "" + times);
            }
            if (typeId > 0) {
                param.addQueryStringParameter("page", "" + mPage);
                param.addQueryStringParameter("pageSize", "" + pageSize);
            }
            param.addQueryStringParameter("sn", SN);
            param.setCharset("UTF-8");
            param.setConnectTimeout(20000);
            param.setMaxRetryCount(1);

            Logger.d(TAG, "requestUpdateTimeInfo url= " + url + "param=" + param);
            cancelable = x.http().post(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    resultAppStr = result;
                    isCancelGetAPPListInfo = false;
                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    Logger.e(TAG, "获取应用列表onError:" + throwable);
                    isGetAPPListInfoError = true;
                    isCancelGetAPPListInfo = false;
                    HashMap<String, String> map = new HashMap<>();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());
                    map.put("startTime", date);
                    map.put("sn", SN);
                    map.put("serverName", url);
                    MobclickAgent.onEvent(x.app(), "DNS_ACCESS_FAILED", map);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                    resultAppStr = "";
                    isCancelGetAPPListInfo = true;
                }

                @Override
                public void onFinished() {
                    // Retries follow the same count as requestAppDetail, but every retry passes
                    // times as -1, so a retried update-times call (appId 5, times 2) goes to the
                    // detail URL with appId=5 instead.
                    if (isGetAPPListInfoError) {
                        retryCount++;
                        isGetAPPListInfoError = false;
                        resultAppStr = "";
                        if (retryCount > 2 && !isCancelGetAPPListInfo) {
                            notifyRequestFailure();
                        } else if (!isCancelGetAPPListInfo) {
                            Logger.e(TAG, "请求应用列表失败，切换域名重试");
                            MarketAdressUtil.changeAddress();
                            requestUpdateTimeInfo(language, typeId, mPage, pageSize, appId, -1);
                        }
                    } else if (android.text.TextUtils.isEmpty(resultAppStr) && !isCancelGetAPPListInfo) {
                        retryCount++;
                        resultAppStr = "";
                        if (retryCount > 2 && !isCancelGetAPPListInfo) {
                            notifyRequestFailure();
                        } else if (!isCancelGetAPPListInfo) {
                            Logger.e(TAG, "请求应用列表为空，切换域名重新获取");
                            MarketAdressUtil.changeAddress();
                            requestUpdateTimeInfo(language, typeId, mPage, pageSize, appId, -1);
                        }
                    } else if (!isCancelGetAPPListInfo) {
                        // Non-empty body from a live request: parse it, and ParseAppTask checks
                        // the cancel flag again.
                        new ParseAppTask().execute(resultAppStr);
                    } else {
                        resultAppStr = "";
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an XML response into AppInfo records through SaxReadXml; it returns null when encoding
     * or parsing throws, and every parse task reports that null as a failure.
     */
    private List<AppInfo> parseApp(String doc) {
        List<AppInfo> appList = null;
        try {
            // The string is encoded as UTF-8 bytes, matching the charset set on each request.
            InputStream inputStream = new ByteArrayInputStream(doc.getBytes("UTF-8"));
            if (inputStream != null) {
                try {
                    //解析xml
                    SaxReadXml readXml = new SaxReadXml();
                    appList = readXml.readXml(inputStream);
                    // Also records the row count from this parse in appRow; on success it reflects
                    // the latest parse of any kind.
                    appRow = readXml.getApprows();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return appList;
    }

    /**
     * Parses an update-time response off the main thread, then notifies listenersAPP on the main
     * thread.
     */
    public class ParseAppTask extends AsyncTask<String, Void, List<AppInfo>> {

        @Override
        protected List<AppInfo> doInBackground(String... param) {
            return parseApp(param[0]);
        }

        @Override
        protected void onPostExecute(List<AppInfo> appList) {
            // A newer request raises isCancelGetAPPListInfo before this runs, so a result that was
            // replaced during parsing is dropped.
            if (!isCancelGetAPPListInfo) {
                if (appList != null) {
                    notifyRequestSuccess(appList);
                } else {
                    notifyRequestFailure();
                }
            }
        }
    }

    /**
     * Background parse for the recommend request; reports to listenersRecommendAPPList unless
     * isCancelGetRecommendAPP was raised in the meantime.
     */
    public class ParseRecommendAppListTask extends AsyncTask<String, Void, List<AppInfo>> {

        @Override
        protected List<AppInfo> doInBackground(String... param) {
            return parseApp(param[0]);
        }

        @Override
        protected void onPostExecute(List<AppInfo> appList) {

            if (!isCancelGetRecommendAPP) {
                // An empty but non-null list still counts as success; only null, meaning parsing
                // threw, is reported as failure.
                if (appList != null) {
                    notifyRequestRecommendSuccess(appList);
                } else {
                    notifyRequestRecommendFailure();
                }
            }
        }
    }

    /**
     * Background parse for the paged list request, guarded by isCancelGetAPP in the same way.
     */
    public class ParseAppListTask extends AsyncTask<String, Void, List<AppInfo>> {

        @Override
        protected List<AppInfo> doInBackground(String... param) {
            return parseApp(param[0]);
        }

        @Override
        protected void onPostExecute(List<AppInfo> appList) {
            if (!isCancelGetAPP) {
                if (appList != null) {
                    notifyRequestAPPListSuccess(appList);
                } else {
                    notifyRequestAPPListFailure();
                }
            }
        }
    }

    /**
     * Background parse for the detail request; a detail result arrives as a list, like the others.
     */
    public class ParseAppDetailTask extends AsyncTask<String, Void, List<AppInfo>> {

        @Override
        protected List<AppInfo> doInBackground(String... param) {
            return parseApp(param[0]);
        }

        @Override
        protected void onPostExecute(List<AppInfo> appList) {
            if (!isCancelGetAPPDetail) {
                if (appList != null) {
                    notifyRequestAppDetailSuccess(appList);
                } else {
                    notifyRequestAppDetailFailure();
                }
            }
        }
    }


    /**
     * Each notify method checks its listener for null and calls it directly; all of them are
     * reached from onFinished or onPostExecute.
     */
    private void notifyRequestSuccess(List<AppInfo> appinfo) {
        if (listenersAPP != null) {
            listenersAPP.onRequestSuccess(appinfo);
        }
    }

    private void notifyRequestFailure() {
        if (listenersAPP != null) {
            listenersAPP.onRequestFailure();
        }
    }

    private void notifyRequestAPPListSuccess(List<AppInfo> appinfo) {
        if (listenersAPPList != null) {
            listenersAPPList.onRequestAppListSuccess(appinfo);
        }
    }

    private void notifyRequestAPPListFailure() {
        if (listenersAPPList != null) {
            listenersAPPList.onRequestAppListFailure();
        }
    }

    private void notifyRequestRecommendSuccess(List<AppInfo> appinfo) {
        if (listenersRecommendAPPList != null) {
            listenersRecommendAPPList.onRequestRecommendAppListSuccess(appinfo);
        }
    }

    private void notifyRequestRecommendFailure() {
        if (listenersRecommendAPPList != null) {
            listenersRecommendAPPList.onRequestRecommendAppListFailure();
        }
    }

    private void notifyRequestAppDetailSuccess(List<AppInfo> appinfo) {
        if (listenersAPPDetailList != null) {
            listenersAPPDetailList.onRequestAPPDetailSuccess(appinfo);
        }
    }

    private void notifyRequestAppDetailFailure() {
        if (listenersAPPDetailList != null) {
            listenersAPPDetailList.onRequesAPPDetailFailure();
        }
    }

    /**
     * Cancels only the last posted request; since every request method calls this before posting,
     * it also stops a request of a different kind.
     */
    public void cancelRequest() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }


    /**
     * Callback for requestUpdateTimeInfo; failure comes with no cause, since the cause is only
     * logged.
     */
    public interface RequestAPPListener {


        public void onRequestSuccess(List<AppInfo> appInfo);

        public void onRequestFailure();
    }

    /**
     * Callback for requestAppList results.
     */
    public interface RequestAPPListListener {


        public void onRequestAppListSuccess(List<AppInfo> appInfo);

        public void onRequestAppListFailure();
    }

    /**
     * Callback for requestRecommendAppList results.
     */
    public interface RequestRecommendAPPListListener {
        public void onRequestRecommendAppListSuccess(List<AppInfo> appInfo);

        public void onRequestRecommendAppListFailure();
    }

    /**
     * Callback for requestAppDetail; failure is reported only after retries run out, or right away
     * when parsing returns null.
     */
    public interface RequestAPPDetailListener {
        public void onRequestAPPDetailSuccess(List<AppInfo> appInfo);

        public void onRequesAPPDetailFailure();
    }


}
