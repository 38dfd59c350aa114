/*
 * Groups an int en, a string m, a Ciudad and an LZonas in one plain holder with no parsing
 * annotations or Parcelable support; toString nests the toString output of c and z.
 */
package com.solnevel.simertclienteambato.Model;

public class Localizar {

    private int en;
    private String m;
    private Ciudad c;
    private LZonas z;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public Ciudad getC() {
        return c;
    }

    public void setC(Ciudad c) {
        this.c = c;
    }

    public LZonas getZ() {
        return z;
    }

    public void setZ(LZonas z) {
        this.z = z;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    @Override
    public String toString() {
        return "Localizar{" +
                "en=" + en +
                ", m='" + m + '\'' +
                ", c=" + c +
                ", z=" + z +
                '}';
    }
}
