package com.solnevel.simertclienteambato.Servicio;

/**
 * Listener for a notice carrying placa, event text, a distance and idpl.
 */
public interface Aviso {
    void respuesta(int placa,String eventList, int distancia, int idpl);
}
