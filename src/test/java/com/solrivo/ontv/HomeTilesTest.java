/*
 * Drives each home-screen tile as a user would and checks what it launches or shows. Packages are
 * installed through FakeApps, and a stub server records the SN status-check requests. The screen
 * is configured as 960 by 540 dp, landscape, tvdpi. Each test starts MainActivity through start(),
 * which discards the first-boot launch, and clicks through click(), which idles the main looper so
 * posted work has run before asserting. Work that finishes on other threads is awaited with
 * waitFor.
 */
package com.solrivo.ontv;

import static com.solrivo.ontv.FakeApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivo.boxframework.Utils.SNcheckTool;
import com.solrivo.boxframework.Utils.SPUtils;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.boxframework.service.HelloService;
import com.solrivo.boxframework.umeng.count.AppCount;
import com.solrivo.boxframework.umeng.count.AppCountHelper;
import com.solrivo.ontv.dialog.CustomDialog;
import com.solrivo.ontv.view.ApplyBtnView;
import com.solrivo.ontv.view.ToolsBtnView;
import com.solrivo.ontv.widget.PointerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.device.SwlNativeService;
import stubs.server.StubServer;

/** The home screen's tiles (and the factory-reset keys) as a user works them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class HomeTilesTest {
    /**
     * Holds the current test's activity, set by start() and read by startedPackage().
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        StubServer.startOnce();
        // The market package is installed as a system app before every test, because several tiles
        // fall back to it.
        install("com.android.vending", ApplicationInfo.FLAG_SYSTEM);
    }

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the first-boot language screen
        return activity;
    }


    private void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Runs everything queued on the main looper, including results posted back by background work
     * that has already finished.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls condition up to 200 times with a 50 ms sleep and a looper idle between tries, about
     * ten seconds in all. If it never turns true, the final assert fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Each call consumes one recorded intent from the activity's shadow, returning its package, or
     * null once nothing more was started.
     */
    private String startedPackage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getPackageName();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Opens the preferences file named Constant.SP_KING_BOX, where the tests save the film zone's
     * default package under DEFAULT_SELECTION.
     */
    private static SPUtils prefs() {
        return new SPUtils(RuntimeEnvironment.getApplication(), Constant.SP_KING_BOX);
    }

    @Test
    public void filmZoneLaunchesDefaultOrShowsHintLeadingOn() {
        start();
        click(activity.mBtnFilmZone); // no user apps
        // With no user app, film zone shows the not-installed hint. OK closes it, toasts that the
        // SN is not activated and opens the market package.
        Dialog hint = dialog();
        assertEquals(activity.getString(R.string.hint_not_installed_app), text(hint, R.id.txt_default_hint));
        click(hint.findViewById(R.id.btn_default_ok));
        assertFalse(hint.isShowing());
        assertEquals(activity.getString(R.string.sn_not_activated), ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.vending", startedPackage());

        // With a user app installed but no default saved, the hint changes, and OK opens the My
        // apps dialog with its app grid instead.
        install("com.example.movies", 0);
        click(activity.mBtnFilmZone); // no default saved
        hint = dialog();
        assertEquals(activity.getString(R.string.hint_default_is_not_set_app), text(hint, R.id.txt_default_hint));
        click(hint.findViewById(R.id.btn_default_ok));
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.recyclerview_app)); // My apps
        dialog().dismiss();

        // A saved default whose package is not installed is treated as unset: the same hint
        // appears and nothing is launched.
        prefs().putString(Constant.DEFAULT_SELECTION, "com.example.gone");
        click(activity.mBtnFilmZone);
        assertEquals(activity.getString(R.string.hint_default_is_not_set_app), text(dialog(), R.id.txt_default_hint));
        assertNull(startedPackage());

        // Once the saved default is an installed package, the tile launches it directly without a
        // dialog.
        prefs().putString(Constant.DEFAULT_SELECTION, "com.example.movies");
        click(activity.mBtnFilmZone);
        assertEquals("com.example.movies", startedPackage());
    }

    @Test
    public void myAppsListsMarksLaunchesAndSetsDefault() throws Exception {
        ShadowBuild.setVersionRelease("7.1.1"); // the release with the fixed system entries
        for (String pkg : new String[]{"com.droidlogic.PPPoE", "com.droidlogic.videoplayer",
                "com.droidlogic.mediacenter", "com.android.gallery3d", "com.droidlogic.FileBrower",
                "com.android.music", "com.droidlogic.miracast"}) {
            install(pkg, ApplicationInfo.FLAG_SYSTEM);
        }
        // Three user apps are installed, but the grid lists only globalvideo and movies, with
        // globalvideo first, so com.android.test is left out.
        install("com.example.movies", 0);
        install("com.android.test", 0);
        install("com.solrivo.globalvideo", 0);
        // movies is the saved default, so row 1 carries the selection mark. It is also in the
        // counted-app table, and the launch below logs APP_COUNT as well as APP_START.
        prefs().putString(Constant.DEFAULT_SELECTION, "com.example.movies");
        AppCountHelper.saveApp(new AppCount("com.example.movies"));
        start();
        click(activity.mBtnMyApp);
        Dialog dialog = dialog();
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.recyclerview_app);
        // Idling lets the adapter bind its rows, so findViewHolderForAdapterPosition returns
        // holders for the positions used below.
        idle();
        assertEquals(2 + 9, grid.getAdapter().getItemCount()); // user apps, then uninstall + 8 fixed
        assertEquals("globalvideo", name(grid, 0));
        assertEquals("movies", name(grid, 1));
        assertEquals(View.GONE, mark(grid, 0).getVisibility());
        assertEquals(View.VISIBLE, mark(grid, 1).getVisibility());

        // Clearing the log first ensures the events checked below come from this launch alone.
        ShadowLog.clear();
        click(item(grid, 1));
        assertEquals("com.example.movies", startedPackage());
        String log = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(log, log.contains("APP_START") && log.contains("APP_COUNT"));

        assertTrue(item(grid, 0).requestFocus());
        // Menu on a focused user app makes it the default: the preference is updated, a toast
        // confirms, and the mark moves from row 1 to row 0.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("com.solrivo.globalvideo", prefs().getString(Constant.DEFAULT_SELECTION));
        assertEquals(activity.getString(R.string.hint_default_app_has_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mark(grid, 0).getVisibility());
        assertEquals(View.GONE, mark(grid, 1).getVisibility());

        assertTrue(item(grid, 2).requestFocus()); // the fixed "uninstall" entry
        // Menu on the uninstall entry leaves the default unchanged and toasts that this entry
        // cannot be the default.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("com.solrivo.globalvideo", prefs().getString(Constant.DEFAULT_SELECTION));
        assertEquals(activity.getString(R.string.hint_must_not_set_default), ShadowToast.getTextOfLatestToast());

        install("com.example.radio", 0);
        // The package-added broadcast makes the dialog reload its apps; the reload completes
        // later, so waitFor polls until the grid shows 3 user apps plus 9 entries.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")));
        final RecyclerView.Adapter adapter = grid.getAdapter();
        waitFor(() -> adapter.getItemCount() == 3 + 9);
    }

    /**
     * The position must already be bound; otherwise the holder is null and this throws.
     */
    private static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) item(grid, position).findViewById(R.id.tv_app_name)).getText().toString();
    }

    private static View mark(RecyclerView grid, int position) {
        return item(grid, position).findViewById(R.id.img_selection);
    }

    @Test
    public void tilesAndPointerFollowTheirLayoutAttributes() {
        start();
        // 15 sp at tvdpi with font scale 1 is 15 × 1.33125 ≈ 19.97 px; the 0.5 delta absorbs
        // rounding of the text size.
        float px15sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, activity.getResources().getDisplayMetrics());
        assertEquals(px15sp, ((TextView) activity.mBtnFilmZone.findViewById(R.id.tv_tools_title)).getTextSize(), 0.5f);
        // An ApplyBtnView built from an attribute set with text_size 15sp must give its title the
        // same pixel size as the tile.
        ApplyBtnView apply = new ApplyBtnView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text_size, "15sp").build());
        assertEquals(px15sp, ((TextView) apply.findViewById(R.id.tv_title)).getTextSize(), 0.5f);
        // An array_order of 1 lays the PointerView out horizontally.
        PointerView pointer = new PointerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.array_order, "1").build());
        assertEquals(LinearLayout.HORIZONTAL, pointer.getOrientation());
    }

    @Test
    public void dialogOfAGivenWindowTypeKeepsTypeAndGravity() {
        start();
        // The window attributes must keep the requested panel type, be centred, and carry
        // FLAG_NOT_FOCUSABLE.
        CustomDialog dialog = CustomDialog.createAndShowDialog(activity, R.style.App_Dialog, new View(activity),
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, lp.type);
        assertEquals(Gravity.CENTER, lp.gravity);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }

    @Test
    public void marketTileUnactivatedChecksSnToastsAndOpensPlayStore() throws Exception {
        // Clears the stub server's recorded requests, so only the checks made in this test are
        // counted.
        StubServer.reset();
        start();
        waitFor(() -> snRequests() >= 2); // the start-up check: main and second address
        // Taking the count after the start-up checks means the tile's own checks are measured from
        // here.
        int before = snRequests();
        click(activity.mBtnAppMarket);
        assertEquals(activity.getString(R.string.sn_not_activated), ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.vending", startedPackage());
        assertNull(startedPackage()); // MainMarketActivity is not opened
        // Pressing the market tile triggers another two status checks, after which isSnOK still
        // reports false.
        waitFor(() -> snRequests() >= before + 2);
        assertFalse(SNcheckTool.isSnOK(activity));
    }

    /**
     * Counts recorded requests whose text contains the device status-check path.
     */
    private static int snRequests() {
        int n = 0;
        for (String request : StubServer.requests()) {
            if (request.contains("/DeviceManager/device/check.status")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void updateFileManagerSettingsAndBrowserTilesLaunchTheirPackages() {
        start();
        ToolsBtnView[] tiles = {activity.mBtnSystemUpdate, activity.mBtnFileManager, activity.mBtnSetting,
                activity.mBtnWallpaper};
        String[] packages = {"swl.app.Upgrade", "com.fb.FileBrower", "com.mbx.settingsmbox",
                "org.chromium.webview_shell"};
        for (ToolsBtnView tile : tiles) {
            click(tile); // nothing installed: only logged
        }
        assertNull(startedPackage());
        // tiles and packages are parallel arrays. Once its package is installed as a system app,
        // each tile launches exactly that package.
        for (int i = 0; i < tiles.length; i++) {
            install(packages[i], ApplicationInfo.FLAG_SYSTEM);
            click(tiles[i]);
            assertEquals(packages[i], startedPackage());
        }
    }

    @Test
    public void cleanUpPromptCancelsOrClearsCachesToFinished() throws Exception {
        // Two user apps are installed so the clean-up has caches to work through.
        install("com.example.movies", 0);
        install("com.example.radio", 0);
        start();
        click(activity.mBtnCleanUp);
        Dialog prompt = dialog();
        assertTrue(prompt.isShowing());
        click(prompt.findViewById(R.id.btn_cancel_cache));
        // Cancel only closes the prompt; it does not start any progress dialog.
        assertFalse(prompt.isShowing());

        click(activity.mBtnCleanUp);
        final Dialog prompt2 = dialog();
        click(prompt2.findViewById(R.id.btn_confirm_cache));
        final Dialog progress = dialog();
        // Confirming replaces the prompt with a separate progress dialog.
        assertTrue(progress.isShowing() && progress != prompt2);
        ShadowApplicationPackageManager pm = (ShadowApplicationPackageManager) shadowOf(activity.getPackageManager());
        assertTrue(pm.getClearedApplicationUserDataPackages().isEmpty()); // caches only, the apps keep their data
        // Progress advances in the background until the bar text reads 100%. The finish text is
        // then shown, and the progress dialog later closes itself.
        waitFor(() -> "100%".equals(text(progress, R.id.txt_pb)));
        assertEquals(activity.getString(R.string.clean_finish), text(progress, R.id.txt_hint));
        assertFalse(prompt2.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void keys10086AskNativeServiceForResetAndFinish() {
        // Registers the stub native service, whose commands list records the arguments of each
        // call it receives.
        SwlNativeService service = SwlNativeService.register();
        HelloService.destroyDvbPlusService(); // drop a binder looked up in an earlier test
        start();
        // Nothing is sent while the digits 1, 0, 0, 8 are typed. Only the final 6 sends exactly
        // one command, with arguments 10 and 1, and finishes the activity.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0,
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_6}) {
            assertTrue(service.commands.isEmpty());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals(1, service.commands.size());
        assertEquals(10, service.commands.get(0)[0]);
        assertEquals(1, service.commands.get(0)[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keys10086BeforeTheNativeServiceIsUpSendNothingAndItIsLookedUpAgain() {
        SwlNativeService service = SwlNativeService.register();
        HelloService.destroyDvbPlusService();
        // The service is marked unavailable before start, so its lookup finds no binder and the
        // key sequence has nothing to send to.
        ShadowServiceManager.setServiceAvailability("SwlNativeService", false);
        start();
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0,
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_6}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // The sequence still finishes the activity even though no command could be sent.
        assertTrue(activity.isFinishing());
        ShadowServiceManager.setServiceAvailability("SwlNativeService", true);
        // With the service available again, resetSystem looks it up anew, returns 0, and the stub
        // records a single command.
        assertEquals(0, HelloService.getInstance().resetSystem(1));
        assertEquals(1, service.commands.size());
    }
}
