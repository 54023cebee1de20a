/*
 * Full-screen counterpart of LiveNews: it renders Constant.LIVE_NEWS in a WebView and routes
 * tapped links to a custom tab tied to com.android.chrome, a plain view intent, or an install
 * prompt, in the same way. Unlike the fragment, it loads once in onCreate instead of on each
 * visibility change, and its back control just finishes the activity. It writes its WebView into
 * the static Constant.webView shared with LiveNews and clears that field in onDestroy only while
 * it still points at this screen's view.
 */
package com.obrevio.obrevio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class LiveNewsActivity extends Activity {
    /**
     * Assigned in onCreate before loadView runs, so the page callbacks find it set.
     */
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_live_news);
        // Writing the shared static here makes loadView act on this activity's WebView; a LiveNews
        // fragment later points the field back at its own view.
        Constant.webView = findViewById(R.id.webview);
        WebSettings webViewSettings = Constant.webView.getSettings();
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setJavaScriptEnabled(true);
        Constant.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressBar =findViewById(R.id.progress1);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
        if(Constant.webView!=null)
        {
            // Loaded once per creation; an activity that is recreated loads the markup again.
            loadView(Constant.LIVE_NEWS);
        }
        // The back control closes the screen with finish, returning to whatever started it.
        findViewById(R.id.home_live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static lets go of this screen's WebView, so the closed screen is not kept.
        if (Constant.webView == findViewById(R.id.webview)) {
            Constant.webView = null;
        }
    }

    /**
     * Configures the shared WebView and loads the string as HTML content, not as an address. It
     * relies on Constant.webView being set, which onCreate does before calling it, and needs no
     * attached-activity check because the activity is its own host.
     */
    public void loadView(final String html)
    {
        Constant.webView.getSettings().setAllowFileAccess(true);
        Constant.webView.getSettings().setJavaScriptEnabled(true);
        Constant.webView.getSettings().setDefaultTextEncodingName("utf-8");
        Constant.webView.getSettings().setUseWideViewPort(true);
        Constant.webView.getSettings().setDomStorageEnabled(true);
        Constant.webView.getSettings().setBuiltInZoomControls(true);
        Constant.webView.getSettings().setDisplayZoomControls(false);
        Constant.webView.getSettings().setSupportZoom(true);
        Constant.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        Constant.webView.getSettings().setTextZoom(150);
        Constant.webView.getSettings().setLoadWithOverviewMode(true);
        Constant.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Constant.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        Constant.webView.loadData(html, "text/html", "UTF-8");
        Constant.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a page finishes, the WebView is made visible and the spinner hidden
                // together.
                view.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            // This String overload is the older callback, hence the deprecation suppression;
            // returning true at the end keeps the WebView from navigating, so every tapped link
            // leaves the screen.
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With the browser package present the link opens in a custom tab; otherwise any
                // app that handles ACTION_VIEW for the URL receives it.
                if (isAppInstalled(LiveNewsActivity.this)){
                    news(LiveNewsActivity.this, url);
                }
                else{
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
                return true;
            }
        });
    }

    /**
     * Builds a custom tab styled with the slide animations and primary toolbar colour and
     * restricts it to com.android.chrome through setPackage; an ActivityNotFoundException from
     * launchUrl falls through to the install prompt.
     */
    private void news(Context context,String url){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if(context!=null) {
            builder.setShowTitle(true);
            builder.setStartAnimations(context, R.anim.slide_up, R.anim.slide_up_hold);
            builder.setExitAnimations(context, R.anim.slide_down_hold, R.anim.slide_down);
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            try {
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } catch (ActivityNotFoundException e) {
                newsChrome(context);
            }
        }
    }

    /**
     * Asks the package manager for com.android.chrome; NameNotFoundException means it is absent
     * and yields false.
     */
    private boolean isAppInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getApplicationInfo("com.android.chrome", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Offers to open the store listing for the browser package; the positive button leaves the
     * app, the negative one only dismisses, and a null context shows nothing.
     */
    private void newsChrome(final Context context){
        if(context!=null) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("Install Chrome browser")
                    .setMessage("Continue to  Read News Paper.Please Install Chrome")
                    .setPositiveButton("YES! Install Chrome App", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final String appPackageName = "com.android.chrome";
                            Uri link = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, link);
                            // The store page opens as its own document and task with no history
                            // entry, so it is not kept in this app's back stack.
                            playStoreIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY|
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK|
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                context.startActivity(playStoreIntent);
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            // getButton returns null until the dialog is shown, so the button colours are applied
            // only after show().
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        }
    }
}
