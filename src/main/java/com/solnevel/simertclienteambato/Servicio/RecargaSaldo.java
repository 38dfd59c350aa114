/*
 * Callback receiving the message string of a balance recharge.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface RecargaSaldo {
    void respuestaRecarga(String mensaje);
}
