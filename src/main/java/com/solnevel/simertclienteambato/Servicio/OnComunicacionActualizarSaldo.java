/*
 * Callback receiving a balance-update result: a success code and a message m.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionActualizarSaldo {
    void respuestaActualizarSaldo(int success, String m);
}
