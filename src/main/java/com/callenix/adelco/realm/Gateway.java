/*
 * Stores one gateway entry in Realm, keyed by idGateway, pairing a name and a number with a
 * message text, all read and written through plain accessors.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Gateway extends RealmObject{

    @PrimaryKey
    private int idGateway;

    private String mensaje;
    private String nombre;
    private String numero;

    /**
     * Realm needs this no-argument constructor. It sets the strings to empty text rather than
     * null, so getters on a new object return empty strings, and every default object has id 0.
     */
    public Gateway(){
        idGateway = 0;
        nombre = "";
        numero = "";
        mensaje = "";
    }

    /**
     * Stores the arguments as given, so null arguments stay null, unlike the empty defaults set by
     * the no-argument constructor.
     */
    public Gateway(int idGateway, String nombre, String numero, String mensaje) {
        this.idGateway = idGateway;
        this.nombre = nombre;
        this.numero = numero;
        this.mensaje = mensaje;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public int getIdGateway() {
        return idGateway;
    }

    public void setIdGateway(int idGateway) {
        this.idGateway = idGateway;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public String toString() {
        // Wraps the three text fields in single quotes so empty values show as ''.
        return "Gateway{" +
                "idGateway=" + idGateway +
                ", mensaje='" + mensaje + '\'' +
                ", nombre='" + nombre + '\'' +
                ", numero='" + numero + '\'' +
                '}';
    }
}
