package com.solnevel.simertclienteambato.Presenter;

import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the presenters: the Retrofit client, with Gson, on the app's server.
 */
public class Presenter {

    protected Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(VariablesGlobales.urlServer)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
}
