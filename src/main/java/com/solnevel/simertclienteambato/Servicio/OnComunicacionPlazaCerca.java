/*
 * Callback delivering the ResponsePlazaCercana reply, whose getlP holds the nearby plazas.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponsePlazaCercana;

public interface OnComunicacionPlazaCerca {
    void respuestaPlazaCercana(ResponsePlazaCercana responsePlazaCercana);
}
