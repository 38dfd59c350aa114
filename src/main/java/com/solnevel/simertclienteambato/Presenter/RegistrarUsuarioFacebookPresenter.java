/*
 * Creates an account linked to a Facebook id by enqueuing one asynchronous registration call and
 * forwarding the parsed RegistrarUsuario to the listener stored at construction. The callback
 * first logs the body or the status code. It then calls respuesta with the body on HTTP 200, or
 * with null for any other status or a transport failure, so null is the only failure signal the
 * listener receives.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a user with the Facebook id through the same registrarUsuariofacebook endpoint as
 * RegistrarUsuarioPresenter.registrarUsuarioFacbook. It reports through
 * OnComunicacionRegistrarUsuario.respuesta.
 */
public class RegistrarUsuarioFacebookPresenter extends Presenter {
    private static final String TAG = RegistrarUsuarioFacebookPresenter.class.getCanonicalName();
    private OnComunicacionRegistrarUsuario onComunicacionRegistrarUsuario;

    public RegistrarUsuarioFacebookPresenter(OnComunicacionRegistrarUsuario onComunicacionRegistrarUsuario) {
        this.onComunicacionRegistrarUsuario = onComunicacionRegistrarUsuario;
    }

    /**
     * Returns immediately. The seven Strings are forwarded in the order received, so a caller
     * mix-up such as putting correo before celular still compiles and reaches the server exactly
     * as sent.
     */
    public void registrarUsuarioFacebook(String id_facebook,
                                         String celular,
                                         String correo,
                                         String clave,
                                         String nombres,
                                         String apellidos,
                                         String cedula,
                                         int tipoRegistro,
                                         int rool) {
        Call<RegistrarUsuario> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .registrarUsuariofacebook
                        (
                                id_facebook,
                                celular,
                                correo,
                                clave,
                                nombres,
                                apellidos,
                                cedula,
                                1,
                                1,
                                2
                        );
        res.enqueue(new Callback<RegistrarUsuario>() {
            @Override
            public void onResponse(Call<RegistrarUsuario> call, Response<RegistrarUsuario> response) {
                // Exactly 200 is the only success; a 201, for example, also ends in
                // respuesta(null).
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    RegistrarUsuario lRU = response.body();
                    onComunicacionRegistrarUsuario.respuesta(lRU);
                }else{
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicacionRegistrarUsuario.respuesta(null);
                }
            }

            @Override
            public void onFailure(Call<RegistrarUsuario> call, Throwable t) {
                // Passing the throwable as the third argument logs its stack trace, not just its
                // message.
                Log.e(TAG, "onFailure: ", t);
                onComunicacionRegistrarUsuario.respuesta(null);
            }
        });
    }
}
