/*
 * Turns Qiscus chat pushes from Firebase Cloud Messaging into system notifications that open
 * ChatView for the message's room. onMessageReceived acts only when the data holds both the
 * qiscus_sdk and payload keys and QiscusCore has a user set up. Of the actions, only post_comment
 * does anything: it parses the payload JSON and hands room_id, username and message to
 * sendNotification. sendNotification builds a tap intent per room, a big-text style, a channel on
 * Android 8.0 and later, and a fallback sound, then posts the notification under a random id.
 */
package com.tellavan.geniusschool.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.activity.ChatView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qiscus.sdk.chat.core.QiscusCore;

import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onNewToken(@NonNull String token) {
        // The new token is only logged here; this method does not store it or send it anywhere.
        super.onNewToken(token);

        Log.d("Qiscus", "onNewToken " + token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getData().containsKey("qiscus_sdk") &&
                QiscusCore.hasSetupUser() &&
                remoteMessage.getData().containsKey("payload")) {

            String action = remoteMessage.getData().get("qiscus_sdk");
            assert action != null;

            if (action.equals("post_comment")) {
                try {
                    // A payload missing username, message or room_id makes getString throw
                    // JSONException, which is caught below, so no notification is shown.
                    JSONObject object = new JSONObject(Objects.requireNonNull(remoteMessage.getData().get("payload")));
                    Log.e("Messae username",object.getString("username"));
                    Log.e("Messae message",object.getString("message"));
                    Log.e("RRoom id",object.getString("room_id"));
                    sendNotification(object.getString("room_id"),object.getString("username"),object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (action.equals("delete_message")) {

            } else if (action.equals("clear_room")) {

            }
        }
        Log.e("NEW FCM","new notif");
    }

    private void sendNotification(String room_id,String username,String message) {
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent;

        Intent intent;
        intent = new Intent(getApplicationContext(), ChatView.class);
        // room_id must parse as a long, since Long.valueOf throws NumberFormatException for any
        // other text.
        intent.putExtra("room_id", Long.valueOf(room_id));
        intent.putExtra("title",username);

        // The room id is the request code, so each room's notifications share one PendingIntent
        // and open that room; FLAG_UPDATE_CURRENT keeps its title the latest.
        contentIntent = PendingIntent.getActivity(this, Long.valueOf(room_id).intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(username);
        bigTextStyle.setSummaryText("");

        NotificationCompat.Builder nBuilder;
        // From Android 8.0 a notification needs a channel; creating a channel with an existing id
        // keeps that channel's settings, so calling this on every message does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(mChannel);
            nBuilder = new NotificationCompat.Builder(getApplication(), mChannel.getId());
        } else {
            // Before Android 8.0 there are no channels, so the builder takes no channel id.
            nBuilder = new NotificationCompat.Builder(getApplicationContext());
        }
        nBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_fp))
                .setContentTitle(username)
                .setTicker(message)
                .setContentText(message);

        // The fallback is notification tone, then ringtone, then alarm tone, so the uri can still
        // be null.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (defaultSoundUri == null) {
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (defaultSoundUri == null) {
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
        }

        nBuilder.setStyle(bigTextStyle);
        nBuilder.setContentIntent(contentIntent);
        // On Android 8.0 and later the channel decides the sound, so this setting matters only on
        // older versions.
        nBuilder.setSound(defaultSoundUri);
        // The notification is dismissed when the user taps it.
        nBuilder.setAutoCancel(true);
        Random generator = new Random();
        // A random id makes each message a separate notification instead of replacing the last
        // one; two messages that draw the same id would still replace each other.
        int n = generator.nextInt();
        manager.notify(n, nBuilder.build());
    }
}
