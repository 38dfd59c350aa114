/*
 * Tests the add-card screen against the card server, using the helpers of SeleccionFormaPagoTest
 * to create a user and server-side cards and to read the card list. A card is added from the list,
 * or edited and then deleted. After each change the test cycles the list through pause and resume
 * and compares its rows, and when editing it also compares the fields the server stored. Further
 * tests check the number and the card type that follows its digits, and the error shown when the
 * card server cannot be reached.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.cargada;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.filas;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.tarjeta;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.tarjetasEnElServidor;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.tocar;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.usuario;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Spinner;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Base64;

/** AgregarTarjeta: a card added, edited and deleted, and the list that follows. */
@RunWith(RobolectricTestRunner.class)
public class AgregarTarjetaTest {

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /**
     * Sets the text directly. This is not the escribir of Pantallas used by other screens.
     */
    private static void escribir(AgregarTarjeta pantalla, int id, String texto) {
        ((TextView) pantalla.findViewById(id)).setText(texto);
    }

    private static String tipo(AgregarTarjeta pantalla) {
        // The card type the screen chose from the typed number, read as the spinner's selected
        // text.
        return (String) ((Spinner) pantalla.findViewById(R.id.spinner_tipo)).getSelectedItem();
    }

    /** The screen the list opened, from its next started intent. */
    private static AgregarTarjeta agregarTarjeta(SeleccionFormaPago lista) {
        // Robolectric removes the intent it returns, so each call takes the next screen the list
        // started.
        Intent intent = shadowOf(lista).getNextStartedActivity();
        return Robolectric.buildActivity(AgregarTarjeta.class, intent).setup().get();
    }

    private static String b64(String texto) {
        // Uses the platform default charset. This does not matter here, because only ASCII digits
        // are encoded.
        return Base64.getEncoder().encodeToString(texto.getBytes());
    }

    @Test
    public void agregaUnaTarjetaYLaListaLaMuestra() {
        usuario();
        // The controller is kept so that the list can later go through pause and resume.
        ActivityController<SeleccionFormaPago> lista = Robolectric.buildActivity(SeleccionFormaPago.class).setup();
        // cargada waits until the list has loaded. Tapping contTarjeta then opens AgregarTarjeta.
        tocar(cargada(lista.get()).contTarjeta);
        AgregarTarjeta alta = agregarTarjeta(lista.get());
        escribir(alta, R.id.edit_titular, "Ana Pérez");
        escribir(alta, R.id.edit_numero, "5500 0000 0000 0004");
        escribir(alta, R.id.edit_mes, "7");
        escribir(alta, R.id.edit_anio, "2031");
        escribir(alta, R.id.edit_cvv, "123");
        // The type follows the number before anything is saved: a number starting 55 shows
        // MasterCard.
        assertEquals("MasterCard", tipo(alta));
        tocar(alta.findViewById(R.id.btn_guardar));
        // The screen closes itself only after the server confirms the save.
        Entorno.esperar(alta::isFinishing);
        assertEquals("Tarjeta registrada correctamente", ShadowToast.getTextOfLatestToast());
        lista.pause().resume();
        // The list shows the new card masked to its last four digits.
        assertEquals("**** **** 0004 Mastercard;", filas(cargada(lista.get())));
    }

