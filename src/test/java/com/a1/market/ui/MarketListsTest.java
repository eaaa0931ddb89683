/*
 * Drives the market activity the way a remote would, using the MarketScreen helpers. Each test
 * prepares the stub servers and starts the screen, then waits for the first load. It then presses
 * keys and checks the app grid, the toasts and the requests the stub server recorded. Request
 * counts match decoded URL fragments, so each assertion names only the query parts it cares about.
 */
package com.a1.market.ui;

import static com.a1.market.ui.MarketScreen.key;
import static com.a1.market.ui.MarketScreen.requests;
import static com.a1.market.ui.MarketScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.a1.market.constant.Constant;
import com.a1.market.model.AppInfo;
import com.a1.market.model.NavigationBean;
import com.a1.market.utils.DESUtils;
import com.a1.market.utils.NetStateCheck;
import com.a1.market.view.LoadingDialog;
import com.fenrelia.amarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** The market's categories and their app lists from the market server, paged by 12. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MarketListsTest {
    /**
     * Started anew before each test by open(), so no test sees another's screen.
     */
    private MainMarketActivity market;
    private GridView grid;

    @Before
    public void open() throws Exception {
        MarketScreen.prepare();
        market = MarketScreen.start().get();
        grid = (GridView) market.findViewById(R.id.gv_app_list);
        final GridView hot = (GridView) market.findViewById(R.id.gv_recommend_list);
        // Nine items in the hot grid mean the start-up load has finished, so the key presses that
        // follow act on a loaded screen.
        assertTrue(waitFor(() -> hot.getCount() == 9));
    }

    @Test
    public void movingThroughCategoriesLoadsEachTypeFromTheServer() throws Exception {
        ListView categories = (ListView) market.findViewById(R.id.lv_category);
        String[] names = {market.getString(R.string.hot_apps), market.getString(R.string.tv_and_videos),
                market.getString(R.string.the_others), market.getString(R.string.manage)};
        // getChildAt reads laid-out rows, which exist because start() makes the activity visible
        // at the configured screen size.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) categories.getChildAt(i).findViewById(R.id.txt_navigation)).getText());
        }

        // Moves focus from the first category to the second, names[1], whose load asks the server
        // for typeId 6.
        key(market, KeyEvent.KEYCODE_DPAD_DOWN);
        // Twelve is pageSize, one full first page.
        assertTrue(waitFor(() -> grid.getCount() == 12));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, market.findViewById(R.id.iv_page_downarrow).getVisibility());
        // The fragment ends at "sn=", so it matches whatever serial follows; exactly one request
        // means a single focus move loaded the category once.
        assertEquals(1, requests("market.example:8080/MarketServer/update?action=getAppsByType&typeId=6&language=en&page=0&pageSize=12&sn="));
        // The serial goes DES-encrypted; the test device has none, so it is the market's default one.
        Matcher sn = Pattern.compile("typeId=6.*&sn=([^& ]+)").matcher(StubServer.requests().toString());
        assertTrue(sn.find());
        assertEquals(Constant.defalutSn, DESUtils.decryption(URLDecoder.decode(sn.group(1), "UTF-8"), "DES_KEY_PLACEHOLDER"));
        MarketScreen.save(market.getWindow().getDecorView(), "market-tv-videos");

        // A second press reaches names[2], which asks for typeId 1; the stub holds four apps of
        // that type.
        key(market, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(waitFor(() -> grid.getCount() == 4));
        assertEquals("Example Tools", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_appName)).getText());
        assertEquals(1, requests("action=getAppsByType&typeId=1&language=en&page=0&pageSize=12"));
        // No toast means the loads finished without the failure message.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void scrollingTheGridLoadsTheNextPageOnceAndStopsAtTheLast() throws Exception {
        key(market, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(waitFor(() -> grid.getCount() == 12));
        // RIGHT moves focus from the category list into the grid; the loop below walks down its
        // rows.
        key(market, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(grid.hasFocus());
        // Each press is followed by a second of looper time so that a page load started at the
        // bottom row can answer before the next press.
        for (int i = 0; i < 8; i++) {
            key(market, KeyEvent.KEYCODE_DPAD_DOWN);
            MarketScreen.settle(1000);
        }
        // Fourteen is the 12 items of page 0 plus 2 from page 1, so position 13 is the last item
        // of page 1.
        assertTrue(waitFor(() -> grid.getCount() == 14));
        assertEquals("Example Live TV", ((AppInfo) grid.getItemAtPosition(13)).getAppName());
        // Page 1 is asked for exactly once although several presses reach the bottom, and a page
        // of 2 items, fewer than 12, is followed by no page 2 request.
        assertEquals(1, requests("typeId=6", "page=1&pageSize=12"));
        assertEquals(0, requests("typeId=6", "page=2"));
    }

    @Test
    public void failedAnswerTriesTheOtherAddressAndAnEmptyOneEndsInAToast() throws Exception {
        // Nothing answers at the market address: the list comes from the other one.
        Constant.martet_url = "http://127.0.0.1:9";
        key(market, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(waitFor(() -> grid.getCount() == 12));
        // The working address is written back into Constant.martet_url, so later loads go straight
        // to it.
        assertEquals("http://market.example:8080", Constant.martet_url);
        assertNull(ShadowToast.getLatestToast());

        // The server has no apps of this category at either address.
        ListView categories = (ListView) market.findViewById(R.id.lv_category);
        ((NavigationBean) categories.getItemAtPosition(2)).setType(99);
        key(market, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(market.getString(R.string.program_loading_failed) + market.getString(R.string.switch_category),
                ShadowToast.getTextOfLatestToast());
        // One request at each address: the failure moves on to the second address once, with no
        // retry loop.
        assertEquals(1, requests("http://market.example:8080/", "typeId=99&language=en&page=0"));
        assertEquals(1, requests("http://market-backup.example:8080/", "typeId=99&language=en&page=0"));
        // The grid is left empty instead of keeping the earlier category's apps.
        assertEquals(0, grid.getCount());
    }

    @Test
    public void loadingDialogShowsAndHidesItsMessage() {
        // Built directly on the activity, with no server involved.
        LoadingDialog loading = new LoadingDialog(market, R.style.Exitdialog);
        loading.setLoadingMsg("Loading apps");
        TextView msg = (TextView) loading.findViewById(R.id.tv_loading);
        assertEquals("Loading apps", msg.getText().toString());
        loading.setMsgGone();
        assertEquals(View.GONE, msg.getVisibility());
    }

    @Test
    public void boxWithoutWifiAndUnpluggedCableHasNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) market.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the wifi entry set to null, the shadow reports no wifi, and getNetState answers 0.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(0, new NetStateCheck().getNetState(market));
    }
}
