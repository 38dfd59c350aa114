/*
 * Sends one balance-redemption request and hands the whole SaldoCanjear body to an
 * OnComunicationSaldoCanje listener through respuestaCaje. recargarSaldoCanje builds the call from
 * the inherited retrofit field, enqueues it and returns at once. On HTTP 200 the listener gets the
 * parsed body. On any other status, or when the call fails outright, it gets null after the status
 * code or throwable is logged.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.SaldoCanjear;
import com.solnevel.simertclienteambato.Servicio.OnComunicationSaldoCanje;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Submits a balance redemption with the user's code and contact details and returns the
 * SaldoCanjear body to the listener.
 */
public class SaldoCanjearPresenter extends Presenter {
    private static final String TAG = SaldoCanjearPresenter.class.getCanonicalName();
    private OnComunicationSaldoCanje onComunicationSaldoCanje;

    public SaldoCanjearPresenter(OnComunicationSaldoCanje onComunicationSaldoCanje) {
        this.onComunicationSaldoCanje = onComunicationSaldoCanje;
    }

    /**
     * Fourteen positional arguments go to salgoCanjear in exactly this order. Most are Strings, so
     * swapping token and key, for example, compiles but sends the wrong data. p is
     * an int here.
     */
    public void recargarSaldoCanje(int idUsuario,
                                   String codigo,
                                   String checksum,
                                   String token,
                                   String key,
                                   String timeStanD,
                                   String nombres,
                                   String apellidos,
                                   String celular,
                                   String correo,
                                   String cedula,
                                   String vs,
                                   String vapp,
                                   int p) {
        // Besides the user's contact fields, the request carries codigo, checksum, token, key,
        // timeStanD, vs and vapp unchanged. This method computes none of them, so the caller must
        // supply values already in the form the server expects.
        Call<SaldoCanjear> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .salgoCanjear(
                        idUsuario,
                        codigo,
                        checksum,
                        token,
                        key,
                        timeStanD,
                        nombres,
                        apellidos,
                        celular,
                        correo,
                        cedula,
                        vs,
                        vapp,
                        p
                );
        res.enqueue(new Callback<SaldoCanjear>() {
            @Override
            public void onResponse(Call<SaldoCanjear> call,
                                   Response<SaldoCanjear> response) {
                if (response.code() == 200) {
                    // This logs the Response object itself rather than its body, unlike the other
                    // presenters; the body is read on the next line.
                    Log.e(TAG, "onResponse: " + response);
                    SaldoCanjear lRU = response.body();
                    onComunicationSaldoCanje.respuestaCaje(lRU);
                }else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicationSaldoCanje.respuestaCaje(null);
                }
            }

            @Override
            public void onFailure(Call<SaldoCanjear> call, Throwable t) {
                // Timeouts, connection errors and failures to convert the body all arrive here.
                // They reach the listener as null, the same as a non-200 status.
                Log.e(TAG, "onFailure: ", t);
                onComunicationSaldoCanje.respuestaCaje(null);
            }
        });
    }
}
