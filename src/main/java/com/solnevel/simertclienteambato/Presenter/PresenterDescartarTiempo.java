/*
 * Asks the server, through the inherited retrofit instance, to discard the tiempo record
 * identified by idTiempo. It reports the parsed ResponseApi to the OnComunicacionDescartarTiempo
 * listener when the asynchronous call completes. A non-200 status and a transport failure are both
 * reported as null, and neither is logged.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionDescartarTiempo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterDescartarTiempo extends Presenter {

    private static final String TAG = PresenterDescartarTiempo.class.getName();
    private OnComunicacionDescartarTiempo onComunicacionDescartarTiempo;

    public PresenterDescartarTiempo(OnComunicacionDescartarTiempo onComunicacionDescartarTiempo) {
        this.onComunicacionDescartarTiempo = onComunicacionDescartarTiempo;
    }

    public void descartarTiempo(int idTiempo) {
        Call<ResponseApi> descartarTiempo = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).descartarTiempo(idTiempo);
        descartarTiempo.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi responseApi;
                // Only exactly 200 counts as success; a 202, for example, is passed on as null.
                if (response.code() == 200) {
                    responseApi = response.body();
                    onComunicacionDescartarTiempo.respuestaDescartarTiempo(responseApi);
                } else {
                    onComunicacionDescartarTiempo.respuestaDescartarTiempo(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // The listener must treat null as failure, since the Throwable is dropped here.
                onComunicacionDescartarTiempo.respuestaDescartarTiempo(null);
            }
        });
    }
}
