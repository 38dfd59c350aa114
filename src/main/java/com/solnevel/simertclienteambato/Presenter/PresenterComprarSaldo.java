/*
 * Submits a balance purchase for a user, with its auth token, device, amount and descriptive text
 * fields, through the inherited retrofit instance. It reports the parsed ResponseApi to the
 * OnComunicacionComprarSaldo listener once the asynchronous call completes. Any non-200 status and
 * any transport failure both arrive as null.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionComprarSaldo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterComprarSaldo extends Presenter {
    private static final String TAG = PresenterComprarSaldo.class.getName();

    private OnComunicacionComprarSaldo onComunicacionComprarSaldo;

    public PresenterComprarSaldo(OnComunicacionComprarSaldo onComunicacionComprarSaldo) {
        this.onComunicacionComprarSaldo = onComunicacionComprarSaldo;
    }

    public void comprarSaldo(int idUsuario, String authtoken, String device, double valor,
                             String comentario, String textoBusqueda, String observacion, String referencia, String detalle) {
        // valor is passed as given, with no rounding or sign check here, so a zero or negative
        // amount reaches the request unchanged. The other eight values are likewise forwarded in
        // this order without checks.
        Call<ResponseApi> comprarSaldo = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).comprarSaldo(idUsuario, authtoken
                , device, valor, comentario, textoBusqueda, observacion, referencia, detalle);

        comprarSaldo.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi responseApi;
                if (response.code() == 200) {
                    responseApi = response.body();
                    onComunicacionComprarSaldo.respuestaComprarSaldo(responseApi);
                } else {
                    onComunicacionComprarSaldo.respuestaComprarSaldo(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // The Throwable is not logged or passed on; the listener only sees null.
                onComunicacionComprarSaldo.respuestaComprarSaldo(null);
            }
        });
    }
}
