/*
 * Checks the app's rules apart from its screen flow: how CentinelaUtils groups raw freezer
 * readings into two rooms with failure messages and into a filtered, renamed list, and which
 * temperature range each freezer's row treats as optimal. It also checks how alert types follow
 * from their current and temperature record ids, and how the web service client reports a stopped
 * or silent server. Most tests build Congelador objects directly and pass them to the sort
 * methods. The adapter tests first store the sorted results through RealmManager, because the
 * adapter is built from the app alone and shows what is stored there.
 */
package com.callenix.adelco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.adapters.EnfriadoresAdapter;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.Congelador;
import com.callenix.adelco.realm.CongeladorListado;
import com.callenix.adelco.realm.CuartoFrio;
import com.callenix.adelco.realm.RealmManager;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ReglasTest extends PruebaBase {

    /**
     * Builds a reading with the name "Congelador " plus its id; the three flags are, in order,
     * power, freezer state and temperature state, and the failure rules depend on them.
     */
    private static Congelador congelador(int id, int temperatura, boolean corriente, boolean estado, boolean estadoTemp) {
        Congelador c = new Congelador();
        c.setId(id);
        c.setNombre("Congelador " + id);
        c.setTemperatura(temperatura);
        c.setEstadoCorriente(corriente);
        c.setEstadoCongelador(estado);
        c.setEstadoCongeladorTemp(estadoTemp);
        return c;
    }

    @Test
    public void lasCamarasNombranSusCanalesYCondensadorasEnFallo() {
        List<CuartoFrio> camaras = CentinelaUtils.sortCamaras(new ArrayList<>(Arrays.asList(
                congelador(13, -50, false, true, true),
                congelador(14, -30, true, true, true),
                congelador(15, -10, false, true, true),
                congelador(16, -30, false, true, true),
                congelador(17, -30, true, true, true),
                congelador(18, 5, true, true, false),
                congelador(19, -30, true, true, true),
                congelador(20, -22, true, true, true))));

        // The messages change with the count: one failing channel gives "Canal 4", two give
        // "Canales 1, 3" joined by a comma, and two condensers give "Condensadoras 3 y 4".
        assertEquals("Fallo en Canales 1, 3\nFallo en Condensadora 1", CentinelaUtils.sAlertaCam1);
        assertEquals("Fallo en Canal 4\nFallo en Condensadoras 3 y 4", CentinelaUtils.sAlertaCam2);
        assertTrue(camaras.get(0).hasAlertStatus() && camaras.get(1).hasAlertStatus());
        assertEquals(-10, camaras.get(0).getTempCong3());
        assertTrue(camaras.get(0).getPuertaAbierta());

        // The messages are static fields that are rewritten on each call, so a run with nothing
        // failing resets room 1's message to an empty string instead of keeping the earlier text.
        CentinelaUtils.sortCamaras(new ArrayList<>(Arrays.asList(congelador(14, -30, true, true, true))));
        assertEquals("", CentinelaUtils.sAlertaCam1);
    }

    @Test
    public void elListadoDejaFueraCamarasYApagadosYRenombraLosDelLaboratorio() {
        Congelador conAlerta = congelador(1, -30, true, true, true);
        conAlerta.setIdAlertaCong(44);
        List<CongeladorListado> listado = CentinelaUtils.sortCongeladores(new ArrayList<>(Arrays.asList(
                conAlerta,
                congelador(2, -6, true, true, true),
                congelador(3, 4, true, false, true),
                congelador(6, -30, true, false, false),
                congelador(8, -30, true, true, false),
                congelador(14, -30, true, true, true))));

        List<String> nombres = new ArrayList<>();
        for (CongeladorListado c : listado) {
            nombres.add(c.getNombre());
        }
        // Ids 1 to 3 get their lab names, id 6 (both state flags false) and id 14 (a room channel)
        // are dropped, and id 8 keeps its own name.
        assertEquals("[Congelador Lab 1.5, Camara 1 Lab 1.5, Camara 2 Lab 1.5, Congelador 8]", nombres.toString());
        // The alert id set on the raw reading is carried over to its list item.
        assertEquals(44, listado.get(0).getIdAlertaCong());
        // Index 2 is id 3: it stays in the list even though its freezer state is false, because
        // its temperature state is true, and that false state is reported unchanged.
        assertFalse(listado.get(2).getEstadoCongelador());
    }

    /** The temperature icon of the freezer's row when it shows that temperature. */
    private String icono(int id, int temperatura) {
        RealmManager realm = new RealmManager();
        // The list is emptied first, so the freezer from an earlier call does not stay at the
        // bound position.
        realm.flushCongeladoresListado();
        realm.addCamaras(CentinelaUtils.sortCamaras(new ArrayList<>()));
        realm.addCongeladoresListado(CentinelaUtils.sortCongeladores(new ArrayList<>(Arrays.asList(congelador(id, temperatura, true, true, true)))));
        EnfriadoresAdapter adaptador = new EnfriadoresAdapter(app);
        RecyclerView.ViewHolder fila = adaptador.createViewHolder(new FrameLayout(app), adaptador.getItemViewType(2));
        // Positions 0 and 1 hold the room rows (the door test binds them), so the single freezer's
        // row is bound at position 2.
        adaptador.bindViewHolder(fila, 2);
        // Only the optimal drawable counts as "optima"; any other background is reported as
        // "alerta".
        return id + ":" + temperatura + (fondo(fila.itemView, R.id.temperatura_image) == R.drawable.i_temp_optima ? " optima" : " alerta");
    }

    @Test
    public void cadaCongeladorTieneSuRangoDeTemperatura() {
        List<String> iconos = Arrays.asList(icono(2, -9), icono(2, -8), icono(2, -4), icono(2, -3),
                icono(3, 0), icono(3, 1), icono(3, 9), icono(3, 10),
                icono(5, -42), icono(5, -41), icono(5, -23), icono(5, -22));

        // Each pair probes both sides of a bound, and both bounds are inclusive: id 2 is optimal
        // from -8 to -4, id 3 from 1 to 9, and id 5 from -41 to -23.
        assertEquals("[2:-9 alerta, 2:-8 optima, 2:-4 optima, 2:-3 alerta, 3:0 alerta, 3:1 optima, 3:9 optima, 3:10 alerta, "
                + "5:-42 alerta, 5:-41 optima, 5:-23 optima, 5:-22 alerta]", iconos.toString());
    }

    @Test
    public void elTipoDeAlertaSaleDeLosIdsDeCorrienteYTemperatura() throws Exception {
        // The fields are idAlerta, date, idCongelador, idEstadoCorriente and
        // idRegistroTemperatura, so the cases are a temperature id only, a current id only, both
        // ids and neither.
        servidorCon("alerta|20|12/12/2026 08:00:00 a.m.|1|0|5",
                "alerta|21|12/12/2026 08:00:00 a.m.|2|3|0",
                "alerta|22|12/12/2026 08:00:00 a.m.|3|3|5",
                "alerta|23|12/12/2026 08:00:00 a.m.|4|0|0");
        WebServiceConnect ws = new WebServiceConnect();

        List<String> tipos = new ArrayList<>();
        for (Alerta a : ws.getAlertasActivas()) {
            // Only ids 20 and up are kept, which leaves out the alerts from the data file.
            if (a.getIdAlerta() >= 20) {
                tipos.add(a.getIdAlerta() + " " + a.getTipo() + " t=" + a.isTipoTemperatura() + " e=" + a.isTipoElectrica());
            }
        }
        // When both ids are set, the type text is empty and both flags are true; when both ids are
        // 0, the type text is still "Temperatura" but both flags are false.
        assertEquals("[20 Temperatura t=true e=false, 21 Estado_Corriente t=false e=true, 22  t=true e=true, 23 Temperatura t=false e=false]",
                tipos.toString());

        servidor.detener();
        // With the server stopped, the call gives an empty list instead of throwing, and it
        // records the failure in the public error field.
        assertEquals(0, ws.getAlertasActivas().size());
        assertEquals("Error de conexion", ws.error);
    }

    @Test
    public void unaFilaReutilizadaMuestraLaPuertaDeSuCamara() {
        CentinelaApp.deviceHasConnection = true;
        // room 1's door (17) open, room 2's (18) closed
        new RealmManager().addCamaras(CentinelaUtils.sortCamaras(new ArrayList<>(Arrays.asList(
                congelador(17, -30, false, true, true), congelador(18, -30, true, true, true)))));
        EnfriadoresAdapter adaptador = new EnfriadoresAdapter(app);
        RecyclerView.ViewHolder fila = adaptador.createViewHolder(new FrameLayout(app), adaptador.getItemViewType(0));

        // Room 1's door (17) has its power flag false and shows as open; room 2's door (18) has
        // power true and shows as closed.
        adaptador.bindViewHolder(fila, 0);
        assertEquals("Puerta abierta", texto(fila.itemView, R.id.puertaAbierta));
        // The same holder is bound again to another row, so the door text must be set on every
        // bind and not left over from the previous room.
        adaptador.bindViewHolder(fila, 1);
        assertEquals("Puerta cerrada", texto(fila.itemView, R.id.puertaAbierta));
    }

    @Test
    public void unServicioQueNoRespondeDaErrorDeConexion() throws Exception {
        servidor.detener();
        // accepts the connection and never answers
        try (ServerSocket mudo = new ServerSocket(1836, 50, InetAddress.getByName("127.0.0.1"))) {
            WebServiceConnect ws = new WebServiceConnect();

            // The call runs on its own thread so that get can give up after 45 seconds: the client
            // must end the call on its own timeout before then, otherwise a TimeoutException fails
            // the test.
            assertEquals(0, Executors.newSingleThreadExecutor().submit(ws::getEstadoCongeladoresVigia).get(45, TimeUnit.SECONDS).size());
            assertEquals("Error de conexion", ws.error);
        }
    }
}
