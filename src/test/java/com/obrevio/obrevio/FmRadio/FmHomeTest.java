/*
 * Robolectric tests that feed FmHomeActivity a station list through a temporary remote-config
 * file, then drive its grid, search box, taps and favourites tab. setUp writes the file and points
 * the remoteconfig.url system property at it, and tearDown clears that property. The checks read
 * what a tap leaves behind: the "Array" shared preferences, the intent started for
 * ExoPlayerService and the intent for FMCircleActivity. The station data and the idle and item
 * helpers are static and package-visible, so FmPlayerTest reuses them to stay in step with these
 * fixtures.
 */
package com.obrevio.obrevio.FmRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.obrevio.Constant;
import com.obrevio.obrevio.DatabaseAdapter;
import com.obrevio.obrevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** The FM station list and favourites through the FM screens. */
@RunWith(RobolectricTestRunner.class)
public class FmHomeTest {
    /**
     * TITLES and URLS are parallel arrays: index i gives one station's title and stream, and
     * stationsJson gives it id i+1 and image i.png.
     */
    static final String[] TITLES = {"Radio One", "Radio Two", "Club FM"};
    static final String[] URLS = {"http://127.0.0.1:9/one.mp3", "http://127.0.0.1:9/two.mp3", "http://127.0.0.1:9/club.mp3"};

    /** The malayalam_fm value: {"details":[{id,title,url,img}, ...]}. */
    static String stationsJson() {
        StringBuilder sb = new StringBuilder("{\"details\":[");
        for (int i = 0; i < TITLES.length; i++)
            sb.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"title\":\"").append(TITLES[i])
                    .append("\",\"url\":\"").append(URLS[i]).append("\",\"img\":\"http://127.0.0.1:9/").append(i).append(".png\"}");
        return sb.append("]}").toString();
    }

    @Before
    public void setUp() throws Exception {
        File params = File.createTempFile("params", ".json");
        params.deleteOnExit();
        // The station JSON is stored as a JSON string inside the parameters file, so its quotes
        // are escaped here. The arrayList check in the first test expects unescaping to restore
        // stationsJson() exactly.
        String quoted = stationsJson().replace("\"", "\\\"");
        Files.write(params.toPath(), ("{\"malayalam_fm\": \"" + quoted + "\"}").getBytes("UTF-8"));
        // Only the fetch location changes; tearDown removes the property so that a later test
        // class does not read a deleted temp file.
        System.setProperty("remoteconfig.url", params.toURI().toString());
        // Constant's static fields outlive each test in the same JVM, so the timer and the circle
        // list are reset before every run.
        Constant.runningTimer = "";
        Constant.FM_Circle.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.url");
    }

    static void idle() {
        // Runs every task queued on the main looper, such as work the activity posts after the
        // stations load, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // A RecyclerView binds view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null and the next line throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void stationGridSearchAndTapStartServiceAndPlayer() {
        FmHomeActivity home = Robolectric.buildActivity(FmHomeActivity.class, new Intent()).setup().get();
        idle();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Club FM", ((TextView) item(home, 2).findViewById(R.id.txtview)).getText().toString());

        ((EditText) home.findViewById(R.id.action_search)).setText("two");
        assertEquals(1, TVHelper.getSharedInstance().getmFilteredList().size());
        assertEquals("Radio Two", TVHelper.getSharedInstance().getmFilteredList().get(0).getRadioTitle());
        assertEquals(1, grid.getAdapter().getItemCount());
        item(home, 0).performClick();

        SharedPreferences array = home.getSharedPreferences("Array", Activity.MODE_PRIVATE);
        // The stored position is 0, the index in the filtered list, while the stream is URLS[1]
        // from the full list. The -1 and true defaults make a missing key fail the check.
        assertEquals(0, array.getInt("position", -1));
        assertEquals(URLS[1], array.getString("stream", ""));
        assertFalse(array.getBoolean("audio", true));
        // arrayList holds the whole unfiltered station JSON, not the one-item search result.
        assertEquals(stationsJson(), array.getString("arrayList", ""));
        // Robolectric keeps started services and started activities in separate queues, so both
        // intents can be checked in either order.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(ExoPlayerService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("fmActivity", false));
        assertEquals("Radio Two", service.getStringExtra("title"));
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(FMCircleActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Radio Two", player.getStringExtra("title"));
        // The image is 1.png because Radio Two has index 1 in stationsJson.
        assertEquals("http://127.0.0.1:9/1.png", player.getStringExtra("image"));
        assertEquals(URLS[1], player.getStringExtra("live"));
        assertEquals("FM Radio", player.getStringExtra("heaterTitle"));
    }

    @Test
    public void bookmarkShowsInFavouritesAndUnbookmarkRemovesIt() {
        ActivityController<FmHomeActivity> homeController = Robolectric.buildActivity(FmHomeActivity.class, new Intent()).setup();
        FmHomeActivity home = homeController.get();
        idle();
        // Position 2 is Club FM. The intent it starts is replayed into a real FMCircleActivity,
        // the way the home screen would open it.
        item(home, 2).performClick();
        FMCircleActivity circle = Robolectric.buildActivity(FMCircleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The database is opened on the same context so that the favourite count by title reflects
        // what the bookmark button wrote.
        DatabaseAdapter db = new DatabaseAdapter(home).open();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.bookmark).getVisibility());
        circle.findViewById(R.id.bookmark).performClick();
        assertEquals(1, db.fav_total_idbased("Club FM"));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.unbookmark).getVisibility());

        home.findViewById(R.id.favorite_fm_relative).performClick();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.no_favorite_item).getVisibility());
        item(home, 0).performClick();
        Intent fromFavourite = shadowOf(home).getNextStartedActivity();
        // Opening from the favourites list marks the intent with isFromBookMark and leaves only
        // the favourite in Constant.FM_Circle, keyed "video".
        assertTrue(fromFavourite.getBooleanExtra("isFromBookMark", false));
        assertEquals(1, Constant.FM_Circle.size());
        assertEquals(URLS[2], Constant.FM_Circle.get(0).get("video"));

        FMCircleActivity again = Robolectric.buildActivity(FMCircleActivity.class, fromFavourite).setup().get();
        // Building the circle screen from that intent again must not add a second copy of the
        // favourite.
        assertEquals(1, Constant.FM_Circle.size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.unbookmark).getVisibility());
        again.findViewById(R.id.unbookmark).performClick();
        assertEquals(0, db.fav_total_idbased("Club FM"));
        // The favourites list is read again on resume; after the unbookmark it is empty and the
        // placeholder shows.
        homeController.pause().resume();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_favorite_item).getVisibility());
    }
}
