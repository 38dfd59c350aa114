/*
 * Asks for the plazas near a position in a city through the inherited retrofit instance and passes
 * the parsed ResponsePlazaCercana to the OnComunicacionPlazaCerca listener when the asynchronous
 * call completes. A non-200 status and a transport failure are both reported as null, so the
 * listener cannot tell them apart.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponsePlazaCercana;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazaCerca;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterPlazaCercana extends Presenter {
    private static final String TAG = PresenterPlazaCercana.class.getName();

    private OnComunicacionPlazaCerca onComunicacionPlazaCerca;

    public PresenterPlazaCercana(OnComunicacionPlazaCerca onComunicacionPlazaCerca) {
        this.onComunicacionPlazaCerca = onComunicacionPlazaCerca;
    }

    public void listaPlazaCerca(int idCiudad, double latitude, double longitude) {
        Log.e("DATOSPLAZA", idCiudad + "");
        Log.e("DATOSPLAZA", latitude + "");
        Log.e("DATOSPLAZA", longitude + "");
        // latitude comes before longitude, as getPlazasCercanas takes them. Both are doubles, so
        // swapping them would still compile and would silently search at another position.
        Call<ResponsePlazaCercana> listaPlazaCerca = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).getPlazasCercanas(idCiudad, latitude, longitude);
        listaPlazaCerca.enqueue(new Callback<ResponsePlazaCercana>() {
            @Override
            public void onResponse(Call<ResponsePlazaCercana> call, Response<ResponsePlazaCercana> response) {
                ResponsePlazaCercana plazaCercana;
                if (response.code() == 200) {
                    plazaCercana = response.body();
                    Log.e("DATOSPLAZA", plazaCercana.toString());
                    onComunicacionPlazaCerca.respuestaPlazaCercana(plazaCercana);
                } else {
                    onComunicacionPlazaCerca.respuestaPlazaCercana(null);
                }
            }

            @Override
            public void onFailure(Call<ResponsePlazaCercana> call, Throwable t) {
                // Unlike PlazasPresentador, this presenter does not report a connection failure
                // separately; it arrives as null like any other error.
                onComunicacionPlazaCerca.respuestaPlazaCercana(null);
            }
        });
    }
}
