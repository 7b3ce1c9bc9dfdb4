/*
 * Models one cold room as a Realm object keyed by idCuartoFrio. It holds two Boolean electrical
 * flags, an alert flag, and a door state both as a Boolean and as text. For each of four freezers
 * it holds a temperature and three boolean status flags. The boxed Boolean fields stay null until
 * set, and hasAlertStatus reads that null as false, while the primitive fields default to 0 or
 * false. The id is assigned only by the one-argument constructor. toString and the two
 * camara...String methods build debug text from different subsets of the fields.
 */
package com.callenix.adelco.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Clase que representa un cuarto de frio con el estado de sus cuatro congeladores.
 */

public class CuartoFrio extends RealmObject {

    /**
     * Primary key: two stored rooms cannot share this id.
     */
    @PrimaryKey
    private int idCuartoFrio;

    /**
     * Boxed Boolean, so null means no value has been set yet. The getters return that null
     * unchanged, and unboxing it into a boolean throws NullPointerException.
     */
    private Boolean cdElec1;
    private Boolean cdElec2;

    /**
     * Nullable and read through hasAlertStatus, which maps null to false instead of returning the
     * boxed value.
     */
    private Boolean hasAlert;

    /**
     * puertaAbierta and doorStatus are written by separate setters, so nothing here keeps the
     * Boolean and the text in agreement.
     */
    private Boolean puertaAbierta;

    private String doorStatus;

    /**
     * stCong1 to stCong4 are one flag per numbered freezer and are the flags printed by toString
     * and camaraStString.
     */
    private boolean stCong1;

    private boolean stCong2;

    private boolean stCong3;

    private boolean stCong4;

    /**
     * Temperatura Camara 1
     */
    private int tempCong1;

    /**
     * Temperatura Camara 2
     */
    private int tempCong2;

    /**
     * Temperatura Camara 3
     */
    private int tempCong3;

    /**
     * Temperatura Camara 4
     */
    private int tempCong4;

    /**
     * Per-freezer temperature status flags, separate from the tempCong readings. camaraTempString
     * prints these four, but toString does not.
     */
    private boolean stCongTempCong1;

    private boolean stCongTempCong2;

    private boolean stCongTempCong3;

    private boolean stCongTempCong4;

    /**
     * These four flags appear in none of the string methods, so they are visible only through
     * their getters.
     */
    private boolean stCongCorrCong1;

    private boolean stCongCorrCong2;

    private boolean stCongCorrCong3;

    private boolean stCongCorrCong4;

    public CuartoFrio() {
        // Requerido por que solicita un contructor por defecto.
    }

    /**
     * Crea el cuarto de frio con su ID.
     *
     * @param idCamara ID del cuarto de frio
     */
    public CuartoFrio(int idCamara) {
        // Sets the primary key, so the id must be chosen before the object is stored, because
        // Realm rejects changing a primary key once the object is managed.
        this.idCuartoFrio = idCamara;
    }

    public int getIdCuartoFrio() {
        return idCuartoFrio;
    }

    public Boolean getCdElec1() {
        return cdElec1;
    }

    public void setCdElec1(Boolean cdElec1) {
        this.cdElec1 = cdElec1;
    }

    public Boolean getCdElec2() {
        return cdElec2;
    }

    public void setCdElec2(Boolean cdElec2) {
        this.cdElec2 = cdElec2;
    }

    /**
     * The null check must come first, or unboxing a null hasAlert would throw; for example, null
     * gives false and Boolean.TRUE gives true.
     */
    public boolean hasAlertStatus() {
        // Sin estado asignado se considera sin alerta.
        return hasAlert != null && hasAlert;
    }

