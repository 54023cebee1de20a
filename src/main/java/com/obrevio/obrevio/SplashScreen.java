/*
 * Shows the splash layout and, after a delay posted on the main looper, starts StartLiveTV and
 * finishes, so the callback runs on the UI thread once onCreate has returned.
 */
package com.obrevio.obrevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Launcher screen: shows the splash image briefly, then opens StartLiveTV and closes itself.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, StartLiveTV.class));
                // finish() comes after startActivity so that back navigation from the next screen
                // never returns to the splash.
                finish();
            }
        }, 1500);
    }
}
