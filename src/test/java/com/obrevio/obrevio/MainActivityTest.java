/*
 * Robolectric tests of MainActivity: the three tabs and the fragments they host, the banner shown
 * only when the referrer preference is set, the timer row read from Constant.runningTimer on
 * resume, the drawer rows and the screens they open, and the push switch stored in the "push"
 * preferences. Live.AppUpdate and the running timer are static, so setUp resets them before each
 * test.
 */
package com.obrevio.obrevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrevio.obrevio.FmRadio.FmHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The main screen's tabs, banner, timer row, drawer and push switch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Live.AppUpdate = false;
        Constant.runningTimer = "";
    }

    @Test
    public void tabsBannerAndTimerRow() {
        Constant.runningTimer = "00:14:59";
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Live TV", tabs.getTabAt(0).getText().toString());
        assertEquals("Live News", tabs.getTabAt(1).getText().toString());
        assertEquals("News Paper", tabs.getTabAt(2).getText().toString());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Set<Class<?>> hosted = new HashSet<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) hosted.add(f.getClass());
        assertTrue(hosted.containsAll(Arrays.asList(Live.class, LiveNews.class, Newspaper.class)));

        // No referrer flag: no banner.
        assertSame(main.findViewById(R.id.main_adView), MainActivity.mAdView);
        assertEquals(View.GONE, MainActivity.mAdView.getVisibility());

        // The timer row shows the running timer and hides once it is cleared.
        assertEquals(View.VISIBLE, main.findViewById(R.id.time_liner).getVisibility());
        assertEquals("00:14:59", ((TextView) main.findViewById(R.id.timer_time)).getText().toString());
        Constant.runningTimer = "";
        // The row is updated only when the activity resumes, so clearing the timer alone would not
        // hide it.
        ctl.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.time_liner).getVisibility());

        // Referrer flag set: the banner loads and shows.
        app.getSharedPreferences("MalayalamAdmobReferrer", 0).edit()
                .putBoolean("MalayalamAdmobReferrer", true).commit();
        MainActivity ads = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner becomes visible only after the load work queued on the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ads.findViewById(R.id.main_adView).getVisibility());
    }

    @Test
    public void drawerRowsOpenScreensAndSwitchStoresPush() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rows and screens are parallel arrays; both the sleeper row and the timer row open
        // SleepingTimer.
        int[] rows = {R.id.home_relative, R.id.english_news_relative, R.id.rating_relative,
                R.id.contact_us, R.id.fm_radio_relative, R.id.sleeper_relative, R.id.time_liner};
        Class<?>[] screens = {Video.class, LiveNewsActivity.class, ShortNewsActivity.class,
                PublisherContact.class, FmHomeActivity.class, SleepingTimer.class, SleepingTimer.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        Switch swit = main.findViewById(R.id.swit);
        assertTrue(swit.isChecked());
        swit.performClick();
        // Each default is the opposite of the expected value, so a missing "push" key fails the
        // check.
        assertFalse(app.getSharedPreferences("push", 0).getBoolean("push", true));
        swit.performClick();
        assertTrue(app.getSharedPreferences("push", 0).getBoolean("push", false));
    }
}
