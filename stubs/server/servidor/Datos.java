// Stand-in for the app's server, for tests and local runs: its state in memory and the work behind each call.
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The server's state in memory: the city, zones, spots, lots, stores, payment sites and codes read
 * from {@code datos.json}, and the users, vehicles, balances per city, parkings, cards, messages,
 * pre-registrations and photos made through the calls. Each REST call and socket event is one
 * method taking the request fields and returning the reply; all of them hold this object's lock.
 */
class Datos {

    /** Delivers a push {@code en_} to the sockets of a user. */
    interface Avisos {
        void enviar(int idUsuario, JsonObject aviso);
    }

    static class Posicion {
        double latitud, longitud;
    }

    static class Limite {
        double min, max, incre;
    }

    static class Ciudad {
        int idCiudad, activo;
        String ciudad, mensaje;
        double latitud, longitud;
        Limite limite;
    }

    /** A spot, with the JSON names the app reads (LPlazas). tipo 1 free / 2 taken. */
    static class Plaza {
        int idPlaza, tipo = 1, idEstadoPlazaCamara = 2;
        String numero, alias, principal, secundaria, limites = "", estado = "1", fechaActualizacion;
        double latitud, longitud;
        transient Zona zona;
        transient Parqueo ocupante;
    }

    /** A zone with its time rules: fraction, maximum and cost per fraction. */
    static class Zona {
        int idZona, idCiudad, tiempo;
        String zona, descripcion, referencia, color, tiempoFraccion, tiempoMaximoPermitido;
        double costo;
        List<List<Posicion>> limites;
        JsonArray lHorarios, lSansiones;
        List<Plaza> lPlazas;
    }

    static class CodigoReferido {
        int idCodigo;
        String codigo;
    }

    /** A prepaid card or promotion code, good once. */
    static class CodigoCanje {
        String codigo;
        double monto;
        transient int canjeadoPor;
    }

    static class Semilla {
        List<Ciudad> ciudades;
        List<Zona> zonas;
        JsonArray parqueaderos, sitios, tiendas, motivosContacto;
        List<CodigoReferido> codigosReferido;
        List<CodigoCanje> codigosCanje;
    }

    static class Vehiculo {
        String alias, placa, color;
    }

    /** A saved card; number and expiry are kept Base64-encoded, as the app holds them. */
    static class Tarjeta {
        int type;
        String number, con, expirationMonth, expirationYear;
        transient String cardHolder;
    }

    static class Usuario {
        int idUsuario, celularValidado, correoValidado, idCodigoReferido, ultimaCiudad;
        String nombres, apellidos, cedula, celular, correo, clave, idFacebook;
        final Map<Integer, Double> saldos = new HashMap<>();
        final List<Vehiculo> vehiculos = new ArrayList<>();
        final List<Tarjeta> tarjetas = new ArrayList<>();
        final Map<String, String> sesiones = new HashMap<>();
    }

    static final String ACTIVO = "activo", FINALIZADO = "finalizado", SANCIONADO = "sancionado";

    /** A parking: a spot taken for a requested time from {@code inicio}. */
    static class Parqueo {
        int idPlazaFraccion, idUsuario, minutos;
        Plaza plaza;
        String placa, color, estado = ACTIVO;
        double ltMapa, lgMapa, ltGps, lgGps, consumo;
        long inicio, fin;

        long salida() {
            return inicio + minutos * 60000L;
        }
    }

    private final Gson gson = new Gson();
    private final Semilla semilla;
    private final Map<Integer, Usuario> usuarios = new LinkedHashMap<>();
    private final List<Parqueo> parqueos = new ArrayList<>();
    private final Map<String, Integer> sesionesPago = new HashMap<>();
    private final List<JsonObject> contactos = new ArrayList<>();
    private final List<JsonObject> preRegistros = new ArrayList<>();
    private final Map<String, byte[]> imagenes = new HashMap<>();
    private final Set<String> imagenesSembradas = new HashSet<>();
    private final SecureRandom azar = new SecureRandom();
    private Avisos avisos = (idUsuario, aviso) -> { };
    private int siguienteUsuario = 1, siguienteParqueo = 1;

    Datos(Reader json) {
        semilla = gson.fromJson(json, Semilla.class);
        String ahora = fechaHora(System.currentTimeMillis());
        for (Zona z : semilla.zonas) {
            for (Plaza p : z.lPlazas) {
                p.zona = z;
                p.fechaActualizacion = ahora;
            }
        }
        for (JsonElement e : semilla.parqueaderos) imagenesSembradas.add(e.getAsJsonObject().get("img").getAsString());
        for (JsonElement e : semilla.sitios) imagenesSembradas.add(e.getAsJsonObject().get("img").getAsString());
        for (JsonElement e : semilla.tiendas) imagenesSembradas.add("uploads/tienda/" + e.getAsJsonObject().get("img").getAsString());
    }

    synchronized void setAvisos(Avisos avisos) {
        this.avisos = avisos;
    }

    // ------------------------------------------------------------------ users and sessions

    synchronized JsonObject login(Map<String, String> p) {
        Usuario u;
        String idFacebook = texto(p, "idFacebook");
        if (!idFacebook.isEmpty()) {
            u = porFacebook(idFacebook);
            if (u == null) return respuesta(0, "No hay un usuario registrado con esta cuenta de Facebook");
        } else {
            u = porIdentificador(texto(p, "usuario"));
            if (u == null || !u.clave.equalsIgnoreCase(texto(p, "clave"))) {
                return respuesta(0, "Usuario o clave incorrectos");
            }
        }
        JsonObject r = respuesta(1, "Bienvenido " + u.nombres);
        r.add("usuario", usuarioJson(u, u.ultimaCiudad));
        return r;
    }

    synchronized JsonObject recuperarContrasenia(Map<String, String> p) {
        String celular = celularNormal(texto(p, "usuario"));
        for (Usuario u : usuarios.values()) {
            if (celular.equals(u.celular)) {
                return respuesta(1, "Enviamos al celular " + celular + " las instrucciones para recuperar su contraseña");
            }
        }
        return respuesta(0, "El celular " + celular + " no está registrado");
    }

