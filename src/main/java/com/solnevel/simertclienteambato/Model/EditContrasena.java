package com.solnevel.simertclienteambato.Model;

/**
 * Reply to a profile edit or a password change; only the message m is shown.
 */
public class EditContrasena {

    private String m;

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "EditContrasena{" +
                "m='" + m + '\'' +
                '}';
    }
}
