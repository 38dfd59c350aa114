/*
 * Callback that hands a CanjearTarjeta result to its implementer.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.CanjearTarjeta;

public interface OnComunicacionCajearTarjeta {
    void respuestaCanjearTarjeta(CanjearTarjeta canjearTarjeta);
}
