package com.solnevel.simertclienteambato.Model;

/**
 * Reply to user registration (plain and Facebook). The server sends idUsuario as text, so
 * callers convert it with Integer.parseInt.
 */
public class RegistrarUsuario {

    private int en;
    private String m;
    private String idUsuario;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    @Override
    public String toString() {
        return "RegistrarUsuario{" +
                "en=" + en +
                ", m='" + m + '\'' +
                ", idUsuario='" + idUsuario + '\'' +
                '}';
    }
}
