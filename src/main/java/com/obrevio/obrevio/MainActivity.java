/*
 * Assembles the main screen. onCreate wires the toolbar to the drawer, puts three fragment pages
 * behind the tabs, loads the banner only when a stored flag allows it, and binds the timer row,
 * the drawer rows and the push switch. Each onCreate reassigns the static views, so other classes
 * always reach the most recently created instance. onResume brings the timer row in line with
 * Constant.runningTimer, which SleepingTimer may have changed while this screen was hidden.
 */
package com.obrevio.obrevio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.obrevio.obrevio.FmRadio.FmHomeActivity;

/**
 * Main screen: tabs for Live, LiveNews and Newspaper, a banner ad, the sleep-timer row and a
 * side drawer. mAdView and linearLayout are static so the fragments, the service and
 * SleepingTimer can hide or show them; timerTime is static so SleepingTimer can count it down.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so other screens and services can show or hide the banner without holding a reference
     * to this activity.
     */
    public static AdView mAdView;
    public static LinearLayout linearLayout;
    public static TextView timerTime;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer);
        // The toggle turns the toolbar's navigation icon into the drawer control. syncState() is
        // called after the listener is added, so the icon matches the drawer's current open or
        // closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // FragmentPagerAdapter's default behaviour calls setUserVisibleHint on the pages, which
        // LiveNews uses to load its page.
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The tab labels come from the adapter's getPageTitle, in the same order as getItem.
        tabLayout.setupWithViewPager(viewPager);

        mAdView = findViewById(R.id.main_adView);
        // The flag is read once per onCreate, so a change only takes effect when the screen is
        // created again.
        if (isValidAdMob()) {
            // Initialization finishes later. Until the callback runs, the banner keeps its layout
            // visibility and has no ad loaded.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    mAdView.loadAd(new AdRequest.Builder().build());
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        } else
            mAdView.setVisibility(View.GONE);

        // Both timer views are static so SleepingTimer can update them after it finishes.
        linearLayout = findViewById(R.id.time_liner);
        timerTime = findViewById(R.id.timer_time);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SleepingTimer.class));
            }
        });

        // Each drawer row closes the drawer and then starts its screen on top of this one.
        openFromDrawer(R.id.home_relative, Video.class);
        openFromDrawer(R.id.english_news_relative, LiveNewsActivity.class);
        openFromDrawer(R.id.rating_relative, ShortNewsActivity.class);
        openFromDrawer(R.id.contact_us, PublisherContact.class);
        openFromDrawer(R.id.fm_radio_relative, FmHomeActivity.class);
        openFromDrawer(R.id.sleeper_relative, SleepingTimer.class);

        // GCMIntentService shows pushes only while "push" is true (its default).
        final SharedPreferences push = getSharedPreferences("push", MODE_PRIVATE);
        Switch swit = findViewById(R.id.swit);
        // The switch starts from the stored value, and each toggle stores the new value at once.
        // apply() does the disk write in the background.
        swit.setChecked(push.getBoolean("push", true));
        swit.setOnCheckedChangeListener((buttonView, isChecked) -> push.edit().putBoolean("push", isChecked).apply());
    }

    /**
     * The class is passed in, so one listener shape serves every drawer row.
     */
    private void openFromDrawer(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reflects a timer started, ticking or cleared while this screen was away.
        timerTime.setText(Constant.runningTimer);
        if (!TextUtils.isEmpty(Constant.runningTimer))
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.GONE);
    }

    /**
     * Ads show only when the "MalayalamAdmobReferrer" flag is true, as in FMCircleActivity.
     */
    public boolean isValidAdMob() {
        SharedPreferences pref = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE);
        // The flag defaults to false, so a fresh install shows no ad until something stores true.
        return pref != null && pref.getBoolean("MalayalamAdmobReferrer", false);
    }

    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array fixes the page count at three. Indexes 0 to 2 must line up with
         * getItem.
         */
        private final String[] titles = {"Live TV", "Live News", "News Paper"};

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when a page is not already in the fragment
            // manager, so these new instances are created once per position. Any position above 1
            // gets a Newspaper page.
            if (position == 0)
                return new Live();
            else if (position == 1)
                return new LiveNews();
            return new Newspaper();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
