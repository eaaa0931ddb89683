/*
 * Drives AppDetailActivity under Robolectric against the StubServer market and checks the server's
 * recorded requests as text. Work that finishes on other threads posts to the main looper, which
 * the tests must run themselves. So waitFor alternates sleeping and idling until a condition
 * holds. Checks that something did not happen use a fixed sleep and one idle instead. Started
 * activities are only recorded, so the tests read the recorded intents to follow the grid click
 * and the installer hand-off. waitFor and packageAdded are static so ManageAppsTest can reuse
 * them.
 */
package com.a1.market.ui;

import com.solrivo.ontv.FakeApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1.market.model.AppInfo;
import com.a1.market.moudle.AppListRequestTask;
import com.a1.market.utils.ApkManagerUtil;
import com.fenrelia.amarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** App detail from a grid click, download and install through the stub market server. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    @Before
    public void setUp() {
        MarketScreen.prepare();
    }

    /**
     * Up to 200 rounds of a 25 ms sleep followed by a main-looper idle, about 5 seconds in all, so
     * results posted from worker threads get delivered. The condition is checked once more at the
     * end, so callers can assert on the return value.
     */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return done.call();
    }

    /**
     * The version name is v plus the code, e.g. 5 gives v5. The last argument takes
     * ApplicationInfo flags elsewhere in these tests, so 0 adds a plain user app.
     */
    static void install(String pkg, int versionCode) {
        FakeApps.install(pkg, versionCode, "v" + versionCode, 0);
    }

    /**
     * Broadcasts the system's package-added intent with a package: URI, then idles the looper so
     * registered receivers run before the caller's next assertion.
     */
    static void packageAdded(String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The detail screen as the market's grid opens it, for one app (Example Player's package) with this id. */
    private static AppDetailActivity openDetail(int appId) throws Exception {
        // The list holds a single AppInfo at position 0 with only an id and a package. Everything
        // shown must therefore come from the detail request: id 1 returns Example Player, while
        // 999 is unknown to the server.
        AppInfo app = new AppInfo();
        app.setAppId(appId);
        app.setAppPackgeName("com.example.player");
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        list.add(app);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("language", "en").putExtra("position", 0).putExtra("applist", list);
        return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
    }

    @Test
    public void gridClickShowsDetailAndCentreKeyDownloadsAndInstalls() throws Exception {
        // Robolectric records the grid click's intent but does not launch it. The recorded intent
        // is therefore replayed into a new AppDetailActivity, so the screen is built exactly as
        // the click requested.
        MainMarketActivity market = Robolectric.buildActivity(MainMarketActivity.class).setup().visible().get();
        market.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        final GridView grid = (GridView) market.findViewById(R.id.gv_app_list);
        assertTrue(waitFor(() -> grid.getCount() > 0));
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(market).getNextStartedActivity();
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, opened).setup().visible().get();

        // Fields fill only after the detail request answers, so the test waits on the name first.
        // The size is checked only for its shape, digits and dots followed by KB.
        assertTrue(waitFor(() -> text(detail, R.id.tv_appName).length() > 0));
        assertEquals("Example Player", text(detail, R.id.tv_appName));
        assertEquals(detail.getString(R.string.banben) + ": 5.0.1", text(detail, R.id.tv_appVersion));
        assertTrue(text(detail, R.id.tv_appSize).matches(detail.getString(R.string.daxiao) + ": [0-9.]+KB"));
        assertEquals(detail.getString(R.string.faburiqi) + "2024-03-12", text(detail, R.id.tv_appUpdateTime));
        assertEquals(detail.getString(R.string.xiazaicishu) + "1520", text(detail, R.id.tv_appDownCount));
        assertEquals("Plays local and network video files.", text(detail, R.id.tv_apJanjie));
        assertEquals(detail.getString(R.string.tishi_anzhuang), text(detail, R.id.tv_download));
        final ImageView shot = (ImageView) detail.findViewById(R.id.iv_appUIDetail);
        assertTrue(waitFor(() -> shot.getDrawable() != null));

        // The centre key starts the download. Success is a recorded ACTION_VIEW intent with the
        // package-archive type, pointing at the saved file under MarketDownload1.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "MarketDownload1/ExamplePlayer.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(apk.isFile());
        assertEquals(detail.getString(R.string.zhengzaianzhuang), text(detail, R.id.tv_download));
        // times=1521 is the download count shown above, 1520, plus one. It is sent only after the
        // file was saved.
        assertTrue(waitFor(() -> StubServer.requests().toString().contains("action=updateAppTimes&id=1&language=en&times=1521")));

        // packageAdded already idled the looper, so the button text can be checked at once.
        install("com.example.player", 5);
        packageAdded("com.example.player");
        assertEquals(detail.getString(R.string.yianzhuang), text(detail, R.id.tv_download));
    }

    @Test
    public void installStateComesFromVersionCodes() throws Exception {
        // Installed version code 5 makes the button show yianzhuang, and the centre key then
        // fetches no .apk. Version code 3 turns the button to keshengji, so the state follows the
        // installed code compared with the one offered.
        install("com.example.player", 5);
        final AppDetailActivity same = openDetail(1);
        assertTrue(waitFor(() -> text(same, R.id.tv_appName).length() > 0));
        assertEquals(same.getString(R.string.yianzhuang), text(same, R.id.tv_download));
        same.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // A wait cannot prove that something never happens. A fixed pause and one idle give a
        // download the chance to start before asserting that none did.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(StubServer.requests().toString().contains(".apk"));

        install("com.example.player", 3);
        final AppDetailActivity older = openDetail(1);
        assertTrue(waitFor(() -> text(older, R.id.tv_appName).length() > 0));
        assertEquals(older.getString(R.string.keshengji), text(older, R.id.tv_download));
    }

    @Test
    public void unknownAppIsAskedOfTheOtherDomainThenToasts() throws Exception {
        // For an unknown id the detail is requested from the main market domain and then from the
        // backup. The test expects a toast made of two strings and an empty name.
        final AppDetailActivity detail = openDetail(999);
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(detail.getString(R.string.program_loading_failed) + detail.getString(R.string.switch_category),
                ShadowToast.getTextOfLatestToast());
        String requests = StubServer.requests().toString();
        assertTrue(requests.contains("http://market.example:8080/MarketServer/update?action=getAppDetail&appId=999"));
        assertTrue(requests.contains("http://market-backup.example:8080/MarketServer/update?action=getAppDetail&appId=999"));
        assertEquals("", text(detail, R.id.tv_appName));
    }

    @Test
    public void failedDownloadShowsFailureAndInstallsNothing() throws Exception {
        // The download cannot be saved: a plain file holds the download folder's name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MarketDownload1").createNewFile());
        // With the folder blocked, the button must end on xiazaishibai. A pause and idle then show
        // that no installer was launched and no updateAppTimes request was sent.
        final AppDetailActivity detail = openDetail(1);
        assertTrue(waitFor(() -> text(detail, R.id.tv_appName).length() > 0));

        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(waitFor(() -> detail.getString(R.string.xiazaishibai).equals(text(detail, R.id.tv_download))));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(StubServer.requests().toString().contains("updateAppTimes"));
    }

    @Test
    public void centreKeyDuringTheDownloadStartsNoSecondOne() throws Exception {
        final AppDetailActivity detail = openDetail(1);
        assertTrue(waitFor(() -> text(detail, R.id.tv_appName).length() > 0));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // One main-thread task at a time, up to the download's start.
        for (int i = 0; i < 400 && !detail.getString(R.string.zhenzaixiazai2).equals(text(detail, R.id.tv_download)); i++) {
            Thread.sleep(5);
            // runOneTask advances a single posted task per round, so the loop stops as soon as
            // zhenzaixiazai2 shows, while the download is still running. Idling the whole queue
            // could let it finish first.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Exactly one request for the apk path means the second key press during the download
        // started nothing.
        assertEquals(1, MarketScreen.requests("/MarketServer/files/com.example.player.apk"));
    }

    @Test
    public void detailFailingOnBothDomainsIsAskedOnceMoreThenToasts() throws Exception {
        // The default selector is replaced process-wide. It throws for any host starting with
        // market, which covers both market.example and market-backup.example, so those connections
        // fail without network traffic. Other hosts pass to the saved selector, which the finally
        // block restores for the tests that follow.
        ProxySelector system = ProxySelector.getDefault();
        // The market server cannot be reached on either domain.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost().startsWith("market")) {
                    throw new IllegalArgumentException("network down");
                }
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            final AppDetailActivity detail = openDetail(1);
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
            assertEquals(detail.getString(R.string.program_loading_failed) + detail.getString(R.string.switch_category),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void downloadCountUpdateAnswersItsListener() throws Exception {
        final List<AppInfo> answer = new ArrayList<AppInfo>();
        // Listens on the AppListRequestTask singleton. updateApkTimes(1, 1520) must yield exactly
        // one AppInfo whose count is the server's 1521.
        AppListRequestTask.getInstance().setOnRequestAppListener(new AppListRequestTask.RequestAPPListener() {
            public void onRequestSuccess(List<AppInfo> appInfo) {
                answer.addAll(appInfo);
            }

            public void onRequestFailure() {
            }
        });
        ApkManagerUtil.updateApkTimes(1, 1520);
        assertTrue(waitFor(() -> answer.size() == 1));
        assertEquals(1521, answer.get(0).getAppTimes());
    }

    @Test
    public void longDescriptionScrollsOnePixelEachTenthOfASecondUntilRemoved() throws Exception {
        final AppDetailActivity detail = openDetail(1);
        assertTrue(waitFor(() -> text(detail, R.id.tv_appName).length() > 0));
        TextView about = (TextView) detail.findViewById(R.id.tv_apJanjie);
        // Sixty NUL characters are each replaced by the 27-character line, giving 60 lines, far
        // taller than the view, so there is room to scroll.
        about.setText(new String(new char[60]).replace("\0", "A line of the description.\n"));
        // Ten seconds of looper time let the scroll loop start before the baseline is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        int scrolled = about.getScrollY();
        // One scroll loop: a pixel each 100 ms.
        MarketScreen.settle(1000);
        assertEquals(scrolled + 10, about.getScrollY());
        ((ViewGroup) about.getParent()).removeView(about);
        MarketScreen.settle(1000);
        assertEquals(scrolled + 10, about.getScrollY());
    }
}
