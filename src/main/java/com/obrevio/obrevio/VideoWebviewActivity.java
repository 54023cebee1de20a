/*
 * Opens the page URL passed in the "video" extra inside a JavaScript-enabled WebView and keeps all
 * link navigation in that view. After each page finishes, it runs a script that removes the page's
 * first element with role toolbar and hides the spinner. Leaving, by the back button or by back
 * with no WebView history left, resumes the shared audio player that Video paused, then finishes.
 */
package com.obrevio.obrevio;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class VideoWebviewActivity extends AppCompatActivity {

    WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_web_view);

        webView = findViewById(R.id.recent_web_view);
        progressBar = findViewById(R.id.recent_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);

        TextView title = findViewById(R.id.recent_title);
        title.setText(getString(R.string.recent_news_videos));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());
        progressBar.setVisibility(View.VISIBLE);
        // requireNonNull throws NullPointerException when the extra is absent, so the activity
        // cannot start without a URL.
        webView.loadUrl(Objects.requireNonNull(getIntent().getStringExtra("video")));

        findViewById(R.id.recent_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back key, leaving resumes the audio player paused by Video.
                AudioPlayerManager.getSharedInstance(VideoWebviewActivity.this).resumePlayer();
                finish();
            }
        });
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            v.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // If no element matches, querySelector yields null and the script fails inside the
            // page, leaving the page unchanged; the spinner is hidden either way.
            webView.loadUrl("javascript:(function() { " +
                    "document.querySelector('[role=\"toolbar\"]').remove();})()");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first; only when no history is left does it resume
        // audio and close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AudioPlayerManager.getSharedInstance(VideoWebviewActivity.this).resumePlayer();
            finish();
        }
    }
}
