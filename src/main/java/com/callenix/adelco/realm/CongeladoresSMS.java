/*
 * Holds one freezer record for Realm storage, keyed by idCongelador, with a temperature reading,
 * an alert and a boolean estadoCorriente, each paired with its own id and a timestamp string. All
 * state lives in private fields reached through plain getters and setters. The alert time is kept
 * twice, as the string fechaAlerta and as the Date dateAlerta.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class CongeladoresSMS extends RealmObject {

    /**
     * Realm treats idCongelador as the primary key, so two stored objects cannot share the same
     * value.
     */
    @PrimaryKey
    private int idCongelador;
    private String Nombre;
    private int temperatura;
    private String fechaAlerta;
    private String fechaRegistroTemperatura;
    private String fechaEstadoCorriente;
    private int idTemperatura;
    private int idAlertaCong;
    private boolean estadoCorriente;
    private int idEstadoCorriente;
    private Date dateAlerta;

    /**
     * Realm needs a public no-argument constructor to build instances; fields start at Java
     * defaults, so ints are 0, the boolean is false, and the strings and the Date are null.
     */
    public CongeladoresSMS(){

    }

    public String getFechaRegistroTemperatura() {
        return fechaRegistroTemperatura;
    }

    public void setFechaRegistroTemperatura(String fechaRegistroTemperatura) {
        this.fechaRegistroTemperatura = fechaRegistroTemperatura;
    }

    public String getFechaEstadoCorriente() {
        return fechaEstadoCorriente;
    }

    public void setFechaEstadoCorriente(String fechaEstadoCorriente) {
        this.fechaEstadoCorriente = fechaEstadoCorriente;
    }

    /**
     * Reads and writes the primary key idCongelador under the shorter name getId/setId, so callers
     * must be careful: Realm does not allow changing the primary key of an object it already
     * manages.
     */
    public int getId() {
        return idCongelador;
    }

    public void setId(int idCongelador) {
        this.idCongelador = idCongelador;
    }

    public int getIdAlertaCong() {
        return idAlertaCong;
    }

    public void setIdAlertaCong(int idAlertaCong) {
        this.idAlertaCong = idAlertaCong;
    }

    public String getNombre() {
        return Nombre;
    }

    /**
     * Assigns the capitalised field Nombre; no this is needed because the parameter name differs
     * in case.
     */
    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getFechaAlerta() {
        return fechaAlerta;
    }

    public void setFechaAlerta(String fechaAlerta) {
        this.fechaAlerta = fechaAlerta;
    }

    public int getTemperatura() {
        return temperatura;
    }

    public void setTemperatura(int temperatura) {
        this.temperatura = temperatura;
    }

    public int getIdTemperatura() {
        return idTemperatura;
    }

    public void setIdTemperatura(int idTemperatura) {
        this.idTemperatura = idTemperatura;
    }

    public boolean isEstadoCorriente() {
        return estadoCorriente;
    }

    public void setEstadoCorriente(boolean estadoCorriente) {
        this.estadoCorriente = estadoCorriente;
    }

    public int getIdEstadoCorriente() {
        return idEstadoCorriente;
    }

    public void setIdEstadoCorriente(int idEstadoCorriente) {
        this.idEstadoCorriente = idEstadoCorriente;
    }

    public Date getDateAlerta() {
        return dateAlerta;
    }

    /**
     * dateAlerta and fechaAlerta are set separately and nothing here keeps them in step, so a
     * caller that changes one must update the other itself.
     */
    public void setDateAlerta(Date dateAlerta) {
        this.dateAlerta = dateAlerta;
    }
}
