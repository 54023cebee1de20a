/*
 * Shows a three-column grid of news sites, each with an icon, a label and a web address, and opens
 * the tapped site in a Chrome custom tab. onCreate builds the list with fill_with_data and hands
 * it to HorizontalAdapter. The adapter's click handler takes one of three paths: an update prompt
 * when Live.AppUpdate is set, an uninstall prompt when the package named by
 * Constant.DeletePackageName is present, or a connectivity check followed by news. When Chrome
 * cannot take the tab, news falls back to newsChrome, which offers Chrome's Play Store page.
 */
package com.obrevio.obrevio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class NewsPaperActivity extends Activity {

    /**
     * Created once in onCreate over the list from fill_with_data and never replaced, so the grid
     * shows exactly that list for the life of the activity.
     */
    HorizontalAdapter horizontalAdapter;
    ProgressBar progressBar;
    TextView textView;
    RecyclerView recyclerView;
    /**
     * Holds the three-column vertical GridLayoutManager built in onCreate; the field is typed as
     * the base class, so grid-specific calls need a cast.
     */
    RecyclerView.LayoutManager layoutManager;
    long time;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // The layout must be set before any findViewById below, or each lookup returns null
            // and the first call on it throws.
            setContentView(R.layout.english_news_paper);
            System.gc();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            textView = findViewById(R.id.english_title);
            textView.setText("News Paper");
            // The back control only finishes this activity, returning to whatever screen started
            // it.
            findViewById(R.id.english_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            recyclerView = findViewById(R.id.english_recycler_view);
            progressBar = findViewById(R.id.english_progress);
            // SRC_IN keeps the spinner's shape but paints it entirely in the progress color; the
            // bar is then hidden, because the list is built synchronously and nothing in this
            // activity shows the bar again.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(View.GONE);
            // One analytics event named "NewsPaper" is logged each time onCreate runs, with the
            // same fixed string in every parameter slot of the bundle.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.VALUE, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NewsPaper");
            mFirebaseAnalytics.logEvent("NewsPaper", bundle);
            // The list must exist before the adapter is built, since the adapter keeps this
            // reference and reads it by position.
            List<Data> list = fill_with_data();

            // Three columns filled row by row, top to bottom, with no reversal; the 51 entries
            // from fill_with_data make 17 full rows.
            layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is passed as the context, so the adapter lives no longer than
            // this screen.
            horizontalAdapter = new HorizontalAdapter(list, this);
            recyclerView.setAdapter(horizontalAdapter);

            Log.e("viewpager", "welcome viewpager");


    }

    /**
     * Returns a fresh list on every call, in display order. The adapter reads it by index, so an
     * entry's position here is its place in the grid and the index its tap handler uses. Each
     * entry's third argument becomes Data.stream, the address later handed to news.
     */
    public List<Data> fill_with_data() {

        List<Data> data = new ArrayList<>();

        data.add(new Data(R.drawable.google_news_malayalam, "Google News", "https://news.google.com/?edchanged=1&hl=ml&gl=IN&ceid=IN:ml"));
        data.add(new Data(R.drawable.manorama_tv, "Malayalam Manorama", "https://www.manoramaonline.com/home.html"));
        data.add(new Data(R.drawable.mathrubhumi_tv, "Mathrubhumi", "https://www.mathrubhumi.com/"));
        data.add(new Data(R.drawable.oneindia_malayalam, "One India", "https://malayalam.oneindia.com/"));
        data.add(new Data(R.drawable.sathyam_news, "SathyamOnline", "https://www.sathyamonline.com/"));
        data.add(new Data(R.drawable.mallu_webdunia, "WebDunia", "https://malayalam.webdunia.com/"));
        data.add(new Data(R.drawable.mangalam_news, "Mangalam", "https://www.mangalam.com/"));
        data.add(new Data(R.drawable.fourpm_news, "4PM News ", "https://www.4pm.co.in/"));
        data.add(new Data(R.drawable.asianet_malayalam, "Asianet News ", "https://www.asianetnews.com/"));
        data.add(new Data(R.drawable.thejas_news, "Thejas ", "https://www.thejasnews.com/"));
        data.add(new Data(R.drawable.east_coast_daily, "East Coast Daily ", "https://www.eastcoastdaily.com/"));
        data.add(new Data(R.drawable.chandrika, "Chandrika", "http://www.chandrikadaily.com/"));
        data.add(new Data(R.drawable.etv_bharath, "ETV Bharath", "https://www.etvbharat.com/malayalam/kerala"));
        data.add(new Data(R.drawable.media_one_tv, "Media One", "https://www.mediaonetv.in/"));
        data.add(new Data(R.drawable.manorama_tv, "Manoramma news", "https://www.manoramanews.com/home.html"));
        data.add(new Data(R.drawable.reporter, "Reporter", "https://www.reporter.live/news/"));
        data.add(new Data(R.drawable.mathrubhumi_tv, "Mathurubhumi", "https://tv.mathrubhumi.com/"));
        data.add(new Data(R.drawable.kairalinews, "Kairali News", "http://www.kairalinewsonline.com/"));
        data.add(new Data(R.drawable.news18_live, "News 18", "https://malayalam.news18.com/"));
        data.add(new Data(R.drawable.twentyfour_news, "News 24", "https://www.24newslive.com/"));
        data.add(new Data(R.drawable.janam_tv, "Janam Tv", "https://janamtv.com/"));
        data.add(new Data(R.drawable.zee_malayalam, "Zee News", "https://zeenews.india.com/malayalam/"));
        data.add(new Data(R.drawable.kerala_vision, "Kerala Vision", "https://www.keralavisionnews.com/"));
        data.add(new Data(R.drawable.marunadan_malayali, "Marunadan malayali", "https://www.marunadanmalayali.com/"));
        data.add(new Data(R.drawable.samayam_malayalam, "Samayam Malayalam", "https://malayalam.samayam.com/"));
        data.add(new Data(R.drawable.kvartha, "Kvartha", "http://www.kvartha.com/"));
        data.add(new Data(R.drawable.deepika, "Deepika ", "https://www.deepika.com/"));
        data.add(new Data(R.drawable.kerala_kaumudi, "Kerala Kaumudi ", "https://keralakaumudi.com/news/"));
        data.add(new Data(R.drawable.madhyamam, "Madhyamam ", "https://www.madhyamam.com/"));
        data.add(new Data(R.drawable.kasargodvartha, "Kasargodvartha ", "http://www.kasargodvartha.com/"));
        data.add(new Data(R.drawable.deshabhimani, "Deshabhimani ", "https://www.deshabhimani.com/"));
        data.add(new Data(R.drawable.bignews, "Big News ", "https://www.bignewslive.com/"));
        data.add(new Data(R.drawable.daily_indian_herald, "Daily Indian Herald ", "https://dailyindianherald.com/"));
        data.add(new Data(R.drawable.e_vartha, "E vartha ", "http://www.evartha.in/"));
        data.add(new Data(R.drawable.pravasi_express, "Pravasi Express ", "https://www.pravasiexpress.com/"));
        data.add(new Data(R.drawable.rashtra_deepika, "Rashtra Deepika ", "https://www.rashtradeepika.com"));
        data.add(new Data(R.drawable.anweshanam, "Anweshanam ", "http://anweshanam.com/"));
        data.add(new Data(R.drawable.siraj_daily, "Siraj Daily ", "http://www.sirajlive.com/"));
        data.add(new Data(R.drawable.malayalam_express, "Malayalam Express ", "https://www.malayalamexpress.in/"));
        data.add(new Data(R.drawable.keralaonlinenews, "Suprabhaatham ", "http://suprabhaatham.com/"));
        data.add(new Data(R.drawable.metro_vaartha, "Metro Vaartha ", "http://www.metrovaartha.com/"));
        data.add(new Data(R.drawable.sudinam, "Sudinam ", "http://www.sudinamonline.com/"));
        data.add(new Data(R.drawable.kerala_bhooshanam, "Kerala Bhooshanam ", "http://epaper.keralabhooshanam.com/"));
        data.add(new Data(R.drawable.puzha_news, "Puzha ", "http://www.puzha.com/"));
        data.add(new Data(R.drawable.rashtrabhoomi, "Rashtrabhoomi ", "https://www.rashtrabhoomi.com/"));
        data.add(new Data(R.drawable.aswamedham, "Aswamedham ", "http://www.aswamedham.com/"));
        data.add(new Data(R.drawable.citinews, "Citi News ", "https://citinewslive.com/"));
        data.add(new Data(R.drawable.sathyadeepam, "Sathyadeepam", "http://sathyadeepam.org/"));
        data.add(new Data(R.drawable.sayanna_kairali, "Sayanna kairali ", "http://epaper.sayannakairali.com/t/12495"));
        data.add(new Data(R.drawable.varthamanam, "Varthamanam ", "http://pknewspapers.com/india/malayalam/varthamanam.html"));
        data.add(new Data(R.drawable.eveningkerala, "Evening kerala ", "http://eveningkerala.com/"));

        return data;
    }
    /**
     * Opens stream in a custom tab whose toolbar shows the page title and uses the app's primary
     * color. Setting the package pins the intent to Chrome, so when Chrome is absent or disabled,
     * launchUrl throws ActivityNotFoundException and the install prompt appears instead of another
     * browser opening the page.
     */
    private void news(String stream) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        // The first animation is for the incoming tab and the second for this activity underneath;
        // the exit pair is the reverse, sliding the tab back down while the activity holds still.
        builder.setStartAnimations(this, R.anim.slide_up, R.anim.slide_up_hold);
        builder.setExitAnimations(this, R.anim.slide_down_hold, R.anim.slide_down);
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        try {
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse(stream));
        } catch (ActivityNotFoundException ex) {
            newsChrome();
        }
    }

    /**
     * Asks the user to install Chrome; the positive button opens Chrome's Play Store listing
     * through a plain ACTION_VIEW on an https address, and Cancel only dismisses the dialog.
     */
    private void newsChrome() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Install Chrome browser")
                .setMessage("Continue to  Read News Paper.Please Install Chrome")
                .setPositiveButton("YES! Install Chrome App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome");
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        // NO_HISTORY drops the store page from the back stack once the user leaves
                        // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task in
                        // recents each time.
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException anf) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome")));
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // The buttons are recolored only after show, because getButton returns null until the
        // dialog has been shown.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#FF4081"));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#FF4081"));
    }

    /**
     * Binds each Data to an item from vertical_menu. As a non-static inner class it reaches
     * NewsPaperActivity.this and the activity's private helpers from its click listeners.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Data> horizontalList;
        Context context;

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list appear
         * only after this adapter is notified.
         */
        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent supplies the item's layout params, while attachToRoot false leaves
            // attaching to RecyclerView, which throws if the view already has a parent.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_menu, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Every bind sets a new listener that replaces the previous one, so a recycled holder
            // never opens the address of the item it showed before.
            holder.imageView.setImageResource(horizontalList.get(position).imageId);

            holder.txtview.setText(horizontalList.get(position).txt);
            // The tap handler sits on the image view; it looks up the item by the position
            // captured at bind time.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in a fixed order: a pending update blocks everything, then a
                    // leftover old package blocks reading, and only then is the network checked.
                    // With AppUpdate false and the old package absent, a tap reaches the
                    // connectivity test.
                    if (Live.AppUpdate) {
                        AlertDialog alertDialog = new AlertDialog.Builder(NewsPaperActivity.this)
                                .setTitle("Download New App in Play Store New App Available")
                                .setMessage("New Version Available on PlayStore Please Update")

                                .setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Live.Package_URL is appended as the id query parameter
                                        // of the store address, so it must hold a bare package
                                        // name.
                                        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + Live.Package_URL);
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        try {
                                            startActivity(marketIntent);
                                        } catch (ActivityNotFoundException anf) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Live.Package_URL)));
                                        }
                                    }
                                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        alertDialog.show();
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(Color.parseColor("#FF4081"));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(Color.parseColor("#FF4081"));
                    } else {
                        // If the package named by Constant.DeletePackageName is still installed,
                        // every tap shows the uninstall prompt until it is removed.
                        if (isAppInstalled(NewsPaperActivity.this, Constant.DeletePackageName)) {
                            unInstallApp();

                        } else {

                            // Both the service and the active network can be null; the double null
                            // check turns either case into the no-connection toast.
                            ConnectivityManager cm =
                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                            NetworkInfo netInfo = null;
                            if (cm != null) {
                                netInfo = cm.getActiveNetworkInfo();
                            }
                            // isConnected is true only once a link is established, so a network
                            // that is still connecting counts as offline. In airplane mode
                            // getActiveNetworkInfo returns null and the toast appears.
                            if (netInfo != null && netInfo.isConnected()) {
                                news(horizontalList.get(position).stream);

                            } else {
                                Toast.makeText(NewsPaperActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // The item count is the list size, 51 for the list built in onCreate.
            return horizontalList.size();
        }

        /**
         * Looks up both child views once per holder, so binding only sets values and never
         * searches the view tree.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private TextView txtview;

            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);

            }
        }
    }

    /**
     * Describes one grid entry: a drawable resource id, the label shown under it, and the address
     * opened on tap. As a non-static inner class, each instance holds a reference to the activity
     * and must be created from an activity instance, as fill_with_data does.
     */
    public class Data {
        public int imageId;
        public String txt;
        public String stream;

        Data(int imageId, String txt, String stream) {
            this.imageId = imageId;
            this.txt = txt;
            this.stream = stream;

        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Flag 0 requests no extra metadata; the lookup only has to succeed, and NameNotFoundException
     * is the single outcome that means absent.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the user to remove the old package. ACTION_DELETE with a package: URI hands the choice
     * to the system uninstaller, which asks for its own confirmation, so the app never removes the
     * package by itself.
     */
    private void unInstallApp() {
        AlertDialog alertDialog = new AlertDialog.Builder(NewsPaperActivity.this)
                .setTitle("Uninstall your old App")
                .setMessage("Please uninstall your old App. Now you are using new updated version of app.")
                .setPositiveButton("YES! UnInstall Old App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:" + Constant.DeletePackageName));
                            startActivity(intent);
                        } catch (Exception e) {

                        }


                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#FF4081"));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#FF4081"));
    }

    /**
     * Reads the boolean stored under the key MalayalamReferrer in the private preferences file of
     * the same name, giving false when the key has never been written.
     */
    public boolean isValidAdMob() {

        SharedPreferences prefs = getSharedPreferences("MalayalamReferrer", Context.MODE_PRIVATE);
        if (prefs != null) {

            return prefs.getBoolean("MalayalamReferrer", false);


        }
        return false;
    }
}
