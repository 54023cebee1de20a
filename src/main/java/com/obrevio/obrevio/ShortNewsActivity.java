/*
 * Shows one short news item parsed from the JSON string in Live.SHORT_NEWS: an image loaded with
 * Glide, a title, a subtitle and a link to the full article. The link opens in a Chrome Custom Tab
 * through news(). When the launching intent carries the boolean extra "flag" set to true, both the
 * toolbar back button and the system back key first open the intent's "URL" extra in a Custom Tab
 * and then finish the activity.
 */
package com.obrevio.obrevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortNewsActivity extends Activity {

    /**
     * Filled by shortNews(), so they must be bound before it runs.
     */
    private TextView title, subTitle;
    private ImageView imageView;
    /**
     * Stays null until shortNews() reaches "webpage_url", so the full-news click is ignored until
     * then.
     */
    private String fullUrl;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_news);

        title = findViewById(R.id.title_txt);
        subTitle = findViewById(R.id.sub_title);
        imageView = findViewById(R.id.flash_img);
        // Ignores taps while the article URL is null or empty.
        findViewById(R.id.full_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!android.text.TextUtils.isEmpty(fullUrl)){
                    news(ShortNewsActivity.this, fullUrl);
                }
            }
        });
        // Must run after the views are found, since it writes into them.
        shortNews();

       findViewById(R.id.shorr_back).setOnClickListener(view -> {

           if(getIntent().getBooleanExtra("flag",false)){
               news(ShortNewsActivity.this, getIntent().getStringExtra("URL"));
           }
           finish();
       });


    }


    private void shortNews() {
        try {
            // Throws if Live.SHORT_NEWS is not valid JSON; the outer catch then leaves every view
            // empty.
            JSONObject jsonObject = new JSONObject(Live.SHORT_NEWS);
            this.runOnUiThread(() -> {
                try {
                    // Keys are read in order, and getString throws on a missing key. If "title" is
                    // absent, the subtitle and fullUrl are never set.
                    Glide.with(ShortNewsActivity.this).load(android.text.TextUtils.isEmpty(jsonObject.getString("img_url"))?"":jsonObject.getString("img_url")).into(imageView);
                    title.setText(android.text.TextUtils.isEmpty(jsonObject.getString("title"))?"":jsonObject.getString("title"));
                    subTitle.setText(android.text.TextUtils.isEmpty(jsonObject.getString("sub_title"))?"":jsonObject.getString("sub_title"));
                    fullUrl = android.text.TextUtils.isEmpty(jsonObject.getString("webpage_url"))?"":jsonObject.getString("webpage_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same behavior as the toolbar back button: the flag decides whether "URL" opens before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if(getIntent().getBooleanExtra("flag",false)){
            news(ShortNewsActivity.this, getIntent().getStringExtra("URL"));
        }
        finish();
    }

    private void news(Context context, String sourceUrl){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // With a null context, nothing is launched.
        if (null != context) {
            builder.setShowTitle(true);
            builder.setStartAnimations(context, R.anim.slide_up, R.anim.slide_up_hold); // Control transition animations from source activity to the Custom Tab.
            builder.setExitAnimations(context, R.anim.slide_down_hold, R.anim.slide_down);
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            try {
                // Pins the intent to Chrome. Without Chrome, the empty catch means no page opens.
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(context, Uri.parse(sourceUrl));
            } catch (ActivityNotFoundException ex) {

            }

        }
    }
    /**
     * Shows a dialog that can't be cancelled, only when the "flag" extra and
     * Live.Is_Progress_Dialogue are both true.
     */
    private void setProgressDialog() {
        if(getIntent().getBooleanExtra("flag",false)){
            if (Live.Is_Progress_Dialogue){
                progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
                progressDialog.setMessage("Please wait loading....");
                progressDialog.setTitle("");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

}
