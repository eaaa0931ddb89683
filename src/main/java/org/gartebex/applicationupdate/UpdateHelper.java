/*
 * Looks up the newest version of one package on one of two update domains without blocking the
 * caller. queryUpdateTest picks the domain on the calling thread and runs query on a new named
 * worker thread. It then posts the outcome through a main-looper Handler to whatever listener is
 * set when the post runs. query builds the GET URL, fetches it with HttpUtils.doGet and maps four
 * JSON keys onto an UpdateInfo. Each call starts its own thread, so parallel queries may answer in
 * any order and are told apart only by packageName.
 */
package org.gartebex.applicationupdate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import org.gartebex.utils.UpdataLogger;
import org.gartebex.utils.UpdataManager;
import org.json.JSONObject;
import org.model.utils.HttpUtils;

/**
 * Asks the update server for the latest version of a package. The query runs on its own thread
 * and the answer reaches the listener later on the main thread, so the listener may be set after
 * the query has started. A null UpdateInfo means no answer (unknown package or any failure).
 */
public class UpdateHelper {

	private static final String TAG = "UpdateHelper";
	private static final String QUERY_URL = "http://%s/update/query?pkg=%s&versionCode=%d&language=%s";

	/**
	 * Bound to the main looper rather than the caller's, so a query can be started from any
	 * thread, even one without a looper, and onQueryComplete still runs on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Plain field with no locking. It is read only inside the posted main-thread runnable, so
	 * setting it from the main thread keeps every access on one thread.
	 */
	private OnUpdateListener mListener;

	public void setOnUpdateListener(OnUpdateListener listener) {
		mListener = listener;
	}

	/**
	 * @param tryCount 1 asks DOMAIN_UPDATE_1, any other value DOMAIN_UPDATE_2
	 */
	public void queryUpdateTest(int tryCount, final String packageName, final int versionCode,
			final String language) {
		// Only the value 1 selects the first domain; 0, 2 or -1 all select the second. The domain
		// is read once, here on the calling thread, so a later change in UpdataManager does not
		// affect a query already started.
		final String domain = tryCount == 1 ? UpdataManager.getMdomian_down_apk_1()
				: UpdataManager.getMdomian_down_apk_2();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, kept off the main thread; HttpUtils bounds it with
				// 10-second connect and read timeouts.
				final UpdateInfo info = query(domain, packageName, versionCode, language);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// With no listener the result is discarded, not kept for a listener set
						// later.
						if (mListener != null) {
							mListener.onQueryComplete(packageName, info);
						}
					}
				});
			}
		}, TAG).start();
	}

	private UpdateInfo query(String domain, String packageName, int versionCode, String language) {
		// A missing or empty domain, or a null package, returns before any network access. A null
		// language is still allowed and is sent as an empty value.
		if (TextUtils.isEmpty(domain) || packageName == null) {
			return null;
		}
		try {
			String url = String.format(Locale.US, QUERY_URL, domain,
					URLEncoder.encode(packageName, "UTF-8"), versionCode,
					URLEncoder.encode(language == null ? "" : language, "UTF-8"));
			UpdataLogger.d(TAG, "query " + url);
			String body = HttpUtils.doGet(url);
			if (body == null) {
				return null;
			}
			// getInt and getString throw when a key is absent, so all four keys are required. A
			// body that is not JSON, or lacks any key, ends in the catch below as null.
			JSONObject json = new JSONObject(body);
			UpdateInfo info = new UpdateInfo();
			info.id = json.getInt("id");
			info.newVersionName = json.getString("versionName");
			info.url = json.getString("url");
			info.appTimes = json.getInt("times");
			return info;
		} catch (Exception e) {
			UpdataLogger.e(TAG, "query failed: " + e);
			return null;
		}
	}

	public interface OnUpdateListener {
		void onQueryComplete(String packageName, UpdateInfo updateInfo);

		void onDownloadProgress(String packageName, int progress);

		void onDownloadFinished(String packageName, File file);
	}

	/**
	 * The latest version the server offers.
	 */
	public static class UpdateInfo {
		/**
		 * query fills these from the JSON keys id, versionName, url and times, in that order;
		 * appTimes comes from times.
		 */
		public int id;
		public String newVersionName;
		public String url;
		public int appTimes;
	}
}
