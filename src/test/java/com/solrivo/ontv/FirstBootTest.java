/*
 * Walks the first-start flow. MainActivity opens LanguageActivity, and choosing a row there sets
 * the default Locale and the application's configuration, marks that row and moves on to
 * TimeZoneActivity. That screen's confirm button ends the flow. A later MainActivity then starts
 * nothing, so the completed state outlives the activities within the test. The process-wide
 * default locale and time zone are captured per test instance and restored afterwards, because the
 * flow changes both.
 */
package com.solrivo.ontv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.solrivo.ontv.ui.activity.LanguageActivity;
import com.solrivo.ontv.ui.activity.TimeZoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/** The first start asks for the language, then the time zone; once confirmed, never again. */
@RunWith(RobolectricTestRunner.class)
public class FirstBootTest {
    /**
     * Captured when JUnit creates the test instance, before the test body has changed anything.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void firstStartAsksLanguageThenTimeZoneThenNeverAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().visible().get();
        ListView list = (ListView) language.findViewById(R.id.listView_language);
        // Five languages are offered and row 3 is Español; clicking it must switch both the JVM
        // default and the app configuration to "es".
        assertEquals(5, list.getCount());
        assertEquals("Español", list.getItemAtPosition(3));
        shadowOf(list).performItemClick(3);
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", language.getApplication().getResources().getConfiguration().locale.getLanguage());
        // Lays out the list's rows so getChildAt can reach them; only the clicked row shows its
        // item_selected mark, and the others stay INVISIBLE.
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.item_selected).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.item_selected).getVisibility());
        assertTrue(language.isFinishing());
        next = shadowOf(language).getNextStartedActivity();
        assertEquals(TimeZoneActivity.class.getName(), next.getComponent().getClassName());

        TimeZoneActivity timeZone = Robolectric.buildActivity(TimeZoneActivity.class, next).setup().visible().get();
        // Back is consumed without finishing, so the time zone screen can only be left through the
        // confirm button.
        timeZone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(timeZone.isFinishing());
        assertTrue(timeZone.findViewById(R.id.button_confirm).performClick());
        assertTrue(timeZone.isFinishing());

        // A second MainActivity sees the flow as already done and starts no activity at all.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
