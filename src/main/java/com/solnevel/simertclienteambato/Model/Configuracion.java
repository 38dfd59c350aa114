/*
 * Holds six independent boolean flags, each read and written through its own is/set pair. No logic
 * ties the flags together, so changing one never affects another. Callers only read and write
 * individual flags on this plain value holder.
 */
package com.solnevel.simertclienteambato.Model;

public class Configuracion {

    /**
     * Every flag starts as true, so a newly built instance has all six options switched on until a
     * setter turns one off.
     */
    private  boolean mostrarPlazasLibres = true;
    private  boolean mostrarPlazasOcupada = true;
    private  boolean mostrarPlazasOcupadaSensor = true;
    private  boolean mostrarParqueoLibres = true;
    private  boolean mostrarParqueoOcupadas = true;
    /**
     * Last of the six flags. Adding another flag means adding a field and its is/set pair, because
     * nothing iterates over the flags.
     */
    private  boolean mostrarParqueaderoMediaCapacidad = true;


    /**
     * Plain getter and setter pairs follow, one pair per flag.
     */
    public boolean isMostrarPlazasLibres() {
        return mostrarPlazasLibres;
    }

    public void setMostrarPlazasLibres(boolean mostrarPlazasLibres) {
        this.mostrarPlazasLibres = mostrarPlazasLibres;
    }

    public boolean isMostrarPlazasOcupada() {
        return mostrarPlazasOcupada;
    }

    public void setMostrarPlazasOcupada(boolean mostrarPlazasOcupada) {
        this.mostrarPlazasOcupada = mostrarPlazasOcupada;
    }

    public boolean isMostrarPlazasOcupadaSensor() {
        return mostrarPlazasOcupadaSensor;
    }

    public void setMostrarPlazasOcupadaSensor(boolean mostrarPlazasOcupadaSensor) {
        this.mostrarPlazasOcupadaSensor = mostrarPlazasOcupadaSensor;
    }

    public boolean isMostrarParqueoLibres() {
        return mostrarParqueoLibres;
    }

    public void setMostrarParqueoLibres(boolean mostrarParqueoLibres) {
        this.mostrarParqueoLibres = mostrarParqueoLibres;
    }

    public boolean isMostrarParqueoOcupadas() {
        return mostrarParqueoOcupadas;
    }

    public void setMostrarParqueoOcupadas(boolean mostrarParqueoOcupadas) {
        this.mostrarParqueoOcupadas = mostrarParqueoOcupadas;
    }

    public boolean isMostrarParqueaderoMediaCapacidad() {
        return mostrarParqueaderoMediaCapacidad;
    }

    public void setMostrarParqueaderoMediaCapacidad(boolean mostrarParqueaderoMediaCapacidad) {
        this.mostrarParqueaderoMediaCapacidad = mostrarParqueaderoMediaCapacidad;
    }
}
