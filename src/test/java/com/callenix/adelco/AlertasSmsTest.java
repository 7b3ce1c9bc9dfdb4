/*
 * Tests the SMS alert path from a broadcast carrying a raw PDU through ProcesadorSMS. A
 * seven-field freezer message is stored in Realm and opens ListadoSms. A three-field system
 * message opens ListadoPrincipal with its system-alert dialog. Messages with other field counts
 * store nothing and open nothing. Helpers build the PDU, broadcast it, and read the row texts of
 * the SMS list.
 */
package com.callenix.adelco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.activities.ListadoSms;
import com.callenix.adelco.herramientas.ProcesadorSMS;
import com.callenix.adelco.realm.CongeladoresSMS;

import anfitrion.Anfitrion;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AlertasSmsTest extends PruebaBase {

    /** An SMS-DELIVER PDU from the gateway with the text in UCS-2. */
    private static byte[] pdu(String texto) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] cuerpo = texto.getBytes(StandardCharsets.UTF_16BE);
        // The header ends with the body's byte count, two bytes per UTF-16BE character, so the
        // 31-character system message gives 62.
        pdu.writeBytes(new byte[]{0x00, 0x04, 0x0A, (byte) 0x81, 0x55, 0x21, 0x43, 0x65, (byte) 0x87, 0x00, 0x08,
                0x62, 0x21, 0x21, (byte) 0x80, 0x00, 0x00, 0x00, (byte) cuerpo.length});
        // The text follows the header directly, with no padding.
        pdu.writeBytes(cuerpo);
        return pdu.toByteArray();
    }

    private Activity recibirSms(String texto) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(texto)})
                .putExtra("format", "3gpp");
        // After the broadcast, Anfitrion.seguir returns the activity the app lands on, or null
        // when none opens.
        app.sendBroadcast(sms);
        return Anfitrion.seguir();
    }

    private static List<String> nombres(Activity pantalla) {
        List<String> nombres = new ArrayList<>();
        for (View fila : filas(pantalla, R.id.listadoSms)) {
            // Each row is reduced to its name and info texts joined by a space, for example
            // Congelador 7 followed by the alert time.
            nombres.add(texto(fila, R.id.name_label) + " " + texto(fila, R.id.info_label));
        }
        return nombres;
    }

    @Test
    public void unSmsDeCongeladorSeGuardaYAbreElListadoSms() {
        // The fields are the alert id 88, the freezer id 7, the power-status id 4521, the power
        // state 0, the temperature id 9913, the temperature -17, and then the date.
        Activity pantalla = recibirSms("88_7_4521_0_9913_-17_12/12/2026 07:30:00");

        assertTrue(pantalla instanceof ListadoSms);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        CongeladoresSMS guardado = Realm.getDefaultInstance().where(CongeladoresSMS.class).equalTo("idCongelador", 7).findFirst();
        assertEquals(88, guardado.getIdAlertaCong());
        assertEquals("Congelador 7", guardado.getNombre());
        assertEquals(-17, guardado.getTemperatura());
        // A power state of 0 is stored as false.
        assertFalse(guardado.isEstadoCorriente());
        assertEquals(4521, guardado.getIdEstadoCorriente());
        assertEquals(9913, guardado.getIdTemperatura());
        // Formatting the stored date back with ProcesadorSMS.dateFormat must give exactly the text
        // the message carried.
        assertEquals("12/12/2026 07:30:00", ProcesadorSMS.dateFormat.format(guardado.getDateAlerta()));
        assertEquals("[Congelador 7 12/12/2026 07:30:00]", nombres(pantalla).toString());
    }

    @Test
    public void unSmsDeSistemaAbreLaAlertaDeSistema() {
        // The three fields are the alert id 4, the type and the date; the dialog title uses the id
        // and the message joins type and date.
        Activity pantalla = recibirSms("4_Error 505_12/12/2026 07:45:00");

        assertTrue(pantalla instanceof ListadoPrincipal);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alerta de Sistema #4", ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Error 505\n12/12/2026 07:45:00", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void unSmsConOtroNumeroDeCamposNoHaceNada() {
        // Six fields and a single field are both rejected: nothing is stored and no activity is
        // started.
        ProcesadorSMS.obtenerAlerta("88_7_4521_1_9913_-17", app);
        ProcesadorSMS.obtenerAlerta("hola", app);

        assertEquals(0, Realm.getDefaultInstance().where(CongeladoresSMS.class).findAll().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void elListadoSmsVaDelMasRecienteYDeslizarBorraLaFila() throws Exception {
        CentinelaApp.activeUser = true;
        ProcesadorSMS.obtenerAlerta("81_4_1_1_1_-30_10/12/2026 09:00:00", app);
        // Freezer id 17 is expected as Puerta 1, not Congelador 17.
        ProcesadorSMS.obtenerAlerta("82_17_1_0_1_-27_12/12/2026 06:00:00", app);
        ProcesadorSMS.obtenerAlerta("83_5_1_1_1_-50_11/12/2026 09:00:00", app);
        Activity pantalla = Robolectric.buildActivity(ListadoSms.class).setup().get();

        // The messages were processed out of date order, and the list must show the newest alert
        // first.
        assertEquals("[Puerta 1 12/12/2026 06:00:00, Congelador 5 11/12/2026 09:00:00, Congelador 4 10/12/2026 09:00:00]",
                nombres(pantalla).toString());
        View puerta = filas(pantalla, R.id.listadoSms).get(0);
        // The Puerta message carries power state 0, which gives the power-alert icon.
        assertEquals(R.drawable.i_corriente_alerta, fondo(puerta, R.id.corriente_image));
        assertEquals(View.VISIBLE, puerta.findViewById(R.id.notificado).getVisibility());

        RecyclerView listado = pantalla.findViewById(R.id.listadoSms);
        // The ItemTouchHelper is the list's first item decoration, and its callback sits in the
        // private mCallback field, read by reflection so onSwiped can be called as a real swipe
        // would.
        ItemTouchHelper deslizar = (ItemTouchHelper) listado.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(deslizar)).onSwiped(listado.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        // tapped while the list is being updated: nothing to acknowledge yet
        puerta.findViewById(R.id.notificado).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Swiping position 1 removed Congelador 5, the middle row.
        assertEquals("[Puerta 1 12/12/2026 06:00:00, Congelador 4 10/12/2026 09:00:00]", nombres(pantalla).toString());
    }

    @Test
    public void unaFilaReutilizadaSinAlertaNoQuedaEnRojo() {
        CentinelaApp.activeUser = true;
        ProcesadorSMS.obtenerAlerta("81_4_1_1_1_-30_10/12/2026 09:00:00", app);
        // An alert id of 0 marks a row without an alert. Newest first, it sits at position 0, and
        // alert 81 sits at position 1.
        ProcesadorSMS.obtenerAlerta("0_5_1_1_1_-30_11/12/2026 09:00:00", app);
        RecyclerView listado = Robolectric.buildActivity(ListadoSms.class).setup().get().findViewById(R.id.listadoSms);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adaptador = (RecyclerView.Adapter<RecyclerView.ViewHolder>) listado.getAdapter();
        RecyclerView.ViewHolder fila = adaptador.createViewHolder(listado, 0);

        // The same holder is bound first to the alert row, which is red, and then rebound to the
        // row without an alert, which must return to grey #808080.
        adaptador.bindViewHolder(fila, 1);
        assertEquals(Color.RED, ((TextView) fila.itemView.findViewById(R.id.info_label)).getCurrentTextColor());
        adaptador.bindViewHolder(fila, 0);
        assertEquals(Color.parseColor("#808080"), ((TextView) fila.itemView.findViewById(R.id.info_label)).getCurrentTextColor());
    }
}
