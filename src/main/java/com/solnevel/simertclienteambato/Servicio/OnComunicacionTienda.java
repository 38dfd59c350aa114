/*
 * Callback for the ResponseTienda reply, or errorRespuestaTienda on failure.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseTienda;

public interface OnComunicacionTienda {

    void respuestaTienda(ResponseTienda responseTienda);

    void errorRespuestaTienda();
}
