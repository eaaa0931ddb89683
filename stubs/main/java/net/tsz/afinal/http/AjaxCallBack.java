// Stand-in for net.tsz.afinal.http.AjaxCallBack of the afinal library (not served here): the
// download callbacks, all called on the main thread. progress(on, rate) turns onLoading on or off
// and sets its least interval in milliseconds.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
