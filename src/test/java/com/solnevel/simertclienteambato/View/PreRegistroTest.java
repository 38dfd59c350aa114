/*
 * Drives the lot owner's pre-registration under Robolectric. PreRegistro takes the owner's data,
 * with the phone and e-mail confirmed through Account Kit. RegistroParqueadero places the lot on
 * the Mapbox map and takes its name, capacity, price and fraction, AgregarImagen attaches a
 * gallery photo, and HorarioParqueo sends everything to the server. In the flow test each screen
 * is built from the Intent the previous one started, so its steps must run in that order. The
 * other tests seed the SharedPreferences files the screens read ("datosPropietario",
 * "datosParqueadero", "fotoParqueo") and then open one screen alone to check its validation
 * messages, its map position or its handling of a server that does not answer.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A lot owner pre-registers the lot: owner, lot on the map with its photo, hours, then the server. */
@RunWith(RobolectricTestRunner.class)
public class PreRegistroTest {

    /**
     * Runs before any test in the class; the tests call Entorno.servidor() again later to read the
     * pre-registrations it received and its URL.
     */
    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        // Runs before every test, followed by the runtime permissions the screens use, so no
        // permission prompt interrupts a screen.
        Entorno.preparar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
        // A fixed last known GPS position. The registration map starts around it, the flow test
        // checks that the centre's longitude moved off -78.62930 after the drag, and
        // elMapaVuelveAlPuntoGuardado checks that a saved point wins over it.
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(-1.24275);
        fijo.setLongitude(-78.62930);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fijo);
    }

    /**
     * Works for EditText fields too, since they are TextViews; it sets the text directly and does
     * not simulate typing.
     */
    private static void escribir(Activity pantalla, int id, String texto) {
        ((TextView) pantalla.findViewById(id)).setText(texto);
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** Types the phone or e-mail in the Account Kit screen the field opened, and hands back its answer. */
    private static void confirmarEnAccountKit(Activity pantalla, String valor) {
        // The Intent the field started for a result. It both builds the Account Kit activity and
        // identifies the request when receiveResult delivers the answer back to the screen.
        Intent pedido = shadowOf(pantalla).getNextStartedActivityForResult().intent;
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, pedido).setup().get();
        // Assumes the form is the content view's first child, with the input as its child 0 and
        // the accept button as its child 1.
        ViewGroup formulario = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) formulario.getChildAt(0)).setText(valor);
        formulario.getChildAt(1).performClick();
        // The result code and Intent that Account Kit set when it finished are delivered to the
        // screen's onActivityResult.
        shadowOf(pantalla).receiveResult(pedido, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        // Runs the work the result posted to the main looper, so the field holds the value before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the time in the time dialog the view opens. */
    private static void elegirHora(View campo, int hora, int minuto) {
        // The click is expected to show a TimePickerDialog; the latest dialog is taken to be that
        // one.
        campo.performClick();
        TimePickerDialog dialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateTime(hora, minuto);
        // Only the positive button hands the time to the screen's listener; updateTime alone
        // changes the picker and nothing else.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Drags the map by dx pixels, as a finger does. */
    private static void arrastrar(View mapa, float dx) {
        // All three events share down time t, with the move at t+50 and the release at t+100 ms,
        // all at y 500. With dx -100 the finger goes from x 500 to x 400. The tests check only
        // that the centre moved, not in which direction.
        long t = SystemClock.uptimeMillis();
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500 + dx, 500, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500 + dx, 500, 0));
    }

    @Test
    public void desdeSuEntradaDelLanzadorPreRegistraElParqueaderoConSuFotoYHorario() throws Exception {
        // Opens the screen through the launcher entry with this label, so the test also covers how
        // the app is started.
        PreRegistro pre = Pantallas.desdeElLanzador("Simert Parqueaderos", PreRegistro.class);
        escribir(pre, R.id.editNombrePropietario, "Luis");
        escribir(pre, R.id.editApellidoPropietario, "Naranjo");
        escribir(pre, R.id.editCedula, "1710034065");
        // Clicking the phone field starts Account Kit instead of editing; the field receives its
        // value from the result, as the asserts below check.
        pre.findViewById(R.id.editCelular).performClick();
        confirmarEnAccountKit(pre, "0991234567");
        pre.findViewById(R.id.editCorreo).performClick();
        confirmarEnAccountKit(pre, "luis.naranjo@prueba.ec");
        assertEquals("0991234567", texto(pre, R.id.editCelular));
        assertEquals("luis.naranjo@prueba.ec", texto(pre, R.id.editCorreo));
        // On success "next" starts RegistroParqueadero, and the next step builds it from that
        // Intent.
        pre.findViewById(R.id.btn_next).performClick();

        RegistroParqueadero registro = Robolectric.buildActivity(RegistroParqueadero.class,
                shadowOf(pre).getNextStartedActivity()).setup().get();
        // Waits for the street of the fixed GPS position before dragging, so the later street can
        // only come from the moved centre.
        Entorno.esperar(() -> texto(registro, R.id.editCallePrincipal).equals("Av. Cevallos"));
        arrastrar(registro.findViewById(R.id.mapView), -100);
        // The centre after the drag is kept, so that below the stored latitude and longitude must
        // equal it within 1e-9.
        LatLng centro = registro.mapbox.getCameraPosition().target;
        assertNotEquals(-78.62930, centro.getLongitude(), 1e-4);
        Entorno.esperar(() -> texto(registro, R.id.editCallePrincipal).equals("Calle Rocafuerte"));
        assertEquals("Calle Quito", texto(registro, R.id.edit_CalleSecundaria));
        escribir(registro, R.id.editNombreParqueo, "Parqueadero Los Andes");
        escribir(registro, R.id.editCapacidad, "25");
        escribir(registro, R.id.editCostoFraccion, "0.50");
        // 0 hours and 30 minutes are shown as "00:30", which is also the value the server must
        // store.
        elegirHora(registro.findViewById(R.id.imgFraccion), 0, 30);
        assertEquals("00:30", texto(registro, R.id.editFraccion));
        registro.findViewById(R.id.btnFoto).performClick();

        AgregarImagen agregar = Robolectric.buildActivity(AgregarImagen.class,
                shadowOf(registro).getNextStartedActivity()).setup().get();
        agregar.findViewById(R.id.btn_galeria).performClick();
        // registerInputStream makes the content resolver serve these bytes for the Uri. The result
        // Intent carrying that Uri answers the request that btn_galeria started.
        Uri galeria = Uri.parse("content://media/external/images/media/41");
        byte[] foto = "fotografía del parqueadero".getBytes(StandardCharsets.UTF_8);
        shadowOf(agregar.getContentResolver()).registerInputStream(galeria, new ByteArrayInputStream(foto));
        shadowOf(agregar).receiveResult(shadowOf(agregar).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(galeria));
        // Saving finishes AgregarImagen, after which the lot screen can go on to the hours.
        agregar.findViewById(R.id.btn_guardar).performClick();
        assertTrue(agregar.isFinishing());
        registro.findViewById(R.id.btn_next).performClick();

        HorarioParqueo horario = Robolectric.buildActivity(HorarioParqueo.class,
                shadowOf(registro).getNextStartedActivity()).setup().get();
        ((CheckBox) horario.findViewById(R.id.chLunVie)).setChecked(true);
        elegirHora(horario.findViewById(R.id.editDesdeLun), 8, 0);
        elegirHora(horario.findViewById(R.id.editHastaLu), 18, 30);
        horario.findViewById(R.id.btn_next).performClick();
        // The submission answers asynchronously, and the screen finishes only after success, with
        // the toast checked next.
        Entorno.esperar(horario::isFinishing);
        assertEquals("Parqueadero registrado correctamente", ShadowToast.getTextOfLatestToast());

        // The last pre-registration the server holds is taken, since earlier tests in the run may
        // have added others.
        List<JsonObject> lotes = Entorno.servidor().preRegistros();
        JsonObject lote = lotes.get(lotes.size() - 1);
        assertEquals("Parqueadero Los Andes", lote.get("nombre").getAsString());
        assertEquals("Calle Rocafuerte", lote.get("principal").getAsString());
        assertEquals(centro.getLatitude(), lote.get("latitud").getAsDouble(), 1e-9);
        assertEquals(centro.getLongitude(), lote.get("longitud").getAsDouble(), 1e-9);
        assertEquals("00:30", lote.get("fraccion").getAsString());
        assertEquals(25, lote.get("capacidad").getAsInt());
        assertEquals(0.5, lote.get("costoFraccion").getAsDouble(), 0);
        assertEquals("Lun-Vie:08H00-18H30", lote.get("horario").getAsString().trim());
        assertEquals("0991234567", lote.get("celular").getAsString());
        assertEquals("luis.naranjo@prueba.ec", lote.get("correo").getAsString());
        // The "img" value is a path relative to the server URL; downloading it must return the
        // gallery bytes unchanged.
        Request imagen = new Request.Builder().url(Entorno.servidor().url() + lote.get("img").getAsString()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(imagen).execute()) {
            assertArrayEquals(foto, r.body().bytes());
        }
    }

    /** The owner's checks as written; a cancelled e-mail login leaves the next phone login its own field. */
    @Test
    public void revisaLosDatosDelDueno() {
        // Built directly, without the launcher; preparar() has already run for this test.
        PreRegistro pre = Robolectric.buildActivity(PreRegistro.class).setup().get();
        escribir(pre, R.id.editNombrePropietario, "Luis");
        escribir(pre, R.id.editApellidoPropietario, "Naranjo");
        // This number differs from the accepted one only in its last digit, and it is rejected
        // with the toast below.
        escribir(pre, R.id.editCedula, "1710034066");
        pre.findViewById(R.id.btn_next).performClick();
        assertEquals("La cédula ingresada es incorrecta", ShadowToast.getTextOfLatestToast());
        // Once the ID number passes, the next check is the phone, which is still empty.
        escribir(pre, R.id.editCedula, "1710034065");
        pre.findViewById(R.id.btn_next).performClick();
        assertEquals("Ingrese celular del propietario", ShadowToast.getTextOfLatestToast());

        // The e-mail login is opened, and Account Kit returns without anything being typed or
        // accepted. The phone login after it must still fill the phone field, not the e-mail
        // field.
        pre.findViewById(R.id.editCorreo).performClick();
        Intent pedido = shadowOf(pre).getNextStartedActivityForResult().intent;
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, pedido).setup().get();
        shadowOf(pre).receiveResult(pedido, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        pre.findViewById(R.id.editCelular).performClick();
        confirmarEnAccountKit(pre, "0998765432");
        assertEquals("0998765432", texto(pre, R.id.editCelular));
    }

    /** A returning owner's saved data fill the form once; what he types stays across the phone login. */
    @Test
    public void loEscritoSeQuedaAlVolverDelLogin() {
        // Saved owner data in the file that the screen reads when it is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("datosPropietario", Context.MODE_PRIVATE).edit()
                .putString("nombrePropietario", "Luis").putString("apellidoPropietario", "Naranjo")
                .putString("cedulaPropietario", "1710034065").putString("celularPropietario", "0991234567")
                .putString("correoPropietario", "luis@prueba.ec").apply();
        ActivityController<PreRegistro> controlador = Robolectric.buildActivity(PreRegistro.class).setup();
        PreRegistro pre = controlador.get();
        assertEquals("Luis", texto(pre, R.id.editNombrePropietario));
        // Overwrites the name that the saved data filled.
        escribir(pre, R.id.editNombrePropietario, "Luis Alberto");
        pre.findViewById(R.id.editCelular).performClick();
        // Pause, stop and restart mimic leaving for Account Kit. The result is delivered after
        // restart and before resume, the order Android uses for onActivityResult.
        controlador.pause().stop().restart();
        confirmarEnAccountKit(pre, "0997777777");
        // Resuming must not apply the saved data again: the typed "Luis Alberto" has to stay,
        // beside the new phone.
        controlador.resume();
        assertEquals("Luis Alberto", texto(pre, R.id.editNombrePropietario));
        assertEquals("0997777777", texto(pre, R.id.editCelular));
    }

    /** The lot's checks (name of three letters, a photo) and the hours' (a day, its hours), as written. */
    @Test
    public void revisaElParqueaderoYSuHorario() {
        // Removes any photo path earlier tests saved, so the photo check is sure to fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("fotoParqueo", Context.MODE_PRIVATE).edit().clear().apply();
        RegistroParqueadero registro = Robolectric.buildActivity(RegistroParqueadero.class).setup().get();
        // Two characters, one fewer than the minimum the toast names.
        escribir(registro, R.id.editNombreParqueo, "PL");
        registro.findViewById(R.id.btn_next).performClick();
        assertEquals("El nombre del parqueo debe contener mínimo de 3 caracteres", ShadowToast.getTextOfLatestToast());
        escribir(registro, R.id.editNombreParqueo, "Parqueadero Sur");
        escribir(registro, R.id.editCapacidad, "10");
        escribir(registro, R.id.editCostoFraccion, "0.25");
        elegirHora(registro.findViewById(R.id.imgFraccion), 1, 0);
        registro.findViewById(R.id.btn_next).performClick();
        assertEquals("Ingrese la foto del parqueadero", ShadowToast.getTextOfLatestToast());
        // A failed check must not start the next screen.
        assertNull(shadowOf(registro).getNextStartedActivity());

        // Built with no day checked. The day check comes first, and the hours check fails next,
        // once Saturday is checked but has no times.
        HorarioParqueo horario = Robolectric.buildActivity(HorarioParqueo.class).setup().get();
        horario.findViewById(R.id.btn_next).performClick();
        assertEquals("Seleccione los días de atención del parqueadero", ShadowToast.getTextOfLatestToast());
        ((CheckBox) horario.findViewById(R.id.chSabado)).setChecked(true);
        horario.findViewById(R.id.btn_next).performClick();
        assertEquals("Ingrese el horario de atención", ShadowToast.getTextOfLatestToast());
    }

    /** The owner and lot as the first two screens save them. */
    private static void datosGuardados() {
        // The same keys the first two screens write. Every value is a string, including capacity,
        // price and coordinates.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("datosPropietario", Context.MODE_PRIVATE).edit().putString("nombrePropietario", "Luis")
                .putString("apellidoPropietario", "Naranjo").putString("cedulaPropietario", "1710034065")
                .putString("celularPropietario", "0991234567").putString("correoPropietario", "luis@prueba.ec").apply();
        app.getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE).edit().putString("nombreParqueadero", "Parqueadero Sur")
                .putString("capacidadParqueadero", "10").putString("fraccionParqueadero", "01:00").putString("costoParqueadero", "0.25")
                .putString("callePrincipalParqueadero", "Calle Sucre").putString("calleSecundariaParqueadero", "Calle Mera")
                .putString("latitudParqueadero", "-1.2435").putString("longitudParqueadero", "-78.6288").apply();
    }

    /** Back from the hours, the lot's screen opens anew on the saved point, not on the owner's position. */
    @Test
    public void elMapaVuelveAlPuntoGuardado() {
        // The saved point (-1.2435, -78.6288) differs from the fixed GPS position (-1.24275,
        // -78.62930), so the 1e-9 checks show that the camera follows the saved point.
        datosGuardados();
        RegistroParqueadero registro = Robolectric.buildActivity(RegistroParqueadero.class).setup().get();
        // The map object is set only when the map becomes ready, which happens asynchronously.
        Entorno.esperar(() -> registro.mapbox != null);
        // Waits for the screen's pending requests, so the street field holds its final value
        // before it is read.
        Entorno.esperarRespuestas(registro);
        LatLng centro = registro.mapbox.getCameraPosition().target;
        assertEquals(-1.2435, centro.getLatitude(), 1e-9);
        assertEquals(-78.6288, centro.getLongitude(), 1e-9);
        assertEquals("Calle Sucre", texto(registro, R.id.editCallePrincipal));
    }

    /** When the pre-registration or the photo upload gets no answer, the wait goes and the data stay. */
    @Test
    public void sinRespuestaQuitaLaEsperaYGuardaLosDatos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        datosGuardados();
        // A real file whose path goes into "fotoParqueo", so the upload has something to send.
        File foto = File.createTempFile("parqueadero", ".jpg");
        app.getSharedPreferences("fotoParqueo", Context.MODE_PRIVATE).edit().putString("foto", foto.getPath()).apply();
        // Saved so that the finally block can restore both URLs for the tests that run later.
        String servidor = VariablesGlobales.urlServer;
        try {
            // First round: only the photo upload URL gets no answer.
            VariablesGlobales.urlFotoParqueadero = "http://127.0.0.1:1/";
            enviarHorarioSinRespuesta();
            // Second round: the pre-registration URL also gets no answer, and this round produces
            // the toast below.
            VariablesGlobales.urlServer = "http://127.0.0.1:1/";
            enviarHorarioSinRespuesta();
            assertEquals("No se pudo registrar el parqueadero", ShadowToast.getTextOfLatestToast());
        } finally {
            // Sets both URLs back to the saved server URL.
            VariablesGlobales.urlServer = VariablesGlobales.urlFotoParqueadero = servidor;
        }
        // The lot data must stay saved after both failed submissions.
        assertTrue(app.getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE).contains("nombreParqueadero"));
    }

    private static void enviarHorarioSinRespuesta() {
        // Monday to Friday with only a start time of 07:00. The test expects this to pass the
        // checks and reach the server.
        HorarioParqueo horario = Robolectric.buildActivity(HorarioParqueo.class).setup().get();
        ((CheckBox) horario.findViewById(R.id.chLunVie)).setChecked(true);
        elegirHora(horario.findViewById(R.id.editDesdeLun), 7, 0);
        horario.findViewById(R.id.btn_next).performClick();
        // The wait dialog must be showing right after the click and must close once the request
        // fails, while the screen stays open.
        Dialog espera = ShadowDialog.getLatestDialog();
        assertTrue(espera.isShowing());
        Entorno.esperar(() -> !espera.isShowing());
        assertFalse(horario.isFinishing());
    }
}
