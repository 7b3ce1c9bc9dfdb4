// Stand-in for the ksoap2 SoapEnvelope: only what the app and the stand-in transport use.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public final int version;

    /** What is sent: the request object, or null for an empty Body. */
    public Object bodyOut;

    /** What came back: the response element as a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
