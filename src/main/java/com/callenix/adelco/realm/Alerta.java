/*
 * Defines a Realm-stored record keyed by the int idAlerta that holds a text date, a text type, an
 * int Congelador id and two boolean flags. Each public getter and setter forwards to a realmGet$
 * or realmSet$ method, which here reads or writes the field directly and which a RealmObjectProxy
 * subclass can override. Both constructors fill fields only through those setters, so that
 * forwarding path is kept during construction too.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_callenix_adelco_realm_AlertaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Alerta extends RealmObject implements com_callenix_adelco_realm_AlertaRealmProxyInterface {


    /**
     * Realm requires primary key values to be unique within the Alerta table, so the -1 stored by
     * the no-argument constructor has to be replaced before more than one such object is stored.
     */
    @PrimaryKey
    private int idAlerta;
    private String fechaAlerta;
    private String tipo;
    private int idCongelador;
    private boolean tipoElectrica;
    private boolean tipoTemperatura;

    /**
     * The two flags stay false. Context injection comes first so that on a RealmObjectProxy
     * instance the object context is in place before any setter below runs.
     */
    public Alerta() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setIdAlerta(-1);
        setFechaAlerta("");
        setTipo("");
        setIdCongelador(0);

    }

    /**
     * The two flags stay false here, and idAlerta is stored as given, so keeping the primary key
     * unique is left to the caller.
     */
    public Alerta(int idAlerta, String fecha, String tipo, int temperatura, int idCongelador) {

        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setIdAlerta(idAlerta);
        setFechaAlerta(fecha);
        setTipo(tipo);
        setIdCongelador(idCongelador);

    }

    public int getIdAlerta() {
        return realmGet$idAlerta();
    }

    public void setIdAlerta(int idAlerta) {
        realmSet$idAlerta(idAlerta);
    }

    public String getFechaAlerta() {
        return realmGet$fechaAlerta();
    }

    public void setFechaAlerta(String fechaAlerta) {
        realmSet$fechaAlerta(fechaAlerta);
    }

    public String getTipo() {
        return realmGet$tipo();
    }

    public void setTipo(String tipo) {
        realmSet$tipo(tipo);
    }

    public int getIdCongelador() {
        return realmGet$idCongelador();
    }

    public void setIdCongelador(int idCongelador) {
        realmSet$idCongelador(idCongelador);
    }

    public boolean isTipoElectrica() {
        return realmGet$tipoElectrica();
    }

    public void setTipoElectrica(boolean tipoElectrica) {
        realmSet$tipoElectrica(tipoElectrica);
    }

    public boolean isTipoTemperatura() {
        return realmGet$tipoTemperatura();
    }

    public void setTipoTemperatura(boolean tipoTemperatura) {
        realmSet$tipoTemperatura(tipoTemperatura);
    }

    /**
     * Prints only the id, the Congelador id and the two flags. fechaAlerta and tipo are left out,
     * so two objects that differ only in those fields print alike.
     */
    @Override
    public String toString() {
        return "Alerta{" +
                "idAlerta=" + realmGet$idAlerta() +
                ", idCongelador=" + realmGet$idCongelador() +
                ", tipoElectrica=" + realmGet$tipoElectrica() +
                ", tipoTemperatura=" + realmGet$tipoTemperatura() +
                '}';
    }

    public String realmGet$fechaAlerta() {
        return fechaAlerta;
    }

    public int realmGet$idAlerta() {
        return idAlerta;
    }

    public int realmGet$idCongelador() {
        return idCongelador;
    }

    public String realmGet$tipo() {
        return tipo;
    }

    public boolean realmGet$tipoElectrica() {
        return tipoElectrica;
    }

    public boolean realmGet$tipoTemperatura() {
        return tipoTemperatura;
    }

    public void realmSet$fechaAlerta(String value) {
        fechaAlerta = value;
    }

    public void realmSet$idAlerta(int value) {
        idAlerta = value;
    }

    public void realmSet$idCongelador(int value) {
        idCongelador = value;
    }

    public void realmSet$tipo(String value) {
        tipo = value;
    }

    public void realmSet$tipoElectrica(boolean value) {
        tipoElectrica = value;
    }

    public void realmSet$tipoTemperatura(boolean value) {
        tipoTemperatura = value;
    }
}
