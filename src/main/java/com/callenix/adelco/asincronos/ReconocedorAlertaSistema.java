/*
 * Acknowledges one system alert. reconoceAlSys saves the context and alert id in static fields and
 * starts the private task, which reads them; a new call replaces the values any pending task will
 * read. The task stops the alert vibration and shows a progress dialog, then reports the
 * acknowledgement to the web service with the stored IMEI and current time. If the service does
 * not confirm it, an SMS acknowledgement goes to each stored gateway number. Finally the dialog is
 * dismissed.
 */
package com.callenix.adelco.asincronos;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.ProcesadorSMS;
import com.callenix.adelco.herramientas.VibratorManager;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.RealmManager;

import java.util.List;

public class ReconocedorAlertaSistema {

  private static int idAlertaSys;
  private static Context context;

  public static void reconoceAlSys(Context contexto, int idAlSis){
    context = contexto;
    idAlertaSys = idAlSis;
    new ReconocedorSistema().execute();
  }

  private static class ReconocedorSistema extends AsyncTask<String , String, Void> {

    private ProgressDialog dialog = null;
    RealmManager mRealmManager;
    WebServiceConnect ws;
    /**
     * The starting value is never read: doInBackground overwrites it with the service result
     * before testing it.
     */
    boolean esReconocida = true;

    @Override
    protected void onPreExecute() {
      //Detenemos el vibrador de la alerta
      VibratorManager.cancel();
      mRealmManager = new RealmManager();
      ws = new WebServiceConnect();
      if(dialog == null){
        dialog = new ProgressDialog(context);
      }
      dialog.setTitle("Reconociendo Alerta");
      dialog.setMessage("Reconociendo alerta de Sistema #" + idAlertaSys);
      dialog.show();
    }

    @Override
    protected Void doInBackground(String... Strings) {
      esReconocida = ws.setReconoceAlertaSistema(idAlertaSys, RealmManager.readImei(), CentinelaUtils.fechaHoraActualWS());
      // Waits 1.7 seconds, so the dialog stays visible at least that long before any SMS fallback.
      CentinelaUtils.threadSleep(1700);
      if(!esReconocida){
        List<String> numerosGateways = mRealmManager.getNumerosGateways();
        for(String gateway : numerosGateways){
          ProcesadorSMS.generaSMSReconoceAlerta(idAlertaSys, RealmManager.readImei(), gateway);
        }
      }

      return  null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    }
  }

}
