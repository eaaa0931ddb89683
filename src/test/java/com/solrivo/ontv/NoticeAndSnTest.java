package com.solrivo.ontv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.solrivo.boxframework.Utils.SNcheckTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.model.notice.NoteInfo;
import org.model.notice.NoteService;
import org.model.utils.SwlNoticeManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** The home notice ticker from the notice server; the SN licence check on start. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndSnTest {
    private static final String PKG = "com.solrivo.ontv";
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StubServer.startOnce();
        StubServer.reset();
        // Wi-Fi is up; the host's connectivity broadcast is sticky.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    @After
    public void tearDown() throws Exception {
        // Lets this test's SN check (started by onStart) end before the next test counts requests.
        for (int i = 0; i < 100 && requests("sn-cyp2.example").isEmpty(); i++) {
            Thread.sleep(50);
        }
        if (controller != null) {
            controller.destroy(); // closes the notice's timer
        }
        StubServer.reset();
    }

    @Test
    public void noticeShowsItsTextAndHidesAfterItsDuration() throws Exception {
        StubServer.setNotice(PKG, "en", "Short notice", 2);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The answer may come while the start moves the looper's clock or after it, so it arrives
        // between these two readings and hides 2 s after that.
        long earliestArrival = SystemClock.uptimeMillis();
        MainActivity activity = start();
        awaitVisibility(activity.mNotice, View.VISIBLE);
        long latestArrival = SystemClock.uptimeMillis();
        assertEquals("Short notice", activity.mNotice.getText().toString());
        assertTrue(requests("/notice/api/get_notice").get(0).endsWith("?pkg=" + PKG + "&v=40801&language=en"));

        ShadowLooper.idleMainLooper(earliestArrival + 1999 - latestArrival, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.mNotice.getVisibility());
        ShadowLooper.idleMainLooper(latestArrival + 2000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, activity.mNotice.getVisibility());
    }

    @Test
    public void recreatedHomeScreenShowsTheNoticeAgain() throws Exception {
        StubServer.setNotice(PKG, "en", "Short notice", 60);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitVisibility(start().mNotice, View.VISIBLE);
        MainActivity recreated = controller.recreate().get();
        awaitVisibility(recreated.mNotice, View.VISIBLE);
        assertEquals("Short notice", recreated.mNotice.getText().toString());
    }

    @Test
    public void channelNoticeIsTheEntryListingTheChannel() throws Exception {
        SwlNoticeManager.setManifestData(RuntimeEnvironment.getApplication());
        Handler handler = new Handler(Looper.getMainLooper());
        NoteService service = new NoteService(-1, PKG, 40801, handler);
        for (int i = 0; i < 100 && !handler.hasMessages(NoteService.MSG_SHOW_NOTICE); i++) {
            Thread.sleep(50); // the first fetch is done
        }
        service.NoticeClose();
        ReflectionHelpers.setField(service, "noteInfo", new Gson().fromJson("{\"status\":\"1\",\"inner\":["
                + "{\"info\":\"News\",\"channels\":[\"ch1\"]},{\"info\":\"Sport\",\"channels\":[\"ch2\"]}]}", NoteInfo.class));
        service.CheckChannelNote("ch1");
        assertEquals("News", service.getChannelNote().getInfo());
    }

    @Test
    public void statusZeroNoticeHidesTheTicker() throws Exception {
        StubServer.setNotice(PKG, "en", null, 0);
        MainActivity activity = start();
        activity.mNotice.setVisibility(View.VISIBLE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitVisibility(activity.mNotice, View.INVISIBLE);
        assertEquals(1, requests("/notice/api/get_notice").size());
    }

    @Test
    public void snCheckSendsEncryptedSerialToBothAddressesAndStaysRefused() throws Exception {
        // The device stand-in reads Build.SERIAL (ShadowBuild.setSerial only feeds Build.getSerial()).
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ONTV00012345");
        MainActivity activity = start();
        List<String> asked = requests("/DeviceManager/device/check.status");
        for (int i = 0; i < 100 && asked.size() < 2; i++) {
            Thread.sleep(50);
            asked = requests("/DeviceManager/device/check.status");
        }
        Thread.sleep(200);
        assertEquals(2, asked.size());
        assertTrue(asked.get(0).startsWith("GET http://cyp-sn.example:8080/"));
        assertTrue(asked.get(1).startsWith("GET http://sn-cyp2.example:8080/"));
        String sn = asked.get(0).substring(asked.get(0).indexOf("device_sn=") + "device_sn=".length());
        assertFalse(sn.contains("ONTV00012345"));
        assertEquals(16, Base64.decode(URLDecoder.decode(sn, "UTF-8"), Base64.DEFAULT).length);
        assertFalse(SNcheckTool.isSnOK(activity));
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static List<String> requests(String path) {
        List<String> found = new java.util.ArrayList<>();
        for (String r : StubServer.requests()) {
            if (r.contains(path)) {
                found.add(r);
            }
        }
        return found;
    }

    private static void awaitVisibility(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(visibility, view.getVisibility());
    }
}
