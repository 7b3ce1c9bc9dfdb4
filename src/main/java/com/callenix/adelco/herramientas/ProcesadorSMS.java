/*
 * Builds outgoing acknowledgement SMS texts and turns incoming alert SMS texts, whose fields are
 * separated by underscores, into app actions. A three-field message is a system alert: it is
 * passed straight to ListadoPrincipal as intent extras. A seven-field message becomes a
 * CongeladoresSMS record, which is stored through RealmManager before SplashScreen is opened with
 * the AlertaSMS flag. Both incoming paths start the vibration before launching their activity.
 * Messages with any other field count are ignored.
 */
package com.callenix.adelco.herramientas;

import android.content.Context;
import android.content.Intent;

import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.activities.SplashScreen;
import com.callenix.adelco.realm.CongeladoresSMS;
import com.callenix.adelco.realm.RealmManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProcesadorSMS {

    /**
     * Shared parser for the date field of seven-field alerts, e.g. "16/03/2018 19:40:49"; a date
     * without the time part fails to parse.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);


    /**
     * Message text is idAlerta_imei, e.g. id 1345 gives "1345_<imei>".
     */
    public static void generaSMSReconoceAlerta(int idAlerta, String imei, String phoneNumber) {
        CentinelaUtils.sendSMS(phoneNumber, idAlerta + "_" + imei);
    }

    public static void generaSMSReconoceAlertaSistema(int idAlertaSistema, String imei, String phoneNumber, String tipo) {
        // Only system alerts whose tipo contains one of these two texts produce an SMS; any other
        // tipo sends nothing. The leading "@" field gives three underscore-separated fields
        // instead of the two of a user alert acknowledgement.
        if (tipo.contains("Error 404") || tipo.contains("Error 505")) {
            CentinelaUtils.sendSMS(phoneNumber, "@" + "_" + idAlertaSistema + "_" + imei);
        }
    }

    public static void obtenerAlerta(String message, Context context) {

        RealmManager mRealm = new RealmManager();
        CongeladoresSMS congeladorSMS = new CongeladoresSMS();

        // String.split drops trailing empty fields, and an underscore inside a field adds one, so
        // either changes size and can make the message match neither branch.
        String campos[] = message.split("_");
        int size = campos.length;

        //ALERTA SISTEMA MSG
        if (size == 3) {

            // A non-numeric id throws NumberFormatException, which is not caught in this method.
            int idAlerta = Integer.parseInt(campos[0]);
            String tipo = campos[1];
            String fechaAlerta = campos[2];

            VibratorManager.vibrate();

            Intent i = new Intent(context, ListadoPrincipal.class);
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("AlertaSistema", true);
            i.putExtra("IdAlerta", idAlerta);
            i.putExtra("Tipo", tipo);
            i.putExtra("FechaAlerta", fechaAlerta);

            context.startActivity(i);
        }

        //CONGELADOR ALERTA MSG
        if (size == 7) {
            int idAlerta = Integer.parseInt(campos[0]);
            int idCongelador = Integer.parseInt(campos[1]);
            int idEstadoCorriente = Integer.parseInt(campos[2]);
            // Only a field value of 1 means true; 0, 2 or any other number gives false.
            boolean estadoCorriente = Integer.parseInt(campos[3]) == 1;
            int idTemperatura = Integer.parseInt(campos[4]);
            int temperatura = Integer.parseInt(campos[5]);
            String fechaAlerta = campos[6];

            congeladorSMS.setNombre(CentinelaUtils.getNombreCongelador(idCongelador, estadoCorriente));
            congeladorSMS.setId(idCongelador);
            congeladorSMS.setIdTemperatura(idTemperatura);
            congeladorSMS.setIdEstadoCorriente(idEstadoCorriente);
            congeladorSMS.setFechaRegistroTemperatura(fechaAlerta);
            // The single alert date is reused for the temperature date, the power-state date and
            // the alert date.
            congeladorSMS.setFechaEstadoCorriente(fechaAlerta);
            congeladorSMS.setTemperatura(temperatura);
            congeladorSMS.setEstadoCorriente(estadoCorriente);
            congeladorSMS.setIdAlertaCong(idAlerta);
            congeladorSMS.setFechaAlerta(fechaAlerta);
            // A date that does not match the pattern only logs the error: dateAlerta stays unset,
            // but the record is still stored and the alert still shown.
            try {
                congeladorSMS.setDateAlerta(dateFormat.parse(fechaAlerta));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The record is persisted before the launch; SplashScreen receives only the AlertaSMS
            // flag, not the alert fields.
            mRealm.insertCongeladorSMS(congeladorSMS);


            VibratorManager.vibrate();

            Intent i = new Intent(context, SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("AlertaSMS", true);

            context.startActivity(i);

        }
    }
}
