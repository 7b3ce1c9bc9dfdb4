/*
 * Static helpers for the monitoring screens. Readings from the web service, as Congelador objects,
 * are split two ways. sortCongeladores keeps the IDs outside the cold-room set 13 to 20 and copies
 * them into CongeladorListado rows. sortCamaras folds IDs 13 to 20 into two CuartoFrio objects
 * and, through buildAlertString, writes their alert text into the shared static fields sAlertaCam1
 * and sAlertaCam2. The other methods cover display names, placeholder data, connectivity, SMS,
 * Realm deletion of a swiped alert, sleeping and the date stamp sent to the web service.
 */
package com.callenix.adelco.herramientas;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.util.Log;

import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.realm.Congelador;
import com.callenix.adelco.realm.CongeladorListado;
import com.callenix.adelco.realm.CongeladoresSMS;
import com.callenix.adelco.realm.CuartoFrio;
import com.google.android.gms.common.util.ArrayUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CentinelaUtils {

    /**
     * Inclusive alarm limits: a reading at or above -22, or at or below -42, counts as out of
     * range, so only -41 through -23 are normal.
     */
    private static int lowRange = -42;
    private static int highRange = -22;
    /**
     * Cold-room channel IDs: switchObjects leaves these out of the freezer list, and sortCamaras
     * acts only on these.
     */
    private final static int[] arrayCamarasID ={13,14,15,16,17,18,19,20};

    /**
     * Overwritten on every sortCamaras call; an empty string means the room has no alert. Both
     * fields are static, so every caller shares the latest values.
     */
    public static String sAlertaCam1 ;
    public static String sAlertaCam2 ;

    /**
     * Filters and copies through switchObjects; the input order is kept and no sorting happens.
     */
    public static ArrayList<CongeladorListado> sortCongeladores(ArrayList<Congelador> congeladoresWS){
        Log.i(CentinelaApp.TAG, "CentinelaUtils sortCongeladores:::: " + congeladoresWS.size());
        return switchObjects(congeladoresWS);
    }

    /**
     * Each ID from 13 to 20 fills slots of room 1 or room 2, and any other ID is skipped. A
     * repeated ID overwrites the earlier reading, and a slot with no matching reading keeps what
     * the CuartoFrio constructor set.
     */
    public static ArrayList<CuartoFrio> sortCamaras(ArrayList<Congelador> congeladoresWS){
        ArrayList<CuartoFrio> cuartoListado = new ArrayList<CuartoFrio>();
        CuartoFrio camara1 = new CuartoFrio(1);
        CuartoFrio camara2 = new CuartoFrio(2);
        for(Congelador cong : congeladoresWS){
            switch(cong.getId()){
                case 13:
                    camara1.setCdElec1(cong.getEstadoCorriente());
                    camara1.setStCong1(cong.getEstadoCongelador());
                    camara1.setTempCong1(cong.getTemperatura());
                    camara1.setStCongTempCong1(cong.getEstadoCongeladorTemp());
                    break;
                case 14:
                    camara1.setCdElec2(cong.getEstadoCorriente());
                    camara1.setStCong2(cong.getEstadoCongelador());
                    camara1.setTempCong2(cong.getTemperatura());
                    camara1.setStCongTempCong2(cong.getEstadoCongeladorTemp());
                    break;
                case 15:
                    camara2.setCdElec1(cong.getEstadoCorriente());
                    camara2.setStCong1(cong.getEstadoCongelador());
                    camara1.setTempCong3(cong.getTemperatura());
                    camara1.setStCongTempCong3(cong.getEstadoCongeladorTemp());
                    break;
                case 16:
                    camara2.setCdElec2(cong.getEstadoCorriente());
                    camara2.setStCong2(cong.getEstadoCongelador());
                    camara1.setTempCong4(cong.getTemperatura());
                    camara1.setStCongTempCong4(cong.getEstadoCongeladorTemp());
                    break;
                case 17:
                    // For IDs 17 and 18, the current flag is stored as the door-open flag and the
                    // current-state timestamp as the door status.
                    camara1.setPuertaAbierta(cong.getEstadoCorriente());
                    camara1.setDoorStatus(cong.getFechaEstadoCorriente());
                    camara2.setTempCong1(cong.getTemperatura());
                    camara2.setStCongTempCong1(cong.getEstadoCongeladorTemp());
                    break;
                case 18:
                    camara2.setPuertaAbierta(cong.getEstadoCorriente());
                    camara2.setDoorStatus(cong.getFechaEstadoCorriente());
                    camara2.setTempCong2(cong.getTemperatura());
                    camara2.setStCongTempCong2(cong.getEstadoCongeladorTemp());
                    break;
                case 19:
                    camara2.setStCong3(cong.getEstadoCongelador());
                    camara2.setTempCong3(cong.getTemperatura());
                    camara2.setStCongTempCong3(cong.getEstadoCongeladorTemp());
                    break;
                case 20:
                    camara2.setStCong4(cong.getEstadoCongelador());
                    camara2.setTempCong4(cong.getTemperatura());
                    camara2.setStCongTempCong4(cong.getEstadoCongeladorTemp());
                    break;
                default:
                    break;
            }
        }
        //Generando el String para la alerta.
        sAlertaCam1 = buildAlertString(camara1);
        sAlertaCam2 = buildAlertString(camara2);
        //Si el String es igual a vacio entonces no hay alerta.
        camara1.setAlertStatus(!sAlertaCam1.equals(""));
        camara2.setAlertStatus(!sAlertaCam2.equals(""));
        //Agrega el objeto construido con la info de los congeladores al listado.
        cuartoListado.add(camara1);
        cuartoListado.add(camara2);
        return cuartoListado;
    }

    /**
     * Builds text such as "Fallo en Canales 1, 3\nFallo en Condensadora 2", or returns an empty
     * string when nothing fails. A channel counts only if its temperature-monitoring flag is on
     * and its reading is out of range. A condenser counts only if its current flag is false while
     * its monitoring flag is on.
     */
    private static String buildAlertString(CuartoFrio camara){
        String alertaFinal = "";
        int noCanales = 0;
        String alertaSingular = "Fallo en Canal";
        String alertaPlural = "Fallo en Canales";
        String alertaLocalCanal = "";
        //Si la temperatura sobre pasa el rango, 1-4
        if((camara.getTempCong1()>=highRange || camara.getTempCong1()<=lowRange)&& camara.isStCongTempCong1()) {
            noCanales++;
            alertaLocalCanal += " 1";
        }
        if((camara.getTempCong2()>=highRange || camara.getTempCong2()<=lowRange)&& camara.isStCongTempCong2()){
            // The first failing channel gets a leading space and later ones a comma. For example,
            // channels 1 at -20 and 3 at -50, both monitored, give " 1, 3" with noCanales 2, and
            // so the plural heading.
            if(noCanales == 0){
                alertaLocalCanal += " 2";
            } else{
                alertaLocalCanal += ", 2";
            }
            noCanales++;
        }
        if((camara.getTempCong3()>=highRange || camara.getTempCong3()<=lowRange)&& camara.isStCongTempCong3()){
            if(noCanales == 0){
                alertaLocalCanal += " 3";
            } else {
                alertaLocalCanal += ", 3";
            }
            noCanales++;
        }
        if((camara.getTempCong4()>=highRange || camara.getTempCong4()<=lowRange)&& camara.isStCongTempCong4()){
            if(noCanales == 0){
                alertaLocalCanal += " 4";
            } else {
                alertaLocalCanal += ", 4";
            }
            noCanales++;
        }
        int noCondens = 0;
        String alCondenS = "Fallo en Condensadora";
        String alCondenP = "Fallo en Condensadoras";
        String alertaLocalConde = "";
        //Si las condensadoras fallaron.
        try {
            if (!camara.getCdElec1()&& camara.isStCong1()) {
                // Room 1 labels its condensers 1 and 2, and room 2 labels them 3 and 4; a second
                // failure is joined with " y ", giving for example " 1 y 2".
                if (camara.getIdCuartoFrio() == 1) {
                    alertaLocalConde += " 1";
                } else {
                    alertaLocalConde += " 3";
                }
                noCondens++;
            }
            if (!camara.getCdElec2() && camara.isStCong2()){
                if(camara.getIdCuartoFrio() == 1) {
                    if (noCondens == 0) {
                        alertaLocalConde += " 2";
                    } else {
                        alertaLocalConde += " y 2";
                    }
                } else {
                    if (noCondens == 0) {
                        alertaLocalConde += " 4";
                    } else {
                        alertaLocalConde += " y 4";
                    }
                }
                noCondens++;
            }
        } catch (NullPointerException e) {
            Log.i(CentinelaApp.TAG, "NullPointerException camara: " + camara.toString());
        }
        if(noCanales == 1){
            alertaFinal += alertaSingular + alertaLocalCanal;
        }else if(noCanales >  1){
            alertaFinal += alertaPlural + alertaLocalCanal;
        }
        // The newline is added only when both a channel part and a condenser part are present.
        if(noCanales > 0 && noCondens > 0){
            alertaFinal += "\n" ;
        }
        if(noCondens == 1){
            alertaFinal += alCondenS + alertaLocalConde;
        }else if(noCondens > 1){
            alertaFinal += alCondenP + alertaLocalConde;
        }
        return alertaFinal;
    }

    /**
     * IDs 1 to 3 get fixed display names and every other ID keeps the service's name. A reading is
     * listed only if its freezer or temperature status flag is true, so one with both false is
     * dropped.
     */
    private static ArrayList<CongeladorListado> switchObjects(ArrayList<Congelador> congeladores) {
        ArrayList<CongeladorListado> congList = new ArrayList<CongeladorListado>();
        //Iterando por cada uno de los objetos en el listado del WS
        for (Congelador congelador : congeladores) {
            if(!contains(arrayCamarasID,congelador.getId())) {
                CongeladorListado tempCong = new CongeladorListado();
                if (congelador.getId() == 1) {
                    tempCong.setNombre("Congelador Lab 1.5");
                } else if (congelador.getId() == 2) {
                    tempCong.setNombre("Camara 1 Lab 1.5");
                } else if (congelador.getId() == 3) {
                    tempCong.setNombre("Camara 2 Lab 1.5");
                } else {
                    tempCong.setNombre(congelador.getNombre());
                }
                tempCong.setId(congelador.getId());
                tempCong.setEstadoCongelador(congelador.getEstadoCongelador());
                tempCong.setEstadoCongeladorTemp(congelador.getEstadoCongeladorTemp());
                tempCong.setEstadoCorriente(congelador.getEstadoCorriente());
                tempCong.setFechaEstadoCorriente(congelador.getFechaEstadoCorriente());
                tempCong.setFechaRegistroTemperatura(congelador.getFechaRegistroTemperatura());
                tempCong.setIdEstadoCorriente(congelador.getIdEstadoCorriente());
                tempCong.setIdTemperatura(congelador.getIdTemperatura());
                tempCong.setTemperatura(congelador.getTemperatura());
                tempCong.setAlerta(congelador.getAlerta());
                tempCong.setIdAlertaCong(congelador.getIdAlertaCong());
                tempCong.setFechaAlerta(congelador.getFechaAlerta());
                //Solo agregar al listado los congeladores con estado de congelador o de temperatura activo.
                if (tempCong.getEstadoCongelador() || tempCong.getEstadoCongeladorTemp()) {
                    congList.add(tempCong);
                }
            }
        }
        return congList;
    }

    public static boolean contains(int[] array, int key) {
        // Membership test used to exclude the cold-room IDs.
        return ArrayUtils.contains(array,key);
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context from CentinelaApp; returns false when there is no active
        // network or it is not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) CentinelaApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void sendSMS(String phoneNo, String msg) {
        SmsManager smsManager = SmsManager.getDefault();
        // Sends one text message with no sent or delivery intents, so the caller gets no delivery
        // result.
        smsManager.sendTextMessage(phoneNo, null, msg, null, null);
    }

    public static String getHoraPuerta(String hrFhPuerta){
        // Expects at least three space-separated parts and returns the second and third, each with
        // a leading space: "fecha 10:15 AM" gives " 10:15 AM". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String partes[] = hrFhPuerta.split(" ");
        return " " + partes[1] + " " + partes[2];
    }

    /**
     * Returns true when any of the four temperature-monitoring flags is off; the readings
     * themselves are not checked.
     */
    public static boolean getAlertasTemperatura(CuartoFrio camara){
        boolean itHas = false;
        if(!camara.isStCongTempCong1() || !camara.isStCongTempCong2() || !camara.isStCongTempCong3() || !camara.isStCongTempCong4() ){
            itHas = true;
        }
        return itHas;
    }

    /**
     * Returns true when either condenser-monitoring flag is off.
     */
    public static boolean getAlertasCorriente(CuartoFrio camara){
        boolean itHas = false;
        if(!camara.isStCong1() || !camara.isStCong2() ){
            itHas = true;
        }
        return itHas;
    }

    /**
     * alElect selects the channel label (CH) instead of the condenser (CD) or door label. IDs 19
     * and 20 ignore it, and IDs outside 13 to 20 get "Congelador" followed by the ID.
     */
    public static String getNombreCongelador(int idItem,boolean alElect){
        String nombre;
        switch (idItem){
            case 13:
                if(alElect)
                    nombre = "Camara 1 CH 1";
                else
                    nombre = "Camara 1 CD 1";
                break;
            case 14:
                if(alElect)
                    nombre = "Camara 1 CH 2";
                else
                    nombre = "Camara 1 CD 2";
                break;
            case 15:
                if(alElect)
                    nombre = "Camara 1 CH 3";
                else
                    nombre = "Camara 1 CD 3";
                break;
            case 16:
                if(alElect)
                    nombre = "Camara 1 CH 4";
                else
                    nombre = "Camara 1 CD 4";
                break;
            case 17:
                if(alElect)
                    nombre = "Camara 2 CH 1";
                else
                    nombre = "Puerta 1";
                break;
            case 18:
                if(alElect)
                    nombre = "Camara 2 CH 2";
                else
                    nombre = "Puerta 2";
                break;
            case 19:
                nombre = "Camara 2 CH 3";
                break;
            case 20:
                nombre = "Camara 2 CH 4";
                break;
            default:
                nombre = "Congelador " + idItem;
                break;
        }
        return nombre;
    }

    /**
     * Builds 30 placeholder readings with IDs 1 to 30, zero temperature and every status false.
     * switchObjects would list none of them, and sortCamaras would produce no alert text, because
     * 0 is out of range but every monitoring flag is off.
     */
    public static ArrayList<Congelador> generateEmptyData(){
        ArrayList<Congelador> lReturn = new ArrayList<Congelador>();
        for(int i=1;i<31;i++){
            Congelador tempC = new Congelador();
            tempC.setNombre(getNombreCongelador(i,true));
            tempC.setId(i);
            tempC.setTemperatura(0);
            tempC.setEstadoCongelador(false);
            tempC.setEstadoCongeladorTemp(false);
            tempC.setEstadoCorriente(false);
            lReturn.add(tempC);
        }
        return lReturn;
    }

    /**
     * smsPosition indexes the alerts sorted newest first by dateAlerta, so it must match a list
     * shown in that order; an index outside the results throws inside the transaction. The
     * try-with-resources closes the Realm instance afterwards.
     */
    public static void deleteRowSwiped(int smsPosition){
        try(Realm realmInstance = Realm.getDefaultInstance()){
            realmInstance.executeTransaction(realm -> {
                RealmResults<CongeladoresSMS> alertSms = realmInstance.where(CongeladoresSMS.class).findAll().sort("dateAlerta", Sort.DESCENDING);
                CongeladoresSMS congSwiped = alertSms.get(smsPosition);
                congSwiped.deleteFromRealm();
            });
        }
    }

    /**
     * An interruption is printed and swallowed, which clears the thread's interrupted status, and
     * the caller carries on.
     */
    public static void threadSleep(int mSecs){
        try {
            Thread.sleep(mSecs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static String fechaHoraActualWS(){
        // Eight digits for year, month and day, with no separators, in the device's default time
        // zone; Locale.US keeps the digits ASCII.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return sdfDate.format(new Date());
    }

}
