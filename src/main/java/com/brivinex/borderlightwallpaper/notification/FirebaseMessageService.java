/*
 * Receives Firebase Cloud Messaging messages and posts one high-priority notification for each,
 * built from the "title" and "body" entries of the data payload. Tapping the notification opens
 * LauncherActivity and dismisses it. On Android O and later, the channel must exist before notify,
 * so it is created just before posting. Each notification gets a time-based id so messages stack
 * instead of replacing each other.
 */
package com.brivinex.borderlightwallpaper.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ui.activity.LauncherActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data map is read; a missing "title" or "body" key yields null and an empty
        // field.
        notification(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        // Only delegates; the token is not stored or sent anywhere here.
        super.onNewToken(token);
    }

    private void notification(Map<String,String> data) {

        // One channel for every message, created once and updated after that
        String id = "notification";

        Intent intent = new Intent(this, LauncherActivity.class);

        // FLAG_IMMUTABLE exists only from API 23, hence the version check; below that no flags are
        // passed.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        Notification notification = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(data.get("title"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("body")))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVibrate(new long[]{ 1100, 1000 })
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // NotificationChannel exists only from API 26.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, "channel_name", NotificationManager.IMPORTANCE_HIGH);
            channel.setVibrationPattern(new long[]{1100, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        // Casting the millisecond clock to int keeps its low 32 bits, so the id may be negative.
        // Two messages posted in the same millisecond share an id, and the later one replaces the
        // earlier.
        notificationManager.notify((int) new Date().getTime(), notification);

    }

}
