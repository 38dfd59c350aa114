/*
 * Submits a parking pre-registration (location, capacity, fraction pricing, owner details and
 * schedule) through the inherited retrofit instance and reports the outcome to the
 * OnComunicacionPreRegistro listener. The call is enqueued, so the method returns before any reply
 * arrives. respuestaPreRegistro later receives the parsed body on HTTP 200, or null on any other
 * status or on a transport failure.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseRegistroParqueadero;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPreRegistro;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreRegistroPresenter extends Presenter {
    private static final String TAG = PreRegistroPresenter.class.getName();
    private OnComunicacionPreRegistro onComunicacionPreRegistro;


    public PreRegistroPresenter(OnComunicacionPreRegistro onComunicacionPreRegistro) {
        this.onComunicacionPreRegistro = onComunicacionPreRegistro;
    }

    /**
     * All fields go straight to the request in this order. The parameter order of
     * preRegistroParqueadero must match it. Several neighbours share a type, for example principal
     * and secundaria or latitud and longitud, so a swap would still compile.
     */
    public void preRegistroParqueadero(String nombre, String principal, String secundaria, double latitud, double longitud,
                                       int capacidad, String fraccion, double costoFraccion, String nombres, String apellidos, String cedula,
                                       String celular, String correo, String horario) {
        // capacidad and costoFraccion are forwarded without range checks, so a zero or negative
        // value reaches the request exactly as given.
        Call<ResponseRegistroParqueadero> preRegistro = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).preRegistroParqueadero(nombre, principal,
                secundaria, latitud, longitud, capacidad, fraccion, costoFraccion, nombres, apellidos, cedula, celular, correo, horario);

        preRegistro.enqueue(new Callback<ResponseRegistroParqueadero>() {
            @Override
            public void onResponse(Call<ResponseRegistroParqueadero> call, Response<ResponseRegistroParqueadero> response) {
                // This is logged before the status is checked, so a non-200 reply also shows up
                // here. Its body is then null, since Retrofit keeps the content of an error reply
                // in errorBody() instead.
                Log.e(TAG, "onResponse1: " + response.body());
                ResponseRegistroParqueadero responseRegistroParqueadero;
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse1: " + response.body());
                    responseRegistroParqueadero = response.body();
                    onComunicacionPreRegistro.respuestaPreRegistro(responseRegistroParqueadero);
                } else {
                    Log.e(TAG, "onResponse2: " + response.body());
                    onComunicacionPreRegistro.respuestaPreRegistro(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseRegistroParqueadero> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                // For the listener, a network or conversion failure looks the same as a rejected
                // registration: both arrive as null.
                onComunicacionPreRegistro.respuestaPreRegistro(null);
            }
        });
    }
}
