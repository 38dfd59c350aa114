/*
 * Drives InicioSesion and the one-form RegistroUsuario against the server started once for the
 * class. The tests cover the launcher entry "Simert Ingreso" leading to Principal after a password
 * login, recovery for an unregistered phone, sign-up from a new Facebook account, plain sign-up,
 * and a sign-up with no network. The phone reaches RegistroUsuario only through the Account Kit
 * screen, which celularPorAccountKit drives and feeds back as an activity result. Success is
 * checked in the datosUsuario preferences and by calling u/login/autenticar directly.
 */
package com.solnevel.simertclienteambato.View;

import static com.solnevel.simertclienteambato.View.Pantallas.desdeElLanzador;
import static com.solnevel.simertclienteambato.View.Pantallas.escribir;
import static com.solnevel.simertclienteambato.View.Pantallas.despuesDeFacebook;
import static com.solnevel.simertclienteambato.View.Pantallas.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older pair: login, recovery and Facebook on InicioSesion, one-form sign-up on RegistroUsuario. */
@RunWith(RobolectricTestRunner.class)
public class InicioSesionTest {

    @BeforeClass
    public static void iniciarServidor() {
        Entorno.servidor();
        // This account's email and password are the ones the launcher test logs in with.
        Entorno.llamar("u/registro/registrar", "celular", "0966100999", "correo", "pedro.sosa@gmail.com",
                "clave", Entorno.md5("pedro1"), "nombres", "Pedro", "apellidos", "Sosa", "cedula", "1806610091",
                "celularValidado", "1", "correoValidado", "1", "idPlataforma", "2");
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    private static SharedPreferences guardado() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0);
    }

    /** Taps the phone field and confirms the number on the Account Kit screen it opens. */
    private static void celularPorAccountKit(RegistroUsuario registro, String numero) {
        registro.findViewById(R.id.edit_telephone).performClick();
        // Tapping the phone field starts Account Kit for a result. That request's intent is used
        // to build AccountKitActivity, and the activity's result is later handed back to
        // RegistroUsuario.
        Intent pedido = shadowOf(registro).getNextStartedActivityForResult().intent;
        shadowOf(registro).getNextStartedActivity(); // taken here, so that the next one started is awaited
        AccountKitActivity cuenta = Robolectric.buildActivity(AccountKitActivity.class, pedido).setup().get();
        // The Account Kit screen is read by position: in the first child of its content, child 0
        // is the number field and child 1 is the confirm button.
        ViewGroup campos = (ViewGroup) ((ViewGroup) cuenta.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) campos.getChildAt(0)).setText(numero);
        campos.getChildAt(1).performClick();
        // receiveResult delivers the result code and data as if the screen had finished, and
        // RegistroUsuario then fills edit_telephone from them.
        shadowOf(registro).receiveResult(pedido, shadowOf(cuenta).getResultCode(), shadowOf(cuenta).getResultIntent());
        TextView celular = registro.findViewById(R.id.edit_telephone);
        // The test waits because the number may appear only after the result is handled.
        Entorno.esperar(() -> numero.equals(celular.getText().toString()));
    }

    @Test
    public void desdeSuEntradaDelLanzadorElIngresoConClaveAbreElMapa() {
        // desdeElLanzador finds the launcher entry by its label through the manifest and asserts
        // that it maps to InicioSesion.
        InicioSesion pantalla = desdeElLanzador("Simert Ingreso", InicioSesion.class);
        escribir(pantalla, R.id.editUsuario, "pedro.sosa@gmail.com");
        escribir(pantalla, R.id.editClave, "pedro1");
        pantalla.findViewById(R.id.btn_ingresar).performClick();
        Entorno.esperar(() -> shadowOf(pantalla).peekNextStartedActivity() != null);
        siguiente(pantalla, Principal.class);
        assertEquals("1806610091", guardado().getString("cedula", ""));
        // As on InicioSesion2, the password must be saved empty or not at all.
        assertEquals("", guardado().getString("clave", ""));
    }

    @Test
    public void recuperarClaveMuestraLaRespuestaDelServidor() {
        InicioSesion pantalla = Robolectric.buildActivity(InicioSesion.class).setup().get();
        pantalla.findViewById(R.id.txtRecuperar).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_phone)).setText("0966100000");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_aceptar).performClick();
        // 0966100000 differs from the registered 0966100999, so the server's reply names it as
        // unregistered.
        assertEquals("El celular 0966100000 no está registrado", Pantallas.aviso());
    }

    @Test
    public void cuentaDeFacebookNuevaSeRegistraEnElFormulario() {
        InicioSesion pantalla = Robolectric.buildActivity(InicioSesion.class).setup().get();
        // The server does not know fb-3003, so the app moves to RegistroUsuario with the Facebook
        // name filled in.
        despuesDeFacebook(pantalla, "fb-3003", "eva.toro@gmail.com", "Eva", "Toro");
        RegistroUsuario registro = siguiente(pantalla, RegistroUsuario.class);
        assertEquals("Eva", ((TextView) registro.findViewById(R.id.edit_name)).getText().toString());
        escribir(registro, R.id.edit_identifique, "1806610109");
        celularPorAccountKit(registro, "0966101000");
        registro.findViewById(R.id.btn_next_register).performClick();
        Entorno.esperar(() -> shadowOf(registro).peekNextStartedActivity() != null);
        siguiente(registro, Splash.class);
        assertEquals("0966101000", guardado().getString("celular", ""));
        // Authenticating by idFacebook must return the id that the app saved, which shows the
        // account was created with that Facebook id.
        assertEquals(guardado().getInt("idUsuario", 0), Entorno.llamar("u/login/autenticar", "idFacebook", "fb-3003")
                .getAsJsonObject("usuario").get("idUsuario").getAsInt());
    }

    /** The one-form sign-up opened from InicioSesion and filled in: the phone through Account Kit. */
    private static RegistroUsuario formularioLleno(String celular, String correo, String nombre, String cedula, String clave) {
        InicioSesion pantalla = Robolectric.buildActivity(InicioSesion.class).setup().get();
        // txt_register opens the form empty, unlike the Facebook path.
        pantalla.findViewById(R.id.txt_register).performClick();
        RegistroUsuario registro = siguiente(pantalla, RegistroUsuario.class);
        celularPorAccountKit(registro, celular);
        escribir(registro, R.id.edit_email, correo);
        escribir(registro, R.id.edit_name, nombre);
        escribir(registro, R.id.edit_apellido, "Paz");
        escribir(registro, R.id.edit_identifique, cedula);
        escribir(registro, R.id.edit_clave, clave);
        escribir(registro, R.id.verificarClave, clave);
        return registro;
    }

    @Test
    public void registroEnUnFormularioConElCelularDeAccountKit() {
        RegistroUsuario registro = formularioLleno("0966101111", "leo.paz@outlook.com", "Leo", "1806610117", "leo123");
        registro.findViewById(R.id.btn_next_register).performClick();
        Entorno.esperar(() -> shadowOf(registro).peekNextStartedActivity() != null);
        siguiente(registro, Splash.class);
        // Logging in with the md5 of the chosen password must give en equal to 1. That holds only
        // if the stored password matches that hash.
        assertEquals(1, Entorno.llamar("u/login/autenticar", "usuario", "0966101111", "clave", Entorno.md5("leo123"))
                .get("en").getAsInt());
    }

    /** Offline the form sends nothing, so it shows no wait that nothing would close. */
    @Test
    public void sinRedElRegistroNoQuedaEsperando() {
        RegistroUsuario registro = formularioLleno("0966101222", "ines.paz@outlook.com", "Inés", "1806610125", "ines12");
        ConnectivityManager red = (ConnectivityManager) registro.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo conectada = red.getActiveNetworkInfo();
        // With no active network info the app sees no connection. The earlier value is kept and
        // put back in finally, so later tests are online.
        shadowOf(red).setActiveNetworkInfo(null);
        try {
            Dialog antes = ShadowDialog.getLatestDialog();
            registro.findViewById(R.id.btn_next_register).performClick();
            // Idling the main looper runs any posted work, so a dialog shown from it would already
            // be the latest.
            shadowOf(Looper.getMainLooper()).idle();
            // The same dialog as before the click means no new dialog was shown.
            assertSame(antes, ShadowDialog.getLatestDialog());
        } finally {
            shadowOf(red).setActiveNetworkInfo(conectada);
        }
    }
}
