/*
 * Declares, as one Retrofit interface, the HTTP calls the client makes to its backend: login and
 * session logging, user and vehicle registration and editing, photo uploads, stores, balance
 * top-up, redemption and purchase, contact messages, cities, history, parking spots, referrals and
 * parking-lot pre-registration. Most methods send @Field values as a form-encoded body, so each
 * key comes from the annotation, not the Java parameter name. A method only builds a Call, and
 * nothing is sent until the caller runs execute or enqueue. The reply body is converted into the
 * declared model type by the converter the Retrofit instance was built with.
 */
package com.solnevel.simertclienteambato.Api;

import com.solnevel.simertclienteambato.Model.CanjearTarjeta;
import com.solnevel.simertclienteambato.Model.Contactenos;
import com.solnevel.simertclienteambato.Model.EditContrasena;
import com.solnevel.simertclienteambato.Model.EditarVehiculo;
import com.solnevel.simertclienteambato.Model.EliminarVehiculo;
import com.solnevel.simertclienteambato.Model.FotoParqueadero;
import com.solnevel.simertclienteambato.Model.FotoPerfil;
import com.solnevel.simertclienteambato.Model.LCiudades;
import com.solnevel.simertclienteambato.Model.LVehiculos;
import com.solnevel.simertclienteambato.Model.Localizar;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Plaza;
import com.solnevel.simertclienteambato.Model.Referido;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Model.RegistrarVehiculo;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.SaldoCanjear;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Response.ResponseHistorial;
import com.solnevel.simertclienteambato.Response.ResponsePlazaCercana;
import com.solnevel.simertclienteambato.Response.ResponseRegistroParqueadero;
import com.solnevel.simertclienteambato.Response.ResponseTienda;
import com.solnevel.simertclienteambato.Response.ResponseVerificarPlaza;
import com.solnevel.simertclienteambato.View.Tarjeta.ResponseLimite;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

/**
 * Holder class with no members of its own; callers create the service from the nested interface.
 */
public class ApiSimertCliente {
    /**
     * Relative paths resolve against the Retrofit base URL. A path without a leading slash, like
     * u/login/autenticar, is appended to the base URL's path, while one with a slash, like
     * /u/registro/registrar, replaces that path and starts at the host root. The first method here
     * sends usuario and clave to u/login/autenticar.
     */
    public interface OnInteracionSistema{
        /******* MANEJO DE LOGIN ***********/
        @FormUrlEncoded
        @POST("u/login/autenticar")
        Call<LoginUsuario> login(@Field("usuario") String usuario, @Field("clave") String clave);

        /**
         * Posts to the same u/login/autenticar endpoint as login but with only idFacebook, so the
         * two calls differ solely in which form fields arrive; both decode into LoginUsuario.
         */
        @FormUrlEncoded
        @POST("u/login/autenticar")
        Call<LoginUsuario> loginFacebook(@Field("idFacebook") String idFacebook);

        /**
         * Sends only the usuario field; the reply reuses the LoginUsuario model rather than a type
         * of its own.
         */
        @FormUrlEncoded
        @POST("u/login/recuperar-contrasenia")
        Call<LoginUsuario> recuperarContrasenia(@Field("usuario") String usuario);

        @FormUrlEncoded
        @Headers("version: 2.0.0")
        @POST("u/login/cerrar-session")
        Call<ResponseApi> registroCierreSesion(@Field("idUsuario") int idUsuario, @Field("imei") String imei);

        /**
         * Logs a session start with user id, imei and token under the same version header, and the
         * leading slash makes it resolve from the host root. The registrarUsuario call after it
         * sends the two validation flags and idPlataforma as ints.
         */
        @FormUrlEncoded
        @Headers("version: 2.0.0")
        @POST("/u/login/iniciar-session")
        Call<ResponseApi> registroInicioSesion(@Field("idUsuario") int idUsuario, @Field("imei") String imei, @Field("token") String token);
        /************************************************************/
        /****** MANEJO DE REGISTRO USUARIO **************/
        @FormUrlEncoded
        @POST("/u/registro/registrar")
        Call<RegistrarUsuario> registrarUsuario(@Field("celular") String celular, @Field("correo") String correo, @Field("clave") String clave, @Field("nombres") String nombres, @Field("apellidos") String apellidos, @Field("cedula") String cedula,
                                              @Field("celularValidado") int celularValidado,
                                              @Field("correoValidado") int correoValidado,
                                                @Field("idPlataforma") int idPlataforma);

