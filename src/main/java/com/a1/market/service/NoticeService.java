/*
 * Polls a notice endpoint on a timer and hands each parsed result to a callback. Building the
 * service schedules NoticeTask on a Timer thread, which runs at once and then every LOOP_TIME
 * minutes. Each run builds a GET URL from the package name, version code and language, then adds
 * the request to the shared Volley queue. The success listener parses the JSON into a NoticeInfo
 * and passes it to resultCallback. stopService ends the polling.
 */
package com.a1.market.service;

import android.util.Log;

import com.a1.market.application.CrashApplication;
import com.a1.market.model.NoticeInfo;
import com.a1.market.utils.PackageUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeService {
	public static final String TAG = "xx";
	/**
	 * Given in minutes: 30 * 60 * 1000 gives a period of 1,800,000 ms.
	 */
	public static final int LOOP_TIME = 30;

	private RequestQueue requestQueue;
	private NoticeResultCallback resultCallback;
	private NoticeTask noticeTask;
	private Timer timer;

	public interface NoticeResultCallback {
		public void getResult(NoticeInfo noticeInfo);
	}

	public NoticeService(NoticeResultCallback resultCallback) {
		this.resultCallback = resultCallback;
		requestQueue = CrashApplication.getQueue();

		timer = new Timer();
		noticeTask = new NoticeTask();
		// A delay of 0 means the first check fires right after construction.
		timer.schedule(noticeTask, 0, LOOP_TIME * 60 * 1000);
	}

	class NoticeTask extends TimerTask {

		@Override
		public void run() {
			checkNoticeInfo();
		}

	}

	public void stopService() {
		noticeTask.cancel();
		// A cancelled Timer cannot take new tasks, so polling can only restart by building a new
		// NoticeService.
		timer.cancel();
	}

	/**
	 * Every locale other than Chinese maps to "en", so "fr" or "de" requests English notices.
	 */
	private String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		if ("zh".equals(language)) {
			return "zh";
		} else {
			return "en";
		}
	}

	/**
	 * 请求提示语
	 */
	private void checkNoticeInfo() {
		String url = "http://notice.example:8778/notice/api/get_notice?pkg=" + PackageUtils.getPackageName() + "&v="
				+ PackageUtils.getVersionCode() + "&language=" + getLanguage();
		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null,
				new ResponseSuccessListener(), new ResponseFailureListener());

		// Each attempt waits up to 5000 ms and is retried up to 5 times, with a backoff multiplier
		// of 1.0.
		DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(5000, 5, 1.0f);
		request.setRetryPolicy(defaultRetryPolicy);
		requestQueue.add(request);
	}

	public void getQueryResult(NoticeInfo noticeInfo) {
		resultCallback.getResult(noticeInfo);
	}

	class ResponseSuccessListener implements Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			// A null body is dropped without calling the callback.
			if (response != null) {
				NoticeInfo noticeInfo = parseInfo(response);
				getQueryResult(noticeInfo);
			}
		}
	}

	class ResponseFailureListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A failure is only logged, and the callback does not run; the next attempt waits for
			// the next timer tick.
			xlog("获取公告信息失败 " + error.toString());
		}
	}

	private NoticeInfo parseInfo(JSONObject json) {
		NoticeInfo noticeInfo = new NoticeInfo();
		// All four reads share one try block, so a missing or mistyped key stops parsing at that
		// field. The later fields keep their defaults, and the partly filled object is still
		// returned; a missing "duration", for example, also leaves the package name unset.
		try {
			noticeInfo.setStatus(json.getInt("status"));
			noticeInfo.setInfo(json.getString("info"));
			noticeInfo.setDuration(json.getLong("duration"));
			noticeInfo.setPackageName(json.getString("package"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		xlog("得到的公告信息数据是 " + noticeInfo.toString());
		return noticeInfo;
	}

	private void xlog(String msg) {
		Log.d(TAG, msg);
	}
}
