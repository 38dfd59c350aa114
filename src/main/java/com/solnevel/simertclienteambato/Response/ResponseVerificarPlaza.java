/*
 * Reply model that adds one LPlazas object, field p, to ResponseApi; toString includes it.
 */
package com.solnevel.simertclienteambato.Response;

import com.solnevel.simertclienteambato.Model.LPlazas;

public class ResponseVerificarPlaza extends ResponseApi {
    private LPlazas p;

    public LPlazas getP() {
        return p;
    }

    public void setP(LPlazas p) {
        this.p = p;
    }

    @Override
    public String toString() {
        return "ResponseVerificarPlaza{" +
                "p=" + p +
                '}';
    }
}
