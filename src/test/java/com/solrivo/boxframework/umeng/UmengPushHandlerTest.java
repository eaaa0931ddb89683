/*
 * Hands raw messages straight to the push library's message handler and checks how msg_name
 * dispatches them. msg_show_info stores a PushMessage in App.messageList and sends a local show
 * broadcast. msg_check_app adds or removes package entries in the table AppFilterHelper reads, and
 * msg_count_app does the same for AppCountHelper's table. Messages with any other name, or with no
 * name, change nothing. Each push idles the main looper, so the handler's posted work and its
 * local broadcasts have finished before the assertions run.
 */
package com.solrivo.boxframework.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.boxframework.R;
import com.solrivo.boxframework.app.App;
import com.solrivo.boxframework.model.PushMessage;
import com.solrivo.boxframework.ui.activity.PushMessageActivity;
import com.solrivo.boxframework.umeng.count.AppCountHelper;
import com.solrivo.boxframework.umeng.filter.AppFilter;
import com.solrivo.boxframework.umeng.filter.AppFilterHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.solrivo.ontv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pushes handed to the push service's handler, dispatched by msg_name. */
@RunWith(RobolectricTestRunner.class)
public class UmengPushHandlerTest {

    /**
     * Arguments must come in key, value pairs; an odd count indexes past the array and throws.
     * Each pair becomes one extra on a single UMessage.
     */
    static void push(String... keysAndValues) {
        UMessage msg = new UMessage();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            msg.extra.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
        // Running the queued main-thread tasks completes the handler's work, and any local
        // broadcast it sends, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a live list that the receiver appends to: the text of the PushMessage in the
     * "message" extra, or the action name when that extra is absent, as with the update
     * broadcasts. It must be registered before the pushes, because local broadcasts already sent
     * are not delivered again.
     */
    private static List<String> localBroadcasts(String action) {
        final List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushMessage message = (PushMessage) intent.getSerializableExtra("message");
                got.add(message == null ? intent.getAction() : message.getText());
            }
        }, new IntentFilter(action));
        return got;
    }

    /**
     * A package counts as hidden when AppFilterHelper finds a filter entry with exactly that name.
     */
    private static boolean hidden(String pkg) {
        return AppFilterHelper.isAppExist(new AppFilter(pkg));
    }

    @Test
    public void showInfoIsKeptAndBroadcastOtherNamesAreNot() {
        List<String> shown = localBroadcasts(UmengReceiverAction.ACTION_MESSAGE_SHOW);
        push("msg_name", "msg_show_info", "info_text", "Hello", "info_action", "open_web", "info_url", "http://web.example/");
        // Both the unknown msg_name and the message with no msg_name are dropped: neither is
        // stored nor broadcast, so both counts below stay at one.
        push("msg_name", "msg_other", "info_text", "Ignored");
        push("info_text", "No name");
        assertEquals(1, App.messageList.size());
        PushMessage message = App.messageList.get(0);
        assertEquals("Hello", message.getText());
        assertEquals("open_web", message.getAction());
        assertEquals("http://web.example/", message.getUrl());
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0));
    }

    @Test
    public void checkAppHidesAndRecoversOneOrAll() {
        // Every msg_check_app push, whether it hides or recovers, one package or "all", sends one
        // update broadcast; six pushes give six.
        List<String> updates = localBroadcasts("gartebex.intent.action.update.view");
        push("msg_name", "msg_check_app", "app_action", "hidden_app", "app_package", "com.example.a");
        push("msg_name", "msg_check_app", "app_action", "hidden_app", "app_package", "com.example.b");
        assertTrue(hidden("com.example.a") && hidden("com.example.b"));
        // Recovering com.example.a removes only that entry, so com.example.b stays hidden.
        push("msg_name", "msg_check_app", "app_action", "recover_app", "app_package", "com.example.a");
        assertFalse(hidden("com.example.a"));
        assertTrue(hidden("com.example.b"));
        push("msg_name", "msg_check_app", "app_action", "hidden_app", "app_package", "all");
        assertTrue(hidden("all")); // a literal entry, not every app
        // Recovering "all" empties the whole table, removing com.example.b as well as the literal
        // "all" entry.
        push("msg_name", "msg_check_app", "app_action", "recover_app", "app_package", "all");
        assertFalse(hidden("com.example.b") || hidden("all"));
        push("msg_name", "msg_check_app", "app_action", "hidden_app", "app_package", "com.example.c");
        assertTrue(hidden("com.example.c")); // the table comes back after "all" dropped it
        assertEquals(6, updates.size()); // one per filter push
    }

    @Test
    public void countAppCountsAndUncountsOneOrAll() {
        push("msg_name", "msg_count_app", "app_action", "count_app", "app_package", "com.example.a");
        // "all" is saved as an entry of its own like any package name, and com.example.b is still
        // counted after it.
        push("msg_name", "msg_count_app", "app_action", "count_app", "app_package", "all");
        push("msg_name", "msg_count_app", "app_action", "count_app", "app_package", "com.example.b");
        assertTrue(AppCountHelper.isAppExist("com.example.a") && AppCountHelper.isAppExist("all"));
        push("msg_name", "msg_count_app", "app_action", "uncount_app", "app_package", "com.example.a");
        assertFalse(AppCountHelper.isAppExist("com.example.a"));
        assertTrue(AppCountHelper.isAppExist("com.example.b"));
        // Uncounting "all" removes every counted entry, including com.example.b and the literal
        // "all".
        push("msg_name", "msg_count_app", "app_action", "uncount_app", "app_package", "all");
        assertFalse(AppCountHelper.isAppExist("com.example.b") || AppCountHelper.isAppExist("all"));
    }

    @Test
    public void showInfoOnTheHomeScreenOpensThePushPanel() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing first drops the first-boot launch from setup, so the next started activity is
        // the one caused by the push.
        shadowOf(home).clearNextStartedActivities();
        push("msg_name", "msg_show_info", "info_text", "Tonight's film", "info_action", "none");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), started.getComponent().getClassName());

        // The panel is built from the very intent the home screen started, and it lists the single
        // pushed message.
        PushMessageActivity panel = Robolectric.buildActivity(PushMessageActivity.class, started).setup().get();
        ListView list = (ListView) panel.findViewById(R.id.listView_push_message);
        assertEquals(1, list.getAdapter().getCount());
        TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notification_content);
        assertEquals("Tonight's film", text.getText().toString());
    }
}
