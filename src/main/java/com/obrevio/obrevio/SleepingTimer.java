/*
 * Runs one static CountDownTimer that outlives this activity, because the activity finishes right
 * after setting or cancelling it. Each tick formats the remaining time into Constant.runningTimer
 * and pushes it into the static timer views and rows of MainActivity, FmHomeActivity and
 * FMCircleActivity, skipping any that were never created. Finishing routes through stopTimer,
 * which shuts down playback and then clears the text and rows.
 */
package com.obrevio.obrevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obrevio.obrevio.FmRadio.ExoPlayerService;
import com.obrevio.obrevio.FmRadio.FMCircleActivity;
import com.obrevio.obrevio.FmRadio.FmHomeActivity;

import java.util.Locale;

/**
 * Sleep timer: the picker's hour and minute give the duration. While it runs, the remaining time
 * is kept in Constant.runningTimer and shown on every timer row; at zero the radio stops and the
 * timer rows hide. Cancel only clears the timer and hides the rows; the radio keeps playing.
 */
public class SleepingTimer extends Activity {

    /**
     * Static so a later visit to this screen can cancel a timer that an earlier visit started.
     */
    public static CountDownTimer countDownTimer;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleeper_timer);
        timePicker = findViewById(R.id.timePicker);
        // The picker is used as a duration, so it starts at 00:00 in 24-hour mode.
        timePicker.setIs24HourView(true);
        timePicker.setHour(0);
        timePicker.setMinute(0);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.set_reamainder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps only one timer ticking, so the rows never show two
                // countdowns.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // For example, 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms. With
                // 00:00 the value is 0, and CountDownTimer calls onFinish immediately, so the
                // radio stops at once.
                long millis = timePicker.getHour() * 3600000L + timePicker.getMinute() * 60000L;
                countDownTimer = new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long left) {
                        long seconds = left / 1000;
                        // For example, 5,399,000 ms left is 5399 s, which formats as 01:29:59.
                        // Locale.US keeps the digits ASCII.
                        Constant.runningTimer = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
                        // A null entry belongs to a screen that has not been created yet and is
                        // skipped. That screen reads runningTimer in its onResume instead.
                        for (TextView row : new TextView[]{MainActivity.timerTime, FmHomeActivity.timerTime, FMCircleActivity.live_timer_time})
                            if (row != null)
                                row.setText(Constant.runningTimer);
                        showRows(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        stopTimer();
                    }
                }.start();
                // The activity closes at once. The static timer keeps ticking on the main looper.
                finish();
            }
        });

        findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // Clearing the text makes every screen's onResume hide its row as well.
                Constant.runningTimer = "";
                showRows(View.GONE);
                finish();
            }
        });
    }

    /**
     * Stops the radio and its service, clears the timer text and hides every timer row.
     */
    private void stopTimer() {
        // The shared player is stopped before its service, so playback ends even if the service
        // does not stop the player itself.
        AudioPlayerManager.getSharedInstance(getApplicationContext()).stopPlayer();
        getApplicationContext().stopService(new Intent(getApplicationContext(), ExoPlayerService.class));
        Constant.runningTimer = "";
        showRows(View.GONE);
    }

    /**
     * Static so the timer's callbacks need no instance. The null checks skip the rows of screens
     * that were never opened.
     */
    private static void showRows(int visibility) {
        if (MainActivity.linearLayout != null)
            MainActivity.linearLayout.setVisibility(visibility);
        if (FMCircleActivity.linearLayout != null)
            FMCircleActivity.linearLayout.setVisibility(visibility);
        if (FmHomeActivity.linearLayout != null)
            FmHomeActivity.linearLayout.setVisibility(visibility);
    }
}
