package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.EditContrasena;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContrasena;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the user's profile (editar-perfil) and password (editar-contrasenia). The listener gets
 * only the server's message m: on HTTP 200 the body's m, otherwise, or when the request fails,
 * null.
 */
public class ContrasenaPresenter extends Presenter {
    private static final String TAG = ContrasenaPresenter.class.getName();
    private OnComunicacionContrasena onComunicacionContrasena;

    public ContrasenaPresenter(OnComunicacionContrasena onComunicacionContrasena) {
        this.onComunicacionContrasena = onComunicacionContrasena;
    }

    /**
     * Saves the profile without the validation flags. Answers through respuestaEditarUsuario.
     */
    public void editarUsuario(int idUsuario, String celular, String correo, String nombres, String apellidos, String cedula) {
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .editarUsuario(idUsuario, celular, correo, nombres, apellidos, cedula)
                .enqueue(respuestaEditarUsuario());
    }

    /**
     * Saves the profile after the phone number was verified; the flags are sent as given.
     * Answers through respuestaEditarUsuario.
     */
    public void editarUsuarioCelular(int idUsuario, String celular, String correo, String nombres, String apellidos, String cedula,
                                     int celularValidado, int correoValidado) {
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .editarUsuarioCelular(idUsuario, celular, correo, nombres, apellidos, cedula, celularValidado, correoValidado)
                .enqueue(respuestaEditarUsuario());
    }

    /**
     * Saves the profile after the e-mail was verified; the flags are sent as given. Answers
     * through respuestaEditarUsuario.
     */
    public void editarUsuarioCorreo(int idUsuario, String celular, String correo, String nombres, String apellidos, String cedula,
                                    int celularValidado, int correoValidado) {
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .editarUsuarioCorreo(idUsuario, celular, correo, nombres, apellidos, cedula, celularValidado, correoValidado)
                .enqueue(respuestaEditarUsuario());
    }

    /**
     * Sends the new password, already hashed by the caller. Answers through respuestaContrasena.
     */
    public void contrasenaUsuario(int idUsuario, String clave) {
        retrofit.create(ApiSimertCliente.OnInteracionSistema.class).guardarContraseña(idUsuario, clave)
                .enqueue(new Callback<EditContrasena>() {
                    @Override
                    public void onResponse(Call<EditContrasena> call, Response<EditContrasena> response) {
                        if (response.code() == 200) {
                            Log.e(TAG, "onResponse: " + response.body());
                            onComunicacionContrasena.respuestaContrasena(mensaje(response.body()));
                        } else {
                            Log.e(TAG, "onResponse: " + response.code());
                            onComunicacionContrasena.respuestaContrasena(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<EditContrasena> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        onComunicacionContrasena.respuestaContrasena(null);
                    }
                });
    }

    /**
     * The three profile edits share this callback.
     */
    private Callback<EditContrasena> respuestaEditarUsuario() {
        return new Callback<EditContrasena>() {
            @Override
            public void onResponse(Call<EditContrasena> call, Response<EditContrasena> response) {
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    onComunicacionContrasena.respuestaEditarUsuario(mensaje(response.body()));
                } else {
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicacionContrasena.respuestaEditarUsuario(null);
                }
            }

            @Override
            public void onFailure(Call<EditContrasena> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicacionContrasena.respuestaEditarUsuario(null);
            }
        };
    }

    /**
     * An empty 200 body gives null, like a failed call.
     */
    private static String mensaje(EditContrasena editContrasena) {
        return editContrasena != null ? editContrasena.getM() : null;
    }
}
