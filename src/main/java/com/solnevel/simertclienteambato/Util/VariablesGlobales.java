/*
 * Holds the server base addresses and endpoint names that the rest of the app reads as static
 * fields, and lets one call repoint all of the base addresses at a single host.
 */
package com.solnevel.simertclienteambato.Util;

public abstract class VariablesGlobales {

    public static final String U_REGISTRAR_TIEMPO = "u_registrar_plaza_tiempo";
    public static final String U_ACTUALIZAR_TIEMPO = "u_actualizar_tiempo";
    public static final String U_VERIFICAR_TIEMPO = "u_verificar_tiempo";
    public static final String U_LIBERAR_PLAZA = "u_liberar_plaza";
    public static final String U_REACTIVAR_TIEMPO = "u_reactivar_plaza";
    /**
     * Not final, so apuntarA can overwrite it along with the other addresses.
     */
    public static String IP_CONEXION = "https://www.parking-service.example/";
    public static final String U_AUTENTICAR = "u_autenticar";

    /**
     * These are not final, so they are mutable statics shared by the whole process.
     */
    public static String urlServer = "http://203.0.113.10/";
    public static String urlServerDireccion = "http://api-host.example:3000/";
    public static String urlTarjeta = "https://www.api-servicio.example/";
    public static String urlFotoPerfil = "https://api.parking-app.example/";
    public static String urlFotoParqueadero = "https://www.parqueo-cliente.example/";
    public static String urlImagenes = "https://www.estacionamiento.example/";
    public static String urlTiendas = "https://www.parking-service.example/";
    public static String urlFotosUsuario = "https://www.parqueo.example/";
    public static String urlFotosPerfil = "https://www.parking-city.example/";
    public static String urlFotosRecarga = "https://www.parkeo.example/";
    public static String urlDirecciones = "https://api.mapbox.com";

    /**
     * Points every server address above at one host, as the setting read at start gives it.
     */
    public static void apuntarA(String servidor) {
        // The chain assigns right to left, so every field gets the same string reference.
        IP_CONEXION = urlServer = urlServerDireccion = urlTarjeta = urlFotoPerfil = urlFotoParqueadero
                = urlImagenes = urlTiendas = urlFotosUsuario = urlFotosPerfil = urlFotosRecarga = servidor;
        // Drops the last character, so a host given with a trailing slash is stored here without
        // it; an empty string throws, because the end index becomes -1.
        urlDirecciones = servidor.substring(0, servidor.length() - 1);
    }

}
