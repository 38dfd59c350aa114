package com.solnevel.simertclienteambato.Model;

/**
 * A vehicle of the user's list (u/vehiculo/listar). fotoVehiculo is the picture's URL, or null
 * when the vehicle has none. PrincipalAmbato also builds one by hand, with only the alias, as
 * the "add vehicle" entry.
 */
public class Vehiculos {

    private String alias;
    private String placa;
    private String color;
    private String fotoVehiculo;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPlaca() {
        return placa;
    }

    public String getColor() {
        return color;
    }

    public String getFotoVehiculo() {
        return fotoVehiculo;
    }

    @Override
    public String toString() {
        return "Vehiculos{" +
                "alias='" + alias + '\'' +
                ", placa='" + placa + '\'' +
                ", color='" + color + '\'' +
                ", fotoVehiculo='" + fotoVehiculo + '\'' +
                '}';
    }
}
