/*
 * Tests the buy-balance screen for a user with one card in city 1. preparar opens the card list
 * and taps that card, and it keeps the intent this starts, so each test can build ComprarSaldo
 * from it. Each test then waits until the starting amount of 1.00 appears. The comprar helper
 * confirms the purchase and returns the answer dialog's message, and saldo reads the balance
 * straight from the server. Whether a charge is approved depends on the payment provider set on
 * the shared server with setPasarela, so a test that changes it must put it back.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.abrir;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.tarjeta;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.tocar;
import static com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPagoTest.usuario;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** ComprarSaldo: limits, the amount stepped within them, the purchase confirmed and its answer. */
@RunWith(RobolectricTestRunner.class)
public class ComprarSaldoTest {

    /**
     * Set in preparar and used by saldo to query the server.
     */
    private int idUsuario;
    /**
     * The intent the list started when its card was tapped. abrirCompra builds each screen from
     * it.
     */
    private Intent compra;

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    /** A user with a card in city 1, as the main screen leaves the city; the card tapped on the list. */
    @Before
    public void preparar() {
        Entorno.preparar();
        idUsuario = usuario();
        tarjeta(idUsuario, "4111111111111111");
        RuntimeEnvironment.getApplication().getSharedPreferences("datosCiudad", 0).edit().putInt("idCiudad", 1).apply();
        SeleccionFormaPago lista = abrir();
        // The first row of the list is the card created above.
        tocar(lista.recyclerTarjeta.getChildAt(0));
        compra = shadowOf(lista).getNextStartedActivity();
    }

    private ComprarSaldo abrirCompra() {
        ComprarSaldo pantalla = Robolectric.buildActivity(ComprarSaldo.class, compra).setup().get();
        // The purchase limits load asynchronously, and the amount reads "1.00" only after they
        // have arrived.
        Entorno.esperar(() -> pantalla.txtMonto.getText().toString().equals("1.00"));
        return pantalla;
    }

    /** Buys the amount shown, confirming it; the message the screen answers with. */
    private static String comprar(ComprarSaldo pantalla, String confirmacion) {
        tocar(pantalla.btnComprar);
        AlertDialog pregunta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(confirmacion, shadowOf(pregunta).getMessage().toString());
        tocar(pregunta.getButton(AlertDialog.BUTTON_POSITIVE));
        // Waits until the progress dialog is no longer the latest dialog, which is when the answer
        // dialog has been shown.
        Entorno.esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private double saldo() {
        // Reads the balance for city 1, the city the purchase was made in.
        return Entorno.llamar("u/saldo/consultar", "idUsuario", "" + idUsuario, "idCiudad", "1")
                .getAsJsonObject("usuario").get("saldo").getAsDouble();
    }

    @Test
    public void elMontoSeMueveEntreLosLimitesYLaCompraQuedaImpaga() {
        ComprarSaldo pantalla = abrirCompra();
        // At the lower limit, "minus" leaves 1.00 unchanged.
        tocar(pantalla.imgMenos);
        assertEquals("1.00", pantalla.txtMonto.getText().toString());
        // Twenty steps up from 1.00 would give 21.00, but the amount stops at 20.00, which is the
        // upper limit.
        for (int i = 0; i < 20; i++) tocar(pantalla.imgMas);
        assertEquals("20.00", pantalla.txtMonto.getText().toString());
        // Eighteen steps down from 20.00 give 2.00, the amount named in the confirmation.
        for (int i = 0; i < 18; i++) tocar(pantalla.imgMenos);
        // With the server's default provider the charge is not approved.
        assertEquals("El pago no fue aprobado. Su saldo no ha cambiado",
                comprar(pantalla, "¿Está seguro que desea comprar $ 2.00 de saldo SIMERT?"));
        tocar(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // After an unpaid charge, tapping OK leaves the screen open so the user can try again. The
        // balance stays at 0.
        assertFalse(pantalla.isFinishing());
        assertEquals(0, saldo(), 0);
    }

    @Test
    public void conElPagoAprobadoSubeElSaldo() {
        // Approves every charge for this test only. The finally block restores the default so that
        // later tests are not affected.
        Entorno.servidor().setPasarela((id, monto) -> true);
        try {
            ComprarSaldo pantalla = abrirCompra();
            assertEquals("Compra realizada: se acreditaron $ 1.00 a su saldo",
                    comprar(pantalla, "¿Está seguro que desea comprar $ 1.00 de saldo SIMERT?"));
            tocar(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // After a successful purchase, tapping OK closes the screen, and the server balance is
            // 1.00.
            assertTrue(pantalla.isFinishing());
            assertEquals(1, saldo(), 0);
        } finally {
            // The server's own provider, shared by every test of this run: every charge unpaid.
            Entorno.servidor().setPasarela((id, monto) -> false);
        }
    }

    @Test
    public void sinRespuestaDeLaCompraLaEsperaSeCierra() throws Exception {
        try (ServerSocket cerrado = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The purchase goes to the app's server, the limits to the card server; only the first
            // is unreachable. The next test's start points it back.
            VariablesGlobales.urlServer = "http://127.0.0.1:" + cerrado.getLocalPort() + "/";
        }
        ComprarSaldo pantalla = abrirCompra();
        tocar(pantalla.btnComprar);
        tocar(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // After the confirmation, the latest alert is the progress dialog shown while the purchase
        // request runs. The test waits until the failed request hides it.
        ProgressDialog espera = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        Entorno.esperar(() -> !espera.isShowing());
        assertEquals("Lo sentimos ha ocurrido un problema, intenta mas tarde", ShadowToast.getTextOfLatestToast());
    }
}
