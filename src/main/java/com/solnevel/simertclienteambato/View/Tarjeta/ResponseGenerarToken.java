package com.solnevel.simertclienteambato.View.Tarjeta;

import com.solnevel.simertclienteambato.Response.ResponseApi;

/**
 * Reply to the card token request: besides en and m, con is the token that the card calls
 * send afterwards.
 */
public class ResponseGenerarToken extends ResponseApi {

    private String con;

    public String getCon() {
        return con;
    }

    @Override
    public String toString() {
        return "ResponseGenerarToken{" +
                "en=" + getEn() +
                ", m='" + getM() + '\'' +
                ", con='" + con + '\'' +
                '}';
    }
}
