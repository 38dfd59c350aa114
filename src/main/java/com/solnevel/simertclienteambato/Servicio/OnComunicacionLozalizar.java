/*
 * Callback delivering a Localizar result to the implementer.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.Localizar;

public interface OnComunicacionLozalizar {
    void  respuestaLocalizacion(Localizar localizar);
}
