/*
 * Asks the SOAP web service whether the device identifier passed as the first argument is
 * registered, and stores the answer in the shared static CentinelaApp.activeUser. All the work
 * happens in doInBackground: it builds a SOAP 1.1 request with one string property named "imei",
 * sends it over HTTP and reads the "existe" property of the response. A SOAP fault, an I/O or XML
 * parse error, or a null response leaves the flag false. The task returns nothing, so callers must
 * read CentinelaApp.activeUser after it finishes.
 */
package com.callenix.adelco.asincronos;

import android.os.AsyncTask;

import com.callenix.adelco.activities.CentinelaApp;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class  GetExisteUsuario extends AsyncTask< String, Integer, Void > {

    @Override
    protected Void doInBackground(String... user) {

        boolean existeUsuario = false;
        String METHOD_NAME = "getExisteUsuario";
        final String NAMESPACE = "http://tempuri.org/";
        // The host can be overridden through the centinela.host system property; the port and the
        // service path are fixed.
        final String URL = "http://" + System.getProperty("centinela.host", "203.0.113.10") + ":1836/centinelaWS.asmx";

        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Formats the envelope the way ksoap2 does for .NET .asmx services, which this endpoint
        // is.
        sobre.dotNet = true;

        // Propiedades de request
        PropertyInfo imeiProperty = new PropertyInfo();
        imeiProperty.setType(PropertyInfo.STRING_CLASS);
        imeiProperty.setName("imei");
        imeiProperty.setValue(user[0]);
        request.addProperty(imeiProperty);

        //add envelope soap
        sobre.setOutputSoapObject(request);

        //connect to web service
        try {
            // Timeout is in milliseconds, so the call waits up to 20 seconds.
            HttpTransportSE transporte = new HttpTransportSE(URL, 20000);
            transporte.call(SOAP_ACTION, sobre);
            //obtiene la resuesta
            SoapObject response = (SoapObject) sobre.getResponse();
            // parseBoolean yields true only for the text "true", ignoring case; any other value,
            // including null, gives false.
            existeUsuario = Boolean.parseBoolean( response.getPropertyAsString("existe") );

        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch ( NullPointerException Npe ){
            //PERDIDA DE CONEXION
        }
        // Placed after the try so every handled failure path also writes false here.
        CentinelaApp.activeUser = existeUsuario;
        return null;
    }

}
