/*
 * Callback delivering a Referido result to the implementer.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.Referido;

public interface OnComunicacionConsultarReferido {
    void respuestaConsultarReferido(Referido referido);
}
