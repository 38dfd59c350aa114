/*
 * Callback reporting a parking's capacity as a single int.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionDatosParqueo {
    void respuestaDatos(int capacidad);
}
