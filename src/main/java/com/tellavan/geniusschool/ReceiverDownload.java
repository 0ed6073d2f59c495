/*
 * Posts a "Download Complete" notification when a broadcast carries the download id that SPHelper
 * saved; any other id is ignored. sendNotification builds the notification with big-text style, a
 * fallback sound and auto-cancel, using a channel on Android O and later, and posts it under a
 * random id.
 */
package com.tellavan.geniusschool;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tellavan.geniusschool.util.SPHelper;

import java.util.Random;

public class ReceiverDownload extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("RECEIVER", "INIT");
        long id = SPHelper.getDownloadId(context);
        Log.e("RECEIVER", ""+id);
        Log.e("RECEIVER", ""+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
        // An intent without EXTRA_DOWNLOAD_ID reads as 0 in this comparison.
        if(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)==id){
            // Title and message are fixed; the download itself is not inspected.
            String title = "Sapps";
            String message = "Download Complete";
            sendNotification(context, title, message);
        }
    }

    private void sendNotification(Context context, String title, String message)
    {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent;
        Intent intentMine = new Intent();

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one immutable
        // PendingIntent. Its intent is empty, so a tap only dismisses through auto-cancel.
        pendingIntent = PendingIntent.getActivity(context, 0, intentMine, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.setSummaryText("");


        NotificationCompat.Builder builder;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // On O and later a notification needs an existing channel; creating channel "ID" again
            // on later calls leaves the existing one in place.
            NotificationChannel channel = new NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        }else{
            // Versions before O have no channels, so the builder takes only the context.
            builder = new NotificationCompat.Builder(context);
        }

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo_fp))
                .setContentTitle(title)
                .setTicker(message)
                .setContentText(message);

        // Falls back to the ringtone, then the alarm tone, when no default notification sound is set.
        Uri notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (notifSound == null)
            notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (notifSound == null)
            notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        builder.setStyle(bigTextStyle);
        builder.setContentIntent(pendingIntent);
        // On O and later the channel's sound applies and this setting is ignored, so it matters
        // only on older versions.
        builder.setSound(notifSound);
        builder.setAutoCancel(true);

        Notification notification = builder.build();

        // A random id gives each notification its own slot, so a later one normally appears beside
        // earlier ones; a repeated value would replace the matching notification.
        notificationManager.notify(new Random().nextInt(), notification);
    }
}
