package com.callenix.adelco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.herramientas.WebServiceConnect;

import anfitrion.Anfitrion;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

public class ReconocimientoTest extends PruebaBase {

    @Test
    public void reconocerUnCongeladorLoQuitaDeLasAlertas() {
        View congelador7 = fila(filas(lanzar(), R.id.listado), "Congelador 7");

        congelador7.findViewById(R.id.notificado).performClick();
        Activity pantalla = Anfitrion.seguir();

        // The server logs each SOAP call as the method name followed by its parameters in request
        // order, so this prefix checks the alert id and also that the host IMEI comes right after
        // it.
        assertTrue(servidor.llamadas().stream().anyMatch(l -> l.startsWith("setReconocimientoAlerta idAlerta=5 imei=" + Anfitrion.IMEI)));
        // The server removes an alert only when the calling IMEI is in its user set, so alert 5
        // being gone also shows that the phone counted as a user, either from the data file or
        // from a saved token.
        assertFalse(servidor.alertasActivas().contains(5));
        // the app reloads and the freezer shows no alert any more
        assertTrue(pantalla instanceof ListadoPrincipal);
        // The row is looked up again in the activity that seguir returned, because the view from
        // the first launch belongs to the earlier screen.
        assertEquals(View.GONE, fila(filas(pantalla, R.id.listado), "Congelador 7").findViewById(R.id.notificado).getVisibility());
    }

    @Test
    public void siElServicioNoReconoceSeEnviaPorSmsALosGateways() {
        View congelador9 = fila(filas(lanzar(), R.id.listado), "Congelador 9");
        // acknowledged meanwhile from another phone: the service now answers false
        new WebServiceConnect().setReconocerAlerta(6, Anfitrion.IMEI, "20261212");

        congelador9.findViewById(R.id.notificado).performClick();
        Anfitrion.seguir();

        // Only the last text sent is read, so with several gateways this checks the last one to
        // get the message; the text is the alert id and the IMEI joined by an underscore.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5512345678", sms.getDestinationAddress());
        assertEquals("6_" + Anfitrion.IMEI, sms.getText());
    }

    @Test
    public void reconocerUnaCamaraEnUnInicioNuevo() throws Exception {
        // 17 is also channel 1 of room 2: its temperature alert is not room 1's
        servidorCon("alerta|8|14/03/2026 08:15:34 a.m.|17|0|731518");
        List<View> filas = filas(lanzar(), R.id.listado);
        procesoNuevo();

        // the search has found this phone to be a user: the room's button shows
        filas.get(0).findViewById(R.id.botonReconocer).performClick();
        Anfitrion.seguir();

        assertTrue(servidor.llamadas().stream().anyMatch(l -> l.startsWith("setReconocimientoAlerta idAlerta=7 ")));
        // The set keeps the server's insertion order, so [5, 6, 8] means that only alert 7 was
        // removed and that alert 8, added for this test on channel 17, is still active.
        assertEquals("[5, 6, 8]", servidor.alertasActivas().toString());
    }

    @Test
    public void laAlertaDeSistemaSeMuestraYSeReconoce() throws Exception {
        servidorCon("alertaSistema|3|Error 404|12/12/2026 08:00:00 a.m.");
        // Anfitrion.lanzar merges these extras into the launcher intent, so the app starts with
        // the system alert's id, type and date.
        Intent extras = new Intent()
                .putExtra("AlertaSistema", true)
                .putExtra("IdAlerta", "3")
                .putExtra("Tipo", "Error 404")
                .putExtra("FechaAlerta", "12/12/2026 08:00:00 a.m.");
        Anfitrion.lanzar(extras);
        Activity pantalla = Anfitrion.seguir();

        assertTrue(pantalla instanceof ListadoPrincipal);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // The title is "Alerta de Sistema #" followed by the IdAlerta extra.
        assertEquals("Alerta de Sistema #3", ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Anfitrion.seguir();

        assertTrue(servidor.llamadas().stream().anyMatch(l -> l.startsWith("setReconocimientoAlertaSistema idAlertaSistema=3 ")));
        // Once the server has cleared its system alert, it answers with idAlerta 0 and empty
        // fields, and the client reads that as no alert.
        assertFalse(new WebServiceConnect().getExisteAlertaSistema(Anfitrion.IMEI));
    }
}
