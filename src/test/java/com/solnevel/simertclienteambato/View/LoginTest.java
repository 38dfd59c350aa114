/*
 * Tests Facebook login on Login. Through Pantallas, the tests set the fields the Facebook callback
 * would set and then call the presenter directly. A known Facebook id starts PrincipalAmbato and
 * saves the user. A new id goes through the Slider screens in the order 1, 2, 4, 3 to sign up. An
 * unreachable server closes the wait dialog without starting a screen.
 */
package com.solnevel.simertclienteambato.View;

import static com.solnevel.simertclienteambato.View.Pantallas.escribir;
import static com.solnevel.simertclienteambato.View.Pantallas.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Facebook login on Login, from the Facebook callback on (its dialog is Facebook's own): a known
 * account enters, a new one signs up with its Facebook data.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void iniciarServidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /**
     * Builds a fresh Login and waits until it starts its next screen, so callers can take the
     * intent at once.
     */
    private static Login despuesDeFacebook(String idFacebook) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Pantallas.despuesDeFacebook(login, idFacebook, "carla.mena@gmail.com", "Carla", "Mena");
        return login;
    }

    private static SharedPreferences guardado() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0);
    }

    @Test
    public void cuentaDeFacebookConocidaEntraALaPantallaPrincipal() {
        // fb-1001 is registered here through registrar-facebook. fb-2002 is never registered,
        // which is what sends the other test to sign-up.
        int id = Entorno.llamar("u/registro/registrar-facebook", "idFacebook", "fb-1001", "celular", "0966100666",
                "correo", "jose.ruiz@gmail.com", "clave", Entorno.md5("000"), "nombres", "José", "apellidos", "Ruiz",
                "cedula", "1806610075", "celularValidado", "1", "correoValidado", "1", "idPlataforma", "2")
                .get("idUsuario").getAsInt();
        Login login = despuesDeFacebook("fb-1001");
        assertEquals(PrincipalAmbato.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, guardado().getInt("idUsuario", 0));
        assertEquals("1806610075", guardado().getString("cedula", ""));
    }

    @Test
    public void cuentaDeFacebookNuevaSeRegistraConSusDatos() {
        // An unknown id leads to Slider1 with the Facebook name filled in.
        Slider1 s1 = siguiente(despuesDeFacebook("fb-2002"), Slider1.class);
        assertEquals("Carla", ((TextView) s1.findViewById(R.id.edit_name)).getText().toString());
        s1.findViewById(R.id.img_siguiente).performClick();
        Slider2 s2 = siguiente(s1, Slider2.class);
        escribir(s2, R.id.edit_celular, "0966100777");
        s2.findViewById(R.id.img_siguiente).performClick();
        // The screen after the phone step is awaited, while the screen after Slider1 is checked at
        // once.
        Entorno.esperar(() -> shadowOf(s2).peekNextStartedActivity() != null);
        Slider4 s4 = siguiente(s2, Slider4.class);
        assertEquals("carla.mena@gmail.com", ((TextView) s4.findViewById(R.id.edit_correo)).getText().toString());
        s4.findViewById(R.id.img_siguiente).performClick();
        Slider3 s3 = siguiente(s4, Slider3.class);
        escribir(s3, R.id.edit_cedula, "1806610083");
        s3.findViewById(R.id.img_siguiente).performClick();
        Entorno.esperar(() -> shadowOf(s3).peekNextStartedActivity() != null);
        // Splash ends the flow. The phone from step 2 and the ID from step 3 must then be in the
        // saved preferences.
        assertEquals(Splash.class.getName(), shadowOf(s3).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0966100777", guardado().getString("celular", ""));
        assertEquals("1806610083", guardado().getString("cedula", ""));
        assertEquals(guardado().getInt("idUsuario", 0), Entorno.llamar("u/login/autenticar", "idFacebook", "fb-2002")
                .getAsJsonObject("usuario").get("idUsuario").getAsInt());
    }

    @Test
    public void sinRespuestaDelServidorLaEsperaSeCierra() {
        // Nothing is expected to answer on port 1 of the loopback address, so the presenter's
        // request fails.
        VariablesGlobales.urlServer = "http://127.0.0.1:1/"; // the next test's start points it back
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // llamadaTrasFacebook returns the wait dialog it showed and does not wait for a screen.
        // This lets the test check that this dialog is dismissed.
        ProgressDialog espera = Pantallas.llamadaTrasFacebook(login, "fb-1001", "carla.mena@gmail.com", "Carla", "Mena");
        Entorno.esperar(() -> !espera.isShowing());
        // fb-1001 may already be registered by the other test. Still nothing opens, because the
        // server is never reached.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
