/*
 * Checks the nine-item hot grid of MainMarketActivity and its one-key install under Robolectric,
 * at a fixed landscape TV size with native graphics. The market runs downloads on worker threads,
 * and their results come back through the main looper, which the tests run only when they choose
 * to. This makes the limit on parallel downloads visible: while the looper is idle, no finished
 * download can start another. Recorded ACTION_VIEW intents count as started installs. A broadcast
 * of ACTION_PACKAGE_ADDED then completes each install, and the result dialog tallies the outcomes.
 */
package com.a1.market.ui;

import com.solrivo.ontv.FakeApps;
import static com.a1.market.ui.MarketScreen.key;
import static com.a1.market.ui.MarketScreen.requests;
import static com.a1.market.ui.MarketScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.a1.market.adapter.AppRecommendAdapter;
import com.a1.market.model.AppInfo;
import com.a1.market.utils.ViewUtil;
import com.a1.market.view.ToastDialog;
import com.fenrelia.amarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/** The hot apps (five-star apps of the market server) and their one-key install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class HotAppsTest {
    /**
     * Set by open(); valid only after it returns.
     */
    private MainMarketActivity market;
    private GridView hot;

    @Before
    public void setUp() {
        MarketScreen.prepare();
    }

    /**
     * Waits until the grid holds exactly nine apps, so each test sees the full hot list.
     */
    private void open() throws Exception {
        market = MarketScreen.start().get();
        hot = (GridView) market.findViewById(R.id.gv_recommend_list);
        assertTrue(waitFor(() -> hot.getCount() == 9));
    }

    /**
     * The version name is the code itself, e.g. 12 gives "12". The flags argument is 0, so this
     * adds a plain user app.
     */
    private static void install(String pkg, int versionCode) {
        FakeApps.install(pkg, versionCode, String.valueOf(versionCode), 0);
    }

    /** What the system does once an install intent is done: the package is there and announced. */
    private static void installed(AppInfo app) {
        // Installs at the offered version code, so the app counts as up to date.
        install(app.getAppPackgeName(), app.getAppVersionCode());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getAppPackgeName())));
        ShadowLooper.idleMainLooper();
    }

    /**
     * getChildAt indexes the visible children, so this relies on position 0 being the first one
     * shown.
     */
    private String judge(int position) {
        return ((TextView) hot.getChildAt(position).findViewById(R.id.recommend_item_judge)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void oneKeyInstallDownloadsThreeAtATimeAndCentreKeyRetriesTheFailedOne() throws Exception {
        // Example Kids cannot be saved: a folder holds its file name.
        File blocked = new File(Environment.getExternalStorageDirectory(), "MarketDownload1/ExampleKids.apk");
        // A file inside it makes ExampleKids.apk a non-empty directory, so saving the download
        // fails. Example Kids is position 4 of the hot list.
        assertTrue(new File(blocked, "x").mkdirs());
        open();
        Button install = (Button) market.findViewById(R.id.btn_install);
        assertEquals(market.getString(R.string.one_key_installation), install.getText());
        install.performClick();
        assertEquals(market.getString(R.string.zhengzaianzhuang), install.getText());
        // Without the main looper running, no finished download can start the next one.
        for (int i = 0; i < 100 && requests("/MarketServer/files/", ".apk") < 3; i++) {
            Thread.sleep(20);
        }
        // After three apk requests have been seen, an extra 300 ms shows that no fourth download
        // starts while the looper is not run.
        Thread.sleep(300);
        assertEquals(3, requests("/MarketServer/files/", ".apk"));

        List<Intent> intents = new ArrayList<Intent>();
        // Each waitFor idles the looper, which lets finished downloads start the next ones. Nine
        // apps minus the blocked one leave eight installs.
        for (int i = 0; i < 8 && waitFor(() -> shadowOf(market).peekNextStartedActivity() != null); i++) {
            intents.add(shadowOf(market).getNextStartedActivity());
        }
        assertEquals(8, intents.size());
        List<String> files = new ArrayList<String>();
        for (Intent intent : intents) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            files.add(new File(intent.getData().getPath()).getName());
        }
        assertTrue(files.contains("ExamplePlayer.apk") && files.contains("ExampleSpeedTest.apk"));
        assertFalse(files.contains("ExampleKids.apk"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MarketDownload1/ExamplePlayer.apk").isFile());
        assertTrue(waitFor(() -> market.getString(R.string.xiazaishibai).equals(judge(4))));

        // Completes every install except position 4. The dialog must then count 8 successes and 1
        // failure and offer btn_reinstall.
        for (int i = 0; i < 9; i++) {
            if (i != 4) {
                installed((AppInfo) hot.getItemAtPosition(i));
            }
        }
        Dialog result = ViewUtil.getToastDialog();
        assertTrue(result.isShowing());
        assertEquals("8", text(result, R.id.tv_success_count));
        assertEquals("1", text(result, R.id.tv_failed_count));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_reinstall).getVisibility());
        MarketScreen.save(result.getWindow().getDecorView(), "market-install-result");

        // The blocking folder is removed so the retry can save the file. The centre key closes the
        // dialog and downloads only Example Kids again, sending its count update for id 5 once
        // with times=311.
        assertTrue(new File(blocked, "x").delete() && blocked.delete());
        key(market, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(result.isShowing() || ToastDialog.isShow());
        assertTrue(waitFor(() -> shadowOf(market).peekNextStartedActivity() != null));
        assertTrue(shadowOf(market).getNextStartedActivity().getData().getPath().endsWith("MarketDownload1/ExampleKids.apk"));
        assertTrue(waitFor(() -> requests("action=updateAppTimes&id=5&language=en&times=311") == 1));
        // With the last app installed, the dialog shows tv_suc_result and the button switches to
        // yianzhuang.
        installed((AppInfo) hot.getItemAtPosition(4));
        assertEquals(View.VISIBLE, ViewUtil.getToastDialog().findViewById(R.id.tv_suc_result).getVisibility());
        assertEquals(market.getString(R.string.yianzhuang), install.getText());
    }

    @Test
    public void hotAppsAreTheFirstNineFiveStarAppsMarkedByInstalledVersion() throws Exception {
        // Compared with the codes offered (tvguide 12, movies 31): tvguide 11 is lower and shows
        // renewable. Movies 40 is higher and still shows yianzhuang, player 5 matches, and sports
        // is absent, so it shows not_install.
        install("com.example.player", 5);
        install("com.example.tvguide", 11);
        install("com.example.movies", 40);
        open();
        String[] names = {"Example Player", "Example TV Guide", "Example Movies", "Example Sports", "Example Kids",
                "Example Live TV", "Example Tools", "Example Weather", "Example Speed Test"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((AppInfo) hot.getItemAtPosition(i)).getAppName());
        }
        assertEquals(market.getString(R.string.yianzhuang), judge(0));
        assertEquals(market.getString(R.string.renewable), judge(1));
        assertEquals(market.getString(R.string.yianzhuang), judge(2));
        assertEquals(market.getString(R.string.not_install), judge(3));
        MarketScreen.save(market.getWindow().getDecorView(), "market-hot-apps");
    }

    @Test
    public void withEveryHotAppInstalledTheButtonSaysInstalledAndDownloadsNothing() throws Exception {
        String[] packages = {"player", "tvguide", "movies", "sports", "kids", "livetv", "tools", "weather", "speedtest"};
        // Each code makes its app count as installed. The button then shows yianzhuang, and after
        // a click and a pause no .apk has been requested.
        int[] codes = {5, 12, 31, 9, 4, 22, 4, 21, 6};
        for (int i = 0; i < packages.length; i++) {
            install("com.example." + packages[i], codes[i]);
        }
        open();
        Button install = (Button) market.findViewById(R.id.btn_install);
        assertEquals(market.getString(R.string.yianzhuang), install.getText());
        install.performClick();
        Thread.sleep(300);
        assertEquals(0, requests(".apk"));
    }

    @Test
    public void anotherAppInstalledDuringOneKeyInstallIsNotCounted() throws Exception {
        // Only the speed test app is left to install, so one-key install downloads just that one.
        String[] packages = {"player", "tvguide", "movies", "sports", "kids", "livetv", "tools", "weather"};
        int[] codes = {5, 12, 31, 9, 4, 22, 4, 21};
        for (int i = 0; i < packages.length; i++) {
            install("com.example." + packages[i], codes[i]);
        }
        open();
        Button install = (Button) market.findViewById(R.id.btn_install);
        install.performClick();
        assertTrue(waitFor(() -> shadowOf(market).peekNextStartedActivity() != null));
        MarketScreen.settle(300);

        AppInfo other = new AppInfo();
        other.setAppPackgeName("org.other.app");
        // An unrelated package-added broadcast must leave the button on zhengzaianzhuang. Only the
        // awaited hot app at position 8 switches it.
        installed(other);
        assertEquals(market.getString(R.string.zhengzaianzhuang), install.getText());
        installed((AppInfo) hot.getItemAtPosition(8));
        assertEquals(market.getString(R.string.yianzhuang), install.getText());
    }

    @Test
    public void cellRedrawPostedBeforeAShorterListIsDropped() throws Exception {
        open();
        AppRecommendAdapter adapter = (AppRecommendAdapter) hot.getAdapter();
        List<AppInfo> shorter = new ArrayList<AppInfo>();
        shorter.add((AppInfo) hot.getItemAtPosition(0));
        // Posts a redraw for position 8, then shrinks the list to one item before the looper runs.
        // The grid must end with one item, without failing on the stale position.
        adapter.updateItemData((AppInfo) hot.getItemAtPosition(8));
        adapter.changeListData(shorter);
        ShadowLooper.idleMainLooper();
        assertEquals(1, hot.getCount());
    }
}
