/*
 * Shows a fixed three-column grid of news channel tiles and turns a tap into one of three
 * outcomes. When Live.AppUpdate is set, the tap offers the store page for Live.Package_URL;
 * otherwise, if the package named by Constant.DeletePackageName is installed, it offers to
 * uninstall it; otherwise, with an active network, it pauses the shared audio player, records the
 * channel in Constant and opens VideoWebviewActivity on the tile's page URL. fill_with_data builds
 * the tile list once in onCreate, and the inner adapter indexes it by grid position.
 */
package com.obrevio.obrevio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Video extends AppCompatActivity {

    HorizontalAdapter horizontalAdapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_videos);

        // Only a hint to the runtime; it may or may not collect anything before layout continues.
        System.gc();
        // permitAll turns off StrictMode's penalties on this thread, so disk or network work on
        // the main thread is not flagged while this policy holds, which outlasts this activity on
        // that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Logged on every creation, including when a configuration change recreates the activity,
        // always with the same fixed item values.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(Video.this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "99");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RecentVideosHome");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RecentVideosHome");
        bundle.putString(FirebaseAnalytics.Param.VALUE, "RecentVideosHome");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "RecentVideosHome");
        mFirebaseAnalytics.logEvent("RecentVideosHome", bundle);

        findViewById(R.id.recent_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter keeps this same list and nothing changes it afterwards, so the tap handler's
        // position indexes it directly.
        List<Data> input = fill_with_data();

        recyclerView = findViewById(R.id.recent_recycler_view);
        // Three spans per row: the 20 tiles fill six full rows and a seventh holding two.
        layoutManager = new GridLayoutManager(Video.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        horizontalAdapter = new HorizontalAdapter(input, Video.this);
        recyclerView.setAdapter(horizontalAdapter);
    }

    /**
     * Reads the boolean MalayalamReferrer key from the preferences file of the same name,
     * defaulting to false when absent. That file differs from MalayalamAdmobReferrer, the one
     * StartLiveTV writes, so those flags are not read here.
     */
    public boolean isValidAdMob() {
        SharedPreferences referrerPreferences = getSharedPreferences("MalayalamReferrer", MODE_PRIVATE);
        if (referrerPreferences != null) {
            return referrerPreferences.getBoolean("MalayalamReferrer", false);
        }
        return false;
    }

    /**
     * Inner, non-static class so its click handlers can call Video's dialogs and startActivity; it
     * holds the list it is given and binds each Data entry to an inflated vertical_menu item.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Context context;
        List<Data> horizontalList;

        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with attachToRoot false lets the RecyclerView add the item itself while
            // the layout params still come from the parent.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_menu, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Every bind replaces image, label and click listener, so a recycled holder never
            // keeps the previous tile's target.
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);
            // The listener captures the bind-time position, which stays correct because the list
            // never changes after the adapter is built.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The update check comes first, so while Live.AppUpdate is true no tile opens
                    // a video or the uninstall prompt.
                    if (Live.AppUpdate) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Video.this)
                                .setTitle("Download New App in Play Store New App Available")
                                .setMessage("New Version Available on PlayStore Please Update").setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        String appPackageName = Live.Package_URL;
                                        // The market: scheme opens the store app; if no activity
                                        // handles it, ActivityNotFoundException sends the user to
                                        // the web store page instead.
                                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        // NO_HISTORY drops the store screen from the stack once
                                        // the user leaves it; NEW_DOCUMENT with MULTIPLE_TASK
                                        // opens it as its own task.
                                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        try {
                                            Video.this.startActivity(goToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            Video.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Live.Package_URL)));
                                        }
                                    }
                                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        // AlertDialog creates its buttons during show(), so getButton must come
                        // after show to return them.
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(Color.parseColor("#FF4081"));
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(Color.parseColor("#FF4081"));
                    } else {
                        // The old package check runs before playback, so while that package is
                        // installed every tile only raises the uninstall prompt.
                        if (isAppInstalled(Video.this, Constant.DeletePackageName)) {
                            unInstallApp();
                        } else {
                            // These Constant fields are set before the connectivity check, so they
                            // change even when the tap ends in the offline toast.
                            Constant.Channel_id = horizontalList.get(position).stream;
                            Log.e("youtube", String.valueOf(Constant.Channel_id));
                            Constant.position = position;
                            ConnectivityManager connMgr = (ConnectivityManager)
                                    Video.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                            // A missing connectivity service, no active network, or a network not
                            // yet connected all leave the test below false and show the toast.
                            NetworkInfo networkInfo = null;
                            if (connMgr != null) {
                                networkInfo = connMgr.getActiveNetworkInfo();
                            }

                            if (networkInfo != null && networkInfo.isConnected()) {
                                // The audio player is paused before the video page opens;
                                // VideoWebviewActivity resumes it when the user leaves.
                                AudioPlayerManager.getSharedInstance(Video.this).pausePlayer();
                                Constant.ChannelName = horizontalList.get(position).txt;
                                Intent intent = new Intent(Video.this, VideoWebviewActivity.class);
                                // VideoWebviewActivity requires this "video" extra to be non-null.
                                intent.putExtra("video", horizontalList.get(position).stream);
                                Video.this.startActivity(intent);
                            } else {
                                Toast.makeText(Video.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Twenty with the list from fill_with_data.
            return horizontalList.size();
        }

        /**
         * Looks up the image and label views once per inflated item, so later binds reuse them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtview;
            ImageView imageView;

            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);
            }
        }
    }

    /**
     * Static because it needs no Video instance; imageId is a drawable resource, txt the tile
     * label and stream the page URL opened on tap.
     */
    private static class Data {
        public int imageId;
        public String txt;
        public String stream;

        Data(int imageId, String text, String stream) {
            this.imageId = imageId;
            this.txt = text;
            this.stream = stream;
        }
    }

    /**
     * Builds the 20 tiles in display order; list index equals grid position read left to right, so
     * index 3 starts the second row.
     */
    public List<Data> fill_with_data() {

        List<Data> data = new ArrayList<>();

        data.add(new Data(R.drawable.asianet_malayalam, "Asianet ", "https://m.youtube.com/c/asianetnews/videos"));
        data.add(new Data(R.drawable.media_one_tv, "Media One","https://m.youtube.com/c/MediaoneTVLive/videos"));
        data.add(new Data(R.drawable.manorama_tv, "Manoramma news","https://m.youtube.com/c/manoramanews/videos"));
        data.add(new Data(R.drawable.reporter, "Reporter","https://m.youtube.com/c/reporterlive/videos"));
        data.add(new Data(R.drawable.kairalinews, "Kairali News","https://m.youtube.com/c/kairalinews/videos"));
        data.add(new Data(R.drawable.mathrubhumi_tv, "Mathurubhumi","https://m.youtube.com/mathrubhumitv/videos?disable_polymer=true&itct=CBQQ8JMBGAEiEwiY7ce7687xAhWa5TgGHfXfAk8%3D"));
        data.add(new Data(R.drawable.news18_live, "News 18","https://m.youtube.com/c/News18Kerala/videos"));
        data.add(new Data(R.drawable.twentyfour_news, "News 24","https://m.youtube.com/c/24OnLive/videos"));
        data.add(new Data(R.drawable.mangalam, "Mangalam TV","https://m.youtube.com/c/mangalamtv/videos"));
        data.add(new Data(R.drawable.jaihindtv, "Jaihind TV","https://m.youtube.com/c/jaihindtvofficial/videos"));
        data.add(new Data(R.drawable.janam_tv, "Janam Tv","https://m.youtube.com/c/JanamTVmedia/videos"));
        data.add(new Data(R.drawable.real_news, "Real News","https://www.youtube.com/@RealNewsKeralaOfficial/videos"));
        data.add(new Data(R.drawable.zee_malayalam, "Zee News","https://www.youtube.com/@ZeeObreVio/videos"));
        data.add(new Data(R.drawable.news_malayalam, "News 24X7","https://www.youtube.com/@newsmalayalamtv/videos"));
        data.add(new Data(R.drawable.kerala_vision, "Kerala Vision","https://www.youtube.com/@keralavisionnews24x7/videos"));
        data.add(new Data(R.drawable.vismaya_news, "Vismaya News","https://www.youtube.com/@vismayanewsonline/videos"));
        data.add(new Data(R.drawable.power_vision, "PowerVision","https://www.youtube.com/@powervisiontv/videos"));
        data.add(new Data(R.drawable.shekinah, "Shekinah","https://www.youtube.com/@globalshekinah/videos"));
        data.add(new Data(R.drawable.sholom, "Sholom","https://www.youtube.com/@shalomtelevision2/videos"));
        data.add(new Data(R.drawable.divine, "Divine","https://www.youtube.com/@DivineMercyDailyNews/videos"));

        return data;
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not found, so an absent
     * package yields false and never reaches the caller as an exception.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a two-button prompt: the positive button asks the system to uninstall
     * Constant.DeletePackageName, and the negative one only dismisses.
     */
    private void unInstallApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Uninstall your old App")
                .setMessage("Please uninstall your old App. Now you are using new updated version of app.").setPositiveButton("YES! UnInstall Old App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // ACTION_DELETE with a package: URI opens the system uninstall
                            // confirmation for that package; any exception, such as no handler, is
                            // dropped and nothing happens.
                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:" + Constant.DeletePackageName));
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // As above, the buttons exist only after show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#FF4081"));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#FF4081"));
    }
}
