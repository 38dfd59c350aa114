package com.solnevel.simertclienteambato.Response;

/**
 * Common server reply: the result code en (1 means success) and the message m.
 * Gson fills the fields from the JSON keys of the same name.
 */
public class ResponseApi {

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
        return "ResponseApi{" +
                "en=" + en +
                ", m='" + m + '\'' +
                '}';
    }
}
