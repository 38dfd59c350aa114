package com.solnevel.simertclienteambato.Model;

/**
 * Reply to the referral-code lookup: en is 1 when the code exists (-1 when not), and idCodigo is
 * the numeric id later sent to register the referral.
 */
public class Referido {

    private int en;
    private String m;
    private int idCodigo;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public int getIdCodigo() {
        return idCodigo;
    }

    @Override
    public String toString() {
        return "Referido{" +
                "en=" + en +
                ", m='" + m + '\'' +
                ", idCodigo=" + idCodigo +
                '}';
    }
}
