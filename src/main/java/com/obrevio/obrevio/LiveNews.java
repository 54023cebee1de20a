/*
 * Shows the HTML held in Constant.LIVE_NEWS in a WebView fragment and sends every tapped link out
 * of the app. The WebView reference lives in the static Constant.webView, shared with
 * LiveNewsActivity; setUserVisibleHint points it back at this fragment's view before loadView
 * configures the settings, loads the markup and installs a client. That client hands each link to
 * news, which opens a custom tab tied to the com.android.chrome package when isAppInstalled finds
 * it, or otherwise to a plain ACTION_VIEW intent. If the custom tab cannot start, newsChrome
 * offers to open the browser's store page.
 */
package com.obrevio.obrevio;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class LiveNews extends Fragment {
    /**
     * Spinner shown while a page loads; it is assigned in onCreateView, so the page callbacks
     * check it for null.
     */
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.live_news,container,false);
        // The view is kept in a shared static so setUserVisibleHint can reach it. LiveNewsActivity
        // writes the same field, so setUserVisibleHint points it back at this fragment's view.
        Constant.webView = view.findViewById(R.id.webview);
        WebSettings webViewSettings = Constant.webView.getSettings();
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setJavaScriptEnabled(true);
        Constant.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressBar = view.findViewById(R.id.progress1);
        // The spinner is tinted with R.color.progress using SRC_IN, which keeps the drawable's
        // shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // getView is null before onCreateView has run or after the view is gone; the static then
        // keeps whatever it last pointed to.
        if(getView()!=null)
            Constant.webView = getView().findViewById(R.id.webview);
        // The load runs on every hint change, both when the fragment becomes visible and when it
        // is hidden, so the markup is loaded again each time.
        if(Constant.webView!=null)
        {
            loadView(Constant.LIVE_NEWS);
        }
    }


    /**
     * The argument is HTML markup, rendered as it is, not an address to fetch.
     */
    public void loadView(final String html)
    {
        // A fragment not attached to an activity returns at once and leaves the WebView untouched.
        if(getActivity()!=null) {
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
            // Unlike loadUrl, the string itself is the page; links inside it go through the client
            // installed below.
            Constant.webView.loadData(html, "text/html", "UTF-8");
            Constant.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // When a page finishes, the WebView is made visible and the spinner hidden
                    // together.
                    view.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                // Returning true keeps the WebView from following any link itself, so the live
                // page never navigates away; when the fragment is detached the tap is consumed
                // without opening anything.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (getActivity() != null) {
                        // With the browser package present the link opens in a custom tab;
                        // otherwise any app that handles ACTION_VIEW for the URL receives it.
                        if (isAppInstalled(getActivity())){
                            news(getActivity(), url);
                        } else{
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Builds a custom tab with the slide animations and primary toolbar colour, then ties it to
     * com.android.chrome with setPackage so no other browser takes it. If no activity in that
     * package matches, launchUrl throws ActivityNotFoundException and the install prompt is shown
     * instead.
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
     * getApplicationInfo throws NameNotFoundException when the package manager does not know the
     * package, which maps to false; any returned info means true.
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
     * Offers to open the store listing for the browser package; the negative button only
     * dismisses, and a null context shows nothing.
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
                            // entry, so it does not stay in this app's back stack.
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
            alertDialog.show();
            // getButton returns null until the dialog has been shown, so the button colours can
            // only be set after show().
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        }
    }
}
