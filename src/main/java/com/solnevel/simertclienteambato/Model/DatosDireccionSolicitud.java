/*
 * Groups a request's address details, four text fields and a numeric distancia, into one object.
 * The only constructor takes all five values, so there is never an empty instance to fill in field
 * by field. Setters can still replace each value afterwards.
 */
package com.solnevel.simertclienteambato.Model;

public class DatosDireccionSolicitud {




    private String calle_principal;
    private String calle_secundaria;
    private String referencia_cliente;
    private String barrio_cliente;
    /**
     * Stored as a double with no unit or range check, so negative or NaN values are kept exactly
     * as given.
     */
    private double distancia;

    public DatosDireccionSolicitud(String calle_principal, String calle_secundaria, String referencia_cliente,
                                   String barrio_cliente, double distancia) {
        this.calle_principal = calle_principal;
        this.calle_secundaria = calle_secundaria;
        this.referencia_cliente = referencia_cliente;
        this.barrio_cliente = barrio_cliente;
        this.distancia = distancia;
    }

    public String getCalle_principal() {
        return calle_principal;
    }

    public void setCalle_principal(String calle_principal) {
        this.calle_principal = calle_principal;
    }

    public String getCalle_secundaria() {
        return calle_secundaria;
    }

    public void setCalle_secundaria(String calle_secundaria) {
        this.calle_secundaria = calle_secundaria;
    }

    public String getReferencia_cliente() {
        return referencia_cliente;
    }

    public void setReferencia_cliente(String referencia_cliente) {
        this.referencia_cliente = referencia_cliente;
    }

    public String getBarrio_cliente() {
        return barrio_cliente;
    }

    public void setBarrio_cliente(String barrio_cliente) {
        this.barrio_cliente = barrio_cliente;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    /**
     * Wraps each string in single quotes, so an empty value prints as '' and a null prints as
     * 'null', keeping the two distinguishable in logs.
     */
    @Override
    public String toString() {
        return "DatosDireccionSolicitud{" +
                "calle_principal='" + calle_principal + '\'' +
                ", calle_secundaria='" + calle_secundaria + '\'' +
                ", referencia_cliente='" + referencia_cliente + '\'' +
                ", barrio_cliente='" + barrio_cliente + '\'' +
                ", distancia=" + distancia +
                '}';
    }
}
