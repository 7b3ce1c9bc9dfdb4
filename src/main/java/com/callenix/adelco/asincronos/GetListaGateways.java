/*
 * Downloads the certified gateways through WebServiceConnect and stores them with RealmManager. If
 * the service returns an empty list, it inserts one fixed default gateway with id 1 instead. The
 * connection is created in onPreExecute, so doInBackground relies on that call order.
 */
package com.callenix.adelco.asincronos;

import android.os.AsyncTask;

import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.Gateway;
import com.callenix.adelco.realm.RealmManager;

import java.util.ArrayList;

public class GetListaGateways extends AsyncTask< String, String, Void > {

    private WebServiceConnect ws;

    @Override
    protected void onPreExecute() {
        this.ws = new WebServiceConnect();
    }

    @Override
    protected Void doInBackground(String... strings) {
        ArrayList<Gateway> gateways = this.ws.getGatewaysCertificados();
        RealmManager mRealm = new RealmManager();
        if (gateways.size() > 0) {
            mRealm.insertGateways(gateways);
        } else {
            mRealm.insertGateway( 1, "GSM ZTE", "5550100000" );
        }
        return null;
    }
}
