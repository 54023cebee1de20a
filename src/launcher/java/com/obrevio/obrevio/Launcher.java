/*
 * Drives a headless run of the app. It resolves the launcher intent, takes that activity through
 * its whole lifecycle, advances the main looper, then builds whichever activity the first one
 * started. That second activity's decor view is walked to print its visible text, then drawn into
 * a bitmap that is written under target. The steps must keep this order, because the next intent
 * exists only after the looper has run the first screen's posted work.
 */
package com.obrevio.obrevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here: MyApplication, then the manifest's launcher
 * activity, followed to the screen it opens. Prints that screen's texts and saves it as a PNG.
 * Run with README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The package manager resolves the launch intent from the manifest of the app's own
        // package, so the entry screen is never named in this code.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start, resume and visible, so the first screen runs the same
        // startup code it runs on a device.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the main-looper tasks due within five seconds of simulated time, so a start of the
        // next screen posted with a delay gets to fire.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // This is null if no activity was started, and then the next line throws
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The decor view is the window root, so the capture includes the toolbar and system
        // decorations as well as the content.
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // The size is the layout size that setup() produced, at four bytes per pixel for
        // ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With native graphics mode, drawing produces real pixels instead of a blank bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/" + screen.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + screen.getClass().getSimpleName() + ".png");
    }

    /**
     * Walks the tree depth first, so text prints in child order. isShown() is false when any
     * ancestor is hidden, so text inside a GONE group is skipped even though the loop still
     * recurses into it.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
