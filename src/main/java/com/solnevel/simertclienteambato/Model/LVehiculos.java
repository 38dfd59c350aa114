/*
 * Pairs an int en with a list of Vehiculos in one plain holder, with no parsing annotations or
 * Parcelable support; toString prints both and shows null when lV is unset.
 */
package com.solnevel.simertclienteambato.Model;

import java.util.List;

public class LVehiculos {

    private int en;
    private List<Vehiculos> lV;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<Vehiculos> getlV() {
        return lV;
    }

    public void setlV(List<Vehiculos> lV) {
        this.lV = lV;
    }

    @Override
    public String toString() {
        return "LVehiculos{" +
                "en=" + en +
                ", lV=" + lV +
                '}';
    }
}
