package com.solrivo.ontv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrivo.boxframework.Utils.SPUtils;
import com.solrivo.boxframework.constant.Constant;
import com.solrivo.ontv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Six wallpapers, the saved one (or the first) marked; a click moves the mark and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class WallpaperActivityTest {

    private static ActivityController<WallpaperActivity> controller;

    private static RecyclerView start() {
        controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) controller.get().findViewById(R.id.recyclerView_wallpager);
    }

    private static int marked(RecyclerView grid) {
        int marked = -1;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_pitch_on)
                    .getVisibility() == View.VISIBLE) {
                assertEquals(-1, marked);
                marked = i;
            }
        }
        return marked;
    }

    @Test
    public void savedWallpaperIsMarkedAndClickMovesAndSavesIt() {
        RecyclerView grid = start();
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(0, marked(grid)); // nothing saved yet

        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, marked(grid));
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication(), Constant.SP_KING_BOX);
        assertEquals(4, sp.getInt(Constant.WALLPAPER_NUM, -1));

        grid = start();
        assertEquals(4, marked(grid));
        controller.pause().stop().restart().start().resume(); // e.g. back from another screen
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, marked(grid));
        assertEquals(1, sp.getInt(Constant.WALLPAPER_NUM, -1));
    }
}
