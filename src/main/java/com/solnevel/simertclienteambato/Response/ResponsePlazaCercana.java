/*
 * Reply model that adds a list of PlazaCercana entries, field lP, to ResponseApi; getlP returns
 * null when lP was never set.
 */
package com.solnevel.simertclienteambato.Response;

import com.solnevel.simertclienteambato.Model.PlazaCercana;

import java.util.List;

public class ResponsePlazaCercana extends ResponseApi {
    private List<PlazaCercana> lP;

    public List<PlazaCercana> getlP() {
        return lP;
    }

    public void setlP(List<PlazaCercana> lP) {
        this.lP = lP;
    }

    @Override
    public String toString() {
        return "ResponsePlazaCercana{" +
                "lP=" + lP +
                '}';
    }
}
