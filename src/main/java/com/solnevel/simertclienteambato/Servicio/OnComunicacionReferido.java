/*
 * Callback passing the ResponseApi reply of a referral request.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseApi;

public interface OnComunicacionReferido {
    void respuestaReferido(ResponseApi res);
}
