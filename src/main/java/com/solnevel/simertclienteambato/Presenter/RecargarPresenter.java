/*
 * Requests a balance top-up of a given total for a user and reports only the message text to a
 * RecargaSaldo listener. recargarSaldo enqueues the call. On HTTP 200 the callback unwraps
 * ResponseApi with getM before calling respuestaRecarga. On any other status or a network failure
 * it logs the status code or the throwable and passes null.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.RecargaSaldo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecargarPresenter extends Presenter {
    private static final String TAG = RecargarPresenter.class.getCanonicalName();
    private RecargaSaldo recargaSaldo;

    public RecargarPresenter(RecargaSaldo recargaSaldo) {
        this.recargaSaldo = recargaSaldo;
    }
    /**
     * total is a double and goes out unchanged alongside idUsuario. No rounding or range check is
     * made here.
     */
    public void recargarSaldo( int idUsuario, double total) {
        Call<ResponseApi> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).recargarsaldo
                (
                        idUsuario,total
                );
        res.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call,
                                   Response<ResponseApi> response) {
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    ResponseApi lRU = response.body();
                    recargaSaldo.respuestaRecarga(lRU.getM());
                }else {
                    Log.e(TAG, "onResponse: " + response.code());
                    recargaSaldo.respuestaRecarga(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                recargaSaldo.respuestaRecarga(null);
            }
        });
    }
}
