package com.solnevel.simertclienteambato.Model;

/**
 * Reply to login, Facebook login and password recovery: en, m and, after a successful login,
 * the user.
 */
public class LoginUsuario {

    private int en;
    private String m;
    private Usuario usuario;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    @Override
    public String toString() {
        return "LoginUsuario{" +
                "en=" + en +
                ", m='" + m + '\'' +
                ", usuario=" + usuario +
                '}';
    }
}
