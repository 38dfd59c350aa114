/*
 * Tests the nearby-stores screen using the test server, a fixed GPS fix and a MapaDePrueba map
 * that counts the calls made on it. Before each test, the activity is opened with an intent whose
 * token and key are derived from the same timestamp. Reflection then finds MapView's pending
 * OnMapReadyCallbacks and hands each one MapaDePrueba's map, which runs the screen's map-ready
 * code. The tests wait for the list through fila and check the markers and the camera target.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.MapaDePrueba;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The stores near a point: markers and a list with their distance, reloaded as the map moves. */
@RunWith(RobolectricTestRunner.class)
public class TiendaTest {

    /**
     * The activity under test, rebuilt before each test.
     */
    private Tienda tienda;
    /**
     * The map handed to the screen; its veces counts the calls by name.
     */
    private MapaDePrueba mapa;

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    /** Opened as ParqueoUsuario opens it on its map's centre (the longitude also in "zoom"); the GPS has a fix. */
    @Before
    public void abrir() throws Exception {
        Entorno.preparar();
        // Location and phone-state permissions are granted so the screen can read the fix set
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        // The last known GPS fix at -1.2447, -78.6243 is where btnUbicacion later centres the
        // camera.
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(-1.2447);
        fijo.setLongitude(-78.6243);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fijo);
        String tiempo = String.valueOf(System.currentTimeMillis());
        // The token hashes the same time string that travels in "timeStanD", so token, key and
        // timestamp must be built together.
        String token = Function.SHA256(tiempo + Entorno.md5("-78.62"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tienda.class)
                .putExtra("latitud", -1.2380).putExtra("longitud", -78.6200).putExtra("zoom", -78.6200)
                .putExtra("token", token).putExtra("key", Entorno.md5(token + tiempo + 17.0)).putExtra("timeStanD", tiempo);
        tienda = Robolectric.buildActivity(Tienda.class, intent).setup().get();
        mapa = new MapaDePrueba();
        // With a null type, campo takes the first field whose type is a class nested in MapView.
        Object ayudante = campo(tienda.mapViewTienda, MapView.class, null);
        // The list field inside that helper holds the callbacks waiting for the map.
        for (Object callback : (List<?>) campo(ayudante, ayudante.getClass(), List.class)) {
            ((OnMapReadyCallback) callback).onMapReady(mapa.mapa);
        }
    }

    /**
     * Returns the first declared field that matches, so the result depends on the order of
     * getDeclaredFields. When nothing matches, it fails naming the type, which reads "null" for
     * the nested-class search.
     */
    private static Object campo(Object objeto, Class<?> clase, Class<?> tipo) throws Exception {
        for (Field f : clase.getDeclaredFields()) {
            if (tipo == null ? f.getType().getName().startsWith(clase.getName() + "$") : tipo.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return f.get(objeto);
            }
        }
        throw new AssertionError("sin campo " + tipo);
    }

    /** The text of a view of the list's row, once the list has that many rows and the first is that store. */
    private String fila(int posicion, int vista, String primera) {
        RecyclerView lista = tienda.findViewById(R.id.recyclerTienda);
        // Rows arrive asynchronously, so each poll lays the list out again. The wait ends only
        // when row 0 starts with the expected store, so a list still showing the old stores is not
        // read.
        Entorno.esperar(() -> {
            lista.measure(0, 0);
            lista.layout(0, 0, 1080, 2000);
            RecyclerView.ViewHolder fila0 = lista.findViewHolderForAdapterPosition(0);
            return fila0 != null && ((TextView) fila0.itemView.findViewById(R.id.txtTienda)).getText().toString().startsWith(primera);
        });
        // The position must fall within the 2000 px area, or no holder is found.
        return ((TextView) lista.findViewHolderForAdapterPosition(posicion).itemView.findViewById(vista)).getText().toString();
    }

    private int marcadoresVisibles() {
        // Markers added minus markers removed gives the markers still on the map.
        return mapa.veces("map.addMarker") - mapa.veces("addMarker.remove");
    }

    @Test
    public void muestraLasTiendasCercanasYCentraEnLaElegida() {
        assertEquals("Ferretería Tungurahua: 5% de descuento", fila(0, R.id.txtTienda, "Ferretería"));
        assertEquals("Calle Cuenca y Calle Guayaquil", fila(0, R.id.txtDireccion, "Ferretería"));
        assertEquals("848 m", fila(0, R.id.txtDistancia, "Ferretería"));
        assertEquals("1094 m", fila(1, R.id.txtDistancia, "Ferretería"));
        assertEquals(3, marcadoresVisibles());

        RecyclerView lista = tienda.findViewById(R.id.recyclerTienda);
        // Clicking the second row moves the camera onto that store's coordinates.
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(new LatLng(-1.2436, -78.6281), mapa.mapa.getCameraPosition().target);
    }

    @Test
    public void moverElMapaOCentrarEnElConductorRecargaLasTiendas() {
        fila(0, R.id.txtTienda, "Ferretería");
        // Google's map pans under the finger; the stand-in map is moved as the drag would move it.
        mapa.mapa.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-1.2420, -78.6320)));
        long inicio = SystemClock.uptimeMillis();
        tienda.mapViewTienda.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, 500, 500, 0));
        long presionado = System.currentTimeMillis();
        // At least 200 ms of real time pass between press and release, and the release is 200 px
        // to the left of the press.
        Entorno.esperar(() -> System.currentTimeMillis() - presionado >= 200);
        tienda.mapViewTienda.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio + 200, MotionEvent.ACTION_UP, 300, 500, 0));
        // The list starting with "Farmacia" shows that the stores were reloaded for the new
        // centre.
        fila(0, R.id.txtTienda, "Farmacia");
        assertEquals(3, marcadoresVisibles());

        // Centring on the GPS fix brings back the original list, which starts with "Ferretería".
        tienda.findViewById(R.id.btnUbicacion).performClick();
        assertEquals(new LatLng(-1.2447, -78.6243), mapa.mapa.getCameraPosition().target);
        fila(0, R.id.txtTienda, "Ferretería");
    }
}
