/*
 * Callback receiving the upload message m; SubirImagenPerfilPresenter passes null on any failure.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionFotoPerfil {
    void respuestaSubir(String m);
}
