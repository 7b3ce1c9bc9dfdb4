package com.callenix.adelco.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenix.adelco.R;
import com.callenix.adelco.adapters.EnfriadoresAdapter;
import com.callenix.adelco.asincronos.ReconocedorAlertaSistema;

/**
 * Listado de las camaras y los congeladores; abierto con AlertaSistema muestra la alerta de sistema.
 */
public class ListadoPrincipal extends AppCompatActivity {

    /**
     * Static, so a value set by one screen or test stays for the whole process until it is reset.
     */
    public static boolean existeAlertaSMS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_principal);

        RecyclerView listado = findViewById(R.id.listado);
        listado.setLayoutManager(new LinearLayoutManager(this));
        listado.setAdapter(new EnfriadoresAdapter(this));

        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("AlertaSistema")) {
            // IdAlerta llega como String desde SplashScreen y como int desde ProcesadorSMS
            int idAlerta = Integer.parseInt(String.valueOf(b.get("IdAlerta")));
            muestraAlertaSistema(idAlerta, b.getString("Tipo"), b.getString("FechaAlerta"));
        }
    }

    private void muestraAlertaSistema(int idAlerta, String tipo, String fecha) {
        // Not cancelable, so the only way to close it is the acknowledge button, which calls
        // reconoceAlSys with this id.
        new AlertDialog.Builder(this)
                .setTitle("Alerta de Sistema #" + idAlerta)
                .setMessage(tipo + "\n" + fecha)
                .setCancelable(false)
                .setPositiveButton(R.string.nbReconocer, (dialog, which) -> ReconocedorAlertaSistema.reconoceAlSys(this, idAlerta))
                .show();
    }

    /**
     * Muestra el error con el contexto de la aplicacion: se llama tambien sobre una instancia sin crear.
     */
    public void errorSistema(String error) {
        Toast.makeText(CentinelaApp.context(), error, Toast.LENGTH_LONG).show();
    }
}
