/*
 * Callback with separate entry points for normal and Facebook user registration results.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.RegistrarUsuario;

public interface OnComunicacionRegistrarUsuario {
    void respuesta(RegistrarUsuario registrarUsuario);

    void respuestaFacebook(RegistrarUsuario registrarUsuario);
}
