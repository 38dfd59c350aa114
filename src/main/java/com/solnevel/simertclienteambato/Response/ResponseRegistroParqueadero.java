package com.solnevel.simertclienteambato.Response;

/**
 * Reply to the parking-lot pre-registration: en is 1 on success, m the server's message, and img
 * is the file name under which the lot's photo is then uploaded.
 */
public class ResponseRegistroParqueadero extends ResponseApi {

    private String img;

    public String getImg() {
        return img;
    }

    @Override
    public String toString() {
        return "ResponseRegistroParqueadero{" +
                "en=" + getEn() +
                ", img='" + img + '\'' +
                '}';
    }
}
