/*
 * Checks the Manage list of MainMarketActivity: which installed apps it lists, the per-row update
 * check against two update domains, update by download and install, and uninstall through the
 * system dialog. Rows are found by package name rather than by index, because the list order and
 * the visible window can change. Row views exist only while visible, so every read first checks
 * that the row is on screen. Network answers and installs arrive on the main looper and are
 * awaited with AppDetailTest.waitFor.
 */
package com.a1.market.ui;

import static com.solrivo.ontv.FakeApps.install;
import static com.a1.market.ui.AppDetailTest.packageAdded;
import static com.a1.market.ui.AppDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.a1.market.adapter.AppManageAdapter;
import com.a1.market.model.AppInfo;
import com.fenrelia.amarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.server.StubServer;

/** The market's Manage list - update check, update and uninstall of the installed user apps. */
@RunWith(RobolectricTestRunner.class)
public class ManageAppsTest {

    @Before
    public void setUp() {
        MarketScreen.prepare();
    }


    /** The market opened on its last category, Manage, once the list holds count rows. */
    private static ListView openManage(int count) throws Exception {
        // count excludes the market's own package and system apps. For example, the first test
        // installs four apps and expects three rows.
        MainMarketActivity market = Robolectric.buildActivity(MainMarketActivity.class).setup().visible().get();
        market.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        final ListView list = (ListView) market.findViewById(R.id.lv_manage_applist);
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == count));
        return list;
    }

    /**
     * Linear search over the adapter items; returns -1 when the package is not listed.
     */
    private static int rowOf(ListView list, String pkg) {
        for (int i = 0; i < list.getCount(); i++) {
            if (pkg.equals(((AppInfo) list.getItemAtPosition(i)).getAppPackgeName())) {
                return i;
            }
        }
        return -1;
    }

    private static TextView rowView(ListView list, String pkg, int id) {
        // Turns an adapter position into a child index by subtracting the first visible position,
        // so it only works for rows on screen.
        return (TextView) list.getChildAt(rowOf(list, pkg) - list.getFirstVisiblePosition()).findViewById(id);
    }

    private static boolean shows(ListView list, String pkg, int id, String text) {
        int row = rowOf(list, pkg);
        return row >= list.getFirstVisiblePosition() && row <= list.getLastVisiblePosition()
                && text.equals(rowView(list, pkg, id).getText().toString());
    }

    /**
     * Counts GET requests to the update-query path of one host; the host must include its port.
     */
    private static long queries(String host) {
        return StubServer.requests().stream().filter(r -> r.startsWith("GET http://" + host + "/update/query?")).count();
    }

    @Test
    public void manageListMarksUpdatesAndUpdateDownloadsAndInstalls() throws Exception {
        install("com.example.notes", 3, "1.3", 0);
        install("com.example.player", 3, "3.0", 0);
        install("org.other.app", 1, "1.0", 0);
        install("org.system.app", 1, "1.0", ApplicationInfo.FLAG_SYSTEM);
        final ListView list = openManage(3);
        final Activity market = (Activity) list.getContext();
        assertEquals(-1, rowOf(list, market.getPackageName()));
        assertEquals(-1, rowOf(list, "org.system.app"));

        // com.example.player is installed at code 3 and offered 5.0.1, so its button shows
        // kegengxinzhi followed by 5.0.1.
        String update = market.getString(R.string.kegengxinzhi) + "5.0.1";
        String latest = market.getString(R.string.latest_version);
        assertTrue(waitFor(() -> shows(list, "com.example.player", R.id.btn_manage_operation, update)));
        // No answer for an unknown package from the first update domain: the second is asked.
        assertTrue(waitFor(() -> StubServer.requests().contains(
                "GET http://update-backup.example:8080/update/query?pkg=org.other.app&versionCode=1&language=en")));
        assertTrue(StubServer.requests().contains(
                "GET http://update.example:8080/update/query?pkg=com.example.player&versionCode=3&language=en"));
        // The backup domain is asked only for org.other.app, the one package the first domain did
        // not answer.
        assertEquals(0, StubServer.requests().stream().filter(r -> r.contains("backup") && !r.contains("org.other.app")).count());
        assertTrue(shows(list, "com.example.notes", R.id.btn_manage_operation, latest));
        assertTrue(shows(list, "org.other.app", R.id.btn_manage_operation, latest));

        rowView(list, "com.example.player", R.id.btn_manage_operation).performClick();
        assertTrue(waitFor(() -> shadowOf(market).peekNextStartedActivity() != null));
        Intent installer = shadowOf(market).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The file is named after the app's label.
        File apk = new File(Environment.getExternalStorageDirectory(), "MarketDownload1/player.apk");
        assertEquals(apk.getPath(), installer.getData().getPath());
        assertTrue(apk.isFile());
        // The row shows zhengzaianzhuang while the installer is open.
        assertTrue(shows(list, "com.example.player", R.id.btn_manage_operation, market.getString(R.string.zhengzaianzhuang)));

        // The installed apps changed meanwhile, so they no longer line up with the rows.
        shadowOf(market.getPackageManager()).deletePackage("com.example.notes");
        install("com.example.player", 5, "5.0.1", 0);
        packageAdded("com.example.player");
        // After the player is reinstalled at 5.0.1, the row is found by package and shows the
        // latest-version text along with the new version name.
        assertTrue(waitFor(() -> shows(list, "com.example.player", R.id.btn_manage_operation, latest)));
        assertTrue(shows(list, "com.example.player", R.id.tv_manage_appversion, market.getString(R.string.versionname) + "5.0.1"));
    }

    @Test
    public void uninstallOpensSystemUninstallAndDropsTheGoneApp() throws Exception {
        install("com.example.notes", 3, "1.3", 0);
        install("org.other.app", 1, "1.0", 0);
        final ListView list = openManage(2);
        final Activity market = (Activity) list.getContext();
        int row = rowOf(list, "org.other.app");
        // Brings the row on screen, so rowView can reach its child view.
        list.setSelection(row);
        ShadowLooper.idleMainLooper();
        rowView(list, "org.other.app", R.id.btn_manage_uninstall).performClick();
        // The market starts the uninstall from a worker thread: wait until it is recorded as a request for a result.
        assertTrue(waitFor(() -> shadowOf(market).peekNextStartedActivityForResult() != null));
        Intent delete = shadowOf(market).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.other.app", delete.getDataString());

        // The user backs out: the app stays.
        shadowOf(market).receiveResult(delete, Activity.RESULT_CANCELED, null);
        // A cancelled uninstall keeps both rows.
        assertEquals(2, list.getCount());

        // The package is really removed before RESULT_OK arrives, so the list drops exactly that
        // row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("org.other.app");
        shadowOf(market).receiveResult(delete, Activity.RESULT_OK, null);
        assertEquals(1, list.getCount());
        assertEquals(-1, rowOf(list, "org.other.app"));
    }

    @Test
    public void updateCheckAsksThreeAppsAtATimeAndTheRestWhenScrolled() throws Exception {
        String[] pkgs = {"com.example.player", "com.example.tvguide", "com.example.movies",
                "com.example.sports", "com.example.kids"};
        for (String pkg : pkgs) {
            install(pkg, 1, "0.1", 0);
        }
        final ListView list = openManage(5);
        // Five apps need checking, but only three queries go out. The pause shows that no more
        // follow until the list scrolls.
        assertTrue(waitFor(() -> queries("update.example:8080") == 3));
        Thread.sleep(300);
        assertEquals(3, queries("update.example:8080"));

        // Scrolling to the last row brings the two remaining apps into view, which triggers their
        // queries, five in all. The last row then shows an update.
        list.setSelection(4);
        assertTrue(waitFor(() -> queries("update.example:8080") == 5));
        final Activity market = (Activity) list.getContext();
        final String update = market.getString(R.string.kegengxinzhi);
        final String last = ((AppInfo) list.getItemAtPosition(4)).getAppPackgeName();
        assertTrue(waitFor(() -> rowView(list, last, R.id.btn_manage_operation).getText().toString().startsWith(update)));
    }

    @Test
    public void rowRedrawPostedBeforeTheRowWasRemovedIsDropped() throws Exception {
        install("com.example.notes", 3, "1.3", 0);
        install("org.other.app", 1, "1.0", 0);
        final ListView list = openManage(2);
        AppManageAdapter adapter = (AppManageAdapter) list.getAdapter();
        // Posts a redraw for row 1 and removes that row before the looper runs. The list must end
        // with one row, without failing on the stale position.
        adapter.updateItemData((AppInfo) list.getItemAtPosition(1));
        adapter.remove(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
    }
}
