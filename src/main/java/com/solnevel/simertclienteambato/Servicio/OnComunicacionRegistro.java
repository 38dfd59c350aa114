package com.solnevel.simertclienteambato.Servicio;

/**
 * Registration result plus reactivation data, with the fields named as given.
 */
public interface OnComunicacionRegistro {
    void respuestaRegistro(String message, int sucess, int idUsuario, String direccion);

    void reactivarRegistro(String m, int c, int idAcc, String Pn, String Bh, String BP);
}
