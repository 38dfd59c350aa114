/*
 * Callback passing the ResponseApi reply of a balance purchase.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseApi;

public interface OnComunicacionComprarSaldo {
    void respuestaComprarSaldo(ResponseApi res);
}
