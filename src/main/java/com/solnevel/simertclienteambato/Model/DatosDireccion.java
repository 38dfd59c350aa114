package com.solnevel.simertclienteambato.Model;

/**
 * Reply to the street-intersection lookup: the two streets st1 and st2, either of which may be
 * missing.
 */
public class DatosDireccion {

    private String st1;
    private String st2;

    public String getSt1() {
        return st1;
    }

    public String getSt2() {
        return st2;
    }

    @Override
    public String toString() {
        return "DatosDireccion{" +
                "st1='" + st1 + '\'' +
                ", st2='" + st2 + '\'' +
                '}';
    }
}
