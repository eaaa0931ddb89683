/*
 * Checks the notice line the market fetches from the notice server at start. The stub's notice is
 * configured before the activity starts, because the request is made while the activity starts up.
 * One test shows the text, then moves the looper clock past its duration. The other checks that
 * status 0 hides the line.
 */
package com.a1.market.ui;

import static com.a1.market.ui.MarketScreen.requests;
import static com.a1.market.ui.MarketScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.fenrelia.amarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** The market's notice line from the notice server. */
@RunWith(RobolectricTestRunner.class)
public class MarketNoticeTest {

    @Before
    public void setUp() {
        MarketScreen.prepare();
    }

    @Test
    public void noticeShowsForItsDurationThenHides() throws Exception {
        // The stub answers for this package and language with the text, status and duration 10,
        // which the test reads as ten seconds on screen.
        StubServer.setNotice("com.solrivo.ontv", "en", "Market maintenance tonight", 10);
        // The answer may come while the start moves the looper's clock (about a second) or after it,
        // so it arrives between these two readings and hides 10 s after that.
        long earliestArrival = SystemClock.uptimeMillis();
        MainMarketActivity market = MarketScreen.start().get();
        final TextView notice = (TextView) market.findViewById(R.id.tv_maintain);

        assertTrue(waitFor(() -> notice.getText().toString().equals("Market maintenance tonight")));
        long latestArrival = SystemClock.uptimeMillis();
        // One request, carrying the package, the version number and the language.
        assertEquals(1, requests("notice.example:8778/notice/api/get_notice?pkg=com.solrivo.ontv&v=40801&language=en"));
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Stops 1 ms before the earliest possible hide time. For example, if earliest is 1000 and
        // latest is 2100, it idles 8899 ms to 10999, while the hide comes at 11000 at the soonest.
        ShadowLooper.idleMainLooper(earliestArrival + 9999 - latestArrival, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Advances to latestArrival + 10000, the latest possible hide time. Continuing the
        // example, it idles 12100 − 10999 = 1101 ms.
        ShadowLooper.idleMainLooper(latestArrival + 10000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, notice.getVisibility());
    }

    @Test
    public void statusZeroHidesTheNoticeLine() throws Exception {
        // Status 0 with no text.
        StubServer.setNotice("com.solrivo.ontv", "en", null, 0);
        MainMarketActivity market = MarketScreen.start().get();
        final TextView notice = (TextView) market.findViewById(R.id.tv_maintain);

        assertTrue(waitFor(() -> notice.getVisibility() == View.INVISIBLE));
        assertEquals(1, requests("/notice/api/get_notice?pkg=com.solrivo.ontv"));
        // The text stays empty as well as hidden.
        assertEquals("", notice.getText().toString());
    }
}
