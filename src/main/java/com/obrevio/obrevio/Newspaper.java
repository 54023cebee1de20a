/*
 * Shows a three-column grid of news sources, each a logo, a label and a web address, built once
 * per view by fill_with_data and handed to the inner HorizontalAdapter. Tapping a logo runs checks
 * in a fixed order. If Live.AppUpdate is set, an update prompt is shown. Otherwise, if the package
 * in Constant.DeletePackageName is installed, an uninstall prompt is shown. Otherwise, with an
 * active connection, the address opens in a Custom Tab, and a browser-install prompt follows if
 * that launch fails. Each step that needs a host activity checks getActivity() first, so a tap
 * after the fragment detaches does nothing.
 */
package com.obrevio.obrevio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Newspaper extends Fragment {
    long time;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    HorizontalAdapter horizontalAdapter;
    ProgressBar progressBar;
    /**
     * Each call rebuilds the list and the adapter, so a recreated view shares no binding state
     * with an earlier one.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.live, container, false);
        System.gc();
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progress_fm);
        // SRC_IN keeps the spinner's shape but paints it entirely in R.color.progress.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN
        );
        progressBar.setVisibility(View.GONE);
        // Analytics needs a context, so when the fragment has no activity yet the event is skipped
        // instead of failing.
        if (getActivity()!=null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.VALUE, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NewsPaper");
            mFirebaseAnalytics.logEvent("NewsPaper", bundle);
        }
        // The list is complete before the adapter exists, so the adapter receives all entries at
        // once.
        List<Data> data=fill_with_data();
        // Three items per row, scrolling vertically, not reversed. With the 50 entries from
        // fill_with_data that gives 16 full rows plus a 17th row holding two items.
        layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        horizontalAdapter=new HorizontalAdapter(data, getActivity());
        recyclerView.setAdapter(horizontalAdapter);
        Log.e("viewpager", "welcome viewpager");
        return rootView;
    }

    /**
     * Returns a new list on each call, in display order: list index equals grid position, and the
     * third argument is the address opened on tap. Some logos serve two entries, and several
     * labels end in a space that is displayed as is.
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
        data.add(new Data(R.drawable.zee_malayalam, "Zee News",
                "https://zeenews.india.com/malayalam/"));
        data.add(new Data(R.drawable.kerala_vision, "Kerala Vision",
                "https://www.keralavisionnews.com/"));
        data.add(new Data(R.drawable.marunadan_malayali, "Marunadan malayali",
                "https://www.marunadanmalayali.com/"));
        data.add(new Data(R.drawable.samayam_malayalam, "Samayam Malayalam",
                "https://malayalam.samayam.com/"));
        data.add(new Data(R.drawable.kvartha, "Kvartha",
                "http://www.kvartha.com/"));
        data.add(new Data(R.drawable.deepika, "Deepika ",
                "https://www.deepika.com/"));
        data.add(new Data(R.drawable.kerala_kaumudi, "Kerala Kaumudi ",
                "https://keralakaumudi.com/news/"));
        data.add(new Data(R.drawable.madhyamam, "Madhyamam ",
                "https://www.madhyamam.com/"));
        data.add(new Data(R.drawable.kasargodvartha, "Kasargodvartha ",
                "http://www.kasargodvartha.com/"));
        data.add(new Data(R.drawable.deshabhimani, "Deshabhimani ",
                "https://www.deshabhimani.com/"));
        data.add(new Data(R.drawable.bignews, "Big News ",
                "https://www.bignewslive.com/"));
        data.add(new Data(R.drawable.daily_indian_herald, "Daily Indian Herald ",
                "https://dailyindianherald.com/"));
        data.add(new Data(R.drawable.e_vartha, "E vartha ",
                "http://www.evartha.in/"));
        data.add(new Data(R.drawable.pravasi_express, "Pravasi Express ",
                "https://www.pravasiexpress.com/"));
        data.add(new Data(R.drawable.rashtra_deepika, "Rashtra Deepika ",
                "https://www.rashtradeepika.com"));
        data.add(new Data(R.drawable.anweshanam, "Anweshanam ",
                "http://anweshanam.com/"));
        data.add(new Data(R.drawable.siraj_daily, "Siraj Daily ",
                "http://www.sirajlive.com/"));
        data.add(new Data(R.drawable.malayalam_express, "Malayalam Express ",
                "https://www.malayalamexpress.in/"));
        data.add(new Data(R.drawable.keralaonlinenews, "Suprabhaatham ",
                "http://suprabhaatham.com/"));
        data.add(new Data(R.drawable.metro_vaartha, "Metro Vaartha ",
                "http://www.metrovaartha.com/"));
        data.add(new Data(R.drawable.sudinam, "Sudinam ",
                "http://www.sudinamonline.com/"));
        data.add(new Data(R.drawable.kerala_bhooshanam, "Kerala Bhooshanam ",
                "http://epaper.keralabhooshanam.com/"));
        data.add(new Data(R.drawable.puzha_news, "Puzha ",
                "http://www.puzha.com/"));
        data.add(new Data(R.drawable.rashtrabhoomi, "Rashtrabhoomi ",
                "https://www.rashtrabhoomi.com/"));
        data.add(new Data(R.drawable.aswamedham, "Aswamedham ",
                "http://www.aswamedham.com/"));
        data.add(new Data(R.drawable.citinews, "Citi News ",
                "https://citinewslive.com/"));
        data.add(new Data(R.drawable.sathyadeepam, "Sathyadeepam",
                "http://sathyadeepam.org/"));
        data.add(new Data(R.drawable.sayanna_kairali, "Sayanna kairali ",
                "http://epaper.sayannakairali.com/t/12495"));
        data.add(new Data(R.drawable.varthamanam, "Varthamanam ",
                "http://pknewspapers.com/india/malayalam/varthamanam.html"));
        data.add(new Data(R.drawable.eveningkerala, "Evening kerala ",
                "http://eveningkerala.com/"));
        return data;
    }
    /**
     * Binds each Data entry to a grid cell and attaches the tap handling. It is an inner class
     * because the click logic calls the fragment's getActivity(), startActivity and dialog
     * helpers. It stores the list it is given rather than a copy, so later changes to that list
     * need a RecyclerView notify call before they show.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder>{
        List<Data> horizontalList;
        Context context;
        HorizontalAdapter(List<Data> horizontalList, Context context){
            this.horizontalList=horizontalList;
            this.context=context;
        }
        /**
         * Caches the logo and label views of one vertical_menu cell, so rebinding a recycled cell
         * skips the findViewById lookups.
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
        /**
         * The parent is passed so the cell's layout params resolve against it, while attachToRoot
         * false leaves attaching to RecyclerView.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(itemView);
        }
        /**
         * A new click listener is set on every bind because recycled holders would otherwise keep
         * the listener of the position they last showed.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The listener captures pst, a final copy of position, so a tap opens the entry this
            // holder was bound to. For example, a holder bound at 2 opens the third entry's
            // address.
            final int pst = position;
            // position indexes horizontalList directly, so list order is grid order.
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);
            // Only the logo reacts to taps; the label has no listener.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (getActivity() != null) {
                        // The update prompt has priority: while Live.AppUpdate is true no page
                        // opens and the uninstall check is never reached.
                        if (Live.AppUpdate) {
                                AlertDialog dialog22 = new AlertDialog.Builder(getActivity())
                                        .setTitle("Download New App in Play Store New App Available")
                                        .setMessage("New Version Available on PlayStore Please Update")
                                        .setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The store address is the details query with
                                                // Live.Package_URL appended as the id.
                                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Live.Package_URL);
                                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                // NO_HISTORY keeps the store page out of the back
                                                // stack, and NEW_DOCUMENT with MULTIPLE_TASK opens
                                                // it as its own task in recents.
                                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                try {
                                                    startActivity(goToMarket);
                                                } catch (ActivityNotFoundException e) {
                                                    // If nothing handles the flagged intent, the same
                                                    // address is started once more without the flags.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Live.Package_URL)));
                                                }
                                            }
                                        })
                                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Cancel only closes the dialog; the tapped page is
                                                // not opened afterwards.
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                dialog22.show();
                                // The buttons exist only after show(), so their text color is set
                                // after it; getButton returns null before that.
                                dialog22.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
                                dialog22.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
                            }
                        else {
                            // Defaults to false, so with no activity the uninstall prompt is
                            // skipped.
                            boolean UninstallApp = false;
                            if (getActivity() != null) {
                                UninstallApp = isAppInstalled(getActivity(), Constant.DeletePackageName);
                            }
                            if (UninstallApp) {
                                unInstallApp();
                            } else if (getActivity() != null) {
                                // Either lookup may give null, and a null service or null network
                                // info both lead to the no-connection toast.
                                ConnectivityManager connectivityManager = null;
                                NetworkInfo activeNetwork = null;
                                if (getActivity() != null) {
                                    connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                                }
                                if (connectivityManager != null) {
                                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                                }
                                // isConnected is false while a network is still connecting, so
                                // that state is also treated as offline.
                                if (activeNetwork != null && activeNetwork.isConnected()) {
                                    // The banner in MainActivity is a static reference that may
                                    // not be set yet, hence the null check before hiding it.
                                    if (MainActivity.mAdView != null) {
                                        MainActivity.mAdView.setVisibility(View.GONE);
                                    }
                                    // Reads the entry through pst, the position captured at bind
                                    // time.
                                    news(horizontalList.get(pst).stream);
                                } else {
                                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // Equals the size of the list given to the constructor; 50 for the list built by
            // fill_with_data.
            return horizontalList.size();
        }
    }
    /**
     * Opens link in a Custom Tab with the page title shown, slide-up and slide-down animations and
     * the app's primary color on the toolbar. The intent is pinned to one browser package, so
     * launching throws ActivityNotFoundException when that package is absent, and newsChrome then
     * offers to install it.
     */
    private void news(String link){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            if (getActivity()!=null) {
                builder.setShowTitle(true);
                // Each animation pair moves the incoming or outgoing screen while the other holds
                // still.
                builder.setStartAnimations(getActivity(), R.anim.slide_up, R.anim.slide_up_hold);
                builder.setExitAnimations(getActivity(), R.anim.slide_down_hold, R.anim.slide_down);
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                try {
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(link));
                } catch (ActivityNotFoundException ex) {
                    newsChrome();
                }
            }
    }
    /**
     * Offers to install the browser that news needs. Yes opens its store page with the same flags
     * and flagless retry as the update prompt; Cancel only closes the dialog.
     */
    private void newsChrome(){
        if (getActivity()!=null) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Install Chrome browser")
                    .setMessage("Continue to  Read News Paper.Please Install Chrome")
                    .setPositiveButton("YES! Install Chrome App", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome")));
                            }
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * One grid entry: txt is the label, imageId a drawable resource id, and stream the address
     * opened on tap. It is a non-static inner class, so each instance keeps a reference to its
     * Newspaper fragment.
     */
    public class Data {
        public String txt;
        public int imageId;
        public String stream;
        Data(int imageId, String txt, String stream) {
            this.imageId = imageId;
            this.txt = txt;
            this.stream = stream;
        }
    }
    /**
     * Asks PackageManager for the package's ApplicationInfo; a NameNotFoundException means the
     * package is reported as absent. Being static, it works with any context it is given.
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
     * Asks the user to remove the package named by Constant.DeletePackageName. Yes starts
     * ACTION_DELETE, which opens the system uninstall screen; any exception from starting it is
     * ignored, so the dialog closes with no message. Cancel only closes the dialog.
     */
    private void unInstallApp(){
        if (getActivity()!=null) {
                AlertDialog dialog4 = new AlertDialog.Builder(getActivity())
                        .setTitle("Uninstall your old App")
                        .setMessage("Please uninstall your old App. Now you are using new updated version of app.")
                        .setPositiveButton("YES! UnInstall Old App", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DELETE);
                                    // ACTION_DELETE identifies its target by a package: scheme URI
                                    // holding the package name.
                                    intent.setData(Uri.parse("package:" + Constant.DeletePackageName));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog4.show();
                // Colored after show(), as in the other dialogs, because the buttons exist only
                // once the dialog is shown.
                dialog4.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
                dialog4.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        }
    }
}
