package com.solnevel.simertclienteambato.Model;

/**
 * Reply to redeeming a prepaid card number: en is 1 on success; m is shown either way.
 */
public class CanjearTarjeta {

    private int en;
    private String m;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "CanjearTarjeta{" +
                "en=" + en +
                ", m='" + m + '\'' +
                '}';
    }
}
