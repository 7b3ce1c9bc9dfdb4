/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local storage, a server call and
 * notifications. When a new registration token arrives, it is stored through RealmManager and, if
 * an IMEI is already stored, posted as JSON to a backend endpoint; a successful HTTP response sets
 * the stored user-exists flag. Incoming messages become notifications on the admin channel, and
 * the data payload's title and message keys take precedence over the notification payload.
 * onCreate caches the NotificationManager that the notification-only branch uses.
 */
package com.callenix.adelco.firebase;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.callenix.adelco.R;
import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.realm.RealmManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CentinelaFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Content type for the registration POST body, so the server reads the payload as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The host is read once, at class load, from the centinela.host system property, with a fixed
     * default; the port and path never change.
     */
    private final static String POST_URL = "http://" + System.getProperty("centinela.host", "203.0.113.10") + ":8081/equipos/saveToken";
    private final static String ADMIN_CHANNEL_ID ="admin_channel";
    /**
     * Set in onCreate; the notification-payload branch of onMessageReceived uses it without
     * fetching it again.
     */
    private NotificationManager notificationManager;
    @Override
    public void onNewToken(String s) {
        // The IMEI is read before the token is stored, so a device with no stored IMEI still saves
        // the token locally but skips the server call.
        String imei = RealmManager.readImei();
        Log.d(CentinelaApp.TAG, "Saving token 1: " + s);
        RealmManager.insertFirebaseToken(s);
        this.sendRegistrationToServer(imei,s);
    }

    /**
     * Posts a body like {"imei":"...","token":"..."}; when imei is null nothing is sent and the
     * caller gets no signal.
     */
    public void sendRegistrationToServer(String imei,String token ) {
        if (imei != null) {
            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("imei", imei);
            jsonParams.put("token", token);
            JSONObject jsonObject = new JSONObject(jsonParams);
            this.postRequest(jsonObject);
        }
    }

    /**
     * enqueue runs the request asynchronously, so this returns at once and both callbacks run on
     * an OkHttp worker thread; a new client is built for each call.
     */
    void postRequest(JSONObject postBody) {
        Log.d(CentinelaApp.TAG,"postRequest::" + postBody.toString());
        RequestBody body = RequestBody.create(postBody.toString(), JSON);
        Request request = new Request.Builder()
                .url(POST_URL)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(CentinelaApp.TAG, "Fallo la call: " + e.getLocalizedMessage());
                // Failure is only logged; the token saved in Realm by onNewToken is kept either
                // way.
                call.cancel();
            }
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it is read once here for logging. Only a 2xx
                // status marks the user as existing in Realm; other codes leave the flag
                // unchanged.
                Log.d(CentinelaApp.TAG,"Call exitosa: "+response.body().string());
                if (response.isSuccessful()) {
                    RealmManager.updateExisteUsuario(true);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(CentinelaApp.TAG, "From: " + remoteMessage.getFrom());
        Log.d(CentinelaApp.TAG, "Data: " + remoteMessage.getData());
        if (remoteMessage.getNotification() != null) {
            Log.d(CentinelaApp.TAG, "Data: " + remoteMessage.getNotification().getTitle());
        }
        Random random = new Random();
        // An ID from 0 to 59999 gives each message its own notification slot, so a new alert
        // normally adds to the tray instead of replacing the last one.
        int notificationID = random.nextInt(60000);
        // When any data keys exist, title and message come from the data map and the notification
        // payload is ignored; a missing key gives null text.
        if (remoteMessage.getData().size() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("message"))
                    .setAutoCancel(true)
                    .setSound(alarmSound);
            notificationManager.notify(notificationID, notificationBuilder.build());
        } else if (remoteMessage.getNotification() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_dialog_alert)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setSound(alarmSound);
            notificationManager.notify(notificationID, notificationBuilder.build());
        }
    }
}
