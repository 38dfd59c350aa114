/*
 * Exercises PrincipalAmbato, the main parking screen, against the server that Entorno provides.
 * Each test registers fresh users through the server's calls, can buy them balance and register
 * vehicles, and then opens the screen with abrir() and drives its dialogs, Account Kit
 * verification, tiles and drawer. Every test and class shares the server's state, so phone numbers
 * come from a static counter and free spots are taken from plazaLibre() just before use. The
 * @After hook ends the parkings the test's users left active. parquearFuera, liberarParqueos and
 * evento act from outside the app over a socket.io connection of their own.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPago;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The main screen against the stand-in server: zone, balance and vehicles on opening, adding a
 * vehicle, the time, verifying a spot and parking over the socket, an earlier parking, the
 * phone and e-mail verification, a resumed parking, the notices, the tiles, the drawer and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalAmbatoTest {

    /**
     * Static, so it keeps growing across the tests of one run; nuevoUsuario also skips numbers the
     * server refuses.
     */
    private static int siguiente = 0;
    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's users.
     */
    private final List<Integer> usuarios = new ArrayList<>();
    private PrincipalAmbato pa;

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    /** Frees the spots this test's users parked on, so the other tests find free ones. */
    @After
    public void liberarPlazas() throws Exception {
        // Ends the parkings of every user this test made, including those made with parquearFuera.
        for (int id : usuarios) liberarParqueos(id);
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void alAbrirMuestraZonaSaldoVehiculosYRegistraReferido() {
        // "1", "1" marks the phone and e-mail as verified, so parking is not stopped by the
        // verification dialogs that the "0", "0" user gets.
        int id = usuario("1", "1");
        darSaldo(id, "1.00");
        vehiculo(id, "Auto de Ana", "PBA1234");
        // A pending referral code. The screen sends it on opening and then removes the "config"
        // key, which the wait below watches for.
        RuntimeEnvironment.getApplication().getSharedPreferences("codigoReferido", Context.MODE_PRIVATE).edit()
                .putString("config", "{\"idCodigo\":2}").apply();
        abrir();

        assertEquals("ZONA A", texto(R.id.txtZona2));
        assertEquals("Centro de Ambato, entre la Av. Cevallos y la calle Sucre", texto(R.id.txtDirZona));
        // Balance and vehicles arrive asynchronously after the screen opens, so these are waits
        // rather than plain asserts.
        Entorno.esperar(() -> texto(R.id.txtSaldo2).equals("Saldo disponible: $ 1.00"));
        Entorno.esperar(() -> texto(R.id.txtAlias).equals("Auto de Ana - PBA1234"));
        Button parquear = pa.findViewById(R.id.btnParquear);
        assertTrue(parquear.isEnabled());
        assertEquals("Parquear", parquear.getText().toString());
        Entorno.esperar(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("codigoReferido", Context.MODE_PRIVATE).contains("config"));
        // Registering the same code again is refused with this message, which shows the app
        // already registered it.
        assertEquals("Ya registró un código de referido",
                Entorno.llamar("referido/registrar", "idUsuario", "" + id, "idCodigo", "2").get("m").getAsString());
    }

    @Test
    public void agregarVehiculoDesdeElCarruselYElegirlo() {
        int id = usuario("1", "1");
        abrir();
        // With no vehicle the carousel shows the add slot, and tapping its image opens the add
        // dialog.
        Entorno.esperar(() -> texto(R.id.txtAlias).equals("AGREGAR VEHÍCULO"));

        pa.findViewById(R.id.imgVehiculo).performClick();
        Dialog agregar = ShadowDialog.getLatestDialog();
        escribir(agregar, R.id.txt_placa_vehiculo, "TBC0987");
        escribir(agregar, R.id.txt_color_vehiculo, "Azul");
        escribir(agregar, R.id.txt_alias, "Camioneta");
        agregar.findViewById(R.id.btn_aceptar).performClick();
        Entorno.esperar(() -> texto(R.id.txtAlias).equals("Camioneta - TBC0987"));
        assertEquals("Vehículo registrado correctamente", ShadowToast.getTextOfLatestToast());
        assertFalse(agregar.isShowing());
        // The new vehicle must be the first in the server's list for this user.
        assertEquals("TBC0987", Entorno.llamar("u/vehiculo/listar", "idUsuario", "" + id)
                .getAsJsonArray("lV").get(0).getAsJsonObject().get("placa").getAsString());

        // One "more" step raises the default 00:30 to 01:00.
        pa.findViewById(R.id.contEditTiempo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgMas).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
        assertEquals("01:00", texto(R.id.editTiempo));
        // Choosing the vehicle again sets the time back to 00:30.
        pa.findViewById(R.id.imgVehiculo).performClick();
        assertEquals("00:30", texto(R.id.editTiempo));
    }

    @Test
    public void elegirElTiempoHastaElMaximoDeLaZona() {
        usuario("1", "1");
        abrir();
        pa.findViewById(R.id.contEditTiempo).performClick();
        Dialog tiempo = ShadowDialog.getLatestDialog();
        TextView elegido = tiempo.findViewById(R.id.txtEditTiempo);
        // From 00:30, four steps of 30 minutes would give 02:30, but the display stops at 02:00,
        // the zone's maximum.
        for (int i = 0; i < 4; i++) tiempo.findViewById(R.id.imgMas).performClick();
        assertEquals("02:00", elegido.getText().toString());
        tiempo.findViewById(R.id.imgMenos).performClick();
        assertEquals("01:30", elegido.getText().toString());
        tiempo.findViewById(R.id.btn_aceptar).performClick();

        assertEquals("01:30", texto(R.id.editTiempo));
        // 01:30 is three fractions of 30 minutes at $0.25, so the cost is $0.75.
        assertEquals("$ 0.75", texto(R.id.txtCosto));
        // The end time is the shown start plus 90 minutes, computed by mas().
        assertEquals(mas(texto(R.id.txtHora), 90), texto(R.id.txtHoraFin));
    }

    @Test
    public void verificarPlazaYParquear() throws Exception {
        int id = usuario("1", "1");
        darSaldo(id, "1.00");
        vehiculo(id, "Auto de Ana", "PBA1235");
        // Taken right before use, since other tests may have occupied spots in between.
        String plaza = plazaLibre();
        abrir();

        pa.findViewById(R.id.btnParquear).performClick();
        Dialog verificar = ShadowDialog.getLatestDialog();
        escribir(verificar, R.id.edit_numero_plaza, plaza);
        verificar.findViewById(R.id.btn_verificar).performClick();
        // The verification answers asynchronously, and the parking details become visible only for
        // a spot that can be used.
        Entorno.esperar(() -> verificar.findViewById(R.id.cont_datos_parqueo).getVisibility() == View.VISIBLE);
        assertEquals(plaza, ((TextView) verificar.findViewById(R.id.txt_numero_plaza)).getText().toString());
        verificar.findViewById(R.id.btn_parquear).performClick();
        Dialog confirmar = ShadowDialog.getLatestDialog();
        assertEquals("PBA1235", ((TextView) confirmar.findViewById(R.id.txt_placa)).getText().toString());
        // Read before the confirmation, so the alarm set by the parking can be compared with it.
        long antes = System.currentTimeMillis();
        confirmar.findViewById(R.id.btn_aceptar).performClick();

        Intent parqueo = siguientePantalla();
        assertEquals(ParqueoUsuario.class.getName(), parqueo.getComponent().getClassName());
        SharedPreferences datos = RuntimeEnvironment.getApplication().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE);
        assertTrue(datos.getInt("idPlazaFraccion", 0) > 0);
        assertEquals(plaza, datos.getString("alias", ""));
        assertEquals("PBA1235", datos.getString("placa", ""));
        // datosPlaza holds the parking that ParqueoUsuario continues: 30 minutes in one fraction,
        // costing 0.25.
        assertEquals("00:30:00", datos.getString("tiempo", ""));
        assertEquals("A", datos.getString("zona", ""));
        assertEquals(0.25, Double.parseDouble(datos.getString("consumo", "")), 0.001);
        assertEquals(30, datos.getInt("tiempoFraccion", 0));
        long alarma = shadowOf((AlarmManager) pa.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        // The alarm is expected 20 minutes after the confirmation, within 3 minutes either way.
        assertEquals(antes + 20 * 60000, alarma, 180000);
        // 1.00 minus the 0.25 of one fraction leaves 0.75.
        assertEquals(0.75, saldo(id), 0.001);
        // The server reports 2 for the spot just parked on; the earlier-parking tests see 1 for a
        // spot that was released.
        assertEquals(2, Entorno.llamar("u/plaza/localizar", "idCiudad", "1", "alias", plaza).get("en").getAsInt());
    }

    @Test
    public void reactivarElParqueoAnteriorEnLaPlazaElegida() throws Exception {
        int id = usuario("1", "1");
        darSaldo(id, "1.00");
        vehiculo(id, "Auto de Ana", "PBA1236");
        abrir();
        String anterior = plazaLibre();
        // An active parking from another device with plate PBA9999, which the screen discovers
        // when the user parks.
        parquearFuera(id, anterior);
        String nueva = plazaLibre();

        parquear(nueva);
        // The dialog about the earlier parking is the one that has a discard button.
        Entorno.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_descartar) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_mensaje)).getText().toString()
                .startsWith("Tiene un parqueo activo en la plaza " + anterior));
        // Accepting moves the earlier parking to the new spot. The old spot shows 1 and the new
        // one 2, and the balance stays at 0.75, with only the outside parking charged.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();

        assertEquals(ParqueoUsuario.class.getName(), siguientePantalla().getComponent().getClassName());
        assertEquals(nueva, RuntimeEnvironment.getApplication().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE)
                .getString("alias", ""));
        assertEquals(1, Entorno.llamar("u/plaza/localizar", "idCiudad", "1", "alias", anterior).get("en").getAsInt());
        assertEquals(2, Entorno.llamar("u/plaza/localizar", "idCiudad", "1", "alias", nueva).get("en").getAsInt());
        assertEquals(0.75, saldo(id), 0.001);
    }

    @Test
    public void descartarElParqueoAnteriorLoParqueaDeNuevoConSuTiempo() throws Exception {
        int id = usuario("1", "1");
        darSaldo(id, "2.00");
        vehiculo(id, "Auto de Ana", "PBA1239");
        abrir();
        String anterior = plazaLibre();
        parquearFuera(id, anterior);
        String nueva = plazaLibre();
        // Raises the chosen time to 01:00, to show that discarding uses the earlier parking's 30
        // minutes instead.
        pa.findViewById(R.id.contEditTiempo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgMas).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();

        parquear(nueva);
        Entorno.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_descartar) != null);
        // Discard, then confirm it in the AlertDialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_descartar).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        long antes = System.currentTimeMillis();

        assertEquals(ParqueoUsuario.class.getName(), siguientePantalla().getComponent().getClassName());
        // "00:30:00" comes from the discarded parking, not from the 01:00 chosen on screen.
        assertEquals("00:30:00", RuntimeEnvironment.getApplication().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE)
                .getString("tiempo", ""));
        long alarma = shadowOf((AlarmManager) pa.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        assertEquals(antes + 20 * 60000, alarma, 180000);
        // 2.00 minus 0.25 for the outside parking and 0.25 for the new one gives 1.50; the earlier
        // spot is freed (1).
        assertEquals(1.50, saldo(id), 0.001);
        assertEquals(1, Entorno.llamar("u/plaza/localizar", "idCiudad", "1", "alias", anterior).get("en").getAsInt());
    }

    @Test
    public void verificarCelularYCorreoQueElServidorPide() throws Exception {
        // "0", "0": neither phone nor e-mail is verified, so the server asks for both before
        // allowing a parking.
        int id = usuario("0", "0");
        darSaldo(id, "1.00");
        vehiculo(id, "Auto de Ana", "PBA1237");
        String plaza = plazaLibre();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.GET_ACCOUNTS);
        SharedPreferences usuario = RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        abrir();

        // First attempt: parking stops at the phone verification dialog.
        parquear(plaza);
        Entorno.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lblInformacion) != null);
        Dialog celular = ShadowDialog.getLatestDialog();
        assertEquals("Es necesario verificar su número celular", textoDe(celular, R.id.lblInformacion));
        celular.findViewById(R.id.edit_telephone).performClick();
        // The phone saved on the device at registration, so Account Kit confirms the user's own
        // number.
        confirmarEnAccountKit(usuario.getString("celular", ""));
        assertEquals(usuario.getString("celular", ""), textoDe(celular, R.id.edit_telephone));
        celular.findViewById(R.id.btn_aceptar).performClick();
        Entorno.esperar(() -> !celular.isShowing());

        // Second attempt stops at the e-mail dialog. The wait insists on a dialog other than the
        // phone one, which is also still the latest for a while.
        parquear(plaza);
        Entorno.esperar(() -> ShadowDialog.getLatestDialog() != celular
                && ShadowDialog.getLatestDialog().findViewById(R.id.lblInformacion) != null);
        Dialog correo = ShadowDialog.getLatestDialog();
        assertEquals("Es necesario verificar su correo", textoDe(correo, R.id.lblInformacion));
        correo.findViewById(R.id.edit_email).performClick();
        confirmarEnAccountKit(usuario.getString("correo", ""));
        correo.findViewById(R.id.btn_aceptar).performClick();
        Entorno.esperar(() -> !correo.isShowing());

        // With both verified, the third attempt parks.
        parquear(plaza);
        assertEquals(ParqueoUsuario.class.getName(), siguientePantalla().getComponent().getClassName());
    }

    @Test
    public void retomarElParqueoActivoAlAutenticarse() throws Exception {
        int id = usuario("1", "1");
        darSaldo(id, "1.00");
        String plaza = plazaLibre();
        parquearFuera(id, plaza);
        // Prepares the device state and builds the screen without abrir(), because the screen
        // leaves at once and the zone never needs to be awaited.
        Entorno.preparar();
        pa = Robolectric.buildActivity(PrincipalAmbato.class).setup().get();

        // On authentication the server reports the active parking. The screen passes it to
        // ParqueoUsuario as extras, plate PBA9999 from parquearFuera, and finishes.
        Intent parqueo = siguientePantalla();
        assertEquals(ParqueoUsuario.class.getName(), parqueo.getComponent().getClassName());
        assertTrue(parqueo.getIntExtra("idPlazaFraccion", 0) > 0);
        assertEquals(plaza, parqueo.getStringExtra("alias"));
        assertEquals("PBA9999", parqueo.getStringExtra("placa"));
        assertEquals("00:30:00", parqueo.getStringExtra("tiempo"));
        assertEquals(30, parqueo.getIntExtra("tiempoFraccion", 0));
        assertTrue(pa.isFinishing());
    }

    @Test
    public void avisoDeParqueoLiberado() {
        usuario("1", "1");
        // A pending release notice. The screen shows it as an AlertDialog when it opens, and
        // accepting clears the "liberado" key.
        RuntimeEnvironment.getApplication().getSharedPreferences("estadoLiberacion", Context.MODE_PRIVATE).edit()
                .putInt("liberado", 1).putString("mensaje", "Su plaza fue liberada por el supervisor").apply();
        abrir();
        android.app.AlertDialog aviso = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Su plaza fue liberada por el supervisor", shadowOf(aviso).getMessage().toString());
        aviso.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Entorno.esperar(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("estadoLiberacion", Context.MODE_PRIVATE).contains("liberado"));
    }

    @Test
    public void simbologia() {
        usuario("1", "1");
        abrir();
        pa.findViewById(R.id.img_informacion).performClick();
        Dialog simbologia = ShadowDialog.getLatestDialog();
        assertTrue(simbologia.isShowing());
        simbologia.findViewById(R.id.btn_aceptar).performClick();
        assertFalse(simbologia.isShowing());
    }

    @Test
    public void mosaicosYMenuAbrenSusPantallas() {
        int id = usuario("1", "1");
        abrir();
        // Each row pairs a tile with the activity its click must start; siguientePantalla()
        // consumes each Intent, so every row sees its own.
        Object[][] mosaicos = {
                {R.id.cont_mapa, Principal.class}, {R.id.cont_historial, HistorialSolicitudes.class},
                {R.id.cont_saldo, Recargar.class}, {R.id.cont_perfil, Perfil.class},
                {R.id.cont_sitios, Tienda.class}, {R.id.cont_contactanos, ListarContactenosActivity.class},
                {R.id.img_recarga, SeleccionFormaPago.class}};
        for (Object[] m : mosaicos) {
            pa.findViewById((Integer) m[0]).performClick();
            comprobarPantalla(siguientePantalla(), (Class<?>) m[1]);
        }
        // performIdentifierAction runs the same handler as tapping the drawer item.
        Menu menu = ((NavigationView) pa.findViewById(R.id.nav_view)).getMenu();
        Object[][] opciones = {
                {R.id.m_perfil, Perfil.class}, {R.id.m_recargar, Recargar.class}, {R.id.m_sitios, SitiosActivity.class},
                {R.id.m_historial, HistorialSolicitudes.class}, {R.id.m_fiestas, Fiestas.class},
                {R.id.m_tienda, Tienda.class}, {R.id.m_contactenos, ListarContactenosActivity.class},
                {R.id.m_acerca, Informacion.class}};
        for (Object[] o : opciones) {
            menu.performIdentifierAction((Integer) o[0], 0);
            comprobarPantalla(siguientePantalla(), (Class<?>) o[1]);
        }
    }

    /** The screen opened, with the extras it reads. */
    private static void comprobarPantalla(Intent pantalla, Class<?> clase) {
        assertEquals(clase.getName(), pantalla.getComponent().getClassName());
        // These three screens receive city 1; Tienda receives the map position, zoom, token and
        // key.
        if (clase == Perfil.class || clase == SitiosActivity.class || clase == ListarContactenosActivity.class) {
            assertEquals(1, pantalla.getIntExtra("idCiudad", 0));
        }
        if (clase == Tienda.class) {
            assertTrue(pantalla.hasExtra("latitud") && pantalla.hasExtra("longitud") && pantalla.hasExtra("zoom"));
            assertNotNull(pantalla.getStringExtra("token"));
            assertNotNull(pantalla.getStringExtra("key"));
        }
    }

    @Test
    public void volverDelMapaSigueRecibiendoLoQueEnviaElServidor() {
        int id = usuario("1", "1");
        Entorno.preparar();
        // A controller is kept, so the screen can be stopped while the map is open and brought
        // back afterwards.
        org.robolectric.android.controller.ActivityController<PrincipalAmbato> controlador =
                Robolectric.buildActivity(PrincipalAmbato.class).setup();
        pa = controlador.get();
        esperarZona();
        pa.findViewById(R.id.cont_mapa).performClick();
        // Stops the main screen as if the map now covers it.
        controlador.pause().stop();
        org.robolectric.android.controller.ActivityController<Principal> mapa =
                Robolectric.buildActivity(Principal.class, siguientePantalla()).setup();
        // The map screen, built from the tile's Intent, must show the zone too, and is then
        // destroyed before the main screen returns.
        Entorno.esperar(() -> ((TextView) mapa.get().findViewById(R.id.txtZona)).getText().toString().equals("ZONA A"));
        mapa.pause().stop().destroy();
        controlador.restart().start().resume();

        // After the pending replies are handled, a balance change made on the server must still
        // reach the returned screen.
        Entorno.esperarRespuestas(pa);
        darSaldo(id, "2.00");
        Entorno.esperar(() -> texto(R.id.txtSaldo2).equals("Saldo disponible: $ 2.00"));
    }

    @Test
    public void cerrarSesionVuelveALogin() {
        usuario("1", "1");
        abrir();
        ((NavigationView) pa.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.m_salir, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), siguientePantalla().getComponent().getClassName());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE)
                .getInt("idUsuario", 0));
    }

    // ------------------------------------------------------------------ the rules under them

    @Test
    public void parquearSoloConSaldoQueCubraLaZona() {
        int id = usuario("1", "1");
        abrir();
        Button parquear = pa.findViewById(R.id.btnParquear);
        // A new user has no balance, so the button is disabled and labelled "Saldo insuficiente".
        Entorno.esperar(() -> parquear.getText().toString().equals("Saldo insuficiente"));
        assertFalse(parquear.isEnabled());

        // Lets the replies from opening finish before the balance changes; after that, 1.00 covers
        // the zone and enables parking.
        Entorno.esperarRespuestas(pa);
        darSaldo(id, "1.00");
        Entorno.esperar(() -> parquear.isEnabled());
        assertEquals("Parquear", parquear.getText().toString());
    }

    /** When the spots cannot be loaded, "Reintentar" asks again for the city at the first point. */
    @Test
    public void reintentarTrasUnProblemaDeConexion() {
        usuario("1", "1");
        abrir();
        // Shows the connection-failure snackbar directly; idling the looper lets it appear before
        // its action is clicked.
        pa.falloConexion();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's action button lives in the window's decor view, not in the activity
        // layout.
        pa.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Entorno.esperarRespuestas(pa);
        assertEquals("ZONA A", texto(R.id.txtZona2));
    }

    /** Location granted when the screen asks for it at start: the GPS starts at once. */
    @Test
    public void alConcederLaUbicacionSeIniciaElGps() {
        usuario("1", "1");
        abrir();
        // Location had not been granted when the screen asked at start, so no GPS was created.
        assertNull(pa.gps);
        String[] permisos = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permisos);
        // Request code 1 with both permissions granted must create the GPS right away.
        pa.onRequestPermissionsResult(1, permisos, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(pa.gps);
    }

    @Test
    public void laHoraFinalPasaLaMedianoche() {
        TimeZone zona = TimeZone.getDefault();
        long ahora = System.currentTimeMillis();
        // Milliseconds since UTC midnight. For example, at 10:00 UTC this is 36,000,000, so the
        // offset is 85,500,000 - 36,000,000 = 49,500,000, that is +13:45. The offset may also be
        // negative.
        long local = (ahora % 86400000L);
        // A zone where it is now 23:45, so 30 minutes end after midnight.
        int desfase = (int) ((23 * 60 + 45) * 60000L - local);
        TimeZone.setDefault(new java.util.SimpleTimeZone(desfase, "PRUEBA"));
        try {
            usuario("1", "1");
            abrir();
            // Only the hour is checked, because a minute may pass before the screen reads the
            // clock.
            assertTrue(texto(R.id.txtHora).startsWith("23:"));
            assertEquals(mas(texto(R.id.txtHora), 30), texto(R.id.txtHoraFin));
            // 23:45 plus 30 minutes is 1,455 minutes; modulo 1,440 this gives 15, that is "00:15".
            assertTrue(texto(R.id.txtHoraFin).startsWith("00:"));
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    @Test
    public void agregarVehiculoRevisaSusDatos() {
        int id = usuario("1", "1");
        vehiculo(id, "Auto de Ana", "PBA1238");
        abrir();
        Entorno.esperar(() -> texto(R.id.txtAlias).equals("Auto de Ana - PBA1238"));
        // Moves the carousel past the single vehicle to the add slot.
        pa.findViewById(R.id.ivRigth).performClick();
        assertEquals("AGREGAR VEHÍCULO", texto(R.id.txtAlias));
        pa.findViewById(R.id.imgVehiculo).performClick();
        Dialog agregar = ShadowDialog.getLatestDialog();
        // Each row gives plate, colour, alias and the expected toast. The cases fail in turn:
        // empty plate, empty colour, empty alias, an alias of three letters, and the plate already
        // registered.
        String[][] casos = {
                {"", "Rojo", "Familiar", "Ingrese la placa del vehículo"},
                {"PBB1111", "", "Familiar", "Ingrese el color del vehículo"},
                {"PBB1111", "Rojo", "", "Ingrese el alias del vehículo"},
                {"PBB1111", "Rojo", "Fam", "El nombre de alias en muy corto"},
                {"PBA1238", "Rojo", "Familiar", "El vehículo ya ha sido registrado anteriormente"}};
        for (String[] c : casos) {
            escribir(agregar, R.id.txt_placa_vehiculo, c[0]);
            escribir(agregar, R.id.txt_color_vehiculo, c[1]);
            escribir(agregar, R.id.txt_alias, c[2]);
            agregar.findViewById(R.id.btn_aceptar).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No row may register a vehicle, so the user still has exactly one.
        assertEquals(1, Entorno.llamar("u/vehiculo/listar", "idUsuario", "" + id).getAsJsonArray("lV").size());
    }

    @Test
    public void verificarPlazaNoEncontradaUOcupadaYParquearSinPlazaOVehiculo() {
        int id = usuario("1", "1");
        darSaldo(id, "1.00");
        abrir();
        pa.findViewById(R.id.btnParquear).performClick();
        Dialog verificar = ShadowDialog.getLatestDialog();
        // The park button stays hidden until a spot has been verified.
        assertFalse(verificar.findViewById(R.id.btn_parquear).isShown());

        // A spot that does not exist gets an AlertDialog, and its negative button dismisses it.
        escribir(verificar, R.id.edit_numero_plaza, "999");
        verificar.findViewById(R.id.btn_verificar).performClick();
        Entorno.esperar(() -> ShadowDialog.getLatestDialog() != verificar && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog noExiste = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No existe la plaza 999 en esta ciudad", shadowOf(noExiste).getMessage().toString());
        noExiste.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();

        // A106 is reported as occupied. Accepting the warning still shows its details, taken here
        // to be on Calle Sucre.
        escribir(verificar, R.id.edit_numero_plaza, "A106");
        verificar.findViewById(R.id.btn_verificar).performClick();
        Entorno.esperar(() -> ShadowDialog.getLatestDialog() != noExiste && ShadowDialog.getLatestDialog() != verificar);
        android.app.AlertDialog ocupada = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ocupada).getMessage().toString().startsWith("La plaza A106 aparece ocupada"));
        ocupada.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Entorno.esperar(() -> verificar.findViewById(R.id.cont_datos_parqueo).getVisibility() == View.VISIBLE);
        assertEquals("Calle Sucre", textoDe(verificar, R.id.txt_calle_principal));

        // This user has no vehicle, so parking is refused with a toast.
        verificar.findViewById(R.id.btn_parquear).performClick();
        assertEquals("Seleccione el vehículo a parquear", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private void abrir() {
        // Prepares the device state before each build, so every opening starts from the same saved
        // user data.
        Entorno.preparar();
        pa = Robolectric.buildActivity(PrincipalAmbato.class).setup().get();
        esperarZona();
    }

    /** Until the vehicles, the zone and its cost from the socket are shown. */
    private void esperarZona() {
        // txtAlias reads "Vehículo" until the vehicles load; the $0.25 cost is that of the default
        // 00:30.
        Entorno.esperar(() -> !texto(R.id.txtAlias).equals("Vehículo") && texto(R.id.txtZona2).equals("ZONA A")
                && texto(R.id.txtCosto).equals("$ 0.25"));
    }

    /** Parquear, the spot typed and verified, Parquear, and the confirmation accepted. */
    private void parquear(String plaza) {
        pa.findViewById(R.id.btnParquear).performClick();
        Dialog verificar = ShadowDialog.getLatestDialog();
        escribir(verificar, R.id.edit_numero_plaza, plaza);
        verificar.findViewById(R.id.btn_verificar).performClick();
        Entorno.esperar(() -> verificar.findViewById(R.id.cont_datos_parqueo).getVisibility() == View.VISIBLE);
        verificar.findViewById(R.id.btn_parquear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
    }

    /** The Account Kit screen the field opened, the value typed and accepted, its result back. */
    private void confirmarEnAccountKit(String valor) {
        // The field starts Account Kit as a plain activity here; the same Intent still matches the
        // result delivered below.
        Intent pedido = shadowOf(pa).getNextStartedActivity();
        assertEquals(AccountKitActivity.class.getName(), pedido.getComponent().getClassName());
        AccountKitActivity cuenta = Robolectric.buildActivity(AccountKitActivity.class, pedido).setup().get();
        // Takes the first EditText and the first Button found in the Account Kit window.
        EditText campo = buscar(cuenta.getWindow().getDecorView(), EditText.class);
        campo.setText(valor);
        buscar(cuenta.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(pa).receiveResult(pedido, shadowOf(cuenta).getResultCode(), shadowOf(cuenta).getResultIntent());
        Entorno.esperar(() -> true);
    }

    /**
     * Depth-first: the view itself, then each child's subtree in order. It returns the first
     * match, or null when none exists.
     */
    private static <T extends View> T buscar(View vista, Class<T> tipo) {
        if (tipo.isInstance(vista)) return tipo.cast(vista);
        if (vista instanceof android.view.ViewGroup) {
            android.view.ViewGroup grupo = (android.view.ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                T encontrada = buscar(grupo.getChildAt(i), tipo);
                if (encontrada != null) return encontrada;
            }
        }
        return null;
    }

    private Intent siguientePantalla() {
        return siguientePantalla(pa);
    }

    /** The next screen the activity started, past the system's permission requests. */
    static Intent siguientePantalla(android.app.Activity actividad) {
        // Started permission requests are recorded as activities with this action. They are
        // consumed and the wait polls again until a real screen appears.
        Entorno.esperar(() -> {
            Intent siguiente = shadowOf(actividad).peekNextStartedActivity();
            if (siguiente != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(siguiente.getAction())) {
                shadowOf(actividad).getNextStartedActivity();
                return false;
            }
            return siguiente != null;
        });
        return shadowOf(actividad).getNextStartedActivity();
    }

    private String texto(int id) {
        return ((TextView) pa.findViewById(id)).getText().toString();
    }

    private static String textoDe(Dialog dialogo, int id) {
        return ((TextView) dialogo.findViewById(id)).getText().toString();
    }

    private static void escribir(Dialog dialogo, int id, String valor) {
        ((EditText) dialogo.findViewById(id)).setText(valor);
    }

    /** "HH:MM" plus minutes, on a 24-hour clock. */
    private static String mas(String hora, int minutos) {
        String[] p = hora.split(":");
        // Wraps past midnight. For example, "23:45" plus 30 gives 1,455 % 1,440 = 15, shown as
        // "00:15".
        int total = (Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]) + minutos) % (24 * 60);
        return String.format("%02d:%02d", total / 60, total % 60);
    }

    private int usuario(String celularValidado, String correoValidado) {
        int id = nuevoUsuario(celularValidado, correoValidado);
        usuarios.add(id);
        return id;
    }

    /** A user of its own on the server (phone, e-mail and cédula unused), saved on the device as a login does. */
    static int nuevoUsuario(String celularValidado, String correoValidado) {
        JsonObject r;
        String celular, correo;
        do {
            String n = String.format("%03d", ++siguiente);
            celular = "0993710" + n;
            correo = "principal" + n + "@prueba.ec";
            r = Entorno.llamar("u/registro/registrar", "celular", celular, "correo", correo,
                    "clave", Entorno.md5("clave123"), "nombres", "Ana", "apellidos", "Pérez", "cedula", Entorno.cedula(celular),
                    "celularValidado", celularValidado, "correoValidado", correoValidado, "idPlataforma", "2");
        } while (!r.has("idUsuario"));
        int id = r.get("idUsuario").getAsInt();
        // Saves the id, phone and e-mail on the device the way a login does, so the screen opens
        // as this user.
        Entorno.guardarUsuario(id, celular, correo);
        return id;
    }

    /** Balance bought with a card, the payment provider charging it for this setup only. */
    static void darSaldo(int id, String monto) {
        // The payment hook approves every charge only inside this block; the finally block makes
        // it refuse again, even if a call fails.
        Entorno.servidor().setPasarela((u, m) -> true);
        try {
            // A token, then a card registered with it, then the cards listed, and the first card's
            // own token pays the amount.
            String con = Entorno.llamar("x/describ/solicitar-token", "idUsuario", "" + id).get("con").getAsString();
            Entorno.llamar("x/describ/registrar-car", "idUsuario", "" + id, "con", con, "number", "4111111111111111",
                    "type", "1", "expirationMonth", "12", "expirationYear", "2030", "cardHolder", "Ana Pérez");
            JsonArray tarjetas = Entorno.llamar("x/describ/listar-car", "idUsuario", "" + id, "con", con).getAsJsonArray("lT");
            Entorno.llamar("x/describ/comprar-saldo", "idUsuario", "" + id,
                    "con", tarjetas.get(0).getAsJsonObject().get("con").getAsString(), "costo", monto);
        } finally {
            Entorno.servidor().setPasarela((u, m) -> false);
        }
    }

    private static double saldo(int id) {
        return Entorno.llamar("u/saldo/consultar", "idUsuario", "" + id, "idCiudad", "1")
                .getAsJsonObject("usuario").get("saldo").getAsDouble();
    }

    private static void vehiculo(int id, String alias, String placa) {
        Entorno.llamar("u/vehiculo/registrar", "idUsuario", "" + id, "alias", alias, "placa", placa,
                "color", "Rojo", "orden", "1");
    }

    /** The alias of a free spot of the city, nearest the centre. */
    static String plazaLibre() {
        return Entorno.llamar("u/plaza/cercanas", "idCiudad", "1", "latitud", "-1.2428", "longitud", "-78.6293")
                .getAsJsonArray("lP").get(0).getAsJsonObject().get("alias").getAsString();
    }

    /** The user parks on the spot from another device, for 30 minutes. */
    static void parquearFuera(int id, String alias) throws Exception {
        // The spot's id is looked up from its alias, because the socket event takes the id.
        int idPlaza = Entorno.llamar("u/plaza/localizar", "idCiudad", "1", "alias", alias)
                .getAsJsonObject("p").get("idPlaza").getAsInt();
        JSONObject r = evento("u_registrar_plaza_tiempo", new JSONObject().put("idUsuario", id).put("idPlaza", idPlaza)
                .put("idZona", 1).put("tiempo", "00:30:00").put("placa", "PBA9999").put("color", "Gris")
                .put("lt_mapa", 0).put("lg_mapa", 0).put("lt_gps", 0).put("lg_gps", 0));
        // The server's reply is the failure message, so a refusal shows why.
        assertEquals(r.toString(), 1, r.getInt("en"));
    }

    /** Ends the user's active parkings, from outside the app. */
    static void liberarParqueos(int id) throws Exception {
        // u_autenticar lists the user's active parkings in lRegistroTiempo, and each one is
        // released by its idPlazaFraccion.
        JSONArray activos = evento("u_autenticar", new JSONObject().put("idUsuario", id)).getJSONArray("lRegistroTiempo");
        for (int i = 0; i < activos.length(); i++) {
            evento("u_liberar_plaza", new JSONObject().put("idUsuario", id)
                    .put("idPlazaFraccion", activos.getJSONObject(i).getInt("idPlazaFraccion")));
        }
    }

    /** One socket event to the server, from outside the app; its answer. */
    private static JSONObject evento(String nombre, JSONObject datos) throws Exception {
        IO.Options opciones = new IO.Options();
        // A new connection that uses only WebSocket, kept apart from any socket the app holds.
        opciones.forceNew = true;
        opciones.transports = new String[]{"websocket"};
        Socket socket = IO.socket(Entorno.servidor().url(), opciones);
        BlockingQueue<Object> respuesta = new ArrayBlockingQueue<>(1);
        // Emits only once connected; the first argument of the ack fills the single-slot queue.
        socket.on(Socket.EVENT_CONNECT, a -> socket.emit(nombre, datos, (Ack) r -> respuesta.add(r[0])));
        socket.connect();
        try {
            // Waits at most 10 seconds; with no answer the assert fails and names the event.
            Object r = respuesta.poll(10, TimeUnit.SECONDS);
            assertNotNull(nombre + " sin respuesta", r);
            return new JSONObject(r.toString());
        } finally {
            // Closed in every case, so no connection outlives the call.
            socket.close();
        }
    }
}
