package com.solnevel.simertclienteambato;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.internal.FacebookInitProvider;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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

    /** What the device does before the app's screens run; call it first in each test. */
    public static void preparar() {
        Robolectric.setupContentProvider(FacebookInitProvider.class,
                "com.solnevel.simertclienteambato.FacebookInitProvider");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ConexionServer servicio = Robolectric.setupService(ConexionServer.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ConexionServer.class),
                servicio.onBind(null));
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