    synchronized JsonObject iniciarSesion(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        u.sesiones.put(texto(p, "imei"), texto(p, "token"));
        return respuesta(1, "Sesión iniciada");
    }

    synchronized JsonObject cerrarSesion(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        u.sesiones.remove(texto(p, "imei"));
        return respuesta(1, "Sesión cerrada");
    }

    /** Registration, plain or with a Facebook id (en 2 when that account was already known). */
    synchronized JsonObject registrar(Map<String, String> p, boolean facebook) {
        String celular = celularNormal(texto(p, "celular")), correo = texto(p, "correo"), cedula = texto(p, "cedula");
        if (facebook) {
            String idFacebook = texto(p, "idFacebook");
            Usuario u = porFacebook(idFacebook);
            if (u == null) {
                u = existente(celular, correo, cedula);
                if (u != null) u.idFacebook = idFacebook;
            }
            if (u != null) return registrado(2, "Su cuenta ya estaba registrada", u);
        } else {
            String repetido = repetido(celular, correo, cedula, null);
            if (repetido != null) return respuesta(0, repetido);
        }
        Usuario u = new Usuario();
        u.idUsuario = siguienteUsuario++;
        u.celular = celular;
        u.correo = correo;
        u.cedula = cedula;
        u.clave = texto(p, "clave");
        u.nombres = texto(p, "nombres");
        u.apellidos = texto(p, "apellidos");
        u.celularValidado = entero(p, "celularValidado");
        u.correoValidado = entero(p, "correoValidado");
        u.idFacebook = facebook ? texto(p, "idFacebook") : null;
        u.ultimaCiudad = semilla.ciudades.get(0).idCiudad;
        usuarios.put(u.idUsuario, u);
        return registrado(1, "Usuario registrado correctamente", u);
    }

    synchronized JsonObject editarPerfil(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        String celular = celularNormal(texto(p, "celular")), correo = texto(p, "correo"), cedula = texto(p, "cedula");
        String repetido = repetido(celular, correo, cedula, u);
        if (repetido != null) return respuesta(0, repetido);
        u.celular = celular;
        u.correo = correo;
        u.cedula = cedula;
        u.nombres = texto(p, "nombres");
        u.apellidos = texto(p, "apellidos");
        if (p.containsKey("celularValidado")) u.celularValidado = entero(p, "celularValidado");
        if (p.containsKey("correoValidado")) u.correoValidado = entero(p, "correoValidado");
        return respuesta(1, "Datos actualizados correctamente");
    }

    synchronized JsonObject editarContrasenia(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        u.clave = texto(p, "clave");
        return respuesta(1, "Contraseña actualizada correctamente");
    }

    synchronized JsonObject consultarReferido(Map<String, String> p) {
        CodigoReferido c = codigoReferido(texto(p, "codigo"));
        if (c == null) return respuesta(-1, "El código de referido no existe");
        JsonObject r = respuesta(1, "Código válido");
        r.addProperty("idCodigo", c.idCodigo);
        return r;
    }

    synchronized JsonObject registrarReferido(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        int idCodigo = entero(p, "idCodigo");
        boolean existe = false;
        for (CodigoReferido c : semilla.codigosReferido) existe |= c.idCodigo == idCodigo;
        if (!existe) return respuesta(0, "El código de referido no existe");
        if (u.idCodigoReferido != 0) return respuesta(0, "Ya registró un código de referido");
        u.idCodigoReferido = idCodigo;
        return respuesta(1, "Código de referido registrado");
    }

    // ------------------------------------------------------------------ vehicles

    synchronized JsonObject registrarVehiculo(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        String placa = texto(p, "placa").toUpperCase(Locale.ROOT);
        if (vehiculo(u, placa) != null) return respuesta(0, "El vehículo de placa " + placa + " ya está registrado");
        Vehiculo v = new Vehiculo();
        v.placa = placa;
        v.alias = texto(p, "alias");
        v.color = texto(p, "color");
        u.vehiculos.add(v);
        return respuesta(1, "Vehículo registrado correctamente");
    }

    synchronized JsonObject listarVehiculos(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        JsonObject r = respuesta(1, "");
        r.add("lV", gson.toJsonTree(u.vehiculos));
        return r;
    }

    synchronized JsonObject editarVehiculo(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        Vehiculo v = u == null ? null : vehiculo(u, texto(p, "placa"));
        if (v == null) return respuesta(0, "Vehículo no encontrado");
        String nueva = texto(p, "placaNew").toUpperCase(Locale.ROOT);
        Vehiculo otro = vehiculo(u, nueva);
        if (otro != null && otro != v) return respuesta(0, "El vehículo de placa " + nueva + " ya está registrado");
        v.placa = nueva;
        v.alias = texto(p, "alias");
        v.color = texto(p, "color");
        return respuesta(1, "Vehículo actualizado correctamente");
    }

    synchronized JsonObject eliminarVehiculo(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        Vehiculo v = u == null ? null : vehiculo(u, texto(p, "placa"));
        if (v == null) return respuesta(0, "Vehículo no encontrado");
        u.vehiculos.remove(v);
        return respuesta(1, "Vehículo eliminado correctamente");
    }

    // ------------------------------------------------------------------ city, zones, spots, places

    synchronized JsonObject localizarCiudad(Map<String, String> p) {
        double lat = decimal(p, "latitud"), lng = decimal(p, "longitud");
        Ciudad c = null;
        for (Ciudad x : semilla.ciudades) {
            if (c == null || distancia(lat, lng, x.latitud, x.longitud) < distancia(lat, lng, c.latitud, c.longitud)) c = x;
        }
        boolean cerca = distancia(lat, lng, c.latitud, c.longitud) < 30000;
        JsonObject r = respuesta(cerca ? 1 : 0, cerca ? "" : "Aún no hay servicio en esta ubicación");
        r.add("c", ciudadJson(c));
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (cerca && u != null) u.ultimaCiudad = c.idCiudad;
        for (Zona z : semilla.zonas) {
            if (cerca && z.idCiudad == c.idCiudad && dentro(lat, lng, z.limites)) r.add("z", gson.toJsonTree(z));
        }
        return r;
    }

