/*
 * Plays internet radio streams through the shared AudioPlayerManager and shows an ongoing custom
 * notification with back, next, play, pause and close buttons. onCreate stops any earlier
 * playback, puts the service in the foreground with a blank notification on Android 8.0+,
 * registers a call-state listener and reads the saved "position". Each onStartCommand parses the
 * station list from the "Array" preferences. The first command starts the stream and posts the
 * player notification. Every command is then routed through clickAction. Each notification button
 * sends an intent back to this same service, so a tap arrives as a new start command. The fields
 * stationIndex, total, title and paused carry the player state between these calls. The service
 * also updates static views of FMCircleActivity, MainActivity and FmHomeActivity.
 */
package com.obrevio.obrevio.FmRadio;

import static android.app.PendingIntent.FLAG_IMMUTABLE;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.obrevio.obrevio.AudioPlayerManager;
import com.obrevio.obrevio.Constant;
import com.obrevio.obrevio.FmEntity;
import com.obrevio.obrevio.MainActivity;
import com.obrevio.obrevio.R;
import com.obrevio.obrevio.SleepingTimer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ExoPlayerService extends Service {
    /**
     * Station name that tempNotification shows; callers set it before rebuilding, so the text
     * matches the new station.
     */
    private String title;
    /**
     * Set by the pause action and read by both notification builders to show play while paused and
     * pause otherwise.
     */
    private boolean paused = false;
    private final IBinder iBinder = new LocalBinder();
    /**
     * Replaced with a fresh RemoteViews on every rebuild, so button bindings are set again each
     * time.
     */
    RemoteViews expandedView;
    /**
     * Shared by the foreground notification and every rebuild, so each notify replaces the same
     * entry.
     */
    private static final int NOTIFICATION_ID = 101;
    /**
     * Current position in the station list, starting from the saved "position" preference; back
     * and next wrap it around the list ends.
     */
    private int stationIndex = 0;
    /**
     * Station list size from the last start command, or 0 when the JSON is absent or has no
     * details.
     */
    private int total = 0;
    /**
     * Set on the first command that plays, so later commands such as notification taps skip to
     * action handling instead of restarting the stream.
     */
    private boolean streamStarted = false;
    Context context;
    /** Registered in onCreate, unregistered in onDestroy. */
    private PhoneStateListener phoneStateListener;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Stops any stream the shared player is still running before this service takes over.
        AudioPlayerManager.getSharedInstance(context).stopPlayer();
        System.gc();
        // getbitmap makes network calls, bounded by its timeouts, on the calling thread. permitAll
        // keeps StrictMode from throwing for network use on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // check if the build version is 8.0 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(
                    channelId, "player music temp", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // Sound is the bundled raw resource with notification usage; a channel's sound cannot
            // change once the channel exists, so this first creation decides it.
            channel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.audio), attributes);
            channel.setVibrationPattern(null); // to disable vibration
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            // A blank notification satisfies startForeground; the player layout later replaces it
            // under the same id.
            Notification notification =
                    new NotificationCompat.Builder(this, channelId).build();
            // Start foreground service.
            startForeground(NOTIFICATION_ID, notification);
        }
        // Registers for call-state changes so phone calls pause and resume the stream.
        callStateListener();

        // The "Array" preferences hold the station JSON, the stream URL, the "audio" flag and the
        // saved position; the reference is kept in a static field shared with other classes.
        Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
        stationIndex = Constant.notification_pref.getInt("position", 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }


    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // A null intent arrives when the system restarts the service after killing it; nothing is
        // done then.
        if (intent != null) {
            Constant.notification_pref = getSharedPreferences("Array", MODE_PRIVATE);
            if (Constant.notification_pref != null) {
                Gson gson = new Gson();
                String json = Constant.notification_pref.getString("arrayList", "");
                // Gson returns null for an empty "arrayList" value, which leaves total at 0 and
                // skips playback.
                FmEntity fmEntity = gson.fromJson(json, FmEntity.class);
                total = fmEntity != null && fmEntity.getDetails() != null ? fmEntity.getDetails().size() : 0;
                if (Constant.notification_pref != null && fmEntity != null && fmEntity.getDetails() != null) {
                    // When "audio" is true the radio is torn down instead, which also stops this
                    // service.
                    boolean audioClick = Constant.notification_pref.getBoolean("audio", false);
                    if (!audioClick) {
                        // stationIndex must be below the list size here, since it comes straight
                        // from the saved position.
                        title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                        if (!streamStarted) {
                            streamStarted = true;
                            String streamCheck = Constant.notification_pref.getString("stream", "");
                            // The stream comes from the "stream" preference, not from the station
                            // entry at stationIndex.
                            exoPlayer(streamCheck);
                            // From the FM screen, the station whose title equals the "title" extra
                            // becomes current. With no match, stationIndex is unchanged and no
                            // notification is posted. With repeated titles, each match posts and
                            // the last one wins.
                            if (intent.getBooleanExtra("fmActivity", false)) {
                                for (int i = 0; i < fmEntity.getDetails().size(); i++) {
                                    String title = intent.getStringExtra("title");
                                    if (title != null && title.equals(fmEntity.getDetails().get(i).getRadioTitle())) {
                                        stationIndex = i;
                                        notification(fmEntity.getDetails().get(i).getRadioImg(), fmEntity.getDetails().get(i).getRadioTitle());
                                    }
                                }
                            } else {
                                notification(fmEntity.getDetails().get(stationIndex).getRadioImg(), fmEntity.getDetails().get(stationIndex).getRadioTitle());
                            }
                        }

                    } else {
                        removeNotification();
                    }
                }
                // Runs for every command, so notification taps reach the action switch even after
                // the stream has started.
                clickAction(intent, fmEntity);
            }
        }

        // The default return asks the system to restart the service after it is killed, which is
        // why the null-intent check exists.
        return super.onStartCommand(intent, flag, startId);
    }

    /**
     * Builds and posts the player notification. The title parameter shadows the field, so the
     * shown text is the argument.
     */
    private void notification(String imgUrl, String title) {
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        expandedView = new RemoteViews(context.getPackageName(),
                R.layout.fm_notification_layout);
        builder.setCustomContentView(expandedView);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setOngoing(true);

        // Each button targets this service with its own action. Distinct actions keep the
        // PendingIntents separate even though all use request code 0, and a tap returns as
        // onStartCommand, then clickAction.
        Intent backward = new Intent(this, ExoPlayerService.class);
        backward.setAction("back");

        Intent next = new Intent(this, ExoPlayerService.class);
        next.setAction("next");

        Intent play = new Intent(this, ExoPlayerService.class);
        play.setAction("play");

        Intent pause = new Intent(this, ExoPlayerService.class);
        pause.setAction("pause");

        Intent close = new Intent(this, ExoPlayerService.class);
        close.setAction("close_icon");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuses the channel id from onCreate, so this renames that channel instead of adding
            // a second one.
            NotificationChannel channel = new NotificationChannel(channelId, "player music play", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(null); // to disable vibration

            NotificationManager notificationManager2 =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager2 != null) {
                notificationManager2.createNotificationChannel(channel);
            }
        }

        expandedView.setOnClickPendingIntent(R.id.backword,
                PendingIntent.getService(this, 0, backward, FLAG_IMMUTABLE));

        expandedView.setTextViewText(R.id.title, title);
        // The logo is fetched only on a connected network. A bad URL, no network or a failed
        // download leaves the layout's default image.
        Bitmap bitmap = null;
        if (imgUrl != null) {
            URL thumbnail;
            try {
                thumbnail = new URL(imgUrl);
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = null;
                if (connectivityManager != null) {
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                }
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    bitmap = getbitmap(thumbnail);
                }

            } catch (MalformedURLException | OutOfMemoryError | IllegalArgumentException | ArithmeticException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            expandedView.setImageViewBitmap(R.id.logo_image, bitmap);
        }

        expandedView.setOnClickPendingIntent(R.id.play,
                PendingIntent.getService(this, 0, play, FLAG_IMMUTABLE));
        expandedView.setOnClickPendingIntent(R.id.pause,
                PendingIntent.getService(this, 0, pause, FLAG_IMMUTABLE));
        expandedView.setOnClickPendingIntent(R.id.close,
                PendingIntent.getService(this, 0, close, FLAG_IMMUTABLE));

        // Exactly one of play and pause shows: play while paused, pause while playing.
        expandedView.setViewVisibility(R.id.play, paused ? View.VISIBLE : View.GONE);
        expandedView.setViewVisibility(R.id.pause, paused ? View.GONE : View.VISIBLE);

        expandedView.setOnClickPendingIntent(R.id.next,
                PendingIntent.getService(this, 0, next, FLAG_IMMUTABLE));

        // Without notification permission the method returns before posting; playback is not
        // affected.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Handles notification actions, keeping the service fields, the shared player, the
     * notification and any live FMCircleActivity views in step.
     */
    private void clickAction(Intent intent, FmEntity fmEntity) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "back": {
                    // FMCircleActivity's static views are null when that screen is not open, hence
                    // the checks.
                    if (FMCircleActivity.play != null && FMCircleActivity.pause != null) {
                        FMCircleActivity.play.setVisibility(View.GONE);
                        FMCircleActivity.pause.setVisibility(View.VISIBLE);
                    }
                    paused = false;
                    // When stationIndex equals total it resets to 0 and only stops the player,
                    // with no new stream or notification.
                    if (stationIndex == total) {
                        stationIndex = 0;
                        title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                        if (FMCircleActivity.recyclerView != null) {
                            FMCircleActivity.recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                        }
                        AudioPlayerManager.getSharedInstance(context).stopPlayer();
                    } else {
                        // Steps back one station, wrapping from first to last: with total 5, index
                        // 0 becomes 4 and index 3 becomes 2.
                        stationIndex = (stationIndex == 0 ? total : stationIndex) - 1;
                        title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                        if (FMCircleActivity.recyclerView != null && FMCircleActivity.recyclerView.getLayoutManager() != null) {
                            FMCircleActivity.recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                        }
                        AudioPlayerManager.getSharedInstance(context).stopPlayer();
                        if (FMCircleActivity.fm_Name != null) {
                            FMCircleActivity.fm_Name.setText(fmEntity.getDetails().get(stationIndex).getRadioTitle());
                        }
                        tempNotification(fmEntity.getDetails().get(stationIndex).getRadioImg());
                        exoPlayer(fmEntity.getDetails().get(stationIndex).getRadioUrl());
                    }
                    break;
                }
                case "next":
                    paused = false;
                    // The old stream is stopped before the next station is chosen, so it ends
                    // before the new one starts.
                    AudioPlayerManager.getSharedInstance(context).stopPlayer();
                    if (FMCircleActivity.play != null && FMCircleActivity.pause != null) {
                        FMCircleActivity.play.setVisibility(View.GONE);
                        FMCircleActivity.pause.setVisibility(View.VISIBLE);
                    }
                    // Next from the last station wraps to index 0.
                    if (stationIndex == total - 1) {
                        stationIndex = 0;
                        title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                        if (FMCircleActivity.recyclerView != null && FMCircleActivity.recyclerView.getLayoutManager() != null) {
                            FMCircleActivity.recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                        }
                        tempNotification(fmEntity.getDetails().get(stationIndex).getRadioImg());
                        if (FMCircleActivity.fm_Name != null) {
                            FMCircleActivity.fm_Name.setText(fmEntity.getDetails().get(stationIndex).getRadioTitle());
                        }
                        exoPlayer(fmEntity.getDetails().get(stationIndex).getRadioUrl());

                    } else {
                        // Example: with total 5, index 2 becomes 3 and that station's URL is
                        // played.
                        stationIndex = stationIndex + 1;
                        // If the step reaches total, the index resets to 0 and nothing is played
                        // or shown.
                        if (stationIndex == total) {
                            stationIndex = 0;
                            break;
                        }
                        title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                        if (FMCircleActivity.recyclerView != null) {
                            if (FMCircleActivity.recyclerView.getLayoutManager() != null) {
                                FMCircleActivity.recyclerView.getLayoutManager().scrollToPosition(stationIndex);
                            }
                        }
                        exoPlayer(fmEntity.getDetails().get(stationIndex).getRadioUrl());
                        tempNotification(fmEntity.getDetails().get(stationIndex).getRadioImg());
                        if (FMCircleActivity.fm_Name != null) {
                            FMCircleActivity.fm_Name.setText(fmEntity.getDetails().get(stationIndex).getRadioTitle());
                        }
                    }
                    break;
                case "play":
                    if (FMCircleActivity.play != null && FMCircleActivity.pause != null) {
                        FMCircleActivity.play.setVisibility(View.GONE);
                        FMCircleActivity.pause.setVisibility(View.VISIBLE);
                    }
                    // paused is set before tempNotification so the rebuilt layout shows the
                    // matching button.
                    paused = false;
                    title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                    tempNotification(fmEntity.getDetails().get(stationIndex).getRadioImg());
                    // Resumes the shared player's current stream rather than reloading the station
                    // URL.
                    AudioPlayerManager.getSharedInstance(context).resumePlayer();
                    break;
                case "pause":
                    if (FMCircleActivity.pause != null && FMCircleActivity.play != null) {
                        FMCircleActivity.pause.setVisibility(View.GONE);
                        FMCircleActivity.play.setVisibility(View.VISIBLE);
                    }
                    paused = true;
                    title = fmEntity.getDetails().get(stationIndex).getRadioTitle();
                    tempNotification(fmEntity.getDetails().get(stationIndex).getRadioImg());
                    AudioPlayerManager.getSharedInstance(context).pausePlayer();
                    break;
                case "close_icon":
                    // Close stops playback, then removeNotification stops the service.
                    AudioPlayerManager.getSharedInstance(context).stopPlayer();
                    removeNotification();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing LISTEN_NONE unregisters the call listener set up in onCreate.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Returned from onBind so clients in the same process can call the service directly.
     */
    public class LocalBinder extends Binder {
        public ExoPlayerService getService() {

            return ExoPlayerService.this;
        }
    }

    /**
     * All playback goes through the shared AudioPlayerManager, so this service and the screens
     * drive a single player.
     */
    private void exoPlayer(String streamUrl) {
        AudioPlayerManager.getSharedInstance(context).playStream(streamUrl);
    }

    /**
     * Stops this service and cancels any sleep timer, clearing its label. Hides the mini player
     * bars on the three screens. Cancels every notification from the app, not only this one.
     */
    private void removeNotification() {
        stopSelf();
        if (SleepingTimer.countDownTimer != null) {
            SleepingTimer.countDownTimer.cancel();
            Constant.runningTimer = "";
        }
        if (MainActivity.linearLayout != null) {
            MainActivity.linearLayout.setVisibility(View.GONE);
        }
        if (FMCircleActivity.linearLayout != null) {
            FMCircleActivity.linearLayout.setVisibility(View.GONE);
        }
        if (FmHomeActivity.linearLayout != null) {
            FmHomeActivity.linearLayout.setVisibility(View.GONE);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void callStateListener() {
        TelephonyManager telephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // Ringing or an active call pauses. Returning to idle resumes, whether or not the
                // user had paused.
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        AudioPlayerManager.getSharedInstance(context).pausePlayer();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        AudioPlayerManager.getSharedInstance(context).resumePlayer();
                        break;
                }
            }
        };
        if (telephonyManager != null) {
            // A registration failure is logged and the service carries on without call handling.
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Builds the same notification as notification but takes the text from the title field, so
     * callers set title first. It is used after station changes and play or pause.
     */
    private void tempNotification(String imgUrl) {
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        expandedView = new RemoteViews(context.getPackageName(),
                R.layout.fm_notification_layout);
        builder.setCustomContentView(expandedView);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setOngoing(true);

        Intent backward = new Intent(this, ExoPlayerService.class);
        backward.setAction("back");

        Intent next = new Intent(this, ExoPlayerService.class);
        next.setAction("next");

        Intent play = new Intent(this, ExoPlayerService.class);
        play.setAction("play");

        Intent pause = new Intent(this, ExoPlayerService.class);
        pause.setAction("pause");

        Intent close = new Intent(this, ExoPlayerService.class);
        close.setAction("close_icon");

        expandedView.setOnClickPendingIntent(R.id.backword,
                PendingIntent.getService(this, 0, backward, FLAG_IMMUTABLE));

        expandedView.setTextViewText(R.id.title, title);

        Bitmap bitmap = null;
        if (imgUrl != null) {
            URL thumbnail;
            try {
                thumbnail = new URL(imgUrl);
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = null;
                if (connectivityManager != null) {
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                }
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    bitmap = getbitmap(thumbnail);
                } else {
                    bitmap = null;
                }
            } catch (MalformedURLException malformedURLException) {
                malformedURLException.printStackTrace();
            }
        }
        if (bitmap != null) {
            expandedView.setImageViewBitmap(R.id.logo_image, bitmap);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel id again, so this only renames the existing channel.
            NotificationChannel channel = new NotificationChannel(channelId, "player music pause", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(null); // to disable vibration
            NotificationManager notificationManager2 =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager2 != null) {
                notificationManager2.createNotificationChannel(channel);
            }
        }
        expandedView.setOnClickPendingIntent(R.id.play,
                PendingIntent.getService(this, 0, play, FLAG_IMMUTABLE));
        expandedView.setOnClickPendingIntent(R.id.pause,
                PendingIntent.getService(this, 0, pause, FLAG_IMMUTABLE));
        expandedView.setOnClickPendingIntent(R.id.close,
                PendingIntent.getService(this, 0, close, FLAG_IMMUTABLE));

        expandedView.setViewVisibility(R.id.play, paused ? View.VISIBLE : View.GONE);
        expandedView.setViewVisibility(R.id.pause, paused ? View.GONE : View.VISIBLE);

        expandedView.setOnClickPendingIntent(R.id.next,
                PendingIntent.getService(this, 0, next, FLAG_IMMUTABLE));

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Downloads and decodes an image. Returns null on a non-200 response, on any exception, or on
     * running out of memory while decoding.
     */
    private Bitmap getbitmap(URL thumbnail) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) thumbnail.openConnection();
            // This runs on the main thread, so a silent server may hold it only this long.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            // getResponseCode already opens the connection and sends the request, so the connect
            // call below adds nothing further.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                bitmap = BitmapFactory.decodeStream(bis);
            } catch (OutOfMemoryError ignored) {
            }
            // The streams are closed only when decoding completes without an exception.
            bis.close();
            is.close();

        } catch (Exception ignored) {
        }

        return bitmap;
    }
}
