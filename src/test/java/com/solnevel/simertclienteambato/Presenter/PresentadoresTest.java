package com.solnevel.simertclienteambato.Presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Model.DatosDireccion;
import com.solnevel.simertclienteambato.Model.Localizar;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The presenters that were missing: the server's replies parsed and handed on, failures told. */
@RunWith(RobolectricTestRunner.class)
public class PresentadoresTest {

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
    public void localizarEntregaLaCiudadYLaZonaDelPunto() {
        // One-element arrays let the lambdas write a result that the test thread reads; esperar
        // fails after ten seconds if nothing comes.
        Localizar[] respuesta = new Localizar[1];
        new LocalizarPresenter(localizar -> respuesta[0] = localizar).localizar(-1.2427983, -78.6293523, 0);
        Entorno.esperar(() -> respuesta[0] != null);

        assertEquals(1, respuesta[0].getEn());
        assertEquals(1, respuesta[0].getC().getIdCiudad());
        assertEquals(1, respuesta[0].getZ().getIdZona());
        assertEquals("A", respuesta[0].getZ().getZona());
    }

    @Test
    public void registroConFacebookEnlazaLaCuenta() {
        RegistrarUsuario[] respuesta = new RegistrarUsuario[1];
        new RegistrarUsuarioFacebookPresenter(new OnComunicacionRegistrarUsuario() {
            @Override public void respuesta(RegistrarUsuario registrarUsuario) { respuesta[0] = registrarUsuario; }
            @Override public void respuestaFacebook(RegistrarUsuario registrarUsuario) { }
        }).registrarUsuarioFacebook("fb-5005", "0966105005", "lia.vera@gmail.com", Entorno.md5("000"), "Lía", "Vera",
                "1806610133", 1, 1);
        Entorno.esperar(() -> respuesta[0] != null);
        // The id the presenter handed back is compared with the one the server's login by Facebook
        // id returns, which shows the account is linked to that id.
        assertEquals(respuesta[0].getIdUsuario(), Entorno.llamar("u/login/autenticar", "idFacebook", "fb-5005")
                .getAsJsonObject("usuario").get("idUsuario").getAsString());
    }

    @Test
    public void direccionEntregaLasCallesOAvisaQueNoHuboRespuesta() {
        String[] calles = new String[1];
        boolean[] excepcion = new boolean[1];
        DireccionPresenter.DireccionListner oyente = new DireccionPresenter.DireccionListner() {
            @Override public void onResponseDireccion(DatosDireccion direccion) { calles[0] = direccion.getSt1() + " y " + direccion.getSt2(); }
            @Override public void onError(String mensaje) { }
            @Override public void onException() { excepcion[0] = true; }
        };
        new DireccionPresenter(oyente).obtenerDireccion(-1.2427983, -78.6293523);
        Entorno.esperar(() -> calles[0] != null);
        // A null street would turn into the text "null" in the joined string, so this catches
        // either one missing.
        assertFalse(calles[0].contains("null"));

        // With the address server moved to a port where no reply is expected, the next call must
        // end in onException. calles still holds the first reply, which is why the wait below
        // watches only the exception flag.
        VariablesGlobales.urlServerDireccion = "http://127.0.0.1:9/";
        new DireccionPresenter(oyente).obtenerDireccion(-1.2427983, -78.6293523);
        Entorno.esperar(() -> excepcion[0]);
    }
}
