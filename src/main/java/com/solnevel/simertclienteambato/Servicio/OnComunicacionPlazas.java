package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.Plaza;

/**
 * A wide listener for parking, registration, plaza state and server connection events.
 */
public interface OnComunicacionPlazas {
    /**
     * Argument order must match exactly, because many parameters share a type. Swapping costo and
     * tarifa would still compile.
     */
    void respuesta(int success, String mensaje, String horaSalida, String ciudad, String placa,
                   String horaInicio, String telefono, int idParqueo, String estado, String fecha,
                   double costo, double tarifa, double tiempo, double saldo, double deudaActual,
                   String direccion, double valor, int keyPlaza, String tipo);
    void respuestaRegistro(String message, int sucess, int idUsuario, String direccion, String estado,
                           String ciudad);

    void reactivarRegistro(String m, int c, int idAcc, String Pn, String Bh, String BP);

    void estadoPlaza(int idP, int estado);
    void estadoParqueadero(int idP, int capacidad, int nCarriles);
    void respuestaServidorPlazas(Plaza plaza);

    /**
     * conectadoServ and falloConexion report the state of the server connection.
     */
    void conectadoServ();

    void falloConexion();
}
