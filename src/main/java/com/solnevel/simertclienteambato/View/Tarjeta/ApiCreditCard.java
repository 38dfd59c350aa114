/*
 * Declares the Retrofit service for saved-card operations, as four form-encoded calls that share a
 * fixed "version" header. Every call sends the user id, a device identifier, a token/key/timestamp
 * triple and an application id. CreditCardRequest builds an ICard from its Retrofit instance,
 * enqueues each call with idAplicativo set to 1, and receives the body parsed by Gson into
 * ResponseApi or a token or list reply. The paths have no leading slash, so Retrofit resolves them
 * relative to the base URL. That base URL must end in "/" for the resolution to work.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import com.solnevel.simertclienteambato.Response.ResponseApi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ApiCreditCard {

    /**
     * Retrofit generates the implementation of this interface at runtime, and each method returns
     * a Call that stays idle until it is enqueued or executed.
     */
    public interface ICard {
        /**
         * Registers a card: the card number, verification code, expiry month and year, type and
         * holder name go out as form fields next to the user's email and phone number.
         */
        @POST("x/describ/registrar-car")
        @FormUrlEncoded
        @Headers("version: 2.1.1")
        Call<ResponseApi> registrarCard(@Field("idUsuario") int idUsuario,
                                        @Field("imei") String imei,
                                        @Field("con") String con,
                                        @Field("verificationCode") String verificationCode,
                                        @Field("number") String number,
                                        @Field("type") int type,
                                        @Field("expirationMonth") String expirationMonth,
                                        @Field("expirationYear") String expirationYear,
                                        @Field("email") String email,
                                        @Field("phoneNumber") String phoneNumber,
                                        @Field("token") String token,
                                        @Field("key") String key,
                                        @Field("timeStanD") String timeStanD,
                                        @Field("cardHolder") String cardHolder,
                                        @Field("idAplicativo") int idAplicativo
                                        );
        /**
         * Asks the server for a token, sending the user's contact details and names. The body
         * comes back as ResponseGenerarToken rather than the plain ResponseApi.
         */
        @POST("x/describ/solicitar-token")
        @FormUrlEncoded
        @Headers("version: 2.1.1")
        Call<ResponseGenerarToken> solicitarToken(@Field("idUsuario") int idUsuario,
                                                  @Field("imei") String imei,
                                                  @Field("correo") String correo,
                                                  @Field("celular") String celular,
                                                  @Field("nombres") String nombres,
                                                  @Field("apellidos") String apellidos,
                                                  @Field("token") String token,
                                                  @Field("key") String key,
                                                  @Field("timeStanD") String timeStanD,
                                                  @Field("idAplicativo") int idAplicativo
                                                  );

        /**
         * Lists the user's saved cards. The body is parsed as ResponseListarTarjetaCredito.
         */
        @POST("x/describ/listar-car")
        @FormUrlEncoded
        @Headers("version: 2.1.1")
        Call<ResponseListarTarjetaCredito> listarCard(@Field("idUsuario") int idUsuario,
                                                      @Field("imei") String imei,
                                                      @Field("con") String con,
                                                      @Field("token") String token,
                                                      @Field("key") String key,
                                                      @Field("timeStanD") String timeStanD,
                                                      @Field("idAplicativo") int idAplicativo
                                                      );

        @HTTP(method = "DELETE", path = "x/describ/eliminar-car", hasBody = true)
        @FormUrlEncoded
        @Headers("version: 2.1.1")
        Call<ResponseApi> eliminarTarjeta(@Field("idUsuario") int idUsuario
                ,@Field("imei") String imei
                ,@Field("con") String con
                ,@Field("numberCar") String numberCar
                ,@Field("conCar") String conCar
                ,@Field("token") String token
                ,@Field("key") String key
                ,@Field("timeStanD") String timeStanD
                ,@Field("idAplicativo") int idAplicativo);
    }
}
