/*
 * The reply to the limits request: ResponseApi's status fields plus a Limite whose min, max and
 * incre ComprarSaldo reads. Gson fills the non-final limite field by name.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import com.solnevel.simertclienteambato.Model.Limite;
import com.solnevel.simertclienteambato.Response.ResponseApi;

public class ResponseLimite extends ResponseApi {
    private Limite limite;

    public Limite getLimite() {
        return limite;
    }

    public void setLimite(Limite limite) {
        this.limite = limite;
    }

    @Override
    public String toString() {
        return "ResponseLimite{" +
                "limite=" + limite +
                '}';
    }
}
