/*
 * Tests LiveYoutube's choice between ExoPlayer for HLS links and a WebView YouTube embed for
 * anything else, its retry handling for a stream that never parses, and WelcomeActivity's YouTube
 * player page. setUp seeds the static channel values in Live and Constant, and the helpers build
 * on them. liveYoutube opens the screen; tapRow lays out the channel list and taps a row. playing
 * and embedded each assert which of the two views is visible and return what that view was given.
 * The retry test runs a real local HTTP server and alternates idling the looper with real sleeps,
 * because ExoPlayer loads on background threads while its retries are scheduled on the main
 * looper.
 */
package com.obrevio.obrevio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    /**
     * A loopback playlist whose .m3u8 ending is what sends a channel to ExoPlayer rather than the
     * embed.
     */
    private static final String STREAM = "http://127.0.0.1:9/asianet/playlist.m3u8";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Asient_video and Media_one_video are the values behind the Asianet and Media One rows,
        // so tapping row 0 or 1 plays these.
        Live.Asient_video = STREAM;
        Live.Media_one_video = "m1";
        Live.New_Live_TV_Flag = true;
        Live.Youtube_Embedded = "";
        // Titles in Youtube_Json hand over to WelcomeActivity when their row is tapped; cleared so
        // only the test that adds one sees that.
        Constant.Youtube_Json.clear();
        Constant.Stream_url = "";
    }

    // Opens LiveYoutube the way Live does: Stream_url set, then the channel's extras.
    private ActivityController<LiveYoutube> liveYoutube(String title, String video) {
        Constant.Stream_url = video;
        Intent intent = new Intent(app, LiveYoutube.class).putExtra("position", 0).putExtra("title", title)
                .putExtra("video", video).putExtra("youtubeEmbed", "https://m.youtube.com/c/x");
        return Robolectric.buildActivity(LiveYoutube.class, intent).setup();
    }

    private static void tapRow(LiveYoutube activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An 8000 px tall layout binds every row at once, so rows up to index 3 get view holders
        // without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linerlayout).performClick();
        // Drains the looper so work posted by the row click finishes before the view visibilities
        // are checked.
        shadowOf(getMainLooper()).idle();
    }

    private static String playing(LiveYoutube activity) {
        PlayerView playerView = activity.findViewById(R.id.player_view);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web_view).getVisibility());
        // The current media item's URI is the exact URL ExoPlayer was handed.
        return playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static String embedded(LiveYoutube activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.player_view).getVisibility());
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The embed is loaded with loadUrl, so the shadow's last loaded URL is what the embed
        // shows.
        return shadowOf(webView).getLastLoadedUrl();
    }

    // HLS in ExoPlayer, a row switches to the embed, fullscreen and rotation, back resumes the radio.
    @Test
    public void liveYoutubePlaysSwitchesGoesFullscreenAndBackResumesRadio() {
        ActivityController<LiveYoutube> controller = liveYoutube("Asianet", STREAM);
        LiveYoutube activity = controller.get();
        assertEquals(STREAM, playing(activity));
        assertEquals("Asianet", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());

        // Row 1 is Media One; its value "m1" is not an m3u8 link, so it goes to the embed and
        // becomes an embed URL with autoplay=1.
        tapRow(activity, 1);
        assertEquals("https://www.youtube.com/embed/m1?autoplay=1", embedded(activity));
        assertEquals("Media One", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());
        // Leaving the screen pauses the embed too, and coming back resumes it.
        WebView embed = activity.findViewById(R.id.web_view);
        // Pausing and resuming the activity is expected to pass through to the embed WebView's
        // onPause and onResume.
        controller.pause();
        assertTrue(shadowOf(embed).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(embed).wasOnResumeCalled());

        // The fullscreen button only requests an orientation; Robolectric does not rotate by
        // itself, so qualifiers and configurationChange stand in for the device turning, after
        // which the list hides.
        activity.findViewById(R.id.exo_fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        activity.findViewById(R.id.exo_fullscreen_button).performClick();
        // The second tap requests SENSOR, and turning back to portrait shows the channel list
        // again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view).getVisibility());

        AudioPlayerManager radio = AudioPlayerManager.getSharedInstance(app);
        // The shared radio is started and paused so the back press has a paused player to resume.
        radio.playStream("http://127.0.0.1:9/radio.mp3");
        radio.pausePlayer();
        activity.onBackPressed();
        assertTrue(radio.getPlayerView().getPlayer().getPlayWhenReady());
        assertTrue(activity.isFinishing());
    }

    // Other values open as the embed, an m3u8 row goes to ExoPlayer, without new_live_tv_flag a row
    // opens its embedded link, a youtube_json title hands over to WelcomeActivity.
    @Test
    public void liveYoutubeRoutesEachValue() {
        // One entry in Youtube_Embedded, with a mobile link that a row opens when New_Live_TV_Flag
        // is off.
        Live.Youtube_Embedded = "[{\"title\":\"media one\",\"youtube_url\":\"u\",\"enabled\":\"true\",\"mobile\":\"https://m.example.test/m1\"}]";
        Constant.Youtube_Json.add("Reporter");
        // "k1" has no m3u8 ending, so the screen opens straight into the embed.
        LiveYoutube activity = liveYoutube("Kairali News", "k1").get();
        assertEquals("https://www.youtube.com/embed/k1?autoplay=1", embedded(activity));

        tapRow(activity, 0);
        // Tapping row 0 also copies the row's value into Constant.Stream_url.
        assertEquals(STREAM, playing(activity));
        assertEquals(STREAM, Constant.Stream_url);

        Live.New_Live_TV_Flag = false;
        // With the flag off, tapping row 1 starts a VIEW intent for the mobile link, and the
        // player keeps playing the stream.
        tapRow(activity, 1);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://m.example.test/m1", link.getDataString());
        assertEquals(STREAM, playing(activity));

        // Row 3 is the Reporter row, and Reporter is listed in Youtube_Json, so the tap starts
        // WelcomeActivity with that title and the screen finishes.
        tapRow(activity, 3);
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Reporter", welcome.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    // A playlist that never parses is prepared again three times, then the spinner hides.
    @Test
    public void brokenStreamIsRetriedThreeTimesThenTheSpinnerHides() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        // Port 0 on the loopback interface lets the system pick a free port, which is then read
        // back for the stream URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            loads.incrementAndGet();
            // Every request gets a body that is not a playlist, so each prepare fails; 1 first
            // load plus 3 retries gives the 4 loads asserted below.
            byte[] body = "not a playlist".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ActivityController<LiveYoutube> controller = liveYoutube("Asianet", "http://127.0.0.1:" + server.getAddress().getPort() + "/live.m3u8");
        View spinner = controller.get().findViewById(R.id.progress);
        try {
            // At most 300 rounds; each round moves the looper clock 50 ms so delayed retries fire,
            // and sleeps 20 ms of real time so ExoPlayer's loader threads can fetch and fail.
            for (int i = 0; i < 300 && (loads.get() < 4 || spinner.getVisibility() != View.GONE); i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // Fifty more rounds after the target is reached give a fifth load time to appear, so
            // the exact count of 4 shows that retrying stopped.
            for (int i = 0; i < 50; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(4, loads.get());
            assertEquals(View.GONE, spinner.getVisibility());
        } finally {
            // Runs even when an assertion fails, so the player stops and the server port is freed.
            controller.pause().stop().destroy();
            server.stop(0);
        }
    }

    /**
     * Depth-first search that returns the first WebView found under the given view, or null if
     * there is none; the YouTube player view keeps its WebView nested inside its own layout.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // Opens WelcomeActivity, lets the YouTube player page report ready and returns what it was told to load.
    private String welcome(Intent intent, WelcomeActivity[] opened) {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Sends a connectivity broadcast and drains the looper so receivers registered during
        // create handle it before the player's WebView is looked up.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        WebView player = findWebView(activity.findViewById(R.id.youtube_player_view));
        // The player library exposes this bridge to its page's JavaScript; calling the API-ready
        // and ready callbacks in that order stands for the page starting up, after which the
        // activity loads its video through a javascript: URL.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(getMainLooper()).idle();
        // The one-slot array hands the activity back alongside the returned URL.
        opened[0] = activity;
        return shadowOf(player).getLastLoadedUrl();
    }

    // A push-opened video plays its id; back opens SplashScreen instead of closing.
    @Test
    public void welcomePlaysVideoAndBackFromPushOpensSplash() {
        WelcomeActivity[] opened = new WelcomeActivity[1];
        String loaded = welcome(new Intent(app, WelcomeActivity.class).putExtra("video", "xyz789").putExtra("onClickPush", true), opened);
        // The id is passed as is and starts at 0.0 seconds.
        assertEquals("javascript:loadVideo('xyz789', 0.0)", loaded);
        // No title extra is sent, yet a push-opened screen shows "Live News"; opened from the app
        // it shows "Video", as checked below.
        assertEquals("Live News", ((TextView) opened[0].findViewById(R.id.youtube_title)).getText().toString());
        opened[0].findViewById(R.id.youtube_back).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(opened[0]).getNextStartedActivity().getComponent().getClassName());
        // Back starts SplashScreen and leaves this activity running.
        assertFalse(opened[0].isFinishing());
    }

    // An embed link is cut to its id; opened from the app, back just closes.
    @Test
    public void welcomeCutsEmbedLinkToId() {
        WelcomeActivity[] opened = new WelcomeActivity[1];
        String loaded = welcome(new Intent(app, WelcomeActivity.class).putExtra("video", "https://www.youtube.com/embed/abc123/"), opened);
        // The embed prefix and trailing slash are removed, leaving only the id for loadVideo.
        assertEquals("javascript:loadVideo('abc123', 0.0)", loaded);
        assertEquals("Video", ((TextView) opened[0].findViewById(R.id.youtube_title)).getText().toString());
        opened[0].findViewById(R.id.youtube_back).performClick();
        assertTrue(opened[0].isFinishing());
    }
}