    synchronized JsonObject ciudades() {
        JsonObject r = respuesta(1, "");
        JsonArray l = new JsonArray();
        for (Ciudad c : semilla.ciudades) l.add(ciudadJson(c));
        r.add("lC", l);
        return r;
    }

    /** The map data of a city: zones with their spots, rules and bounds, lots and payment sites. */
    synchronized JsonObject plazas(Map<String, String> p) {
        int idCiudad = entero(p, "idCiudad");
        JsonObject r = respuesta(ciudad(idCiudad) != null ? 1 : 0, "");
        JsonArray zonas = new JsonArray();
        for (Zona z : semilla.zonas) if (z.idCiudad == idCiudad) zonas.add(gson.toJsonTree(z));
        r.add("lZonas", zonas);
        r.add("lCuadras", new JsonArray());
        r.add("lParqueaderos", deCiudad(semilla.parqueaderos, idCiudad));
        r.add("lSitios", deCiudad(semilla.sitios, idCiudad));
        return r;
    }

    /** The free spots of a city, nearest first. */
    synchronized JsonObject plazasCercanas(Map<String, String> p) {
        final double lat = decimal(p, "latitud"), lng = decimal(p, "longitud");
        List<Plaza> libres = new ArrayList<>();
        for (Zona z : semilla.zonas) {
            if (z.idCiudad != entero(p, "idCiudad")) continue;
            for (Plaza pl : z.lPlazas) if (libre(pl)) libres.add(pl);
        }
        libres.sort(Comparator.comparingDouble(pl -> distancia(lat, lng, pl.latitud, pl.longitud)));
        JsonArray l = new JsonArray();
        for (Plaza pl : libres) {
            JsonObject o = gson.toJsonTree(pl).getAsJsonObject();
            o.addProperty("idZona", pl.zona.idZona);
            o.addProperty("zona", pl.zona.zona);
            o.addProperty("distancia", Math.round(distancia(lat, lng, pl.latitud, pl.longitud)));
            // The app's state code of a spot (Function.getIconPlazaCercana): 2 is free by sensor.
            o.addProperty("idEstadoPlaza", 2);
            l.add(o);
        }
        JsonObject r = respuesta(1, "");
        r.add("lP", l);
        return r;
    }

    /** A spot by alias or number: en 1 free, en 2 seen taken (the user confirms), else not found. */
    synchronized JsonObject localizarPlaza(Map<String, String> p) {
        String alias = texto(p, "alias");
        for (Zona z : semilla.zonas) {
            if (z.idCiudad != entero(p, "idCiudad")) continue;
            for (Plaza pl : z.lPlazas) {
                if (!pl.alias.equalsIgnoreCase(alias) && !pl.numero.equalsIgnoreCase(alias)) continue;
                JsonObject r = libre(pl)
                        ? respuesta(1, "Plaza " + pl.alias + " disponible")
                        : respuesta(2, "La plaza " + pl.alias + " aparece ocupada. ¿Es su vehículo el que está en ella?");
                r.add("p", gson.toJsonTree(pl));
                return r;
            }
        }
        return respuesta(0, "No existe la plaza " + alias + " en esta ciudad");
    }

    /** The street names at a point: those of the nearest spot. */
    synchronized JsonObject calles(double lat, double lng) {
        Plaza cerca = null;
        for (Zona z : semilla.zonas) {
            for (Plaza pl : z.lPlazas) {
                if (cerca == null || distancia(lat, lng, pl.latitud, pl.longitud) < distancia(lat, lng, cerca.latitud, cerca.longitud)) cerca = pl;
            }
        }
        JsonObject r = new JsonObject();
        if (cerca != null) {
            r.addProperty("st1", cerca.principal);
            r.addProperty("st2", cerca.secundaria);
        }
        return r;
    }

    /** The stores within 5 km of a point, nearest first. */
    synchronized JsonObject tiendas(Map<String, String> p) {
        final double lat = decimal(p, "latitud"), lng = decimal(p, "longitud");
        List<JsonObject> cerca = new ArrayList<>();
        for (JsonElement e : semilla.tiendas) {
            JsonObject t = e.getAsJsonObject();
            if (distancia(lat, lng, t.get("lt").getAsDouble(), t.get("lg").getAsDouble()) <= 5000) cerca.add(t);
        }
        cerca.sort(Comparator.comparingDouble(t -> distancia(lat, lng, t.get("lt").getAsDouble(), t.get("lg").getAsDouble())));
        JsonObject r = respuesta(1, "");
        r.add("lT", gson.toJsonTree(cerca));
        return r;
    }

    synchronized JsonObject motivosContacto() {
        JsonObject r = respuesta(1, "");
        r.add("lMC", semilla.motivosContacto);
        return r;
    }

    synchronized JsonObject enviarContacto(Map<String, String> p) {
        boolean existe = false;
        for (JsonElement e : semilla.motivosContacto) {
            existe |= e.getAsJsonObject().get("idMotivoContacto").getAsInt() == entero(p, "idMotivoContacto");
        }
        if (!existe) return respuesta(0, "Elija el motivo de su mensaje");
        if (texto(p, "contacto").isEmpty()) return respuesta(0, "Escriba su mensaje");
        JsonObject mensaje = gson.toJsonTree(p).getAsJsonObject();
        mensaje.addProperty("fecha", fechaHora(System.currentTimeMillis()));
        contactos.add(mensaje);
        return respuesta(1, "Gracias, su mensaje fue enviado. Le responderemos pronto");
    }

    synchronized List<JsonObject> contactos() {
        return new ArrayList<>(contactos);
    }

