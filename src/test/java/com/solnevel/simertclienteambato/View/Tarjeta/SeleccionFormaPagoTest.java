/*
 * Tests the saved-cards screen against a server that is started once for the class. Each test
 * registers a fresh user and may store a card on the server before opening the activity. It then
 * waits for the loading panel to disappear before reading rows or clicking. The helpers chain in
 * order: usuario saves the user on the device, tarjeta fetches a "con" token and then registers
 * the card, cargada forces a layout so rows exist, and tocar drains the main looper so the started
 * intent can be read.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Model.TarjetaCredito;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SeleccionFormaPago: the saved cards listed, a card opens the purchase, edit and add open AgregarTarjeta. */
@RunWith(RobolectricTestRunner.class)
public class SeleccionFormaPagoTest {

    /**
     * Counter appended to the phone prefix so every user registered in this run gets its own
     * number; the first call yields "0974000010".
     */
    private static int siguiente = 10;

    /** A new user on the server, saved on the device as after a login; its id. */
    static int usuario() {
        // The post-increment uses the current value and leaves the next one for the following
        // user.
        String celular = "09740000" + siguiente++;
        // The password travels as its md5, and phone and e-mail are sent already validated.
        JsonObject r = Entorno.llamar("u/registro/registrar", "celular", celular, "correo", celular + "@correo.ec",
                "clave", Entorno.md5("clave123"), "nombres", "Ana", "apellidos", "Pérez", "cedula", "",
                "celularValidado", "1", "correoValidado", "1", "idPlataforma", "2");
        // getAsString accepts the id whether the server sends it as a JSON number or a string.
        int idUsuario = Integer.parseInt(r.get("idUsuario").getAsString());
        Entorno.guardarUsuario(idUsuario, celular, celular + "@correo.ec");
        return idUsuario;
    }

    /** A card saved on the server for the user, as AgregarTarjeta saves it. */
    static void tarjeta(int idUsuario, String numero) {
        // Every card call first needs a fresh "con" from solicitar-token, so the token request
        // must come before registrar-car.
        String con = Entorno.llamar("x/describ/solicitar-token", "idUsuario", "" + idUsuario).get("con").getAsString();
        Entorno.llamar("x/describ/registrar-car", "idUsuario", "" + idUsuario, "con", con, "number", numero,
                "type", "1", "expirationMonth", "12", "expirationYear", "2030");
    }

    /** The cards listed by the server for the user: "number month year" of each, in Base64 as held. */
    static String tarjetasEnElServidor(int idUsuario) {
        String con = Entorno.llamar("x/describ/solicitar-token", "idUsuario", "" + idUsuario).get("con").getAsString();
        StringBuilder s = new StringBuilder();
        // Each card adds a ";"-terminated entry, so a user with no cards gives "".
        for (com.google.gson.JsonElement t : Entorno.llamar("x/describ/listar-car", "idUsuario", "" + idUsuario, "con", con).getAsJsonArray("lT")) {
            JsonObject o = t.getAsJsonObject();
            s.append(o.get("number").getAsString()).append(' ').append(o.get("expirationMonth").getAsString()).append(' ')
                    .append(o.get("expirationYear").getAsString()).append(';');
        }
        return s.toString();
    }

    /** Opens the card list and waits for the server's cards. */
    static SeleccionFormaPago abrir() {
        // setup() drives the activity through create, start and resume before the wait begins.
        return cargada(Robolectric.buildActivity(SeleccionFormaPago.class).setup().get());
    }

    /** Waits for the server's cards on the list, shown again or opened. */
    static SeleccionFormaPago cargada(SeleccionFormaPago pantalla) {
        // The loading panel becoming GONE is the sign that the server's answer has been applied to
        // the list.
        Entorno.esperar(() -> pantalla.llCargandoTarjetas.getVisibility() == View.GONE);
        // Robolectric does not lay views out by itself, so the recycler would have no child rows
        // without this measure and layout.
        pantalla.recyclerTarjeta.measure(0, 0);
        pantalla.recyclerTarjeta.layout(0, 0, 480, 1000);
        return pantalla;
    }

    /** "masked number type" of each card row shown. */
    static String filas(SeleccionFormaPago pantalla) {
        StringBuilder s = new StringBuilder();
        // Only rows laid out within the 480×1000 area are children, so this reads the visible
        // rows.
        for (int i = 0; i < pantalla.recyclerTarjeta.getChildCount(); i++) {
            View fila = pantalla.recyclerTarjeta.getChildAt(i);
            s.append(((TextView) fila.findViewById(R.id.txt_numero_tarjeta)).getText()).append(' ')
                    .append(((TextView) fila.findViewById(R.id.txt_tipo_tarjeta)).getText()).append(';');
        }
        return s.toString();
    }

    static void tocar(View vista) {
        // checkedPerformClick fails when the view cannot be clicked, and idling the looper runs
        // the posted work that starts the next activity.
        shadowOf(vista).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void listaLasTarjetasYAbreLaCompraLaEdicionYElAlta() {
        // The card is stored before the screen opens so that its first load includes it.
        tarjeta(usuario(), "4111111111111111");
        SeleccionFormaPago pantalla = abrir();
        // The row masks all but the last four digits, and the card stored with type "1" is shown
        // as Visa.
        assertEquals("**** **** 1111 Visa;", filas(pantalla));

        tocar(pantalla.recyclerTarjeta.getChildAt(0));
        // getNextStartedActivity consumes the intent, so each later call returns only the activity
        // started after it.
        Intent compra = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(ComprarSaldo.class.getName(), compra.getComponent().getClassName());
        assertEquals("4111111111111111", compra.<TarjetaCredito>getParcelableExtra("tarjeta").getNumber());

        tocar(pantalla.recyclerTarjeta.getChildAt(0).findViewById(R.id.img_editar_tarjeta));
        Intent edicion = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(AgregarTarjeta.class.getName(), edicion.getComponent().getClassName());
        assertEquals("4111111111111111", edicion.<TarjetaCredito>getParcelableExtra("tarjeta").getNumber());

        // The add area starts AgregarTarjeta with no "tarjeta" extra, unlike the edit icon.
        tocar(pantalla.contTarjeta);
        Intent alta = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(AgregarTarjeta.class.getName(), alta.getComponent().getClassName());
        assertNull(alta.getParcelableExtra("tarjeta"));
    }

    @Test
    public void sinRespuestaDelServidorDeTarjetasLoAvisa() {
        // A user is saved so the screen has an account to request cards for.
        usuario();
        // Nothing listens on port 1 of the loopback address, so the card request fails.
        VariablesGlobales.urlTarjeta = "http://127.0.0.1:1/"; // the next test's start points it back
        SeleccionFormaPago pantalla = Robolectric.buildActivity(SeleccionFormaPago.class).setup().get();
        // No layout is needed here because only the toast is checked.
        Entorno.esperar(() -> pantalla.llCargandoTarjetas.getVisibility() == View.GONE);
        assertEquals("Lo sentimos ha ocurrido un problema, intenta mas tarde..", ShadowToast.getTextOfLatestToast());
    }
}
