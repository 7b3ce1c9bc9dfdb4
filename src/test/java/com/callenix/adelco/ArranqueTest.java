/*
 * Tests start-up from launch to the main list. The phone's IMEI is stored and its token registered
 * with the server, the user is confirmed and the daily review alarm is scheduled. The list shows
 * cold rooms and freezers from the server data. Further tests cover no network, network without a
 * server, a permission that is denied or still unanswered, and a pending SMS alert. Each test
 * launches through lanzar and reads rows laid out by filas.
 */
package com.callenix.adelco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.activities.SplashScreen;
import com.callenix.adelco.realm.CongeladorListado;
import com.callenix.adelco.realm.RealmManager;

import anfitrion.Anfitrion;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ArranqueTest extends PruebaBase {

    @Test
    public void elArranqueRegistraElTelefonoYAbreElListado() {
        Activity pantalla = lanzar();

        assertTrue(pantalla instanceof ListadoPrincipal);
        assertEquals(Anfitrion.IMEI, RealmManager.readImei());
        // The token is sent on other threads, so the test polls before asserting.
        esperarHasta(() -> servidor.tokens().containsKey(Anfitrion.IMEI));
        assertNotNull(servidor.tokens().get(Anfitrion.IMEI));
        esperarHasta(() -> RealmManager.getUsuario().isExiste());
        assertTrue(RealmManager.getUsuario().isExiste());
        ShadowAlarmManager.ScheduledAlarm revision = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 24 × 60 × 60 × 1000 is 86,400,000 ms, one day between reviews, and the alarm's
        // PendingIntent must target NotificationReceiver.
        assertEquals(24 * 60 * 60 * 1000L, revision.interval);
        assertEquals("com.callenix.adelco.receivers.NotificationReceiver",
                shadowOf(revision.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void elListadoMuestraCamarasYCongeladoresActivos() {
        List<View> filas = filas(lanzar(), R.id.listado);

        // two cold rooms, then the 8 active freezers of stubs/datos.txt
        assertEquals(10, filas.size());
        View camara1 = filas.get(0);
        assertEquals("Cámara 1", texto(camara1, R.id.name_label));
        assertEquals("-19 °C", texto(camara1, R.id.grados_label2));
        // Cámara 1 at -19 °C shows the alert icon on channel 2 and the optimal icon on channel 1,
        // and its revision text names the failing channel.
        assertEquals(R.drawable.i_temp_alerta, fondo(camara1, R.id.temperatura_image2));
        assertEquals(R.drawable.i_temp_optima, fondo(camara1, R.id.temperatura_image1));
        assertEquals("Fallo en Canal 2", texto(camara1, R.id.hora_revision));
        assertEquals("Puerta cerrada", texto(camara1, R.id.puertaAbierta));
        assertEquals(" 07:52:40 a.m.", texto(camara1, R.id.estado_puerta));
        // The acknowledge button shows only for the room with an alert; Cámara 2 hides it.
        assertEquals(View.VISIBLE, camara1.findViewById(R.id.botonReconocer).getVisibility());
        assertEquals("Cámara 2", texto(filas.get(1), R.id.name_label));
        assertEquals(View.GONE, filas.get(1).findViewById(R.id.botonReconocer).getVisibility());

        View congelador7 = fila(filas, "Congelador 7");
        assertEquals("-17 °C", texto(congelador7, R.id.temp_label));
        // A freezer at -17 °C gets red text, the temperature-alert icon and a visible notified
        // marker.
        assertEquals(Color.RED, ((android.widget.TextView) congelador7.findViewById(R.id.temp_label)).getCurrentTextColor());
        assertEquals(R.drawable.i_temp_alerta, fondo(congelador7, R.id.temperatura_image));
        assertEquals(View.VISIBLE, congelador7.findViewById(R.id.notificado).getVisibility());
        assertEquals(R.drawable.i_corriente_alerta, fondo(fila(filas, "Congelador 9"), R.id.corriente_image));
        assertEquals("Alerta de temperatura apagada", texto(fila(filas, "Congelador 11"), R.id.activoText));
        View lab = fila(filas, "Congelador Lab 1.5");
        // Congelador Lab 1.5 is the case without an alert: optimal icons and a hidden notified
        // marker.
        assertEquals(R.drawable.i_temp_optima, fondo(lab, R.id.temperatura_image));
        assertEquals(R.drawable.i_corriente_bien, fondo(lab, R.id.corriente_image));
        assertEquals(View.GONE, lab.findViewById(R.id.notificado).getVisibility());
    }

    @Test
    public void sinConexionSeGuardanDatosVaciosYSeAvisa() {
        // A null active network makes the phone offline; stopping the server as well leaves no
        // data source.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        servidor.detener();

        List<View> filas = filas(lanzar(), R.id.listado);

        // generateEmptyData leaves every freezer switched off: only the cold rooms are listed
        assertEquals(2, filas.size());
        // No freezer rows are stored, and the cold-room rows show the offline text and 0 °C.
        assertEquals(0, Realm.getDefaultInstance().where(CongeladorListado.class).findAll().size());
        assertEquals("Sin conexión", texto(filas.get(0), R.id.cuartoFrioAlertas));
        assertEquals("0 °C", texto(filas.get(1), R.id.grados_label4));
    }

    @Test
    public void negarElPermisoCierraLaPantalla() {
        // Anfitrion.preparar(false) leaves READ_PHONE_STATE ungranted, so SplashScreen has to ask
        // for it.
        Anfitrion.preparar(false);
        SplashScreen splash = (SplashScreen) Anfitrion.lanzar(null);

        String pedido = shadowOf(splash).getLastRequestedPermission().requestedPermissions[0];
        // The request code is taken from the recorded request, so the result reaches the branch
        // SplashScreen checks.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[]{pedido}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(android.Manifest.permission.READ_PHONE_STATE, pedido);
        // The toast text includes literal double quotes.
        assertEquals("\"Favor de dar permisos a la aplicacion\"", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // With the permission denied, no token is registered for the IMEI.
        assertFalse(servidor.tokens().containsKey(Anfitrion.IMEI));
    }

    @Test
    public void elListadoEsperaLaRespuestaAlPermiso() {
        Anfitrion.preparar(false);
        SplashScreen splash = (SplashScreen) Anfitrion.lanzar(null);
        // Clears the start recorded so far, so only what happens after the permission answer is
        // followed.
        shadowOf(app).getNextStartedActivity();
        // the load ends while the system's permission dialog is still open
        assertNull(Anfitrion.seguir());
        // The splash stays open while the permission dialog is unanswered.
        assertFalse(splash.isFinishing());

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Once the permission is granted, the list opens and the IMEI is stored.
        assertTrue(Anfitrion.seguir() instanceof ListadoPrincipal);
        assertEquals(Anfitrion.IMEI, RealmManager.readImei());
        esperarHasta(() -> servidor.tokens().containsKey(Anfitrion.IMEI));
        assertTrue(servidor.tokens().containsKey(Anfitrion.IMEI));
    }

    @Test
    public void conRedPeroSinServicioElListadoSeAbreSinDatos() {
        // The network stays up but the server is stopped, unlike the offline case above.
        servidor.detener();

        List<View> filas = filas(lanzar(), R.id.listado);

        assertEquals(2, filas.size());
        // Without the server, the door text stays empty instead of showing the offline message.
        assertEquals("", texto(filas.get(0), R.id.puertaAbierta));
    }

    @Test
    public void conAlertaSmsSoloSeListanLosCongeladores() {
        // existeAlertaSMS is static and outlives the test, so finally resets it even when an
        // assertion fails.
        ListadoPrincipal.existeAlertaSMS = true;
        try {
            List<View> filas = filas(lanzar(), R.id.listado);

            // Only the eight freezers are listed: Lab 1.5 first, Congelador 11 last, and the cold
            // rooms left out.
            assertEquals(8, filas.size());
            assertEquals("Congelador Lab 1.5", texto(filas.get(0), R.id.name_label));
            assertEquals("Congelador 11", texto(filas.get(7), R.id.name_label));
        } finally {
            ListadoPrincipal.existeAlertaSMS = false;
        }
    }
}
