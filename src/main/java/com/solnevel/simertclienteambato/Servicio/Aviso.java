package com.solnevel.simertclienteambato.Servicio;

/**
 * Listener for a plaza's state push: idPlaza, the estado text, idEstadoPlaza and tipo.
 */
public interface Aviso {
    void respuesta(int idPlaza,String estado, int idEstadoPlaza, int tipo);
}
