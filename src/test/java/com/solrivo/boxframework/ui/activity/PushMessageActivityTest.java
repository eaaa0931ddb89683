/*
 * Exercises PushMessageActivity against messages fed through the push library's message handler,
 * which lands them in the shared App.messageList. Each message carries text, an action of
 * open_app, open_web or none, and a url. Clicking an open_app or open_web row launches the package
 * or url, removes that message and finishes the activity. The menu key instead removes the
 * selected row and keeps the activity open. App.messageList grows across pushes within a test, so
 * each expected size below depends on the steps before it.
 */
package com.solrivo.boxframework.ui.activity;

import com.solrivo.ontv.FakeApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** Pushed messages listed by PushMessageActivity; a click opens the target and drops the message. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    /**
     * Runs before every test to install the open_app target and the market package, which a click
     * falls back to when the target is absent.
     */
    @Before
    public void setUp() {
        install("com.example.movies");
        install("com.android.vending"); // the market when the app is missing (no licence)
    }

    private static void install(String pkg) {
        FakeApps.install(pkg, 0);
    }

    /**
     * Builds a message as a push would deliver it: msg_name msg_show_info selects the info branch,
     * and the three info_ extras become the row's text, action and url.
     */
    private static void push(String text, String action, String url) {
        UMessage msg = new UMessage();
        msg.extra.put("msg_name", "msg_show_info");
        msg.extra.put("info_text", text);
        msg.extra.put("info_action", action);
        msg.extra.put("info_url", url);
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithCustomMessage(RuntimeEnvironment.getApplication(), msg);
    }

    /**
     * Opens a fresh activity on the current App.messageList and clicks the row at position, using
     * it as both position and id. It also checks that the click finished the activity.
     */
    private static PushMessageActivity click(int position) {
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_push_message);
        list.performItemClick(null, position, position);
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushedMessageIsListedAndClickOpensItsApp() {
        push("New film", "open_app", "com.example.movies");
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_push_message);
        // One push gives one row, and the row's notification_content shows the pushed text.
        assertEquals(1, list.getAdapter().getCount());
        TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notification_content);
        assertEquals("New film", text.getText().toString());

        list.performItemClick(null, 0, 0);
        // The launch is recorded on the activity's shadow, and only the component's package is
        // compared, not its class.
        assertEquals("com.example.movies", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(App.messageList.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingAppOpensMarketWebOpensUrlMenuDropsSelected() {
        push("Get it", "open_app", "com.example.gone");
        push("Read it", "open_web", "http://web.example/page");
        push("Kept", "none", "");
        // Row 0 is "Get it", whose package is not installed, so the click opens the market package
        // instead and drops the message, leaving 2 of 3.
        click(0);
        assertEquals("com.android.vending", started().getComponent().getPackageName());
        assertEquals(2, App.messageList.size());

        // "Read it" has moved up to row 0, so this click opens its url as an ACTION_VIEW intent
        // and leaves only "Kept".
        click(0);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://web.example/page", web.getDataString());
        assertEquals(1, App.messageList.size());

        // "Kept" is now row 0 and "Dropped" is row 1. Selecting row 1 and pressing menu removes
        // only "Dropped", from both the adapter and App.messageList, and the activity does not
        // finish.
        push("Dropped", "none", "");
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_push_message);
        list.setSelection(1);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, App.messageList.size());
        assertEquals("Kept", App.messageList.get(0).getText());
        assertFalse(activity.isFinishing());
    }
}
