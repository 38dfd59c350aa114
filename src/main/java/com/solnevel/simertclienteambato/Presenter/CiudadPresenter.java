package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.LCiudades;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCiudad;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the list of cities and passes the LCiudades body to the listener.
 */
public class CiudadPresenter extends Presenter {
    private static final String TAG = CiudadPresenter.class.getName();
    private OnComunicacionCiudad onComunicacionCiudad;

    public CiudadPresenter(OnComunicacionCiudad onComunicacionCiudad) {
        this.onComunicacionCiudad = onComunicacionCiudad;
    }

    /**
     * The value is sent as the field idCiudad, whatever the caller passes (Recargar passes the
     * user id). respuestaListaCiudad gets the body on HTTP 200 and null for any other status or a
     * failed request.
     */
    public void listaCiudades(int idCiudad) {
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).listCiudades(idCiudad)
                .enqueue(new Callback<LCiudades>() {
                    @Override
                    public void onResponse(Call<LCiudades> call, Response<LCiudades> response) {
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            onComunicacionCiudad.respuestaListaCiudad(response.body());
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            onComunicacionCiudad.respuestaListaCiudad(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LCiudades> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        onComunicacionCiudad.respuestaListaCiudad(null);
                    }
                });
    }
}
