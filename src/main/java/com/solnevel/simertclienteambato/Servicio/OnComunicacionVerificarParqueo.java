/*
 * Callback with a success code and the id of the checked parking.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionVerificarParqueo {
    void respuestaVerificacion(int success, int idParqueo);
}
