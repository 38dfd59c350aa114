/*
 * Fetches a user's history between two dates through the inherited retrofit instance. It hands the
 * listener only the value from getlH() of the ResponseHistorial body, not the whole response. The
 * call runs asynchronously, and respuestaHistorial is called once, with that value or with null.
 */
package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Response.ResponseHistorial;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionHistorialSolicitud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterConsultaHistorial extends Presenter {
    private static final String TAG = PresenterConsultaHistorial.class.getName();

    private OnComunicacionHistorialSolicitud onComunicacionHistorialSolicitud;

    public PresenterConsultaHistorial(OnComunicacionHistorialSolicitud onComunicacionHistorialSolicitud) {
        this.onComunicacionHistorialSolicitud = onComunicacionHistorialSolicitud;
    }

    /**
     * desde and hasta are sent unchanged as strings, so they must already be in the format the
     * request expects. Nothing here parses them or checks that desde comes before hasta.
     */
    public void consultaHistorial(int idUsuario, String desde, String hasta) {
        Call<ResponseHistorial> listaHistorial = retrofit.create(ApiSimertCliente.OnInteracionSistema.class).consultaHistorial(idUsuario, desde, hasta);
        listaHistorial.enqueue(new Callback<ResponseHistorial>() {
            @Override
            public void onResponse(Call<ResponseHistorial> call, Response<ResponseHistorial> response) {
                ResponseHistorial responseHistorial;
                if (response.code() == 200) {
                    responseHistorial = response.body();
                    // A null getlH() is reported the same way as a failed call. The listener gets
                    // null for this case, for a non-200 status and for a transport failure alike.
                    if (responseHistorial.getlH() != null) {
                        onComunicacionHistorialSolicitud.respuestaHistorial(responseHistorial.getlH());
                    } else {
                        onComunicacionHistorialSolicitud.respuestaHistorial(null);
                    }
                } else {
                    onComunicacionHistorialSolicitud.respuestaHistorial(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseHistorial> call, Throwable t) {
                onComunicacionHistorialSolicitud.respuestaHistorial(null);
            }
        });
    }
}
