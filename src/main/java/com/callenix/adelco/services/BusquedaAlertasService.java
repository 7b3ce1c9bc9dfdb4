/*
 * Searches for alerts each time the service is started. It reads the stored IMEI and starts three
 * AsyncTasks: a user check, a gateway load and the search below. A system alert brings up
 * ListadoPrincipal with the alert's id, type and date as extras. User alerts refresh the local
 * Realm data. Both cases vibrate the phone.
 */
package com.callenix.adelco.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.asincronos.GetExisteUsuario;
import com.callenix.adelco.asincronos.GetListaGateways;
import com.callenix.adelco.herramientas.VibratorManager;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.RealmManager;

/**
 * Busqueda de alertas: valida el usuario, carga los gateways y busca una alerta de sistema y las
 * alertas del usuario, una vez por cada inicio.
 */
public class BusquedaAlertasService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String imei = RealmManager.readImei();
        new GetExisteUsuario().execute(imei);
        new GetListaGateways().execute();
        // With AsyncTask.execute these tasks share the default serial executor, so they run one at
        // a time in the order started.
        new BusquedaAlertas().execute(imei);
        // START_NOT_STICKY means the service is not restarted on its own if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class BusquedaAlertas extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... imei) {
            WebServiceConnect ws = new WebServiceConnect();

            // The id, type and date read below are fields of this same WebServiceConnect, read
            // only after this call returns true.
            if (ws.getExisteAlertaSistema(imei[0])) {
                VibratorManager.vibrate();
                Intent i = new Intent(BusquedaAlertasService.this, ListadoPrincipal.class);
                // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK, because
                // there is no calling task to join.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("AlertaSistema", true);
                i.putExtra("IdAlerta", ws.idAlertaSistema);
                i.putExtra("Tipo", ws.tipo);
                i.putExtra("FechaAlerta", ws.fechaAlerta);
                startActivity(i);
            }

            if (ws.getExistenAlertasUsuario(imei[0])) {
                new RealmManager().refreshDB();
                VibratorManager.vibrate();
            }
            return null;
        }
    }
}
