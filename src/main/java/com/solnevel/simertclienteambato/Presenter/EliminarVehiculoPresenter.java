/*
 * Wraps two vehicle requests, delete and edit, on the retrofit inherited from Presenter. Each has
 * its own anonymous callback, and both report to one shared listener. The two paths follow the
 * same rule, so the listener sees a String or null and never the HTTP status. The calls are
 * independent and may be in flight together. Their answers go to different listener methods, so
 * one request's result cannot be taken for the other's.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.EditarVehiculo;
import com.solnevel.simertclienteambato.Model.EliminarVehiculo;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionEliminarVehiculo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deletes and edits a vehicle of the user. The listener gets only the server's message m: on
 * HTTP 200 the body's m (null for an empty body), otherwise, or when the request fails, null.
 */
public class EliminarVehiculoPresenter extends Presenter {
    private static final String TAG = EliminarVehiculoPresenter.class.getName();
    /**
     * Set once in the constructor; both requests report here.
     */
    private OnComunicacionEliminarVehiculo onComunicacionEliminarVehiculo;

    public EliminarVehiculoPresenter(OnComunicacionEliminarVehiculo onComunicacionEliminarVehiculo) {
        this.onComunicacionEliminarVehiculo = onComunicacionEliminarVehiculo;
    }

    /**
     * Deletes the vehicle with plate placa. Answers through respuestaEliminarVehiculo.
     */
    public void eliminarVehiculo(int idUsuario, String placa) {
        // Builds the API proxy and enqueues at once, so the method returns before the server
        // answers.
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).eliminarVehiculo(idUsuario, placa)
                .enqueue(new Callback<EliminarVehiculo>() {
                    @Override
                    public void onResponse(Call<EliminarVehiculo> call, Response<EliminarVehiculo> response) {
                        // Only status 200 is success. Any other code, 2xx or not, reaches the
                        // listener as null.
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            // Kept in a local so it is tested for null before getM is called on
                            // it.
                            EliminarVehiculo eliminarVehiculo = response.body();
                            onComunicacionEliminarVehiculo.respuestaEliminarVehiculo(eliminarVehiculo != null ? eliminarVehiculo.getM() : null);
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            onComunicacionEliminarVehiculo.respuestaEliminarVehiculo(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<EliminarVehiculo> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        // A dropped connection, or a reply the converter cannot read, is reported
                        // as the same null as a bad status.
                        onComunicacionEliminarVehiculo.respuestaEliminarVehiculo(null);
                    }
                });
    }

    /**
     * placa names the stored vehicle and placaNew the plate it gets. Answers through
     * respuestaEditarVehiculo.
     */
    public void editarVehiculo(int idUsuario, String placa, String alias, String placaNew, String color) {
        // Both plates are always sent. To rename ABC1234 to ABC5678, placa is ABC1234 and placaNew
        // ABC5678. To change only the alias or color, pass the same plate twice.
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).editarVehiculo(idUsuario, placa, alias, placaNew, color)
                .enqueue(new Callback<EditarVehiculo>() {
                    @Override
                    public void onResponse(Call<EditarVehiculo> call, Response<EditarVehiculo> response) {
                        // Same rule as the delete path: only 200 carries a message through.
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            EditarVehiculo editarVehiculo = response.body();
                            // An empty 200 body becomes null here rather than throwing.
                            onComunicacionEliminarVehiculo.respuestaEditarVehiculo(editarVehiculo != null ? editarVehiculo.getM() : null);
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            onComunicacionEliminarVehiculo.respuestaEditarVehiculo(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<EditarVehiculo> call, Throwable t) {
                        // Failures end here and reach respuestaEditarVehiculo as null, the same
                        // value a non-200 status gives.
                        Log.e(TAG, "onFailure: ", t);
                        onComunicacionEliminarVehiculo.respuestaEditarVehiculo(null);
                    }
                });
    }
}
