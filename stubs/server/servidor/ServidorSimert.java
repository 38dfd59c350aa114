// Stand-in for the app's server, for tests and local runs: the app's own server cannot be reached
// from these machines, so this small replacement does its work in memory.
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoWSD;

/**
 * The app's server on one loopback port: the REST calls of ApiSimertCliente, ApiDirecciones and
 * ApiCreditCard (form fields, multipart photo uploads), the images the app loads (uploaded photos,
 * and a generated PNG for seeded images never uploaded), mapbox Directions' route (a straight path
 * between the points) and the socket.io endpoint {@code /socket.io/} (see {@link ConexionSocket}).
 * The state lives in {@link Datos}, seeded from {@code datos.json}. Card purchases are charged
 * through a {@link Pasarela}, which answers unpaid unless a test hands it another one.
 */
public class ServidorSimert extends NanoWSD {

    private final Gson gson = new Gson();
    private final Datos datos;
    private final Set<ConexionSocket> sockets = ConcurrentHashMap.newKeySet();
    /** No payment provider is reachable from here: every charge is answered unpaid. */
    private volatile Pasarela pasarela = (idUsuario, monto) -> false;

    private ServidorSimert(int puerto) throws IOException {
        super("127.0.0.1", puerto);
        try (Reader json = new InputStreamReader(ServidorSimert.class.getResourceAsStream("datos.json"), StandardCharsets.UTF_8)) {
            datos = new Datos(json);
        }
        datos.setAvisos(this::avisar);
    }

