package com.solnevel.simertclienteambato.Servicio;

import static org.junit.Assert.assertEquals;

import com.solnevel.simertclienteambato.Entorno;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
