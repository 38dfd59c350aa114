/*
 * Callback for two string results: a password change and a user edit.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionContrasena {
    void respuestaContrasena(String respuesta);

    void respuestaEditarUsuario(String respuesta);
}
