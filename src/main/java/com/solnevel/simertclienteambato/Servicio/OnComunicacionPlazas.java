/*
 * Callback for plaza traffic: full plaza state, registration and reactivation results, per-plaza
 * and per-parking status changes, a Plaza sent by the server, and connection established or lost
 * signals.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.Plaza;

public interface OnComunicacionPlazas {
    /**
     * Argument order must match exactly, because many parameters share a type. Swapping lt_mapa and
     * lg_mapa would still compile.
     */
    void respuesta(int idPlazaFraccion, String idEstadoPlaza, String crono, String tiempomaximo, String tiempo,
                   String horaRegistro, String zona, int idZona, String placa, String color,
                   double lt_mapa, double lg_mapa, double lt_gps, double lg_gps, double costo,
                   String tiempoFraccion, double consumo, int idPlazaConsulta, String alias);
    void respuestaRegistro(String message, int sucess, int idPlazaFraccion, String hora, String tiempo,
                           String salida);

    /**
     * Takes the same id, hora and tiempo as respuestaRegistro, but an en code in place of sucess
     * and a diff string in place of salida.
     */
    void reactivarRegistro(String m, int en, int idPlazaFraccion, String hora, String tiempo, String diff);

    void estadoPlaza(int idP, int estado);
    void estadoParqueadero(int idP, int capacidad, int plazasOcupadas);
    void respuestaServidorPlazas(Plaza plaza);

    void conectadoServ();

    void falloConexion();
}
