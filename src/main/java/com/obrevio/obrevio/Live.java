/*
 * Shows a three-column grid of live TV channels whose stream values come from Firebase Remote
 * Config, and decides what a tap on a channel opens. onCreateView logs an analytics event, finds
 * the views and calls firebase(), which fetches config only when a network is connected; the
 * completion callback runs applyRemoteConfig. That method copies every parameter into public
 * static fields, parses two JSON parameters into lists in Constant, and builds the adapter from
 * fill_with_data. A tap shows an update or uninstall dialog, loads an interstitial ad that opens
 * the stream later, or opens the stream at once. The isAdDismiss and Constant.stop_ad flags
 * coordinate the ad path with later taps.
 */
package com.obrevio.obrevio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Live extends Fragment {
    /**
     * Set to true the first time setUserVisibleHint reports the fragment visible, and never reset
     * in this class.
     */
    private boolean isFragmentLoaded = false;
    /**
     * Label shown while an interstitial is loading; the grid is hidden during that time.
     */
    private TextView loader;
    /**
     * Button shown once an interstitial has loaded. Tapping it shows the ad; the stream opens
     * later, when the ad is dismissed.
     */
    private TextView continueHere;
    /**
     * Set in onAdLoaded and set to null when loading or showing fails. The continue button shows
     * the ad only while this is non-null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Hidden as the first visible step of applyRemoteConfig, whether or not the fetch succeeded.
     */
    ProgressBar progressBar;
    /**
     * Written only by applyRemoteConfig once a fetch completes. Until then they keep these
     * initial values ("" or false). Being static, they outlive this fragment and keep the last
     * fetched values across recreation.
     */
    public static String Package_URL = "";
    /**
     * When true, every tile tap opens the update dialog and no stream is opened.
     */
    public static boolean AppUpdate;
    public static boolean ForceUpdate;
    public static boolean IS_SHORT_NEWS_FLAG;
    public static boolean IsEmbeddedFlag;
    public static boolean IS_YOUTUBE_SCREEN;
    public static boolean Is_Progress_Dialogue;
    /**
     * Read from the "Is_youtube_sdk" parameter, which has no named key constant.
     */
    public static boolean IS_YOUTUBE_SDK = false;
    /**
     * Appupdate Package Domain and Version
     */
    private static final String appUpdate = "AppUpdate";
    private static final String forceUpdate = "ForceUpdate";
    private static final String package_domain = "Package";
    private static final String version = "Version";
    /**
     * Remote Config parameter names passed to getString or getBoolean in applyRemoteConfig. Each
     * holds a key, not a fetched value.
     */
    private static final String short_news_text = "short_news_text";
    private static final String is_short_news_flag = "is_short_news_flag";
    private static final String new_live_tv_flag = "new_live_tv_flag";
    private static final String is_progress_dialogue = "Is_Progress_Dialogue";
    private static final String Is_Embedded_Flag = "Is_Embedded_Flag";
    private static final String Is_Youtube_Screen = "Is_Youtube_Screen";
    private static final String mathurubhumi = "Mathurubhumi";
    private static final String manoramma_news = "Manoramma_news";
    private static final String karalai_news = "Karalai_news";
    private static final String media_one = "Media_one";
    private static final String etv_bharah = "etv_bharath";
    private static final String asient_news = "Asient_news";
    private static final String mathurubhumi_video = "Mathurubhumi_video";
    private static final String manoramma_news_video = "Manoramma_news_video";
    private static final String karalai_news_video = "Karalai_news_video";
    private static final String media_one_video = "Media_one_video";
    private static final String asient_video = "Asient_video";
    private static final String janam_Tv = "Janam_Tv";
    private static final String janam_Tv_video = "Janam_Tv_video";
    private static final String news_18 = "News_18";
    private static final String news_18_video = "News_18_video";
    private static final String news_24 = "News_24";
    private static final String news_24_malayalam = "news_24_malayalam";
    private static final String news_24_video = "News_24_video";
    private static final String fm_malayalam = "malayalam_fm";
    private static final String zee_news = "zee_news";
    private static final String kerala_vision = "kerala_vision";
    private static final String vismaya_news = "vismaya_news";
    private static final String power_vision = "power_vision";
    private static final String shekinah = "shekinah";
    private static final String sholom = "sholom";
    private static final String divine = "divine";
    private static final String jaihind = "jaihind";
    private static final String mangalam_tv = "mangalam";
    private static final String youtube_embedded = "youtube_embedded";
    /**
     * Application Remote Config
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Reassigned with FirebaseAnalytics.getInstance before every event logged in this class.
     */
    public FirebaseAnalytics mfirebase;
    /**
     * When true, and the tapped title is not in Constant.Youtube_Json, a tap opens LiveYoutube
     * instead of the embedded-link lookup.
     */
    public static boolean New_Live_TV_Flag;
    /**
     * Fetched values start empty and are overwritten on each applyRemoteConfig run. fill_with_data
     * reads only the nine *_video fields and nine other value fields, such as RealNews.
     */
    public static String Version = "";
    public static String Media_one = "";
    public static String Manoramma_news = "";
    public static String Mathurubhumi = "";
    public static String Karalai_news = "";
    public static String News_18 = "";
    public static String News_24 = "";
    public static String Janam_Tv = "";
    public static String EtvBharath = "";
    public static String Asient_News = "";
    public static String SHORT_NEWS = "";
    public static String Media_one_video = "";
    public static String Manoramma_news_video = "";
    public static String Mathurubhumi_video = "";
    public static String Karalai_news_video = "";
    public static String News_18_video = "";
    public static String News_24_video = "";
    public static String NEWS_24_MALAYALAM = "";
    public static String Janam_Tv_video = "";
    public static String Asient_video = "";
    public static String Malayalam_FM = "";
    public static String Jaihind_TV = "";
    public static String Mangalam_News = "";
    public static String Youtube_Embedded = "";
    public static String SHOLOM = "";
    public static String Kaumudy = "";
    public static String RajYoga_Malayalam = "";
    public static String JeeVanTV = "";
    public static String KappaTv = "";
    public static String Mollywood = "";
    public static String RealNews = "";
    public static String ZEE_NEWS = "";
    public static String KERALA_VISION = "";
    public static String VISMAYA_NEWS = "";
    public static String POWER_VISION = "";
    public static String SHEKINAH = "";
    public static String DD_Malayalam = "";
    public static String DIVINE = "";
    public static String YOUTUBE_JSON = "";
    public static String Reporter = "";
    public static String Reporter_video = "";
    /**
     * Unlike the capitalised fields above, these lower-case fields hold parameter keys. For
     * example, reporter holds the key "reporter", while Reporter receives the value fetched under
     * that key.
     */
    public static String reporter = "reporter";
    public static String reporter_video = "reporter_video";
    public static String dd_malayalam = "DD_Malayalam";
    public static String rajyoga_malayalam = "Rajyoga_malayalam";
    public static String kaumudy = "kaumudy";
    public static String jeeVanTV = "jeevan_tv";
    public static String kappaTv = "kappa_tv";
    public static String mollywood = "mollywood";
    public static String realNews = "real_news";
    /**
     * Found in onCreateView. The adapter and layout manager are set only when applyRemoteConfig
     * runs.
     */
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    HorizontalAdapter horizontalAdapter;
    long time;

    String file = "/secure/live/thanthitv3/playlist.m3u8";
    /**
     * True from the moment an interstitial loads until it is dismissed, fails to show or fails to
     * load. While it is true and the ad branch is not taken, a tile tap opens nothing.
     */
    private boolean isAdDismiss = false;


    /**
     * Inflates the layout, logs a fixed "Live" analytics event, wires the continue button and
     * starts the config fetch. The click lambda reads recyclerView, which is assigned only after
     * the lambda is created. This works because the lambda can only run after onCreateView has
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live, container, false);

        // getActivity() is null when the fragment is not attached, and
        // FirebaseAnalytics.getInstance needs a context.
        if (getActivity() != null) {
            mfirebase = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Live");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Live");
            bundle.putString(FirebaseAnalytics.Param.VALUE, "Live");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Live");
            mfirebase.logEvent("Live", bundle);
        }

        loader = view.findViewById(R.id.loader);

        continueHere = view.findViewById(R.id.continu);
        // Restores the grid and shows any loaded ad. The tapped channel's stream is opened by
        // onAdDismissedFullScreenContent, not here.
        continueHere.setOnClickListener(view1 -> {
            if (MainActivity.mAdView != null) {
                MainActivity.mAdView.setVisibility(View.GONE);
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show(getActivity());
            }
            continueHere.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_fm);
        // Tints only the indeterminate drawable. The bar stays visible until a fetch completes, so
        // offline it keeps spinning.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);

        // Called after progressBar and recyclerView are assigned, because the completion callback
        // uses both.
        firebase();
        Log.e("viewpager", "welcome viewpager");
        Runtime.getRuntime().gc();
        // Replaces the current thread's StrictMode policy with one that permits every operation.
        // The change lasts for that thread, not just this fragment.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        return view;
    }

    /**
     * Binds each Data entry to a vertical_menu item and turns an image tap into an update prompt,
     * an uninstall prompt, an ad load or a stream launch.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        /**
         * The same list object that applyRemoteConfig built; click handlers index into it with the
         * bound position.
         */
        List<Data> horizontalList;
        Context context;

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView txtview;

            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);
            }
        }

        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        /**
         * Inflates without attaching (false), because RecyclerView attaches the item view itself.
         */
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pauses the shared audio player on every tap, even when a dialog is shown
                    // instead of a stream.
                    stopNotification();
                    if (getActivity() != null) {
                        if (AppUpdate) {
                            AlertDialog msgboxPopup = new AlertDialog.Builder(getActivity())
                                    .setTitle("Download New App in Play Store New App Available")
                                    .setMessage("New Version Available on PlayStore Please Update")
                                    .setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Package_URL);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            // NO_HISTORY keeps the store page off the back stack.
                                            // NEW_DOCUMENT with MULTIPLE_TASK opens it as a
                                            // separate task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            try {
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException anfe) {
                                                // Retries with a plain VIEW intent without the extra
                                                // flags. An ActivityNotFoundException thrown here is
                                                // not caught.
                                                startActivity(new Intent("android.intent.action.VIEW",
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + Package_URL)));
                                            }
                                        }
                                    })
                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            msgboxPopup.show();
                            // AlertDialog buttons exist only after show(), so the colours must be
                            // set after it.
                            final Button negativeButton = msgboxPopup.getButton(AlertDialog.BUTTON_NEGATIVE);
                            negativeButton.setTextColor(Color.parseColor("#FF4081"));
                            final Button positiveButton = msgboxPopup.getButton(AlertDialog.BUTTON_POSITIVE);
                            positiveButton.setTextColor(Color.parseColor("#FF4081"));
                        } else {
                            // If the package named by Constant.DeletePackageName is installed, the
                            // uninstall prompt replaces the stream for every tap.
                            Boolean IsDeleteApp = getActivity() != null && isAppInstalled(getActivity(), Constant.DeletePackageName);
                            if (IsDeleteApp) {
                                unInstallApp();

                            } else if (Constant.stop_ad == 1 && isValidAdMob()) {
                                if (MainActivity.mAdView != null) {
                                    MainActivity.mAdView.setVisibility(View.GONE);
                                }
                                adMobInterstital(horizontalList, position);
                                loader.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else if (!isAdDismiss) {
                                if (MainActivity.mAdView != null) {
                                    MainActivity.mAdView.setVisibility(View.GONE);
                                }
                                loader.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                // The stream value and grid position are stored in Constant before
                                // any screen is launched.
                                Constant.Stream_url = horizontalList.get(position).video;
                                Constant.position = position;
                                Log.e("youtube", String.valueOf(Constant.stopyoutube));
                                // List-style contains matches the exact, case-sensitive title. For
                                // example, "Media One" matches only if the details array has an
                                // entry titled exactly "Media One"; "media one" falls through to
                                // the next branch.
                                if (!Constant.Youtube_Json.isEmpty() && Constant.Youtube_Json.contains(horizontalList.get(position).txt)) {
                                    Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("title", horizontalList.get(position).txt);
                                    intent.putExtra("video", horizontalList.get(position).video);
                                    intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                                    startActivity(intent);
                                } else if (New_Live_TV_Flag) {
                                    Intent intent = new Intent(getActivity(), LiveYoutube.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("title", horizontalList.get(position).txt);
                                    intent.putExtra("video", horizontalList.get(position).video);
                                    intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                                    startActivity(intent);
                                } else {
                                    // Falls back to the case-insensitive title lookup in
                                    // Constant.Youtube_Embedded. If no title matches, nothing
                                    // opens.
                                    getEmbeddedYoutube(horizontalList.get(position).txt);
                                }

                                if (getActivity() != null) {
                                    // Applies the slide-up animation to the screen just started,
                                    // then logs an event named after the tapped channel's label.
                                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_up_hold);
                                    mfirebase = FirebaseAnalytics.getInstance(getActivity());
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.VALUE, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, horizontalList.get(position).txt);
                                    mfirebase.logEvent(horizontalList.get(position).txt, bundle);

                                    Constant.position = position;
                                    Log.e("youtube", String.valueOf(Constant.stopyoutube));
                                }

                            }
                        }
                    }

                }
            });

        }

        /**
         * Also writes the list size into Constant.LiveArray each time RecyclerView asks for the
         * count.
         */
        @Override
        public int getItemCount() {
            Constant.LiveArray = horizontalList.size();
            return horizontalList.size();
        }
    }


    /**
     * Builds the 18 grid entries in a fixed order, so grid position n is entry n. It reads the
     * static stream fields at call time. It therefore has to run after applyRemoteConfig has
     * copied them, and a later fetch changes only a newly built list. The first nine entries also
     * carry a channel video-page link; the other nine carry "".
     */
    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();

        data.add(new Data(R.drawable.asianet_malayalam, "Asianet", Asient_video, "https://m.youtube.com/c/asianetnews/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.media_one_tv, "Media One", Media_one_video, "https://m.youtube.com/c/MediaoneTVLive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.manorama_tv, "Manoramma news", Manoramma_news_video, "https://m.youtube.com/c/manoramanews/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.reporter, "Reporter", Reporter_video, "https://m.youtube.com/c/reporterlive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.mathrubhumi_tv, "Mathurubhumi", Mathurubhumi_video, "https://m.youtube.com/mathrubhumitv/videos?view=2&flow=list&live_view=501&itct=CBgQui8iEwjh8Nmn87_0AhWegGMGHXP3BHY%3D"));
        data.add(new Data(R.drawable.kairalinews, "Kairali News", Karalai_news_video, "https://m.youtube.com/c/KairaliNewsLive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.news18_live, "News 18", News_18_video, "https://m.youtube.com/c/News18Kerala/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.twentyfour_news, "News 24", News_24_video, "https://m.youtube.com/c/24OnLive/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.janam_tv, "Janam Tv", Janam_Tv_video, "https://m.youtube.com/c/JanamTVmedia/videos?view=2&flow=list&live_view=501"));
        data.add(new Data(R.drawable.real_news, "Real News", RealNews, ""));
        data.add(new Data(R.drawable.zee_malayalam, "Zee News", ZEE_NEWS, ""));
        data.add(new Data(R.drawable.news_malayalam, "News 24X7", NEWS_24_MALAYALAM, ""));
        data.add(new Data(R.drawable.kerala_vision, "Kerala Vision", KERALA_VISION, ""));
        data.add(new Data(R.drawable.vismaya_news, "Vismaya News", VISMAYA_NEWS, ""));
        data.add(new Data(R.drawable.power_vision, "PowerVision", POWER_VISION, ""));
        data.add(new Data(R.drawable.shekinah, "Shekinah", SHEKINAH, ""));
        data.add(new Data(R.drawable.sholom, "Sholom", SHOLOM, ""));
        data.add(new Data(R.drawable.divine, "Divine", DIVINE, ""));

        return data;
    }

    /**
     * One grid tile. imageId is a drawable resource and txt is the label, which also serves as the
     * lookup key for both JSON lists. video is the configured stream value stored into
     * Constant.Stream_url. youtube is passed on as the "youtubeEmbed" extra.
     */
    public class Data {
        public int imageId;
        public String txt;
        public String video;
        public String youtube;

        Data(int imageId, String txt, String video, String youtube) {
            this.imageId = imageId;
            this.txt = txt;
            this.video = video;
            this.youtube = youtube;
        }
    }

    /**
     * A minimum fetch interval of 0 lets every fetch go to the server instead of a cached result.
     * The settings and defaults tasks are not awaited before the fetch starts. With no connected
     * network only a toast appears: applyRemoteConfig is never called on that path, so no adapter
     * is set.
     */
    private void firebase() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        if (getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network, and that is
            // treated as offline.
            NetworkInfo netInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
            if (netInfo != null && netInfo.isConnected()) {
                fetchRemoteConfig();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The listener is bound to the activity, so it is dropped if the activity stops first. A failed
     * fetch still fills the grid, from the values last activated and the defaults. Exceptions here
     * are swallowed.
     */
    private void fetchRemoteConfig() {
        try {
            if (getActivity() != null) {
                // Because the listener is given the activity, the Task API calls it on the main
                // thread. That keeps view updates in applyRemoteConfig on the UI thread.
                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        applyRemoteConfig();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the activated config into the static fields; getString returns "" and getBoolean
     * returns false for parameters with no value. It then parses YOUTUBE_JSON, rebuilds the list
     * and adapter, and parses Youtube_Embedded. One try covers every step, so an exception stops
     * all the steps after it.
     */
    private void applyRemoteConfig() {
        try {
            // Read before the progress bar is hidden, but used only for the log line at the end.
            String onlineVersion = mFirebaseRemoteConfig.getString(version);
            progressBar.setVisibility(View.GONE);
            Media_one = mFirebaseRemoteConfig.getString(media_one);
            Manoramma_news = mFirebaseRemoteConfig.getString(manoramma_news);
            Mathurubhumi = mFirebaseRemoteConfig.getString(mathurubhumi);
            Karalai_news = mFirebaseRemoteConfig.getString(karalai_news);
            News_18 = mFirebaseRemoteConfig.getString(news_18);
            News_24 = mFirebaseRemoteConfig.getString(news_24);
            Janam_Tv = mFirebaseRemoteConfig.getString(janam_Tv);
            AppUpdate = mFirebaseRemoteConfig.getBoolean(appUpdate);
            Package_URL = mFirebaseRemoteConfig.getString(package_domain);
            ForceUpdate = mFirebaseRemoteConfig.getBoolean(forceUpdate);
            Version = mFirebaseRemoteConfig.getString(version);

            EtvBharath = mFirebaseRemoteConfig.getString(etv_bharah);
            Asient_News = mFirebaseRemoteConfig.getString(asient_news);

            Media_one_video = mFirebaseRemoteConfig.getString(media_one_video);
            Manoramma_news_video = mFirebaseRemoteConfig.getString(manoramma_news_video);
            Mathurubhumi_video = mFirebaseRemoteConfig.getString(mathurubhumi_video);
            Karalai_news_video = mFirebaseRemoteConfig.getString(karalai_news_video);
            News_18_video = mFirebaseRemoteConfig.getString(news_18_video);
            News_24_video = mFirebaseRemoteConfig.getString(news_24_video);
            Janam_Tv_video = mFirebaseRemoteConfig.getString(janam_Tv_video);
            Asient_video = mFirebaseRemoteConfig.getString(asient_video);
            Reporter = mFirebaseRemoteConfig.getString(reporter);
            Reporter_video = mFirebaseRemoteConfig.getString(reporter_video);

            Malayalam_FM = mFirebaseRemoteConfig.getString(fm_malayalam);

            DD_Malayalam = mFirebaseRemoteConfig.getString(dd_malayalam);
            RajYoga_Malayalam = mFirebaseRemoteConfig.getString(rajyoga_malayalam);
            Kaumudy = mFirebaseRemoteConfig.getString(kaumudy);
            JeeVanTV = mFirebaseRemoteConfig.getString(jeeVanTV);
            KappaTv = mFirebaseRemoteConfig.getString(kappaTv);
            Mollywood = mFirebaseRemoteConfig.getString(mollywood);
            RealNews = mFirebaseRemoteConfig.getString(realNews);

            Jaihind_TV = mFirebaseRemoteConfig.getString(jaihind);
            Mangalam_News = mFirebaseRemoteConfig.getString(mangalam_tv);
            Youtube_Embedded = mFirebaseRemoteConfig.getString(youtube_embedded);

            IS_SHORT_NEWS_FLAG = mFirebaseRemoteConfig.getBoolean(is_short_news_flag);
            IsEmbeddedFlag = mFirebaseRemoteConfig.getBoolean(Is_Embedded_Flag);
            IS_YOUTUBE_SCREEN = mFirebaseRemoteConfig.getBoolean(Is_Youtube_Screen);
            Is_Progress_Dialogue = mFirebaseRemoteConfig.getBoolean(is_progress_dialogue);
            SHORT_NEWS = mFirebaseRemoteConfig.getString(short_news_text);

            New_Live_TV_Flag = mFirebaseRemoteConfig.getBoolean(new_live_tv_flag);
            ZEE_NEWS = mFirebaseRemoteConfig.getString(zee_news);
            NEWS_24_MALAYALAM = mFirebaseRemoteConfig.getString(news_24_malayalam);
            KERALA_VISION = mFirebaseRemoteConfig.getString(kerala_vision);
            VISMAYA_NEWS = mFirebaseRemoteConfig.getString(vismaya_news);
            POWER_VISION = mFirebaseRemoteConfig.getString(power_vision);
            SHEKINAH = mFirebaseRemoteConfig.getString(shekinah);
            SHOLOM = mFirebaseRemoteConfig.getString(sholom);
            DIVINE = mFirebaseRemoteConfig.getString(divine);
            IS_YOUTUBE_SDK = mFirebaseRemoteConfig.getBoolean("Is_youtube_sdk");
            YOUTUBE_JSON = mFirebaseRemoteConfig.getString("youtube_json");
            // Fills Constant.Youtube_Json before the adapter is set, so the first tap already sees
            // the title list.
            youtubeJson();

            // Creates a new list and adapter on every completed fetch, replacing any previous
            // adapter.
            List<Data> horizontalList = fill_with_data();
            // Three columns, so the 18 entries make six rows.
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            horizontalAdapter = new HorizontalAdapter(horizontalList, getActivity());
            recyclerView.setAdapter(horizontalAdapter);

            // Runs after the adapter is attached. Taps are handled on the same main thread, so
            // none can arrive before this list is filled.
            embeddedYoutube();

            Log.e("onlineversion", onlineVersion);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFragmentLoaded) {
            isFragmentLoaded = true;
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package the PackageManager does not
     * know, which is mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the system to uninstall Constant.DeletePackageName through an ACTION_DELETE intent with
     * a "package:" URI. Any exception from starting it is ignored.
     */
    private void unInstallApp() {
        if (getActivity() != null) {
            AlertDialog msgboxPopup = new AlertDialog.Builder(getActivity())
                    .setTitle("Uninstall your old App")
                    .setMessage("Please uninstall your old App. Now you are using new updated version of app.")
                    .setPositiveButton("YES! UnInstall Old App", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent deleteIntent = new Intent(Intent.ACTION_DELETE);
                                deleteIntent.setData(Uri.parse("package:" + Constant.DeletePackageName));
                                startActivity(deleteIntent);
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            msgboxPopup.show();
            // Button colours are set after show() for the same reason as in the update dialog.
            final Button negativeButton = msgboxPopup.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(Color.parseColor("#FF4081"));
            final Button positiveButton = msgboxPopup.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.parseColor("#FF4081"));
        }
    }

    /**
     * Pauses the shared audio player, so starting a video stops any audio that is playing.
     */
    public void stopNotification() {
        AudioPlayerManager.getSharedInstance(getActivity()).pausePlayer();
    }

    /**
     * Initializes Mobile Ads on every call, then loads one interstitial from the initialization
     * callback. Both load callbacks capture the tapped list and position. Success shows the
     * continue button, and the stream opens when the ad is dismissed. Failure opens the stream at
     * once.
     */
    private void adMobInterstital(List<Data> horizontalList, int position) {
        if (getActivity() != null) {
            MobileAds.initialize(getActivity(), initializationStatus -> {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Storing the ad and setting isAdDismiss blocks direct launches from other
                        // taps until this ad is dismissed or fails.
                        mInterstitialAd = interstitialAd;
                        isAdDismiss = true;

                        loader.setVisibility(View.GONE);
                        continueHere.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        // Cleared on success and on failure, so the tap-handler condition stops
                        // choosing the ad branch.
                        Constant.stop_ad = 0;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (MainActivity.mAdView != null) {
                                    MainActivity.mAdView.setVisibility(View.GONE);
                                }
                                loader.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                Constant.Stream_url = horizontalList.get(position).video;
                                Constant.position = position;
                                Log.e("youtube", String.valueOf(Constant.stopyoutube));

                                if (!Constant.Youtube_Json.isEmpty() && Constant.Youtube_Json.contains(horizontalList.get(position).txt)) {
                                    Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("title", horizontalList.get(position).txt);
                                    intent.putExtra("video", horizontalList.get(position).video);
                                    intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                                    startActivity(intent);
                                } else if (New_Live_TV_Flag) {
                                    Intent intent = new Intent(getActivity(), LiveYoutube.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("title", horizontalList.get(position).txt);
                                    intent.putExtra("video", horizontalList.get(position).video);
                                    intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                                    startActivity(intent);
                                } else {
                                    getEmbeddedYoutube(horizontalList.get(position).txt);
                                }
                                if (getActivity() != null) {
                                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_up_hold);
                                    mfirebase = FirebaseAnalytics.getInstance(getActivity());
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.VALUE, horizontalList.get(position).txt);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, horizontalList.get(position).txt);
                                    mfirebase.logEvent(horizontalList.get(position).txt, bundle);

                                    Constant.position = position;
                                    Log.e("youtube", String.valueOf(Constant.stopyoutube));

                                    // Reset only inside the attached-activity check. If the
                                    // fragment is detached, the flag stays true.
                                    isAdDismiss = false;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Drops the reference so "continue" no longer tries to show this
                                // ad, and lets the next channel tap open the stream.
                                mInterstitialAd = null;
                                isAdDismiss = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }

                            @Override
                            public void onAdImpression() {

                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (MainActivity.mAdView != null) {
                            MainActivity.mAdView.setVisibility(View.GONE);
                        }
                        mInterstitialAd = null;
                        loader.setVisibility(View.GONE);
                        isAdDismiss = false;

                        continueHere.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        Constant.stop_ad = 0;
                        Constant.Stream_url = horizontalList.get(position).video;
                        Constant.position = position;
                        Log.e("youtube", String.valueOf(Constant.stopyoutube));

                        if (!Constant.Youtube_Json.isEmpty() && Constant.Youtube_Json.contains(horizontalList.get(position).txt)) {
                            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("title", horizontalList.get(position).txt);
                            intent.putExtra("video", horizontalList.get(position).video);
                            intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                            startActivity(intent);
                        } else if (New_Live_TV_Flag) {
                            Intent intent = new Intent(getActivity(), LiveYoutube.class);
                            intent.putExtra("position", position);
                            intent.putExtra("title", horizontalList.get(position).txt);
                            intent.putExtra("video", horizontalList.get(position).video);
                            intent.putExtra("youtubeEmbed", horizontalList.get(position).youtube);
                            startActivity(intent);
                        } else {
                            getEmbeddedYoutube(horizontalList.get(position).txt);
                        }

                        if (getActivity() != null) {
                            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_up_hold);
                            mfirebase = FirebaseAnalytics.getInstance(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, horizontalList.get(position).txt);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, horizontalList.get(position).txt);
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, horizontalList.get(position).txt);
                            bundle.putString(FirebaseAnalytics.Param.VALUE, horizontalList.get(position).txt);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, horizontalList.get(position).txt);
                            mfirebase.logEvent(horizontalList.get(position).txt, bundle);
                            Constant.position = position;
                            Log.e("youtube", String.valueOf(Constant.stopyoutube));

                        }
                    }
                });
            });
        }
    }

    /**
     * Reads the boolean stored under "MalayalamAdmobReferrer" in the preferences file of the same
     * name. It returns false when the fragment is detached or the value was never written.
     */
    public boolean isValidAdMob() {
        if (getActivity() != null) {
            SharedPreferences sharedPref = getActivity().getSharedPreferences("MalayalamAdmobReferrer", Context.MODE_PRIVATE);
            if (sharedPref != null) {
                return sharedPref.getBoolean("MalayalamAdmobReferrer", false);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Clears Constant.Youtube_Embedded, then expects a JSON array of objects with string fields
     * title, youtube_url, enabled and mobile. Each object becomes one map. Parsing stops at the
     * first error, and maps already added stay. For example, if the second of three objects lacks
     * "mobile", only the first is kept.
     */
    private void embeddedYoutube() {
        Constant.Youtube_Embedded.clear();
        try {
            JSONArray jArray = new JSONArray(Youtube_Embedded);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject detail = jArray.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                item.put("title", detail.getString("title"));
                item.put("youtube_url", detail.getString("youtube_url"));
                item.put("enabled", detail.getString("enabled"));
                item.put("mobile", detail.getString("mobile"));
                Constant.Youtube_Embedded.add(item);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens link in a Custom Tab pinned to the Chrome package, with slide animations and the
     * primary toolbar colour. An empty link or a null context does nothing, and a missing activity
     * is ignored.
     */
    private void news(Context context, String link) {
        if (!TextUtils.isEmpty(link)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            if (context != null) {
                builder.setShowTitle(true);
                builder.setStartAnimations(context, R.anim.slide_up, R.anim.slide_up_hold);
                builder.setExitAnimations(context, R.anim.slide_down_hold, R.anim.slide_down);
                builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                try {
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(context, Uri.parse(link));
                } catch (ActivityNotFoundException anfe) {

                }
            }
        }
    }

    /**
     * Compares title case-insensitively with every embedded entry and opens each match's "mobile"
     * link. A Custom Tab is used when Chrome is installed and a plain VIEW intent otherwise. For
     * example, "news 24" matches an entry titled "News 24". Two entries with the same title open
     * two links.
     */
    private void getEmbeddedYoutube(String title) {
        if (getActivity() != null) {
            if (Constant.Youtube_Embedded.size() > 0) {
                for (int i = 0; i < Constant.Youtube_Embedded.size(); i++) {
                    if (title.equalsIgnoreCase(Constant.Youtube_Embedded.get(i).get("title"))) {
                        if (isAppInstalled(getActivity(), "com.android.chrome")) {
                            news(getActivity(), Constant.Youtube_Embedded.get(i).get("mobile"));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(Constant.Youtube_Embedded.get(i).get("mobile"))));
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears Constant.Youtube_Json, then expects an object with a "details" array and keeps only
     * each element's title. A parse error stops the loop, and titles already added stay.
     */
    private void youtubeJson() {
        Constant.Youtube_Json.clear();
        try {
            JSONObject json = new JSONObject(YOUTUBE_JSON);
            JSONArray detailsArray = json.getJSONArray("details");
            for (int i = 0; i < detailsArray.length(); i++) {
                JSONObject detail = detailsArray.getJSONObject(i);
                String title = detail.getString("title");
                Constant.Youtube_Json.add(title);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
