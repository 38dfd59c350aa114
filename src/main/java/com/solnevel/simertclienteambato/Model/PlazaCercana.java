package com.solnevel.simertclienteambato.Model;

/**
 * One entry of the nearby-spots reply (u/plaza/cercanas, list lP of ResponsePlazaCercana), shown by
 * Principal as the nearest spot. idEstadoPlaza is the state code of Function's icons: 2 free and 3
 * occupied by sensor, 4 free and 5 occupied by controller.
 */
public class PlazaCercana {

    private int idPlaza;
    private String alias;
    private String principal;
    private String secundaria;
    private double latitud;
    private double longitud;
    private int idEstadoPlaza;

    public int getIdPlaza() {
        return idPlaza;
    }

    public String getAlias() {
        return alias;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getSecundaria() {
        return secundaria;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public int getIdEstadoPlaza() {
        return idEstadoPlaza;
    }

    @Override
    public String toString() {
        return "PlazaCercana{" +
                "idPlaza=" + idPlaza +
                ", alias='" + alias + '\'' +
                ", principal='" + principal + '\'' +
                ", secundaria='" + secundaria + '\'' +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", idEstadoPlaza=" + idEstadoPlaza +
                '}';
    }
}
