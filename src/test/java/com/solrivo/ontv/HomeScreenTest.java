/*
 * Starts MainActivity under the manifest's MyApplication and checks the version line. It also
 * checks that each tile field is the same object as the view found by its id, and that the status
 * fragment is attached. Finally it checks that the focus frame follows focus from one tile to the
 * next.
 */
package com.solrivo.ontv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrivo.ontv.app.MyApplication;
import com.solrivo.ontv.view.ToolsBtnView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen starts through the manifest's application with its tiles and version line. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeScreenShowsVersionTilesAndFocusFrame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The version text is the banben string, a colon and a space, then the version name 4.8.1.
        assertEquals(activity.getString(R.string.banben) + ": 4.8.1", activity.mVersion.getText().toString());
        ToolsBtnView[] tiles = {activity.mBtnFilmZone, activity.mBtnMyApp, activity.mBtnAppMarket,
                activity.mBtnWallpaper, activity.mBtnFileManager, activity.mBtnSetting,
                activity.mBtnSystemUpdate, activity.mBtnCleanUp};
        int[] ids = {R.id.btn_film_zone, R.id.btn_my_app, R.id.btn_app_market, R.id.btn_wallpaper,
                R.id.btn_file_manager, R.id.btn_setting, R.id.btn_system_update, R.id.btn_clean_up};
        // tiles and ids are parallel arrays; assertSame proves each field holds the very view
        // inflated for that id.
        for (int i = 0; i < ids.length; i++) {
            assertSame(activity.findViewById(ids[i]), tiles[i]);
        }
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.fragment_status));

        ToolsBtnView filmZone = activity.mBtnFilmZone;
        // Focusing a tile shows its focus view and starts an animation on the tile. Moving focus
        // to another tile hides the first tile's focus view with GONE.
        assertTrue(filmZone.requestFocus());
        assertEquals(View.VISIBLE, filmZone.getFocusView().getVisibility());
        assertNotNull(filmZone.getAnimation());
        assertTrue(activity.mBtnMyApp.requestFocus());
        assertEquals(View.GONE, filmZone.getFocusView().getVisibility());
    }
}
