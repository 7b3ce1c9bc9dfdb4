// Stand-in for Realm: an in-memory object store for running on the JVM under Robolectric,
// because the real Realm native library cannot load on the JVM.
package io.realm;

/** Field accessors that Alerta implements. */
public interface com_callenix_adelco_realm_AlertaRealmProxyInterface {
    String realmGet$fechaAlerta();
    int realmGet$idAlerta();
    int realmGet$idCongelador();
    String realmGet$tipo();
    boolean realmGet$tipoElectrica();
    boolean realmGet$tipoTemperatura();
    void realmSet$fechaAlerta(String value);
    void realmSet$idAlerta(int value);
    void realmSet$idCongelador(int value);
    void realmSet$tipo(String value);
    void realmSet$tipoElectrica(boolean value);
    void realmSet$tipoTemperatura(boolean value);
}
