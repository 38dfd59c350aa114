/*
 * Callback delivering an LCiudades result to the implementer.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.LCiudades;

public interface OnComunicacionCiudad {
    void respuestaListaCiudad(LCiudades lCiudades);
}
