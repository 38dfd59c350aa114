/*
 * Uploads an image file as a multipart part named img to VariablesGlobales.urlFotoParqueadero,
 * with a name header added, and reports the server's message to an OnComunicacionFotoParqueadero
 * listener. It does not use the inherited retrofit field. Instead, subirFotoParqueadero builds an
 * OkHttpClient from the httpClient builder field and wraps it in a new Retrofit with a Gson
 * converter. It then creates the service and enqueues the upload.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.util.Log;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.FotoParqueadero;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionFotoParqueadero;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubirImagenParqueadero extends Presenter {
    private static final String TAG = SubirImagenParqueadero.class.getCanonicalName();
    /**
     * Builder from which each upload's OkHttpClient is made; subirFotoParqueadero registers the
     * header interceptor on it.
     */
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private OnComunicacionFotoParqueadero onComunicacionFotoParqueadero;


    public SubirImagenParqueadero(OnComunicacionFotoParqueadero onComunicacionFotoParqueadero) {
        this.onComunicacionFotoParqueadero = onComunicacionFotoParqueadero;
    }

    public void subirFotoParqueadero(final String name, File file) {
        // The interceptor rebuilds each request sent through the resulting client, keeping the
        // original method and body and setting the name header to the given value. name is final
        // so the anonymous class can capture it.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Customize the request
                Request request = original.newBuilder()
                        .header("name", name)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });


        OkHttpClient client = httpClient.build();
        // A separate Retrofit is built because this upload targets urlFotoParqueadero through the
        // intercepted client, not through whatever the inherited retrofit field is configured
        // with.
        Retrofit retrofitt = new Retrofit.Builder()
                .baseUrl(VariablesGlobales.urlFotoParqueadero)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiSimertCliente.OnInteracionSistema uploadApis = retrofitt.create(
                ApiSimertCliente.OnInteracionSistema.class);

        MultipartBody.Part body = null;
        if (file.getAbsolutePath() != null) {
            // The last segment of the path becomes the filename of the img part. For a file at
            // /storage/fotos/p1.jpg, the server sees p1.jpg.
            File uploadfile = new File(file.getAbsolutePath());

            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), uploadfile);

            // MultipartBody.Part is used to send also the actual file name
            body =
                    MultipartBody.Part.createFormData("img", uploadfile.getName(), requestFile);
        }

        Call<FotoParqueadero> res = uploadApis.uploadImagenParqueadero(body);
        res.enqueue(new Callback<FotoParqueadero>() {
            @Override
            public void onResponse(Call<FotoParqueadero> call, retrofit2.Response<FotoParqueadero> response) {
                // On 200 only the message from getM() goes to the listener. Any other status, or a
                // failed request, gives null.
                if (response.code() == 200) {
                    FotoParqueadero fP = response.body();
                    onComunicacionFotoParqueadero.respuestaSubirParqueadero(fP.getM());
                }else{
                    onComunicacionFotoParqueadero.respuestaSubirParqueadero(null);
                }
            }

            @Override
            public void onFailure(Call<FotoParqueadero> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                onComunicacionFotoParqueadero.respuestaSubirParqueadero(null);
            }
        });
    }
}
