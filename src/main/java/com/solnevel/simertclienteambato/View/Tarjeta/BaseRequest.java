/*
 * Holds the shared HTTP client and Retrofit instance that subclasses use to create service calls.
 * It also holds OK, the success value compared against each reply's "en" field. Field initializers
 * run before any constructor body. So the String constructor first builds a Retrofit on
 * VariablesGlobales.urlTarjeta, then replaces it with one on the given URL, keeping the same
 * client.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import com.google.gson.GsonBuilder;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRequest {
    /**
     * Connect, read and write each time out after 30 seconds, so a stalled request ends in the
     * caller's onFailure path.
     */
    OkHttpClient client = new okhttp3.OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * The Gson converter serializes nulls and skips final, transient and static fields. Response
     * model fields must therefore be non-final to be filled.
     */
    Retrofit retrofit = new Retrofit.Builder()
           .baseUrl(VariablesGlobales.urlTarjeta)
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create()))
            .client(client)
            .build();
    /**
     * The "en" value that means success in every reply checked by the subclasses and by
     * ComprarSaldo.
     */
    public static final int OK = 1;
    public BaseRequest(){}
    public BaseRequest(String url){
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create()))
                .client(client)
                .build();
    }

}
