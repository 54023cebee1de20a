/*
 * Plays a YouTube video full screen from the "video" extra. Values containing "embed" are cut to
 * their last path segment and shown as "Video". Any other value is used as the id directly and
 * shown as "Live News". Rotating to landscape stretches the player container to the display and
 * hides the recent list; portrait restores the original layout. Back returns to SplashScreen when
 * opened from a push, otherwise it finishes.
 */
package com.obrevio.obrevio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Objects;

public class WelcomeActivity extends AppCompatActivity {
    private YouTubePlayerView youTubePlayerView;
    private TextView title;
    private RelativeLayout youtube_liner;
    /**
     * Captured in onCreate before any change, so portrait can restore it.
     */
    private ViewGroup.LayoutParams originalContainerLayoutParams;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_webview);
        title = findViewById(R.id.youtube_title);
        youtube_liner = findViewById(R.id.youtube_liner);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        originalContainerLayoutParams = youtube_liner.getLayoutParams();

        // Hides the status bar for the whole activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing "video" extra throws here, before any player setup.
        if (Objects.requireNonNull(getIntent().getStringExtra("video")).contains("embed")) {
            title.setText("Video");
            String youtubeKey = extractYouTubeKey(Objects.requireNonNull(getIntent().getStringExtra("video")));
            initYouTubePlayerView(youtubeKey);
        } else {
            title.setText("Live News");
            initYouTubePlayerView(getIntent().getStringExtra("video"));
        }
        findViewById(R.id.youtube_back).setOnClickListener(view -> onBackPressed());
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Landscape first applies MATCH_PARENT params, then replaces them with explicit
        // display-size params pinned to the parent edges.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (youtube_liner != null) {
                youtube_liner.setLayoutParams(Util.getLayoutParamsBasedOnParent(youtube_liner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Display display = getWindowManager().getDefaultDisplay();
                // Pixel size of the default display, used as the container's fixed size.
                int width = display.getWidth();
                int height = display.getHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                youtube_liner.setLayoutParams(params);
                findViewById(R.id.welcome_recent_liner).setVisibility(View.GONE);

            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.welcome_recent_liner).setVisibility(View.VISIBLE);
            if (youtube_liner != null) {
                // Restores the params captured in onCreate, undoing the landscape sizing.
                youtube_liner.setLayoutParams(originalContainerLayoutParams);
            }
        }
        super.onConfigurationChanged(newConfig);

    }

    private void initYouTubePlayerView(final String video) {
        // Registers the player view with the activity lifecycle so it can pause and release with
        // the activity.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // loadOrCueVideo plays at once if the activity is resumed, otherwise it only cues.
                // 0f starts at the beginning.
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), video, 0f);
            }
        });
    }

    private String extractYouTubeKey(String embedLink) {
        // Example: ".../embed/abc123" gives "abc123". A trailing slash gives the same, because
        // split drops trailing empty strings. A query string stays attached. "/" gives an empty
        // array, hence the length check.
        String[] segments = embedLink.split("/");
        return segments.length > 0 ? segments[segments.length - 1] : "";
    }

    @Override
    public void onBackPressed() {
        // From a push, back launches SplashScreen without finishing this activity. The default
        // back handling is never called.
        if (getIntent().getBooleanExtra("onClickPush", false)) {
            Intent intent1 = new Intent(this, SplashScreen.class);
            startActivity(intent1);
        } else {
            finish();
        }
    }
}
