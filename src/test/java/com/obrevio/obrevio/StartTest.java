/*
 * Drives the app's launch path under Robolectric: the manifest launcher opens the splash, the
 * splash opens StartLiveTV, and StartLiveTV's notification-permission request, referrer
 * preferences and three navigation buttons are checked. Every test reads the same
 * "MalayalamAdmobReferrer" preferences file that StartLiveTV writes, and start() returns
 * StartLiveTV only after its full startup has run, so its preference work is already done when the
 * assertions run. The third test edits the package's install times, version name and stored
 * preferences between starts to steer which branch StartLiveTV takes.
 */
package com.obrevio.obrevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.firebase.FirebaseApp;
import com.obrevio.obrevio.FmRadio.FmHomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MalayalamAdmobReferrer", Context.MODE_PRIVATE);
        // The field is static, so it is cleared before each test; otherwise the later check that
        // StartLiveTV sets it to "1.0" could pass on a value left from an earlier test.
        Constant.Current_Version = "";
    }

    private StartLiveTV start() {
        // setup() runs create, start, postCreate, resume and visible in order, so the permission
        // request and preference writes are finished when this returns.
        return Robolectric.buildActivity(StartLiveTV.class, new Intent(app, StartLiveTV.class)).setup().get();
    }

    // MyApplication starts Firebase; the manifest launcher shows the splash, then opens StartLiveTV.
    @Test
    public void launcherSplashOpensStartLiveTV() {
        assertTrue(app instanceof MyApplication);
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Nothing is started yet because the splash delays opening the next screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs the main-looper tasks due within 1.5 seconds, so the splash's delayed start must
        // fall inside that window.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(StartLiveTV.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // Permission request, referrer result stored (no Play Store: service unavailable), three buttons.
    @Test
    public void entryScreenAsksPermissionStoresReferrerAndOpensScreens() {
        StartLiveTV activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        assertEquals(1, request.requestCode);
        assertTrue(prefs.getBoolean("MalayalamAdmobReferrerClient", false));
        assertFalse(prefs.getBoolean("MalayalamAdmobReferrer", true));
        // "1.0" is the package's version name as Robolectric reports it; the version loop later
        // changes versionName to move this value.
        assertEquals("1.0", prefs.getString("MalayalamAdmobCurrentVersion", ""));

        int[] buttons = {R.id.live_tv, R.id.news_paper, R.id.live_news};
        Class<?>[] screens = {MainActivity.class, NewsPaperActivity.class, FmHomeActivity.class};
        // Button i must open screen i. Each click is checked before the next because
        // getNextStartedActivity removes the intent it returns.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Granted permission: no request. Updated install: flags reset, version untouched, referrer not asked.
    // Same install: the flags are reset once when the stored version is lower than the current one.
    @Test
    public void referrerPreferencesFollowInstallAndVersion() {
        // With the permission granted beforehand, StartLiveTV must not ask for it, which the null
        // request below confirms.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs.edit().putBoolean("MalayalamAdmobReferrer", true).putBoolean("MalayalamAdmobUpdateApp", true).commit();
        // The mutable PackageInfo lets the test fake an update: lastUpdateTime 2000 after
        // firstInstallTime 1000.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 2000;
        StartLiveTV updated = start();
        assertNull(shadowOf(updated).getLastRequestedPermission());
        assertFalse(prefs.getBoolean("MalayalamAdmobReferrer", true));
        assertFalse(prefs.getBoolean("MalayalamAdmobUpdateApp", true));
        assertTrue(prefs.getBoolean("MalayalamAdmobReferrerClient", false));
        assertFalse(prefs.contains("MalayalamAdmobCurrentVersion"));

        // Equal times count as the same install; the stored "1.0" equals the current "1.0", so the
        // referrer flag set to true is left alone.
        info.lastUpdateTime = 1000;
        prefs.edit().putBoolean("MalayalamAdmobReferrer", true).putString("MalayalamAdmobCurrentVersion", "1.0").commit();
        start();
        assertTrue(prefs.getBoolean("MalayalamAdmobReferrer", false));

        // "0.9" is lower than "1.0", so the reset runs once: the flag is cleared, the client flag
        // is set, and both the stored version and Constant.Current_Version become "1.0".
        prefs.edit().putString("MalayalamAdmobCurrentVersion", "0.9").commit();
        start();
        assertFalse(prefs.getBoolean("MalayalamAdmobReferrer", true));
        assertTrue(prefs.getBoolean("MalayalamAdmobReferrerClient", false));
        assertEquals("1.0", prefs.getString("MalayalamAdmobCurrentVersion", ""));
        assertEquals("1.0", Constant.Current_Version);

        // Version names compare part by part: 1.9 < 1.10 < 1.10.1.
        for (String[] step : new String[][]{{"1.9", "1.10"}, {"1.10", "1.10.1"}}) {
            // A plain string comparison would put "1.10" below "1.9"; a reset here shows that
            // parts compare as numbers (9 < 10) and that "1.10" counts as lower than "1.10.1".
            info.versionName = step[1];
            prefs.edit().putBoolean("MalayalamAdmobReferrer", true).putString("MalayalamAdmobCurrentVersion", step[0]).commit();
            start();
            assertFalse(prefs.getBoolean("MalayalamAdmobReferrer", true));
            assertEquals(step[1], prefs.getString("MalayalamAdmobCurrentVersion", ""));
        }
    }
}
