// Stand-in for the Centinela servers the app talks to: the SOAP web service
// (port 1836, /centinelaWS.asmx) and the token server (port 8081, /equipos/saveToken).
// JDK only; the data comes from a text file (see stubs/datos.txt for its format).
package anfitrion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorCentinela {

    public static final int PUERTO_SOAP = 1836;
    public static final int PUERTO_TOKEN = 8081;
    private static final String NS = "http://tempuri.org/";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final String[] CAMPOS_CONGELADOR = {"idCongelador", "nombre", "idEstadoCorriente",
        "idRegistroTemperatura", "fechaEstadoCorriente", "fechaRegistroTemperatura", "temperatura",
        "estadoCorriente", "estadoCongelador", "estadoCongeladorTemp"};
    private static final String[] CAMPOS_ALERTA = {"idAlerta", "fechaAlerta", "idCongelador",
        "idEstadoCorriente", "idRegistroTemperatura"};
    private static final String[] CAMPOS_GATEWAY = {"idGateway", "nombre", "numero"};
    private static final String[] CAMPOS_SISTEMA = {"idAlerta", "tipo", "fechaAlertaSistema"};

    // state, guarded by "this"
    private final List<Map<String, String>> congeladores = new ArrayList<>();
    private final Map<Integer, Map<String, String>> alertas = new LinkedHashMap<>();
    private final List<Map<String, String>> gateways = new ArrayList<>();
    private final Set<String> usuarios = new LinkedHashSet<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<String> llamadas = new ArrayList<>();
    private Map<String, String> alertaSistema;

    private HttpServer soap;
    private HttpServer token;
    private ExecutorService hilos;

    private ServidorCentinela() {
    }

    public static ServidorCentinela iniciar(Path datos) throws IOException {
        ServidorCentinela s = new ServidorCentinela();
        s.cargar(datos);
        s.hilos = Executors.newCachedThreadPool();
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", PUERTO_SOAP);
        s.soap = HttpServer.create(local, 0);
        s.soap.createContext("/centinelaWS.asmx", s::atenderSoap);
        s.soap.setExecutor(s.hilos);
        try {
            s.token = HttpServer.create(new InetSocketAddress("127.0.0.1", PUERTO_TOKEN), 0);
        } catch (IOException e) {
            s.soap.stop(0);
            s.hilos.shutdownNow();
            throw e;
        }
        s.token.createContext("/equipos/saveToken", s::atenderToken);
        s.token.setExecutor(s.hilos);
        s.soap.start();
        s.token.start();
        return s;
    }

    public void detener() {
        soap.stop(0);
        token.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String ruta = args.length > 0 ? args[0] : System.getProperty("centinela.datos", "stubs/datos.txt");
        ServidorCentinela s = iniciar(Paths.get(ruta));
        Runtime.getRuntime().addShutdownHook(new Thread(s::detener));
        System.out.println("ServidorCentinela: datos " + ruta + ", SOAP http://127.0.0.1:" + PUERTO_SOAP
                + "/centinelaWS.asmx, token http://127.0.0.1:" + PUERTO_TOKEN + "/equipos/saveToken");
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----

    public synchronized List<String> llamadas() {
        return new ArrayList<>(llamadas);
    }

    public synchronized Map<String, String> tokens() {
        return new LinkedHashMap<>(tokens);
    }

    public synchronized boolean esUsuario(String imei) {
        return usuarios.contains(imei);
    }

    public synchronized Set<Integer> alertasActivas() {
        return new LinkedHashSet<>(alertas.keySet());
    }

    // ---- data file ----

    private void cargar(Path datos) throws IOException {
        List<String> lineas = Files.readAllLines(datos, StandardCharsets.UTF_8);
        for (int i = 0; i < lineas.size(); i++) {
            String linea = lineas.get(i).trim();
            if (linea.isEmpty() || linea.startsWith("#")) {
                continue;
            }
            String[] partes = linea.split("\\|", -1);
            String tipo = partes[0].trim();
            try {
                switch (tipo) {
                    case "congelador" -> congeladores.add(registro(partes, CAMPOS_CONGELADOR));
                    case "gateway" -> gateways.add(registro(partes, CAMPOS_GATEWAY));
                    case "usuario" -> usuarios.add(registro(partes, new String[] {"imei"}).get("imei"));
                    case "alertaSistema" -> alertaSistema = registro(partes, CAMPOS_SISTEMA);
                    case "alerta" -> {
                        Map<String, String> r = registro(partes, CAMPOS_ALERTA);
                        alertas.put(Integer.parseInt(r.get("idAlerta")), r);
                    }
                    default -> throw new IllegalArgumentException("unknown record '" + tipo + "'");
                }
            } catch (IllegalArgumentException e) {
                throw new IOException(datos + ":" + (i + 1) + ": " + e.getMessage(), e);
            }
        }
    }

    /** Fields by name: id* and temperatura must be integers, estado* true/false, the rest is text. */
    private static Map<String, String> registro(String[] partes, String[] campos) {
        if (partes.length != campos.length + 1) {
            throw new IllegalArgumentException("expected " + campos.length + " fields, got " + (partes.length - 1));
        }
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < campos.length; i++) {
            String v = partes[i + 1].trim();
            if (campos[i].startsWith("estado") && !v.equals("true") && !v.equals("false")) {
                throw new IllegalArgumentException(campos[i] + " must be true or false: " + v);
            } else if ((campos[i].startsWith("id") || campos[i].equals("temperatura")) && !v.matches("-?\\d{1,9}")) {
                throw new IllegalArgumentException(campos[i] + " must be an integer: " + v);
            }
            r.put(campos[i], v);
        }
        return r;
    }

    // ---- SOAP service ----

    private void atenderSoap(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod())) {
                enviar(ex, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            String accion = ex.getRequestHeaders().getFirst("SOAPAction");
            accion = accion == null ? "" : accion.replace("\"", "").trim();
            String metodo = accion.startsWith(NS) ? accion.substring(NS.length()) : accion;
            Map<String, String> p;
            try {
                p = parametros(ex.getRequestBody().readAllBytes());
            } catch (Exception e) {
                System.out.println("[centinela] " + metodo + " -> fault (unreadable request)");
                enviar(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "Bad request: " + e.getMessage()));
                return;
            }
            StringBuilder linea = new StringBuilder(metodo);
            p.forEach((k, v) -> linea.append(' ').append(k).append('=').append(v));
            String resultado = responder(metodo, p);
            synchronized (this) {
                llamadas.add(linea.toString());
            }
            if (resultado == null) {
                System.out.println("[centinela] " + linea + " -> fault (unknown action)");
                enviar(ex, 500, "text/xml; charset=utf-8",
                        fault("soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + accion));
                return;
            }
            System.out.println("[centinela] " + linea + " -> " + resumen(resultado));
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                    + "\"><soap:Body><" + metodo + "Response xmlns=\"" + NS + "\"><" + metodo + "Result>"
                    + resultado + "</" + metodo + "Result></" + metodo + "Response></soap:Body></soap:Envelope>";
            enviar(ex, 200, "text/xml; charset=utf-8", xml);
        }
    }

    /** Children of the first element in soap:Body, by local name. */
    private static Map<String, String> parametros(byte[] cuerpo) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        if (cuerpo.length == 0) {
            return p;
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element raiz = f.newDocumentBuilder().parse(new ByteArrayInputStream(cuerpo)).getDocumentElement();
        Element body = hijo(raiz, "Body");
        Element llamada = body == null ? null : hijo(body, null);
        if (llamada != null) {
            for (Node n = llamada.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    p.put(n.getLocalName(), n.getTextContent().trim());
                }
            }
        }
        return p;
    }

    private static Element hijo(Element padre, String nombre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (nombre == null || nombre.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The inner XML of the Result element, or null for an unknown method. */
    private synchronized String responder(String metodo, Map<String, String> p) {
        String imei = p.getOrDefault("imei", "");
        boolean usuario = usuarios.contains(imei);
        switch (metodo) {
            case "getEstadoCongeladoresVigia":
                return lista("Congelador", congeladores, CAMPOS_CONGELADOR);
            case "getAlertasActivas":
                return lista("Alerta", new ArrayList<>(alertas.values()), CAMPOS_ALERTA);
            case "getGatewaysCertificados":
                return lista("Gateway", gateways, CAMPOS_GATEWAY);
            case "getExisteUsuario":
                return campo("existe", String.valueOf(usuario));
            case "getExistenAlertasUsuario":
                return campo("existenAlertas", String.valueOf(usuario && !alertas.isEmpty()));
            case "getExisteAlertaSistema":
                return alertaSistema != null ? campos(alertaSistema, CAMPOS_SISTEMA)
                        : campo("idAlerta", "0") + campo("tipo", "") + campo("fechaAlertaSistema", "");
            case "setReconocimientoAlerta":
                boolean quitada = usuario && alertas.remove(entero(p.get("idAlerta"))) != null;
                return campo("esReconocida", String.valueOf(quitada));
            case "setReconocimientoAlertaSistema":
                boolean ok = usuario && alertaSistema != null
                        && Integer.valueOf(alertaSistema.get("idAlerta")).equals(entero(p.get("idAlertaSistema")));
                if (ok) {
                    alertaSistema = null;
                }
                return campo("esReconocida", String.valueOf(ok));
            default:
                return null;
        }
    }

    /** The answer for the log: short ones as they are, lists as a count. */
    private static String resumen(String r) {
        Matcher m = Pattern.compile("^<(\\w+)>").matcher(r);
        return r.length() <= 160 || !m.find() ? (r.isEmpty() ? "(empty)" : r)
                : (r.split("</" + m.group(1) + ">", -1).length - 1) + " x " + m.group(1);
    }

    private static Integer entero(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String lista(String elemento, List<Map<String, String>> registros, String[] orden) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> r : registros) {
            sb.append('<').append(elemento).append('>').append(campos(r, orden)).append("</").append(elemento).append('>');
        }
        return sb.toString();
    }

    private static String campos(Map<String, String> r, String[] orden) {
        StringBuilder sb = new StringBuilder();
        for (String c : orden) {
            sb.append(campo(c, r.get(c)));
        }
        return sb.toString();
    }

    private static String campo(String nombre, String valor) {
        return "<" + nombre + ">" + escapar(valor) + "</" + nombre + ">";
    }

    private static String escapar(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String fault(String codigo, String texto) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\"><soap:Body><soap:Fault><faultcode>" + codigo + "</faultcode><faultstring>" + escapar(texto)
                + "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>";
    }

    // ---- token server ----

    /** The string value of a top-level JSON field, unescaped simply; null when absent. */
    private static String textoJson(String json, String campo) {
        Matcher m = Pattern.compile("\"" + campo + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private void atenderToken(HttpExchange ex) throws IOException {
        try (ex) {
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String imei = textoJson(cuerpo, "imei");
            String tok = textoJson(cuerpo, "token");
            if (imei == null || tok == null) {
                System.out.println("[centinela] saveToken rejected: " + cuerpo);
                enviar(ex, 400, "application/json; charset=utf-8", "{\"ok\":false}");
                return;
            }
            String linea = "saveToken imei=" + imei + " token=" + tok;
            synchronized (this) {
                tokens.put(imei, tok);
                usuarios.add(imei);
                llamadas.add(linea);
            }
            System.out.println("[centinela] " + linea);
            enviar(ex, 200, "application/json; charset=utf-8", "{\"ok\":true}");
        }
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
