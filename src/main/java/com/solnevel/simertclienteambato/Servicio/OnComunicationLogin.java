/*
 * Callback bundling login, password recovery, balance query, vehicle registration and Facebook
 * login results; login and recovery both arrive as LoginUsuario.
 */
package com.solnevel.simertclienteambato.Servicio;

import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;

public interface OnComunicationLogin {
    void ingresarLogin(LoginUsuario loginUsuario);

    void recuperarContrasenia(LoginUsuario loginUsuario);

    void consultarSaldo(Saldo saldo);
    void registrarVehiculo(String mensaje);
    void ingresarLoginFacebook(LoginUsuario loginUsuario);
}
