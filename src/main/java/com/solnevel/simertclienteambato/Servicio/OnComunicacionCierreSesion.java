/*
 * Callback pair: respuestaCierreSesion gets the ResponseApi reply, errorCierreSesion signals
 * failure without details.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseApi;

public interface OnComunicacionCierreSesion {
    void respuestaCierreSesion(ResponseApi res);

    void errorCierreSesion();
}
