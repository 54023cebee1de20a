/*
 * Plays a live TV channel either as an HLS stream through ExoPlayer or as a web embed in a
 * WebView, with a channel list under the player for switching. onCreate picks the path from the
 * static Constant.Stream_url: a value containing "m3u8" goes to loadexoplayer, and anything else
 * is replaced by the "video" intent extra and loaded by webView. Tapping a channel does one of
 * four things: it hands the channel to WelcomeActivity, plays it as HLS, loads it as an embed, or
 * opens its "mobile" link from the list that embeddedYoutube parses. Static fields in Constant
 * (Stream_url, position, LiveArray) carry state between this screen and others. Rotating to
 * landscape enlarges the player container and hides the list.
 */
package com.obrevio.obrevio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveYoutube extends AppCompatActivity {

    /**
     * Null until the first HLS channel plays. Each loadexoplayer call replaces it with a new
     * instance, and onDestroy releases it.
     */
    private SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    /**
     * The HLS source most recently built by loadexoplayer. The error listener prepares this same
     * source again when it retries.
     */
    private MediaSource videoSource;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    HorizontalAdapter horizontalAdapter;
    FrameLayout fullscreen_btn;
    private RelativeLayout player_cntin;
    private FirebaseAnalytics mfirebase;
    private TextView channel_name, view_source;
    /**
     * Captured in onCreate before any rotation. Portrait handling puts these params back to undo
     * the full-display sizing used in landscape.
     */
    private ViewGroup.LayoutParams originalContainerLayoutParams;
    private ImageView fullscreen_img;
    /**
     * The ExoPlayer UI's own pause and play buttons. onPause and onResume click them in code, so
     * playback is paused and resumed through the controller.
     */
    private ImageView exopause, exoresume;
    private String youtubeEmbedURL;
    private WebView webView;
    private String ExoplayerTitle;
    private String viewSoruceURL;
    private int isSharedPreferencesYoutube = 0;
    ProgressBar progressBar;
    private boolean isYoutubeError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity);
        progressBar = findViewById(R.id.progress);
        fullscreen_img = findViewById(R.id.exo_fullscreen_icon);
        webView = findViewById(R.id.web_view);
        // Runs first so Constant.Youtube_Embedded is filled before any tap can call
        // getEmbeddedYoutube.
        embeddedYoutube();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        channel_name = findViewById(R.id.channel_name);
        view_source = findViewById(R.id.view_soruce);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        youtubeEmbedURL = getIntent().getStringExtra("youtubeEmbed");

        // Logs one "LiveYoutube" event with the fixed item id "3" each time the screen is created.
        // Per-channel taps log their own events in the adapter.
        mfirebase = FirebaseAnalytics.getInstance(LiveYoutube.this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LiveYoutube");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LiveYoutube");
        params.putString(FirebaseAnalytics.Param.VALUE, "LiveYoutube");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "LiveYoutube");

        mfirebase.logEvent("LiveYoutube", params);
        System.gc();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
        // The adapter receives the fixed list of 18 channels in display order.
        List<Data> fill_with_data = fill_with_data();
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        horizontalAdapter = new HorizontalAdapter(fill_with_data, getApplicationContext());
        recyclerView.setAdapter(horizontalAdapter);


        // Constant.LiveArray holds the list size last reported by getItemCount. When it equals
        // Constant.Position, the list starts at the top. Otherwise it scrolls to the item after
        // the stored Constant.position; for example, a stored 4 scrolls to 5.
        if (recyclerView.getLayoutManager() != null && Constant.LiveArray == Constant.Position) {

            recyclerView.getLayoutManager().scrollToPosition(0);
        } else if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(Constant.position + 1);
        }
        player_cntin = findViewById(R.id.player_cntin);
        // Must be read before any landscape change replaces the container's params; both the
        // fullscreen button and onConfigurationChanged restore from it.
        originalContainerLayoutParams = player_cntin.getLayoutParams();


        // These ids come from the ExoPlayer UI layout inside the PlayerView, and findViewById
        // returns null if the layout lacks them. That is why onResume and onPause check for null
        // before clicking.
        exopause = findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause);
        exoresume = findViewById(com.google.android.exoplayer2.ui.R.id.exo_play);


        simpleExoPlayerView = findViewById(R.id.player_view);
        fullscreen_btn = findViewById(R.id.exo_fullscreen_button);
        // In portrait the button only requests landscape, and the container is resized later in
        // onConfigurationChanged. In landscape it restores the container and requests portrait,
        // then SENSOR, so the request ends with the orientation following the device again.
        fullscreen_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen_img != null) {
                    Configuration config = getResources().getConfiguration();
                    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        fullscreen_img.setImageResource(R.drawable.ic_fullscreen_skrink);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        player_cntin.setLayoutParams(originalContainerLayoutParams);
                        fullscreen_img.setImageResource(R.drawable.ic_fullscreen_expand);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }

        });

        // The choice depends on whatever Constant.Stream_url holds when the screen starts. Only
        // the web branch overwrites it, with the "video" extra or with an empty string when that
        // extra is missing or empty.
        if (Constant.Stream_url.contains("m3u8")) {
            loadexoplayer();
        } else {
            ExoplayerTitle = getIntent().getStringExtra("title");
            youtubeEmbedURL = getIntent().getStringExtra("youtubeEmbed");
            isYoutubeError = true;
            Constant.Stream_url = getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("video")) ? getIntent().getStringExtra("video") : "";
            // The stream value is the id that webView places inside the embed URL.
            webView(Constant.Stream_url);
        }
        // Shows the "title" extra, or an empty label when it is missing or empty.
        channel_name.setText(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // In landscape the container is first set to match its parent through the Util helper. It
        // is then given explicit RelativeLayout params sized to the display in pixels, and the
        // list is hidden so the player fills the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player_cntin.setLayoutParams(Util.getLayoutParamsBasedOnParent(player_cntin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            fullscreen_img.setImageResource(R.drawable.ic_fullscreen_skrink);
            player_cntin.setLayoutParams(params);
            recyclerView.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setVisibility(View.VISIBLE);
            fullscreen_img.setImageResource(R.drawable.ic_fullscreen_expand);
            player_cntin.setLayoutParams(originalContainerLayoutParams);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens url in a Custom Tab pinned to the "com.android.chrome" package and finishes this
     * screen. If no activity can handle it the exception is ignored and the screen stays.
     */
    private void news(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // With a null context nothing is launched and the screen is not finished.
        if (context != null) {
            builder.setShowTitle(true);
            builder.setStartAnimations(context, R.anim.slide_up, R.anim.slide_up_hold);
            builder.setExitAnimations(context, R.anim.slide_down_hold, R.anim.slide_down);
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();

            try {
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(context, Uri.parse(url));
                finish();
            } catch (ActivityNotFoundException e) {
            }


        }

    }

    /**
     * Each Data entry holds a logo, a display name, a stream value from Live, and a channel link.
     * The name is also the key matched against Constant.Youtube_Json and the embedded titles. The
     * last nine entries have an empty link.
     */
    public List<Data> fill_with_data() {

        List<Data> data = new ArrayList<>();
        data.add(new Data(R.drawable.asianet_malayalam, "Asianet", Live.Asient_video, "https://m.youtube.com/c/asianetnews/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.media_one_tv, "Media One", Live.Media_one_video, "https://m.youtube.com/c/MediaoneTVLive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.manorama_tv, "Manoramma news", Live.Manoramma_news_video, "https://m.youtube.com/c/manoramanews/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.reporter, "Reporter", Live.Reporter_video, "https://m.youtube.com/c/reporterlive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.mathrubhumi_tv, "Mathurubhumi", Live.Mathurubhumi_video, "https://m.youtube.com/mathrubhumitv/videos?view=2&flow=list&live_view=501&itct=CBgQui8iEwjh8Nmn87_0AhWegGMGHXP3BHY%3D"));
        data.add(new Data(R.drawable.kairalinews, "Kairali News", Live.Karalai_news_video, "https://m.youtube.com/c/KairaliNewsLive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.news18_live, "News 18", Live.News_18_video, "https://m.youtube.com/c/News18Kerala/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.twentyfour_news, "News 24", Live.News_24_video, "https://m.youtube.com/c/24OnLive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.janam_tv, "Janam Tv", Live.Janam_Tv_video, "https://m.youtube.com/c/JanamTVmedia/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.real_news, "Real News", Live.RealNews, ""));
        data.add(new Data(R.drawable.zee_malayalam, "Zee News", Live.ZEE_NEWS, ""));
        data.add(new Data(R.drawable.news_malayalam, "News 24X7", Live.NEWS_24_MALAYALAM, ""));
        data.add(new Data(R.drawable.kerala_vision, "Kerala Vision", Live.KERALA_VISION, ""));
        data.add(new Data(R.drawable.vismaya_news, "Vismaya News", Live.VISMAYA_NEWS, ""));
        data.add(new Data(R.drawable.power_vision, "PowerVision", Live.POWER_VISION, ""));
        data.add(new Data(R.drawable.shekinah, "Shekinah", Live.SHEKINAH, ""));
        data.add(new Data(R.drawable.sholom, "Sholom", Live.SHOLOM, ""));
        data.add(new Data(R.drawable.divine, "Divine", Live.DIVINE, ""));

        return data;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clicking the controller's play button resumes the ExoPlayer without a direct call on
        // player. The WebView is resumed separately so a paused embed continues.
        if (exoresume != null) {
            exoresume.callOnClick();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ExoPlayer through its pause button, mirroring onResume.
        if (exopause != null) {
            exopause.callOnClick();
        }
        // The embed is paused with it, so its audio stops too.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released here and when loadexoplayer replaces it. Between those points it
        // stays bound to simpleExoPlayerView.
        if (player != null) {
            player.release();
        }

    }

    /**
     * An inner, non-static class, so its click handlers can change the activity's fields, views
     * and player directly.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Data> horizontalList;
        Context context;

        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_player_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);
            // position is captured at bind time, and every lookup in the handler reads the item at
            // that index.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.gc();
                    isSharedPreferencesYoutube = 0;
                    ExoplayerTitle = horizontalList.get(position).txt;
                    youtubeEmbedURL = horizontalList.get(position).youtube;
                    Constant.position = position;
                    isYoutubeError = true;
                    channel_name.setText(horizontalList.get(position).txt);
                    // Tapping the last item (list size minus one, from Constant.LiveArray) scrolls
                    // back to the top. Any other tap scrolls two items ahead; for example, tapping
                    // 3 scrolls to 5, and with 18 items tapping 17 scrolls to 0.
                    if (Constant.LiveArray - 1 == position) {
                        if (recyclerView.getLayoutManager() != null) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                    } else if ((recyclerView.getLayoutManager() != null)) {
                        recyclerView.getLayoutManager().scrollToPosition(position + 2);
                    }

                    // When Constant.Youtube_Json is non-empty and contains the item's name, the
                    // channel is handed to WelcomeActivity with its position, title, video and
                    // link, and this screen finishes. The playback branches below are then
                    // skipped.
                    if (!Constant.Youtube_Json.isEmpty() && Constant.Youtube_Json.contains(horizontalList.get(position).txt)) {
                        Intent intent = new Intent(LiveYoutube.this, WelcomeActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("title", horizontalList.get(position).txt);
                        intent.putExtra("video", horizontalList.get(position).video);
                        intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                        startActivity(intent);
                        finish();
                    } else {

                        // Stream values containing "m3u8" are played as HLS. The value is stored
                        // in Constant.Stream_url first because loadexoplayer reads it from there.
                        if (horizontalList.get(position).video.contains("m3u8")) {
                            Constant.Stream_url = horizontalList.get(position).video;
                            loadexoplayer();
                        } else {
                            Constant.Stream_url = horizontalList.get(position).video;
                            // Live.New_Live_TV_Flag decides how a non-HLS channel opens. When it
                            // is set, the value is loaded as a web embed; otherwise the channel's
                            // "mobile" link is looked up by name and opened outside this screen.
                            if (Live.New_Live_TV_Flag) {
                                webView(horizontalList.get(position).video);
                            }else {
                                getEmbeddedYoutube(horizontalList.get(position).txt);
                            }
                        }

                    }


                    youtubeEmbedURL = horizontalList.get(position).youtube;
                    mfirebase = FirebaseAnalytics.getInstance(LiveYoutube.this);
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, horizontalList.get(position).txt);
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, horizontalList.get(position).txt);
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, horizontalList.get(position).txt);
                    params.putString(FirebaseAnalytics.Param.VALUE, horizontalList.get(position).txt);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, horizontalList.get(position).txt);

                    // The event is named after the channel's display name, and every parameter
                    // repeats that name.
                    mfirebase.logEvent(horizontalList.get(position).txt, params);
                    Constant.position = position;
                    Log.e("youtube",String.valueOf(Constant.stopyoutube));


                }
            });

        }

        @Override
        public int getItemCount() {
            // Besides returning the size, this stores it in Constant.LiveArray, which onCreate and
            // the tap handler use for their "last item" checks.
            Constant.LiveArray = horizontalList.size();
            return horizontalList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;
            LinearLayout linearLayout;

            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);
                linearLayout = view.findViewById(R.id.linerlayout);
            }
        }
    }

    /**
     * Switches the screen to HLS playback of Constant.Stream_url. It hides the web view and shows
     * the spinner, replaces any existing player with a new one using adaptive track selection, and
     * attaches a listener that drives the spinner and retries. It then binds the new player to
     * simpleExoPlayerView and prepares the stream.
     */
    public void loadexoplayer() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.loadUrl("");
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        onStop();
        try {
            // The old player is stopped and released before the new one is built, so only one
            // instance is attached to the view.
            if (player != null) {
                player.stop();
                player.release();
            }
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory)).build();
            simpleExoPlayerView.setVisibility(View.VISIBLE);
            player.addListener(new Player.EventListener() {
                /** Errors since the stream was last ready. */
                private int errors = 0;

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Buffering shows the spinner and ready hides it. Idle and ended leave it as
                    // it was.
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case Player.STATE_READY:
                            progressBar.setVisibility(View.GONE);
                            // Resetting the counter when the stream becomes ready gives each later
                            // outage three retries of its own.
                            errors = 0;
                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // An error prepares the same videoSource again, up to three times in a row
                    // before the stream gets ready; after that the spinner is hidden.
                    if (errors++ < 3) {
                        player.prepare(videoSource);
                        player.setPlayWhenReady(true);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
            player.stop();
            player.setPlayWhenReady(true);
            simpleExoPlayerView.requestFocus();
            simpleExoPlayerView.setPlayer(player);
            // With a null Constant.Stream_url the new player is attached but nothing is prepared,
            // so the spinner stays visible.
            if (Constant.Stream_url != null) {
                Uri streamUri = Uri.parse(Constant.Stream_url);
                DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), com.google.android.exoplayer2.util.Util.getUserAgent(getApplicationContext(), "exoplayer2example"), bandwidthMeterA);
                // Chunkless preparation lets the player prepare from the playlist without first
                // loading media segments. The source is kept in videoSource for the error retries.
                videoSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(streamUri);


                player.prepare(videoSource);
                player.setPlayWhenReady(true);

            }
        } catch (Exception e) {
            Log.e("error", "error");
        }


    }

    @Override
    public void onBackPressed() {
        // Resumes the shared AudioPlayerManager before this screen closes with a slide-down
        // animation.
        AudioPlayerManager.getSharedInstance(this).resumePlayer();
        overridePendingTransition(R.anim.slide_down_hold, R.anim.slide_down);
        finish();

    }

    /**
     * Shows a channel as a web embed. It stops the ExoPlayer, hides the spinner and player view,
     * shows the WebView, then loads the embed prefix string, the stream value, "?" and the
     * autoplay string. For example, a stream value "abc" loads the prefix, then "abc?", then the
     * autoplay text.
     */
    private void webView(String streamURL) {
        webView = findViewById(R.id.web_view);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (player != null) {
            player.stop();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Lets the embedded media start without a user tap. The WebView is also paused and resumed
        // with the activity.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Cached copies are used when available, and the network is used only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        String finalURL = getString(R.string.youtubeEmbedded) + streamURL + "?" + getString(R.string.autoplay);
        webView.loadUrl(finalURL);

    }

    /**
     * Rebuilds Constant.Youtube_Embedded from the JSON array text in Live.Youtube_Embedded. Each
     * object must have "title", "youtube_url", "enabled" and "mobile". A missing key throws
     * JSONException, which ends the loop and keeps the entries added before it. For example, with
     * three objects where the second lacks "mobile", the list ends with one entry.
     */
    private void embeddedYoutube() {
        Constant.Youtube_Embedded.clear();
        try {
            JSONArray youtubeArray = new JSONArray(Live.Youtube_Embedded);
            for (int i = 0; i < youtubeArray.length(); i++) {
                JSONObject object = youtubeArray.getJSONObject(i);
                HashMap<String, String> params = new HashMap<>();
                params.put("title", object.getString("title"));
                params.put("youtube_url", object.getString("youtube_url"));
                params.put("enabled", object.getString("enabled"));
                params.put("mobile", object.getString("mobile"));
                Constant.Youtube_Embedded.add(params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the "com.android.chrome" package is present, by asking PackageManager for
     * its application info; NameNotFoundException means it is absent.
     */
    private boolean isAppInstalled(Context context) {
        String packageName = "com.android.chrome";
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Matches the channel name case-insensitively against each entry's "title" and opens every
     * matching entry's "mobile" link, since the loop does not stop at the first match. If Chrome
     * is present the link opens in a Custom Tab through news, which finishes this screen;
     * otherwise it goes to a plain ACTION_VIEW intent.
     */
    private void getEmbeddedYoutube(String title){
        if (Constant.Youtube_Embedded.size() > 0){
            for (int j = 0; j < Constant.Youtube_Embedded.size(); j++ ){
                if (title.equalsIgnoreCase(Constant.Youtube_Embedded.get(j).get("title"))){
                    if (isAppInstalled(LiveYoutube.this)) {
                        news(LiveYoutube.this , Constant.Youtube_Embedded.get(j).get("mobile"));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Constant.Youtube_Embedded.get(j).get("mobile"))));
                    }
                }
            }
        }
    }


    /**
     * A plain holder for one list row: logo resource, display name, stream value and channel link,
     * read directly by the adapter.
     */
    public class Data {
        public int imageId;
        public String txt, video, youtube;

        Data(int imageId, String txt,
                    String video, String youtube) {
            this.imageId = imageId;
            this.txt = txt;
            this.video = video;
            this.youtube = youtube;

        }
    }

}
