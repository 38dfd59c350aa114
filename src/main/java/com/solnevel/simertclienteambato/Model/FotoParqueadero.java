package com.solnevel.simertclienteambato.Model;

/**
 * Reply to the parking-lot photo upload; only the message m is shown.
 */
public class FotoParqueadero {

    private String m;

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "FotoParqueadero{" +
                "m='" + m + '\'' +
                '}';
    }
}
