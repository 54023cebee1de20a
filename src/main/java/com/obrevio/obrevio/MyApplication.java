/*
 * Initializes Firebase once when the app process starts, before any activity runs.
 */
package com.obrevio.obrevio;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
