package com.solrivo.ontv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.solrivo.ontv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

/** Choosing a zone from raw/timezones sets it as the system zone and shows its label. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneActivityTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void selectingAZoneSetsAndShowsIt() {
        TimeZoneActivity activity = Robolectric.buildActivity(TimeZoneActivity.class).setup().visible().get();
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        TextView current = (TextView) activity.findViewById(R.id.text_current_timezone);
        assertEquals("Asia/Shanghai", TimeZone.getDefault().getID());

        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        String label = (String) spinner.getItemAtPosition(1);
        assertTrue(current.getText().toString().startsWith(label + "\n"));
        assertTrue(current.getText().toString().contains("JST"));
    }
}
