/*
 * Read-only user record filled from JSON replies. One class serves two endpoints, so an instance
 * may carry only part of its fields. saldo stays 0.0 in a reply without it, and the profile
 * strings may be null in a reply that carries only the balance.
 */
package com.solnevel.simertclienteambato.Model;

/**
 * The user object of a server reply: the login data (u/login/autenticar) and, in the balance
 * query (u/saldo/consultar), the balance saldo.
 */
public class Usuario {

    private int idUsuario;
    private String nombres;
    private String apellidos;
    private String cedula;
    private String celular;
    private String correo;
    /**
     * A double amount, which is 0.0 whenever the reply omits it.
     */
    private double saldo;

    public int getIdUsuario() {
        return idUsuario;
    }

    public String getNombres() {
        return nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getCedula() {
        return cedula;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }

    public double getSaldo() {
        return saldo;
    }

    @Override
    public String toString() {
        // Prints saldo even when the reply had none; in that case it shows 0.0.
        return "Usuario{" +
                "idUsuario=" + idUsuario +
                ", nombres='" + nombres + '\'' +
                ", apellidos='" + apellidos + '\'' +
                ", cedula='" + cedula + '\'' +
                ", celular='" + celular + '\'' +
                ", correo='" + correo + '\'' +
                ", saldo=" + saldo +
                '}';
    }
}
