/*
 * The start: runs the app as its host would. Starts the stand-in server (data file from the
 * system property centinela.datos, stubs/datos.txt by default) on 127.0.0.1, opens the app from
 * its launcher entry on a phone with an IMEI and the phone permission, follows the screens it
 * opens and prints the main list as the user sees it. Run by name: mvn -q test -Dtest=Arranque
 */
package anfitrion;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServidorCentinela servidor = ServidorCentinela.iniciar(Paths.get(System.getProperty("centinela.datos", "stubs/datos.txt")));
        try {
            Anfitrion.preparar(true);
            Anfitrion.lanzar(null);
            Activity pantalla = Anfitrion.seguir();
            System.out.println("\n=== " + pantalla.getClass().getSimpleName() + " ===");
            imprimir(pantalla.findViewById(android.R.id.content));
            Dialog dialogo = ShadowDialog.getLatestDialog();
            if (dialogo != null && dialogo.isShowing()) {
                System.out.println("Dialogo:");
                StringBuilder texto = new StringBuilder();
                textos(dialogo.getWindow().getDecorView(), texto);
                System.out.println("- " + texto.toString().trim());
            }
        } finally {
            servidor.detener();
        }
    }

    /** Prints each row of every list on the screen, bound as the user would scroll to it. */
    private static void imprimir(View vista) {
        if (vista instanceof RecyclerView) {
            RecyclerView listado = (RecyclerView) vista;
            RecyclerView.Adapter<RecyclerView.ViewHolder> adaptador = (RecyclerView.Adapter<RecyclerView.ViewHolder>) listado.getAdapter();
            for (int i = 0; i < adaptador.getItemCount(); i++) {
                RecyclerView.ViewHolder fila = adaptador.createViewHolder(listado, adaptador.getItemViewType(i));
                adaptador.bindViewHolder(fila, i);
                StringBuilder texto = new StringBuilder();
                textos(fila.itemView, texto);
                System.out.println("- " + texto.toString().trim());
            }
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }

    private static void textos(View vista, StringBuilder texto) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof Button) {
            texto.append(" [").append(((Button) vista).getText()).append("]");
        } else if (vista instanceof TextView) {
            String t = ((TextView) vista).getText().toString().replace('\n', ' ').trim();
            if (!t.isEmpty()) {
                texto.append(" | ").append(t);
            }
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos(((ViewGroup) vista).getChildAt(i), texto);
            }
        }
    }
}
