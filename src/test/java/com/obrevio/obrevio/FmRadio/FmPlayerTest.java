/*
 * Robolectric tests of FMCircleActivity and ExoPlayerService together. setUp rebuilds the state
 * FmHomeActivity leaves after loading: the full station list in TVHelper, the "Array" preferences
 * with arrayList and audio false, and the notification permission. It also nulls
 * FMCircleActivity's static view fields so a test never sees views from an earlier activity.
 * Robolectric does not run a service when an activity calls startService, so the tests take the
 * queued intent and start the service themselves. Results are read from the shared player in
 * AudioPlayerManager and from the service's notification, number 101, whose RemoteViews are
 * inflated for inspection.
 */
package com.obrevio.obrevio.FmRadio;

import static com.obrevio.obrevio.FmRadio.FmHomeTest.TITLES;
import static com.obrevio.obrevio.FmRadio.FmHomeTest.URLS;
import static com.obrevio.obrevio.FmRadio.FmHomeTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.obrevio.obrevio.AudioPlayerManager;
import com.obrevio.obrevio.Constant;
import com.obrevio.obrevio.FmEntity;
import com.obrevio.obrevio.R;
import com.obrevio.obrevio.SleepingTimer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** FMCircleActivity and ExoPlayerService, their wrap-around and the service's actions. */
@RunWith(RobolectricTestRunner.class)
public class FmPlayerTest {
    private Application app;
    private SharedPreferences array;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Constant.runningTimer = "";
        Constant.FM_Circle.clear();
        // These static fields still point at views of the last test's activity until
        // FMCircleActivity sets them again.
        FMCircleActivity.play = FMCircleActivity.pause = null;
        FMCircleActivity.recyclerView = null;
        FMCircleActivity.fm_Name = null;
        // What FmHomeActivity leaves behind once the stations are loaded.
        TVHelper.getSharedInstance().setmFilteredList(new Gson().fromJson(FmHomeTest.stationsJson(), FmEntity.class).getDetails());
        array = app.getSharedPreferences("Array", Context.MODE_PRIVATE);
        array.edit().putString("arrayList", FmHomeTest.stationsJson()).putBoolean("audio", false).apply();
        // The permission is granted up front so that the service posts its notification on API
        // levels that require POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // The player is a process-wide singleton, so it is stopped here; otherwise one test's
        // stream would still be loaded in the next.
        player().stop();
    }

    private Player player() {
        // The same player instance that the service and the activity control, so the checks see
        // their effect directly.
        return AudioPlayerManager.getSharedInstance(RuntimeEnvironment.getApplication()).getPlayerView().getPlayer();
    }

    private String playing() {
        // The URI of the loaded media item shows which stream the service chose; it is compared
        // with entries of URLS.
        return player().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** FMCircleActivity opened the way FmHomeActivity opens it. */
    private ActivityController<FMCircleActivity> open(int station) {
        // These extras match the ones FmHomeTest sees FmHomeActivity send, including the
        // "heaterTitle" key as it is spelled.
        Intent intent = new Intent(app, FMCircleActivity.class).putExtra("title", TITLES[station])
                .putExtra("image", "http://127.0.0.1:9/" + station + ".png").putExtra("live", URLS[station]).putExtra("heaterTitle", "FM Radio");
        ActivityController<FMCircleActivity> controller = Robolectric.buildActivity(FMCircleActivity.class, intent).setup();
        // item lays out the screen's station RecyclerView so that later item(circle, n) calls find
        // bound holders; the returned view is not needed.
        item(controller.get(), 0);
        return controller;
    }

    private ExoPlayerService startService(Intent intent) {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1 on a fresh service
        // built from the given intent.
        return Robolectric.buildService(ExoPlayerService.class, intent).create().startCommand(0, 1).get();
    }

    private Intent nextService(FMCircleActivity circle) {
        // Checks that the queued service intent targets ExoPlayerService and returns it, so the
        // test can start the service with exactly what the activity sent.
        Intent intent = shadowOf(circle).getNextStartedService();
        assertEquals(ExoPlayerService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101);
    }

    private View notificationView() {
        Notification n = notification();
        assertEquals(R.layout.fm_notification_layout, n.contentView.getLayoutId());
        // A RemoteViews layout has no real views until it is applied, so it is inflated into a
        // throwaway FrameLayout to read text and visibility.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String notificationTitle() {
        return ((TextView) notificationView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void playerScreenControlsRowTapProgressAndTimerRow() {
        ActivityController<FMCircleActivity> controller = open(1);
        FMCircleActivity circle = controller.get();
        assertEquals("FM Radio", ((TextView) circle.findViewById(R.id.title)).getText().toString());
        assertEquals("Radio Two", FMCircleActivity.fm_Name.getText().toString());
        // Opening the screen fills Constant.FM_Circle with all three stations from the arrayList
        // preference.
        assertEquals(3, Constant.FM_Circle.size());
        // The timer row stays hidden because setUp left Constant.runningTimer empty.
        assertEquals(View.GONE, circle.findViewById(R.id.time_liner).getVisibility());

        // Tapping the circle of item 2 switches to Club FM and writes position 2 and its stream
        // before the service is started.
        item(circle, 2).findViewById(R.id.circleView).performClick();
        assertEquals("Club FM", FMCircleActivity.fm_Name.getText().toString());
        assertEquals(2, array.getInt("position", -1));
        assertEquals(URLS[2], array.getString("stream", ""));
        // The progress bar is hidden first, so the VISIBLE check below shows that the service
        // turned it on for the new stream.
        FMCircleActivity.progressBar.setVisibility(View.GONE); // as after an earlier ready state
        startService(nextService(circle));
        assertEquals(URLS[2], playing());
        assertEquals(View.VISIBLE, FMCircleActivity.progressBar.getVisibility());

        circle.findViewById(R.id.pause).performClick();
        assertFalse(player().getPlayWhenReady());
        assertEquals(View.VISIBLE, FMCircleActivity.play.getVisibility());
        // audio is set to true before play, to show that the play button writes it back to false.
        array.edit().putBoolean("audio", true).apply();
        circle.findViewById(R.id.play).performClick();
        assertTrue(player().getPlayWhenReady());
        assertFalse(array.getBoolean("audio", true));
        assertEquals(View.VISIBLE, FMCircleActivity.pause.getVisibility());

        // A non-empty running timer makes the row appear, but only after onResume reads the value
        // again.
        Constant.runningTimer = "00:05:00";
        controller.pause().resume();
        assertEquals(View.VISIBLE, FMCircleActivity.linearLayout.getVisibility());
        FMCircleActivity.linearLayout.performClick();
        assertEquals(SleepingTimer.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forwardFromLastWrapsToFirstAndBackFromFirstToLastOnFilteredList() {
        // The search left Radio Two and Club FM; the service keeps the whole list.
        TVHelper.getSharedInstance().setmFilteredList(TVHelper.getSharedInstance().getmFilteredList().subList(1, 3));
        // Club FM is index 1 of the two-item filtered list, the last one, so forward must wrap to
        // index 0.
        FMCircleActivity circle = open(2).get();
        // The view ids forword and backword are used as the layout spells them.
        circle.findViewById(R.id.forword).performClick();
        assertEquals("Radio Two", FMCircleActivity.fm_Name.getText().toString());
        // Position 0 is Radio Two's index in the filtered list, yet its stream is URLS[1] from the
        // full list.
        assertEquals(0, array.getInt("position", -1));
        assertEquals(URLS[1], array.getString("stream", ""));
        startService(nextService(circle));
        assertEquals(URLS[1], playing());
        assertEquals("Radio Two", notificationTitle());

        circle.findViewById(R.id.backword).performClick();
        // Back from index 0 wraps to index 1 of the filtered list, which is Club FM again.
        assertEquals("Club FM", FMCircleActivity.fm_Name.getText().toString());
        assertEquals(1, array.getInt("position", -1));
        assertEquals(URLS[2], array.getString("stream", ""));
        startService(nextService(circle));
        assertEquals(URLS[2], playing());
        assertEquals("Club FM", notificationTitle());
    }

    @Test
    public void serviceFromListPlaysStreamAndPostsNotification() {
        array.edit().putInt("position", 1).putString("stream", URLS[1]).apply();
        // No FMCircleActivity exists in this test, so the service must work from the preferences
        // and its intent extras alone.
        ServiceController<ExoPlayerService> service = Robolectric.buildService(ExoPlayerService.class, new Intent(app, ExoPlayerService.class)
                .putExtra("fmActivity", true).putExtra("title", "Radio Two")).create().startCommand(0, 1);
        assertEquals(URLS[1], playing());
        assertTrue(player().getPlayWhenReady());
        assertEquals("Radio Two", notificationTitle());
        // FLAG_ONGOING_EVENT keeps the playing notification from being swiped away.
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // FMCircleActivity never opened: next, next from the last station and back still switch.
        int[] stations = {2, 0, 2};
        String[] actions = {"next", "next", "back"};
        for (int i = 0; i < actions.length; i++) {
            // Each command gets a new start id, 2, 3 and 4, after the first start's 1. From
            // position 1, next gives 2, next wraps to 0 and back wraps to 2.
            service.withIntent(new Intent(app, ExoPlayerService.class).setAction(actions[i])).startCommand(0, i + 2);
            assertEquals(URLS[stations[i]], playing());
            assertEquals(TITLES[stations[i]], notificationTitle());
        }
    }

    // A thumbnail server that accepts and never answers holds the start only until the timeouts.
    @Test
    public void silentThumbnailServerDoesNotHoldTheService() throws Exception {
        // Port 0 asks the OS for any free port on loopback, with a backlog of 1.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread holder = new Thread(() -> {
                try {
                    // Each accepted connection is held open without a reply for 15 seconds; the
                    // loop ends when an interrupt or the socket's close throws.
                    while (true) {
                        try (Socket ignored = silent.accept()) {
                            Thread.sleep(15000);
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread cannot keep the test JVM alive if it is still blocked in accept.
            holder.setDaemon(true);
            holder.start();
            // Only station 0's image URL is pointed at the silent server, and station 0 is the one
            // started.
            array.edit().putString("arrayList", FmHomeTest.stationsJson().replace("127.0.0.1:9/0.png", "127.0.0.1:" + silent.getLocalPort() + "/0.png"))
                    .putInt("position", 0).putString("stream", URLS[0]).apply();
            long start = System.nanoTime();
            startService(new Intent(app, ExoPlayerService.class).putExtra("fmActivity", true).putExtra("title", "Radio One"));
            // 12 seconds is shorter than the holder's 15-second sleep, so this passes only if the
            // service stops waiting for the image and starts anyway.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(12));
            assertEquals("Radio One", notificationTitle());
            holder.interrupt();
        }
    }

    @Test
    public void serviceActionsWrapPauseResumeAndClose() {
        // The circle screen is opened first so that its static views exist for the service to
        // update.
        open(2);
        array.edit().putInt("position", 2).putString("stream", URLS[2]).apply();
        Intent start = new Intent(app, ExoPlayerService.class).putExtra("fmActivity", true).putExtra("title", "Club FM");
        ServiceController<ExoPlayerService> service = Robolectric.buildService(ExoPlayerService.class, start).create().startCommand(0, 1);
        assertEquals(URLS[2], playing());

        service.withIntent(new Intent(app, ExoPlayerService.class).setAction("next")).startCommand(0, 2);
        // Next from the last station, position 2, wraps to position 0.
        assertEquals(URLS[0], playing());
        assertEquals("Radio One", FMCircleActivity.fm_Name.getText().toString());
        assertEquals("Radio One", notificationTitle());

        service.withIntent(new Intent(app, ExoPlayerService.class).setAction("back")).startCommand(0, 3);
        assertEquals(URLS[2], playing());
        assertEquals("Club FM", FMCircleActivity.fm_Name.getText().toString());
        assertEquals("Club FM", notificationTitle());

        service.withIntent(new Intent(app, ExoPlayerService.class).setAction("pause")).startCommand(0, 4);
        assertFalse(player().getPlayWhenReady());
        // A pause from the service also switches the activity's buttons and rebuilds the
        // notification with play shown and pause hidden.
        assertEquals(View.VISIBLE, FMCircleActivity.play.getVisibility());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, notificationView().findViewById(R.id.pause).getVisibility());

        service.withIntent(new Intent(app, ExoPlayerService.class).setAction("play")).startCommand(0, 5);
        assertTrue(player().getPlayWhenReady());
        assertEquals(View.VISIBLE, FMCircleActivity.pause.getVisibility());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.pause).getVisibility());

        // close_icon stops playback to STATE_IDLE, removes every notification and stops the
        // service itself.
        service.withIntent(new Intent(app, ExoPlayerService.class).setAction("close_icon")).startCommand(0, 6);
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void audioFlagRemovesNotificationAndStopsInsteadOfPlaying() {
        // With audio set to true, the start command removes the notification and stops the service
        // instead of playing.
        array.edit().putInt("position", 0).putString("stream", URLS[0]).putBoolean("audio", true).apply();
        ExoPlayerService service = startService(new Intent(app, ExoPlayerService.class).putExtra("fmActivity", true).putExtra("title", "Radio One"));
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
