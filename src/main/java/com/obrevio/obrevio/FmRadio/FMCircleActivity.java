/*
 * Plays radio stations one at a time from the shared Constant.FM_Circle list and shows them as a
 * horizontal strip. onCreate may rebuild that list from TVHelper's filtered list, binds the views,
 * and wires the favourite icons, the sleep timer row, row taps and the forward and back buttons.
 * When a station is chosen by a row tap or by forward or back, the code stops the shared
 * AudioPlayerManager player, stores the index and stream under "position" and "stream" in the
 * "Array" preferences, and updates the current title, image and stream. It then restarts
 * ExoPlayerService through startService and checks the favourite count to pick which icon shows.
 * Forward and back wrap using total, which only the adapter's getItemCount sets.
 */
package com.obrevio.obrevio.FmRadio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrevio.obrevio.AudioPlayerManager;
import com.obrevio.obrevio.Constant;
import com.obrevio.obrevio.DatabaseAdapter;
import com.obrevio.obrevio.Details;
import com.obrevio.obrevio.ExoplayerListener;
import com.obrevio.obrevio.NotificationListener;
import com.obrevio.obrevio.R;
import com.obrevio.obrevio.SleepingTimer;

import java.util.HashMap;

/**
 * Screen that plays stations from the shared Constant.FM_Circle list, one at a time. Row taps and
 * the forward and back buttons share one cursor, stationIndex, into that list. Views are held in
 * static fields so code outside this instance can reach them.
 */
public class FMCircleActivity extends Activity implements View.OnClickListener, NotificationListener, ExoplayerListener {

    /**
     * Static so other code can reach the player view; findViewID attaches it to the player owned
     * by AudioPlayerManager.
     */
    public static PlayerView simpleExoPlayerView;
    /**
     * startService sends the play-new-audio broadcast only while this is true; it starts as false.
     */
    boolean serviceBound = false;
    /**
     * Play and pause are shown one at a time: each handler hides one and shows the other.
     */
    public static ImageView play, pause;
    /**
     * Action of the broadcast that startService sends when serviceBound is true.
     */
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.media.hindinewstv.hindinewstv.PlayNewAudio";
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    public static RecyclerView recyclerView;
    public static ProgressBar progressBar;

    TextView title;
    ImageView forward, backward;
    /**
     * Index into Constant.FM_Circle of the station now selected; the forward and back handlers
     * read and write it.
     */
    int stationIndex = 0;
    public static TextView fm_Name;
    /**
     * Exactly one of these two icons is visible at a time: bookmark when the current title has no
     * favourite rows, unBookmark when it has one or more.
     */
    private ImageView bookmark, unBookmark;
    public static TextView station;
    /**
     * Details of the current station, kept in sync with stationIndex; the favourite insert uses
     * all three, and the delete and the count use only title_fm.
     */
    private String imageURL, title_fm;
    private DatabaseAdapter databaseAdapter;
    private String stream;
    /**
     * Station count, cached by Music.getItemCount. It stays 0 until the RecyclerView first asks
     * the adapter for its count.
     */
    private int total = 0;
    AdView mAdView;