    synchronized List<JsonObject> preRegistros() {
        return new ArrayList<>(preRegistros);
    }

    synchronized JsonObject preRegistro(Map<String, String> p) {
        JsonObject registro = gson.toJsonTree(p).getAsJsonObject();
        String img = "uploads/parqueaderos/pre-registro-" + (preRegistros.size() + 1) + ".jpg";
        registro.addProperty("img", img);
        preRegistros.add(registro);
        JsonObject r = respuesta(1, "Parqueadero pre-registrado. Le contactaremos para completar el registro");
        r.addProperty("img", img);
        return r;
    }

    synchronized JsonObject fotoParqueadero(String nombre, byte[] foto) {
        for (JsonObject registro : preRegistros) {
            if (registro.get("img").getAsString().equals(nombre)) {
                imagenes.put(nombre, foto);
                return respuesta(1, "Foto del parqueadero recibida");
            }
        }
        return respuesta(0, "No hay un pre-registro con la imagen " + nombre);
    }

    synchronized JsonObject fotoPerfil(String nombre, byte[] foto) {
        imagenes.put("u/img/foto-perfil/" + nombre, foto);
        return respuesta(1, "Foto de perfil actualizada");
    }

    /** An uploaded photo, or null; seeded images that were never uploaded are named by {@link #esSembrada}. */
    synchronized byte[] imagen(String ruta) {
        return imagenes.get(ruta);
    }

    synchronized boolean esSembrada(String ruta) {
        return imagenesSembradas.contains(ruta);
    }

    // ------------------------------------------------------------------ balance, codes, cards

    synchronized JsonObject saldo(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        int idCiudad = entero(p, "idCiudad");
        if (ciudad(idCiudad) != null) u.ultimaCiudad = idCiudad;
        double saldo = saldo(u, idCiudad);
        JsonObject r = respuesta(1, "");
        r.add("usuario", usuarioJson(u, idCiudad));
        JsonArray tiempos = new JsonArray();
        for (Zona z : semilla.zonas) {
            if (z.idCiudad != idCiudad) continue;
            JsonObject t = new JsonObject();
            t.addProperty("zona", z.zona);
            t.addProperty("saldo", saldo);
            t.addProperty("tiempo", duracion(minutosPagables(z, saldo)).substring(0, 5));
            t.addProperty("tiempoMaximoPermitido", z.tiempoMaximoPermitido.substring(0, 5));
            t.addProperty("descripcion", String.format(Locale.US, "$ %.2f cada %d minutos", z.costo, minutos(z.tiempoFraccion)));
            t.addProperty("costo", z.costo);
            tiempos.add(t);
        }
        r.add("lTiempos", tiempos);
        return r;
    }

    /** A code typed on the main screen, credited in the user's current city. */
    synchronized JsonObject canjear(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        return canjearCodigo(u, texto(p, "codigo"), u.ultimaCiudad);
    }

    synchronized JsonObject canjearPorTarjeta(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        if (ciudad(entero(p, "idCiudad")) == null) return respuesta(0, "Ciudad no encontrada");
        return canjearCodigo(u, texto(p, "numero"), entero(p, "idCiudad"));
    }

    synchronized JsonObject verLimite(Map<String, String> p) {
        Ciudad c = ciudad(entero(p, "idCiudad"));
        if (c == null) return respuesta(0, "Ciudad no encontrada");
        JsonObject r = respuesta(1, "");
        r.add("limite", gson.toJsonTree(c.limite));
        return r;
    }

