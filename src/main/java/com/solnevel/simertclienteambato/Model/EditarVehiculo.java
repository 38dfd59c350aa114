package com.solnevel.simertclienteambato.Model;

/**
 * Reply to a vehicle edit; only the message m is shown.
 */
public class EditarVehiculo {

    private String m;

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "EditarVehiculo{" +
                "m='" + m + '\'' +
                '}';
    }
}
