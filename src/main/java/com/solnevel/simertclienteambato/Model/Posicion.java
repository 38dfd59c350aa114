/*
 * Read-only pair with only getters, filled from the parsed reply. A missing key leaves 0.0 rather
 * than raising an error.
 */
package com.solnevel.simertclienteambato.Model;

/**
 * One point of a zone or block boundary (limites).
 */
public class Posicion {

    private double latitud;
    private double longitud;

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    @Override
    public String toString() {
        return "Posicion{" +
                "latitud=" + latitud +
                ", longitud=" + longitud +
                '}';
    }
}
