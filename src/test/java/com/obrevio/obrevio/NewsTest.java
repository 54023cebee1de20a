/*
 * Robolectric tests that drive the news screens through their real activities and fragments: the
 * live news web view, the newspaper grids, recent videos, short news and publisher contact. Each
 * test checks the intents, dialogs and toasts those screens produce. Static fields in Live and
 * Constant are shared between screens, so setUp puts them back to known values before every test.
 * The helpers open MainActivity on a given pager tab, force a RecyclerView layout so a tile can be
 * tapped, and recognise a custom-tab launch. Chrome is absent unless installChrome registers it,
 * and that decides whether a live news link becomes a plain VIEW intent or a custom tab.
 */
package com.obrevio.obrevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Live news, news papers, recent videos, short news, contact. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Package name that installChrome registers and that assertCustomTab expects on custom-tab
     * intents.
     */
    private static final String CHROME = "com.android.chrome";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics can carry over from an earlier test in the same process, so each one is
        // reset here.
        Live.AppUpdate = false;
        // Starting from null lets a test tell whether the screen under test assigned its own
        // WebView to this static.
        Constant.webView = null;
        Constant.runningTimer = "";
    }

    /**
     * Adds a package entry to the shadow package manager so code that looks Chrome up finds it;
     * without this call it is not installed.
     */
    private void installChrome() {
        PackageInfo info = new PackageInfo();
        info.packageName = CHROME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CHROME;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as fragment work posted after a page
        // change, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the grid out around position pos and returns that tile's icon. */
    private static View tile(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // scrollToPosition only requests a layout, which nothing runs here; without this explicit
        // measure and layout findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.imageview);
    }

    private static void assertCustomTab(Intent i, String url) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
        assertEquals(CHROME, i.getPackage());
        // The action and data alone would also match a plain VIEW intent; the session extra is
        // what marks a custom-tab launch.
        assertTrue(i.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    private MainActivity mainOnTab(int tab) {
        // setup() runs create, start, resume and makes the activity visible, so the pager and its
        // fragments exist before the tab is changed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        idle();
        return main;
    }

    private RecyclerView newspaperGrid(MainActivity main) {
        // Looks only inside the Newspaper fragment's own view, so the recycler_view id is resolved
        // within that page.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof Newspaper) return f.getView().findViewById(R.id.recycler_view);
        throw new AssertionError("no Newspaper tab");
    }

    private static void assertChromeDialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Install Chrome browser",
                ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("YES! Install Chrome App", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Dismissed so the next tap in the same test has to bring up a dialog of its own.
        d.dismiss();
    }

    @Test
    public void liveNewsRendersHtmlAndLinksLeaveTheApp() {
        // Tab in MainActivity, no Chrome: the link goes to a plain VIEW intent.
        MainActivity main = mainOnTab(1);
        // Tab 1 hosts the live news fragment, which publishes its WebView through the static
        // Constant.webView; that is how the test reaches it.
        WebView web = Constant.webView;
        assertNotNull(web);
        assertEquals(Constant.LIVE_NEWS, shadowOf(web).getLastLoadData().data);
        assertEquals("text/html", shadowOf(web).getLastLoadData().mimeType);
        String link = "https://www.mathrubhumi.com/";
        // A true return means the WebView does not navigate itself; the client starts an activity
        // for the link instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(link, out.getDataString());
        // No package is set, so any installed browser may handle the link, because Chrome is not
        // registered yet.
        assertNull(out.getPackage());

        // LiveNewsActivity with Chrome installed: the link opens in a custom tab.
        installChrome();
        LiveNewsActivity act = Robolectric.buildActivity(LiveNewsActivity.class).setup().get();
        web = act.findViewById(R.id.webview);
        // LiveNewsActivity overwrites the same static with its own WebView.
        assertSame(web, Constant.webView);
        assertEquals(Constant.LIVE_NEWS, shadowOf(web).getLastLoadData().data);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertCustomTab(shadowOf(act).getNextStartedActivity(), link);
    }

    @Test
    public void liveNewsTabLoadsIntoItsOwnViewAfterTheDrawerScreenClosed() {
        // Tab 0 holds the drawer screen, whose english_news_relative row starts LiveNewsActivity.
        MainActivity main = mainOnTab(0);
        main.findViewById(R.id.english_news_relative).performClick();
        // The captured intent is run from create to destroy, leaving Constant.webView set to the
        // view of a finished screen; paging to tab 1 must point it back at the fragment's WebView
        // and load LIVE_NEWS there.
        Robolectric.buildActivity(LiveNewsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().pause().stop().destroy();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LiveNews) {
                WebView web = f.getView().findViewById(R.id.webview);
                assertSame(web, Constant.webView);
                assertEquals(Constant.LIVE_NEWS, shadowOf(web).getLastLoadData().data);
                return;
            }
        // Reached only when no LiveNews fragment is attached.
        fail("no LiveNews tab");
    }

    @Test
    public void newsPapersOpenTheSiteInACustomTab() {
        MainActivity main = mainOnTab(2);
        RecyclerView grid = newspaperGrid(main);
        // Both the tab and NewsPaperActivity list 51 papers, so valid positions run from 0 to 50.
        assertEquals(51, grid.getAdapter().getItemCount());
        // Chrome is not installed here, yet the intent still names its package; Robolectric
        // records started intents without resolving them unless checkActivities is turned on, so
        // the launch goes through.
        tile(grid, 1).performClick();
        assertCustomTab(shadowOf(main).getNextStartedActivity(), "https://www.manoramaonline.com/home.html");
        // Opening a paper from the tab also leaves the static MainActivity.mAdView hidden.
        assertEquals(View.GONE, MainActivity.mAdView.getVisibility());

        NewsPaperActivity act = Robolectric.buildActivity(NewsPaperActivity.class).setup().get();
        grid = act.findViewById(R.id.english_recycler_view);
        assertEquals(51, grid.getAdapter().getItemCount());
        // Position 50 is the last tile, so this also checks that the final entry carries its own
        // link.
        tile(grid, 50).performClick();
        assertCustomTab(shadowOf(act).getNextStartedActivity(), "http://eveningkerala.com/");
    }

    @Test
    public void recentVideosOpenTheChannelPage() {
        AudioPlayerManager radio = AudioPlayerManager.getSharedInstance(app);
        // The shared radio player is started on a loopback address so the tap has something to
        // pause; only its play-when-ready flag is checked later.
        radio.playStream("http://127.0.0.1:9/radio.mp3");
        Video video = Robolectric.buildActivity(Video.class).setup().get();
        RecyclerView grid = video.findViewById(R.id.recent_recycler_view);
        assertEquals(20, grid.getAdapter().getItemCount());
        // Tile 3 opens VideoWebviewActivity, passing the channel page in the "video" extra and
        // setting the static Constant.ChannelName.
        tile(grid, 3).performClick();
        Intent out = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoWebviewActivity.class.getName(), out.getComponent().getClassName());
        String page = "https://m.youtube.com/c/reporterlive/videos";
        assertEquals(page, out.getStringExtra("video"));
        assertEquals("Reporter", Constant.ChannelName);

        // Built from the captured intent, so the screen receives the same "video" extra the tap
        // produced.
        VideoWebviewActivity web = Robolectric.buildActivity(VideoWebviewActivity.class, out).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.recent_web_view)).getLastLoadedUrl());
        // The tap paused the radio; the on-screen back arrow resumes it, as the back key does.
        assertFalse(radio.getPlayerView().getPlayer().getPlayWhenReady());
        web.findViewById(R.id.recent_back).performClick();
        assertTrue(radio.getPlayerView().getPlayer().getPlayWhenReady());
        assertTrue(web.isFinishing());
        // The player is a shared instance, so it is stopped here and does not keep playing into
        // other tests.
        radio.stopPlayer();
    }

    @Test
    public void offlineTapsOnlyToast() {
        // With no active network each screen is expected to show a toast instead of starting
        // anything.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = mainOnTab(2);
        tile(newspaperGrid(main), 0).performClick();
        assertOfflineToast(main);

        NewsPaperActivity papers = Robolectric.buildActivity(NewsPaperActivity.class).setup().get();
        tile((RecyclerView) papers.findViewById(R.id.english_recycler_view), 0).performClick();
        assertOfflineToast(papers);

        // The radio is started before Video opens so its tile tap runs with the player already
        // active.
        AudioPlayerManager radio = AudioPlayerManager.getSharedInstance(app);
        radio.playStream("http://127.0.0.1:9/radio.mp3");
        Video video = Robolectric.buildActivity(Video.class).setup().get();
        tile((RecyclerView) video.findViewById(R.id.recent_recycler_view), 0).performClick();
        assertOfflineToast(video);
    }

    private static void assertOfflineToast(Activity a) {
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Cleared so the next screen's check cannot pass on a toast raised by an earlier one.
        ShadowToast.reset();
    }

    @Test
    public void chromeMissingShowsInstallDialog() {
        // With checkActivities on, startActivity throws when nothing resolves the intent; with
        // Chrome missing, the tile is then expected to show the install dialog instead.
        shadowOf(app).checkActivities(true);
        MainActivity main = mainOnTab(2);
        tile(newspaperGrid(main), 0).performClick();
        assertChromeDialog();

        NewsPaperActivity papers = Robolectric.buildActivity(NewsPaperActivity.class).setup().get();
        tile((RecyclerView) papers.findViewById(R.id.english_recycler_view), 0).performClick();
        assertChromeDialog();
    }

    @Test
    public void shortNewsShowsTheItemAndOpensTheFullNews() {
        // ShortNewsActivity reads this static JSON object on create; an empty img_url leaves only
        // the text fields and the link to check.
        Live.SHORT_NEWS = "{\"img_url\":\"\",\"title\":\"Headline\",\"sub_title\":\"Details\","
                + "\"webpage_url\":\"https://example.test/story\"}";
        ShortNewsActivity act = Robolectric.buildActivity(ShortNewsActivity.class).setup().get();
        assertEquals("Headline", ((TextView) act.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("Details", ((TextView) act.findViewById(R.id.sub_title)).getText().toString());
        act.findViewById(R.id.full_news).performClick();
        assertCustomTab(shadowOf(act).getNextStartedActivity(), "https://example.test/story");
    }

    @Test
    public void shortNewsMissingKeyLeavesLaterFieldsBlank() {
        // sub_title is left out, and from that key on the fields end up blank: sub_title shows
        // nothing and full_news starts nothing, even though webpage_url is present.
        Live.SHORT_NEWS = "{\"img_url\":\"\",\"title\":\"Headline\",\"webpage_url\":\"https://example.test/story\"}";
        ShortNewsActivity act = Robolectric.buildActivity(ShortNewsActivity.class).setup().get();
        assertEquals("Headline", ((TextView) act.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("", ((TextView) act.findViewById(R.id.sub_title)).getText().toString());
        act.findViewById(R.id.full_news).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void publisherContactShowsTextsAndBackCloses() {
        PublisherContact act = Robolectric.buildActivity(PublisherContact.class).setup().get();
        // The expected texts are the ones the PublisherContact screen shows for mail, website and
        // address.
        assertEquals("contact@publisher.example", ((TextView) act.findViewById(R.id.gmail)).getText().toString());
        assertEquals("https://publisher.example/home", ((TextView) act.findViewById(R.id.website)).getText().toString());
        assertEquals("12 Sample Street, Example City -000000", ((TextView) act.findViewById(R.id.address)).getText().toString());
        act.findViewById(R.id.back).performClick();
        assertTrue(act.isFinishing());
    }
}
