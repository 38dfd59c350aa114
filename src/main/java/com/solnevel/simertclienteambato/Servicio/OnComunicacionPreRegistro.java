/*
 * Callback delivering the ResponseRegistroParqueadero reply of a pre-registration request.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Response.ResponseRegistroParqueadero;

public interface OnComunicacionPreRegistro {
    void respuestaPreRegistro(ResponseRegistroParqueadero responseRegistroParqueadero);
}
