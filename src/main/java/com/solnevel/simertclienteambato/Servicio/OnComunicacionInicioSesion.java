/*
 * Login callback: the ResponseApi reply, or errorInicioSesion for a failure without details.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseApi;

public interface OnComunicacionInicioSesion {
    void respuestaInicioSesion(ResponseApi res);

    void errorInicioSesion();
}
