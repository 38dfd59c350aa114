package com.solnevel.simertclienteambato.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solnevel.simertclienteambato.Model.Configuracion;

/**
 * Reads the map display switches (Configuracion), kept as Gson JSON under the key "config" of the
 * preferences file "configuracionApp", the way Function keeps its objects.
 */
public class ConfigManager {
    private static final String PREFERENCIA = "configuracionApp";
    private static final String CLAVE = "config";

    private Context context;

    public ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Nothing stored yet gives a new Configuracion, with every switch on.
     */
    public Configuracion getConfiguracionApp() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCIA, Context.MODE_PRIVATE);
        String json = preferences.getString(CLAVE, "");
        Configuracion configuracion = new Gson().fromJson(json, Configuracion.class);
        if (configuracion == null) return new Configuracion();
        return configuracion;
    }
}