    @Test
    public void editaYEliminaUnaTarjeta() {
        int idUsuario = usuario();
        // A card the server already holds. The edit screen opens with month 12, year 2030 and the
        // Visa type.
        tarjeta(idUsuario, "4111111111111111");
        ActivityController<SeleccionFormaPago> lista = Robolectric.buildActivity(SeleccionFormaPago.class).setup();
        tocar(cargada(lista.get()).recyclerTarjeta.getChildAt(0).findViewById(R.id.img_editar_tarjeta));
        AgregarTarjeta edicion = agregarTarjeta(lista.get());
        assertEquals("4111111111111111 12 2030 Visa", ((TextView) edicion.findViewById(R.id.edit_numero)).getText() + " "
                + ((TextView) edicion.findViewById(R.id.edit_mes)).getText() + " "
                + ((TextView) edicion.findViewById(R.id.edit_anio)).getText() + " " + tipo(edicion));
        escribir(edicion, R.id.edit_titular, "Ana Pérez");
        escribir(edicion, R.id.edit_mes, "1");
        escribir(edicion, R.id.edit_cvv, "123");
        tocar(edicion.findViewById(R.id.btn_guardar));
        Entorno.esperar(edicion::isFinishing);
        // The server stores each field Base64-encoded, with the month padded to two digits: the
        // typed "1" is stored as b64("01").
        assertEquals(b64("4111111111111111") + " " + b64("01") + " " + b64("2030") + ";", tarjetasEnElServidor(idUsuario));

        lista.pause().resume();
        tocar(cargada(lista.get()).recyclerTarjeta.getChildAt(0).findViewById(R.id.img_editar_tarjeta));
        AgregarTarjeta baja = agregarTarjeta(lista.get());
        tocar(baja.findViewById(R.id.btn_eliminar));
        // Deleting only happens after the confirmation dialog's positive button is tapped.
        tocar(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Entorno.esperar(baja::isFinishing);
        assertEquals("Tarjeta eliminada correctamente", ShadowToast.getTextOfLatestToast());
        lista.pause().resume();
        assertEquals("", filas(cargada(lista.get())));
        // The card is gone both from the refreshed list and from the server.
        assertEquals("", tarjetasEnElServidor(idUsuario));
    }

    @Test
    public void elNumeroSeVerificaYElTipoSigueSusDigitos() {
        usuario();
        AgregarTarjeta alta = Robolectric.buildActivity(AgregarTarjeta.class).setup().get();
        escribir(alta, R.id.edit_titular, "Ana Pérez");
        // This number differs from 4111 1111 1111 1111 (used in the last test) only in its final
        // digit, which is enough to have it refused.
        escribir(alta, R.id.edit_numero, "4111 1111 1111 1112");
        assertEquals("Visa", tipo(alta));
        tocar(alta.findViewById(R.id.btn_guardar));
        assertEquals("El número de tarjeta no es válido", ShadowToast.getTextOfLatestToast());
        escribir(alta, R.id.edit_numero, "3782 822463 10005");
        assertEquals("American Express", tipo(alta));
        tocar(alta.findViewById(R.id.btn_guardar));
        // This error is about the missing month, so the American Express number itself was
        // accepted.
        assertEquals("Ingrese el mes de expiración", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinElServidorDeTarjetasSeAvisaYLaEsperaSeCierra() throws Exception {
        usuario();
        // Port 0 lets the system pick a free loopback port, and the backlog of 1 is the smallest
        // allowed.
        try (ServerSocket cerrado = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // No server listens there once it is closed; the next test's start points it back.
            VariablesGlobales.urlTarjeta = "http://127.0.0.1:" + cerrado.getLocalPort() + "/";
        }
        AgregarTarjeta alta = Robolectric.buildActivity(AgregarTarjeta.class).setup().get();
        escribir(alta, R.id.edit_titular, "Ana Pérez");
        escribir(alta, R.id.edit_numero, "4111 1111 1111 1111");
        escribir(alta, R.id.edit_mes, "12");
        escribir(alta, R.id.edit_anio, "2030");
        escribir(alta, R.id.edit_cvv, "123");
        tocar(alta.findViewById(R.id.btn_guardar));
        // Waits until the latest dialog is a real alert, not the progress dialog shown during the
        // request.
        Entorno.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Lo sentimos ha ocurrido un problema, intenta mas tarde..",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Every progress dialog shown must have been closed after the failure.
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            assertFalse(dialogo instanceof ProgressDialog && dialogo.isShowing());
        }
    }
}
