/*
 * Robolectric tests of the Live tab inside MainActivity. Each case writes remote-config JSON to a
 * temporary file, points the remoteconfig.url system property at it, opens MainActivity and lays
 * out the Live fragment's 18-channel grid. A tap on a tile is checked through the activity it
 * starts or the dialog it shows. That covers the update and uninstall dialogs, a WelcomeActivity
 * title, LiveYoutube and external links, plus the interstitial path. Static state in Constant and
 * MainActivity.mAdView is read directly, so setUp resets the Constant values every run.
 */
package com.obrevio.obrevio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private static final String STREAM = "http://127.0.0.1:9/asianet/playlist.m3u8";
    /**
     * The mobile link is keyed by the lowercase title "asianet" and still matches the grid's
     * "Asianet" tile in tapRoutesInOrder.
     */
    private static final String EMBEDDED = "\"youtube_embedded\":[{\"title\":\"asianet\",\"youtube_url\":\"u\","
            + "\"enabled\":\"true\",\"mobile\":\"https://m.example.test/asianet\"}]";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private MainActivity main;
    private View fragmentView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // stop_ad starts at 1 in every test, which is the value that makes a tap try an
        // interstitial when the referrer flag is set.
        Constant.stop_ad = 1;
        Constant.Stream_url = "";
        Constant.runningTimer = "";
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.url");
    }

    // Publishes the parameters, opens MainActivity and returns the Live page's grid, laid out in full.
    private RecyclerView grid(String json) throws Exception {
        // TemporaryFolder deletes this file after each test, and tearDown clears the property
        // pointing at it.
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return open(file.toURI().toString());
    }

    private RecyclerView open(String url) {
        System.setProperty("remoteconfig.url", url);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Runs the fetch and fragment work queued on the main looper, so the grid is filled before
        // it is inspected.
        shadowOf(getMainLooper()).idle();
        // Live is expected as the first fragment, the Live TV tab.
        Fragment live = main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(Live.class, live.getClass());
        fragmentView = live.getView();
        RecyclerView grid = fragmentView.findViewById(R.id.recycler_view);
        // A 5000-pixel height lets all 18 tiles bind, so positions 0 to 17 all have view holders.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        return grid;
    }

    private Intent tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns null when the tap opened a dialog instead of an activity, which the routing test
        // relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtview)).getText().toString();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registers the package with Robolectric's package manager so that the app's
        // installed-package checks see it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // The fetched parameters fill the 18-channel grid; a tap opens LiveYoutube with the channel.
    @Test
    public void remoteConfigFillsGridAndTapOpensLiveYoutube() throws Exception {
        RecyclerView grid = grid("{\"new_live_tv_flag\":\"true\",\"Asient_video\":\"" + STREAM + "\"}");
        assertEquals(View.GONE, fragmentView.findViewById(R.id.progress_fm).getVisibility());
        // Asianet is tile 0 and Divine tile 17; the channel list does not come from the JSON,
        // which only sets flags and stream URLs.
        assertEquals(18, grid.getAdapter().getItemCount());
        assertEquals("Asianet", text(grid, 0));
        assertEquals("Divine", text(grid, 17));

        Intent intent = tap(grid, 0);
        assertEquals(LiveYoutube.class.getName(), intent.getComponent().getClassName());
        assertEquals("Asianet", intent.getStringExtra("title"));
        assertEquals(STREAM, intent.getStringExtra("video"));
        assertEquals(0, intent.getIntExtra("position", -1));
        // This embed link is not in the fetched JSON, so it comes from the app's own value for
        // tile 0.
        assertEquals("https://m.youtube.com/c/asianetnews/videos?view=2&flow=list&live_view=501", intent.getStringExtra("youtubeEmbed"));
        assertEquals(STREAM, Constant.Stream_url);
        assertEquals(1, Constant.stop_ad); // no referrer flag: no interstitial

        // A failed fetch still builds the grid from the activated parameters and the defaults.
        grid = open(new File(tmp.getRoot(), "missing.json").toURI().toString());
        assertEquals(View.GONE, fragmentView.findViewById(R.id.progress_fm).getVisibility());
        assertEquals(18, grid.getAdapter().getItemCount());
    }

    private static String params(boolean update, boolean newLiveTv) {
        // Here new_live_tv_flag is a bare JSON boolean, while the first test sends the string
        // "true"; both lead to LiveYoutube.
        return "{\"AppUpdate\":" + update + ",\"Package\":\"com.example.next\",\"new_live_tv_flag\":" + newLiveTv
                + ",\"youtube_json\":{\"details\":[{\"title\":\"Media One\"}]},\"Asient_video\":\"a1\","
                + "\"Media_one_video\":\"https://www.youtube.com/embed/m1\"," + EMBEDDED + "}";
    }

    private Intent clickPositive() {
        // The positive button of the most recent dialog is clicked, and the activity it starts is
        // returned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    // Tap routing in order: update dialog, uninstall dialog, youtube_json title, new_live_tv_flag, embedded link.
    @Test
    public void tapRoutesInOrder() throws Exception {
        install(Constant.DeletePackageName);
        RecyclerView grid = grid(params(true, true));
        // AppUpdate true takes precedence: the tap shows a dialog and starts nothing.
        assertNull(tap(grid, 1));
        Intent store = clickPositive();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the Package parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.next", store.getDataString());

        grid = grid(params(false, true));
        // With the update off and the package from Constant.DeletePackageName installed, the tap
        // asks to uninstall it instead.
        assertNull(tap(grid, 1));
        Intent delete = clickPositive();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + Constant.DeletePackageName, delete.getDataString());

        shadowOf(app.getPackageManager()).deletePackage(Constant.DeletePackageName);
        // Tile 1's title matches the one youtube_json entry, "Media One", so it opens
        // WelcomeActivity with Media_one_video.
        Intent welcome = tap(grid, 1);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/m1", welcome.getStringExtra("video"));
        // Tile 0 has no youtube_json entry, so new_live_tv_flag true sends it to LiveYoutube.
        assertEquals(LiveYoutube.class.getName(), tap(grid, 0).getComponent().getClassName());

        grid = grid(params(false, false));
        // With the flag off, the embedded entry's mobile link is opened with ACTION_VIEW.
        Intent link = tap(grid, 0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://m.example.test/asianet", link.getDataString());
        // Without a package, the system picks the handler for the link.
        assertNull(link.getPackage());
        install("com.android.chrome");
        Intent tab = tap(grid, 0);
        // Once that browser package is installed, the same tap targets it by package name.
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://m.example.test/asianet", tab.getDataString());
    }

    // Referrer flag set and stop_ad 1: the interstitial fails to load, the stream still opens, stop_ad becomes 0.
    @Test
    public void interstitialWithoutFillStillOpensStream() throws Exception {
        app.getSharedPreferences("MalayalamAdmobReferrer", Context.MODE_PRIVATE).edit()
                .putBoolean("MalayalamAdmobReferrer", true).commit();
        RecyclerView grid = grid("{\"new_live_tv_flag\":true,\"Asient_video\":\"" + STREAM + "\"}");
        assertEquals(View.VISIBLE, MainActivity.mAdView.getVisibility());

        Intent intent = tap(grid, 0);
        assertEquals(LiveYoutube.class.getName(), intent.getComponent().getClassName());
        assertEquals(STREAM, intent.getStringExtra("video"));
        // With no ad fill in the test, the failure path still opens the stream and sets stop_ad to
        // 0.
        assertEquals(0, Constant.stop_ad);
        assertEquals(View.GONE, MainActivity.mAdView.getVisibility());
        // After the failed load the loader is hidden and the grid is visible again.
        assertEquals(View.GONE, fragmentView.findViewById(R.id.loader).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
