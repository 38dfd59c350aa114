/*
 * Records a logout for a user and a datoUnico value through the inherited retrofit instance and
 * reports back to the OnComunicacionCierreSesion listener after the asynchronous call finishes. On
 * HTTP 200, respuestaCierreSesion receives the parsed ResponseApi. Any other status and any
 * transport failure call errorCierreSesion() instead, with no detail about which of the two
 * happened.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCierreSesion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterCierreSesion extends Presenter {
    private static final String TAG = PresenterCierreSesion.class.getName();

    private OnComunicacionCierreSesion onComunicacionCierreSesion;

    public PresenterCierreSesion(OnComunicacionCierreSesion onComunicacionCierreSesion) {
        this.onComunicacionCierreSesion = onComunicacionCierreSesion;
    }

    public void registroCierreSesion(int idUsuario, String datoUnico) {
        Call<ResponseApi> registroCierreSesion = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).registroCierreSesion(idUsuario, datoUnico);
        registroCierreSesion.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi responseApi;
                // Only exactly 200 counts; a 204, for example, goes to errorCierreSesion.
                if (response.code() == 200) {
                    responseApi = response.body();
                    onComunicacionCierreSesion.respuestaCierreSesion(responseApi);
                } else {
                    onComunicacionCierreSesion.errorCierreSesion();
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // The Throwable is dropped here, so the cause of a failed logout is neither logged
                // nor passed on.
                onComunicacionCierreSesion.errorCierreSesion();
            }
        });
    }
}
