/*
 * Tests sign-up against the test server, starting from Login's "Empezar" button. The steps run in
 * the order Slider1, Slider2, Slider4, Slider3, Slider5, and each next screen is built by
 * Pantallas.siguiente from the intent the previous one started. The full run ends on the main
 * screen, and the test checks that the data was saved locally and that the new account can log in.
 * The other tests open a single step directly, give it the earlier answers through
 * guardarDatosLogin, and check that a wrong cedula, an unknown referral code or an already-used
 * phone number stops the flow.
 */
package com.solnevel.simertclienteambato.View;

import static com.solnevel.simertclienteambato.View.Pantallas.escribir;
import static com.solnevel.simertclienteambato.View.Pantallas.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up from Login "Empezar" through the five steps to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

    @BeforeClass
    public static void iniciarServidor() {
        // Runs once for the class, before any test, so every step that calls the server can reach
        // it.
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void registroPorPasosHastaLaPantallaPrincipal() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_empezar).performClick();
        Slider1 s1 = siguiente(login, Slider1.class);
        escribir(s1, R.id.edit_name, "María");
        escribir(s1, R.id.edit_apellido, "Lozada");
        s1.findViewById(R.id.img_siguiente).performClick();
        Slider2 s2 = siguiente(s1, Slider2.class);
        assertEquals("Hola María, ¿Cúal es tu número de celular?",
                ((TextView) s2.findViewById(R.id.txt_titulo)).getText().toString());
        escribir(s2, R.id.edit_celular, "0966100111");
        s2.findViewById(R.id.img_siguiente).performClick();
        // Slider2 moves to the next step only after an asynchronous answer. Without this wait,
        // siguiente would find no started intent.
        Entorno.esperar(() -> shadowOf(s2).peekNextStartedActivity() != null);
        Slider4 s4 = siguiente(s2, Slider4.class);
        EditText correo = s4.findViewById(R.id.edit_correo);
        correo.setText("maria.lozada");
        correo.append("@");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("maria.lozada@gmail.com", correo.getText().toString());
        s4.findViewById(R.id.img_siguiente).performClick();
        Slider3 s3 = siguiente(s4, Slider3.class);
        escribir(s3, R.id.edit_cedula, "1806610018");
        escribir(s3, R.id.edit_referido, "AMBATO10");
        s3.findViewById(R.id.img_siguiente).performClick();
        // Slider3 also checks the referral code with the server before it moves on, so the test
        // waits here as well.
        Entorno.esperar(() -> shadowOf(s3).peekNextStartedActivity() != null);
        Slider5 s5 = siguiente(s3, Slider5.class);
        escribir(s5, R.id.edit_clave, "secreta1");
        s5.findViewById(R.id.img_siguiente).performClick();
        Entorno.esperar(() -> shadowOf(s5).peekNextStartedActivity() != null);
        // Slider5 ends by starting Splash, and Splash, now with a saved user, opens
        // PrincipalAmbato.
        Splash splash = siguiente(s5, Splash.class);
        assertEquals(PrincipalAmbato.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The earlier answers must have been stored in the "datosUsuario" preferences.
        SharedPreferences guardado = RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0);
        assertEquals("0966100111", guardado.getString("celular", ""));
        assertEquals("maria.lozada@gmail.com", guardado.getString("correo", ""));
        assertEquals("1806610018", guardado.getString("cedula", ""));
        // The referral code "AMBATO10" must have been resolved to a real code, so its id cannot be
        // 0.
        assertTrue(s5.obtenerCodigoReferido().getIdCodigo() != 0);
        // Logs in directly through the server with the password chosen at Slider5. A value of 1 in
        // "en" and a matching user id show that the account was created.
        JsonObject login2 = Entorno.llamar("u/login/autenticar", "usuario", "0966100111", "clave", Entorno.md5("secreta1"));
        assertEquals(1, login2.get("en").getAsInt());
        assertEquals(guardado.getInt("idUsuario", 0), login2.getAsJsonObject("usuario").get("idUsuario").getAsInt());
    }

    /**
     * The answers from the earlier steps, for tests that open a single step directly. Each test
     * passes its own phone and email so that registrations do not clash.
     */
    private static DatosLogin datos(String celular, String correo, String cedula) {
        DatosLogin datos = new DatosLogin();
        datos.setTipo(1);
        datos.setNombre("Luis");
        datos.setApellido("Vaca");
        datos.setCelular(celular);
        datos.setCorreo(correo);
        datos.setCedula(cedula);
        return datos;
    }

    /** The check digit is 10 minus the sum's last digit (0 when that is 0); any other is refused. */
    @Test
    public void cedulaConDigitoVerificadorErradoSeRechaza() {
        Slider3 s3 = Robolectric.buildActivity(Slider3.class).setup().get();
        // The cedula is null because this step is the one that asks for it.
        s3.guardarDatosLogin(datos("0966100333", "luis@hotmail.com", null));
        // This number fails the check digit. The toast appears and no next screen is started.
        escribir(s3, R.id.edit_cedula, "1806610024");
        s3.findViewById(R.id.img_siguiente).performClick();
        assertEquals("Verifique su número de cédula", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s3).getNextStartedActivity());
        // This number passes the check digit, so the step moves on to Slider5.
        escribir(s3, R.id.edit_cedula, "1806610190");
        s3.findViewById(R.id.img_siguiente).performClick();
        assertEquals(Slider5.class.getName(), shadowOf(s3).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codigoDeReferidoInexistenteSeAvisa() {
        Slider3 s3 = Robolectric.buildActivity(Slider3.class).setup().get();
        s3.guardarDatosLogin(datos("0966100444", "luis@yahoo.com", null));
        escribir(s3, R.id.edit_cedula, "1806610034");
        escribir(s3, R.id.edit_referido, "NOEXISTE");
        s3.findViewById(R.id.img_siguiente).performClick();
        // The message is read through Pantallas.aviso, and the step does not move on.
        assertEquals("El código de referido no existe", Pantallas.aviso());
        assertNull(shadowOf(s3).getNextStartedActivity());
    }

    @Test
    public void registroRepetidoRechazadoPorElServidorSeMuestra() {
        // Registers the phone 0966100222 through the server first. The screen then tries the same
        // phone with a different email and cedula, so the phone is the only thing that clashes.
        Entorno.llamar("u/registro/registrar", "celular", "0966100222", "correo", "otro.paz@gmail.com",
                "clave", Entorno.md5("x"), "nombres", "Ana", "apellidos", "Paz", "cedula", "1806610042");
        Slider5 s5 = Robolectric.buildActivity(Slider5.class).setup().get();
        s5.guardarDatosLogin(datos("0966100222", "luis.vaca@gmail.com", "1806610059"));
        escribir(s5, R.id.edit_clave, "clave1");
        s5.findViewById(R.id.img_siguiente).performClick();
        assertEquals("Ya existe un usuario con el celular 0966100222", Pantallas.aviso());
        assertNull(shadowOf(s5).getNextStartedActivity());
    }
}
