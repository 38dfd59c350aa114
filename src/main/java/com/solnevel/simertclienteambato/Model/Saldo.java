/*
 * Holds an int en, a message m, a Usuario and a list of Tiempo entries. It splits the entries by
 * their zona string into a zone A list and a zone B list.
 */
package com.solnevel.simertclienteambato.Model;

import java.util.ArrayList;
import java.util.List;

public class Saldo {

    private int en;
    private String m;
    private Usuario usuario;
    private List<Tiempo> lTiempos;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public List<Tiempo> getlTiempos() {
        return lTiempos;
    }

    public void setlTiempos(List<Tiempo> lTiempos) {
        this.lTiempos = lTiempos;
    }

    /**
     * Needs lTiempos and each entry's zona to be non-null, since it calls equals on getZona().
     * Matching is exact and case-sensitive, so "a" or "A " is not counted. Each call builds a new
     * list holding the same Tiempo objects.
     */
    public List<Tiempo> getTiempoZonaA() {
        List<Tiempo> tZonaA = new ArrayList<>();
        for (Tiempo t : lTiempos) {
            if (t.getZona().equals("A")) {
                tZonaA.add(t);
            }
        }
        return tZonaA;
    }

    /**
     * Same rule as getTiempoZonaA but with "B"; an entry with any other zona value lands in
     * neither list.
     */
    public List<Tiempo> getTiempoZonaB() {
        List<Tiempo> tZonaB = new ArrayList<>();
        for (Tiempo t : lTiempos) {
            if (t.getZona().equals("B")) {
                tZonaB.add(t);
            }
        }
        return tZonaB;
    }

    @Override
    public String toString() {
        return "Saldo{" +
                "en=" + en +
                ", m='" + m + '\'' +
                ", usuario=" + usuario +
                ", lTiempos=" + lTiempos +
                '}';
    }
}
