/*
 * Callback carrying only the id of a verified plaza.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface Verificacion {
    void respuesta(int idPlaza);
}
