package com.solnevel.simertclienteambato.Model;

/**
 * Reply to a vehicle registration; only the message m is shown.
 */
public class RegistrarVehiculo {

    private String m;

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "RegistrarVehiculo{" +
                "m='" + m + '\'' +
                '}';
    }
}
