/*
 * Sends a verificarPlaza request with a city id and an alias and passes the ResponseVerificarPlaza
 * result to an OnComunicacionVerificarPlaza listener. Only respuestaVerificarPlaza is used. It
 * gets the parsed body for HTTP 200 and null for any other status or a failed call, so a listener
 * must treat null as either kind of error.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseVerificarPlaza;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionVerificarPlaza;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterVerificarPlaza extends Presenter {
    private static final String TAG = PresenterVerificarPlaza.class.getCanonicalName();
    private OnComunicacionVerificarPlaza onComunicacionVerificarPlaza;

    public PresenterVerificarPlaza(OnComunicacionVerificarPlaza onComunicacionVerificarPlaza) {
        this.onComunicacionVerificarPlaza = onComunicacionVerificarPlaza;
    }

    /**
     * idCiudad and alias are sent in that order. Asynchronous.
     */
    public void verificarPlaza(int idCiudad, String alias) {
        Call<ResponseVerificarPlaza> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .verificarPlaza
                        (
                                idCiudad, alias
                        );
        res.enqueue(new Callback<ResponseVerificarPlaza>() {
            @Override
            public void onResponse(Call<ResponseVerificarPlaza> call,
                                   Response<ResponseVerificarPlaza> response) {
                // Only exactly 200 counts as success. A 201 or 204, for example, takes the else
                // branch and the listener gets null.
                if (response.code() == 200) {
                    ResponseVerificarPlaza vP = response.body();
                    onComunicacionVerificarPlaza.respuestaVerificarPlaza(vP);
                }else{
                    onComunicacionVerificarPlaza.respuestaVerificarPlaza(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseVerificarPlaza> call, Throwable t) {
                onComunicacionVerificarPlaza.respuestaVerificarPlaza(null);
            }
        });
    }
}
