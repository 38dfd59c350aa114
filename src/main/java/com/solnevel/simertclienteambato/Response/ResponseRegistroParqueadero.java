package com.solnevel.simertclienteambato.Response;

/**
 * Reply to the parking-lot pre-registration: en is 1 on success, and img is the file name
 * under which the lot's photo is then uploaded.
 */
public class ResponseRegistroParqueadero {

    private int en;
    private String img;

    public int getEn() {
        return en;
    }

    public String getImg() {
        return img;
    }

    @Override
    public String toString() {
        return "ResponseRegistroParqueadero{" +
                "en=" + en +
                ", img='" + img + '\'' +
                '}';
    }
}
