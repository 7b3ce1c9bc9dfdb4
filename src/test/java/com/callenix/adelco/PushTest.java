/*
 * Tests the Firebase push path by delivering intents straight to
 * CentinelaFirebaseMessagingService. A new token is stored and sent to the server. Data messages,
 * notification messages and an empty broadcast each post a notification on admin_channel.
 * SplashScreen shows a dialog when it gets a new intent with a title and a non-empty body.
 */
package com.callenix.adelco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callenix.adelco.activities.SplashScreen;
import com.callenix.adelco.firebase.CentinelaFirebaseMessagingService;
import com.callenix.adelco.realm.RealmManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import anfitrion.Anfitrion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PushTest extends PruebaBase {

    private void entregar(Intent push) {
        // setClass sends the intent to the messaging service, and seguir lets its work run.
        app.startService(push.setClass(app, CentinelaFirebaseMessagingService.class));
        Anfitrion.seguir();
    }

    private List<Notification> notificaciones() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String texto(Notification n) {
        // Each notification becomes its channel, title and text, so one string can be compared.
        return n.getChannelId() + ": " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void unTokenNuevoSeGuardaYSeRegistraEnElServidor() {
        RealmManager.insertIMEI(Anfitrion.IMEI);

        // The NEW_TOKEN action with a token extra is delivered as a token refresh.
        entregar(new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "token-nuevo"));

        assertEquals("token-nuevo", RealmManager.readFirebaseToken());
        esperarHasta(() -> servidor.tokens().containsKey(Anfitrion.IMEI));
        assertEquals("token-nuevo", servidor.tokens().get(Anfitrion.IMEI));
    }

    @Test
    public void losMensajesPushPublicanSuNotificacion() {
        // This is a data message with title and message extras; the next one uses the
        // gcm.notification title and body keys.
        entregar(new Intent().putExtra("from", "centinela").putExtra("title", "Congelador 7").putExtra("message", "-17 °C"));
        entregar(new Intent().putExtra("gcm.notification.title", "Camara 1").putExtra("gcm.notification.body", "Puerta abierta"));
        // A RECEIVE broadcast with no payload must still post the notification titled Alerta.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        idle();

        // A TreeSet makes the comparison independent of posting order and drops duplicates.
        Set<String> publicadas = new TreeSet<>();
        for (Notification n : notificaciones()) {
            publicadas.add(texto(n));
        }
        assertEquals("[admin_channel: Alerta / Abre tu app, admin_channel: Camara 1 / Puerta abierta, admin_channel: Congelador 7 / -17 °C]",
                publicadas.toString());
    }

    @Test
    public void abrirUnaNotificacionMuestraSuTextoEnUnDialogo() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();

        splash.newIntent(new Intent().putExtra("title", "Aviso").putExtra("body", ""));
        // An empty body shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        splash.newIntent(new Intent().putExtra("title", "Aviso").putExtra("body", "Revise el congelador 7"));

        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Aviso", ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Revise el congelador 7", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        Anfitrion.seguir();
    }
}
