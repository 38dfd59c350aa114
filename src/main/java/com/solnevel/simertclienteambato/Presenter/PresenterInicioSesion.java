/*
 * Registers a login event for a user, with an imei and a token, through the inherited retrofit
 * instance and notifies the OnComunicacionInicioSesion listener after the asynchronous call
 * completes. On HTTP 200, the parsed ResponseApi goes to respuestaInicioSesion. Any other status
 * and any transport failure call errorInicioSesion() with no detail.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionInicioSesion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterInicioSesion extends Presenter {
    private static final String TAG = PresenterInicioSesion.class.getName();
    private OnComunicacionInicioSesion onComunicacionInicioSesion;

    public PresenterInicioSesion(OnComunicacionInicioSesion onComunicacionInicioSesion) {
        this.onComunicacionInicioSesion = onComunicacionInicioSesion;
    }

    public void registroInicioSesion(int idUsuario, String imei, String token) {
        // imei and token go into the request unchanged; null or empty values are not caught here.
        Call<ResponseApi> iniciar = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).registroInicioSesion(idUsuario, imei, token);
        iniciar.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi responseApi;
                if (response.code() == 200) {
                    responseApi = response.body();
                    onComunicacionInicioSesion.respuestaInicioSesion(responseApi);
                } else {
                    onComunicacionInicioSesion.errorInicioSesion();
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // The Throwable is neither logged nor passed on.
                onComunicacionInicioSesion.errorInicioSesion();
            }
        });
    }
}
