/*
 * Calls SOAP 1.1 operations of a .NET web service through ksoap2 and maps the answers to
 * Congelador, Alerta and Gateway lists or booleans. Each method clears the public error field,
 * sends one blocking request whose action is the namespace plus the operation name, and reads
 * named properties from the response. Caught failures are reported by filling error and returning
 * an empty list, a partial list or false, so callers check error after each call.
 * getExisteAlertaSistema also leaves the latest system alert's id, type and date in public fields
 * for the caller to read.
 */
package com.callenix.adelco.herramientas;

import android.util.Log;

import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.Congelador;
import com.callenix.adelco.realm.Gateway;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceConnect {

    /**
     * Empty after a call with no caught failure or empty result. Otherwise it holds a user-facing
     * message or an exception's text. It is shared by all methods of the instance, so it reflects
     * only the latest call.
     */
    public String error = "";

    /**
     * The host comes from the centinela.host system property, with a built-in default when it is
     * unset. The port and path are fixed.
     */
    private static final String URL = "http://" + System.getProperty("centinela.host", "203.0.113.10") + ":1836/centinelaWS.asmx";
    /**
     * Used both as the prefix of every SOAP action and as the namespace of the request objects.
     */
    private static final String NAMESPACE = "http://tempuri.org/";

    private static final String CONG_VIGIA = "getEstadoCongeladoresVigia";
    private static final String SET_RECON_ALERT = "setReconocimientoAlerta";
    private static final String SET_REC_ALERT_SYS = "setReconocimientoAlertaSistema";
    private static final String GET_GATEWAYS = "getGatewaysCertificados";
    private static final String ALERTAS_USUARIO = "getExistenAlertasUsuario";
    private static final String ALERTA_SISTEMA = "getExisteAlertaSistema";
    private static final String ALERTAS_ACTIVAS = "getAlertasActivas";
    /**
     * Reported when the response cannot be parsed as XML.
     */
    private static final String ERR_MSG = "Sistema en mantenimiento, volvemos pronto :D";
    private static final String ESTADO_CORRIENTE = "Estado_Corriente";
    private static final String TEMPERATURA = "Temperatura";

    //ALERTA SISTEMA
    public int idAlertaSistema;
    /**
     * Set by getExisteAlertaSistema from each response it reads, even when the id is 0. They keep
     * their old values when that call fails before reading them.
     */
    public String tipo;
    public String fechaAlerta;


    /**
     * Each child of the response becomes one Congelador. Numbers go through Integer.parseInt and
     * flags through Boolean.parseBoolean.
     */
    public ArrayList<Congelador> getEstadoCongeladoresVigia() {
        SoapObject result;
        ArrayList<Congelador> lsCongeladores = new ArrayList<>();
        error = "";
        String SOAP_Action = NAMESPACE + CONG_VIGIA;
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 shape the envelope and the parameters the way ASP.NET services expect.
        sobre.dotNet = true;
        // Timeout in milliseconds; every call creates its own transport.
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        try {
            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();
            int size = result.getPropertyCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Congelador cong = new Congelador();
                    // A child that is not a nested object throws ClassCastException, which ends up
                    // in the general catch below.
                    SoapObject clienteXML = (SoapObject) result.getProperty(i);
                    cong.setId(Integer.parseInt(clienteXML.getPropertyAsString("idCongelador")));
                    cong.setIdEstadoCorriente(Integer.parseInt(clienteXML.getPropertyAsString("idEstadoCorriente")));
                    cong.setIdTemperatura(Integer.parseInt(clienteXML.getPropertyAsString("idRegistroTemperatura")));
                    cong.setNombre(clienteXML.getPropertyAsString("nombre"));
                    cong.setFechaEstadoCorriente(clienteXML.getPropertyAsString("fechaEstadoCorriente"));
                    cong.setFechaRegistroTemperatura(clienteXML.getPropertyAsString("fechaRegistroTemperatura"));
                    cong.setTemperatura(Integer.parseInt(clienteXML.getPropertyAsString("temperatura")));
                    // Any text other than "true", in any letter case, reads as false.
                    cong.setEstadoCorriente(Boolean.parseBoolean(clienteXML.getPropertyAsString("estadoCorriente")));
                    cong.setEstadoCongelador(Boolean.parseBoolean(clienteXML.getPropertyAsString("estadoCongelador")));
                    cong.setEstadoCongeladorTemp(Boolean.parseBoolean(clienteXML.getPropertyAsString("estadoCongeladorTemp")));
                    lsCongeladores.add(cong);
                }
            } else {
                // An empty answer is not a failure, but it is still reported through error so the
                // caller can show why the list is empty.
                error = "No está activo ningún congelador...";
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (Exception e) {
            error = e.toString();
        }
        return lsCongeladores;
    }

    /**
     * Alerta only stores the id, date, congelador id and type. The two state ids are read only to
     * derive the type and its flags.
     */
    public ArrayList<Alerta> getAlertasActivas() {
        SoapObject result;
        ArrayList<Alerta> lsAlertas = new ArrayList<>();
        error = "";
        String SOAP_Action = NAMESPACE + ALERTAS_ACTIVAS;
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sobre.dotNet = true;
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        int size;
        Alerta alerta;
        int idCongelador;
        int idEstadoCorriente;
        int idTemperatura;
        SoapObject clienteXML;
        try {

            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();
            size = result.getPropertyCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    alerta = new Alerta();
                    clienteXML = (SoapObject) result.getProperty(i);
                    idCongelador = Integer.parseInt(clienteXML.getPropertyAsString("idCongelador"));
                    idEstadoCorriente = Integer.parseInt(clienteXML.getPropertyAsString("idEstadoCorriente"));
                    idTemperatura = Integer.parseInt(clienteXML.getPropertyAsString("idRegistroTemperatura"));
                    alerta.setIdAlerta(Integer.parseInt(clienteXML.getPropertyAsString("idAlerta")));
                    alerta.setFechaAlerta(clienteXML.getPropertyAsString("fechaAlerta"));
                    alerta.setIdCongelador(idCongelador);

                    // Type choice, e.g. idEstadoCorriente 0 with idTemperatura 342 gives
                    // Temperatura, 5 with 0 gives Estado_Corriente, and both non-zero gives an
                    // empty type. When both are 0 the first branch still picks Temperatura.
                    if (idEstadoCorriente == 0) {
                        alerta.setTipo(TEMPERATURA);
                    } else if (idTemperatura == 0) {
                        alerta.setTipo(ESTADO_CORRIENTE);
                    } else {
                        alerta.setTipo("");
                    }

                    // The four checks exclude each other and cover every case: tipoTemperatura
                    // ends true exactly when idTemperatura is non-zero, and tipoElectrica exactly
                    // when idEstadoCorriente is non-zero.
                    if (idEstadoCorriente == 0 && idTemperatura == 0) {
                        alerta.setTipoTemperatura(false);
                        alerta.setTipoElectrica(false);
                    }
                    if (idEstadoCorriente == 0 && idTemperatura != 0) {
                        alerta.setTipoTemperatura(true);
                        alerta.setTipoElectrica(false);
                    }
                    if (idEstadoCorriente != 0 && idTemperatura == 0) {
                        alerta.setTipoTemperatura(false);
                        alerta.setTipoElectrica(true);
                    }
                    if (idEstadoCorriente != 0 && idTemperatura != 0) {
                        alerta.setTipoTemperatura(true);
                        alerta.setTipoElectrica(true);
                    }

                    lsAlertas.add(alerta);
                }
            } else {
                error = "No hay alertas activas...";
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (NullPointerException e) {
            error = e.toString();
        }
        return lsAlertas;
    }


    /**
     * Returns true when the server reports a system alert id above 0. The imei is sent as a string
     * parameter named imei.
     */
    public boolean getExisteAlertaSistema(String imeiCode) {
        SoapObject result;
        boolean alertaSistema = false;
        error = "";
        String SOAP_Action = NAMESPACE + ALERTA_SISTEMA;
        SoapObject Request = new SoapObject(NAMESPACE, ALERTA_SISTEMA);
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sobre.dotNet = true;
        PropertyInfo imei = new PropertyInfo();
        imei.setType(String.class);
        imei.setName("imei");
        imei.setValue(imeiCode);
        Request.addProperty(imei); //Propiedad que se pasa al WS

        // The request object must be attached before the call, or the parameter is not sent.
        sobre.setOutputSoapObject(Request);
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        try {
            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();

            // The public fields are assigned before the id check, so an answer with id 0 still
            // overwrites tipo and fechaAlerta.
            idAlertaSistema = Integer.parseInt(result.getPropertyAsString("idAlerta"));
            tipo = result.getPropertyAsString("tipo");
            fechaAlerta = result.getPropertyAsString("fechaAlertaSistema");

            if (idAlertaSistema > 0) {
                //SE RECONOCE RESULTADO
                alertaSistema = true;
            } else {
                alertaSistema = false;
            }

        } catch (SoapFault e) {
            e.printStackTrace();
            error = "No se ha podido realizar la consulta";
        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (NullPointerException e) {
            error = "Null pointer";
        }
        return alertaSistema;
    }

    /**
     * Returns the server's existenAlertas flag. On a caught failure the result stays false and
     * error holds the reason, so only error tells a failure apart from a real "no alerts".
     */
    public boolean getExistenAlertasUsuario(String imeiCode) {
        SoapObject result;
        boolean alertaUsuario = false;
        error = "";
        String SOAP_Action = NAMESPACE + ALERTAS_USUARIO;
        SoapObject Request = new SoapObject(NAMESPACE, ALERTAS_USUARIO);
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sobre.dotNet = true;
        PropertyInfo imei = new PropertyInfo();
        imei.setType(String.class);
        imei.setName("imei");
        imei.setValue(imeiCode);
        Request.addProperty(imei); //Propiedad que se pasa al WS

        sobre.setOutputSoapObject(Request);
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        try {
            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();
            alertaUsuario = Boolean.parseBoolean(result.getPropertyAsString("existenAlertas"));
        } catch (SoapFault s) {
            s.printStackTrace();
            error = "No se ha podido realizar la consulta";

        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (NullPointerException e) {
            error = "Null pointer";
        }

        if (error.isEmpty())
            return alertaUsuario;
        else
            return alertaUsuario;
    }

    /**
     * Each child of the response becomes one Gateway with its id, nombre and numero, the last kept
     * as text.
     */
    public ArrayList<Gateway> getGatewaysCertificados() {
        SoapObject result;
        ArrayList<Gateway> lsGateways = new ArrayList<>();
        error = "";
        String SOAP_Action = NAMESPACE + GET_GATEWAYS;
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sobre.dotNet = true;
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        try {

            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();
            int size = result.getPropertyCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Gateway g = new Gateway();
                    SoapObject clienteXML = (SoapObject) result.getProperty(i);

                    g.setIdGateway(Integer.parseInt(clienteXML.getPropertyAsString("idGateway")));
                    g.setNombre(clienteXML.getPropertyAsString("nombre"));
                    g.setNumero(clienteXML.getPropertyAsString("numero"));

                    lsGateways.add(g);
                }
            } else {
                // As with the other lists, an empty answer is reported through error while an
                // empty list is returned.
                error = "No hay gateways certificados registrados...";
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (NullPointerException e) {
            // Only NullPointerException is caught here beyond I/O and XML errors; a bad idGateway
            // number propagates to the caller.
            error = e.toString();
        }
        return lsGateways;
    }

    /**
     * Sends idAlerta as an integer, then the imei and the date as strings. The names must match
     * the service's parameter names. Returns the esReconocida flag, which is false both when the
     * server declines and when the call fails.
     */
    public boolean setReconocerAlerta(int idAlerta, String imeiCode, String fechaReconocimiento) {
        SoapObject result;
        boolean esReconocida = false;
        error = "";
        String SOAP_Action = NAMESPACE + SET_RECON_ALERT;
        SoapObject Request = new SoapObject(NAMESPACE, SET_RECON_ALERT);
        PropertyInfo idAlert = new PropertyInfo();
        idAlert.setType(Integer.class);
        idAlert.setName("idAlerta");
        idAlert.setValue(idAlerta);
        Request.addProperty(idAlert); //Propiedad que se pasa al WS
        PropertyInfo imei = new PropertyInfo();
        imei.setType(String.class);
        imei.setName("imei");
        imei.setValue(imeiCode);
        Request.addProperty(imei);
        PropertyInfo fechaRecon = new PropertyInfo();
        fechaRecon.setType(String.class);
        fechaRecon.setName("fechaReconocimiento");
        fechaRecon.setValue(fechaReconocimiento);
        Request.addProperty(fechaRecon);
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sobre.dotNet = true;
        sobre.setOutputSoapObject(Request);
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        try {
            // There is no SoapFault catch here, so a server fault is reported as "Error de
            // conexion".
            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();
            esReconocida = Boolean.parseBoolean(result.getPropertyAsString("esReconocida"));

        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (NullPointerException e) {
            // Logged as well as stored, unlike the other null-pointer handlers.
            Log.e("NullPointerException", e.toString());
            error = e.toString();
        }
        return esReconocida;
    }

    /**
     * Same request shape as setReconocerAlerta, but for the system-alert operation and its
     * idAlertaSistema parameter. The boxed result comes from a primitive, so it is never null.
     */
    public Boolean setReconoceAlertaSistema(int idAlertaSistema, String imeiCode, String fechaReconocimiento) {
        SoapObject result;
        boolean esReconocida = false;
        error = "";
        String SOAP_Action = NAMESPACE + SET_REC_ALERT_SYS;
        SoapObject Request = new SoapObject(NAMESPACE, SET_REC_ALERT_SYS);
        PropertyInfo idAlertSys = new PropertyInfo();
        idAlertSys.setType(Integer.class);
        idAlertSys.setName("idAlertaSistema");
        idAlertSys.setValue(idAlertaSistema);
        Request.addProperty(idAlertSys); //Propiedad que se pasa al WS
        PropertyInfo imei = new PropertyInfo();
        imei.setType(String.class);
        imei.setName("imei");
        imei.setValue(imeiCode);
        Request.addProperty(imei);
        PropertyInfo fechaRecon = new PropertyInfo();
        fechaRecon.setType(String.class);
        fechaRecon.setName("fechaReconocimiento");
        fechaRecon.setValue(fechaReconocimiento);
        Request.addProperty(fechaRecon);
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sobre.dotNet = true;
        sobre.setOutputSoapObject(Request);
        HttpTransportSE trans = new HttpTransportSE(URL, 20000);
        try {
            // A server fault arrives as an IOException and is reported as a connection error, as
            // in setReconocerAlerta.
            trans.call(SOAP_Action, sobre);
            result = (SoapObject) sobre.getResponse();
            esReconocida = Boolean.parseBoolean(result.getPropertyAsString("esReconocida"));

        } catch (IOException e) {
            e.printStackTrace();
            error = "Error de conexion";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = ERR_MSG;
        } catch (NullPointerException e) {
            Log.e("NullPointerException", e.toString());
            error = e.toString();
        }
        return esReconocida;
    }
}
