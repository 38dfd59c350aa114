package com.solnevel.simertclienteambato.Model;

/**
 * A city: its id and name and, in the city list, whether code redemption is open there (activo
 * is 1) with the message shown for it.
 */
public class Ciudad {

    private int idCiudad;
    private String ciudad;
    private int activo;
    private String mensaje;

    public int getIdCiudad() {
        return idCiudad;
    }

    public String getCiudad() {
        return ciudad;
    }

    public int getActivo() {
        return activo;
    }

    public String getMensaje() {
        return mensaje;
    }

    @Override
    public String toString() {
        return "Ciudad{" +
                "idCiudad=" + idCiudad +
                ", ciudad='" + ciudad + '\'' +
                ", activo=" + activo +
                ", mensaje='" + mensaje + '\'' +
                '}';
    }
}
