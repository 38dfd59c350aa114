/*
 * Fetches the purchase limits for a user and city through ApiSimertCliente, and hands the result
 * to an OnComunicacionLimite. The call goes to BaseRequest's default base URL. Any status other
 * than 200, or any network failure, is reported as null, so the receiver has a single error case
 * to handle.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionLimite;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterLimite extends BaseRequest {
    private OnComunicacionLimite onComunicacionLimite;
    private static final String TAG = PresenterLimite.class.getName();
    public PresenterLimite(OnComunicacionLimite onComunicacionLimite) {
        this.onComunicacionLimite = onComunicacionLimite;
    }

    public void obtenerLimite(int idUsuario, int idCiudad) {
        Call<ResponseLimite> call=retrofit.create(ApiSimertCliente.OnInteracionSistema.class).
                obtenerLimite
                        (idUsuario, idCiudad);
        call.enqueue(new Callback<ResponseLimite>() {
            @Override
            public void onResponse(Call<ResponseLimite> call, Response<ResponseLimite> response) {
                // Only an exact 200 passes the body on. Other success codes such as 201 are
                // reported as null.
                if (response.code()==HttpURLConnection.HTTP_OK){
                    ResponseLimite responseLimite= response.body();
                    onComunicacionLimite.respuestaLimite(responseLimite);
                } else {
                    onComunicacionLimite.respuestaLimite(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseLimite> call, Throwable t) {
                onComunicacionLimite.respuestaLimite(null);
            }
        });
    }
}
