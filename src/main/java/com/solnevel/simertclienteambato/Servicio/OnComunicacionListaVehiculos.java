/*
 * Callback for vehicle lists; VehiculosPresenter passes null for a non-200 status or a failure.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.LVehiculos;

public interface OnComunicacionListaVehiculos {
    void respuesta(LVehiculos lVehiculos);
}
