/*
 * Runs when the daily review alarm fires and starts BusquedaAlertasService to search again; the
 * received intent's contents are ignored.
 */
package com.callenix.adelco.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenix.adelco.services.BusquedaAlertasService;

/**
 * Revision diaria programada por SplashScreen.programarRevision: vuelve a buscar alertas.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BusquedaAlertasService.class));
    }
}
