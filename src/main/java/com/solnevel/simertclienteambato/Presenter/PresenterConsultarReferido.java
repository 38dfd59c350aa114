/*
 * Looks up a referral code through the inherited retrofit instance and passes the parsed Referido
 * to the OnComunicacionConsultarReferido listener after the asynchronous call completes. HTTP 200
 * delivers the body. Any other status or a transport failure delivers null, after the status code
 * or the Throwable has been written to the error log.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.Referido;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionConsultarReferido;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterConsultarReferido extends Presenter {
    private static final String TAG = PresenterConsultarReferido.class.getName();
    private OnComunicacionConsultarReferido onComunicacionConsultarReferido;

    public PresenterConsultarReferido(OnComunicacionConsultarReferido onComunicacionConsultarReferido) {
        this.onComunicacionConsultarReferido = onComunicacionConsultarReferido;
    }

    public void consultarReferido(String codReferido) {
        // codReferido is forwarded without trimming or validation, so an empty or padded code is
        // sent as is.
        Call<Referido> conulta = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).consultarReferido(codReferido);
        conulta.enqueue(new Callback<Referido>() {
            @Override
            public void onResponse(Call<Referido> call, Response<Referido> response) {
                Referido referido;
                // This is a strict 200 check. A 200 with no body still yields null for the
                // listener, because response.body() is then null.
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    referido = response.body();
                    onComunicacionConsultarReferido.respuestaConsultarReferido(referido);
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicacionConsultarReferido.respuestaConsultarReferido(null);
                }
            }

            @Override
            public void onFailure(Call<Referido> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicacionConsultarReferido.respuestaConsultarReferido(null);
            }
        });
    }
}
