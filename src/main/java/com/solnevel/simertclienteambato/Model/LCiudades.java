package com.solnevel.simertclienteambato.Model;

import java.util.List;

/**
 * Reply to the city list: en, m and the cities lC.
 */
public class LCiudades {

    private int en;
    private String m;
    private List<Ciudad> lC;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public List<Ciudad> getlC() {
        return lC;
    }

    @Override
    public String toString() {
        return "LCiudades{" +
                "en=" + en +
                ", m='" + m + '\'' +
                ", lC=" + lC +
                '}';
    }
}