        /**
         * Same registration payload as registrarUsuario plus idFacebook, posted to its own path;
         * any String field passed as null is left out of the form body by Retrofit rather than
         * sent empty.
         */
        @FormUrlEncoded
        @POST("/u/registro/registrar-facebook")
        Call <RegistrarUsuario>registrarUsuariofacebook(@Field("idFacebook")String idFacebook,
                                        @Field("celular") String celular,
                                        @Field("correo") String correo,
                                        @Field("clave") String clave,
                                        @Field("nombres") String nombres,
                                        @Field("apellidos") String apellidos,
                                        @Field("cedula") String cedula,
                                        @Field("celularValidado") int celularValidado,
                                        @Field("correoValidado") int correoValidado,
                                        @Field("idPlataforma") int idPlataforma);
        /**************************************************/

        /************ MANEJO PEFIL Y PREFERENCIAS *********/
        @FormUrlEncoded
        @PUT("u/perfil/editar-perfil")
        Call<EditContrasena> editarUsuario(@Field("idUsuario") int idUsuario,
                                           @Field("celular")String celular,
                                           @Field("correo")String correo,
                                           @Field("nombres")String nombres,
                                           @Field("apellidos")String apellidos,
                                           @Field("cedula")String cedula);
        /**
         * Three methods share PUT u/perfil/editar-perfil. editarUsuario above sends only the
         * profile fields, while this one and editarUsuarioCelular also send celularValidado and
         * correoValidado, so which flags reach the server depends on the method the caller picks.
         */
        @FormUrlEncoded
        @PUT("u/perfil/editar-perfil")
        Call<EditContrasena> editarUsuarioCorreo(@Field("idUsuario") int idUsuario,
                                           @Field("celular")String celular,
                                           @Field("correo")String correo,
                                           @Field("nombres")String nombres,
                                           @Field("apellidos")String apellidos,
                                           @Field("cedula")String cedula,
                                           @Field("celularValidado") int celularValidado,
                                           @Field("correoValidado") int correoValidado);

        /**
         * Declares the same fields in the same order as editarUsuarioCorreo; the two differ only
         * in name, and the caller supplies the values of both validation flags.
         */
        @FormUrlEncoded
        @PUT("u/perfil/editar-perfil")
        Call<EditContrasena> editarUsuarioCelular(@Field("idUsuario") int idUsuario,
                                                    @Field("celular")String celular,
                                                    @Field("correo")String correo,
                                                    @Field("nombres")String nombres,
                                                    @Field("apellidos")String apellidos,
                                                    @Field("cedula")String cedula,
                                                    @Field("celularValidado")int celularValidado,
                                                    @Field("correoValidado") int correoValidado

                                                     );

        /**
         * Sends the new clave for idUsuario by PUT; the result decodes into the same
         * EditContrasena type used by the profile edits.
         */
        @FormUrlEncoded
        @PUT("u/perfil/editar-contrasenia")
        Call<EditContrasena> guardarContraseña(@Field("idUsuario") int idUsuario,
                                               @Field("clave") String clave);

        /**
         * Sends the current placa and a separate placaNew value as form fields, together with
         * alias and color, for the given idUsuario.
         */
        @FormUrlEncoded
        @PUT("u/vehiculo/editar")
        Call<EditarVehiculo> editarVehiculo(@Field("idUsuario") int idUsuario,
                                            @Field("placa") String placa,
                                            @Field("alias") String alias,
                                            @Field("placaNew") String placaNew,
                                            @Field("color") String color);


        /**
         * Multipart upload: the single MultipartBody.Part carries its own form name, file name and
         * media type, so the caller must build it with the key the server expects; no user id
         * travels with it.
         */
        @Multipart
        @POST("u/archivo/foto-perfil/subir")
        Call<FotoPerfil> uploadImagenGestion(@Part MultipartBody.Part imagen);

        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "u/vehiculo/eliminar", hasBody = true)
        Call<EliminarVehiculo> eliminarVehiculo(@Field("idUsuario")int idUsuario,
                                                @Field("placa")String placa);
        /*********************************************/

         /******* MANEJO DE TIENDAS Y DESCUENTOS ****************/
        @FormUrlEncoded
        @Headers("version: 2.0.0")
        @POST("/u/tienda/consultar")
        Call<ResponseTienda> obtenerTienda(@Field("latitud") double latitud, @Field("longitud") double longitud, @Field("zoom") double zoom, @Field("token") String token, @Field("key") String key, @Field("timeStanD") String timeStanD);


