/*
 * Sends a referral registration for a user to the server and reports the outcome to the
 * OnComunicacionReferido listener given at construction. registrarReferido builds the service from
 * the inherited retrofit field and enqueues the call. The callback then passes the listener either
 * the parsed ResponseApi or null. Because both a non-200 status and a network failure arrive as
 * null, the listener cannot tell them apart.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionReferido;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterReferido extends Presenter {
    private static final String TAG = PresenterReferido.class.getCanonicalName();
    private OnComunicacionReferido onComunicacionReferido;

    public PresenterReferido(OnComunicacionReferido onComunicacionReferido) {
        this.onComunicacionReferido = onComunicacionReferido;
    }

    /**
     * Returns at once, and the listener hears about the result later. Both ids go to the service
     * in the order idUsuario, then referido.
     */
    public void registrarReferido(int idUsuario, int referido) {
        Call<ResponseApi> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .registrarReferido
                        (
                                idUsuario, referido
                        );
        res.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                if (response.code() == 200) {
                    ResponseApi r = response.body();
                    onComunicacionReferido.respuestaReferido(r);
                }else{
                    onComunicacionReferido.respuestaReferido(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionReferido.respuestaReferido(null);
            }
        });
    }
}
