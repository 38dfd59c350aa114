/*
 * Callback with separate string results for deleting and editing a vehicle.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionEliminarVehiculo {
    void respuestaEliminarVehiculo(String mensaje);

    void respuestaEditarVehiculo(String mensaje);
}
