package com.solnevel.simertclienteambato.Servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnevel.simertclienteambato.Entorno;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import io.socket.thread.EventThread;

/** The socket service authenticates the saved user on the stand-in server and is answered. */
@RunWith(RobolectricTestRunner.class)
public class ConexionServerTest {

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    /** As in every test: a reply an earlier test's screen still awaited may bind the service here. */
    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void seAutenticaYElServidorLeRespondeLasReglasDeLaZona() {
        int id = Entorno.registrarUsuario("0991110002", "socket1@correo.ec", "clave");
        Entorno.guardarUsuario(id, "0991110002", "socket1@correo.ec");
        ConexionServer servicio = Robolectric.setupService(ConexionServer.class);

        String[] reglas = new String[1];
        Entorno.esperar(() -> {
            // verficarTiempo sends nothing until the connection is authenticated.
            servicio.verficarTiempo(1, id, (tiempo, maximo, fraccion, zona, descripcion, costo) ->
                    reglas[0] = zona + " " + maximo + " " + fraccion + " " + costo);
            return reglas[0] != null;
        });
        assertEquals("A 02:00:00 00:30:00 0.25", reglas[0]);
    }

    /**
     * The token kept apart in datosToken is the one the service authenticates with; after cerrar,
     * a new connection authenticates again and listens for the server's pushes.
     */
    @Test
    public void seAutenticaConSuTokenYOtraVezTrasCerrar() throws Exception {
        int id = Entorno.registrarUsuario("0991110004", "socket2@correo.ec", "clave");
        Entorno.guardarUsuario(id, "0991110004", "socket2@correo.ec");
        RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0).edit().remove("token").apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("datosToken", 0).edit().putString("token", "token-fcm").apply();
        ConexionServer servicio = Robolectric.setupService(ConexionServer.class);
        Entorno.esperar(() -> escuchaAlServidor(servicio));
        Field token = ConexionServer.class.getDeclaredField("token");
        token.setAccessible(true);
        assertEquals("token-fcm", token.get(servicio));

        servicio.cerrar();
        // The socket's own thread has told the disconnection before the service connects anew.
        CountDownLatch desconectado = new CountDownLatch(1);
        EventThread.nextTick(desconectado::countDown);
        assertTrue(desconectado.await(5, TimeUnit.SECONDS));
        servicio.iniciarConexion();
        Entorno.esperar(() -> escuchaAlServidor(servicio));
    }

    /** Whether the service's socket, once authenticated, listens for the pushes ("en_"). */
    private static boolean escuchaAlServidor(ConexionServer servicio) {
        try {
            Field socket = ConexionServer.class.getDeclaredField("mSocket");
            socket.setAccessible(true);
            Socket s = (Socket) socket.get(servicio);
            return s != null && s.hasListeners("en_");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
