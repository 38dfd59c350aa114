package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiDirecciones;
import com.solnevel.simertclienteambato.Model.DatosDireccion;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Looks up the streets that cross nearest to a point (intersection-street on the address server,
 * VariablesGlobales.urlServerDireccion) and hands them to a DireccionListner.
 */
public class DireccionPresenter extends Presenter {
    private static final String TAG = DireccionPresenter.class.getName();

    /**
     * Account name sent as the username query parameter of the address lookup.
     */
    private static final String USUARIO_DIRECCIONES = "simert";

    private DireccionListner direccionListner;

    /**
     * The address server is not the one of the inherited retrofit, so it has its own client.
     */
    private Retrofit retrofitDireccion = new Retrofit.Builder()
            .baseUrl(VariablesGlobales.urlServerDireccion)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Receives the lookup result. onError gets the HTTP status text of a reply other than 200, and
     * onException is called when the request fails.
     */
    public interface DireccionListner {
        void onResponseDireccion(DatosDireccion direccion);

        void onError(String error);

        void onException();
    }

    public DireccionPresenter(DireccionListner direccionListner) {
        this.direccionListner = direccionListner;
    }

    /**
     * Asynchronous. On HTTP 200 onResponseDireccion gets the body as Retrofit returns it.
     */
    public void obtenerDireccion(double latitud, double longitud) {
        retrofitDireccion.create(ApiDirecciones.Direcciones.class).obtenerDireccion(latitud, longitud, USUARIO_DIRECCIONES)
                .enqueue(new Callback<DatosDireccion>() {
                    @Override
                    public void onResponse(Call<DatosDireccion> call, Response<DatosDireccion> response) {
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            direccionListner.onResponseDireccion(response.body());
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            direccionListner.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<DatosDireccion> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        direccionListner.onException();
                    }
                });
    }
}