        /**
         * Sends the codigo with a checksum, the token, key and timeStanD trio also used by
         * obtenerTienda and comprarSaldo, the user's personal data, and the vs, vapp and p values.
         * The Nombres and Apellidos keys are capitalized, and form keys are case-sensitive on the
         * wire.
         */
        @FormUrlEncoded
        @POST("/u/saldo/canjear")
        Call<SaldoCanjear> salgoCanjear(@Field("idUsuario") int idUsuario,
                                              @Field("codigo") String codigo,
                                              @Field("checksum") String checksum,
                                              @Field("token") String token,
                                              @Field("key") String key,
                                              @Field("timeStanD") String timeStanD,
                                              @Field("Nombres") String nombres,
                                              @Field("Apellidos") String apellidos,
                                              @Field("celular") String celular,
                                              @Field("correo") String correo,
                                              @Field("cedula") String cedula,
                                              @Field("vs") String vs,
                                              @Field("vapp") String vapp,
                                              @Field("p") int p);

        /***********************************************/
        /*********** MANEJO DE VEHICULOS***************/
        @FormUrlEncoded
        @POST("u/vehiculo/registrar")
        Call<RegistrarVehiculo> registrarVehiculo(@Field("idUsuario") int idUsuario, @Field("alias") String alias, @Field("placa") String placa, @Field("color") String color, @Field("orden") int orden);


        /**
         * registrarVehiculo above also sends an int orden along with alias, placa and color; this
         * listing call takes only idUsuario and decodes into LVehiculos.
         */
        @FormUrlEncoded
        @POST("/u/vehiculo/listar")
        Call<LVehiculos> listVehiculo(@Field("idUsuario") int idUsuario);
        /***********************************************/

        /*************** ENVIO DE CONTACTO ***************/
        @FormUrlEncoded
        @POST("/x/fedkack/enviar-contacto")
        Call<ResponseBody> enviarContacto(@Field("idMotivoContacto")int idMotivoContacto,
                                          @Field("contacto")String contacto,
                                          @Field("idUsuario")int idUsuario,
                                          @Field("idCiudad")int idCiudad,
                                          @Field("tipo")int tipo,
                                          @Field("latitud")double latitud,
                                          @Field("longitud")double longitud,
                                          @Field("gps")int gps,
                                          @Field("imei")String imei);


        /**
         * Takes a tipo int like the one enviarContacto sends. enviarContacto above returns a raw
         * ResponseBody with no conversion, which the caller is responsible for reading and
         * closing.
         */
        @FormUrlEncoded
        @POST("/x/fedkack/listar-motivos-contacto")
        Call<Contactenos> listaContactos(@Field("tipo") int tipo);
        /************************************************************/

          /*************** CIUDADES Y LOCALIZACION DE CIUDADES ***************/

        @FormUrlEncoded
        @POST("/u/ciudad/localizar")
        Call<Localizar> localizar(@Field("latitud") double latitud, @Field("longitud") double longitud, @Field("idUsuario") int idUsuario);

        /**
         * Asks for cities by idCiudad; localizar above sends the coordinates plus idUsuario and
         * decodes into Localizar.
         */
        @FormUrlEncoded
        @POST("/u/saldo/ciudades")
        Call<LCiudades> listCiudades(@Field("idCiudad") int idCiudad);



         /***********************************************/

          /************ MANEJO DE HISTORIAL ***************/
         @FormUrlEncoded
         @POST("/u/consulta/historial")
         Call<ResponseHistorial>consultaHistorial(@Field("idUsuario") int idUsuario, @Field("desde") String desde, @Field("hasta") String hasta);
        /**************************************************************/

          /********* MANEJO DE PLAZAS *********/
          @FormUrlEncoded
          @POST("/u/plaza/obtener")
          Call<Plaza> getPlazas(@Field("idCiudad")int idCiudad,
                                @Field("idUsuario")int  idUsuario);


           /**
            * Coordinates go as doubles, which Retrofit turns into text with String.valueOf, e.g.
            * -1.2491 becomes "-1.2491". Above, consultaHistorial sends desde and hasta as
            * caller-formatted strings, and getPlazas pairs idCiudad with idUsuario.
            */
           @FormUrlEncoded
           @POST("/u/plaza/cercanas")
           Call<ResponsePlazaCercana> getPlazasCercanas(@Field("idCiudad")int idCiudad,
                                                 @Field("latitud")double  latitud,
                                                        @Field("longitud")double  longitud);


