/*
 * Wraps the four ICard calls for use by screens. Each method creates the service from the
 * inherited Retrofit instance and enqueues the call with idAplicativo fixed at 1. The result goes
 * to a per-call listener: onResponse only when the body is non-null and its "en" equals OK.
 * Otherwise error gets the server's "m" message, or a fixed Spanish text for a missing body or a
 * network failure. Listener callbacks run on Android's main thread, Retrofit's default there.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import android.content.Context;
import android.util.Log;

import com.solnevel.simertclienteambato.Response.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardRequest extends BaseRequest {
    /**
     * The context is not used. Requests go to the default VariablesGlobales.urlTarjeta set up in
     * BaseRequest's field initializers.
     */
    public CreditCardRequest(Context context) {
    }

    public void solicitarToken(int idUsuario, String imei, String correo, String celular, String nombres, String apellidos, String token, String key, String timeStanD, final CreditCardListener creditCardListener) {
        Call<ResponseGenerarToken> call = retrofit.create(ApiCreditCard.ICard.class).solicitarToken(idUsuario, imei, correo, celular, nombres, apellidos, token, key, timeStanD, 1);
        call.enqueue(new Callback<ResponseGenerarToken>() {
            @Override
            public void onResponse(Call<ResponseGenerarToken> call, Response<ResponseGenerarToken> response) {
                // Retrofit returns a null body for non-2xx statuses, so HTTP errors end in the
                // generic message below.
                ResponseGenerarToken responseGenerarToken = response.body();
                if (responseGenerarToken != null) {
                    if (responseGenerarToken.getEn() == BaseRequest.OK) {
                        creditCardListener.onResponse(responseGenerarToken);
                    } else {
                        creditCardListener.error(responseGenerarToken.getM());
                    }
                } else {
                    creditCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde.");
                }
            }

            @Override
            public void onFailure(Call<ResponseGenerarToken> call, Throwable t) {
                t.printStackTrace();
                // Network failures are the only path here that prints a stack trace. Their message
                // ends in two dots, which tells them apart from the one-dot empty-body text.
                creditCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
            }
        });
    }

    public void registrarCard(int idUsuario,
                              String imei,
                              String con,
                              String verificationCode,
                              String number,
                              int type,
                              String expirationMonth,
                              String expirationYear,
                              String email,
                              String phoneNumber,
                              String token,
                              String key,
                              String timeStanD,
                              String cardHolder,
                              final CreditCardRegisterListener creditCardRegisterListener) {
        Call<ResponseApi> call = retrofit.create(ApiCreditCard.ICard.class).registrarCard(idUsuario, imei, con, verificationCode, number, type, expirationMonth,
                expirationYear, email, phoneNumber, token, key, timeStanD, cardHolder, 1);
        call.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi responseApi = response.body();
                if (responseApi != null) {
                    if (responseApi.getEn() == BaseRequest.OK) {
                        creditCardRegisterListener.onResponse(responseApi);
                    } else {
                        creditCardRegisterListener.error(responseApi.getM());
                    }
                } else {
                    creditCardRegisterListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // Failure and empty body give identical text here, so the listener cannot tell
                // them apart.
                creditCardRegisterListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
            }
        });
    }


    public void listarCard(int idUsuario, String imei, String con, String token, String key, String timeStanD, final ListCardListener listCardListener) {
        Call<ResponseListarTarjetaCredito> call = retrofit.create(ApiCreditCard.ICard.class).listarCard(idUsuario, imei, con, token, key, timeStanD, 1);
        call.enqueue(new Callback<ResponseListarTarjetaCredito>() {
            @Override
            public void onResponse(Call<ResponseListarTarjetaCredito> call, Response<ResponseListarTarjetaCredito> response) {
                ResponseListarTarjetaCredito responseListarTarjetaCredito = response.body();
                // Logs the parsed body at error level on every reply, including the string "null"
                // when no body came back.
                Log.e("respuesta", String.valueOf(responseListarTarjetaCredito));
                if (responseListarTarjetaCredito != null) {
                    if (responseListarTarjetaCredito.getEn() == BaseRequest.OK) {
                        listCardListener.onResponse(responseListarTarjetaCredito);

                    } else {
                        listCardListener.error(responseListarTarjetaCredito.getM());
                    }
                } else {
                    listCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                }
            }

            @Override
            public void onFailure(Call<ResponseListarTarjetaCredito> call, Throwable t) {
                // Again the two-dot text marks a network failure, unlike the empty-body message
                // above.
                listCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
            }
        });
    }


    public void eliminarTarjeta(int idUsuario
            , String imei
            , String con
            , String numberCar
            , String conCar
            , String token
            , String key
            , String timeStanD
            , final EliminarCardListener eliminarCardListener) {
        Call<ResponseApi> call = retrofit.create(ApiCreditCard.ICard.class).eliminarTarjeta(idUsuario,
                imei, con, numberCar, conCar, token, key, timeStanD, 1);
        call.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi responseApi = response.body();
                if (responseApi != null) {
                    if (responseApi.getEn() == BaseRequest.OK) {
                        eliminarCardListener.onResponse(responseApi);
                    } else {
                        eliminarCardListener.error(responseApi.getM());
                    }
                } else {
                    eliminarCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                eliminarCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
            }
        });
    }

    /**
     * Each nested listener pairs an error(String) callback with a typed onResponse, and exactly
     * one of the two is called per request.
     */
    public interface CreditCardListener {
        void error(String error);

        void onResponse(ResponseGenerarToken responseGenerarToken);
    }

    public interface CreditCardRegisterListener {
        void error(String error);

        void onResponse(ResponseApi responseApi);
    }


    public interface ListCardListener {
        void error(String error);

        void onResponse(ResponseListarTarjetaCredito responseListarTarjetaCredito);
    }


    public interface EliminarCardListener {
        void error(String error);

        void onResponse(ResponseApi responseApi);

    }
}
