/*
 * Drives the map screen through Robolectric against a local server. Each test makes a user and
 * balance through the PrincipalAmbatoTest helpers, opens the screen, then checks its views, the
 * calls MapaDePrueba records, and the icon resources a proxy captures inside
 * BitmapDescriptorFactory. The server starts once per class, and after each test the spots the
 * user took are freed. In abrirDesdeLaPantallaPrincipal, onMapReady is called only after the zone,
 * nearest-spot and balance texts have appeared and the icon factory's fields have been swapped for
 * the proxy.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.MapaDePrueba;
import com.solnevel.simertclienteambato.Model.LPlazas;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * The map screen, opened from the main screen's map tile, against the stand-in server: zones,
 * spots and lots on a Google map (a stand-in delegate here) with their icons, a spot's
 * details, the nearest spot, the walking route and its clearing, the balance, and the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /**
     * JUnit builds a new instance per test, so this starts at zero each time; a test that sets it
     * first keeps its own user when the screen is opened.
     */
    private int idUsuario;
    private Principal principal;
    private MapaDePrueba mapa;
    /** The resources the screen made map icons from, in order. */
    private final List<Integer> iconos = Collections.synchronizedList(new ArrayList<>());

    /**
     * Runs once, before any test in the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @After
    public void liberarPlazas() throws Exception {
        // Frees whatever the test's user parked, so later tests find those spots free again.
        PrincipalAmbatoTest.liberarParqueos(idUsuario);
    }

    @Test
    public void mapaDeLaCiudadPlazaCercanaYRuta() throws Exception {
        abrirDesdeLaPantallaPrincipal();

        // These counts are the names MapaDePrueba recorded for map calls made while onMapReady
        // drew zones and markers.
        assertEquals(2, mapa.veces("map.addPolygon"));
        assertEquals(10 + 2 + 1, mapa.veces("map.addMarker"));
        assertTrue(iconos.contains(R.mipmap.trans));
        assertEquals("$ 1.00", texto(R.id.txtSaldo));
        assertEquals("ZONA A", texto(R.id.txtZona));

        // The spot's details load asynchronously after the tap, so the cost text is awaited before
        // the card is checked.
        mapa.tocarMarcador(0);
        Entorno.esperar(() -> texto(R.id.txtCostoParqueo).equals("Costo: $ 0.25 cada 00:30"));
        assertEquals(View.VISIBLE, principal.findViewById(R.id.card).getVisibility());
        assertEquals("Plaza N° A101", texto(R.id.numero));
        assertEquals("Av. Cevallos y Calle Montalvo", texto(R.id.calle_principal));

        assertTrue(texto(R.id.txt_cercano).startsWith("Plaza más cercana: N° "));
        assertTrue(texto(R.id.txt_cercano).endsWith("Libre por sensor"));
        // The nearest spot's icon is the most recently made one, so the last captured resource is
        // checked.
        assertEquals(R.mipmap.libre_sensor, (int) iconos.get(iconos.size() - 1));
        principal.findViewById(R.id.txt_cercano).performClick();
        assertTrue(texto(R.id.titulo).startsWith("Plaza más cercana"));
        principal.findViewById(R.id.btn_ruta).performClick();
        // The route request is asynchronous; the wait ends once exactly one polyline has been
        // added.
        Entorno.esperar(() -> mapa.veces("map.addPolyline") == 1);
        assertEquals(View.GONE, principal.findViewById(R.id.card).getVisibility());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.ivBorrarRuta).getVisibility());
        // Only calls recorded after this snapshot are searched, so the earlier drawing of the
        // route cannot satisfy the check below.
        int antes = mapa.llamadas.size();
        principal.findViewById(R.id.ivBorrarRuta).performClick();
        assertTrue(mapa.llamadas.subList(antes, mapa.llamadas.size()).stream().anyMatch(l -> l.startsWith("addPolyline.")));
        assertEquals(View.GONE, principal.findViewById(R.id.ivBorrarRuta).getVisibility());
    }

    @Test
    public void respondeAlServicioDelSocket() throws Exception {
        idUsuario = PrincipalAmbatoTest.nuevoUsuario("1", "1");
        PrincipalAmbatoTest.darSaldo(idUsuario, "1.00");
        abrirDesdeLaPantallaPrincipal();
        String plaza = PrincipalAmbatoTest.plazaLibre();
        // Parking happens outside the screen, so the screen can learn of it only through the
        // socket.
        PrincipalAmbatoTest.parquearFuera(idUsuario, plaza);
        // Any redraw of a marker makes a new icon, so growth past this count shows the screen
        // reacted.
        int dibujados = iconos.size();

        // The server endpoint maps the alias to the numeric id that keys the screen's markers.
        int idPlaza = Entorno.llamar("u/plaza/localizar", "idCiudad", "1", "alias", plaza)
                .getAsJsonObject("p").get("idPlaza").getAsInt();
        assertTrue(Entorno.servidor().liberarPorSupervisor(idPlaza));
        Entorno.esperar(() -> iconos.size() > dibujados);
        // The marker's tag holds the spot model, which the socket update must have turned free.
        assertTrue(((LPlazas) marcadorDe(idPlaza).getTag()).isLibre());

        // Pending responses are awaited first, so the balance wait below depends on the new
        // top-up.
        Entorno.esperarRespuestas(principal);
        PrincipalAmbatoTest.darSaldo(idUsuario, "2.00");
        Entorno.esperar(() -> texto(R.id.txtSaldo).equals("$ 3.75"));
    }

    @Test
    public void elParqueoActivoSeRetomaEnParqueoUsuario() throws Exception {
        idUsuario = PrincipalAmbatoTest.nuevoUsuario("1", "1");
        String plaza = PrincipalAmbatoTest.plazaLibre();
        PrincipalAmbatoTest.darSaldo(idUsuario, "1.00");
        PrincipalAmbatoTest.parquearFuera(idUsuario, plaza);
        Entorno.preparar();
        // Registering the binder with the shadow application makes the screen's bindService
        // receive this service.
        ServiceController<ConexionServer> servicio = Robolectric.buildService(ConexionServer.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ConexionServer.class), servicio.get().onBind(null));
        principal = Robolectric.buildActivity(Principal.class).setup().get();
        servicio.create(); // as the screen's bind creates it: its socket authenticates the user once the screen is registered

        // With a parking still active, the map screen hands off to the main screen and finishes;
        // that screen then opens ParqueoUsuario with the spot's alias.
        Intent siguiente = PrincipalAmbatoTest.siguientePantalla(principal);
        assertEquals(PrincipalAmbato.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(principal.isFinishing());
        Intent parqueo = PrincipalAmbatoTest.siguientePantalla(
                Robolectric.buildActivity(PrincipalAmbato.class, siguiente).setup().get());
        assertEquals(ParqueoUsuario.class.getName(), parqueo.getComponent().getClassName());
        assertEquals(plaza, parqueo.getStringExtra("alias"));
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen, its map tile, the map screen it starts, and its map once the data is in. */
    private void abrirDesdeLaPantallaPrincipal() throws Exception {
        if (idUsuario == 0) idUsuario = PrincipalAmbatoTest.nuevoUsuario("1", "1");
        PrincipalAmbatoTest.darSaldo(idUsuario, "1.00");
        Entorno.preparar();
        ActivityController<PrincipalAmbato> pa = Robolectric.buildActivity(PrincipalAmbato.class).setup();
        // The tile tap only records the next intent; the main screen is paused and stopped before
        // the map screen is built from it, as the system would do.
        pa.get().findViewById(R.id.cont_mapa).performClick();
        pa.pause().stop();
        principal = Robolectric.buildActivity(Principal.class, PrincipalAmbatoTest.siguientePantalla(pa.get())).setup().get();
        // Waits for the zone, the nearest-spot line and a non-zero balance, the signs that the
        // server data has arrived.
        Entorno.esperar(() -> texto(R.id.txtZona).equals("ZONA A") && texto(R.id.txt_cercano).startsWith("Plaza")
                && !texto(R.id.txtSaldo).equals("$ 0.00"));
        mapa = new MapaDePrueba();
        // Each static field of the delegate type is overwritten, because the factory accepts a
        // delegate only once.
        for (Field f : BitmapDescriptorFactory.class.getDeclaredFields()) {
            if (f.getType() == zze.class) {
                f.setAccessible(true);
                f.set(null, delegado(zze.class));
            }
        }
        principal.onMapReady(mapa.mapa);
    }

    /** The icon factory's stand-in (the factory takes one only once): it notes the resource of each icon. */
    private Object delegado(Class<?> tipo) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{tipo}, (p, m, a) -> {
            // Identity-based hashCode and equals let the proxy work as a map key or in
            // comparisons.
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            if (m.getName().equals("equals")) return p == a[0];
            // Any call with a single Integer argument counts as an icon request; a call carrying
            // R.mipmap.trans adds that id to iconos.
            if (a != null && a.length == 1 && a[0] instanceof Integer) iconos.add((Integer) a[0]);
            // Interface results get another proxy, so chained calls keep recording; any other
            // return type gets null.
            return m.getReturnType().isInterface() ? delegado(m.getReturnType()) : null;
        });
    }

    /** The map marker the screen keeps for that spot. */
    @SuppressWarnings("unchecked")
    private Marker marcadorDe(int idPlaza) throws Exception {
        // Reads the screen's private map by reflection; get returns null when no marker exists for
        // that id.
        Field marcadores = Principal.class.getDeclaredField("marcadoresPlazas");
        marcadores.setAccessible(true);
        return ((java.util.Map<Integer, Marker>) marcadores.get(principal)).get(idPlaza);
    }

    private String texto(int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) principal.findViewById(id)).getText().toString();
    }

}
