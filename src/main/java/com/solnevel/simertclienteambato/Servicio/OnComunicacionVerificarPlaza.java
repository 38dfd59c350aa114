/*
 * Callback delivering the ResponseVerificarPlaza reply, whose getP holds the checked LPlazas.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseVerificarPlaza;

public interface OnComunicacionVerificarPlaza {
    void respuestaVerificarPlaza(ResponseVerificarPlaza responseVerificarPlaza);
}
