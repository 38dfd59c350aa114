package com.solnevel.simertclienteambato.Presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login presenter reaches the stand-in server through the setting read at start. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private LoginUsuario respuesta;
    private boolean respondio;

    private final OnComunicationLogin oyente = new OnComunicationLogin() {
        @Override public void ingresarLogin(LoginUsuario loginUsuario) { respuesta = loginUsuario; respondio = true; }
        @Override public void recuperarContrasenia(LoginUsuario loginUsuario) { }
        @Override public void consultarSaldo(Saldo saldo) { }
        @Override public void registrarVehiculo(String mensaje) { }
        @Override public void ingresarLoginFacebook(LoginUsuario loginUsuario) { }
    };

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    /** As in every test: a reply an earlier test's screen still awaited may bind the service here. */
    @Before
    public void preparar() {
        Entorno.preparar();
    }

    private LoginUsuario ingresar(String usuario, String clave) {
        // Cleared before each call so the wait ends on this login's reply, not on a flag an
        // earlier call left set.
        respondio = false;
        // The password goes out hashed, as registrarUsuario stored it, so the two match only for
        // the same clear text.
        new LoginPresenter(oyente).ingresarLogin(usuario, Entorno.md5(clave));
        Entorno.esperar(() -> respondio);
        return respuesta;
    }

    @Test
    public void rechazaLaClaveEquivocadaYAceptaLaCorrecta() {
        int id = Entorno.registrarUsuario("0991110001", "login1@correo.ec", "secreta1");

        assertEquals(0, ingresar("0991110001", "otra").getEn());

        LoginUsuario bien = ingresar("0991110001", "secreta1");
        assertEquals(1, bien.getEn());
        assertEquals(id, bien.getUsuario().getIdUsuario());
        assertEquals("login1@correo.ec", bien.getUsuario().getCorreo());
    }

    @Test
    public void sinServidorRespondeNull() {
        com.solnevel.simertclienteambato.Util.VariablesGlobales.urlServer = "http://127.0.0.1:9/";
        // Primed with a non-null object so the null check proves the callback handed null, instead
        // of the field keeping its old value.
        respuesta = new LoginUsuario();
        assertNull(ingresar("0991110001", "secreta1"));
    }
}
