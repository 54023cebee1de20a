/*
 * Turns each incoming Firebase message into a local notification unless the "push" preference has
 * been switched off. The message's "title" and "key" values fill a custom RemoteViews layout and
 * the extras of an intent that reopens WelcomeActivity. A rotating index in Constant.vals picks an
 * entry of idOffsets, and the title length plus that entry is used as both the PendingIntent
 * request code and the notification id. On Android O and later a channel with a bundled sound is
 * also registered before posting.
 */
package com.obrevio.obrevio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GCMIntentService extends FirebaseMessagingService {

   /**
    * Offsets added to the title length to form notification ids; each is parsed with
    * Integer.valueOf, so every entry must stay a decimal integer string.
    */
   private String[]idOffsets={"1","21","3","41","5","61","7","81","9","11"};

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Preferences are read again on every message, so a change to the "push" flag applies to
        // the next message without restarting the service.
        Constant.notification_pref = getSharedPreferences("push", MODE_PRIVATE);
        if (Constant.notification_pref != null) {
            Constant.set_notification_permission = Constant.notification_pref.edit();

            // A missing flag counts as true, so notifications are shown until the user turns them
            // off.
            if (Constant.notification_pref.getBoolean("push", true)) {


                // A message without a title is shown with an empty one.
                String title = message.getData().get("title") != null ? message.getData().get("title") : "";
                // The "key" value may be absent; it is then passed on as a null "video" extra.
                String video = message.getData().get("key");
                // The index is advanced before use and wrapped at idOffsets.length, so it stays within
                // 0..9. Starting from 0 it runs 1..9 and then returns to 0.
                Constant.vals++;
                if (idOffsets.length == Constant.vals) {
                    Constant.vals = 0;
                }

                RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notfication_firebase);

                expandedView.setTextViewText(R.id.notyt_title, title);

                Intent intent = new Intent(GCMIntentService.this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // setFlags replaces the whole flag set rather than adding to it, so only these
                // flags reach the intent: a tap starts WelcomeActivity in a fresh task with
                // everything above it cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("video", video);
                intent.putExtra("title", title);
                intent.putExtra("onClickPush", true);
                PendingIntent contentIntent = PendingIntent.getActivity(GCMIntentService.this, title.length() + Integer.valueOf(idOffsets[Constant.vals]), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GCMIntentService.this, NOTIFICATION_CHANNEL_ID);


                notificationBuilder.setShowWhen(false);
                notificationBuilder.setTicker(title);
                notificationBuilder.setVibrate(new long[]{0, 1000, 1000}); //vibration pattern in ms: delay, on, off.
                notificationBuilder.setContentIntent(contentIntent);
                // Priority, vibration and defaults set on the builder govern alerts only below
                // Android O; from O on, the channel's importance, sound and vibration settings
                // take their place.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                // Creating a channel whose id already exists keeps that channel's original sound,
                // lights and importance; only its name is updated, so later changes to these
                // values do not reach a device where the channel was already made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    final String notify_channel_name = "Malayalam News Live TV";
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notify_channel_name, importance);
                    // The sound is a raw resource, addressed through an android.resource URI built
                    // from the package name and resource id.
                    Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.audio);
                    AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    notificationChannel.setSound(soundUri, attrs);
                    notificationChannel.enableLights(true);
                    notificationBuilder.setColor(getColor(R.color.colorPrimary));
                    notificationBuilder.setSmallIcon(R.drawable.play_icon);
                    // The layout's icon view is shown only on this branch; the branch below hides
                    // it and uses the launcher icon as the large icon instead.
                    expandedView.setViewVisibility(R.id.noti_icon, View.VISIBLE);
                    notificationBuilder.setCustomContentView(expandedView);
                    notificationChannel.setVibrationPattern(null);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);  //public,Private,Secret notification
                    notificationChannel.setLightColor(Color.WHITE);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }
                } else {

                    expandedView.setViewVisibility(R.id.noti_icon, View.GONE);
                    notificationBuilder.setCustomContentView(expandedView);
                    notificationBuilder.setSmallIcon(R.drawable.play_icon);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                }
                // Posting under an id that is already on screen replaces that notification instead
                // of adding another.
                notificationManager.notify(title.length() + Integer.valueOf(idOffsets[Constant.vals]), notificationBuilder.build());
            }
        }
    }
}
