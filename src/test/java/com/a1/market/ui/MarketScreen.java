/*
 * Helpers shared by the market tests. prepare() sets up the box before the activity exists, and
 * start() builds a focused, visible MainMarketActivity. key() sends remote presses, and waitFor
 * and settle move the main looper clock while the stub server answers on other threads. requests()
 * counts what the server received, and save() writes a screenshot.
 */
package com.a1.market.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import org.gartebex.utils.UpdataManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** The market screen as the box shows it: no touch screen, remote keys through the window. */
final class MarketScreen {

    /**
     * Only static helpers; no instances.
     */
    private MarketScreen() {
    }

    /**
     * What the box has before the market opens: fresh stub servers, storage mounted, the update
     * domains read from the manifest (the home activity does that), no touch mode.
     */
    static void prepare() {
        // The server starts only once in the test run. reset() then clears what earlier tests
        // configured and recorded, so exact request counts hold per test.
        StubServer.startOnce();
        StubServer.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdataManager.setManifestData(RuntimeEnvironment.getApplication());
        // With touch mode off, views take focus as they would with a remote, which the DPAD
        // navigation in the tests depends on.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    static ActivityController<MainMarketActivity> start() {
        // Repeated here so start() also works when prepare() was not called first.
        StubServer.startOnce();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // visible() attaches the window, so views are laid out and the ViewRootImpl that key()
        // uses exists; windowFocusChanged(true) lets the focus move between views.
        return Robolectric.buildActivity(MainMarketActivity.class).setup().visible().windowFocusChanged(true);
    }

    /** One press of a remote key, through the window (so unhandled keys move the focus). */
    static void key(Activity activity, int keyCode) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Runs the main-thread work the press has queued.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (25 ms of its clock a step) until done, for at most about ten seconds. */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        // 400 steps of 25 ms make about ten seconds of looper clock. The real sleep gives the stub
        // server and background threads time to answer.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout returns false and the caller's assertTrue
        // fails.
        return done.call();
    }

    /** Lets ms of the main looper's clock pass, with time for the other threads' work. */
    static void settle(int ms) throws InterruptedException {
        // settle(1000) makes 20 steps, moving the looper clock 1000 ms while sleeping about 200 ms
        // of real time.
        for (int i = 0; i < ms; i += 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The requests the stub server saw whose text holds every part, URL-decoded. */
    static int requests(String... parts) throws IOException {
        int n = 0;
        for (String r : StubServer.requests()) {
            // Decoded so that fragments containing encoded characters still match. A request
            // counts only when it holds every part, and with no parts every request counts.
            String line = URLDecoder.decode(r, "UTF-8");
            boolean all = true;
            for (String p : parts) {
                all &= line.contains(p);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    /** Saves what the view's window shows as target/<name>.png. */
    static void save(View root, String name) throws IOException {
        // Uses the view's current laid-out size, so the view must already have been measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
