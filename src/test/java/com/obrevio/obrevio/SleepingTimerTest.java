/*
 * Drives the SleepingTimer screen and the main looper clock to check the countdown, its display
 * and what happens at zero or on cancel. setUp cancels any countdown left in the static
 * SleepingTimer.countDownTimer, clears shared statics, and builds FMCircleActivity so its static
 * timer row and label exist for the assertions. The radio is the shared AudioPlayerManager player,
 * pointed at a local socket so it stays in the buffering state until something stops it.
 * ShadowLooper.idleMainLooper moves simulated time forward, which is what makes the countdown
 * tick.
 */
package com.obrevio.obrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.exoplayer2.Player;
import com.obrevio.obrevio.FmRadio.ExoPlayerService;
import com.obrevio.obrevio.FmRadio.FMCircleActivity;
import com.obrevio.obrevio.FmRadio.FmHomeActivity;
import com.obrevio.obrevio.FmRadio.TVHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** The sleep timer counts down in Constant.runningTimer; at zero the radio stops, cancel only clears the timer. */
@RunWith(RobolectricTestRunner.class)
public class SleepingTimerTest {
    private Application app;
    private Player player;
    private ServerSocket radio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static countdown from an earlier test would otherwise keep ticking and change
        // runningTimer during this one.
        if (SleepingTimer.countDownTimer != null) SleepingTimer.countDownTimer.cancel();
        SleepingTimer.countDownTimer = null;
        Constant.runningTimer = "";
        Constant.FM_Circle.clear();
        TVHelper.getSharedInstance().setmFilteredList(null);
        MainActivity.linearLayout = null;
        // Static layouts from earlier activities are dropped, so only those created in this test
        // are present.
        FmHomeActivity.linearLayout = null;
        // Built only for the static FMCircleActivity.linearLayout and live_timer_time views that
        // the timer updates and the tests read.
        Robolectric.buildActivity(FMCircleActivity.class, new Intent(app, FMCircleActivity.class).putExtra("title", "Radio One")).setup();
        player = AudioPlayerManager.getSharedInstance(app).getPlayerView().getPlayer();
    }

    /** The radio plays a loopback stream that never answers, so it stays buffering until stopped. */
    private void playRadio() throws Exception {
        // Port 0 takes any free port on loopback, with a backlog of 5 connections.
        radio = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        AudioPlayerManager.getSharedInstance(app).playStream("http://127.0.0.1:" + radio.getLocalPort() + "/one.mp3");
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
    }

    @After
    public void tearDown() throws Exception {
        // The player is a shared instance, so it is stopped here and later tests start with it
        // idle.
        player.stop();
        if (radio != null) radio.close();
    }

    /** Opens the timer screen, picks hours:minutes and taps set_reamainder. */
    private void setTimer(int hours, int minutes) {
        SleepingTimer timer = Robolectric.buildActivity(SleepingTimer.class, new Intent(app, SleepingTimer.class)).setup().get();
        TimePicker picker = timer.findViewById(R.id.timePicker);
        picker.setHour(hours);
        picker.setMinute(minutes);
        // Tapping set_reamainder starts the countdown and closes the picker screen.
        timer.findViewById(R.id.set_reamainder).performClick();
        assertTrue(timer.isFinishing());
        // Drains the looper so the countdown's first update lands before runningTimer is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRadioStopped() {
        assertEquals("", Constant.runningTimer);
        assertEquals(View.GONE, FMCircleActivity.linearLayout.getVisibility());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        // IDLE with no error means the player was stopped rather than failing to load the stream.
        assertNull(player.getPlayerError());
        assertEquals(ExoPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void timerCountsDownAndAtZeroStopsRadioAndHidesRows() throws Exception {
        // MainActivity is built so its timer_time view is also shown updating.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, FMCircleActivity.linearLayout.getVisibility());
        setTimer(0, 1);
        assertEquals("00:01:00", Constant.runningTimer);
        assertEquals(View.VISIBLE, FMCircleActivity.linearLayout.getVisibility());
        // One minute less 59 simulated seconds leaves exactly one second, so runningTimer reads
        // 00:00:01.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("00:00:01", Constant.runningTimer);
        assertEquals("00:00:01", FMCircleActivity.live_timer_time.getText().toString());
        assertEquals("00:00:01", ((TextView) main.findViewById(R.id.timer_time)).getText().toString());

        // The radio is started only now, so it is buffering when the last second runs out.
        playRadio();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertRadioStopped();
    }

    @Test
    public void cancelHidesRowsAndRadioKeepsPlaying() throws Exception {
        // 1 hour and 0 minutes gives a starting value of 01:00:00.
        setTimer(1, 0);
        assertEquals("01:00:00", Constant.runningTimer);
        playRadio();
        SleepingTimer timer = Robolectric.buildActivity(SleepingTimer.class, new Intent(app, SleepingTimer.class)).setup().get();
        timer.findViewById(R.id.cancel_time).performClick();
        assertTrue(timer.isFinishing());
        assertEquals("", Constant.runningTimer);
        assertEquals(View.GONE, FMCircleActivity.linearLayout.getVisibility());
        // Moving two hours ahead, past the original one hour, shows that cancel stopped the
        // countdown and that the radio was not stopped.
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertEquals("", Constant.runningTimer);
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
