/*
 * Acknowledges every alert of cold room 1 or 2 at once. reconoceCamara copies the room id and SMS
 * flag into static fields and starts the task. doInBackground opens the default Realm, collects
 * the alert ids of that room's freezers, closes Realm, then for each id reports the
 * acknowledgement to the web service, falls back to an SMS to each gateway when the service does
 * not confirm it, and deletes the local alert. onPostExecute dismisses the dialog and opens
 * SplashScreen.
 */
package com.callenix.adelco.asincronos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.callenix.adelco.activities.SplashScreen;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.ProcesadorSMS;
import com.callenix.adelco.herramientas.VibratorManager;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.CuartoFrio;
import com.callenix.adelco.realm.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ReconocedorCamaras {

    private static int idCuarto;
    private static Context context;
    private static boolean smsFlag;
    public static void reconoceCamara(Context contexto, CuartoFrio cuartoFrio, boolean sms){
        context = contexto;
        idCuarto = cuartoFrio.getIdCuartoFrio();
        smsFlag = sms;
        new ReconocedorAlertaCamara().execute();
    }

    private static class ReconocedorAlertaCamara extends AsyncTask< String, String, Void > {

        private ProgressDialog dialog = null;
        RealmManager mRealmManager;
        WebServiceConnect ws;
        /**
         * Holds only the result for the alert being processed; each loop iteration overwrites it.
         */
        boolean esReconocida = false;

        @Override
        protected void onPreExecute() {

            //Detenemos el vibrador de la alerta
            VibratorManager.cancel();

            mRealmManager = new RealmManager();
            ws = new WebServiceConnect();

            if( dialog == null ){
                dialog = new ProgressDialog(context);
            }

            dialog.setTitle( "Reconociendo Alerta" );
            dialog.setMessage( "Reconociendo alertas de la camara " + idCuarto );
            dialog.show();

        }

        @Override
        protected Void doInBackground(String... Strings) {

            Realm realm = Realm.getDefaultInstance();
            List<Integer> idAlertas = new ArrayList<>();

            // Only room ids 1 and 2 select freezers; any other id leaves the list empty, so
            // nothing is acknowledged but SplashScreen still opens.
            if(idCuarto == 1){
                idAlertas = selectCongCamara1(realm);
            }

            if( idCuarto == 2 ){
                idAlertas = selectCongCamara2(realm);
            }
            // The ids are copied into a plain list first, so they remain usable after this Realm
            // instance is closed.
            realm.close();

            for(Integer idAlert : idAlertas){
              esReconocida = ws.setReconocerAlerta(idAlert, RealmManager.readImei(), CentinelaUtils.fechaHoraActualWS() );
              if(!esReconocida){
                List<String> numerosGateways = mRealmManager.getNumerosGateways();
                  for(String gateway : numerosGateways){
                      ProcesadorSMS.generaSMSReconoceAlerta( idAlert, RealmManager.readImei(), gateway );
                  }
              }
              // The local alert is deleted whether the service confirmed it or the SMS fallback
              // was used; smsFlag is handed on to RealmManager.
              mRealmManager.deleteAlertaById(idAlert, smsFlag);
            }

            // The pause runs once after all alerts, not per alert.
            CentinelaUtils.threadSleep(1700);
            return  null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {

            if ( dialog != null ) {
                dialog.dismiss();
            }

            context.startActivity(new Intent (context, SplashScreen.class));

        }

        /**
         * Queries freezers 13 to 17 and skips alerts whose id is 0 or below. Freezer 17 is split
         * between rooms by alert type: for example an alert on 17 with isTipoTemperatura false
         * goes into this list, while one with it true is left for selectCongCamara2.
         */
        public List<Integer> selectCongCamara1(Realm mRealm){
            List<Integer> rlist = new ArrayList<>();
            RealmResults<Alerta> alerts = mRealm.where(Alerta.class)
                    .equalTo("idCongelador", 13).or()
                    .equalTo("idCongelador", 14).or()
                    .equalTo("idCongelador", 15).or()
                    .equalTo("idCongelador", 16).or()
                    .equalTo("idCongelador", 17).findAll();
            for(Alerta al : alerts){
                // Del 17 solo la puerta 1 (alerta de corriente); su temperatura es de la Camara 2
                if( al.getIdAlerta() > 0 && (al.getIdCongelador() != 17 || !al.isTipoTemperatura()) ) {
                    rlist.add(al.getIdAlerta());
                }
            }
            // Todos los congeladores de la Camara 1
            return rlist;
        }

        /**
         * Queries freezers 17 to 20 with the same id filter, keeping only temperature alerts of
         * freezer 17. With selectCongCamara1 each alert of freezer 17 lands in exactly one room's
         * list.
         */
        public List<Integer> selectCongCamara2(Realm mRealm){
            List<Integer> rlist = new ArrayList<>();
            RealmResults<Alerta> alerts = mRealm.where(Alerta.class)
                    .equalTo("idCongelador", 17).or()
                    .equalTo("idCongelador", 18).or()
                    .equalTo("idCongelador", 19).or()
                    .equalTo("idCongelador", 20).findAll();
            for(Alerta al : alerts){
                // Del 17 solo su temperatura (canal 1); la alerta de corriente es la puerta 1
                if( al.getIdAlerta() > 0 && (al.getIdCongelador() != 17 || al.isTipoTemperatura()) ) {
                    rlist.add(al.getIdAlerta());
                }
            }
            // Todos los congeladores de la Camara 2
            return rlist;
        }

    }

}
