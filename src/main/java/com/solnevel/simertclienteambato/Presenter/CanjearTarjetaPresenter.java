/*
 * Sends one card redemption through the retrofit inherited from Presenter and reports the result
 * to the listener given at construction. Each call to recargarSaldoTarjeta enqueues its own
 * request, and Retrofit calls exactly one of the two callbacks, so every outcome reaches
 * respuestaCanjearTarjeta once. The listener must treat null as the failure case.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.CanjearTarjeta;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCajearTarjeta;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeems a prepaid card number as balance in a city and passes the CanjearTarjeta body to the
 * listener.
 */
public class CanjearTarjetaPresenter extends Presenter {
    /**
     * The full class name, used as the log tag for every line below.
     */
    private static final String TAG = CanjearTarjetaPresenter.class.getName();
    /**
     * Set once in the constructor. Retrofit on Android delivers the callbacks on the main thread,
     * so the listener may update views directly.
     */
    private OnComunicacionCajearTarjeta onComunicacionCajearTarjeta;

    public CanjearTarjetaPresenter(OnComunicacionCajearTarjeta onComunicacionCajearTarjeta) {
        this.onComunicacionCajearTarjeta = onComunicacionCajearTarjeta;
    }

    /**
     * Asynchronous. respuestaCanjearTarjeta gets the body on HTTP 200 and null for any other
     * status or a failed request.
     */
    public void recargarSaldoTarjeta(int idUsuario, int numero, int idCiudad) {
        // A fresh API proxy is built on each call; the user id, the card number and the city id go
        // to canjearTarjeta in that order.
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).canjearTarjeta(idUsuario, numero, idCiudad)
                .enqueue(new Callback<CanjearTarjeta>() {
                    @Override
                    public void onResponse(Call<CanjearTarjeta> call, Response<CanjearTarjeta> response) {
                        // Only exactly 200 counts as success. Any other code, including another
                        // 2xx such as 201, gives null. A 200 with an empty body also passes null,
                        // so null alone does not show which case happened.
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            onComunicacionCajearTarjeta.respuestaCanjearTarjeta(response.body());
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            onComunicacionCajearTarjeta.respuestaCanjearTarjeta(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<CanjearTarjeta> call, Throwable t) {
                        // Failures such as no connection, or a reply the converter cannot read,
                        // end here with the same null as a bad status.
                        Log.e(TAG, "onFailure: ", t);
                        onComunicacionCajearTarjeta.respuestaCanjearTarjeta(null);
                    }
                });
    }
}
