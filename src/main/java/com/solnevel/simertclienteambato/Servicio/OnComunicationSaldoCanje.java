/*
 * Callback delivering a SaldoCanjear result to the implementer.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.SaldoCanjear;

public interface OnComunicationSaldoCanje {
    void respuestaCaje(SaldoCanjear saldoCanjear);
}
