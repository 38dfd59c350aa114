/*
 * Callback for a registration result, and for a reactivation that also carries tiempo and diff.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionRegistro {
    void respuestaRegistro(String message, int sucess, int idPlazaFraccion, String hora);

    void reactivarRegistro(String m, int en, int idPlazaFraccion, String hora, String tiempo, String diff);
}
