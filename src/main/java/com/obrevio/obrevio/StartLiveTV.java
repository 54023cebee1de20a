/*
 * Serves as the start screen: it asks for notification permission where the platform requires it,
 * wires three buttons to other screens, and keeps install-source flags in the
 * MalayalamAdmobReferrer preferences file. When the MalayalamAdmobReferrerClient flag is unset, as
 * it is after a fresh install, onCreate opens an InstallReferrerClient connection, and
 * onInstallReferrerSetupFinished later writes the flags from the result. Every outcome handled
 * there sets that flag to true, which stops later launches from querying again. On those later
 * launches onCreate instead compares the stored version name with the running one and resets the
 * flags after an upgrade.
 */
package com.obrevio.obrevio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.obrevio.obrevio.FmRadio.FmHomeActivity;

public class StartLiveTV extends Activity implements InstallReferrerStateListener {

    /**
     * Request code handed to requestPermissions; the platform passes it back in the permission
     * result callback so this request's result can be told apart from others.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 1;
    /**
     * Created only when onCreate decides to query; the setup callback reads the referrer through
     * it and ends the connection in each branch it handles.
     */
    private InstallReferrerClient referrerClient;
    /**
     * Version name of the installed package; onCreate copies it into Constant.Current_Version,
     * which the version comparison and every flag write below read.
     */
    private String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_live_tv);
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older releases
        // allow notifications without a request, so the check is skipped there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                // The request is asynchronous: onCreate carries on without waiting for the user's
                // answer.
                ActivityCompat.requestPermissions(this, permissions, NOTIFICATION_PERMISSION_CODE);
            }
        }

        // isFreshInstall returns true only when the first install time equals the last update
        // time. So this block runs when those times differ or the package lookup fails. It sets
        // MalayalamAdmobReferrerClient, which keeps the referrer query below from running.
        if (!isFreshInstall(StartLiveTV.this)) {
            SharedPreferences.Editor editor = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE).edit();
            editor.putBoolean("MalayalamAdmobReferrer", false);
            editor.putBoolean("MalayalamAdmobReferrerClient", true);
            editor.putBoolean("MalayalamAdmobUpdateApp", false);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the Client flag check below already sees true.
            editor.apply();
        }

        try {
            // If the lookup fails, Constant.Current_Version keeps whatever value it held before,
            // which may be empty; the isEmpty check below guards that case.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Constant.Current_Version = currentVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences preferences = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE);

        // Defaults to false, so with an empty preferences file the referrer query runs; once any
        // setup result has been handled the flag is true and this branch is skipped.
        if (!preferences.getBoolean("MalayalamAdmobReferrerClient", false)) {
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(this);
        } else {
            if (!TextUtils.isEmpty(Constant.Current_Version)) {
                // Only the referrer callback and the upgrade branch below store a version, so a
                // launch that reaches here before either has run does no comparison.
                if (!TextUtils.isEmpty(preferences.getString("MalayalamAdmobCurrentVersion", ""))) {
                    // The version names are compared part by part as whole numbers, a missing part
                    // counting as 0. Example: stored "2.9" and current "2.10" give 9 < 10, so the
                    // flags are reset.
                    String[] stored = preferences.getString("MalayalamAdmobCurrentVersion", "").split("\\.");
                    String[] current = Constant.Current_Version.split("\\.");
                    int compare = 0;
                    // The loop stops at the first unequal part. Example: stored "1.2" and current
                    // "1.2.1" compare 1 to 1, then 2 to 2, then the missing third part as 0
                    // against 1, giving -1. Every part must be a plain integer, since parseInt
                    // throws NumberFormatException on anything else.
                    for (int i = 0; compare == 0 && i < Math.max(stored.length, current.length); i++) {
                        compare = Integer.compare(i < stored.length ? Integer.parseInt(stored[i]) : 0, i < current.length ? Integer.parseInt(current[i]) : 0);
                    }
                    // Only an older stored version resets the flags; an equal or newer one leaves
                    // the file untouched, including the stored version.
                    if (compare < 0) {
                        SharedPreferences.Editor editor = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE).edit();
                        editor.putBoolean("MalayalamAdmobReferrer", false);
                        editor.putBoolean("MalayalamAdmobReferrerClient", true);
                        editor.putBoolean("MalayalamAdmobUpdateApp", false);
                        editor.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                        editor.apply();
                    }
                }
            }
        }

        // Each button starts its screen without finishing this one, so back returns here.
        findViewById(R.id.live_tv).setOnClickListener(view -> {
            startActivity(new Intent(StartLiveTV.this,MainActivity.class));
        });

        findViewById(R.id.news_paper).setOnClickListener(view -> {
            startActivity(new Intent(StartLiveTV.this,NewsPaperActivity.class));
        });

        findViewById(R.id.live_news).setOnClickListener(view -> {
            startActivity(new Intent(StartLiveTV.this, FmHomeActivity.class));
        });
    }

    /**
     * Called by the referrer client once startConnection completes. Every handled case sets
     * MalayalamAdmobReferrerClient to true and stores the current version, so the query does not
     * run again while those values stay; a response code matching no case writes nothing.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                // handled the same way as an unavailable service
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                SharedPreferences.Editor editor_not_ok = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE).edit();
                editor_not_ok.putBoolean("MalayalamAdmobReferrer", false);
                editor_not_ok.putBoolean("MalayalamAdmobReferrerClient", true);
                editor_not_ok.putBoolean("MalayalamAdmobUpdateApp", false);
                editor_not_ok.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                editor_not_ok.apply();
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                SharedPreferences.Editor editor_not_ok_2 = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE).edit();
                editor_not_ok_2.putBoolean("MalayalamAdmobReferrer", false);
                editor_not_ok_2.putBoolean("MalayalamAdmobReferrerClient", true);
                editor_not_ok_2.putBoolean("MalayalamAdmobUpdateApp", false);
                editor_not_ok_2.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                editor_not_ok_2.apply();
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                SharedPreferences.Editor editor_not_ok_3 = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE).edit();
                editor_not_ok_3.putBoolean("MalayalamAdmobReferrer", false);
                editor_not_ok_3.putBoolean("MalayalamAdmobReferrerClient", true);
                editor_not_ok_3.putBoolean("MalayalamAdmobUpdateApp", false);
                editor_not_ok_3.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                editor_not_ok_3.apply();
                referrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    // getInstallReferrer is a remote call into the store service and throws
                    // RemoteException if that service fails, which the catch below handles.
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    String referrerUrl = response.getInstallReferrer();

                    SharedPreferences preferences = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE);
                    if (!TextUtils.isEmpty(referrerUrl)) {
                        // MalayalamAdmobReferrer becomes true only here: a non-empty referrer
                        // equal to Constant.Organic, ignoring case, with MalayalamAdmobUpdateApp
                        // still false. Any other referrer, or an empty one, stores false.
                        if (referrerUrl.equalsIgnoreCase(Constant.Organic)) {
                             if (!preferences.getBoolean("MalayalamAdmobUpdateApp", false)) {
                                // This branch leaves MalayalamAdmobUpdateApp as it was, unlike
                                // every other write in this method.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("MalayalamAdmobReferrer", true);
                                editor.putBoolean("MalayalamAdmobReferrerClient", true);
                                editor.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                                editor.apply();
                                referrerClient.endConnection();
                            } else {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("MalayalamAdmobReferrer", false);
                                editor.putBoolean("MalayalamAdmobReferrerClient", true);
                                editor.putBoolean("MalayalamAdmobUpdateApp", false);
                                editor.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                                editor.apply();
                                referrerClient.endConnection();
                            }
                        } else {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("MalayalamAdmobReferrer", false);
                            editor.putBoolean("MalayalamAdmobReferrerClient", true);
                            editor.putBoolean("MalayalamAdmobUpdateApp", false);
                            editor.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                            editor.apply();
                            referrerClient.endConnection();
                        }
                    } else {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("MalayalamAdmobReferrer", false);
                        editor.putBoolean("MalayalamAdmobReferrerClient", true);
                        editor.putBoolean("MalayalamAdmobUpdateApp", false);
                        editor.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                        editor.apply();
                        referrerClient.endConnection();
                    }
                } catch (RemoteException e) {
                    // A failed read is treated like a failed connection: the flags are reset and
                    // the query is not retried.
                    Log.e("fail","failed");
                    SharedPreferences.Editor editor = getSharedPreferences("MalayalamAdmobReferrer", MODE_PRIVATE).edit();
                    editor.putBoolean("MalayalamAdmobReferrer", false);
                    editor.putBoolean("MalayalamAdmobReferrerClient", true);
                    editor.putBoolean("MalayalamAdmobUpdateApp", false);
                    editor.putString("MalayalamAdmobCurrentVersion", Constant.Current_Version);
                    editor.apply();
                    referrerClient.endConnection();
                }
                break;
        }
    }

    /**
     * Nothing reconnects here. If the connection drops before any setup result is written, the
     * Client flag stays false and the next onCreate starts a new query.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    private boolean isFreshInstall(Context context) {
        boolean flag = false;
        try {
            // The platform keeps lastUpdateTime equal to firstInstallTime until the package is
            // updated, so an updated install reads as not fresh.
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime == context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime) {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

}
