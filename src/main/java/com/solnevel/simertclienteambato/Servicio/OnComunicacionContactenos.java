/*
 * Callback with three entry points: a send result string, the Contactenos list, and a click on one
 * Contactenos.LMC.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.Contactenos;

public interface OnComunicacionContactenos {
    void RespuestaEnviarContacto(String s);

    void RespuestaListaContactos(Contactenos contactenos);

    void onClick(Contactenos.LMC lmc);
}
