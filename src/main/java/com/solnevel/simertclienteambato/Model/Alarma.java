/*
 * Wraps a list of strings behind a getter and setter; toString prints the list, or null when none
 * was set.
 */
package com.solnevel.simertclienteambato.Model;

import java.util.List;

public class Alarma {
    List<String> listAlarma;

    public List<String> getListAlarma() {
        return listAlarma;
    }

    public void setListAlarma(List<String> listAlarma) {
        this.listAlarma = listAlarma;
    }

    @Override
    public String toString() {
        return "Alarma{" +
                "listAlarma=" + listAlarma +
                '}';
    }
}
