/*
 * Wraps the default Realm database with short transactions that store and read a single-row user
 * record (IMEI, push token, existence flag) and that replace or upsert alerts, freezers, cold
 * rooms, gateways and SMS freezer entries. Each method opens the default instance in
 * try-with-resources, works inside executeTransaction and closes it. For that reason, reads copy
 * values into detached objects or plain lists before returning. refreshDB ties the pieces
 * together: it fetches freezers and active alerts from the web service, stores the alerts,
 * attaches each alert to its freezer, then saves the sorted listing and cold-room views.
 */
package com.callenix.adelco.realm;

import android.util.Log;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.WebServiceConnect;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmManager {

    /**
     * The user table is treated as one row: findFirst picks whatever row exists, and when there is
     * none a new one is created with id 1. This way the IMEI and token writers update the same
     * record.
     */
    public static void insertIMEI(String imei) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                Usuario u = t.where(Usuario.class).findFirst();

                if (u == null) {
                    u = new Usuario(1, imei);
                } else {
                    u.setImeiCode(imei);
                }
                t.insertOrUpdate(u);
            });
        }
    }

    /**
     * A freshly created row gets only the token, leaving the IMEI null until insertIMEI runs.
     */
    public static void insertFirebaseToken(String token) {
        Log.d(CentinelaApp.TAG,"Saving token 2");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                Usuario u = t.where(Usuario.class).findFirst();

                if (u == null) {
                    u = new Usuario(1, token, true);
                } else {
                    u.setToken(token);
                }
                t.insertOrUpdate(u);
            });
        }
    }

    public static String readFirebaseToken() {
        // The value is copied into an unmanaged Usuario because a managed object cannot be read
        // after its Realm closes; the method returns null when no user row exists.
        Usuario retUser = new Usuario();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(inRealm -> {
                Usuario u = inRealm.where(Usuario.class).findFirst();
                if (u != null) {
                    retUser.setToken(u.getToken());
                }
            });
        }
        return retUser.getToken();
    }

    /**
     * Makes two web-service calls on the calling thread before writing anything. Alerts are
     * matched to freezers by id in a nested loop; if several alerts share a freezer id, the last
     * one in listaAlertas wins, and freezers with no alert keep their alert fields as received.
     */
    public void refreshDB() {
        WebServiceConnect webServiceConnect = new WebServiceConnect();

        ArrayList<Congelador> congeladoresWS = webServiceConnect.getEstadoCongeladoresVigia();
        ArrayList<Alerta> listaAlertas = webServiceConnect.getAlertasActivas();
        addAlertas(listaAlertas);
        for(Congelador itObCongelador: congeladoresWS) {
            for (Alerta itObAlert: listaAlertas ) {
                if(itObAlert.getIdCongelador() == itObCongelador.getId()){
                    itObCongelador.setAlerta(itObAlert);
                    itObCongelador.setIdAlertaCong(itObAlert.getIdAlerta());
                    itObCongelador.setFechaAlerta(itObAlert.getFechaAlerta());
                }
            }
        }
        addCongeladoresListado(CentinelaUtils.sortCongeladores(congeladoresWS));
        addCamaras(CentinelaUtils.sortCamaras(congeladoresWS));
    }

    public static String readImei() {
        Usuario retUser = new Usuario();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(inRealm -> {
                Usuario u = inRealm.where(Usuario.class).findFirst();
                if (u != null) {
                    retUser.setImeiCode(u.getImeiCode());
                }
            });
        }
        return retUser.getImeiCode();
    }

    /**
     * Deletes the whole user row, not just the IMEI, so the token and existe flag are lost as
     * well.
     */
    public static void dropImei(){
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(inRealm -> {
                Usuario u = inRealm.where(Usuario.class).findFirst();
                if (u != null) {
                    u.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Only existe and imeiCode are copied, so the returned token is null. With no stored row, the
     * result is a fresh Usuario with existe false and a null IMEI.
     */
    public static Usuario getUsuario() {
        Usuario tempUser = new Usuario();
        try(Realm realm = Realm.getDefaultInstance()){
            realm.executeTransaction(inRealm -> {
                Usuario u = inRealm.where(Usuario.class).findFirst();
                if (u != null) {
                    tempUser.setExiste(u.isExiste());
                    tempUser.setImeiCode(u.getImeiCode());
                }
            });
        }
        return tempUser;
    }

    /**
     * Does nothing when no user row exists; it does not create one.
     */
    public static void updateExisteUsuario(boolean existe) {
        try (Realm realm = Realm.getDefaultInstance()){
            realm.executeTransaction(inRealm -> {
                Usuario u = inRealm.where(Usuario.class).findFirst();
                if (u != null) {
                    u.setExiste(existe);
                    inRealm.insertOrUpdate(u);
                }
            });
        }
    }

    /**
     * Replaces the whole alert table: existing rows are deleted and the new list inserted in one
     * transaction, so the delete and insert commit together.
     */
    public void addAlertas(ArrayList<Alerta> alertas) {
        try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(inRealm -> {
                RealmResults<Alerta> results = realm.where(Alerta.class).findAll();
                if (results.size() > 0) {
                    results.deleteAllFromRealm();
                }
                realm.insertOrUpdate(alertas);
            });
        }
    }


    /**
     * Only the SMS case is handled; with isSMS false the call returns without touching the
     * database. The lookup matches the idCongelador field and removes at most one entry.
     */
    public void deleteAlertaById(int idCongelador, boolean isSMS) {
        if(isSMS){
            try(Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(inRealm -> {
                    CongeladoresSMS alerta = realm.where(CongeladoresSMS.class).equalTo("idCongelador",idCongelador).findFirst();
                    if (alerta != null) {
                        alerta.deleteFromRealm();
                    }
                });
            }
        }
    }

    public void addCongeladores(ArrayList<Congelador> congeladores) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                realm.insertOrUpdate(congeladores);
            });
        }
    }

    public void flushCongeladoresListado() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                realm.delete(CongeladorListado.class);
            });
        }
    }

    /**
     * Same replace-all pattern as addAlertas, whereas insertGateway adds or updates one gateway
     * without clearing the rest.
     */
    public void insertGateways(ArrayList<Gateway> gateways) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                RealmResults<Gateway> results = t.where(Gateway.class).findAll();
                if (results.size() > 0) {
                    results.deleteAllFromRealm();
                }
                t.insertOrUpdate(gateways);
            });
        }
    }

    public void insertGateway(int idGateway, String nombre, String numero) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                Gateway gw = new Gateway();
                gw.setIdGateway(idGateway);
                gw.setNombre(nombre);
                gw.setNumero(numero);
                t.insertOrUpdate(gw);
            });
        }
    }

    public void addCamaras(ArrayList<CuartoFrio> camaras) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                realm.insertOrUpdate(camaras);
            });
        }
    }

    public void addCongeladoresListado(ArrayList<CongeladorListado> congList) {
        Log.i(CentinelaApp.TAG, "guardando congeladores");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                realm.insertOrUpdate(congList);
            });
        }
    }

    /**
     * Copies each gateway's number into a plain list so it stays usable after the Realm closes;
     * the list is empty when no gateways are stored.
     */
    public List<String> getNumerosGateways() {
        List<String> numeros = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                RealmResults <Gateway> results = t.where(Gateway.class).findAll();
                for (Gateway gty : results) {
                    numeros.add(gty.getNumero());
                }
            });
        }
        return numeros;
    }

    public void insertCongeladorSMS(CongeladoresSMS congeladorSMS) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                t.insertOrUpdate(congeladorSMS);
            });
        }
    }
}