    /**
     * The sleep timer row; it is also the anchor view for every snackbar this screen shows.
     */
    public static LinearLayout linearLayout;
    public static TextView live_timer_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_layout);
        // The list is rebuilt only when the filtered list has entries and the screen was not
        // opened from bookmarks. Otherwise whatever Constant.FM_Circle already holds is kept.
        if (TVHelper.getSharedInstance().getmFilteredList() != null && TVHelper.getSharedInstance().getmFilteredList().size() > 0) {
            boolean isFromBookMark = getIntent().getBooleanExtra("isFromBookMark", false);
            if (!isFromBookMark) {
                // Clearing first means the list matches the filtered list exactly, with no entries
                // left from an earlier screen.
                Constant.FM_Circle.clear();
                for (Details details : TVHelper.getSharedInstance().getmFilteredList()) {
                    // Each station becomes a map with the keys name, video, image and id; the rest
                    // of this class reads them by those keys, with video as the stream.
                    HashMap<String, String> mainMap = new HashMap<>();
                    mainMap.put("name", details.getRadioTitle());
                    mainMap.put("video", details.getRadioUrl());
                    mainMap.put("image", details.getRadioImg());
                    mainMap.put("id", String.valueOf(details.getRadioId()));
                    Constant.FM_Circle.add(mainMap);
                }
            }
        }
        // Must run before any view field is used below, because it is what fills them.
        findViewID();
        // Ads load only when the preference checked by isValidAdMob is true. The request is built
        // inside the completion callback, so it runs only after MobileAds has finished
        // initialising.
        if (isValidAdMob()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
        else
            mAdView.setVisibility(View.GONE);
        title.setText(getIntent().getStringExtra("heaterTitle"));
        pause.setOnClickListener(this);
        play.setOnClickListener(this);
        // The preference handle is stored in a shared Constant field; later handlers reassign it
        // before they edit through it.
        Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_down_hold, R.anim.slide_down);
            }
        });
        // Allows every kind of disk and network access on this thread without StrictMode reporting
        // it; the database calls below run on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "FMCircleActivity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FMCircleActivity");
        params.putString("value","FMCircleActivity");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"FMCircleActivity");
        mFirebaseAnalytics.logEvent("FMCircleActivity",params);

        live_timer_time = findViewById(R.id.timer_time);
        linearLayout = findViewById(R.id.time_liner);
        // The timer row shows only while Constant.runningTimer is non-empty; onResume runs the
        // same check again.
        if(!TextUtils.isEmpty(Constant.runningTimer))
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.GONE);

        databaseAdapter = new DatabaseAdapter(this);
        // Each missing or empty extra becomes "", so the getters never return null at this point.
        setTitle_fm(!TextUtils.isEmpty(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "");
        setImageURL(!TextUtils.isEmpty(getIntent().getStringExtra("image")) ? getIntent().getStringExtra("image") : "");
        setStream(!TextUtils.isEmpty(getIntent().getStringExtra("live")) ? getIntent().getStringExtra("live") : "");
        // The icons start from the favourite count for this title: 0 shows bookmark, anything else
        // shows unBookmark. If the database throws, both icons keep their layout visibility.
        try {
            databaseAdapter.open();
            if (databaseAdapter.fav_total_idbased(getTitle_fm()) == 0) {
                bookmark.setVisibility(View.VISIBLE);
                unBookmark.setVisibility(View.GONE);

            } else {
                unBookmark.setVisibility(View.VISIBLE);
                bookmark.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        String name = !TextUtils.isEmpty(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "";
        // The displayed name comes straight from the "title" extra, the same value given to
        // setTitle_fm above.
        fm_Name.setText(name);

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icons swap only after the database write, so a failed write leaves them.
                try {
                    if (databaseAdapter != null) {
                        databaseAdapter.open();
                        databaseAdapter.insert(getImageURL(),
                                getStream(), getTitle_fm());
                        bookmark.setVisibility(View.GONE);
                        unBookmark.setVisibility(View.VISIBLE);
                        setSnackbar("Added to favourite");
                    }

                } catch (Exception e) {
                }
            }
        });

        unBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is keyed only on the current title. The icons swap back only if the
                // delete does not throw.
                try {
                    databaseAdapter.open();
                    databaseAdapter.delete(getTitle_fm());
                    unBookmark.setVisibility(View.GONE);
                    bookmark.setVisibility(View.VISIBLE);
                    setSnackbar("Removed from favourite");
                } catch (Exception e) {
                }
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sleep timer screen; its effect on the row shows when onResume runs
                // again.
                startActivity(new Intent(FMCircleActivity.this, SleepingTimer.class));
            }
        });
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.SRC_IN);

        // A grid with a span count of 1, laid out horizontally, gives a single scrolling row of
        // stations.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Music();
        recyclerView.setAdapter(adapter);

        try {
            // Finds the station whose name matches the "title" extra, scrolls to it and moves the
            // cursor there. If several names match, the last one wins. If none match, stationIndex
            // stays 0.
            for (int i = 0; i < Constant.FM_Circle.size(); i++) {
                String title_main = Constant.FM_Circle.get(i).get("name");
                // The extra is read again on each pass; with no "title" extra it is "", and a null
                // name never equals it.
                String title_f = !TextUtils.isEmpty(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "";

                if (title_f.equals(title_main)) {
                    if (recyclerView.getLayoutManager() != null) {
                        recyclerView.getLayoutManager().scrollToPosition(i);
                    }
                    stationIndex = i;
                    databaseAdapter.open();

                }
            }
        } catch (Exception e) {
        }
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause is shown at once, before the next station has been started.
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
                Constant.set_notification_permission = Constant.notification_pref.edit();
                AudioPlayerManager.getSharedInstance(FMCircleActivity.this).stopPlayer();
                // Wraps past the end: with total 5, stationIndex 4 becomes 0 and playback starts
                // at the first station.
                if (stationIndex == total - 1) {
                    stationIndex = 0;
                    Constant.set_notification_permission.putInt("position", stationIndex);
                    Constant.set_notification_permission.putString("stream", Constant.FM_Circle.get(stationIndex).get("video"));
                    Constant.set_notification_permission.apply();

                    fm_Name.setText(Constant.FM_Circle.get(stationIndex).get("name"));
                    setTitle_fm(Constant.FM_Circle.get(stationIndex).get("name"));
                    setImageURL(Constant.FM_Circle.get(stationIndex).get("image"));
                    setStream(Constant.FM_Circle.get(stationIndex).get("video"));
                    recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                    if (databaseAdapter.fav_total_idbased(getTitle_fm()) == 0) {
                        bookmark.setVisibility(View.VISIBLE);
                        unBookmark.setVisibility(View.GONE);
                    } else {
                        unBookmark.setVisibility(View.VISIBLE);
                        bookmark.setVisibility(View.GONE);
                    }
                    // startService reads fm_Name for the service title, so the name is set before
                    // this call.
                    startService();

                } else {
                    stationIndex++;
                    // With total 5 and stationIndex 2, this becomes 3, which is not equal to
                    // total, so the else branch plays station 3.
                    if (stationIndex == total) {
                        stationIndex = 0;
                    } else {
                        Constant.set_notification_permission.putInt("position", stationIndex);
                        Constant.set_notification_permission.putString("stream", Constant.FM_Circle.get(stationIndex).get("video"));
                        Constant.set_notification_permission.apply();
                        fm_Name.setText(Constant.FM_Circle.get(stationIndex).get("name"));
                        startService();
                        setTitle_fm(Constant.FM_Circle.get(stationIndex).get("name"));
                        setImageURL(Constant.FM_Circle.get(stationIndex).get("image"));
                        setStream(Constant.FM_Circle.get(stationIndex).get("video"));
                        recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                        try {
                            databaseAdapter.open();
                            if (databaseAdapter.fav_total_idbased(getTitle_fm()) == 0) {
                                bookmark.setVisibility(View.VISIBLE);
                                unBookmark.setVisibility(View.GONE);
                            } else {
                                unBookmark.setVisibility(View.VISIBLE);
                                bookmark.setVisibility(View.GONE);
                            }

                        } catch (SQLiteException e) {
                        }
                    }
                }
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back shows the progress spinner before switching stations.
                Progress(1);
                Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
                Constant.set_notification_permission = Constant.notification_pref.edit();
                AudioPlayerManager.getSharedInstance(FMCircleActivity.this).stopPlayer();
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                // Wraps before the start: with total 5, stationIndex 0 becomes 4, the last
                // station.
                if (stationIndex == 0) {
                    stationIndex = total - 1;
                    Constant.set_notification_permission.putInt("position", stationIndex);
                    Constant.set_notification_permission.putString("stream", Constant.FM_Circle.get(stationIndex).get("video"));
                    Constant.set_notification_permission.apply();

                    fm_Name.setText(Constant.FM_Circle.get(stationIndex).get("name"));
                    startService();
                    setTitle_fm(Constant.FM_Circle.get(stationIndex).get("name"));
                    setImageURL(Constant.FM_Circle.get(stationIndex).get("image"));
                    setStream(Constant.FM_Circle.get(stationIndex).get("video"));
                    recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                    // Same favourite check as the other paths; any exception leaves the icons as
                    // they were.
                    try {
                        databaseAdapter.open();
                        if (databaseAdapter.fav_total_idbased(getTitle_fm()) == 0) {
                            bookmark.setVisibility(View.VISIBLE);
                            unBookmark.setVisibility(View.GONE);
                        } else {
                            unBookmark.setVisibility(View.VISIBLE);
                            bookmark.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    // This branch only runs when stationIndex is above 0, so the decrement stays at
                    // index 0 or higher.
                    stationIndex--;
                    Constant.set_notification_permission.putInt("position", stationIndex);
                    Constant.set_notification_permission.putString("stream", Constant.FM_Circle.get(stationIndex).get("video"));
                    Constant.set_notification_permission.apply();

                    fm_Name.setText(Constant.FM_Circle.get(stationIndex).get("name"));
                    startService();
                    setTitle_fm(Constant.FM_Circle.get(stationIndex).get("name"));
                    setImageURL(Constant.FM_Circle.get(stationIndex).get("image"));
                    setStream(Constant.FM_Circle.get(stationIndex).get("video"));
                    recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                    try {
                        databaseAdapter.open();

                        if (databaseAdapter.fav_total_idbased(getTitle_fm()) == 0) {
                            bookmark.setVisibility(View.VISIBLE);
                            unBookmark.setVisibility(View.GONE);
                        } else {
                            unBookmark.setVisibility(View.VISIBLE);
                            bookmark.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Leaves the shared preference handle set to the "Array" file once onCreate finishes.
        Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
    }

    /**
     * Shows the spinner for state 1 and hides it for any other value; nothing happens if the view
     * is not bound yet.
     */
    @Override
    public void Progress(int state) {
        if (progressBar != null) {
            if (state == 1)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Play resumes the shared player and stores false under "audio". Pause only pauses the
        // player and writes no preference.
        if (v.getId() == R.id.play) {
            Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
            AudioPlayerManager.getSharedInstance(FMCircleActivity.this).resumePlayer();
            Constant.set_notification_permission = Constant.notification_pref.edit();
            Constant.set_notification_permission.putBoolean("audio", false);
            Constant.set_notification_permission.apply();
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.pause) {
            AudioPlayerManager.getSharedInstance(FMCircleActivity.this).pausePlayer();
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Does nothing but show a snackbar when there is no active connected network.
     */
    private void startService() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Stopping the service first means each station change starts a fresh service with the
            // new extras.
            stopService(new Intent(this, ExoPlayerService.class));
            // The service gets its title from the text in fm_Name, not from title_fm, so callers
            // set fm_Name first.
            startService(new Intent(this, ExoPlayerService.class).putExtra("fmActivity", true).putExtra("title", fm_Name.getText().toString()));
            if (serviceBound) {
                Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
                sendBroadcast(broadcastIntent);
            }
        } else {
            setSnackbar("NO Internet Connection");
        }
    }

    /**
     * Stream URL of the current station, taken from the "live" extra or from the map's "video"
     * key.
     */
    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Image URL of the current station, stored with the favourite on insert.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Name of the current station. It is the key for the favourite count, insert and delete, and
     * for the position match in onCreate.
     */
    public String getTitle_fm() {
        return title_fm;
    }

    public void setTitle_fm(String title_fm) {
        this.title_fm = title_fm;
    }

    /**
     * Shows a long snackbar anchored on the timer row, with white action text.
     */
    private void setSnackbar(String msg) {
        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so a change to Constant.runningTimer made while another screen
        // was in front shows here when this screen returns.
        if(!TextUtils.isEmpty(Constant.runningTimer))
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_down_hold, R.anim.slide_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adapter over Constant.FM_Circle; each row shows the station image and name, and a tap on the
     * image selects that station.
     */
    class Music extends RecyclerView.Adapter<Music.ViewHolder> {

        public Music() {
        }

        @Override
        public Music.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View mMyview = inflater.inflate(R.layout.fm__circle_item, parent, false);
            return new ViewHolder(mMyview);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Loads the station image with Glide, using the fallback drawable if loading fails.
            Glide.with(getApplicationContext()).load(Constant.FM_Circle.get(position).get("image")).error(R.drawable.waterfall).into(holder.imageView);
            holder.textView.setText(Constant.FM_Circle.get(position).get("name"));
            // Only the image has a listener, so a tap on the name text does not select the
            // station.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old stream is stopped before the new index is stored and the service
                    // restarted.
                    AudioPlayerManager.getSharedInstance(FMCircleActivity.this).stopPlayer();
                    play.setVisibility(View.GONE);
                    pause.setVisibility(View.VISIBLE);
                    Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
                    Constant.set_notification_permission = Constant.notification_pref.edit();
                    // Tapping a row writes the tapped index and its stream to preferences. It then
                    // sets stationIndex, so forward and back continue from the tapped station.
                    Constant.set_notification_permission.putInt("position", position);
                    Constant.set_notification_permission.putString("stream", Constant.FM_Circle.get(position).get("video"));
                    Constant.set_notification_permission.apply();


                    stationIndex = position;
                    fm_Name.setText(Constant.FM_Circle.get(position).get("name"));

                    setTitle_fm(Constant.FM_Circle.get(position).get("name"));
                    setImageURL(Constant.FM_Circle.get(position).get("image"));
                    setStream(Constant.FM_Circle.get(position).get("video"));
                    // Started before the favourite check, so a database error cannot block
                    // playback.
                    startService();
                    try {

                        databaseAdapter.open();

                        if (databaseAdapter.fav_total_idbased(getTitle_fm()) == 0) {
                            bookmark.setVisibility(View.VISIBLE);
                            unBookmark.setVisibility(View.GONE);
                        } else {
                            unBookmark.setVisibility(View.VISIBLE);
                            bookmark.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Also refreshes total as a side effect. Forward and back rely on this for wrapping, so
         * total follows the list size only as of the last call.
         */
        @Override
        public int getItemCount() {
            total = Constant.FM_Circle.size();
            return Constant.FM_Circle.size();
        }

        /**
         * Holds the image and name views of one row, looked up once when the row is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            private ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.circleView);
                textView = itemView.findViewById(R.id.circler_text);
            }
        }
    }

    /**
     * Looks up every view field used by this class and attaches the shared player to the
     * PlayerView. It must run after setContentView and before anything touches these fields.
     */
    private void findViewID() {
        simpleExoPlayerView = findViewById(R.id.player_view);
        simpleExoPlayerView.setPlayer(AudioPlayerManager.getSharedInstance(FMCircleActivity.this).getPlayerView().getPlayer());
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recycler_view);
        play = findViewById(R.id.play);
        play.setOnClickListener(this);
        pause = findViewById(R.id.pause);
        pause.setOnClickListener(this);
        title = findViewById(R.id.title);
        forward = findViewById(R.id.forword);
        backward = findViewById(R.id.backword);
        fm_Name = findViewById(R.id.fm_name);
        bookmark = findViewById(R.id.bookmark);
        unBookmark = findViewById(R.id.unbookmark);
        station = findViewById(R.id.station);
        mAdView = findViewById(R.id.fm_circle_adView);
    }

    @Override
    public void stopNotification() {

    }

    /**
     * Returns the boolean stored under the same key in its own private preference file, or false
     * when no value has been stored.
     */
    public boolean isValidAdMob() {
        SharedPreferences pref = getSharedPreferences("MalayalamAdmobReferrer", Context.MODE_PRIVATE);
        return pref != null && pref.getBoolean("MalayalamAdmobReferrer", false);
    }
}
