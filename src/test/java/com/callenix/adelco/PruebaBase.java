/*
 * Shared Robolectric setup for each test. Before a test it empties every Realm model class the app
 * uses, resets static state, prepares Anfitrion and starts ServidorCentinela on the data file;
 * after a test it stops the server. Helpers launch the app, lay out a list so all its rows exist,
 * read a row's text or background resource, drain the main looper, and poll for results set on
 * other threads.
 */
package com.callenix.adelco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.herramientas.VibratorManager;
import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.Congelador;
import com.callenix.adelco.realm.CongeladorListado;
import com.callenix.adelco.realm.CongeladoresSMS;
import com.callenix.adelco.realm.CuartoFrio;
import com.callenix.adelco.realm.Gateway;
import com.callenix.adelco.realm.Usuario;

import anfitrion.Anfitrion;
import anfitrion.ServidorCentinela;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A fresh install on a phone, with the stand-in server running on stubs/datos.txt. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    /**
     * The system property centinela.datos can point the server at another data file.
     */
    protected static final Path DATOS = Paths.get(System.getProperty("centinela.datos", "stubs/datos.txt"));

    protected Application app;
    protected ServidorCentinela servidor;

    @Before
    public void instalar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Realm data persists between tests, so each model class is deleted in one transaction,
        // and try-with-resources closes the instance.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (Class<?> c : Arrays.asList(Alerta.class, Congelador.class, CongeladorListado.class,
                        CongeladoresSMS.class, CuartoFrio.class, Gateway.class, Usuario.class)) {
                    r.delete((Class) c);
                }
            });
        }
        // Static fields keep their values across tests in the same process, so they are reset
        // here.
        CentinelaApp.activeUser = false;
        procesoNuevo();
        Anfitrion.preparar(true);
        servidor = ServidorCentinela.iniciar(DATOS);
    }

    /** Nothing has vibrated in this process yet. */
    protected static void procesoNuevo() throws Exception {
        // The static vibrator field is cleared by reflection, so each test starts as if nothing
        // had vibrated yet.
        Field vibrador = VibratorManager.class.getDeclaredField("vibrator");
        vibrador.setAccessible(true);
        vibrador.set(null, null);
    }

    @After
    public void detener() {
        servidor.detener();
    }

    /** Restarts the server on stubs/datos.txt plus the given lines. */
    protected void servidorCon(String... lineas) throws Exception {
        servidor.detener();
        // A temporary copy of the base data plus the extra lines lets a test add records without
        // touching the shared file.
        Path datos = Files.createTempFile("datos", ".txt");
        List<String> todas = new ArrayList<>(Files.readAllLines(DATOS));
        todas.addAll(Arrays.asList(lineas));
        Files.write(datos, todas);
        servidor = ServidorCentinela.iniciar(datos);
    }

    /** Launches the app as the user does and follows it to the screen it ends on. */
    protected Activity lanzar() {
        Anfitrion.lanzar(null);
        return Anfitrion.seguir();
    }

    /** The rows of the screen's list, all laid out as when scrolled through. */
    protected static List<View> filas(Activity pantalla, int idListado) {
        RecyclerView listado = pantalla.findViewById(idListado);
        // After rebinding, an exact 1080 × 20000 px measure and layout makes the RecyclerView
        // create a child for each row, so a list taller than 20000 px would be cut short.
        listado.getAdapter().notifyDataSetChanged();
        listado.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        listado.layout(0, 0, 1080, 20000);
        List<View> filas = new ArrayList<>();
        for (int i = 0; i < listado.getChildCount(); i++) {
            filas.add(listado.getChildAt(i));
        }
        return filas;
    }

    protected static View fila(List<View> filas, String nombre) {
        for (View fila : filas) {
            if (texto(fila, R.id.name_label).equals(nombre)) {
                return fila;
            }
        }
        // A missing row fails the test with the name it looked for.
        throw new AssertionError("sin fila " + nombre);
    }

    protected static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    protected static int fondo(View fila, int id) {
        // The shadow drawable gives the resource it was created from, to compare with R.drawable
        // ids.
        return shadowOf(fila.findViewById(id).getBackground()).getCreatedFromResId();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for what the app sends on other threads (OkHttp) to arrive. */
    protected static void esperarHasta(java.util.function.BooleanSupplier condicion) {
        // It tries at most 250 times at 20 ms, about five seconds, and returns quietly on timeout,
        // so callers assert afterwards.
        for (int i = 0; i < 250 && !condicion.getAsBoolean(); i++) {
            Anfitrion.dormir(20);
        }
    }
}
