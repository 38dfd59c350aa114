/*
 * Read-only shop entry filled from the parsed reply. With only getters, a missing key leaves a
 * string null and a coordinate at 0.0 rather than raising an error.
 */
package com.solnevel.simertclienteambato.Model;

/**
 * A shop of the shops reply: its position (lt, lg), description, picture file name and
 * streets.
 */
public class LTienda {

    private double lt;
    private double lg;
    private String descripcion;
    private String img;
    /**
     * Either street may be null when the reply lacks it, so check each one before joining them.
     */
    private String principal;
    private String secundaria;

    public double getLt() {
        return lt;
    }

    public double getLg() {
        return lg;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImg() {
        return img;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getSecundaria() {
        return secundaria;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order.
        return "LTienda{" +
                "lt=" + lt +
                ", lg=" + lg +
                ", descripcion='" + descripcion + '\'' +
                ", img='" + img + '\'' +
                ", principal='" + principal + '\'' +
                ", secundaria='" + secundaria + '\'' +
                '}';
    }
}
