/*
 * Runs the parking screen ParqueoUsuario under Robolectric against the server that Entorno
 * reaches, with one funded driver registered once for the whole class. Each test binds
 * ConexionServer first. It then either parks for real over the socket with parquear, which also
 * writes the datosPlaza preferences the screen reads when it has no extras, or opens the screen
 * with the intent extras built by reanudado. Tests move the main looper's clock with pasar, tap
 * views and accept dialogs, then check shown texts, the scheduled alarm, the test map's call
 * counts and the server's records. After each test the socket is closed, and any spot that
 * parquear took is released on the server.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.MapaDePrueba;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.AlarmReceiver;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistro;
import com.solnevel.simertclienteambato.Util.Preferencia;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The active parking screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ParqueoUsuarioTest {

    /**
     * Static because it is set once in the BeforeClass method and read by every test instance.
     */
    private static int idUsuario;
    /**
     * Stays null until the binder callback arrives, which is why preparar waits on it before any
     * test uses the socket.
     */
    private ConexionServer servicio;
    /**
     * Zero unless parquear took a spot; terminar treats zero as nothing to release. JUnit builds a
     * new instance per test, so each test starts at zero.
     */
    private int idPlaza;
    /**
     * Registration time the server returned, as HH:mm:ss; tests add minutes to it to predict the
     * end time the screen shows.
     */
    private String hora;
    private Registro registro;

    /** One driver with balance for the whole class: the server's codes are few and single-use. */
    @BeforeClass
    public static void conductor() {
        Entorno.servidor();
        // Every test stores and queries this one id, so balance and parking history accumulate
        // across tests.
        idUsuario = Entorno.registrarUsuario("0998877601", "parqueo@correo.ec", "clave123");
        // The balance has to cover a 30-minute parking at 0.20 and the 0.40 increase that
        // aumentaElTiempo buys.
        Entorno.fondear(idUsuario);
    }

    @Before
    public void preparar() {
        // Rewritten before each test because menuYCierreDeSesion logs out, which removes idUsuario
        // from datosUsuario.
        Entorno.guardarUsuario(idUsuario, "0998877601", "parqueo@correo.ec");
        // City 1 is what the menu test expects the screen to pass on to Perfil and the sites
        // screen.
        contexto().getSharedPreferences("datosCiudad", Context.MODE_PRIVATE).edit().putInt("idCiudad", 1).apply();
        Entorno.preparar();
        // BIND_AUTO_CREATE starts ConexionServer if needed; the connection arrives through the
        // callback, not as a return value.
        contexto().bindService(new Intent(contexto(), ConexionServer.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                servicio = ((ConexionServer.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Entorno.esperar(() -> servicio != null);
    }

    /** The test's parking ends on the server, and its socket closes, so the next test starts clean. */
    @After
    public void terminar() {
        // The socket is closed before the spot is released, so the release is not pushed as a
        // notice to a screen of this test.
        servicio.cerrar();
        if (idPlaza != 0) Entorno.servidor().liberarPorSupervisor(idPlaza);
    }

    /** What the main screen gets back from the socket when it parks. */
    public static class Registro extends Activity implements OnComunicacionRegistro {
        /**
         * en is 1 when the spot was granted, and parquear stops searching on that value; hora
         * turning non-null is how parquear knows a reply came.
         */
        int en, idPlazaFraccion;
        String hora;

        /**
         * Only stores the reply, so the test thread can read it once hora is set.
         */
        @Override
        public void respuestaRegistro(String m, int en, int idPlazaFraccion, String hora) {
            this.idPlazaFraccion = idPlazaFraccion;
            this.hora = hora;
            this.en = en;
        }

        /**
         * Left empty: no test here follows the resume path through the socket; reanudado builds
         * its extras instead.
         */
        @Override
        public void reactivarRegistro(String m, int en, int idPlazaFraccion, String hora, String tiempo, String diff) {
        }
    }

    /**
     * Robolectric's application, used for preferences, services and intents throughout.
     */
    private static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Parks on a free spot of zone B (idPlaza 7..10) for 30 minutes over the socket, as the main
     * screen does, and writes datosPlaza as its respuestaRegistro does.
     */
    private void parquear() {
        // The activity exists only to receive respuestaRegistro; it is never shown or checked.
        registro = Robolectric.buildActivity(Registro.class).create().get();
        // Registered under the key the main screen uses, so the service routes the parking reply
        // to this object.
        servicio.registrarCliente(registro, "RegistrarVehi");
        // A one-element array, because the lambda cannot assign a plain local.
        boolean[] conectado = {false};
        Entorno.esperar(() -> {
            // verficarTiempo is sent only while no reply has come, and a reply proves the socket
            // is connected before any spot is requested.
            if (!conectado[0]) servicio.verficarTiempo(2, idUsuario, (t, m, f, z, d, c) -> conectado[0] = true);
            return conectado[0];
        });
        // Tries spots 10 down to 7 and stops at the first one granted. For example, if 10 is still
        // held, 9 is tried next and idPlaza is left at 9.
        for (idPlaza = 10; idPlaza >= 7; idPlaza--) {
            // Cleared so the wait below only ends on this attempt's reply, not on the previous
            // spot's.
            registro.hora = null;
            // Arguments are spot, zone 2, map latitude and longitude, GPS latitude and longitude,
            // user, 30 minutes, plate and colour; they match the values written to datosPlaza
            // below.
            servicio.registrarTiempo(idPlaza, 2, -1.2425, -78.626, -1.2430, -78.6265, idUsuario, "00:30:00", "PBA1234", "Rojo");
            Entorno.esperar(() -> registro.hora != null);
            if (registro.en == 1) break;
        }
        assertEquals(1, registro.en);
        hora = registro.hora;
        // Mirrors what respuestaRegistro writes for the screen. The alias maps spots 7..10 to
        // B201..B204, so spot 9 gives B203.
        contexto().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE).edit()
                .putString("lt_mapa", "-1.2425").putString("lg_mapa", "-78.626")
                .putString("lt_gps", "-1.243").putString("lg_gps", "-78.6265")
                .putString("crono", "00:30:00").putInt("idPlazaFraccion", registro.idPlazaFraccion)
                .putString("tiempomaximo", "03:00").putString("tiempo", "00:30:00").putString("zona", "B")
                .putString("consumo", "0.2").putString("costo", "0.2").putString("horaRegistro", registro.hora)
                .putString("placa", "PBA1234").putString("color", "Rojo").putInt("tiempoFraccion", 30)
                .putInt("idZona", 2).putInt("idPlazaConsulta", idPlaza).putString("alias", "B20" + (idPlaza - 6))
                .apply();
    }

    /** Hands the screen's own onMapReady a test map, as Play services would. */
    private static MapaDePrueba mapa(ParqueoUsuario parqueo) throws Exception {
        // Takes MapView's field whose type is a nested MapView class, then that object's first
        // List field, and calls each callback in it with the test map.
        MapaDePrueba mapa = new MapaDePrueba();
        Object ayudante = campo(parqueo.mapView, MapView.class, null);
        for (Object callback : (List<?>) campo(ayudante, ayudante.getClass(), List.class)) {
            ((OnMapReadyCallback) callback).onMapReady(mapa.mapa);
        }
        return mapa;
    }

    private static Object campo(Object objeto, Class<?> clase, Class<?> tipo) throws Exception {
        // Only fields declared on that exact class are searched, in reflection order, and the
        // first match wins.
        for (Field f : clase.getDeclaredFields()) {
            // With no type given, a field matches when its type's name starts with the class name
            // plus "$", that is, a nested class; otherwise its type must be assignable to the
            // given type.
            if (tipo == null ? f.getType().getName().startsWith(clase.getName() + "$") : tipo.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return f.get(objeto);
            }
        }
        // Fails the test when no field matches, instead of returning null.
        throw new AssertionError("sin campo");
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The extras of the main screen's respuesta(...), for a parking the socket resumes. */
    private static Intent reanudado(String crono, String hora, int idPlazaFraccion, int idPlaza) {
        return new Intent(contexto(), ParqueoUsuario.class)
                .putExtra("idPlazaFraccion", idPlazaFraccion).putExtra("lt_mapa", "-1.2425").putExtra("lg_mapa", "-78.626")
                .putExtra("lt_gps", "-1.243").putExtra("lg_gps", "-78.6265").putExtra("crono", crono)
                .putExtra("tiempomaximo", "03:00").putExtra("tiempo", "00:30:00").putExtra("zona", "B")
                .putExtra("consumo", "0.2").putExtra("placa", "PBA1234").putExtra("costo", "0.2").putExtra("idEstadoPlaza", "2")
                .putExtra("color", "Rojo").putExtra("horaRegistro", hora).putExtra("idZona", 2).putExtra("tiempoFraccion", 30)
                .putExtra("idPlazaConsulta", idPlaza).putExtra("alias", "B201");
    }

    /** The shown alert whose message holds that text, the latest first; null when none. */
    private static AlertDialog dialogo(String parte) {
        List<Dialog> mostrados = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, skipping dismissed ones and non-alerts, so a
        // message repeated later is the one found.
        for (int i = mostrados.size() - 1; i >= 0; i--) {
            Dialog d = mostrados.get(i);
            if (d instanceof AlertDialog && d.isShowing()) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                if (m != null && m.toString().contains(parte)) return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Waits because many alerts come from socket replies that arrive after the tap.
     */
    private static void aceptar(String parte) {
        Entorno.esperar(() -> dialogo(parte) != null);
        dialogo(parte).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work the click posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tocar(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not idle the looper; the time stepper updates its text straight away, and the callers
     * check it at once.
     */
    private static void tocar(Dialog d, int id, int veces) {
        for (int i = 0; i < veces; i++) d.findViewById(id).performClick();
    }

    private static void pasar(Duration tiempo) {
        // Advances the main looper's clock and runs the timers due in that span. For example, 5
        // seconds moves the countdown from 00:30:00 to 00:29:55.
        shadowOf(Looper.getMainLooper()).idleFor(tiempo);
    }

    /** The reminder as the main screen sets it on parking: ten minutes before the end. */
    private static String alarmaDeParqueo(ParqueoUsuario parqueo, int minutos) {
        Calendar c = Calendar.getInstance();
        // For a 30-minute parking the reminder lands 20 minutes from now, which is ten minutes
        // before the end.
        c.add(Calendar.MINUTE, minutos - 10);
        String hora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        Preferencia preferencia = new Preferencia();
        preferencia.setHoraAlarma(hora);
        preferencia.setEstadoAlarma(1);
        // Stored through the screen and scheduled through AlarmReceiver, so tests can check both
        // the saved time and AlarmManager.
        parqueo.guardarHoraAlarma(preferencia);
        new AlarmReceiver().setAlarm(contexto(), hora);
        return hora;
    }

    private static ShadowAlarmManager alarmas() {
        return shadowOf((AlarmManager) contexto().getSystemService(Context.ALARM_SERVICE));
    }

    private static double saldo(ParqueoUsuario parqueo) {
        // Strips the dollar sign and spaces, so "$ 12.34" becomes 12.34.
        return Double.parseDouble(texto(parqueo, R.id.txtSaldo2).replace("$", "").trim());
    }

    @Test
    public void muestraElParqueoQueEntregaLaPantallaPrincipal() throws Exception {
        parquear();
        // Started without extras, so the screen loads the parking from datosPlaza.
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class).setup().get();
        MapaDePrueba mapa = mapa(parqueo);
        // The balance is fetched from the server asynchronously; an empty text means it has not
        // come back yet.
        Entorno.esperar(() -> !texto(parqueo, R.id.txtSaldo2).isEmpty());

        assertEquals("B20" + (idPlaza - 6), texto(parqueo, R.id.txt_plaza));
        assertEquals("Zona B", texto(parqueo, R.id.plazaZona));
        assertEquals(hora, texto(parqueo, R.id.horaRegistro));
        assertEquals("PBA1234", texto(parqueo, R.id.txtPlaca));
        assertEquals("Rojo", texto(parqueo, R.id.txtColor));
        assertEquals("00:30:00", texto(parqueo, R.id.tvTimeCount2));
        assertEquals("03:00", texto(parqueo, R.id.txtSaldo_utilizable));
        assertEquals("$ 0.20", texto(parqueo, R.id.txtSaldo_gastado));
        // End time is the registration time plus 30 minutes, cut to HH:mm. For example, 10:20:00
        // gives "10:50".
        assertEquals(LocalTime.parse(hora).plusMinutes(30).toString().substring(0, 5), texto(parqueo, R.id.tiempSolicitado));
        assertEquals("00:30:00", texto(parqueo, R.id.tvTimeCount));
        pasar(Duration.ofSeconds(5));
        // Five seconds of looper time take exactly five seconds off the countdown.
        assertEquals("00:29:55", texto(parqueo, R.id.tvTimeCount));
        assertEquals(Entorno.llamar("u/saldo/consultar", "idUsuario", "" + idUsuario, "idCiudad", "1")
                .getAsJsonObject("usuario").get("saldo").getAsDouble(), saldo(parqueo), 0.001);
        // One marker is expected for the car's spot.
        assertEquals(1, mapa.veces("map.addMarker"));
        // Reading datosPlaza removes idPlazaFraccion, so an old parking is not shown again.
        assertFalse(contexto().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE).contains("idPlazaFraccion"));
    }

    @Test
    public void reanudadoPorElSocketMuestraElParqueoYSuRelojPasaAlFinYAlExceso() {
        // 11:03 is left out of a 30-minute parking that began at 10:20:00, on spot 7 whose alias
        // is B201.
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("00:11:03", "10:20:00", 90, 7)).setup().get();
        TextView reloj = parqueo.findViewById(R.id.tvTimeCount);
        int normal = ContextCompat.getColor(parqueo, R.color.colorTexto), fin = ContextCompat.getColor(parqueo, R.color.colorbtn);

        assertEquals("B201", texto(parqueo, R.id.txt_plaza));
        assertEquals("Zona B", texto(parqueo, R.id.plazaZona));
        assertEquals("10:20:00", texto(parqueo, R.id.horaRegistro));
        assertEquals("PBA1234", texto(parqueo, R.id.txtPlaca));
        // The end comes from horaRegistro plus the tiempo extra, not from crono: 10:20 plus 30
        // minutes gives 10:50.
        assertEquals("10:50", texto(parqueo, R.id.tiempSolicitado));
        assertEquals("00:11:03", reloj.getText().toString());
        assertEquals(normal, reloj.getCurrentTextColor());

        pasar(Duration.ofSeconds(5));
        assertEquals("00:10:58", reloj.getText().toString());
        // At 00:10:58 the countdown has switched to the end colour.
        assertEquals(fin, reloj.getCurrentTextColor());

        // Eleven minutes outrun the 10:58 left, so the countdown is hidden and the excess clock,
        // about two seconds past zero, reads 00:00:0x.
        pasar(Duration.ofMinutes(11));
        assertEquals(View.GONE, reloj.getVisibility());
        assertEquals(View.VISIBLE, parqueo.findViewById(R.id.tvTimeCountExcedido).getVisibility());
        assertEquals("Tiempo excedido", texto(parqueo, R.id.txtTiempoCrono));
        assertTrue(texto(parqueo, R.id.tvTimeCountExcedido).startsWith("00:0"));
    }

    @Test
    public void elRelojDeExcesoPasaLaHoraYTrasUnaHoraNoDejaAumentar() {
        // A negative crono starts the screen already 59:30 past the end, so after 2 seconds the
        // excess clock reads 00:59:3x.
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("-00:59:30", "10:00:00", 90, 7)).setup().get();
        pasar(Duration.ofSeconds(2));
        assertEquals("Tiempo excedido", texto(parqueo, R.id.txtTiempoCrono));
        assertTrue(texto(parqueo, R.id.tvTimeCountExcedido), texto(parqueo, R.id.tvTimeCountExcedido).startsWith("00:59:3"));

        pasar(Duration.ofSeconds(60));
        // Once excess passes an hour, the increase button only shows a refusal.
        assertTrue(texto(parqueo, R.id.tvTimeCountExcedido), texto(parqueo, R.id.tvTimeCountExcedido).startsWith("01:00:3"));
        tocar(parqueo, R.id.btn_aumentar_tiempo);
        assertNotNull(dialogo("No es posible aumentar tiempo"));
    }

    @Test
    public void alCerrarLaPantallaSusRelojesSeDetienen() {
        // One screen is counting down and the other is already in excess, so both timers are
        // covered.
        ActivityController<ParqueoUsuario> cuenta = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("00:11:03", "10:20:00", 90, 7)).setup();
        ActivityController<ParqueoUsuario> exceso = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("-00:05:00", "10:00:00", 90, 7)).setup();
        pasar(Duration.ofSeconds(2));
        String restante = texto(cuenta.get(), R.id.tvTimeCount), excedido = texto(exceso.get(), R.id.tvTimeCountExcedido);
        cuenta.pause().stop().destroy();
        exceso.pause().stop().destroy();
        // Five seconds after destroy both texts are unchanged, which shows neither timer keeps
        // posting updates.
        pasar(Duration.ofSeconds(5));
        assertEquals(restante, texto(cuenta.get(), R.id.tvTimeCount));
        assertEquals(excedido, texto(exceso.get(), R.id.tvTimeCountExcedido));
    }

    @Test
    public void laHoraDeFinPasaLaMedianoche() {
        ParqueoUsuario antes = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("00:30:00", "23:50:00", 90, 7)).setup().get();
        // The end time wraps past midnight: 23:50 plus 30 minutes gives 00:20.
        assertEquals("00:20", texto(antes, R.id.tiempSolicitado));
        ParqueoUsuario justo = Robolectric.buildActivity(ParqueoUsuario.class,
                reanudado("02:00:00", "22:15:00", 90, 7).putExtra("tiempo", "02:00:00")).setup().get();
        assertEquals("00:15", texto(justo, R.id.tiempSolicitado));
    }

    @Test
    public void aumentaElTiempo() throws Exception {
        parquear();
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class).setup().get();
        Entorno.esperar(() -> !texto(parqueo, R.id.txtSaldo2).isEmpty());
        double saldoInicial = saldo(parqueo);
        // The reminder sits 20 minutes ahead; the increase has to move it.
        String alarma = alarmaDeParqueo(parqueo, 30);

        tocar(parqueo, R.id.btn_aumentar_tiempo);
        AlertDialog eleccion = ShadowAlertDialog.getLatestAlertDialog();
        TextView elegido = eleccion.findViewById(R.id.txtEditTiempo);
        assertEquals("00:30", elegido.getText().toString());
        // The stepper moves in 30-minute steps and holds at the 03:00 maximum: five taps from
        // 00:30 reach 03:00, and the sixth changes nothing.
        tocar(eleccion, R.id.imgMas, 6);
        assertEquals("03:00", elegido.getText().toString());
        // Four steps down from 03:00 give 01:00, the hour that is then bought.
        tocar(eleccion, R.id.imgMenos, 4);
        assertEquals("01:00", elegido.getText().toString());
        eleccion.findViewById(R.id.btn_aceptar).performClick();

        // The new end is the 30 minutes already paid plus 60 added, so 90 minutes after
        // registration.
        aceptar("Tiempo aumentado hasta las " + LocalTime.parse(hora).plusMinutes(90).toString().substring(0, 5));
        assertEquals("01:30:00", texto(parqueo, R.id.tvTimeCount2));
        // Also allows the countdown to have lost a second before the check.
        assertTrue(texto(parqueo, R.id.tvTimeCount).startsWith("01:29:") || texto(parqueo, R.id.tvTimeCount).equals("01:30:00"));
        assertEquals(LocalTime.parse(hora).plusMinutes(90).toString().substring(0, 5), texto(parqueo, R.id.tiempSolicitado));
        // 0.20 per 30 minutes over 90 minutes gives 0.60 spent.
        assertEquals("$ 0.60", texto(parqueo, R.id.txtSaldo_gastado));
        // Only the 60 added minutes are charged, which is 0.40 off the balance shown before.
        Entorno.esperar(() -> Math.abs(saldo(parqueo) - (saldoInicial - 0.40)) < 0.001);

        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The reminder moves forward by exactly the hour added, both in the stored preference and
        // in the next AlarmManager trigger.
        long movida = formato.parse(alarma).getTime() + 60 * 60 * 1000;
        assertEquals(formato.format(new Date(movida)), parqueo.obtenerHoraAlarma().getHoraAlarma());
        assertEquals(movida, alarmas().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aumentarMasDelMaximoSeNiegaYTrasElExcesoSinAlarmaGuardadaReiniciaElReloj() throws Exception {
        parquear();
        // datosPlaza is cleared so the screen uses the extras below, for the real parking on the
        // server.
        contexto().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE).edit().clear().apply();
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class,
                reanudado("00:00:02", hora, registro.idPlazaFraccion, idPlaza)).setup().get();
        // Starting two seconds from the end, 30 seconds are enough to reach excess.
        pasar(Duration.ofSeconds(30));
        assertEquals("Tiempo excedido", texto(parqueo, R.id.txtTiempoCrono));

        tocar(parqueo, R.id.btn_aumentar_tiempo);
        AlertDialog eleccion = ShadowAlertDialog.getLatestAlertDialog();
        // Five steps from 00:30 ask for 03:00, which on top of the 30 minutes already used goes
        // over the maximum and is refused.
        tocar(eleccion, R.id.imgMas, 5);
        eleccion.findViewById(R.id.btn_aceptar).performClick();
        aceptar("superaría el máximo permitido");
        // The refusal leaves the requested time and the excess state as they were.
        assertEquals("00:30:00", texto(parqueo, R.id.tvTimeCount2));
        assertEquals("Tiempo excedido", texto(parqueo, R.id.txtTiempoCrono));

        pasar(Duration.ofSeconds(1));
        tocar(parqueo, R.id.btn_aumentar_tiempo);
        // The stepper's default of 00:30 is accepted, so the total becomes one hour.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_aceptar).performClick();
        aceptar("Tiempo aumentado hasta las");
        assertEquals("01:00:00", texto(parqueo, R.id.tvTimeCount2));
        assertEquals("Tiempo restante", texto(parqueo, R.id.txtTiempoCrono));
        assertEquals(View.VISIBLE, parqueo.findViewById(R.id.tvTimeCount).getVisibility());
        // No reminder was ever saved here, so none is moved or created by the increase.
        assertNull(parqueo.obtenerHoraAlarma().getHoraAlarma());
        pasar(Duration.ofMinutes(2));
        // After the increase the excess clock is reset to zero, and the countdown restarts from 30
        // minutes, so two minutes later it reads 00:28:xx.
        assertEquals("00:00:00", texto(parqueo, R.id.tvTimeCountExcedido));
        assertTrue(texto(parqueo, R.id.tvTimeCount).startsWith("00:28:"));
    }

    @Test
    public void liberaLaPlaza() throws Exception {
        parquear();
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class).setup().get();
        Entorno.esperar(() -> !texto(parqueo, R.id.txtSaldo2).isEmpty());
        alarmaDeParqueo(parqueo, 30);

        tocar(parqueo, R.id.btnLiberar);
        // Releasing asks for confirmation first; the release only happens on accept.
        aceptar("¿Está seguro de finalizar con el parqueo?");
        Entorno.esperar(parqueo::isFinishing);

        assertEquals(PrincipalAmbato.class.getName(), shadowOf(parqueo).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences liberacion = contexto().getSharedPreferences("estadoLiberacion", Context.MODE_PRIVATE);
        // The result is handed to the main screen through estadoLiberacion, with the alias in the
        // message.
        assertEquals(1, liberacion.getInt("liberado", 0));
        assertEquals("Plaza B20" + (idPlaza - 6) + " liberada correctamente", liberacion.getString("mensaje", ""));
        // Releasing cancels the reminder set above.
        assertNull(alarmas().getNextScheduledAlarm());
        String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject ultimo = Entorno.llamar("u/consulta/historial", "idUsuario", "" + idUsuario, "desde", hoy, "hasta", "2100-01-01")
                .getAsJsonArray("lH").get(0).getAsJsonObject();
        // The first history entry returned for today is checked for valido 0.
        assertEquals(0, ultimo.get("valido").getAsInt());
    }

    @Test
    public void trazaYBorraLaRutaHastaElCarro() throws Exception {
        // The permission and a last known GPS fix give the route a starting point near the car.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-1.2440);
        aqui.setLongitude(-78.6280);
        shadowOf((LocationManager) contexto().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("00:20:00", "10:00:00", 90, 7)).setup().get();
        MapaDePrueba mapa = mapa(parqueo);

        tocar(parqueo, R.id.btn_ruta);
        // Waits because the route arrives asynchronously; the info card is hidden while it is
        // drawn.
        Entorno.esperar(() -> mapa.veces("map.addPolyline") == 1);
        assertEquals(View.VISIBLE, parqueo.findViewById(R.id.ivBorrarRuta).getVisibility());
        assertEquals(View.GONE, parqueo.findViewById(R.id.cardInfo).getVisibility());

        tocar(parqueo, R.id.ivBorrarRuta);
        // Deleting the route asks for confirmation in a custom dialog with its own accept button.
        tocar(ShadowAlertDialog.getLatestAlertDialog(), R.id.btn_aceptar, 1);
        assertEquals(1, mapa.veces("addPolyline.remove"));
        assertEquals(View.GONE, parqueo.findViewById(R.id.ivBorrarRuta).getVisibility());
        assertEquals(View.VISIBLE, parqueo.findViewById(R.id.cardInfo).getVisibility());
    }

    @Test
    public void avisosDelServidorSancionYLiberacionPorElSupervisor() throws Exception {
        parquear();
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class).setup().get();
        Entorno.esperar(() -> !texto(parqueo, R.id.txtSaldo2).isEmpty());
        alarmaDeParqueo(parqueo, 30);

        // The sanction is pushed to the screen over the socket while it is open.
        assertTrue(Entorno.servidor().sancionar(idPlaza));
        Entorno.esperar(() -> dialogo("La plaza ha sido sancionada") != null);
        // A sanction cancels the reminder and clears the stored alarm time.
        assertNull(alarmas().getNextScheduledAlarm());
        assertNull(parqueo.obtenerHoraAlarma().getHoraAlarma());
        tocar(parqueo, R.id.btnLiberar);
        aceptar("¿Está seguro de finalizar con el parqueo?");
        // A sanctioned spot cannot be released from the app; the screen stays open with a
        // pay-point message.
        Entorno.esperar(() -> dialogo("fue sancionada. Acérquese a un punto de pago") != null);
        assertFalse(parqueo.isFinishing());

        // The supervisor's release is pushed too, and accepting its notice finishes the screen and
        // returns to the main one.
        assertTrue(Entorno.servidor().liberarPorSupervisor(idPlaza));
        aceptar("La plaza ha sido liberada por el supervisor");
        assertTrue(parqueo.isFinishing());
        assertEquals(PrincipalAmbato.class.getName(), shadowOf(parqueo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuYCierreDeSesion() {
        ParqueoUsuario parqueo = Robolectric.buildActivity(ParqueoUsuario.class, reanudado("00:20:00", "10:00:00", 90, 7)).setup().get();
        Menu menu = ((NavigationView) parqueo.findViewById(R.id.nav_view)).getMenu();

        menu.performIdentifierAction(R.id.m_perfil, 0);
        Intent perfil = shadowOf(parqueo).getNextStartedActivity();
        assertEquals(Perfil.class.getName(), perfil.getComponent().getClassName());
        // idCiudad comes from the datosCiudad value preparar wrote.
        assertEquals(1, perfil.getIntExtra("idCiudad", 0));
        menu.performIdentifierAction(R.id.m_sitios, 0);
        assertEquals(1, shadowOf(parqueo).getNextStartedActivity().getIntExtra("idCiudad", 0));

        menu.performIdentifierAction(R.id.m_salir, 0);
        aceptar("Está seguro de cerrar sesión");
        Entorno.esperar(parqueo::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(parqueo).getNextStartedActivity().getComponent().getClassName());
        // Logging out removes idUsuario from datosUsuario, which is why preparar rewrites it
        // before each test.
        assertFalse(contexto().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).contains("idUsuario"));
    }
}
