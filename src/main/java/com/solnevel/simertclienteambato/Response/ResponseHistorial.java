/*
 * Reply model that adds a list of LHistorial entries, field lH, to ResponseApi; getlH returns null
 * when the field was never set.
 */
package com.solnevel.simertclienteambato.Response;

import com.solnevel.simertclienteambato.Model.LHistorial;

import java.util.List;

public class ResponseHistorial extends ResponseApi{
    private List<LHistorial> lH;

    public List<LHistorial> getlH() {
        return lH;
    }

    public void setlH(List<LHistorial> lH) {
        this.lH = lH;
    }

    @Override
    public String toString() {
        return "ResponseHistorial{" +
                "lH=" + lH +
                '}';
    }
}
