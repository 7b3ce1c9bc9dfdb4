/*
 * Acknowledges a single freezer alert. reconoceCongelador stores the context, freezer name and id,
 * alert id and SMS flag in static fields and starts the task. The task shows a progress dialog,
 * reports the acknowledgement to the web service with the IMEI and current time, waits 1.7
 * seconds, and sends an SMS acknowledgement to each gateway if the service did not confirm it. It
 * then deletes the local alert and opens ListadoSms when the SMS flag is set, otherwise
 * SplashScreen.
 */
package com.callenix.adelco.asincronos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.callenix.adelco.activities.ListadoSms;
import com.callenix.adelco.activities.SplashScreen;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.ProcesadorSMS;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.RealmManager;

import java.util.List;

public class ReconocedorCongelador {

    private static int idCongelador;
    private static int idAlerCon;
    private static String nbCongelador;
    private static Context context;
    private static boolean smsFlag;
    public static void reconoceCongelador(Context contexto, String nombre, int nuCongelador, int nuAlerta , boolean sms){
        context = contexto;
        idCongelador = nuCongelador;
        idAlerCon = nuAlerta;
        nbCongelador = nombre;
        smsFlag = sms;
        new ReconocedorAlertaCongelador().execute();
    }

    private static class ReconocedorAlertaCongelador extends AsyncTask< String, String, Void > {

        private ProgressDialog dialog = null;
        RealmManager mRealmManager;
        WebServiceConnect ws;
        boolean esReconocida = false;

        @Override
        protected void onPreExecute() {

            mRealmManager = new RealmManager();
            ws = new WebServiceConnect();

            if( dialog == null ){
                dialog = new ProgressDialog(context);
            }
            dialog.setTitle( "Reconociendo Alerta" );
            // Freezer ids 13 to 20 use the wording "para la", all others "para el": id 13 gives
            // "la", while 12 or 21 give "el".
            if(idCongelador > 12 && idCongelador < 21){
                dialog.setMessage( "Reconociendo alerta para la " + nbCongelador );
            }else{
                dialog.setMessage( "Reconociendo alerta para el " + nbCongelador );
            }

            dialog.show();

        }

        @Override
        protected Void doInBackground(String... Strings) {

            esReconocida = ws.setReconocerAlerta(idAlerCon, RealmManager.readImei(), CentinelaUtils.fechaHoraActualWS());
            CentinelaUtils.threadSleep(1700);
            if(!esReconocida){
                List<String> numerosGateways = mRealmManager.getNumerosGateways();
                for(String gateway : numerosGateways){
                    ProcesadorSMS.generaSMSReconoceAlerta( idAlerCon, RealmManager.readImei(), gateway );
                }
            }
            // The alert is removed locally whether the service confirmed it or only SMS messages
            // were sent.
            mRealmManager.deleteAlertaById(idAlerCon, smsFlag);
            return  null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {

            if ( dialog != null ||  dialog.isShowing() ) {
                dialog.dismiss();
            }

            // The SMS flag picks the screen to return to, matching where the acknowledgement
            // started from.
            if (smsFlag){
                context.startActivity(new Intent (context, ListadoSms.class));
            }else {
                context.startActivity(new Intent (context, SplashScreen.class));
            }


        }

    }
}
