package com.callenix.adelco.activities;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import io.realm.Realm;

/**
 * Aplicacion: inicializa Realm y el canal de notificaciones que usan los avisos push.
 */
public class CentinelaApp extends Application {

    public static final String TAG = "Centinela";
    private final static String ADMIN_CHANNEL_ID = "admin_channel";

    /**
     * Static, so both flags keep their value across activities for the life of the process; tests
     * reset activeUser before each run.
     */
    public static boolean deviceHasConnection = false;
    public static boolean activeUser = false;

    /**
     * Set in onCreate; context() called before that throws a NullPointerException.
     */
    private static CentinelaApp instancia;

    @Override
    public void onCreate() {
        super.onCreate();
        instancia = this;
        Realm.init(this);

        // Desde API 26 una notificacion sin canal existente no se muestra
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Push notifications are posted on this id, so it must stay "admin_channel".
            NotificationChannel canal = new NotificationChannel(ADMIN_CHANNEL_ID, "Alertas", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(canal);
        }
    }

    public static Context context() {
        return instancia.getApplicationContext();
    }
}
