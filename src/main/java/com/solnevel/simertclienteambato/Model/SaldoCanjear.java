package com.solnevel.simertclienteambato.Model;

/**
 * Reply to redeeming a balance code: en is 1 on success; m is shown either way.
 */
public class SaldoCanjear {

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
        return "SaldoCanjear{" +
                "en=" + en +
                ", m='" + m + '\'' +
                '}';
    }
}
