/*
 * Declares two Retrofit service interfaces for address data. Direcciones sends coordinates and a
 * username as query parameters to intersection-street. DatosDireccionesCercanas places latitude,
 * longitude and city id into the URL path and decodes a list. Each resolves against its Retrofit
 * instance's base URL.
 */
package com.solnevel.simertclienteambato.Api;

import com.solnevel.simertclienteambato.Model.DatosDireccion;
import com.solnevel.simertclienteambato.Model.DatosDireccionSolicitud;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiDirecciones {
    public interface Direcciones {
        @GET("intersection-street")
        Call<DatosDireccion> obtenerDireccion(@Query("lat") double latitud, @Query("lng") double longitud, @Query("username") String username);
    }

    public interface DatosDireccionesCercanas {
        @GET("datos-solicitud/{latitud}/{longitud}/{idCiudad}")
        Call<List<DatosDireccionSolicitud>> obtenerDireccionesCercanas(@Path("latitud") double latitud, @Path("longitud") double longitud, @Path("idCiudad") int idCiudad);
    }
}
