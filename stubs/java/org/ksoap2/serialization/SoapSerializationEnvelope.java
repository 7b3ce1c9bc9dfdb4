// Stand-in for the ksoap2 SoapSerializationEnvelope: holds the request object and
// hands back the <xxxResult> element of the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first child of the response element (the xxxResult element). An empty
     * result comes back as a SoapObject with no properties, a text-only one as its
     * String; null when nothing was received or the response element is empty.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response.getPropertyCount() == 0) {
            return null;
        }
        PropertyInfo first = response.getPropertyInfo(0);
        Object value = first.getValue();
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            return new SoapObject(response.getNamespace(), first.getName());
        }
        // Text comes back as a String; ksoap2 returns a SoapPrimitive.
        return value;
    }
}
