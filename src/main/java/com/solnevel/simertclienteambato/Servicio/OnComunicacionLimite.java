/*
 * Callback delivering a ResponseLimite object from the Tarjeta view package.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.View.Tarjeta.ResponseLimite;

public interface OnComunicacionLimite {
    void respuestaLimite(ResponseLimite responseLimite);
}
