/*
 * Registers a vehicle for a user and reports the outcome through
 * OnComunicationLogin.registrarVehiculo, the same listener type SaldoPresenter uses. On HTTP 200
 * only the message from the response body's getM reaches the listener. Any other status or a
 * transport failure sends null, after the code or the throwable is logged.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.RegistrarVehiculo;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrarVehiculoPresenter extends Presenter {
    private static final String TAG = RegistrarVehiculoPresenter.class.getCanonicalName();
    private OnComunicationLogin onComunicationLogin;

    public RegistrarVehiculoPresenter(OnComunicationLogin onComunicationLogin) {
        this.onComunicationLogin = onComunicationLogin;
    }

    /**
     * Asynchronous. idUsuario and orden are sent in that order around
     * alias, placa and color.
     */
    public void registrarVehiculo(int idUsuario,
                                 String alias,
                                 String placa,
                                 String color,
                                 int orden) {
        // alias, placa and color are all Strings, so the compiler cannot catch them being passed
        // in the wrong order.
        Call<RegistrarVehiculo> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).registrarVehiculo
                (
                        idUsuario,
                        alias,
                        placa,
                        color,
                        orden
                );
        res.enqueue(new Callback<RegistrarVehiculo>() {
            @Override
            public void onResponse(Call<RegistrarVehiculo> call,
                                   Response<RegistrarVehiculo> response) {
                // Only exactly 200 is success; a 201, for example, takes the else branch. The
                // listener therefore cannot tell a rejected registration from a lost connection,
                // since both reach it as null.
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    RegistrarVehiculo lRU = response.body();
                    onComunicationLogin.registrarVehiculo(lRU.getM());
                }else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicationLogin.registrarVehiculo(null);
                }
            }

            @Override
            public void onFailure(Call<RegistrarVehiculo> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicationLogin.registrarVehiculo(null);
            }
        });
    }
}
