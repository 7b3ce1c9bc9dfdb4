/*
 * Broadcast receiver that, for any intent it receives, posts a fixed "Alerta" notification on the
 * admin channel and then plays the default notification ringtone directly. Both steps sit in one
 * try block, so a failure while building or posting the notification also stops the ringtone, and
 * any exception is only printed.
 */
package com.callenix.adelco.firebase;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.callenix.adelco.R;

import java.util.Random;

public class FirebaseNotificationReceiver extends BroadcastReceiver {

    /**
     * Refreshed from the passed context on every call, so no state carries over between
     * broadcasts.
     */
    private NotificationManager notificationManager;
    private final static String ADMIN_CHANNEL_ID ="admin_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        playNotificationSound(context);
    }

    public void playNotificationSound(Context context){
        try {
            Random random = new Random();
            // An ID from 0 to 59999 lets successive broadcasts each add a notification instead of
            // replacing one.
            int notificationID = random.nextInt(60000);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ring = RingtoneManager.getRingtone(context, alarmSound);
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, ADMIN_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Alerta")
                    .setContentText("Abre tu app")
                    .setAutoCancel(true)
                    .setSound(alarmSound);
            notificationManager.notify(notificationID, notificationBuilder.build());
            // Played explicitly after notify, in addition to the sound attached to the
            // notification.
            ring.play();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