          /**
           * Looks up a plaza by idCiudad and an alias string, decoding into
           * ResponseVerificarPlaza.
           */
          @FormUrlEncoded
          @POST("/u/plaza/localizar")
          Call<ResponseVerificarPlaza> verificarPlaza(@Field("idCiudad") int idCiudad,@Field("alias") String alias);
        /*************************************/

         /********** MANEJO DE SALDO Y COMPRAS *********/
        @FormUrlEncoded
        @POST("u/saldo/consultar")
        Call<Saldo> saldo(@Field("idUsuario")int idUsuario, @Field("idCiudad")int idCiudad);

        /**
         * recarga is a double, so an amount such as 5.5 is sent as "5.5"; saldo above reads the
         * balance for a user in a given city.
         */
        @FormUrlEncoded
        @POST("u/saldo/recargar")
        Call<ResponseApi> recargarsaldo(@Field("idUsuario")int idUsuario, @Field("recarga")double recarga);



        /**
         * numero is declared int, so only card numbers up to 2147483647 can be passed; the reply
         * decodes into CanjearTarjeta.
         */
        @FormUrlEncoded
        @POST("/u/saldo/canjear-por-tarjeta")
        Call<CanjearTarjeta>canjearTarjeta(@Field("idUsuario") int idUsuario,
                                           @Field("numero") int numero,
                                           @Field("idCiudad") int idCiudad);

        /**
         * Uses version header 2.1.1, like obtenerLimite below, instead of the 2.0.0 used
         * elsewhere, and its path ends in a slash that is kept in the URL. costo goes as a double,
         * and the token, key and timeStanD fields close the form as in obtenerTienda.
         */
        @FormUrlEncoded
        @Headers("version: 2.1.1")
        @POST("x/describ/comprar-saldo/")
        Call<ResponseApi> comprarSaldo(@Field("idUsuario") int idUsuario,
                                        @Field("imei") String imei,
                                        @Field("con") String con,
                                        @Field("costo") double costo,
                                        @Field("email") String email,
                                        @Field("phoneNumber") String phoneNumber,
                                        @Field("token") String token,
                                        @Field("key") String key,
                                        @Field("timeStanD") String timeStanD);


        /***********************************************/

         /*************** MANEJO DE REFERIDOS *****************/
        @FormUrlEncoded
        @POST("/referido/consultar-codigo/")
        Call<Referido> consultarReferido(@Field("codigo") String codigo);

        /**
         * Registers a referral by the numeric idCodigo rather than the code string;
         * consultarReferido above takes the codigo string and returns a Referido.
         */
        @FormUrlEncoded
        @POST("/referido/registrar/")
        Call<ResponseApi> registrarReferido(@Field("idUsuario") int idUsuario, @Field("idCodigo") int idcodigo);
         /*************************************************/

         @FormUrlEncoded
         @Headers("version: 2.1.1")
         @POST("x/describ/ver-limite/")
         Call<ResponseLimite> obtenerLimite(@Field("idUsuario")int idUsuario, @Field("idCiudad")int idCiudad);


         @FormUrlEncoded
         @POST("")
         Call<ResponseApi> descartarTiempo(@Field("idPlazaFraccion")int idPlazaFraccion);



         /************ MANEJO DE PARQUEADEROS *****************/
        @FormUrlEncoded
        @POST("/p/parqueadero/pre-registro")
        Call<ResponseRegistroParqueadero> preRegistroParqueadero(@Field("nombre") String nombre,
                                                                 @Field("principal") String principal,
                                                                 @Field("secundaria")String secundaria,
                                                                 @Field("latitud")double latitud,
                                                                 @Field("longitud")double longitud,
                                                                 @Field("capacidad")int capacidad,
                                                                 @Field("fraccion")String fraccion,
                                                                 @Field("costoFraccion")double costoFraccion,
                                                                 @Field("nombres")String nombres,
                                                                 @Field("apellidos")String apellidos,
                                                                 @Field("cedula")String cedula,
                                                                 @Field("celular")String celular,
                                                                 @Field("correo")String correo,
                                                                 @Field("horario") String horario);

        /**
         * Uploads one parking-lot photo as a multipart part, separately from
         * preRegistroParqueadero above, which sends the lot's location, capacity, fraccion,
         * costoFraccion, horario and owner data as form fields; neither call's parameters include
         * an identifier linking the two.
         */
        @Multipart
        @POST("/p/parqueadero/subir-foto")
        Call<FotoParqueadero> uploadImagenParqueadero(@Part MultipartBody.Part imagen);
        /*****************************************************/

    }

}
