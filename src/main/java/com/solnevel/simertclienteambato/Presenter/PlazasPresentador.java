/*
 * Requests the plazas for a city and user through the inherited retrofit instance and passes the
 * result to the OnComunicacionPlazas listener once the asynchronous call completes. Unlike most
 * presenters here, it keeps two outcomes apart. A non-200 reply is reported as
 * respuestaServidorPlazas(null), while a transport failure calls falloConexion().
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.Plaza;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazas;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlazasPresentador extends Presenter {

    private static final String TAG = PlazasPresentador.class.getName();

    private OnComunicacionPlazas onComunicacionPlazas;

    public PlazasPresentador(OnComunicacionPlazas onComunicacionPlazas) {
        this.onComunicacionPlazas = onComunicacionPlazas;
    }

    /**
     * ciudadId and idUsuario are passed to the request unchanged.
     */
    public void getPlazas(int ciudadId, int idUsuario) {
        Log.e("DATOS PLAZA >>>>>> ", String.valueOf(ciudadId));
        Call<Plaza> getPlazas = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).getPlazas(ciudadId, idUsuario);
        getPlazas.enqueue(new Callback<Plaza>() {
            @Override
            public void onResponse(Call<Plaza> call, Response<Plaza> response) {
                Plaza respuesta;
                // Only exactly 200 is success. A 404 or 500, for example, reaches the listener as
                // null rather than as a connection failure.
                if (response.code() == 200) {
                    respuesta = response.body();
                    Log.e("DATOS PLAZA >>>>>>", respuesta.toString());
                    onComunicacionPlazas.respuestaServidorPlazas(respuesta);
                } else {
                    onComunicacionPlazas.respuestaServidorPlazas(null);
                }
            }

            @Override
            public void onFailure(Call<Plaza> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                // Reached when no HTTP response arrived at all, such as on a timeout or with no
                // network.
                onComunicacionPlazas.falloConexion();
            }
        });
    }
}
