package com.solnevel.simertclienteambato.Model;

/**
 * One time option of a zone in the balance reply (lTiempos): zona is "A" or "B"; costo and saldo
 * are amounts in dollars.
 */
public class Tiempo {

    private String zona;
    private String tiempo;
    private String tiempoMaximoPermitido;
    private String descripcion;
    private double costo;
    private double saldo;

    public String getZona() {
        return zona;
    }

    public String getTiempo() {
        return tiempo;
    }

    public String getTiempoMaximoPermitido() {
        return tiempoMaximoPermitido;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getCosto() {
        return costo;
    }

    public double getSaldo() {
        return saldo;
    }

    @Override
    public String toString() {
        return "Tiempo{" +
                "zona='" + zona + '\'' +
                ", tiempo='" + tiempo + '\'' +
                ", tiempoMaximoPermitido='" + tiempoMaximoPermitido + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", costo=" + costo +
                ", saldo=" + saldo +
                '}';
    }
}
