/*
 * Fetches a user's vehicle list through the retrofit instance inherited from Presenter and hands
 * it to an OnComunicacionListaVehiculos listener. A status of 200 passes the decoded LVehiculos;
 * any other status, or a failed call, passes null.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.LVehiculos;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionListaVehiculos;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehiculosPresenter extends Presenter  {
    private static final String TAG = VehiculosPresenter.class.getName();
    private OnComunicacionListaVehiculos onComunicacionListaVehiculos;

    public VehiculosPresenter(OnComunicacionListaVehiculos onComunicacionListaVehiculos) {
        this.onComunicacionListaVehiculos = onComunicacionListaVehiculos;
    }

    /**
     * Asynchronous: returns at once, and the listener is called later from the Retrofit callback.
     */
    public void listVehiculos(int idUsuario) {
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).listVehiculo(idUsuario).enqueue(new Callback<LVehiculos>() {
            @Override
            public void onResponse(Call<LVehiculos> call, Response<LVehiculos> response) {
                // Only exactly 200 counts; other 2xx codes such as 201 take the null branch,
                // unlike isSuccessful().
                if (response.code() == 200){
                    Log.e(TAG, "onResponse: " + response.body());
                    LVehiculos lVehiculos = response.body();
                    onComunicacionListaVehiculos.respuesta(lVehiculos);
                }else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicacionListaVehiculos.respuesta(null);
                }
            }

            @Override
            public void onFailure(Call<LVehiculos> call, Throwable t) {
                // Covers network errors and body conversion failures; the stack trace is logged.
                Log.e(TAG, "onFailure: ", t);
                onComunicacionListaVehiculos.respuesta(null);
            }
        });
    }


}
