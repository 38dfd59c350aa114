package com.solnevel.simertclienteambato;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.internal.FacebookInitProvider;
import com.solnevel.simertclienteambato.Presenter.Presenter;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

import servidor.ServidorSimert;

/**
 * The host around the app in tests, as a device gives it: the stand-in server the setting points
 * at, the content providers and bound service of the manifest, a device id; and a wait for the
 * replies that arrive from other threads.
 */
public final class Entorno {

    private static ServidorSimert servidor;

    private Entorno() {
    }

    /** Starts the stand-in server once and points the setting read at start at it. */
    public static ServidorSimert servidor() {
        if (servidor == null) {
            servidor = ServidorSimert.iniciar(0);
            System.setProperty("simert.servidor", servidor.url());
        }
        return servidor;
    }

    /**
     * What the device does before the app's screens run; call it first in each test. The service
     * can be bound before anything runs the main looper, so that a reply an earlier test's screen
     * still awaited, and that binds it, finds it too.
     */
    public static void preparar() {
        ServiceController<ConexionServer> servicio = Robolectric.buildService(ConexionServer.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ConexionServer.class),
                servicio.get().onBind(null));
        Robolectric.setupContentProvider(FacebookInitProvider.class,
                "com.solnevel.simertclienteambato.FacebookInitProvider");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        servicio.create();
    }

    /** A form POST to the stand-in server, outside the app, for a test's setup; its JSON reply. */
    public static JsonObject llamar(String ruta, String... camposYValores) {
        FormBody.Builder formulario = new FormBody.Builder();
        for (int i = 0; i < camposYValores.length; i += 2) formulario.add(camposYValores[i], camposYValores[i + 1]);
        Request peticion = new Request.Builder().url(servidor().url() + ruta).post(formulario.build()).build();
        try (okhttp3.Response respuesta = new OkHttpClient().newCall(peticion).execute()) {
            return new JsonParser().parse(respuesta.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user on the server as the sign-up does; its id. */
    public static int registrarUsuario(String celular, String correo, String clave) {
        JsonObject r = llamar("u/registro/registrar", "celular", celular, "correo", correo, "clave", md5(clave),
                "nombres", "Ana", "apellidos", "Pérez", "cedula", cedula(celular), "celularValidado", "1",
                "correoValidado", "1", "idPlataforma", "2");
        return Integer.parseInt(r.get("idUsuario").getAsString());
    }

    /** A valid cédula of Pichincha made from the phone's last seven digits, so each user has his own. */
    public static String cedula(String celular) {
        String nueve = "17" + celular.substring(celular.length() - 7);
        int suma = 0;
        for (int i = 0; i < 9; i++) {
            int d = (nueve.charAt(i) - '0') * (i % 2 == 0 ? 2 : 1);
            suma += d > 9 ? d - 9 : d;
        }
        return nueve + (10 - suma % 10) % 10;
    }

    /** Saves the user on the device as a password login does. */
    public static void guardarUsuario(int idUsuario, String celular, String correo) {
        RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0).edit()
                .putInt("idUsuario", idUsuario).putString("nombre", "Ana").putString("apellido", "Pérez")
                .putString("celular", celular).putString("correo", correo).putString("cedula", cedula(celular))
                .putString("token", "token-de-prueba").apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("banderaInicio", 0).edit().putInt("login", 1).apply();
    }

    /**
     * Gives the user $5 in city 1 with the next of the server's codes 10000005 to 10000020 still unused in
     * this run (each is good once, and the server serves every test class of the run).
     */
    public static void fondear(int idUsuario) {
        for (int i = 5; i <= 20; i++) {
            JsonObject r = llamar("u/saldo/canjear-por-tarjeta", "idUsuario", "" + idUsuario, "numero", "100000" + (i < 10 ? "0" : "") + i, "idCiudad", "1");
            if (r.get("en").getAsInt() == 1) return;
        }
        throw new AssertionError("no quedan códigos de canje");
    }

    public static String md5(String texto) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(texto.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Until every request the screen's presenters sent is answered and handed on, so that a reply
     * the server gave before a test changes its data cannot arrive after the change.
     */
    public static void esperarRespuestas(Object pantalla) {
        esperar(() -> enCurso(pantalla) == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static int enCurso(Object pantalla) {
        int n = 0;
        try {
            Field retrofit = Presenter.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            for (Field f : pantalla.getClass().getDeclaredFields()) {
                if (!Presenter.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                Object presentador = f.get(pantalla);
                if (presentador == null) continue;
                n += ((OkHttpClient) ((Retrofit) retrofit.get(presentador)).callFactory()).dispatcher().runningCallsCount();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return n;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) throw new AssertionError("la condición no se cumplió a tiempo");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