    /**
     * Takes a primitive, so once this is called hasAlert cannot go back to null through this
     * setter.
     */
    public void setAlertStatus(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public Boolean getPuertaAbierta() {
        return puertaAbierta;
    }

    public void setPuertaAbierta(Boolean puertaAbierta) {
        this.puertaAbierta = puertaAbierta;
    }

    public String getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(String doorStatus) {
        this.doorStatus = doorStatus;
    }

    public int getTempCong1() {
        return tempCong1;
    }

    public void setTempCong1(int tempCong1) {
        this.tempCong1 = tempCong1;
    }

    public int getTempCong2() {
        return tempCong2;
    }

    public void setTempCong2(int tempCong2) {
        this.tempCong2 = tempCong2;
    }

    public int getTempCong3() {
        return tempCong3;
    }

    public void setTempCong3(int tempCong3) {
        this.tempCong3 = tempCong3;
    }

    public int getTempCong4() {
        return tempCong4;
    }

    public void setTempCong4(int tempCong4) {
        this.tempCong4 = tempCong4;
    }

    public boolean isStCongTempCong1() {
        return stCongTempCong1;
    }

    public void setStCongTempCong1(boolean stCongTempCong1) {
        this.stCongTempCong1 = stCongTempCong1;
    }

    public boolean isStCongTempCong2() {
        return stCongTempCong2;
    }

    public void setStCongTempCong2(boolean stCongTempCong2) {
        this.stCongTempCong2 = stCongTempCong2;
    }

    public boolean isStCongTempCong3() {
        return stCongTempCong3;
    }

    public void setStCongTempCong3(boolean stCongTempCong3) {
        this.stCongTempCong3 = stCongTempCong3;
    }

    public boolean isStCongTempCong4() {
        return stCongTempCong4;
    }

    public void setStCongTempCong4(boolean stCongTempCong4) {
        this.stCongTempCong4 = stCongTempCong4;
    }

    public boolean isStCong1() {
        return stCong1;
    }

    public void setStCong1(boolean stCong1) {
        this.stCong1 = stCong1;
    }

    public boolean isStCong2() {
        return stCong2;
    }

    public void setStCong2(boolean stCong2) {
        this.stCong2 = stCong2;
    }

    public boolean isStCong3() {
        return stCong3;
    }

    public void setStCong3(boolean stCong3) {
        this.stCong3 = stCong3;
    }

    public boolean isStCong4() {
        return stCong4;
    }

    public void setStCong4(boolean stCong4) {
        this.stCong4 = stCong4;
    }

    public boolean isStCongCorrCong1() {
        return stCongCorrCong1;
    }

    public void setStCongCorrCong1(boolean stCongCorrCong1) {
        this.stCongCorrCong1 = stCongCorrCong1;
    }

    public boolean isStCongCorrCong2() {
        return stCongCorrCong2;
    }

    public void setStCongCorrCong2(boolean stCongCorrCong2) {
        this.stCongCorrCong2 = stCongCorrCong2;
    }

    public boolean isStCongCorrCong3() {
        return stCongCorrCong3;
    }

    public void setStCongCorrCong3(boolean stCongCorrCong3) {
        this.stCongCorrCong3 = stCongCorrCong3;
    }

    public boolean isStCongCorrCong4() {
        return stCongCorrCong4;
    }

    public void setStCongCorrCong4(boolean stCongCorrCong4) {
        this.stCongCorrCong4 = stCongCorrCong4;
    }

    @Override
    public String toString() {
        // Leaves out the door fields, the temperatures and the two other groups of freezer flags,
        // and prints the stCong parts with a space instead of an equals sign.
        return "CuartoFrio{" +
                "idCuartoFrio=" + idCuartoFrio +
                ", cdElec1=" + cdElec1 +
                ", cdElec2=" + cdElec2 +
                ", hasAlert=" + hasAlert +
                ", stCong1 " + stCong1 +
                ", stCong2 " + stCong2 +
                ", stCong3 " + stCong3 +
                ", stCong4 " + stCong4 +
                '}';
    }

    /**
     * Devuelve en string los estados de las camaras.
     */
    public String camaraStString() {
        // Example: with only freezer 2 flagged it returns {stCong1 false stCong2 true stCong3
        // false stCong4 false}.
        return "{stCong1 " + stCong1 +
                " stCong2 " + stCong2 +
                " stCong3 " + stCong3 +
                " stCong4 " + stCong4 +
                "}";
    }

    /**
     * Devuelve en string los estados de las temperaturas de cada camara.
     */
    public String camaraTempString() {
        // Example: with all four set it returns {stCongTempCong1 true stCongTempCong2 true
        // stCongTempCong3 true stCongTempCong4 true}.
        return "{stCongTempCong1 " + stCongTempCong1 +
                " stCongTempCong2 " + stCongTempCong2 +
                " stCongTempCong3 " + stCongTempCong3 +
                " stCongTempCong4 " + stCongTempCong4 +
                "}";
    }
}
