/*
 * Fetches store data for a map position and zoom level and hands it to an OnComunicacionTienda
 * listener. Failure has its own callback here instead of a null argument. The listener gets
 * respuestaTienda with the body on HTTP 200, and errorRespuestaTienda for any other status or a
 * transport failure.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseTienda;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionTienda;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterTienda extends Presenter {
    private static final String TAG = PresenterTienda.class.getCanonicalName();
    private OnComunicacionTienda onComunicacionTienda;

    public PresenterTienda(OnComunicacionTienda onComunicacionTienda) {
        this.onComunicacionTienda = onComunicacionTienda;
    }

    /**
     * The six arguments must follow obtenerTienda's parameter order. The three trailing Strings,
     * token, key and timeStanD, are forwarded untouched and could be swapped without a compile
     * error.
     */
    public void obtenerTienda(double lat,
                              double lon,
                              double zoom,
                              String token,
                              String key,
                              String timeStanD) {
        Call<ResponseTienda> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .obtenerTienda
                        (
                                lat,
                                lon,
                                zoom,
                                token,
                                key,
                                timeStanD
                        );
        res.enqueue(new Callback<ResponseTienda>() {
            @Override
            public void onResponse(Call<ResponseTienda> call, Response<ResponseTienda> response) {
                if (response.code() == 200) {
                    ResponseTienda p = response.body();
                    onComunicacionTienda.respuestaTienda(p);
                } else {
                    onComunicacionTienda.errorRespuestaTienda();
                }
            }

            @Override
            public void onFailure(Call<ResponseTienda> call, Throwable t) {
                // String.valueOf turns an absent exception message into the text "null", so Log.e
                // always receives a string.
                Log.e("error", String.valueOf(t.getMessage()));
                onComunicacionTienda.errorRespuestaTienda();
            }
        });
    }
}
