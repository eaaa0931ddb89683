/*
 * Performs one GET with 10-second connect and read timeouts and returns the body only for status
 * 200. The body is copied into memory in 4096-byte chunks and decoded as UTF-8. The connection is
 * disconnected in finally on every path, including the early null returns.
 */
package org.model.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * @return the response body (UTF-8), or null for any status other than 200 or any failure
	 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getResponseCode sends the request and waits for the status. Any other code, such as
			// 404 or 304, returns null without reading a body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.d(TAG, "doGet " + url + ": " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.e(TAG, "doGet " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
