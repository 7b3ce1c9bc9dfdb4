/*
 * Builds fixed in-memory Alerta and CongeladoresSMS samples without calling the web service. The
 * two alert builders number their ids from 1345 and differ in range and flags. The CongeladoresSMS
 * builders fill the same fields that ProcesadorSMS sets for a seven-field SMS, except dateAlerta,
 * and take names from CentinelaUtils.getNombreCongelador.
 */
package com.callenix.adelco.herramientas;

import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.CongeladoresSMS;

import java.util.ArrayList;
import java.util.List;

public class TestingUtils {

    /**
     * Same texts as the type constants in WebServiceConnect, so test alerts carry the same tipo
     * values as parsed ones.
     */
    public static final String TEMPERATURA = "Temperatura";
    public static final String ESTADO_CORRIENTE = "Estado_Corriente";

    /**
     * Thirty alerts with ids 1345 to 1374 for congelador ids 1 to 30. Each has tipo Temperatura
     * but only the electrical flag set, a pairing getAlertasActivas never produces.
     */
    public static ArrayList<Alerta> getAlertasTest() {
        ArrayList<Alerta> alertasAL = new ArrayList<Alerta>();
        int idAlerta = 1345;
        for (int i = 0; i < 30; i++) {
            Alerta alert = new Alerta();

            alert.setIdAlerta(idAlerta++);
            alert.setTipo(TEMPERATURA);
            alert.setTipoElectrica(true);
            alert.setTipoTemperatura(false);
            alert.setIdCongelador(i + 1);
            alert.setFechaAlerta("02/02/2018");

            alertasAL.add(alert);
        }
        return alertasAL;
    }

    /**
     * The loop runs i from 13 to 20, giving eight alerts with ids 1345 to 1352 and both type flags
     * false.
     */
    public static ArrayList<Alerta> getAlertasTestC2() {
        ArrayList<Alerta> alertasAL = new ArrayList<Alerta>();
        int idAlerta = 1345;
        for (int i = 13; i < 21; i++) {
            Alerta alert = new Alerta();

            alert.setIdAlerta(idAlerta++);
            alert.setTipo(TEMPERATURA);
            alert.setTipoElectrica(false);
            alert.setTipoTemperatura(false);
            alert.setIdCongelador(i);
            alert.setFechaAlerta("22/02/2018");

            alertasAL.add(alert);
        }
        return alertasAL;
    }

    /**
     * A single fixed record; its name is built for congelador 14 while its id is 154.
     */
    public static CongeladoresSMS generateTestSms() {
        CongeladoresSMS congeladorSMS = new CongeladoresSMS();

        congeladorSMS.setNombre(CentinelaUtils.getNombreCongelador(14, true));
        congeladorSMS.setId(154);
        congeladorSMS.setIdTemperatura(342);
        congeladorSMS.setIdEstadoCorriente(1);
        congeladorSMS.setFechaRegistroTemperatura("16/03/2018 19:40:49");
        congeladorSMS.setFechaEstadoCorriente("16/03/2018 19:40:49");
        congeladorSMS.setTemperatura(-34);
        congeladorSMS.setEstadoCorriente(true);
        congeladorSMS.setIdAlertaCong(14);
        congeladorSMS.setFechaAlerta("16/03/2018 19:40:49");

        return congeladorSMS;
    }

    /**
     * Returns five records for consecutive ids starting at id, e.g. 10 gives 10 to 14. Within one
     * record every id field holds that same value.
     */
    public static List<CongeladoresSMS> generateTestSms(int id) {
        List<CongeladoresSMS> lCongs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CongeladoresSMS congeladorSMS = new CongeladoresSMS();

            // The name alternates the power argument, true for the first, third and fifth records,
            // while setEstadoCorriente below is always true.
            congeladorSMS.setNombre(CentinelaUtils.getNombreCongelador(id, i % 2 == 0));
            congeladorSMS.setId(id);
            congeladorSMS.setIdTemperatura(id);
            congeladorSMS.setIdEstadoCorriente(id);
            congeladorSMS.setFechaRegistroTemperatura("16/03/2018 19:40:49");
            congeladorSMS.setFechaEstadoCorriente("16/03/2018 19:40:49");
            congeladorSMS.setTemperatura(-34);
            congeladorSMS.setEstadoCorriente(true);
            congeladorSMS.setIdAlertaCong(id);
            congeladorSMS.setFechaAlerta("16/03/2018 19:40:49");

            id++;
            lCongs.add(congeladorSMS);
        }
        return lCongs;
    }
}
