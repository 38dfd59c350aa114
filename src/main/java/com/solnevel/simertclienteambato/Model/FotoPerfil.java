package com.solnevel.simertclienteambato.Model;

/**
 * Reply to the profile photo upload; only the message m is shown.
 */
public class FotoPerfil {

    private String m;

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "FotoPerfil{" +
                "m='" + m + '\'' +
                '}';
    }
}
