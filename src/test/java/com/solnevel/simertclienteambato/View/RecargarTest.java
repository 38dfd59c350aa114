/*
 * Tests the balance-recharge screen against the test server that Entorno starts once per class.
 * Before each test, preparar registers a fresh user through the server and saves that user and
 * city 1 on the device. abrir then builds the screen and waits until its city list, zone tables
 * and pending replies have settled. The tests read the city, the balance and the zone rows, redeem
 * codes, switch cities and open the purchase screen. Every tap goes through tocar, which lets the
 * main looper run what the tap posted before the test checks anything.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPago;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Recargar: cities, balance and zone time tables per city, redeeming a card code, buying balance. */
@RunWith(RobolectricTestRunner.class)
public class RecargarTest {

    /**
     * Suffix for the phone number each preparar call registers. The first call uses 0973000010 and
     * the next 0973000011, so no two registrations in one run share a phone or an email.
     */
    private static int siguiente = 10;

    /**
     * Runs once, before any test in the class, so that every test can reach the server through
     * Entorno.
     */
    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        // Must run before the registration below, because that registration already calls the
        // server.
        Entorno.preparar();
        String celular = "09730000" + siguiente++;
        // Builds the call from alternating key and value arguments. The phone and email are marked
        // as validated, and the cedula is left empty.
        JsonObject r = Entorno.llamar("u/registro/registrar", "celular", celular, "correo", celular + "@correo.ec",
                "clave", Entorno.md5("clave123"), "nombres", "Ana", "apellidos", "Pérez", "cedula", "",
                "celularValidado", "1", "correoValidado", "1", "idPlataforma", "2");
        // The server returns the new id as a string, so it is parsed before being saved as the
        // signed-in user.
        Entorno.guardarUsuario(Integer.parseInt(r.get("idUsuario").getAsString()), celular, celular + "@correo.ec");
        // The city the screen starts from. The first test expects it to be shown as Ambato, at
        // index 0 of the city list.
        RuntimeEnvironment.getApplication().getSharedPreferences("datosCiudad", 0).edit().putInt("idCiudad", 1).apply();
    }

    private Recargar abrir() {
        Recargar recargar = Robolectric.buildActivity(Recargar.class).setup().get();
        // The screen fills its lists asynchronously. Reading them before the zone B adapter and
        // the selected city exist would find nothing.
        Entorno.esperar(() -> recargar.listZonaB.getAdapter() != null && recargar.sppinerCiudad.getSelectedItem() != null);
        Entorno.esperarRespuestas(recargar);
        return recargar;
    }

    private static void tocar(View vista) {
        // checkedPerformClick fails the test if the view is not shown or not enabled, so a hidden
        // button cannot be tapped by mistake.
        shadowOf(vista).checkedPerformClick();
        // Moves the main looper clock forward 300 ms, so that delayed work the click posted runs
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The rows a zone table shows: zone, time the balance pays, cost and maximum. */
    private static String filas(RecyclerView lista) {
        // Robolectric runs no layout pass by itself, and a RecyclerView has no child rows until it
        // is measured and laid out. The 1000-pixel height limits how many rows can be read.
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 1000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            for (int id : new int[]{R.id.txtZona, R.id.txtTiempo, R.id.txtCosto, R.id.txtTiempo_max}) {
                // One zone's row becomes four space-separated values. For example, zone A with no
                // balance reads "A 00:00 $ 0.25 02:00".
                s.append(((TextView) lista.getChildAt(i).findViewById(id)).getText()).append(' ');
            }
        }
        return s.toString().trim();
    }

    @Test
    public void muestraLaCiudadSuSaldoYLosTiemposDeCadaZona() {
        Recargar recargar = abrir();
        assertEquals("Ambato", recargar.sppinerCiudad.getSelectedItem());
        assertEquals("$ 0.00", recargar.txtSaldoUsuario.getText().toString());
        assertEquals(View.VISIBLE, recargar.contCanjear.getVisibility());
        assertEquals("Ingrese el número de su tarjeta SIMERT prepago", recargar.txtMensaje.getText().toString());
        View zonaA = recargar.findViewById(R.id.linearLayoutDetails);
        // The click goes to the row that holds the expand icon, not to the icon itself. The first
        // click opens zone A and the second opens zone B.
        tocar((View) recargar.imageViewExpand.getParent());
        tocar((View) recargar.imageViewExpand2.getParent());
        assertEquals(View.VISIBLE, zonaA.getVisibility());
        // With a $0.00 balance, each zone's paid time is 00:00. Only the cost and the maximum
        // differ: $0.25 and 02:00 for A, $0.20 and 03:00 for B.
        assertEquals("A 00:00 $ 0.25 02:00", filas(recargar.listZonaA));
        assertEquals("B 00:00 $ 0.20 03:00", filas(recargar.listZonaB));
        // A second click on zone A closes it, while zone B stays open. This shows that each row
        // toggles only its own details.
        tocar((View) recargar.imageViewExpand.getParent());
        assertEquals(View.GONE, zonaA.getVisibility());
        assertEquals(View.VISIBLE, recargar.findViewById(R.id.linearLayoutDetails2).getVisibility());
    }

    @Test
    public void canjeaUnCodigoYSubeElSaldoUnaSolaVez() {
        Recargar recargar = abrir();
        recargar.txtCodigo.setText("10000003");
        tocar(recargar.btnCanjear);
        // The balance changes only after the server answers, so the test waits for "$ 2.50"
        // instead of asserting right away.
        Entorno.esperar(() -> recargar.txtSaldoUsuario.getText().toString().equals("$ 2.50"));
        assertEquals("Se acreditaron $ 2.50 a su saldo", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown during the request has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Zone A's time now equals its 02:00 maximum.
        assertEquals("A 02:00 $ 0.25 02:00", filas(recargar.listZonaA));

        // The same code is entered a second time. The server refuses it, and the balance must stay
        // at $2.50.
        recargar.txtCodigo.setText("10000003");
        tocar(recargar.btnCanjear);
        Entorno.esperar(() -> "El código 10000003 ya fue canjeado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("$ 2.50", recargar.txtSaldoUsuario.getText().toString());
    }

    @Test
    public void otraCiudadMuestraSuPropioSaldoYSusTablas() {
        Recargar recargar = abrir();
        // Index 1 of the city list is Riobamba. The test waits for zone A's row to change, which
        // shows that the tables were reloaded for that city.
        recargar.sppinerCiudad.setSelection(1);
        Entorno.esperar(() -> filas(recargar.listZonaA).equals("A 00:00 $ 0.30 01:00"));
        assertEquals("Riobamba", recargar.sppinerCiudad.getSelectedItem());
        assertEquals("Ingrese el número de su tarjeta prepago de Riobamba", recargar.txtMensaje.getText().toString());
        recargar.txtCodigo.setText("20000001");
        tocar(recargar.btnCanjear);
        // The code is redeemed in Riobamba and credits $3.00 there.
        Entorno.esperar(() -> recargar.txtSaldoUsuario.getText().toString().equals("$ 3.00"));
        assertEquals("A 01:00 $ 0.30 01:00", filas(recargar.listZonaA));
        // Both zones show their maximum here: 01:00 for A and 04:00 for B.
        assertEquals("B 04:00 $ 0.10 04:00", filas(recargar.listZonaB));

        recargar.sppinerCiudad.setSelection(0);
        // Back in Ambato the balance is $0.00 again. Each city keeps its own balance, so
        // Riobamba's $3.00 does not show here.
        Entorno.esperar(() -> recargar.txtSaldoUsuario.getText().toString().equals("$ 0.00"));
        assertEquals("A 00:00 $ 0.25 02:00", filas(recargar.listZonaA));
    }

    @Test
    public void unCodigoVacioOInvalidoSeAvisa() {
        Recargar recargar = abrir();
        // No code has been entered. The toast is asserted at once, with no wait, because no server
        // reply is involved.
        tocar(recargar.btnCanjear);
        assertEquals("Ingrese el código", ShadowToast.getTextOfLatestToast());
        recargar.txtCodigo.setText("99999999");
        tocar(recargar.btnCanjear);
        // An eight-digit code that the server does not know. The refusal arrives as a server
        // reply, and the field is cleared afterwards.
        Entorno.esperar(() -> "El código 99999999 no es válido".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", recargar.txtCodigo.getText().toString());
        // An eleven-digit code is refused at once with a different message. Unlike the eight-digit
        // code, no wait is needed.
        recargar.txtCodigo.setText("99999999999");
        tocar(recargar.btnCanjear);
        assertEquals("Verifique el código ingresado", ShadowToast.getTextOfLatestToast());
        // After the failures no progress dialog is still shown, and the button can be tapped
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(recargar.btnCanjear.isEnabled());
    }

    @Test
    public void comprarSaldoAbreLasTarjetas() {
        Recargar recargar = abrir();
        tocar(recargar.btnComprarSaldo);
        // Tapping "buy balance" starts the card-selection screen, SeleccionFormaPago.
        assertEquals(SeleccionFormaPago.class.getName(), shadowOf(recargar).getNextStartedActivity().getComponent().getClassName());
    }
}
