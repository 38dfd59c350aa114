package com.solnevel.simertclienteambato.View.Tarjeta;

import com.solnevel.simertclienteambato.Model.TarjetaCredito;
import com.solnevel.simertclienteambato.Response.ResponseApi;

import java.util.List;

/**
 * Reply to the card list: besides en and m, lT holds the user's saved cards.
 */
public class ResponseListarTarjetaCredito extends ResponseApi {

    private List<TarjetaCredito> lT;

    public List<TarjetaCredito> getlT() {
        return lT;
    }

    @Override
    public String toString() {
        return "ResponseListarTarjetaCredito{" +
                "en=" + getEn() +
                ", m='" + getM() + '\'' +
                ", lT=" + lT +
                '}';
    }
}
