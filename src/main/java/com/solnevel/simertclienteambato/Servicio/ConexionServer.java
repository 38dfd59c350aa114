/*
 * Keeps one Socket.IO connection over a TLS websocket for the parking client, authenticates it
 * with a hashed device id, user id and token, and carries the app's parking requests to the
 * server. Activities bind through LocalBinder and register themselves with registrarCliente, which
 * fills the callback fields that every acknowledgement and push event is dispatched to. onCreate
 * calls iniciarConexion, and each connect that finds isConnect false sends u_autenticar. Its
 * acknowledgement attaches the "en_" push listener through prenderEscucha and caches the user's
 * active parking records. The request methods emit only while mSocket is non-null and isConnect is
 * true, and otherwise return without sending or calling back.
 */
package com.solnevel.simertclienteambato.Servicio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.solnevel.simertclienteambato.View.PrincipalAmbato;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound service whose fields are shared between the socket's event thread, which writes the cached
 * record fields and isConnect, and the activities that call its public methods.
 */
public class ConexionServer extends Service {
    /**
     * Null until iniciarConexion builds the socket and again after cerrar; every emit method
     * checks it first.
     */
    private Socket mSocket;
    private static final String TAG = ConexionServer.class.getCanonicalName();
    private static final int NOTIFICATION_ID = 1000;
    private NotificationManager notificationManager;
    private int idUsuario;
    private String token;
    /**
     * Set true by the first connect event and used both to gate the emit methods and to make sure
     * authentication is sent once per connection; onDesconectar and cerrar reset it so the next
     * connect authenticates again.
     */
    private boolean isConnect = false;
    /**
     * The four callback fields stay null until registrarCliente assigns them, and every dispatch
     * checks for null first, so events that arrive before registration are dropped.
     */
    private OnComunicacionPlazas onComunicacionPlazas;
    private OnComunicacionRegistro onComunicacionRegistro;
    private OnComunicacionActualizarTiempo onComunicacionActualizarTiempo;
    private OnComunicacionActualizarSaldo onComunicacionActualizarSaldo;
    private IBinder mBinder = new LocalBinder();
    /**
     * Cached copy of the last record from lRegistroTiempo; each loop pass overwrites them, and
     * getLista replays them to the plazas callback.
     */
    private int idPlazaFraccion, idPlazaConsulta, idZona;
    private String horaRegistro, zona, tiempo, tiempomaximo, idEstadoPlaza, crono, placa, color, tiempoFraccion, alias;
    private double lt_mapaC, lg_mapaC, lt_gpsC, lg_gpsC, costo, consumo;
    private Aviso aviso;
    //TODO PARTE DE CONECCION SOCKET
    public class LocalBinder extends Binder {
        public ConexionServer getService() {
            return ConexionServer.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    //TODO METODOS DE CONECION CON EL SERVIDOR
    public void registrarCliente(Activity activity, String tipo) {
        // The cast throws ClassCastException if the activity does not implement the interface that
        // its tipo expects. "Principal" and "PrincipalAmbato" fill the same two fields, an unknown
        // tipo changes nothing, and a later registration of the same tipo replaces the earlier
        // reference.
        switch (tipo) {
            case "Principal":
                onComunicacionPlazas = (OnComunicacionPlazas) activity;
                onComunicacionActualizarSaldo = (OnComunicacionActualizarSaldo) activity;
                break;
            case "ParqueoUsuario":
                onComunicacionActualizarTiempo = (OnComunicacionActualizarTiempo) activity;
                aviso = (Aviso) activity;
                break;
            case "RegistrarVehi":
                onComunicacionRegistro = (OnComunicacionRegistro) activity;
                break;
            case "PrincipalAmbato":
                onComunicacionPlazas = (OnComunicacionPlazas) activity;
                onComunicacionActualizarSaldo = (OnComunicacionActualizarSaldo) activity;
                break;
            default:
                break;
        }
    }

    /**
     * Lets a screen that registers after authentication receive the cached record. When the last
     * reply had an empty list only idPlazaFraccion was set to 0, so the other fields keep older
     * values, or null and 0.0 if no record was ever read.
     */
    public void getLista() {
        if (onComunicacionPlazas != null) {
            onComunicacionPlazas.respuesta(idPlazaFraccion, idEstadoPlaza, crono, tiempomaximo, tiempo, horaRegistro, zona, idZona, placa, color, lt_mapaC, lg_mapaC, lt_gpsC, lg_gpsC, costo, tiempoFraccion, consumo, idPlazaConsulta, alias);
        }
    }

    public void iniciarConexion() {
        try {
            SSLContext mSSLContext = null;
            try {
                // TLS is requested through the platform's JSSE provider; the same context is then
                // set as the library default and on these options.
                mSSLContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // Default trust managers validate the server certificate
                mSSLContext.init(null, null, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            IO.setDefaultSSLContext(mSSLContext);
            IO.Options opts = new IO.Options();
            // forceNew makes a fresh manager instead of reusing a cached one for the same URL, so
            // a socket made after cerrar starts clean.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.sslContext = mSSLContext;
            opts.secure = true;
            // Only the websocket transport is offered, so the client never falls back to HTTP
            // long-polling.
            opts.transports = new String[]{"websocket"};

            // IO.socket throws URISyntaxException for a malformed address; the outer catch then
            // logs it and mSocket stays null, which keeps every emit method inert.
            mSocket = IO.socket(VariablesGlobales.IP_CONEXION, opts);
            // Listened for from the start, so a drop before the authentication reply also clears
            // isConnect and the reconnect authenticates again.
            mSocket.on(Socket.EVENT_DISCONNECT, onDesconectar);
            mSocket.connect();
            mSocket.on("connecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("Contectando", "si");

                }
            });
            mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // A reconnect with isConnect still true skips this block, so authentication is
                    // sent again only after onDesconectar or cerrar has cleared the flag.
                    if (mSocket != null && !isConnect) {
                        if (onComunicacionPlazas != null) {
                            onComunicacionPlazas.conectadoServ();
                        }
                        isConnect = true;
                        JSONObject objetoA = new JSONObject();

                        try {
                            SharedPreferences datosUser = getSharedPreferences("datosToken", Context.MODE_PRIVATE);
                            if (datosUser.contains("token")){
                                token = datosUser.getString("token", "");
                            }
                            SharedPreferences datosUsuario = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
                            // With no stored user the id is 0, and it is sent as such.
                            idUsuario = datosUsuario.getInt("idUsuario", 0);
                            token = datosUsuario.getString("token", token);
                            // The device identifier is sent as a 64-character SHA-256 hex string,
                            // never raw.
                            objetoA.put("IMEI", obtenerIMEI(getApplicationContext()));
                            objetoA.put("idUsuario", idUsuario);
                            // If neither preference file holds a token, token is still null here,
                            // and org.json's put with a null value removes the name, so the
                            // payload carries no token key.
                            objetoA.put("token", token);
                            mSocket.emit("u_autenticar", objetoA, new Ack() {
                                @Override
                                public void call(Object... args) {
                                    // Runs before the reply is parsed, so push events are heard
                                    // even when the reply is malformed and the catch below
                                    // swallows the error.
                                    prenderEscucha();
                                    try {
                                        JSONObject object = new JSONObject(args[0].toString());
                                        JSONArray jsonArray = object.getJSONArray("lRegistroTiempo");
                                        Log.e("lRegistroTiempo", jsonArray.toString());
                                        // Each record overwrites the cached fields and is passed
                                        // on at once, so respuesta runs once per record. After the
                                        // loop the fields hold the last record; for example, three
                                        // records give three callbacks and leave the third cached.
                                        if (jsonArray.length() > 0) {
                                            JSONObject newObject;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                newObject = jsonArray.optJSONObject(i);
                                                idPlazaFraccion = newObject.getInt("idPlazaFraccion");
                                                idEstadoPlaza = newObject.getString("idEstadoplaza");
                                                idZona = newObject.getInt("idZona");
                                                crono = newObject.getString("diff");
                                                tiempomaximo = newObject.getString("tiempoMaximoPermitido");
                                                tiempo = newObject.getString("tiempo");
                                                horaRegistro = newObject.getString("hora");
                                                zona = newObject.getString("zona");
                                                color = newObject.getString("color");
                                                placa = newObject.getString("placa");
                                                lt_mapaC = newObject.getDouble("lt_mapa");
                                                lg_mapaC = newObject.getDouble("lg_mapa");
                                                lt_gpsC = newObject.getDouble("lt_gps");
                                                lg_gpsC = newObject.getDouble("lg_gps");
                                                costo = newObject.getDouble("costo");
                                                tiempoFraccion = newObject.getString("tiempoFraccion");
                                                consumo = newObject.getDouble("consumo");
                                                idPlazaConsulta = newObject.getInt("idPlaza");
                                                alias = newObject.getString("alias");
                                                //PASO EL TIEMPO A LOS FRAGMENTS
                                                if (onComunicacionPlazas != null) {
                                                    onComunicacionPlazas.respuesta(idPlazaFraccion, idEstadoPlaza, crono, tiempomaximo, tiempo, horaRegistro, zona, idZona, placa, color, lt_mapaC, lg_mapaC, lt_gpsC, lg_gpsC, costo, tiempoFraccion, consumo, idPlazaConsulta, alias);
                                                }
                                            }
                                        } else {
                                            // An empty list means no active parking, and only this
                                            // id marks that; the other cached fields are left as
                                            // they were.
                                            idPlazaFraccion = 0;
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a new timed parking registration. The acknowledgement's "en" code picks the callback
     * data. Code 1 reads idPlazaFraccion and hora from the top level. Code 2 reads them from the
     * nested "rT" object, and only the plazas callback also gets its tiempo and salida. Codes 0,
     * -8, -9 and -6 pass zeros and empty strings, and any other code calls neither callback.
     */
    public void registrarTiempo(int idPlaza, int idZona, double lt_mapa, double lg_mapa, double lt_gps, double lg_gps, int idUsuario, String tiempo, String placa, String color) {
        if (mSocket != null) {
            if (isConnect) {
                JSONObject objetoT = new JSONObject();
                try {
                    objetoT.put("idPlaza", idPlaza);
                    objetoT.put("idZona", idZona);
                    objetoT.put("idUsuario", idUsuario);
                    objetoT.put("tiempo", tiempo);
                    objetoT.put("placa", placa);
                    objetoT.put("color", color);
                    objetoT.put("lt_mapa", lt_mapa);
                    objetoT.put("lg_mapa", lg_mapa);
                    objetoT.put("lt_gps", lt_gps);
                    objetoT.put("lg_gps", lg_gps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mSocket.emit("u_registrar_plaza_tiempo", objetoT, new Ack() {
                    @Override
                    public void call(Object... args) {
                        // args[0] is assumed present; the reply is turned to text and parsed again
                        // as a JSONObject.
                        Log.e(TAG, "registrarTiempo: " + args[0].toString());
                        try {
                            JSONObject object = new JSONObject(args[0].toString());
                            if (onComunicacionRegistro != null) {
                                Log.e("ESTADO ", "ingreso 1");
                                if (object.getInt("en") == 1) {
                                    onComunicacionRegistro.respuestaRegistro(object.getString("m"), object.getInt("en"), object.getInt("idPlazaFraccion"), object.getString("hora"));
                                } else if (object.getInt("en") == 2) {
                                    onComunicacionRegistro.respuestaRegistro(object.getString("m"), object.getInt("en"), object.getJSONObject("rT").getInt("idPlazaFraccion"), object.getJSONObject("rT").getString("hora"));
                                } else if (object.getInt("en") == 0 || object.getInt("en") == -8 || object.getInt("en") == -9 || object.getInt("en") == -6) {
                                    Log.e("ESTADO PARQUEO", "ingreso 1");
                                    onComunicacionRegistro.respuestaRegistro(object.getString("m"), object.getInt("en"), 0, "");
                                }
                            }
                            if (onComunicacionPlazas != null) {
                                Log.e("ESTADO ", "ingreso 2");
                                if (object.getInt("en") == 1) {
                                    onComunicacionPlazas.respuestaRegistro(object.getString("m"), object.getInt("en"), object.getInt("idPlazaFraccion"), object.getString("hora"), "", "");
                                } else if (object.getInt("en") == 2) {
                                    onComunicacionPlazas.respuestaRegistro(object.getString("m"), object.getInt("en"), object.getJSONObject("rT").getInt("idPlazaFraccion"), object.getJSONObject("rT").getString("hora"), object.getJSONObject("rT").getString("tiempo"), object.getJSONObject("rT").getString("salida"));
                                } else if (object.getInt("en") == 0 || object.getInt("en") == -8 || object.getInt("en") == -9 || object.getInt("en") == -6) {
                                    onComunicacionPlazas.respuestaRegistro(object.getString("m"), object.getInt("en"), 0, "", "", "");
                                }
                            }
                            // Runs after both callbacks. When the reply has no top-level
                            // idPlazaFraccion, getInt throws, the catch logs it and the cached id
                            // keeps its old value.
                            idPlazaFraccion = object.getInt("idPlazaFraccion");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Reactivates an existing fraction identified by idplazaFraccion, with the same location and
     * vehicle fields as registrarTiempo plus estado. Only code 1 carries hora, tiempo and diff to
     * the callbacks; every other code passes 0 and empty strings to both registered callbacks.
     */
    public void reactivarTiempo(int idplazaFraccion, int idPlaza, int idZona, double lt_mapa, double lg_mapa, double lt_gps, double lg_gps, int idUsuario, String tiempo, String placa, String color, int estado) {
        if (mSocket != null) {
            if (isConnect) {
                JSONObject objetoT = new JSONObject();
                try {
                    objetoT.put("idPlazaFraccion", idplazaFraccion);
                    objetoT.put("idPlaza", idPlaza);
                    objetoT.put("idZona", idZona);
                    objetoT.put("idUsuario", idUsuario);
                    objetoT.put("tiempo", tiempo);
                    objetoT.put("placa", placa);
                    objetoT.put("color", color);
                    objetoT.put("lt_mapa", lt_mapa);
                    objetoT.put("lg_mapa", lg_mapa);
                    objetoT.put("lt_gps", lt_gps);
                    objetoT.put("lg_gps", lg_gps);
                    objetoT.put("estado", estado);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSocket.emit("u_reactivar_plaza", objetoT, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "reactivarTiempo: " + args[0].toString());
                        try {
                            JSONObject object = new JSONObject(args[0].toString());
                            if (onComunicacionRegistro != null) {
                                if (object.getInt("en") == 1) {
                                    onComunicacionRegistro.reactivarRegistro(object.getString("m"), object.getInt("en"), object.getInt("idPlazaFraccion"), object.getString("hora"), object.getString("tiempo"), object.getString("diff"));
                                } else {
                                    onComunicacionRegistro.reactivarRegistro(object.getString("m"), object.getInt("en"), 0, "", "", "");
                                }
                            }
                            if (onComunicacionPlazas != null) {
                                if (object.getInt("en") == 1) {
                                    onComunicacionPlazas.reactivarRegistro(object.getString("m"), object.getInt("en"), object.getInt("idPlazaFraccion"), object.getString("hora"), object.getString("tiempo"), object.getString("diff"));
                                } else {
                                    onComunicacionPlazas.reactivarRegistro(object.getString("m"), object.getInt("en"), 0, "", "", "");
                                }
                            }
                            // Same rule as in registrarTiempo: the cached id changes only when the
                            // reply holds it at the top level.
                            idPlazaFraccion = object.getInt("idPlazaFraccion");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * One-shot callback given to verficarTiempo per call, not stored in a field.
     */
    public interface verificarTiempo {
        void respuesta(String tiempo, String tiempoMaximo, String tiempoFraccion, String zona, String descripcion, double costo);
    }

    /**
     * Asks for a zone's time limits for a user. The callback runs only when "en" is 1 and all six
     * fields of "d" parse; for any other code, or a failed parse, the caller hears nothing.
     */
    public void verficarTiempo(int idZona, int idUsuario, ConexionServer.verificarTiempo verificarT) {
        if (mSocket != null) {
            if (isConnect) {
                JSONObject objetov = new JSONObject();
                try {
                    objetov.put("idZona", idZona);
                    objetov.put("idUsuario", idUsuario);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSocket.emit("u_verificar_tiempo", objetov, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "verificarTiempo: " + args[0].toString());
                        try {
                            JSONObject objeto_respuesta = new JSONObject(args[0].toString());
                            if (objeto_respuesta.getInt("en") == 1) {
                                // "d" is turned to text and parsed again, which gives a separate
                                // JSONObject to read from.
                                JSONObject objeto = new JSONObject(String.valueOf(objeto_respuesta.getJSONObject("d")));
                                verificarT.respuesta(objeto.getString("tiempo"), objeto.getString("tiempoMaximoPermitido"), objeto.getString("tiempoFraccion"), objeto.getString("zona"), objeto.getString("descripcion"), objeto.getDouble("costo"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public interface liberarPlazaUsuario {
        void respuesta(int estado, String msg);
    }

    /**
     * The first argument goes out under the key idPlazaFraccion. The callback receives every "en"
     * code except 0, so a caller sees both success and error codes but never 0.
     */
    public void liberarPlaza(int idplazaZonaPlaza, int idUsuario, ConexionServer.liberarPlazaUsuario liberarPlazaUsuario) {
        if (mSocket != null) {
            if (isConnect) {
                JSONObject objetoLP = new JSONObject();
                try {
                    objetoLP.put("idPlazaFraccion", idplazaZonaPlaza);
                    objetoLP.put("idUsuario", idUsuario);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSocket.emit("u_liberar_plaza", objetoLP, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.e("Liberar plaza", args[0].toString());
                        try {
                            JSONObject object = new JSONObject(args[0].toString());
                            Log.e("ack", object.toString());
                            if (object.getInt("en") != 0) {
                                liberarPlazaUsuario.respuesta(object.getInt("en"), object.getString("m"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Extends the time of an active fraction. Code 1 returns the new tiempo and consumo; any other
     * code is reported with "00:00:00" and 0 so the screen can still show the message.
     */
    public void recargarTiempo(int plazaZonaPlaza, String tiempo, int idZona, int idUsuario) {
        if (mSocket != null) {
            if (isConnect) {
                JSONObject objetoA = new JSONObject();
                try {
                    objetoA.put("idPlazaFraccion", plazaZonaPlaza);
                    objetoA.put("tiempo", tiempo);
                    objetoA.put("idZona", idZona);
                    objetoA.put("idUsuario", idUsuario);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("DATOS AUMENTO", objetoA.toString());
                mSocket.emit("u_actualizar_tiempo", objetoA, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "recargarTiempo: " + args[0].toString());
                        try {
                            JSONObject object = new JSONObject(args[0].toString());
                            if (onComunicacionActualizarTiempo != null) {
                                if (object.getInt("en") == 1) {
                                    onComunicacionActualizarTiempo.respuestaActualizar(object.getInt("en"), object.getString("m"), object.getString("tiempo"), object.getDouble("consumo"));
                                } else {
                                    onComunicacionActualizarTiempo.respuestaActualizar(object.getInt("en"), object.getString("m"), "00:00:00", 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike obtenerIMEI this returns the raw identifier, unhashed, and it makes no SDK-version
     * check. A SecurityException from getDeviceId falls through to the ANDROID_ID return at the
     * end, and so does a null device id.
     */
    @SuppressLint("HardwareIds")
    public String getIdDispositivo(Context context) {
        //TODO informacion del dispositivo
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            if (telephonyManager.getDeviceId() != null) {
                return telephonyManager.getDeviceId();
            } else {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (SecurityException e) {
            e.getMessage();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The hasListeners check keeps "en_" from being registered twice when authentication is
     * acknowledged again after a reconnect; a duplicate would dispatch every push twice. The
     * disconnect listener is attached once, when iniciarConexion makes the socket.
     */
    public void prenderEscucha() {
        // Without a socket there is nothing to listen on, so a call before iniciarConexion or
        // after cerrar does nothing.
        if (mSocket != null) {
            if (!mSocket.hasListeners("en_")) {
                mSocket.on("en_", onEscuchaEvento);
            }
        }
    }

    //!Aqui se marca la conexion como caida si se desconecta
    private Emitter.Listener onDesconectar = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mSocket != null) {
                // The flag is cleared only when the socket reports itself down, so a disconnect
                // event that comes after the socket is already connected again does not block
                // authentication.
                if (!mSocket.connected()) {
                    isConnect = false;
                }
            }
        }
    };

    //!Aqui se escucha el socket
    private Emitter.Listener onEscuchaEvento = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONObject objetoP = new JSONObject(args[0].toString());
                JSONObject objeto = new JSONObject(args[0].toString());
                // objetoP starts as the whole payload and is replaced by the nested "parqueadero"
                // object when there is one, so case 2 reads plazasOcupadas from wherever it sits.
                // For example, {"T":2,"parqueadero":{"plazasOcupadas":5}} yields 5.
                if (objeto.has("parqueadero")) {
                    objetoP = objeto.getJSONObject("parqueadero");
                }
                Log.e(TAG, "call: onEscuchaEvento" + args[0].toString());
                if (objeto.has("T")) {
                    switch (objeto.getInt("T")) {
                        case 3:
                            // Camera state 3 is passed on as 3, camera state 2 is mapped to 1, and
                            // any other camera state produces no callback.
                            if (objeto.getInt("idEstadoPlazaCamara") == 3) {
                                if (onComunicacionPlazas != null) {
                                    onComunicacionPlazas.estadoPlaza(objeto.getInt("idPlaza"), 3);
                                }
                            } else if (objeto.getInt("idEstadoPlazaCamara") == 2) {
                                if (onComunicacionPlazas != null) {
                                    onComunicacionPlazas.estadoPlaza(objeto.getInt("idPlaza"), 1);
                                }
                            }
                            break;
                        //!Saldo para ambato
                        case 4:
                            if (onComunicacionActualizarSaldo != null) {
                                // The code 4 is fixed here, not read from the payload, so the
                                // saldo screen tells this push apart by that value.
                                onComunicacionActualizarSaldo.respuestaActualizarSaldo(4, objeto.getString("m"));
                            }
                            break;
                        case 1:
                            if (onComunicacionPlazas != null) {
                                onComunicacionPlazas.estadoPlaza(objeto.getInt("idPlaza"), objeto.getInt("tipo"));
                            }
                            // Clears the active fraction even when no screen is registered, so a
                            // later getLista reports no parking. A registered aviso also has its
                            // alarm cancelled before it is notified.
                            idPlazaFraccion = 0;
                            if (aviso != null) {
                                AlarmReceiver alarma = new AlarmReceiver();
                                alarma.cancelAlarm(getApplicationContext());
                                aviso.respuesta(objeto.getInt("idPlaza"), objeto.getString("estado"), objeto.getInt("idEstadoPlaza"), objeto.getInt("tipo"));
                            }
                            break;
                        case 2:
                            if (onComunicacionPlazas != null) {
                                onComunicacionPlazas.estadoParqueadero(objeto.getInt("idParqueadero"), objeto.getInt("num"), objetoP.getInt("plazasOcupadas"));
                            }
                            break;
                        default:
                            break;
                    }
                } else if (objeto.has("error")) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Runs the first time the service is created, whether it was started or bound, so the
     * connection exists before any client registers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        iniciarConexion();
    }


    /**
     * Posts a persistent notification that opens PrincipalAmbato and moves the service to the
     * foreground under NOTIFICATION_ID. On Android O and later the notification uses the
     * "Simert_cliente" channel and its own PendingIntent with flags 0. Older versions use the
     * FLAG_CANCEL_CURRENT intent built first.
     */
    public void runAsForeground() {
        Intent notificationIntent = new Intent(getApplicationContext(), PrincipalAmbato.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Simert_cliente";
            NotificationChannel channel = new NotificationChannel(name, "Simert", NotificationManager.IMPORTANCE_HIGH);
            notification = new Notification.Builder(getApplicationContext(), name)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(name)
                    .setContentTitle(getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0))
                    .build();
            // The channel is registered before startForeground posts the notification, which
            // Android O and later need so that the notification can be shown.
            notificationManager.createNotificationChannel(channel);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        }
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request sends a "servicioDeFondo" broadcast; the connection itself is not
        // touched here.
        Intent brod = new Intent();
        brod.setAction("servicioDeFondo");
        sendBroadcast(brod);

        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then opens a new connection.
        return START_STICKY;
    }


    /**
     * After this, mSocket is null, so every emit method does nothing until iniciarConexion runs
     * again, and that connection authenticates anew.
     */
    public void cerrar() {
        // Disconnecting first and then nulling the field makes any later emit call a no-op. The
        // flag is reset so the next socket authenticates.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
            isConnect = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the service always closes the socket, so no connection outlives the service.
        cerrar();
    }


    public void cancelNotification(Context context, int notifyId) {
        // Uses the caller's context, so it can cancel a notification posted by any component of
        // the app.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }


    //GENERAR EL IMEI DEL DISPOSITIVO
    @SuppressLint({"HardwareIds", "ObsoleteSdkInt", "MissingPermission"})
    public String obtenerIMEI(Context context) {
        String deviceId = "";
        // From Android Q on the telephony device id is unavailable to ordinary apps, so ANDROID_ID
        // is used directly. Earlier versions prefer the telephony id and fall back to ANDROID_ID
        // when it is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr.getDeviceId() != null) {
                deviceId = mTelephonyMgr.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            }
        }
        // Hashing means the server only ever receives a fixed-length fingerprint of the
        // identifier.
        return SHA256(deviceId);
    }

    /**
     * Hashes the UTF-8 bytes of texto; the 32-byte digest becomes 64 lowercase hex characters.
     */
    public static String SHA256(String texto) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] resumen = md.digest(texto.getBytes(Charset.forName("UTF-8")));
        return bytesToHex(resumen);
    }

    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // The 0xff mask stops sign extension: byte -1 would otherwise become "ffffffff" but
            // gives "ff". The padding on the next line turns byte 0x0a from "a" into "0a", so
            // every byte adds exactly two characters.
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
