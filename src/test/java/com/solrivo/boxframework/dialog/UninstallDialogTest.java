/*
 * Exercises UninstallDialog, the screen that lists user apps for removal. The list fills
 * asynchronously, so waitFor idles the main looper until it is ready. Package broadcasts make the
 * screen reload. Destroying the activity must unregister its receiver. The second test reaches the
 * screen through the My-apps grid on MainActivity.
 */
package com.solrivo.boxframework.dialog;

import static com.solrivo.ontv.FakeApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.boxframework.R;
import com.solrivo.ontv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The uninstall screen lists user apps, opens the system uninstall and follows the packages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class UninstallDialogTest {

    /**
     * Cast to the shadow type to get deletePackage.
     */
    private static ShadowApplicationPackageManager pm() {
        return (ShadowApplicationPackageManager) shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }


    /**
     * Sends the broadcast with a package: URI as its data, which the screen's receiver uses to
     * recognise the package.
     */
    private static void broadcast(String action, String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    /**
     * 200 steps of 50 ms allow about ten seconds; the final assertion fails the test when the
     * condition never holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Builds a row from the adapter with no recycled view, so the label can be read without
     * depending on which rows are on screen.
     */
    private static String label(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.uninstall_app_title)).getText().toString();
    }

    @Test
    public void listsUserAppsOpensSystemUninstallAndFollowsPackages() throws Exception {
        install("com.example.movies", 0);
        install("com.example.radio", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        ActivityController<UninstallDialog> screen = Robolectric.buildActivity(UninstallDialog.class).setup();
        UninstallDialog activity = screen.get();
        final ListView list = (ListView) activity.findViewById(R.id.list_uninstall);
        // The adapter is set later than setup(), so the test waits for it.
        waitFor(() -> list.getAdapter() != null);
        // The system app is left out, leaving the two user apps.
        assertEquals(2, list.getAdapter().getCount());
        String second = label(list, 1);
        // The order of the two apps is not fixed, so either label is accepted; the delete URI
        // below ties the clicked row to its package.
        assertTrue(second.equals("movies") || second.equals("radio"));

        // Clicking row 1 starts the system uninstall for that row's package.
        list.performItemClick(null, 1, 1);
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example." + second, delete.getDataString());

        install("com.example.news", 0);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.news");
        // The list reloads on the broadcast and picks up the new app.
        waitFor(() -> list.getAdapter().getCount() == 3);
        pm().deletePackage("com.example.movies");
        pm().deletePackage("com.example.radio");
        // Two packages are gone but only one broadcast names a package, and the count still drops
        // to 1, so the reload reads the installed packages again instead of removing only the
        // named one.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.radio");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("news", label(list, 0));

        screen.pause().stop().destroy(); // closed: it no longer follows the packages
        // The private receiver field is read reflectively and must be missing from the registered
        // receivers once the activity is destroyed.
        Object appReceiver = ReflectionHelpers.getField(activity, "appReceiver");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.broadcastReceiver == appReceiver));
    }

    /** The My-apps grid's "com.uninstall" entry (release 7.1.1 only): toast without user apps, else this screen. */
    @Test
    public void myAppsUninstallEntryToastsOrOpensTheScreen() {
        // On release 7.1.1 the uninstall entry appears in the My-apps grid.
        ShadowBuild.setVersionRelease("7.1.1");
        for (String pkg : new String[]{"com.droidlogic.PPPoE", "com.droidlogic.videoplayer",
                "com.droidlogic.mediacenter", "com.android.gallery3d", "com.droidlogic.FileBrower",
                "com.android.music", "com.droidlogic.miracast", "com.android.vending"}) {
            install(pkg, ApplicationInfo.FLAG_SYSTEM);
        }
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities(); // the first-boot language screen

        clickMyAppsEntry(activity, 0); // no user apps: the uninstall entry comes first
        // The toast uses a custom view, and its text sits in toasttext.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext);
        assertEquals(app.getString(R.string.no_third_app), toast.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Closes the My-apps dialog so the next click opens a fresh one, which getLatestDialog
        // then returns.
        ShadowDialog.getLatestDialog().dismiss();

        install("com.example.movies", 0);
        // With one user app listed first, the uninstall entry moves to position 1.
        clickMyAppsEntry(activity, 1); // after the one user app
        assertEquals(new ComponentName(app, UninstallDialog.class),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    /**
     * Idling after each click shows the dialog and lays out the grid, so
     * findViewHolderForAdapterPosition finds the row.
     */
    private static void clickMyAppsEntry(MainActivity activity, int position) {
        activity.findViewById(com.solrivo.ontv.R.id.btn_my_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(com.solrivo.ontv.R.id.recyclerview_app);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
