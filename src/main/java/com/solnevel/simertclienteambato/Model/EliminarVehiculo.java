package com.solnevel.simertclienteambato.Model;

/**
 * Reply to a vehicle deletion; only the message m is shown.
 */
public class EliminarVehiculo {

    private String m;

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "EliminarVehiculo{" +
                "m='" + m + '\'' +
                '}';
    }
}
