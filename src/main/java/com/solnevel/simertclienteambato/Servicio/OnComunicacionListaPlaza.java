/*
 * Callback reporting a plaza's new estado code together with its idPlaza.
 */
package com.solnevel.simertclienteambato.Servicio;

public interface OnComunicacionListaPlaza {
    void estadoPlaza(int idPlaza , int estado);
}
