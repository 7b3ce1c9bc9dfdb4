/*
 * Defines a Realm-stored record keyed by idCongelador. It keeps a name, a link to one Alerta along
 * with that alert's id in idAlertaCong, two status flags for the alert kinds, a current-state flag
 * with its date and id, and a temperature reading with its date and id. Public getters and setters
 * forward to realmGet$ and realmSet$ methods, which read or write the fields directly here and
 * which a RealmObjectProxy subclass can override. Only the full constructor sets the link and the
 * copied id together; afterwards each setter changes just its own field.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_callenix_adelco_realm_CongeladorRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Congelador extends RealmObject
        implements com_callenix_adelco_realm_CongeladorRealmProxyInterface {

    /**
     * Unique within the Congelador table under Realm's primary key rule. The no-argument
     * constructor stores 0, so a second default object cannot be stored until it is given another
     * id.
     */
    @PrimaryKey
    private int idCongelador;
    private String Nombre;
    /**
     * A copy of alerta's idAlerta taken when the object is built, not a live read. After setAlerta
     * it keeps the old value unless setIdAlertaCong is called as well.
     */
    private int idAlertaCong;
    /**
     * A link to another Realm object; null after the no-argument constructor.
     */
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
     * Sets ids and temperature to 0, dates and name to empty, and all three flags to true. alerta,
     * idAlertaCong and fechaAlerta are not touched. Context injection comes before the setters so
     * that a RealmObjectProxy instance has its context before they run.
     */
    public Congelador() {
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
        setEstadoCongelador(true);
        setEstadoCongeladorTemp(true);

    }

    /**
     * alerta must be non-null because its id is read at once. estadoCongelador and
     * estadoCongeladorTemp are unboxed by the setters, so a null Boolean throws
     * NullPointerException. Example: an Alerta with idAlerta 7 gives idAlertaCong 7, with alerta
     * pointing at that same object.
     */
    public Congelador(int idCongelador, int idEstadoCorriente, int idTemperatura, String fechaEstadoCorriente,
                      String fechaRegistroTemperatura, int temperatura, boolean estadoCorriente, String nombre, Alerta alerta,
                      Boolean estadoCongelador, Boolean estadoCongeladorTemp
    ) {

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
        setIdAlertaCong(alerta.getIdAlerta());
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

    public Alerta getAlerta() {
        return realmGet$alerta();
    }

    public void setAlerta(Alerta alerta) {
        realmSet$alerta(alerta);
    }

    public String getFechaAlerta() {
        return realmGet$fechaAlerta();
    }

    public void setFechaAlerta(String fechaAlerta) {
        realmSet$fechaAlerta(fechaAlerta);
    }

    /**
     * Includes alerta through that object's own toString, which leaves out the alert's date and
     * type, and prints null when no alert is linked. This object's own fechaAlerta is not printed.
     */
    @Override
    public String toString() {

        return "Congelador{" +
                "idCongelador=" + realmGet$idCongelador() +
                ", Nombre='" + realmGet$Nombre() + '\'' +
                ", idAlertaCong=" + realmGet$idAlertaCong() +
                ", alerta=" + realmGet$alerta() +
                ", estadoCongelador=" + realmGet$estadoCongelador() +
                ", estadoCongeladorTemp=" + realmGet$estadoCongeladorTemp() +
                ", estadoCorriente=" + realmGet$estadoCorriente() +
                ", fechaEstadoCorriente='" + realmGet$fechaEstadoCorriente() + '\'' +
                ", fechaRegistroTemperatura='" + realmGet$fechaRegistroTemperatura() + '\'' +
                ", idEstadoCorriente=" + realmGet$idEstadoCorriente() +
                ", idTemperatura=" + realmGet$idTemperatura() +
                ", temperatura=" + realmGet$temperatura() +
                '}';
    }

    public String realmGet$Nombre() {
        return Nombre;
    }

    public Alerta realmGet$alerta() {
        return alerta;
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
