/*
 * Callback for a time update: a code, message m, exit time text and cost.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionActualizarTiempo {
    void respuestaActualizar(int codigo, String m, String horaSalida, double costo);
}
