/*
 * Tests BusquedaAlertasService with an IMEI already stored. A registered phone whose server data
 * holds a system alert gets the alert dialog, vibration, an active-user flag, the gateway numbers
 * and the freezer list. An IMEI unknown to the server gets none of these. A last test schedules
 * the daily review with SplashScreen.programarRevision and fires the alarm.
 */
package com.callenix.adelco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.activities.SplashScreen;
import com.callenix.adelco.realm.CongeladorListado;
import com.callenix.adelco.realm.RealmManager;
import com.callenix.adelco.services.BusquedaAlertasService;

import anfitrion.Anfitrion;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

public class BusquedaAlertasTest extends PruebaBase {

    @Test
    public void laBusquedaAbreLaAlertaDeSistemaYCargaLasAlertasDelUsuario() throws Exception {
        // The appended data line announces system alert 3, which the dialog title must show.
        servidorCon("alertaSistema|3|Error 404|12/12/2026 08:00:00 a.m.");
        RealmManager.insertIMEI(Anfitrion.IMEI);

        app.startService(new Intent(app, BusquedaAlertasService.class));
        Activity pantalla = Anfitrion.seguir();

        assertTrue(pantalla instanceof ListadoPrincipal);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alerta de Sistema #3", ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(CentinelaApp.activeUser);
        // The server data holds a single gateway number.
        assertEquals("[5512345678]", new RealmManager().getNumerosGateways().toString());
        assertEquals(8, Realm.getDefaultInstance().where(CongeladorListado.class).findAll().size());
    }

    @Test
    public void unTelefonoQueNoEsUsuarioNoRecibeAlertas() {
        // This IMEI is not in the server data.
        RealmManager.insertIMEI("111111111111111");

        app.startService(new Intent(app, BusquedaAlertasService.class));
        // A null result means no activity was opened.
        assertNull(Anfitrion.seguir());

        assertFalse(CentinelaApp.activeUser);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(0, Realm.getDefaultInstance().where(CongeladorListado.class).findAll().size());
    }

    @Test
    public void laRevisionDiariaVuelveABuscarAlertas() throws Exception {
        // scheduled at 22:xx local time, after the review's 20:02
        TimeZone zona = TimeZone.getDefault();
        int horaUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset (22 - horaUtc + 36) % 24 - 12 puts the local hour at 22 and stays within -12
        // to +11; for horaUtc 5 it gives 53 % 24 - 12 = -7, so GMT-07:00 and 22 local. The +36
        // keeps the dividend positive.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (22 - horaUtc + 36) % 24 - 12)));
        try {
            SplashScreen.programarRevision(app);
        } finally {
            // The default time zone is restored so later tests are not affected.
            TimeZone.setDefault(zona);
        }

        ShadowAlarmManager.ScheduledAlarm revision = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long espera = revision.triggerAtTime - System.currentTimeMillis();
        // The next run must fall within the coming day.
        assertTrue(espera > 0 && espera < 24 * 60 * 60 * 1000L);
        // Sending the PendingIntent and draining the main looper runs NotificationReceiver, which
        // must start the search service.
        revision.operation.send();
        idle();

        assertEquals(BusquedaAlertasService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
