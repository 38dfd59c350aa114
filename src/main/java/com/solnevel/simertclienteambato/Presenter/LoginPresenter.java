/*
 * Sends login, Facebook login and password-recovery requests through the inherited retrofit
 * instance and reports each result to the OnComunicationLogin listener given at construction. Each
 * public method builds a call on the OnInteracionSistema interface and enqueues it, so the call
 * runs asynchronously and the method returns at once. The answer arrives later in the matching
 * listener method. Only HTTP 200 counts as success. Any other status and any transport failure are
 * both reported as null, so the listener cannot tell a rejected login from a network error.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter extends Presenter {

    private static final String TAG = LoginPresenter.class.getName();
    /**
     * Receives every result of this presenter. It is set once in the constructor and used from the
     * callbacks, which run after the calling method has already returned.
     */
    private OnComunicationLogin onComunicationLogin;

    public LoginPresenter(OnComunicationLogin onComunicationLogin) {
        this.onComunicationLogin = onComunicationLogin;
    }

    public void ingresarLogin(String usuario, String clave) {
        // Creates the API proxy and the call; nothing is sent until enqueue is called below.
        Call<LoginUsuario> loginusuario = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).login(usuario, clave);
        loginusuario.enqueue(new Callback<LoginUsuario>() {
            @Override
            public void onResponse(Call<LoginUsuario> call, Response<LoginUsuario> response) {
                LoginUsuario loginUsuario;
                // This is strict equality, so a 201 or 204 reply also takes the null branch. A 200
                // with an empty body still passes null on, since response.body() is then null.
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    loginUsuario = response.body();
                    onComunicationLogin.ingresarLogin(loginUsuario);
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicationLogin.ingresarLogin(null);
                }
            }

            @Override
            public void onFailure(Call<LoginUsuario> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicationLogin.ingresarLogin(null);
            }
        });
    }

    /**
     * Same contract as ingresarLogin, but it authenticates with the Facebook id and answers
     * through ingresarLoginFacebook.
     */
    public void ingresarLoginFacebook(String idFacebook) {
        // Only the Facebook id is sent; no password goes with this request.
        Call<LoginUsuario> loginusuario = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).loginFacebook(idFacebook);
        loginusuario.enqueue(new Callback<LoginUsuario>() {
            @Override
            public void onResponse(Call<LoginUsuario> call, Response<LoginUsuario> response) {
                LoginUsuario loginUsuario;
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    loginUsuario = response.body();
                    onComunicationLogin.ingresarLoginFacebook(loginUsuario);
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicationLogin.ingresarLoginFacebook(null);
                }
            }

            @Override
            public void onFailure(Call<LoginUsuario> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicationLogin.ingresarLoginFacebook(null);
            }
        });
    }

    public void recuperarContra(String correo) {
        Log.e("prueba1", "");
        // Recovery by e-mail reuses the LoginUsuario type for its reply and follows the same
        // 200-or-null rule, answering through recuperarContrasenia.
        Call<LoginUsuario> recuperarCo = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).recuperarContrasenia(correo);
        recuperarCo.enqueue(new Callback<LoginUsuario>() {
            @Override
            public void onResponse(Call<LoginUsuario> call, Response<LoginUsuario> response) {
                Log.e("prueba2", "");
                LoginUsuario loginUsuario;
                if (response.code() == 200) {
                    Log.e(TAG, "onResponseContra: " + response.body());
                    loginUsuario = response.body();
                    onComunicationLogin.recuperarContrasenia(loginUsuario);
                } else {
                    Log.e(TAG, "onResponseContra: " + response.code());
                    onComunicationLogin.recuperarContrasenia(null);
                }
            }

            @Override
            public void onFailure(Call<LoginUsuario> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicationLogin.recuperarContrasenia(null);
            }
        });
    }
}
