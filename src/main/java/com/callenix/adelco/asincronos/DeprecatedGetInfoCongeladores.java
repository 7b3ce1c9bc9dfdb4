package com.callenix.adelco.asincronos;

import android.os.AsyncTask;
import android.util.Log;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.Congelador;
import com.callenix.adelco.realm.RealmManager;

import java.util.ArrayList;

/**
 * Loads freezer states and active alerts from the web service into Realm, links each alert to its
 * freezer, then stores the sorted listing and the chambers.
 */
public class DeprecatedGetInfoCongeladores extends AsyncTask<String, Float, Integer> {


    private WebServiceConnect ws;
    @Override
    protected void onPreExecute(){
        ws = new WebServiceConnect();
        // Connectivity is sampled once here, on the UI thread. doInBackground reads this flag to
        // choose between web service data and generated empty data.
        CentinelaApp.deviceHasConnection = CentinelaUtils.isNetworkAvailable();
    }

    @Override
    protected Integer doInBackground(String... user) {


        RealmManager mRealm = new RealmManager();
        ArrayList<Congelador> congeladoresWS;
        if(CentinelaApp.deviceHasConnection){
            congeladoresWS = ws.getEstadoCongeladoresVigia();
            Log.i(CentinelaApp.TAG, "Congeladores vigia: " + congeladoresWS.toString() );
        }else{
            congeladoresWS = CentinelaUtils.generateEmptyData();
        }
        //REALM
        mRealm.addCongeladores( congeladoresWS );

        //Se traen las alertas y las insertamos en Realm
        ArrayList< Alerta > listaAlertas = ws.getAlertasActivas();
        mRealm.addAlertas( listaAlertas );

        //AHORA SE COLOCA EL ID DE LA ALERTA AL CONGELADOR
        //RECORREMOS LA LISTA DE CONGELADORES OBTENIDOS DEL WS
        for (Congelador itObCongelador : congeladoresWS) {
            // If a freezer has several matching alerts, it keeps the fields of the last one in the
            // list.
            for( Alerta itObAlert : listaAlertas ){
                //SI EL CONGELADOR TIENE LA ALERTA
                if ( itObAlert.getIdCongelador() == itObCongelador.getId() ){
                    // Linking must happen before the sorts below so that the listing and the
                    // chambers carry the alert data.
                    itObCongelador.setAlerta(itObAlert);
                    //INSERTAMOS EL ID DE LA ALERTA
                    itObCongelador.setIdAlertaCong(itObAlert.getIdAlerta());
                    //INSERTAMOS LA FECHA DE LA ALERTA
                    itObCongelador.setFechaAlerta(itObAlert.getFechaAlerta());
                }
            }
        }

        //LIMPIO Y COLOCO LA DATA ORDENADA EN REALM CONGELADORLISTADO
        mRealm.addCongeladoresListado( CentinelaUtils.sortCongeladores(congeladoresWS) );


        mRealm.addCamaras( CentinelaUtils.sortCamaras(congeladoresWS) );


        return 0;
    }

    protected void onPostExecute(Integer type) {
        // Only an error containing "Servicio no disponible" opens the system error screen. Other
        // errors are not shown.
        if( this.ws.error.contains("Servicio no disponible") ) {
            ListadoPrincipal listC = new ListadoPrincipal();
            listC.errorSistema(this.ws.error);
        }
    }
}
