/*
 * Plain holder of four values with getters, setters and a readable toString; it does no checking,
 * so the strings may be null and the ints default to 0.
 */
package com.solnevel.simertclienteambato.Util;

public class Preferencia {
    private String codigoReferido;
    private int idCodigo;
    private String horaAlarma;
    private int estadoAlarma;

    public String getCodigoReferido() {
        return codigoReferido;
    }

    public void setCodigoReferido(String codigoReferido) {
        this.codigoReferido = codigoReferido;
    }

    public int getIdCodigo() {
        return idCodigo;
    }

    public void setIdCodigo(int idCodigo) {
        this.idCodigo = idCodigo;
    }

    public String getHoraAlarma() {
        return horaAlarma;
    }

    public void setHoraAlarma(String horaAlarma) {
        this.horaAlarma = horaAlarma;
    }

    public int getEstadoAlarma() {
        return estadoAlarma;
    }

    public void setEstadoAlarma(int estadoAlarma) {
        this.estadoAlarma = estadoAlarma;
    }

    @Override
    public String toString() {
        return "Preferencia{" +
                "codigoReferido='" + codigoReferido + '\'' +
                ", idCodigo=" + idCodigo +
                ", horaAlarma='" + horaAlarma + '\'' +
                ", estadoAlarma=" + estadoAlarma +
                '}';
    }
}
