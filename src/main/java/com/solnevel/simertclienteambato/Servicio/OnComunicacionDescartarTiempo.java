/*
 * Callback passing the ResponseApi reply of a discard-time request.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseApi;

public interface OnComunicacionDescartarTiempo {
    void respuestaDescartarTiempo(ResponseApi res);
}
