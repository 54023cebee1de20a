/*
 * Holds mutable process-wide statics that screens and services read and write directly instead of
 * passing values between them. They are not synchronized and not persisted, so every value returns
 * to its initializer when the process is restarted, and code that reads them must run after
 * whichever screen sets them.
 */
package com.obrevio.obrevio;

import android.content.SharedPreferences;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Statics shared by the screens, the FM service and the push service.
 */
public class Constant {
    /**
     * Null until FmHomeActivity.play opens the "Array" preferences and stores them here.
     */
    public static SharedPreferences notification_pref;
    /**
     * play() writes position, stream and the audio flag through this editor, then applies them
     * together.
     */
    public static SharedPreferences.Editor set_notification_permission;
    public static int vals = 0;
    /**
     * It starts empty and is filled by code that runs later, so readers must not assume entries
     * exist.
     */
    public static ArrayList<String> Youtube_Json = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> Youtube_Embedded = new ArrayList<>();
    // FM stations shown by FMCircleActivity, keys "name", "video" (stream URL), "image", "id".
    public static ArrayList<HashMap<String, String>> FM_Circle = new ArrayList<>();
    // 1 until the first interstitial loads or fails; Live takes the ad path only while it is 1.
    public static int stop_ad = 1;
    /**
     * It starts as an empty string until some screen assigns a stream.
     */
    public static String Stream_url = "";
    public static int position = 0;
    public static int Position = 0;
    public static int LiveArray = 0;
    public static boolean stopyoutube = false;
    // The old app that the uninstall prompt asks the user to remove.
    public static String DeletePackageName = "com.obrevio.malayalamlivetv";
    public static WebView webView;
    public static String Current_Version = "";
    // Install referrer of an organic Play Store install.
    public static String Organic = "utm_source=google-play&utm_medium=organic";
    public static String Channel_id = "";
    public static String ChannelName = "";
    // Remaining sleep-timer text; "" while no timer runs.
    public static String runningTimer = "";
    // Rendered with loadData by LiveNews and LiveNewsActivity; tapped links open outside the app.
    public static String LIVE_NEWS = "<html><body><h2>Malayalam Live News</h2><ul>"
            + "<li><a href=\"https://m.youtube.com/c/asianetnews/videos?view=2&amp;flow=list&amp;live_view=501\">Asianet News</a></li>"
            + "<li><a href=\"https://m.youtube.com/c/MediaoneTVLive/videos?view=2&amp;flow=list&amp;live_view=501\">Media One</a></li>"
            + "<li><a href=\"https://m.youtube.com/c/manoramanews/videos?view=2&amp;flow=list&amp;live_view=501\">Manorama News</a></li>"
            + "<li><a href=\"https://m.youtube.com/c/24OnLive/videos?view=2&amp;flow=list&amp;live_view=501\">24 News</a></li>"
            + "<li><a href=\"https://www.manoramaonline.com/home.html\">Malayala Manorama</a></li>"
            + "<li><a href=\"https://www.mathrubhumi.com/\">Mathrubhumi</a></li>"
            + "</ul></body></html>";
}
