/*
 * Callback receiving message m after a parking photo upload.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionFotoParqueadero {
    void respuestaSubirParqueadero(String m);
}
