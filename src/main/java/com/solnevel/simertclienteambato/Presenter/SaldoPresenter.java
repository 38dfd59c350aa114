/*
 * Queries a user's balance for a given city and passes the Saldo body to
 * OnComunicationLogin.consultarSaldo, the same listener type RegistrarVehiculoPresenter reports
 * to. saldoUsuario creates the service from the inherited retrofit field, enqueues the call and
 * returns without waiting.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaldoPresenter extends Presenter {
    private static final String TAG = SaldoPresenter.class.getCanonicalName();
    private OnComunicationLogin onComunicationLogin;

    public SaldoPresenter(OnComunicationLogin onComunicationLogin) {
        this.onComunicationLogin = onComunicationLogin;
    }

    /**
     * Asynchronous. idUsuario and idCiudad are both sent, in that order. consultarSaldo gets the
     * body on 200 and null for any other status or a network failure.
     */
    public void saldoUsuario(int idUsuario, int idCiudad) {
        // A service proxy is created on every call, and this class keeps no per-query state.
        // Overlapping calls therefore share only the listener.
        Call<Saldo> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).saldo(idUsuario,idCiudad);
        res.enqueue(new Callback<Saldo>() {
            @Override
            public void onResponse(Call<Saldo> call,
                                   Response<Saldo> response) {
                // For example, a 204 and a 500 both end in consultarSaldo(null) after the status
                // is logged.
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    Saldo lRU = response.body();
                    onComunicationLogin.consultarSaldo(lRU);
                }else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicationLogin.consultarSaldo(null);
                }
            }

            @Override
            public void onFailure(Call<Saldo> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicationLogin.consultarSaldo(null);
            }
        });
    }
}
