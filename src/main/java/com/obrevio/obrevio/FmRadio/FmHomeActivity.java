/*
 * Builds a three-column grid whose adapter reads one of two sources: bookmarks from the database,
 * or the list held in TVHelper. onCreate seeds TVHelper with the empty station list, then fetches
 * Remote Config. On success showStations parses the JSON, stores it for the service and refreshes
 * the grid. Search rebuilds TVHelper's list from the full station list on every keystroke. A tap
 * goes through play(), which writes the station to shared preferences, restarts ExoPlayerService
 * and opens the player screen.
 */
package com.obrevio.obrevio.FmRadio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.obrevio.obrevio.Constant;
import com.obrevio.obrevio.DatabaseAdapter;
import com.obrevio.obrevio.Details;
import com.obrevio.obrevio.FmEntity;
import com.obrevio.obrevio.R;
import com.obrevio.obrevio.SleepingTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * FM station list from the Remote Config key "malayalam_fm", with a title search kept in
 * TVHelper, a favourites view from DatabaseAdapter and the sleep-timer row.
 */
public class FmHomeActivity extends Activity {

    /**
     * Static so SleepingTimer can toggle it. Each onCreate replaces it with the newest instance's
     * row.
     */
    public static LinearLayout linearLayout;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Empty until the fetch succeeds, so the grid shows nothing before then.
     */
    private List<Details> stations = new ArrayList<>();
    private ArrayList<HashMap<String, String>> favourites = new ArrayList<>();
    /**
     * Decides which source Music counts, binds and plays from.
     */
    private boolean showFavourites = false;
    RecyclerView recyclerView;
    Music adapter;
    ProgressBar progressBar;
    TextView noFavourite;
    /**
     * Static so SleepingTimer's ticks can write into it while this screen is open.
     */
    public static TextView timerTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_home_page);
        progressBar = findViewById(R.id.progress_fm);
        noFavourite = findViewById(R.id.no_favorite_item);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new Music();
        recyclerView.setAdapter(adapter);
        // TVHelper now points at the same empty list this screen owns, so its list is never null
        // while this screen is in use.
        TVHelper.getSharedInstance().setmFilteredList(stations);

        ((EditText) findViewById(R.id.action_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a case-insensitive substring test. For example, "fm" matches a
                // title "City FM", and empty text matches every title that is not null.
                String text = s.toString().toLowerCase(Locale.ROOT);
                List<Details> filtered = new ArrayList<>();
                for (Details details : stations) {
                    if (details.getRadioTitle() != null && details.getRadioTitle().toLowerCase(Locale.ROOT).contains(text))
                        filtered.add(details);
                }
                // Each change filters the full station list again, so deleting characters widens
                // the results. While favourites are shown, the filter has no visible effect until
                // the station view returns.
                TVHelper.getSharedInstance().setmFilteredList(filtered);
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.fm_radio_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows whatever TVHelper holds, which is the list from the most recent search.
                showFavourites = false;
                noFavourite.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.favorite_fm_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavourites = true;
                // The database is read again on every tap, so new bookmarks appear.
                loadFavourites();
            }
        });

        linearLayout = findViewById(R.id.time_liner);
        timerTime = findViewById(R.id.timer_time);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FmHomeActivity.this, SleepingTimer.class));
            }
        });

        firebase();
    }

    private void firebase() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // These defaults are what getString returns until a fetched value is activated.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
        // Without a connection nothing is fetched, so the progress bar stays visible and the list
        // stays empty.
        if (netInfo != null && netInfo.isConnected()) {
            // Registering with this activity removes the listener when the activity stops, so a
            // late result does not reach a stopped screen.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // A failed fetch leaves the progress bar showing and shows no stations, not
                    // even the defaults.
                    if (task.isSuccessful())
                        showStations(mFirebaseRemoteConfig.getString("malayalam_fm"));
                }
            });
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the stations and keeps the JSON as "arrayList" in the "Array" preferences, where
     * ExoPlayerService reads it back. Invalid JSON leaves the list empty.
     */
    private void showStations(String json) {
        try {
            // The progress bar is hidden first, so it disappears even if parsing below throws.
            progressBar.setVisibility(View.GONE);
            FmEntity fmEntity = new Gson().fromJson(json, FmEntity.class);
            // Invalid JSON throws on the line above, before this write, so the stored copy keeps
            // the last JSON that parsed.
            getSharedPreferences("Array", MODE_PRIVATE).edit().putString("arrayList", json).apply();
            stations = fmEntity != null && fmEntity.getDetails() != null ? fmEntity.getDetails() : new ArrayList<Details>();
            // This replaces any filtered list with the full one. The text in the search box stays
            // until it changes again.
            TVHelper.getSharedInstance().setmFilteredList(stations);
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    private void loadFavourites() {
        try {
            DatabaseAdapter databaseAdapter = new DatabaseAdapter(this);
            databaseAdapter.open();
            favourites = databaseAdapter.getAllFavourites();
        } catch (Exception e) {
            favourites = new ArrayList<>();
        }
        noFavourite.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the station for ExoPlayerService, restarts it and opens the player screen.
     */
    private void play(int position, String title, String stream, String image, boolean isFromBookMark) {
        // The "Array" preferences are where the service reads the chosen station back. The
        // position is the index in whichever list was shown, filtered or bookmarked.
        Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
        Constant.set_notification_permission = Constant.notification_pref.edit();
        Constant.set_notification_permission.putInt("position", position);
        Constant.set_notification_permission.putString("stream", stream);
        Constant.set_notification_permission.putBoolean("audio", false);
        Constant.set_notification_permission.apply();
        // Stopping first means the start that follows reaches a newly created service for the new
        // station, not one still running the old station.
        stopService(new Intent(this, ExoPlayerService.class));
        startService(new Intent(this, ExoPlayerService.class).putExtra("fmActivity", true).putExtra("title", title));

        Intent intent = new Intent(this, FMCircleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        intent.putExtra("live", stream);
        intent.putExtra("heaterTitle", "FM Radio");
        // Only bookmarks set this extra, so receivers that read it with a default of false see
        // false for stations.
        if (isFromBookMark)
            intent.putExtra("isFromBookMark", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows any change a running or finished timer made while this screen was in the
        // background.
        timerTime.setText(Constant.runningTimer);
        if (!TextUtils.isEmpty(Constant.runningTimer))
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.GONE);
        // A favourite may have been removed on the player screen.
        if (showFavourites)
            loadFavourites();
    }

    /**
     * Binds one grid cell per entry, reading from favourites or TVHelper's list according to
     * showFavourites.
     */
    class Music extends RecyclerView.Adapter<Music.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_tv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String title, image, stream;
            if (showFavourites) {
                title = favourites.get(position).get("name");
                image = favourites.get(position).get("image");
                stream = favourites.get(position).get("video");
            } else {
                // The position indexes TVHelper's list, so a search changes which station a given
                // cell plays.
                Details details = TVHelper.getSharedInstance().getmFilteredList().get(position);
                title = details.getRadioTitle();
                image = details.getRadioImg();
                stream = details.getRadioUrl();
            }
            // Glide is tied to the application context, not the activity. Images that fail to load
            // show the waterfall drawable.
            Glide.with(getApplicationContext()).load(image).error(R.drawable.waterfall).into(holder.imageView);
            holder.textView.setText(title);
            // title, stream and image are captured at bind time, so a tap plays what the cell
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showFavourites) {
                        // For bookmarks, FM_Circle is replaced by the full favourites list, so the
                        // player screen works on the same list the position refers to. For
                        // stations it is left as it was.
                        Constant.FM_Circle.clear();
                        Constant.FM_Circle.addAll(favourites);
                    }
                    play(position, title, stream, image, showFavourites);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (showFavourites)
                return favourites.size();
            List<Details> list = TVHelper.getSharedInstance().getmFilteredList();
            // Guards against a null list in TVHelper, so the grid shows zero items.
            return list != null ? list.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
                textView = itemView.findViewById(R.id.txtview);
            }
        }
    }
}
