/*
 * Realm model for the device's user record, keyed by idUsuario, holding the IMEI, the push token
 * and an existe flag that RealmManager updates separately from the other two fields.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Usuario extends RealmObject {
    /**
     * RealmManager creates this record with id 1, so insertOrUpdate overwrites that one row.
     */
    @PrimaryKey
    private int idUsuario;
    private String imeiCode;
    private boolean existe;
    private String token;

    /**
     * The no-arg constructor is needed by Realm and is also what RealmManager's read methods fill
     * in as detached copies.
     */
    public Usuario() {
        this.existe = false;
    }

    public Usuario(int idUsuario, String imeiCode) {
        this.idUsuario = idUsuario;
        this.imeiCode = imeiCode;
        this.existe = false;
    }

    // isToken only distinguishes this overload from the IMEI constructor
    public Usuario(int idUsuario, String token, boolean isToken) {
        this.idUsuario = idUsuario;
        this.token = token;
        this.existe = false;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public boolean isExiste() {
        return existe;
    }

    public void setExiste(boolean existe) {
        this.existe = existe;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * idUsuario is left out of this text.
     */
    @Override
    public String toString() {
        return "Usuario{" +
                "imeiCode='" + imeiCode + '\'' +
                ", existe=" + existe +
                ", token=" + token +
                '}';
    }
}
