/*
 * Defines a second Realm-stored record with the same fields, primary key and accessor forwarding
 * as Congelador, plus the esSms flag. It differs in how its constructors fill the Alerta link. The
 * no-argument constructor links a freshly made Alerta, while the full constructor stores the given
 * link without reading it and never fills idAlertaCong. It declares no toString of its own.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_callenix_adelco_realm_CongeladorListadoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CongeladorListado extends RealmObject
        implements com_callenix_adelco_realm_CongeladorListadoRealmProxyInterface {

    /**
     * Unique within the CongeladorListado table under Realm's primary key rule. The no-argument
     * constructor stores 0, so default objects need distinct ids before more than one is stored.
     */
    @PrimaryKey
    private int idCongelador;
    private String Nombre;
    /**
     * Neither constructor fills this field, so it stays 0 until setIdAlertaCong runs, even when
     * alerta holds an Alerta with a different id, such as the -1 of a default one.
     */
    private int idAlertaCong;
    private Alerta alerta;
    /**
     * Set by neither constructor, so it stays null until setFechaAlerta is called.
     */
    private String fechaAlerta;
    private boolean estadoCongelador; //para la alerta electrica
    private boolean estadoCongeladorTemp; //para la alerta temperatura
    private boolean estadoCorriente;
    private String fechaEstadoCorriente;
    private String fechaRegistroTemperatura;
    private int idEstadoCorriente;
    private int idTemperatura;
    private int temperatura;
    /**
     * Defaults to false. Neither constructor sets it, so only setEsSms changes it.
     */
    private boolean esSms;

    /**
     * Defaults match Congelador's, except that alerta starts as a new Alerta rather than null.
     * That Alerta carries idAlerta -1, an empty date and type, and idCongelador 0. Context
     * injection comes before the setters so that a proxy instance has its context before they run.
     */
    public CongeladorListado() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(0);
        setIdEstadoCorriente(0);
        setIdTemperatura(0);
        setFechaEstadoCorriente("");
        setFechaRegistroTemperatura("");
        setTemperatura(0);

        setEstadoCorriente(true);
        setNombre("");
        // A new Alerta is made on every call, so two default objects never share one alert
        // instance.
        setAlerta(new Alerta());
        setEstadoCongelador(true);
        setEstadoCongeladorTemp(true);

    }

    /**
     * Unlike in Congelador, alerta may be null here because it is only stored, never read.
     * idAlertaCong and fechaAlerta are left unset. A null Boolean for either status flag throws
     * NullPointerException when the setters unbox it.
     */
    public CongeladorListado(int idCongelador, int idEstadoCorriente, int idTemperatura, String fechaEstadoCorriente, String fechaRegistroTemperatura, int temperatura, boolean estadoCorriente, String nombre, Alerta alerta, Boolean estadoCongelador, Boolean estadoCongeladorTemp) {

        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(idCongelador);
        setIdEstadoCorriente(idEstadoCorriente);
        setIdTemperatura(idTemperatura);
        setFechaEstadoCorriente(fechaEstadoCorriente);
        setFechaRegistroTemperatura(fechaRegistroTemperatura);
        setTemperatura(temperatura);
        setEstadoCorriente(estadoCorriente);
        setNombre(nombre);
        setAlerta(alerta);

        setEstadoCongelador(estadoCongelador);
        setEstadoCongeladorTemp(estadoCongeladorTemp);

    }

    public int getTemperatura() {
        return realmGet$temperatura();
    }

    public void setTemperatura(int temperatura) {
        realmSet$temperatura(temperatura);
    }

    public boolean getEstadoCorriente() {
        return realmGet$estadoCorriente();
    }

    public void setEstadoCorriente(boolean estadoCorriente) {
        realmSet$estadoCorriente(estadoCorriente);
    }

    public boolean isEsSms() {
        return realmGet$esSms();
    }

    public void setEsSms(boolean esSms) {
        realmSet$esSms(esSms);
    }

    public int getId() {
        return realmGet$idCongelador();
    }

    public void setId(int idCongelador) {
        realmSet$idCongelador(idCongelador);
    }

    public String getFechaEstadoCorriente() {
        return realmGet$fechaEstadoCorriente();
    }

    public void setFechaEstadoCorriente(String fechaEstadoCorriente) {
        realmSet$fechaEstadoCorriente(fechaEstadoCorriente);
    }

    public String getFechaRegistroTemperatura() {
        return realmGet$fechaRegistroTemperatura();
    }

    public void setFechaRegistroTemperatura(String fechaRegistroTemperatura) {
        realmSet$fechaRegistroTemperatura(fechaRegistroTemperatura);
    }

    public String getNombre() {
        return realmGet$Nombre();
    }

    public void setNombre(String nombre) {
        realmSet$Nombre(nombre);
    }

    public int getIdEstadoCorriente() {
        return realmGet$idEstadoCorriente();
    }

    public void setIdEstadoCorriente(int idEstadoCorriente) {
        realmSet$idEstadoCorriente(idEstadoCorriente);
    }

    public String getFechaAlerta() {
        return realmGet$fechaAlerta();
    }

    public void setFechaAlerta(String fechaAlerta) {
        realmSet$fechaAlerta(fechaAlerta);
    }

    public int getIdTemperatura() {
        return realmGet$idTemperatura();
    }

    public void setIdTemperatura(int idTemperatura) {
        realmSet$idTemperatura(idTemperatura);
    }

    /**
     * Reads the same field as getEstadoCorriente, so the two always return the same value.
     */
    public boolean isEstadoCorriente() {
        return realmGet$estadoCorriente();
    }

    public Alerta getAlerta() {
        return realmGet$alerta();
    }

    public void setAlerta(Alerta alerta) {
        realmSet$alerta(alerta);
    }

    /**
     * Returns the primitive field boxed, so the result is never null. setEstadoCongelador unboxes
     * its argument, so it throws NullPointerException on null.
     */
    public Boolean getEstadoCongelador() {
        return realmGet$estadoCongelador();
    }

    public void setEstadoCongelador(Boolean estadoCongelador) {
        realmSet$estadoCongelador(estadoCongelador);
    }

    public boolean getEstadoCongeladorTemp() {
        return realmGet$estadoCongeladorTemp();
    }

    public void setEstadoCongeladorTemp(boolean estadoCongeladorTemp) {
        realmSet$estadoCongeladorTemp(estadoCongeladorTemp);
    }

    public int getIdAlertaCong() {
        return realmGet$idAlertaCong();
    }

    public void setIdAlertaCong(int idAlertaCong) {
        realmSet$idAlertaCong(idAlertaCong);
    }


    public String realmGet$Nombre() {
        return Nombre;
    }

    public Alerta realmGet$alerta() {
        return alerta;
    }

    public boolean realmGet$esSms() {
        return esSms;
    }

    public boolean realmGet$estadoCongelador() {
        return estadoCongelador;
    }

    public boolean realmGet$estadoCongeladorTemp() {
        return estadoCongeladorTemp;
    }

    public boolean realmGet$estadoCorriente() {
        return estadoCorriente;
    }

    public String realmGet$fechaAlerta() {
        return fechaAlerta;
    }

    public String realmGet$fechaEstadoCorriente() {
        return fechaEstadoCorriente;
    }

    public String realmGet$fechaRegistroTemperatura() {
        return fechaRegistroTemperatura;
    }

    public int realmGet$idAlertaCong() {
        return idAlertaCong;
    }

    public int realmGet$idCongelador() {
        return idCongelador;
    }

    public int realmGet$idEstadoCorriente() {
        return idEstadoCorriente;
    }

    public int realmGet$idTemperatura() {
        return idTemperatura;
    }

    public int realmGet$temperatura() {
        return temperatura;
    }

    public void realmSet$Nombre(String value) {
        Nombre = value;
    }

    public void realmSet$alerta(Alerta value) {
        alerta = value;
    }

    public void realmSet$esSms(boolean value) {
        esSms = value;
    }

    public void realmSet$estadoCongelador(boolean value) {
        estadoCongelador = value;
    }

    public void realmSet$estadoCongeladorTemp(boolean value) {
        estadoCongeladorTemp = value;
    }

    public void realmSet$estadoCorriente(boolean value) {
        estadoCorriente = value;
    }

    public void realmSet$fechaAlerta(String value) {
        fechaAlerta = value;
    }

    public void realmSet$fechaEstadoCorriente(String value) {
        fechaEstadoCorriente = value;
    }

    public void realmSet$fechaRegistroTemperatura(String value) {
        fechaRegistroTemperatura = value;
    }

    public void realmSet$idAlertaCong(int value) {
        idAlertaCong = value;
    }

    public void realmSet$idCongelador(int value) {
        idCongelador = value;
    }

    public void realmSet$idEstadoCorriente(int value) {
        idEstadoCorriente = value;
    }

    public void realmSet$idTemperatura(int value) {
        idTemperatura = value;
    }

    public void realmSet$temperatura(int value) {
        temperatura = value;
    }
}
