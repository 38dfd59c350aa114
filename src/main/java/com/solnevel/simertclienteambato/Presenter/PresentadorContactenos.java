/*
 * Loads pages of contact entries and sends contact messages through the inherited retrofit
 * instance, delivering results asynchronously to the OnComunicacionContactenos listener.
 * listaContactos hands over the parsed Contactenos body. enviarContacto instead takes the untyped
 * OkHttp ResponseBody and reads it into a String. In both, a non-200 status or a failed call gives
 * the listener null.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.Contactenos;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContactenos;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresentadorContactenos extends Presenter {
    private static final String TAG = PresentadorContactenos.class.getName();
    private OnComunicacionContactenos onComunicacionContactenos;

    public PresentadorContactenos(OnComunicacionContactenos onComunicacionContactenos) {
        this.onComunicacionContactenos = onComunicacionContactenos;
    }

    public void listaContactos(int paginacion) {
        // paginacion goes into the request as is; no bounds are checked here, so the caller alone
        // decides which page is asked for.
        Call<Contactenos> listaCo = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).listaContactos(paginacion);
        listaCo.enqueue(new Callback<Contactenos>() {
            @Override
            public void onResponse(Call<Contactenos> call, Response<Contactenos> response) {
                Contactenos contactenos;
                if (response.code() == 200) {
                    contactenos = response.body();
                    onComunicacionContactenos.RespuestaListaContactos(contactenos);
                    Log.e("resp", response.body().toString());
                } else {
                    onComunicacionContactenos.RespuestaListaContactos(null);
                    Log.e(TAG, "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Contactenos> call, Throwable t) {
                // Transport failures are not logged here; they are only turned into null for the
                // listener.
                onComunicacionContactenos.RespuestaListaContactos(null);
            }
        });
    }

    /**
     * Sends a contact message. The listener gets the raw response text on HTTP 200 and null
     * otherwise. latitud comes before longitud, as the request takes them.
     */
    public void enviarContacto(int idMotivoContacto, String contacto, int idUsuario, int idCiudad, int tipo,
                               double latitud, double longitud, int gps, String imei) {
        Call<ResponseBody> enviarCo = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).enviarContacto(idMotivoContacto, contacto, idUsuario
                , idCiudad, tipo, latitud, longitud, gps, imei);
        enviarCo.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // string() reads the whole body into memory and consumes it, so the body
                        // can be read only once. A second read, for example to log it, would fail.
                        onComunicacionContactenos.RespuestaEnviarContacto(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        onComunicacionContactenos.RespuestaEnviarContacto(null);
                    }
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicacionContactenos.RespuestaEnviarContacto(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onComunicacionContactenos.RespuestaEnviarContacto(null);
            }
        });
    }
}