    /** Starts a server on 127.0.0.1 at the port (0: any free port) with the starting data. */
    public static ServidorSimert iniciar(int puerto) {
        try {
            ServidorSimert servidor = new ServidorSimert(puerto);
            // Longer than the socket.io ping interval, so quiet websockets stay open.
            servidor.start(120000, true);
            return servidor;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public void detener() {
        stop();
    }

    /** Hands the card purchases to this payment provider. */
    public void setPasarela(Pasarela pasarela) {
        this.pasarela = pasarela;
    }

    /** A supervisor sanctions the parking on the spot; false when none is active there. */
    public boolean sancionar(int idPlaza) {
        return datos.sancionar(idPlaza);
    }

    /** A supervisor frees the spot and ends its parking; false when the spot had none. */
    public boolean liberarPorSupervisor(int idPlaza) {
        return datos.liberarPorSupervisor(idPlaza);
    }

    /** Runs the server alone until killed: port from the first argument, 8090 by default. */
    public static void main(String[] args) throws InterruptedException {
        ServidorSimert servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Servidor Simert de prueba en " + servidor.url());
        new CountDownLatch(1).await();
    }

    void quitar(ConexionSocket socket) {
        sockets.remove(socket);
    }

    /** The contact messages received, oldest first: their form fields and date. */
    public List<JsonObject> contactos() {
        return datos.contactos();
    }

    /** The lots pre-registered, oldest first: their form fields and image name. */
    public List<JsonObject> preRegistros() {
        return datos.preRegistros();
    }

    private void avisar(int idUsuario, JsonObject aviso) {
        for (ConexionSocket s : sockets) {
            if (s.getIdUsuario() == idUsuario && s.isOpen()) s.emitir("en_", aviso);
        }
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        ConexionSocket socket = new ConexionSocket(handshake, this, datos);
        sockets.add(socket);
        return socket;
    }

    @Override
    protected Response serveHttp(IHTTPSession s) {
        // The app joins bases and paths with extra slashes ("//u/img/..."): they are collapsed.
        String ruta = s.getUri().replaceAll("/+", "/").replaceAll("^/|/$", "");
        try {
            if (Method.GET.equals(s.getMethod())) return get(s, ruta);
            String tipo = s.getHeaders().get("content-type");
            if (tipo != null && tipo.startsWith("multipart/form-data")) return subida(s, ruta);
            JsonObject respuesta = llamada(s.getMethod() + " " + ruta, formulario(s));
            return respuesta != null ? json(respuesta) : noExiste(ruta);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("en", 0);
            error.addProperty("m", "Petición no válida: " + e);
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json; charset=utf-8", gson.toJson(error));
        }
    }

    private JsonObject llamada(String llamada, Map<String, String> p) {
        switch (llamada) {
            case "POST u/login/autenticar": return datos.login(p);
            case "POST u/login/recuperar-contrasenia": return datos.recuperarContrasenia(p);
            case "POST u/login/iniciar-session": return datos.iniciarSesion(p);
            case "POST u/login/cerrar-session": return datos.cerrarSesion(p);
            case "POST u/registro/registrar": return datos.registrar(p, false);
            case "POST u/registro/registrar-facebook": return datos.registrar(p, true);
            case "PUT u/perfil/editar-perfil": return datos.editarPerfil(p);
            case "PUT u/perfil/editar-contrasenia": return datos.editarContrasenia(p);
            case "POST referido/consultar-codigo": return datos.consultarReferido(p);
            case "POST referido/registrar": return datos.registrarReferido(p);
            case "POST u/vehiculo/registrar": return datos.registrarVehiculo(p);
            case "POST u/vehiculo/listar": return datos.listarVehiculos(p);
            case "PUT u/vehiculo/editar": return datos.editarVehiculo(p);
            case "DELETE u/vehiculo/eliminar": return datos.eliminarVehiculo(p);
            case "POST u/ciudad/localizar": return datos.localizarCiudad(p);
            case "POST u/saldo/ciudades": return datos.ciudades();
            case "POST u/plaza/obtener": return datos.plazas(p);
            case "POST u/plaza/cercanas": return datos.plazasCercanas(p);
            case "POST u/plaza/localizar": return datos.localizarPlaza(p);
            case "POST u/tienda/consultar": return datos.tiendas(p);
            case "POST u/consulta/historial": return datos.historial(p);
            case "POST u/saldo/consultar": return datos.saldo(p);
            case "POST u/saldo/canjear": return datos.canjear(p);
            case "POST u/saldo/canjear-por-tarjeta": return datos.canjearPorTarjeta(p);
            case "POST x/describ/ver-limite": return datos.verLimite(p);
            case "POST x/describ/comprar-saldo": return datos.comprarSaldo(p, pasarela);
            case "POST x/describ/solicitar-token": return datos.solicitarToken(p);
            case "POST x/describ/listar-car": return datos.listarTarjetas(p);
            case "POST x/describ/registrar-car": return datos.registrarTarjeta(p);
            case "DELETE x/describ/eliminar-car": return datos.eliminarTarjeta(p);
            case "POST x/fedkack/listar-motivos-contacto": return datos.motivosContacto();
            case "POST x/fedkack/enviar-contacto": return datos.enviarContacto(p);
            case "POST p/parqueadero/pre-registro": return datos.preRegistro(p);
            default: return null;
        }
    }

    /** The photo uploads: part {@code img}, its file name in the header {@code name}. */
    private Response subida(IHTTPSession s, String ruta) throws IOException, ResponseException {
        Map<String, String> archivos = new HashMap<>();
        s.parseBody(archivos);
        byte[] foto = Files.readAllBytes(Paths.get(archivos.get("img")));
        String nombre = s.getHeaders().get("name");
        switch (ruta) {
            case "u/archivo/foto-perfil/subir": return json(datos.fotoPerfil(nombre, foto));
            case "p/parqueadero/subir-foto": return json(datos.fotoParqueadero(nombre, foto));
            default: return noExiste(ruta);
        }
    }

    private Response get(IHTTPSession s, String ruta) {
        Map<String, String> p = consulta(s);
        if (ruta.equals("intersection-street")) {
            return json(datos.calles(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))));
        }
        if (ruta.startsWith("directions/v5/")) return ruta(ruta.split("/"));
        byte[] imagen = datos.imagen(ruta);
        if (imagen == null && datos.esSembrada(ruta)) imagen = png(ruta);
        if (imagen == null) return noExiste(ruta);
        String mime = imagen.length > 1 && (imagen[0] & 0xff) == 0xff && (imagen[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(imagen), imagen.length);
    }

    /**
     * Directions v5 {@code directions/v5/<user>/walking/<lng>,<lat>;<lng>,<lat>}, as the app asks
     * it: one route along the straight lines between the points, its geometry a "polyline6"
     * (precision 6), distance from the points and duration at a walking pace.
     */
    private Response ruta(String[] partes) {
        List<double[]> puntos = new ArrayList<>();
        for (String par : partes[4].split(";")) {
            String[] lngLat = par.split(",");
            puntos.add(new double[]{Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])});
        }
        double metrosPorSegundo = 1.4;
        JsonArray tramos = new JsonArray(), paradas = new JsonArray();
        double total = 0;
        for (int i = 0; i < puntos.size(); i++) {
            double[] punto = puntos.get(i);
            JsonObject parada = new JsonObject();
            parada.addProperty("name", "");
            JsonArray lugar = new JsonArray();
            lugar.add(punto[1]);
            lugar.add(punto[0]);
            parada.add("location", lugar);
            paradas.add(parada);
            if (i == 0) continue;
            double[] previo = puntos.get(i - 1);
            double metros = Datos.distancia(previo[0], previo[1], punto[0], punto[1]);
            JsonObject tramo = new JsonObject();
            tramo.addProperty("distance", metros);
            tramo.addProperty("duration", metros / metrosPorSegundo);
            tramo.addProperty("summary", "");
            tramo.add("steps", new JsonArray());
            tramos.add(tramo);
            total += metros;
        }
        JsonObject ruta = new JsonObject();
        ruta.addProperty("geometry", polilinea(puntos));
        ruta.addProperty("distance", total);
        ruta.addProperty("duration", total / metrosPorSegundo);
        ruta.addProperty("weight", total / metrosPorSegundo);
        ruta.addProperty("weight_name", "routability");
        ruta.add("legs", tramos);
        JsonArray rutas = new JsonArray();
        rutas.add(ruta);
        JsonObject r = new JsonObject();
        r.addProperty("code", "Ok");
        r.add("routes", rutas);
        r.add("waypoints", paradas);
        return json(r);
    }

    /** The encoded polyline of the points (latitude, longitude), precision 6. */
    private static String polilinea(List<double[]> puntos) {
        StringBuilder s = new StringBuilder();
        long latPrevia = 0, lngPrevia = 0;
        for (double[] p : puntos) {
            long lat = Math.round(p[0] * 1e6), lng = Math.round(p[1] * 1e6);
            codificar(lat - latPrevia, s);
            codificar(lng - lngPrevia, s);
            latPrevia = lat;
            lngPrevia = lng;
        }
        return s.toString();
    }

    private static void codificar(long valor, StringBuilder s) {
        long v = valor < 0 ? ~(valor << 1) : valor << 1;
        while (v >= 0x20) {
            s.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        s.append((char) (v + 63));
    }

    /** A 64×64 PNG of one colour, taken from the name, for a seeded image never uploaded. */
    private static byte[] png(String nombre) {
        int lado = 64, color = nombre.hashCode() | 0x404040;
        ByteArrayOutputStream pixeles = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(pixeles)) {
            for (int y = 0; y < lado; y++) {
                zlib.write(0);
                for (int x = 0; x < lado; x++) {
                    zlib.write(color >> 16);
                    zlib.write(color >> 8);
                    zlib.write(color);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream cabecera = new ByteArrayOutputStream();
        try {
            DataOutputStream d = new DataOutputStream(cabecera);
            d.writeInt(lado);
            d.writeInt(lado);
            d.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            bloque(png, "IHDR", cabecera.toByteArray());
            bloque(png, "IDAT", pixeles.toByteArray());
            bloque(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void bloque(ByteArrayOutputStream png, String tipo, byte[] dato) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        byte[] nombre = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nombre);
        crc.update(dato);
        d.writeInt(dato.length);
        d.write(nombre);
        d.write(dato);
        d.writeInt((int) crc.getValue());
    }

    /** The form fields of a POST, PUT or DELETE body, with those of the query. */
    private static Map<String, String> formulario(IHTTPSession s) throws IOException {
        Map<String, String> campos = consulta(s);
        String largo = s.getHeaders().get("content-length");
        int n = largo == null ? 0 : Integer.parseInt(largo.trim());
        byte[] cuerpo = new byte[n];
        InputStream entrada = s.getInputStream();
        for (int leido = 0; leido < n; ) {
            int r = entrada.read(cuerpo, leido, n - leido);
            if (r < 0) break;
            leido += r;
        }
        for (String par : new String(cuerpo, StandardCharsets.UTF_8).split("&")) {
            if (par.isEmpty()) continue;
            int igual = par.indexOf('=');
            campos.put(decodificar(igual < 0 ? par : par.substring(0, igual)), igual < 0 ? "" : decodificar(par.substring(igual + 1)));
        }
        return campos;
    }

    /** The query fields, first value of each. */
    private static Map<String, String> consulta(IHTTPSession s) {
        Map<String, String> campos = new HashMap<>();
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) campos.put(e.getKey(), e.getValue().get(0));
        return campos;
    }

    private static String decodificar(String texto) throws UnsupportedEncodingException {
        return URLDecoder.decode(texto, "UTF-8");
    }

    private Response noExiste(String ruta) {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=utf-8", "No existe " + ruta);
    }

    private Response json(JsonObject cuerpo) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", gson.toJson(cuerpo));
    }
}
