/*
 * Reply model that adds a list of LTienda entries, field lT, to ResponseApi; getlT returns null
 * when lT was never set.
 */
package com.solnevel.simertclienteambato.Response;

import com.solnevel.simertclienteambato.Model.LTienda;

import java.util.List;

public class ResponseTienda extends ResponseApi {
    private List<LTienda> lT;

    public List<LTienda> getlT() {
        return lT;
    }

    public void setlT(List<LTienda> lT) {
        this.lT = lT;
    }

    @Override
    public String toString() {
        return "ResponseTienda{" +
                "lT=" + lT +
                '}';
    }
}
