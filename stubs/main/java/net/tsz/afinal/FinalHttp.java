// Stand-in for net.tsz.afinal.FinalHttp of the afinal library (not served here): a small working
// replacement holding the settings callers make and running downloads (see HttpHandler).
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int timeout = 10 * 1000;
    private int retryCount = 0;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Charset of request parameters; a download sends none, so nothing uses it.
     */
    public void configCharset(String charset) {
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** How many times a failed connection or transfer is tried again. */
    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    /**
     * Downloads url into the file target on a worker thread. With isResume an existing partial
     * file is continued (HTTP Range); otherwise it is overwritten.
     */
    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, isResume, callBack,
                new LinkedHashMap<String, String>(headers), timeout, retryCount);
        new Thread(handler, "FinalHttp download").start();
        return handler;
    }
}
