/*
 * Uploads a user's profile picture and reports the server's message to a listener.
 * subirFotoUsuario builds a Retrofit client whose OkHttp interceptor adds a "name" header derived
 * from the user id. It then writes the bitmap as JPEG to the given path and sends that file as the
 * multipart part "img". The outcome goes to OnComunicacionFotoPerfil.respuestaSubir: the body's
 * message on success, or null on an HTTP error, a network failure or a failed file write.
 */
package com.solnevel.simertclienteambato.Presenter;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import com.solnevel.simertclienteambato.Api.ApiSimertCliente;
import com.solnevel.simertclienteambato.Model.FotoPerfil;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionFotoPerfil;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import java.io.File;
import java.io.FileOutputStream;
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

public class SubirImagenPerfilPresenter extends Presenter {
    private static final String TAG = "com.solnevel.simertclienteambato.Presenter.SubirImagenPerfilPresenter";
    /**
     * Receives the upload result; set once by the constructor.
     */
    private OnComunicacionFotoPerfil onComunicacionFotoPerfil;
    /**
     * The JPEG written to disk before sending; this same file becomes the request body.
     */
    private File localFile1;
    /**
     * Builder kept across calls of subirFotoUsuario; each call adds its interceptor to it before
     * building a client.
     */
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    public SubirImagenPerfilPresenter(OnComunicacionFotoPerfil onComunicacionFotoPerfil) {
        this.onComunicacionFotoPerfil = onComunicacionFotoPerfil;
    }

    public void subirFotoUsuario(final int idUsuario, String path, Bitmap bitmap){
        // Rewrites each request from this client, keeping its method and body and adding a "name"
        // header, e.g. id 42 gives "42.PNG".
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .header("name", idUsuario + ".PNG")
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(VariablesGlobales.urlFotoPerfil)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        localFile1 = new File(path);
        try {
            // The stream is closed before the upload so the file holds the whole compressed image
            // when OkHttp reads it; 80 is the JPEG quality out of 100.
            FileOutputStream out = new FileOutputStream( localFile1 );
            bitmap.compress( Bitmap.CompressFormat.JPEG, 80, out );
            out.close();
            ApiSimertCliente.OnInteracionSistema onInteracionSistema = retrofit.create(ApiSimertCliente.OnInteracionSistema.class);
            RequestBody mFile = RequestBody.create(MediaType.parse("image/jpeg"), localFile1);
            // enqueue returns at once; the callbacks run later, after the request finishes.
            onInteracionSistema.uploadImagenGestion(MultipartBody.Part.createFormData("img", localFile1.getName(), mFile)).enqueue(new Callback<FotoPerfil>() {
                @Override
                public void onResponse(@NonNull Call<FotoPerfil> call, @NonNull retrofit2.Response<FotoPerfil> response) {
                    if (response.isSuccessful()) {
                        // Only a 2xx reply reaches here, and the listener gets the FotoPerfil's
                        // getM() value.
                        onComunicacionFotoPerfil.respuestaSubir(response.body().getM());
                    } else {
                        onComunicacionFotoPerfil.respuestaSubir(null);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FotoPerfil> call, @NonNull Throwable t) {
                    // Network and conversion failures also report null, so the listener cannot
                    // tell them apart from an HTTP error.
                    onComunicacionFotoPerfil.respuestaSubir(null);
                }
            });
        } catch (IOException e) {
            // If the file can't be written, nothing is sent and the listener gets null.
            e.printStackTrace();
            Log.e("errorImagen", e.getMessage());
            onComunicacionFotoPerfil.respuestaSubir(null);
        }
    }
}