    /** Buys balance with a saved card: credited only when the payment provider charged it. */
    synchronized JsonObject comprarSaldo(Map<String, String> p, Pasarela pasarela) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        if (tarjeta(u, texto(p, "con")) == null) return respuesta(0, "La tarjeta no está registrada");
        Ciudad c = ciudad(u.ultimaCiudad);
        double monto = redondear(decimal(p, "costo"));
        if (monto < c.limite.min || monto > c.limite.max) {
            return respuesta(0, String.format(Locale.US, "El monto debe estar entre $ %.2f y $ %.2f", c.limite.min, c.limite.max));
        }
        if (!pasarela.cobrar(u.idUsuario, monto)) return respuesta(0, "El pago no fue aprobado. Su saldo no ha cambiado");
        acreditar(u, c.idCiudad, monto);
        return respuesta(1, String.format(Locale.US, "Compra realizada: se acreditaron $ %.2f a su saldo", monto));
    }

    /** Opens a card session: the returned {@code con} lets the user list, add and delete cards. */
    synchronized JsonObject solicitarToken(Map<String, String> p) {
        Usuario u = usuarios.get(entero(p, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        String con = aleatorio();
        sesionesPago.put(con, u.idUsuario);
        JsonObject r = respuesta(1, "");
        r.addProperty("con", con);
        return r;
    }

    synchronized JsonObject listarTarjetas(Map<String, String> p) {
        Usuario u = conSesionPago(p);
        if (u == null) return respuesta(0, "La sesión de pago expiró. Vuelva a intentarlo");
        JsonObject r = respuesta(1, "");
        r.add("lT", gson.toJsonTree(u.tarjetas));
        return r;
    }

    synchronized JsonObject registrarTarjeta(Map<String, String> p) {
        Usuario u = conSesionPago(p);
        if (u == null) return respuesta(0, "La sesión de pago expiró. Vuelva a intentarlo");
        Tarjeta t = new Tarjeta();
        t.number = base64(texto(p, "number"));
        for (Tarjeta otra : u.tarjetas) {
            if (otra.number.equals(t.number)) return respuesta(0, "La tarjeta ya está registrada");
        }
        t.type = entero(p, "type");
        t.expirationMonth = base64(texto(p, "expirationMonth"));
        t.expirationYear = base64(texto(p, "expirationYear"));
        t.cardHolder = texto(p, "cardHolder");
        t.con = aleatorio();
        u.tarjetas.add(t);
        return respuesta(1, "Tarjeta registrada correctamente");
    }

    synchronized JsonObject eliminarTarjeta(Map<String, String> p) {
        Usuario u = conSesionPago(p);
        if (u == null) return respuesta(0, "La sesión de pago expiró. Vuelva a intentarlo");
        Tarjeta t = tarjeta(u, texto(p, "conCar"));
        if (t == null) return respuesta(0, "La tarjeta no está registrada");
        u.tarjetas.remove(t);
        return respuesta(1, "Tarjeta eliminada correctamente");
    }

    // ------------------------------------------------------------------ parkings (socket events)

    /** u_autenticar: the user's active parking, replayed. */
    synchronized JsonObject autenticar(JsonObject d) {
        JsonArray l = new JsonArray();
        Parqueo q = activo(entero(d, "idUsuario"));
        if (q != null) l.add(registroTiempo(q));
        JsonObject r = respuesta(1, "");
        r.add("lRegistroTiempo", l);
        return r;
    }

    /** u_registrar_plaza_tiempo: parks on a spot, charged from the balance of the zone's city. */
    synchronized JsonObject registrarPlazaTiempo(JsonObject d) {
        Usuario u = usuarios.get(entero(d, "idUsuario"));
        if (u == null) return respuesta(0, "Usuario no encontrado");
        if (u.celularValidado == 0) return respuesta(-8, "Debe verificar su número celular");
        if (u.correoValidado == 0) return respuesta(-9, "Debe verificar su correo");
        Parqueo previo = activo(u.idUsuario);
        if (previo != null) {
            JsonObject r = respuesta(2, "Tiene un parqueo activo en la plaza " + previo.plaza.alias
                    + ". Puede reactivarlo en la plaza elegida o descartarlo");
            JsonObject rT = new JsonObject();
            rT.addProperty("idPlazaFraccion", previo.idPlazaFraccion);
            rT.addProperty("hora", hora(previo.inicio));
            rT.addProperty("tiempo", duracion(previo.minutos));
            rT.addProperty("salida", hora(previo.salida()));
            r.add("rT", rT);
            return r;
        }
        return parquear(u, d);
    }

    /** u_reactivar_plaza: estado 0 moves the active parking to the chosen spot, 1 ends it and parks anew. */
    synchronized JsonObject reactivarPlaza(JsonObject d) {
        Usuario u = usuarios.get(entero(d, "idUsuario"));
        Parqueo q = parqueo(entero(d, "idPlazaFraccion"));
        if (u == null || q == null || q.idUsuario != u.idUsuario || !ACTIVO.equals(q.estado)) {
            return respuesta(-1, "No hay un parqueo activo para reactivar");
        }
        if (entero(d, "estado") == 1) {
            terminar(q, FINALIZADO);
            return parquear(u, d);
        }
        Plaza destino = plaza(entero(d, "idPlaza"));
        if (destino == null) return respuesta(-1, "La plaza no existe");
        if (destino != q.plaza) {
            if (destino.ocupante != null) return respuesta(-1, "La plaza " + destino.alias + " ya tiene un parqueo registrado");
            liberar(q.plaza);
            ocupar(destino, q);
        }
        q.placa = texto(d, "placa");
        q.color = texto(d, "color");
        coordenadas(q, d);
        JsonObject r = respuesta(1, "Parqueo reactivado en la plaza " + destino.alias);
        datosParqueo(r, q);
        return r;
    }

    /** u_verificar_tiempo: the zone's rules, and the time the user's balance pays there. */
    synchronized JsonObject verificarTiempo(JsonObject d) {
        Zona z = zona(entero(d, "idZona"));
        if (z == null) return respuesta(0, "Zona no encontrada");
        Usuario u = usuarios.get(entero(d, "idUsuario"));
        JsonObject t = new JsonObject();
        t.addProperty("tiempo", duracion(minutosPagables(z, u == null ? 0 : saldo(u, z.idCiudad))));
        t.addProperty("tiempoMaximoPermitido", z.tiempoMaximoPermitido);
        t.addProperty("tiempoFraccion", z.tiempoFraccion);
        t.addProperty("zona", z.zona);
        t.addProperty("descripcion", z.descripcion);
        t.addProperty("costo", z.costo);
        JsonObject r = respuesta(1, "");
        r.add("d", t);
        return r;
    }

    /** u_liberar_plaza: ends the user's parking and frees the spot (en -1 when it was sanctioned). */
    synchronized JsonObject liberarPlaza(JsonObject d) {
        Parqueo q = parqueo(entero(d, "idPlazaFraccion"));
        if (q == null || q.idUsuario != entero(d, "idUsuario")) return respuesta(-2, "No se encontró el parqueo");
        if (SANCIONADO.equals(q.estado)) {
            return respuesta(-1, "La plaza " + q.plaza.alias + " fue sancionada. Acérquese a un punto de pago");
        }
        if (!ACTIVO.equals(q.estado)) return respuesta(2, "El parqueo ya había finalizado");
        terminar(q, FINALIZADO);
        return respuesta(1, "Plaza " + q.plaza.alias + " liberada correctamente");
    }

    /** u_actualizar_tiempo: adds time to the active parking, charged, up to the zone's maximum. */
    synchronized JsonObject actualizarTiempo(JsonObject d) {
        Usuario u = usuarios.get(entero(d, "idUsuario"));
        Parqueo q = parqueo(entero(d, "idPlazaFraccion"));
        if (u == null || q == null || q.idUsuario != u.idUsuario || !ACTIVO.equals(q.estado)) {
            return respuesta(0, "No hay un parqueo activo");
        }
        Zona z = q.plaza.zona;
        int aumento = minutos(texto(d, "tiempo"));
        if (aumento <= 0) return respuesta(0, "Elija el tiempo a aumentar");
        if (q.minutos + aumento > minutos(z.tiempoMaximoPermitido)) {
            return respuesta(0, "El tiempo total superaría el máximo permitido en la zona " + z.zona
                    + " (" + z.tiempoMaximoPermitido.substring(0, 5) + ")");
        }
        double costo = costo(z, aumento);
        if (saldo(u, z.idCiudad) < costo) return respuesta(-6, "Saldo insuficiente");
        debitar(u, z.idCiudad, costo);
        q.minutos += aumento;
        q.consumo = redondear(q.consumo + costo);
        JsonObject r = respuesta(1, "Tiempo aumentado hasta las " + hora(q.salida()).substring(0, 5));
        r.addProperty("tiempo", duracion(q.minutos));
        r.addProperty("consumo", costo);
        return r;
    }

    /** A supervisor sanctions the parking on a spot: it ends, the spot stays taken. */
    synchronized boolean sancionar(int idPlaza) {
        Plaza pl = plaza(idPlaza);
        if (pl == null || pl.ocupante == null || !ACTIVO.equals(pl.ocupante.estado)) return false;
        Parqueo q = pl.ocupante;
        q.estado = SANCIONADO;
        q.fin = System.currentTimeMillis();
        avisos.enviar(q.idUsuario, avisoPlaza(pl, "Plaza sancionada", 4));
        return true;
    }

    /** A supervisor frees a spot, ending the parking on it. */
    synchronized boolean liberarPorSupervisor(int idPlaza) {
        Plaza pl = plaza(idPlaza);
        if (pl == null || pl.ocupante == null) return false;
        Parqueo q = pl.ocupante;
        if (ACTIVO.equals(q.estado)) {
            q.estado = FINALIZADO;
            q.fin = System.currentTimeMillis();
        }
        liberar(pl);
        avisos.enviar(q.idUsuario, avisoPlaza(pl, "Plaza liberada por el supervisor", 1));
        return true;
    }

    synchronized JsonObject historial(Map<String, String> p) {
        int idUsuario = entero(p, "idUsuario");
        long desde, hasta;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            desde = f.parse(texto(p, "desde")).getTime();
            hasta = f.parse(texto(p, "hasta")).getTime();
        } catch (ParseException e) {
            return respuesta(0, "Fechas no válidas");
        }
        JsonArray l = new JsonArray();
        for (int i = parqueos.size() - 1; i >= 0; i--) {
            Parqueo q = parqueos.get(i);
            if (q.idUsuario != idUsuario || q.inicio < desde || q.inicio >= hasta) continue;
            JsonObject h = new JsonObject();
            h.addProperty("registro", fechaHora(q.inicio));
            h.addProperty("hora", hora(q.inicio));
            h.addProperty("tiempo", duracion(q.minutos));
            h.addProperty("numero", q.plaza.numero);
            h.addProperty("placa", q.placa);
            h.addProperty("salida", hora(ACTIVO.equals(q.estado) ? q.salida() : q.fin));
            h.addProperty("alias", q.plaza.alias);
            h.addProperty("valido", ACTIVO.equals(q.estado) ? 1 : 0);
            l.add(h);
        }
        JsonObject r = respuesta(1, "");
        r.add("lH", l);
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject parquear(Usuario u, JsonObject d) {
        Plaza pl = plaza(entero(d, "idPlaza"));
        if (pl == null) return respuesta(0, "La plaza no existe");
        if (pl.ocupante != null) return respuesta(0, "La plaza " + pl.alias + " ya tiene un parqueo registrado");
        Zona z = pl.zona;
        int minutos = minutos(texto(d, "tiempo"));
        if (minutos <= 0) return respuesta(0, "Elija el tiempo de parqueo");
        if (minutos > minutos(z.tiempoMaximoPermitido)) {
            return respuesta(0, "El tiempo máximo permitido en la zona " + z.zona + " es " + z.tiempoMaximoPermitido.substring(0, 5));
        }
        double costo = costo(z, minutos);
        if (saldo(u, z.idCiudad) < costo) {
            return respuesta(-6, String.format(Locale.US, "Saldo insuficiente: el parqueo cuesta $ %.2f", costo));
        }
        Parqueo q = new Parqueo();
        q.idPlazaFraccion = siguienteParqueo++;
        q.idUsuario = u.idUsuario;
        q.placa = texto(d, "placa");
        q.color = texto(d, "color");
        coordenadas(q, d);
        q.inicio = System.currentTimeMillis();
        q.minutos = minutos;
        q.consumo = costo;
        parqueos.add(q);
        ocupar(pl, q);
        debitar(u, z.idCiudad, costo);
        JsonObject r = respuesta(1, "Parqueo registrado en la plaza " + pl.alias + " hasta las " + hora(q.salida()).substring(0, 5));
        datosParqueo(r, q);
        return r;
    }

    private void datosParqueo(JsonObject r, Parqueo q) {
        r.addProperty("idPlazaFraccion", q.idPlazaFraccion);
        r.addProperty("hora", hora(q.inicio));
        r.addProperty("tiempo", duracion(q.minutos));
        r.addProperty("diff", restante(q));
    }

    /** The record of an active parking, with every key ConexionServer reads. */
    private JsonObject registroTiempo(Parqueo q) {
        Zona z = q.plaza.zona;
        JsonObject o = new JsonObject();
        o.addProperty("idPlazaFraccion", q.idPlazaFraccion);
        o.addProperty("idEstadoplaza", String.valueOf(q.plaza.tipo));
        o.addProperty("idZona", z.idZona);
        o.addProperty("diff", restante(q));
        // "HH:MM": ParqueoUsuario picks its extension steps by this exact text.
        o.addProperty("tiempoMaximoPermitido", z.tiempoMaximoPermitido.substring(0, 5));
        o.addProperty("tiempo", duracion(q.minutos));
        o.addProperty("hora", hora(q.inicio));
        o.addProperty("zona", z.zona);
        o.addProperty("color", q.color);
        o.addProperty("placa", q.placa);
        o.addProperty("lt_mapa", q.ltMapa);
        o.addProperty("lg_mapa", q.lgMapa);
        o.addProperty("lt_gps", q.ltGps);
        o.addProperty("lg_gps", q.lgGps);
        o.addProperty("costo", z.costo);
        o.addProperty("tiempoFraccion", z.tiempoFraccion);
        o.addProperty("consumo", q.consumo);
        o.addProperty("idPlaza", q.plaza.idPlaza);
        o.addProperty("alias", q.plaza.alias);
        return o;
    }

    private JsonObject avisoPlaza(Plaza pl, String estado, int idEstadoPlaza) {
        JsonObject a = new JsonObject();
        a.addProperty("T", 1);
        a.addProperty("idPlaza", pl.idPlaza);
        a.addProperty("tipo", pl.tipo);
        a.addProperty("estado", estado);
        a.addProperty("idEstadoPlaza", idEstadoPlaza);
        return a;
    }

    private void coordenadas(Parqueo q, JsonObject d) {
        q.ltMapa = decimal(d, "lt_mapa");
        q.lgMapa = decimal(d, "lg_mapa");
        q.ltGps = decimal(d, "lt_gps");
        q.lgGps = decimal(d, "lg_gps");
    }

    private void terminar(Parqueo q, String estado) {
        q.estado = estado;
        q.fin = System.currentTimeMillis();
        if (q.plaza.ocupante == q) liberar(q.plaza);
    }

    private void ocupar(Plaza pl, Parqueo q) {
        q.plaza = pl;
        pl.ocupante = q;
        pl.tipo = 2;
        pl.estado = "2";
        pl.fechaActualizacion = fechaHora(System.currentTimeMillis());
    }

    private void liberar(Plaza pl) {
        pl.ocupante = null;
        pl.tipo = 1;
        pl.estado = "1";
        pl.idEstadoPlazaCamara = 2;
        pl.fechaActualizacion = fechaHora(System.currentTimeMillis());
    }

    private static boolean libre(Plaza pl) {
        return pl.tipo == 1 && pl.idEstadoPlazaCamara == 2;
    }

    private JsonObject canjearCodigo(Usuario u, String codigo, int idCiudad) {
        for (CodigoCanje c : semilla.codigosCanje) {
            if (!c.codigo.equalsIgnoreCase(codigo)) continue;
            if (c.canjeadoPor != 0) return respuesta(0, "El código " + codigo + " ya fue canjeado");
            c.canjeadoPor = u.idUsuario;
            acreditar(u, idCiudad, c.monto);
            return respuesta(1, String.format(Locale.US, "Se acreditaron $ %.2f a su saldo", c.monto));
        }
        return respuesta(0, "El código " + codigo + " no es válido");
    }

    private void acreditar(Usuario u, int idCiudad, double monto) {
        u.saldos.put(idCiudad, redondear(saldo(u, idCiudad) + monto));
        avisarSaldo(u, idCiudad);
    }

    private void debitar(Usuario u, int idCiudad, double monto) {
        u.saldos.put(idCiudad, redondear(saldo(u, idCiudad) - monto));
        avisarSaldo(u, idCiudad);
    }

    private void avisarSaldo(Usuario u, int idCiudad) {
        JsonObject a = new JsonObject();
        a.addProperty("T", 4);
        a.addProperty("m", String.format(Locale.US, "Su saldo es $ %.2f", saldo(u, idCiudad)));
        avisos.enviar(u.idUsuario, a);
    }

    private static double saldo(Usuario u, int idCiudad) {
        Double s = u.saldos.get(idCiudad);
        return s == null ? 0 : s;
    }

    /** Cost of a time in a zone: minutes × cost / fraction minutes, in cents. */
    private static double costo(Zona z, int minutos) {
        return redondear(minutos * z.costo / minutos(z.tiempoFraccion));
    }

    /** Whole fractions the balance pays in a zone, up to its maximum, in minutes. */
    private static int minutosPagables(Zona z, double saldo) {
        int fraccion = minutos(z.tiempoFraccion);
        int pagables = (int) Math.floor((saldo + 0.001) / z.costo) * fraccion;
        return Math.min(pagables, minutos(z.tiempoMaximoPermitido));
    }

    private static String restante(Parqueo q) {
        long segundos = (q.salida() - System.currentTimeMillis()) / 1000;
        String signo = segundos < 0 ? "-" : "";
        segundos = Math.abs(segundos);
        return String.format(Locale.US, "%s%02d:%02d:%02d", signo, segundos / 3600, segundos / 60 % 60, segundos % 60);
    }

    private JsonObject registrado(int en, String m, Usuario u) {
        JsonObject r = respuesta(en, m);
        r.addProperty("idUsuario", String.valueOf(u.idUsuario));
        return r;
    }

    private JsonObject usuarioJson(Usuario u, int idCiudad) {
        JsonObject o = new JsonObject();
        o.addProperty("idUsuario", u.idUsuario);
        o.addProperty("nombres", u.nombres);
        o.addProperty("apellidos", u.apellidos);
        o.addProperty("cedula", u.cedula);
        o.addProperty("celular", u.celular);
        o.addProperty("correo", u.correo);
        o.addProperty("saldo", saldo(u, idCiudad));
        return o;
    }

    private static JsonObject ciudadJson(Ciudad c) {
        JsonObject o = new JsonObject();
        o.addProperty("idCiudad", c.idCiudad);
        o.addProperty("ciudad", c.ciudad);
        o.addProperty("activo", c.activo);
        o.addProperty("mensaje", c.mensaje);
        return o;
    }

    private static JsonArray deCiudad(JsonArray lista, int idCiudad) {
        JsonArray l = new JsonArray();
        for (JsonElement e : lista) if (e.getAsJsonObject().get("idCiudad").getAsInt() == idCiudad) l.add(e);
        return l;
    }

    private Usuario porFacebook(String idFacebook) {
        for (Usuario u : usuarios.values()) if (idFacebook.equals(u.idFacebook)) return u;
        return null;
    }

    /** The user known by this phone, e-mail or cédula. */
    private Usuario porIdentificador(String usuario) {
        if (usuario.isEmpty()) return null;
        String celular = celularNormal(usuario);
        for (Usuario u : usuarios.values()) {
            if (celular.equals(u.celular) || usuario.equalsIgnoreCase(u.correo) || usuario.equals(u.cedula)) return u;
        }
        return null;
    }

    private Usuario existente(String celular, String correo, String cedula) {
        for (Usuario u : usuarios.values()) {
            if ((!celular.isEmpty() && celular.equals(u.celular)) || (!correo.isEmpty() && correo.equalsIgnoreCase(u.correo))
                    || (!cedula.isEmpty() && cedula.equals(u.cedula))) return u;
        }
        return null;
    }

    /** Why these data clash with another user's, or null. */
    private String repetido(String celular, String correo, String cedula, Usuario excepto) {
        for (Usuario u : usuarios.values()) {
            if (u == excepto) continue;
            if (!celular.isEmpty() && celular.equals(u.celular)) return "Ya existe un usuario con el celular " + celular;
            if (!correo.isEmpty() && correo.equalsIgnoreCase(u.correo)) return "Ya existe un usuario con el correo " + correo;
            if (!cedula.isEmpty() && cedula.equals(u.cedula)) return "Ya existe un usuario con la cédula " + cedula;
        }
        return null;
    }

    private static Vehiculo vehiculo(Usuario u, String placa) {
        for (Vehiculo v : u.vehiculos) if (v.placa.equalsIgnoreCase(placa)) return v;
        return null;
    }

    private static Tarjeta tarjeta(Usuario u, String con) {
        for (Tarjeta t : u.tarjetas) if (t.con.equals(con)) return t;
        return null;
    }

    private Usuario conSesionPago(Map<String, String> p) {
        Integer id = sesionesPago.get(texto(p, "con"));
        return id != null && id == entero(p, "idUsuario") ? usuarios.get(id) : null;
    }

    private CodigoReferido codigoReferido(String codigo) {
        for (CodigoReferido c : semilla.codigosReferido) if (c.codigo.equalsIgnoreCase(codigo)) return c;
        return null;
    }

    private Ciudad ciudad(int idCiudad) {
        for (Ciudad c : semilla.ciudades) if (c.idCiudad == idCiudad) return c;
        return null;
    }

    private Zona zona(int idZona) {
        for (Zona z : semilla.zonas) if (z.idZona == idZona) return z;
        return null;
    }

    private Plaza plaza(int idPlaza) {
        for (Zona z : semilla.zonas) for (Plaza p : z.lPlazas) if (p.idPlaza == idPlaza) return p;
        return null;
    }

    private Parqueo parqueo(int idPlazaFraccion) {
        for (Parqueo q : parqueos) if (q.idPlazaFraccion == idPlazaFraccion) return q;
        return null;
    }

    private Parqueo activo(int idUsuario) {
        for (Parqueo q : parqueos) if (q.idUsuario == idUsuario && ACTIVO.equals(q.estado)) return q;
        return null;
    }

    /** The Base64 form of a card field: kept as sent when it is Base64 of digits, else encoded. */
    private static String base64(String valor) {
        try {
            String plano = new String(Base64.getMimeDecoder().decode(valor), StandardCharsets.UTF_8);
            if (plano.matches("[0-9]+")) return valor;
        } catch (IllegalArgumentException ignored) {
            // not Base64: plain digits, encoded below
        }
        return Base64.getEncoder().encodeToString(valor.getBytes(StandardCharsets.UTF_8));
    }

    private String aleatorio() {
        return new BigInteger(128, azar).toString(16);
    }

    /** Point in polygon (ray casting) over each ring of the bounds. */
    private static boolean dentro(double lat, double lng, List<List<Posicion>> limites) {
        if (limites == null) return false;
        for (List<Posicion> anillo : limites) {
            boolean dentro = false;
            for (int i = 0, j = anillo.size() - 1; i < anillo.size(); j = i++) {
                Posicion a = anillo.get(i), b = anillo.get(j);
                if ((a.latitud > lat) != (b.latitud > lat)
                        && lng < (b.longitud - a.longitud) * (lat - a.latitud) / (b.latitud - a.latitud) + a.longitud) {
                    dentro = !dentro;
                }
            }
            if (dentro) return true;
        }
        return false;
    }

    /** Haversine distance in metres. */
    static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "HH:MM[:SS]" in whole minutes; 0 when unreadable. */
    static int minutos(String tiempo) {
        String[] partes = tiempo.trim().split(":");
        try {
            return partes.length < 2 ? 0 : Integer.parseInt(partes[0]) * 60 + Integer.parseInt(partes[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String duracion(int minutos) {
        return String.format(Locale.US, "%02d:%02d:00", minutos / 60, minutos % 60);
    }

    private static String hora(long ms) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(ms));
    }

    private static String fechaHora(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static double redondear(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject respuesta(int en, String m) {
        JsonObject r = new JsonObject();
        r.addProperty("en", en);
        r.addProperty("m", m);
        return r;
    }

    private static String texto(Map<String, String> p, String campo) {
        String v = p.get(campo);
        return v == null ? "" : v.trim();
    }

    private static int entero(Map<String, String> p, String campo) {
        String v = texto(p, campo);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static double decimal(Map<String, String> p, String campo) {
        String v = texto(p, campo);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static String texto(JsonObject d, String campo) {
        return d.has(campo) && !d.get(campo).isJsonNull() ? d.get(campo).getAsString().trim() : "";
    }

    private static int entero(JsonObject d, String campo) {
        return d.has(campo) && !d.get(campo).isJsonNull() ? d.get(campo).getAsInt() : 0;
    }

    private static double decimal(JsonObject d, String campo) {
        return d.has(campo) && !d.get(campo).isJsonNull() ? d.get(campo).getAsDouble() : 0;
    }

    /** A phone in the local form: "+593 98…" becomes "098…". */
    private static String celularNormal(String celular) {
        return celular.startsWith("+593") ? "0" + celular.substring(4) : celular;
    }
}
