/*
 * Callback delivering a list of LHistorial entries to the implementer.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.LHistorial;

import java.util.List;

public interface OnComunicacionHistorialSolicitud {
    void respuestaHistorial(List<LHistorial> lHistorial);
}
