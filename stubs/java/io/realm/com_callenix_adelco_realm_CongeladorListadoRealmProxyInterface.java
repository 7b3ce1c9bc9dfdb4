// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

import com.callenix.adelco.realm.Alerta;

/** Field accessors that CongeladorListado implements. */
public interface com_callenix_adelco_realm_CongeladorListadoRealmProxyInterface {
    String realmGet$Nombre();
    Alerta realmGet$alerta();
    boolean realmGet$esSms();
    boolean realmGet$estadoCongelador();
    boolean realmGet$estadoCongeladorTemp();
    boolean realmGet$estadoCorriente();
    String realmGet$fechaAlerta();
    String realmGet$fechaEstadoCorriente();
    String realmGet$fechaRegistroTemperatura();
    int realmGet$idAlertaCong();
    int realmGet$idCongelador();
    int realmGet$idEstadoCorriente();
    int realmGet$idTemperatura();
    int realmGet$temperatura();
    void realmSet$Nombre(String value);
    void realmSet$alerta(Alerta value);
    void realmSet$esSms(boolean value);
    void realmSet$estadoCongelador(boolean value);
    void realmSet$estadoCongeladorTemp(boolean value);
    void realmSet$estadoCorriente(boolean value);
    void realmSet$fechaAlerta(String value);
    void realmSet$fechaEstadoCorriente(String value);
    void realmSet$fechaRegistroTemperatura(String value);
    void realmSet$idAlertaCong(int value);
    void realmSet$idCongelador(int value);
    void realmSet$idEstadoCorriente(int value);
    void realmSet$idTemperatura(int value);
    void realmSet$temperatura(int value);
}
