// Stand-in for the ksoap2 HttpTransportSE: POSTs a SOAP 1.1 envelope with
// HttpURLConnection and parses the answer (DOM) into SoapObjects.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int DEFAULT_TIMEOUT = 20000;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        envelope.bodyIn = null;
        byte[] request = buildRequest(envelope.bodyOut).getBytes(StandardCharsets.UTF_8);

        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Here the action is always wrapped in quotes; ksoap2 sends it as given and uses a
            // quoted empty string only when it is null.
            con.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            con.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(request);
            }
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            byte[] answer = in == null ? new byte[0] : readAll(in);

            if (status >= 400) {
                Object body;
                try {
                    body = parseBody(answer);
                } catch (XmlPullParserException e) {
                    body = null;
                }
                if (body instanceof SoapFault) {
                    envelope.bodyIn = body;
                    throw (SoapFault) body;
                }
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.bodyIn = parseBody(answer);
            if (envelope.bodyIn instanceof SoapFault) {
                throw (SoapFault) envelope.bodyIn;
            }
        } finally {
            con.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        }
    }

    // ---- request ----

    private static String buildRequest(Object bodyOut) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The envelope is always SOAP 1.1 here, since the envelope's version is never consulted,
        // while ksoap2 picks the envelope namespace from that version.
        sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>");
        if (bodyOut instanceof SoapObject) {
            writeObject(sb, (SoapObject) bodyOut, true);
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static void writeObject(StringBuilder sb, SoapObject obj, boolean top) {
        sb.append('<').append(obj.getName());
        if (top && obj.getNamespace() != null) {
            sb.append(" xmlns=\"").append(escape(obj.getNamespace())).append('"');
        }
        sb.append('>');
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo p = obj.getPropertyInfo(i);
            Object value = p.getValue();
            if (value instanceof SoapObject) {
                writeObject(sb, (SoapObject) value, false);
            } else {
                sb.append('<').append(p.getName()).append('>');
                if (value != null) {
                    sb.append(escape(String.valueOf(value)));
                }
                sb.append("</").append(p.getName()).append('>');
            }
        }
        sb.append("</").append(obj.getName()).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- response ----

    /** The first element of soap:Body, as a SoapObject or a SoapFault. */
    private static Object parseBody(byte[] xml) throws XmlPullParserException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            doc = b.parse(new ByteArrayInputStream(xml));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new XmlPullParserException("unparsable SOAP answer: " + e.getMessage(), null, e);
        }
        Element envelope = doc.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName())) {
            throw new XmlPullParserException("expected soap:Envelope, got " + envelope.getNodeName());
        }
        Element body = firstChild(envelope, "Body");
        if (body == null) {
            throw new XmlPullParserException("no soap:Body in the answer");
        }
        Element content = firstChild(body, null);
        if (content == null) {
            return null;
        }
        if ("Fault".equals(content.getLocalName()) && SOAP_NS.equals(content.getNamespaceURI())) {
            // Only faultcode and faultstring are kept, where ksoap2 also fills faultactor and
            // detail.
            return new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
        }
        return toSoapObject(content);
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        Element e = firstChild(parent, localName);
        return e == null ? null : e.getTextContent();
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject obj = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) n;
            // Leaf elements become plain Strings here, where ksoap2 returns SoapPrimitive values;
            // attributes of every element are dropped, unlike ksoap2's SoapObject, which keeps
            // them.
            Object value = firstChild(child, null) != null ? toSoapObject(child) : child.getTextContent();
            obj.addProperty(child.getLocalName(), value);
        }
        return obj;
    }
}
