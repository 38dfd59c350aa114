/*
 * Sends a point and the user's id to the server through the Retrofit client inherited from
 * Presenter, and reports each outcome to the one listener given at construction. Every call to
 * localizar is its own asynchronous request. The listener is called exactly once per request, on
 * the main thread where Retrofit on Android delivers callbacks, with either the Localizar body or
 * null.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.Localizar;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionLozalizar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server which city and zone a point belongs to and passes the Localizar body to the
 * listener.
 */
public class LocalizarPresenter extends Presenter {
    private static final String TAG = LocalizarPresenter.class.getName();
    /**
     * Set only in the constructor, so every request made by this presenter reports to the same
     * listener.
     */
    private OnComunicacionLozalizar onComunicacionLozalizar;

    public LocalizarPresenter(OnComunicacionLozalizar onComunicacionLozalizar) {
        this.onComunicacionLozalizar = onComunicacionLozalizar;
    }

    /**
     * Asynchronous. respuestaLocalizacion gets the body on HTTP 200 and null for any other status
     * or a failed request.
     */
    public void localizar(double latitud, double longitud, int idUsuario) {
        // A new proxy of the API interface is created on each call; the Retrofit instance itself
        // is built once per presenter by Presenter's field initializer.
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).localizar(latitud, longitud, idUsuario)
                .enqueue(new Callback<Localizar>() {
                    @Override
                    public void onResponse(Call<Localizar> call, Response<Localizar> response) {
                        // Only exactly 200 counts as success, so 201 or 204 would take the null
                        // branch like any error status.
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            onComunicacionLozalizar.respuestaLocalizacion(response.body());
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            // To the listener, an error status and a network failure look the
                            // same: both arrive as null.
                            onComunicacionLozalizar.respuestaLocalizacion(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Localizar> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        // A thrown exception, such as no network or unreadable JSON, also ends as
                        // null, so the listener needs just one check.
                        onComunicacionLozalizar.respuestaLocalizacion(null);
                    }
                });
    }
}
