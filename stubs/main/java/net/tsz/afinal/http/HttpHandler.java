// Stand-in for net.tsz.afinal.http.HttpHandler of the afinal library (not served here): one
// download with HttpURLConnection on a worker thread, reporting to its AjaxCallBack on the main
// thread. stop() cancels it; after that no callback is called.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpHandler<T> implements Runnable {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final boolean isResume;
    private final AjaxCallBack<T> callBack;
    private final Map<String, String> headers;
    private final int timeout;
    private final int retryCount;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, String target, boolean isResume, AjaxCallBack<T> callBack,
                       Map<String, String> headers, int timeout, int retryCount) {
        this.url = url;
        this.target = new File(target);
        this.isResume = isResume;
        this.callBack = callBack;
        this.headers = headers;
        this.timeout = timeout;
        this.retryCount = retryCount;
    }

    public void stop() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        IOException error = null;
        int errorNo = 0;
        // Only a failed connection or transfer is tried again (resuming when isResume); an HTTP
        // error answer is final.
        for (int attempt = 0; attempt <= retryCount && !stopped; attempt++) {
            try {
                download();
                post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // Only downloads exist here, so the result is always the target file.
                        callBack.onSuccess((T) target);
                    }
                });
                return;
            } catch (HttpStatusException e) {
                error = e;
                errorNo = e.status;
                break;
            } catch (IOException e) {
                error = e;
            }
        }
        final IOException t = error;
        final int no = errorNo;
        post(new Runnable() {
            public void run() {
                callBack.onFailure(t, no, t == null ? "stopped" : t.getMessage());
            }
        });
    }

    private void download() throws IOException {
        long start = isResume && target.exists() ? target.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int status = conn.getResponseCode();
            if (status == 416 && start > 0) {
                return; // the file is already complete
            }
            if (status >= 300) {
                throw new HttpStatusException(status, conn.getResponseMessage());
            }
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            int length = conn.getContentLength();
            long count = length < 0 ? -1 : start + length;
            in = conn.getInputStream();
            out = new FileOutputStream(target, start > 0);
            byte[] buffer = new byte[8192];
            long current = start;
            long lastReport = 0;
            int n;
            while (!stopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (count > 0 && callBack.isProgress() && now - lastReport >= callBack.getRate()) {
                    lastReport = now;
                    loading(count, current);
                }
            }
            if (stopped) {
                throw new IOException("stopped");
            }
            if (count > 0 && current < count) {
                throw new IOException("connection closed at " + current + " of " + count + " bytes");
            }
            if (callBack.isProgress()) {
                loading(current, current);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
            connection = null;
        }
    }

    private void loading(final long count, final long current) {
        post(new Runnable() {
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (!stopped) {
                    r.run();
                }
            }
        });
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
