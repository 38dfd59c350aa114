/*
 * Covers the password login on InicioSesion2, reached by tapping txt_inicio_sesion on Login. A
 * good login starts PrincipalAmbato and saves the user in datosUsuario, empty fields and a wrong
 * password are told by toast, recovery goes by phone, and the wait dialogs close when no server
 * answers. The account is registered once for the class with the md5 of its password. Each test
 * starts from Entorno.preparar and a fresh Login.
 */
package com.solnevel.simertclienteambato.View;

import static com.solnevel.simertclienteambato.View.Pantallas.escribir;
import static com.solnevel.simertclienteambato.View.Pantallas.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password login on InicioSesion2, reached from Login, and its recovery dialog. */
@RunWith(RobolectricTestRunner.class)
public class InicioSesion2Test {

    /**
     * The id returned at registration, compared with the id that the login saves.
     */
    private static int idUsuario;

    @BeforeClass
    public static void iniciarServidor() {
        Entorno.servidor();
        idUsuario = Entorno.llamar("u/registro/registrar", "celular", "0966100555", "correo", "rosa.ortiz@gmail.com",
                "clave", Entorno.md5("rosa123"), "nombres", "Rosa", "apellidos", "Ortiz", "cedula", "1806610067",
                "celularValidado", "1", "correoValidado", "1", "idPlataforma", "2").get("idUsuario").getAsInt();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    private static InicioSesion2 abrir() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txt_inicio_sesion).performClick();
        // siguiente asserts that Login started InicioSesion2, then builds that screen from the
        // intent.
        return siguiente(login, InicioSesion2.class);
    }

    @Test
    public void ingresoConClaveAbreLaPantallaPrincipal() {
        InicioSesion2 pantalla = abrir();
        escribir(pantalla, R.id.editUsuario, "rosa.ortiz@gmail.com");
        escribir(pantalla, R.id.editClave, "rosa123");
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        Entorno.esperar(() -> shadowOf(pantalla).peekNextStartedActivity() != null);
        assertEquals(PrincipalAmbato.class.getName(),
                shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences guardado = RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0);
        assertEquals(idUsuario, guardado.getInt("idUsuario", 0));
        assertEquals("0966100555", guardado.getString("celular", ""));
        assertEquals("1806610067", guardado.getString("cedula", ""));
        // The default of getString is also empty, so this passes whether clave is saved as an
        // empty string or not saved at all.
        assertEquals("", guardado.getString("clave", ""));
    }

    /** With no answer from the server, the login's and the recovery's wait dialogs go. */
    @Test
    public void sinRespuestaLasEsperasSeCierran() {
        // Nothing is expected to answer on port 1 of the loopback address, so each request fails
        // instead of getting a reply.
        VariablesGlobales.urlServer = "http://127.0.0.1:1/"; // the next test's start points it back
        InicioSesion2 pantalla = abrir();
        escribir(pantalla, R.id.editUsuario, "rosa.ortiz@gmail.com");
        escribir(pantalla, R.id.editClave, "rosa123");
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        // The wait dialog is captured right after the click, before it can be dismissed, so the
        // wait below checks that same instance.
        Dialog ingreso = ShadowDialog.getLatestDialog();
        Entorno.esperar(() -> !ingreso.isShowing());
        pantalla.findViewById(R.id.txtRecuperar).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        escribirCelular(dialogo, "0966100555");
        dialogo.findViewById(R.id.btn_aceptar).performClick();
        Dialog recuperacion = ShadowDialog.getLatestDialog();
        // Makes sure the click showed a new dialog, and that the recovery form was not itself
        // returned, before waiting for the new dialog to close.
        assertNotSame(dialogo, recuperacion);
        Entorno.esperar(() -> !recuperacion.isShowing());
    }

    @Test
    public void camposVaciosYClaveErradaSeAvisan() {
        InicioSesion2 pantalla = abrir();
        // The order matters. An empty user is checked first, then an empty password once the user
        // is filled, then a wrong password, which needs the server's reply.
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        assertEquals("Ingrese su usuario", ShadowToast.getTextOfLatestToast());
        escribir(pantalla, R.id.editUsuario, "0966100555");
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        assertEquals("Ingrese su clave", ShadowToast.getTextOfLatestToast());
        escribir(pantalla, R.id.editClave, "otra");
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        Entorno.esperar(() -> "Usuario o clave incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen.
        assertNull(shadowOf(pantalla).getNextStartedActivity());
    }

    @Test
    public void recuperarClaveMuestraLaRespuestaDelServidor() {
        InicioSesion2 pantalla = abrir();
        pantalla.findViewById(R.id.txtRecuperar).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // A six-digit number is rejected at once, without waiting. The ten-digit number that
        // follows gets the server's reply.
        escribirCelular(dialogo, "098700");
        dialogo.findViewById(R.id.btn_aceptar).performClick();
        assertEquals("Verifique el número de celular ingresado", ShadowToast.getTextOfLatestToast());
        escribirCelular(dialogo, "0966100555");
        dialogo.findViewById(R.id.btn_aceptar).performClick();
        assertEquals("Enviamos al celular 0966100555 las instrucciones para recuperar su contraseña", Pantallas.aviso());
        // Confirming the message box must also close the recovery dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Entorno.esperar(() -> !dialogo.isShowing());
    }

    private static void escribirCelular(AlertDialog dialogo, String texto) {
        ((android.widget.EditText) dialogo.findViewById(R.id.txt_phone)).setText(texto);
    }
}
