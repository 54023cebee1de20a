/*
 * Tests GCMIntentService.onMessageReceived. Each data message carries a title and a key and
 * becomes a notification whose content intent opens WelcomeActivity, with the key as the video,
 * the title, and the onClickPush flag set. The notification id depends on the static counter
 * Constant.vals, which each message advances and wraps after 9, and on the title's length; setUp
 * resets the counter so ids can be predicted. A "push" preference set to false stops anything from
 * being posted.
 */
package com.obrevio.obrevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages become notifications that open WelcomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Constant.vals = 0;
    }

    private void push(String title, String key) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("key", key);
        // The service is created through Robolectric so it has a context; the message is built
        // straight from the bundle, as a data-only payload would arrive.
        Robolectric.buildService(GCMIntentService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static void assertOpensWelcome(Notification n, String video, String title) {
        // The saved intent is the one wrapped inside the notification's PendingIntent, that is,
        // what a tap would start.
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(video, i.getStringExtra("video"));
        assertEquals(title, i.getStringExtra("title"));
        assertTrue(i.getBooleanExtra("onClickPush", false));
    }

    @Test
    public void dataMessagePostsNotificationOpeningWelcome() {
        push("Breaking news", "dQw4w9WgXcQ");
        assertEquals(1, notifications.size());
        // First message: vals moves to 1, so the id is the title length + idOffsets[1] (21).
        Notification n = notifications.getNotification("Breaking news".length() + 21);
        assertNotNull(n);
        assertEquals("Breaking news", n.tickerText.toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        // The custom layout carries the title.
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Breaking news", ((TextView) v.findViewById(R.id.notyt_title)).getText().toString());
        assertOpensWelcome(n, "dQw4w9WgXcQ", "Breaking news");

        // A message without a title is still shown: vals 2, id 0 + idOffsets[2] (3).
        push(null, "k2");
        assertOpensWelcome(notifications.getNotification(3), "k2", "");
    }

    @Test
    public void pushSwitchedOffPostsNothing() {
        // This preference file and key switch pushes off; the counter also stays at 0, so a
        // suppressed message uses no id slot.
        app.getSharedPreferences("push", 0).edit().putBoolean("push", false).commit();
        push("Breaking news", "abc");
        assertEquals(0, notifications.size());
        assertEquals(0, Constant.vals);
    }

    @Test
    public void idsCycleThroughShareAndWrap() {
        // Starting at 8 runs the counter through 9 and across the wrap in three messages; every
        // title is 9 characters long, so the ids differ only by offset.
        Constant.vals = 8;
        push("Title AAA", "first");   // vals 9 -> idOffsets[9] = 11
        push("Title BBB", "second");  // vals 10 wraps to 0 -> idOffsets[0] = 1
        push("Title CCC", "third");   // vals 1 -> idOffsets[1] = 21
        assertEquals(1, Constant.vals);
        assertEquals(3, notifications.size());
        assertOpensWelcome(notifications.getNotification(9 + 11), "first", "Title AAA");
        assertOpensWelcome(notifications.getNotification(9 + 1), "second", "Title BBB");
        assertOpensWelcome(notifications.getNotification(9 + 21), "third", "Title CCC");
    }
}
