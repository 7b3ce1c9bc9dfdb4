package com.callenix.adelco.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.callenix.adelco.herramientas.ProcesadorSMS;

/**
 * Recibe los SMS de alerta y entrega su texto a ProcesadorSMS.
 */
public class ReceptorSMS extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Un SMS largo llega en varias partes en el mismo intent
        StringBuilder mensaje = new StringBuilder();
        // getMessagesFromIntent reads the "pdus" and "format" extras. The parts are joined in
        // arrival order with nothing between them.
        for (SmsMessage parte : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            mensaje.append(parte.getMessageBody());
        }
        // Texts with the wrong number of fields are dropped inside ProcesadorSMS, not here.
        ProcesadorSMS.obtenerAlerta(mensaje.toString(), context);
    }
}
