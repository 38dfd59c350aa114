/*
 * Registers a user either by plain sign-up or with a Facebook id, reporting both through one
 * OnComunicacionRegistrarUsuario listener. The two methods build their calls the same way from the
 * inherited retrofit field. They answer on different listener methods: registrarUsuario through
 * respuesta, and registrarUsuarioFacbook through respuestaFacebook, so a listener can tell which
 * flow finished. In each, HTTP 200 delivers the parsed RegistrarUsuario, and any other status or a
 * transport failure delivers null.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrarUsuarioPresenter extends Presenter {
    private static final String TAG = RegistrarUsuarioPresenter.class.getCanonicalName();
    /**
     * Set once in the constructor and shared by both request methods. If both requests are in
     * flight, each reply still reaches its own callback method.
     */
    private OnComunicacionRegistrarUsuario onComunicacionRegistrarUsuario;

    public RegistrarUsuarioPresenter(OnComunicacionRegistrarUsuario onComunicacionRegistrarUsuario) {
        this.onComunicacionRegistrarUsuario = onComunicacionRegistrarUsuario;
    }

    /**
     * Asynchronous: nothing is returned, and the listener's respuesta fires later. The six Strings
     * go to registrarUsuario positionally, in the order declared here.
     */
    public void registrarUsuario(String celular,
                                 String correo,
                                 String clave,
                                 String nombres,
                                 String apellidos,
                                 String cedula,
                                 int tipoRegistro,
                                 int rool) {
        Call<RegistrarUsuario> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .registrarUsuario
                        (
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
        // The anonymous callback refers back to this presenter's listener field, so the listener
        // stays referenced until the call completes.
        res.enqueue(new Callback<RegistrarUsuario>() {
            @Override
            public void onResponse(Call<RegistrarUsuario> call, Response<RegistrarUsuario> response) {
                // Only exactly 200 is success. A 201 or 409, for example, goes to the else branch,
                // which logs the code and then calls respuesta(null).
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
                // Network errors, timeouts and body conversion failures all land here, and the
                // listener sees them exactly as it sees a non-200 status.
                Log.e(TAG, "onFailure: ", t);
                onComunicacionRegistrarUsuario.respuesta(null);
            }
        });
    }

    /**
     * Asynchronous. The arguments are positional and must follow the order of
     * registrarUsuariofacebook's parameters. Most are Strings, so swapping two, such as celular and
     * correo, still compiles. cedula is sent as given.
     */
    public void registrarUsuarioFacbook(String idFacbook,
                                        String celular,
                                        String correo,
                                        String clave,
                                        String nombres,
                                        String apellidos,
                                        String cedula,
                                        int tipoRegistro,
                                        int rol) {
        Call<RegistrarUsuario> res = retrofit.create(ApiSimertCliente.OnInteracionSistema.class)
                .registrarUsuariofacebook
                        (
                                idFacbook,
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
                // Follows the same status rule as registrarUsuario, but the result goes to
                // respuestaFacebook. Callers of this flow must handle that method rather than
                // respuesta.
                if (response.code() == 200) {
                    Log.e(TAG, "onResponse: " + response.body());
                    RegistrarUsuario lRU = response.body();
                    onComunicacionRegistrarUsuario.respuestaFacebook(lRU);
                }else{
                    Log.e(TAG, "onResponse: " + response.code());
                    onComunicacionRegistrarUsuario.respuestaFacebook(null);
                }
            }

            @Override
            public void onFailure(Call<RegistrarUsuario> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicacionRegistrarUsuario.respuestaFacebook(null);
            }
        });
    }
}
