package com.solnevel.simertclienteambato;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A Google map for tests: Play services draws the real one, which this host lacks, so the
 * {@link GoogleMap} here runs on a stand-in delegate that records what the screen asks of it.
 * The screen's own onMapReady is handed {@link #mapa}.
 */
public final class MapaDePrueba {

    /** The calls the screen made on the map and its objects, as "map.addMarker", "addMarker.remove". */
    public final List<String> llamadas = new ArrayList<>();
    /** The markers the screen added, in order (their delegates). */
    public final List<Object> marcadores = new ArrayList<>();
    /** The listeners the screen set on the map, by setter name. */
    public final java.util.Map<String, Object> oyentes = new java.util.HashMap<>();
    public final GoogleMap mapa;
    /** The camera changes CameraUpdateFactory made, by the update handed back; moveCamera applies them. */
    private final java.util.Map<Object, Object[]> cambiosCamara = new java.util.HashMap<>();
    private CameraPosition camara = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

    public MapaDePrueba() {
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zze) delegado(com.google.android.gms.internal.maps.zze.class, "iconos"));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) delegado(ICameraUpdateFactoryDelegate.class, "camara"));
        mapa = new GoogleMap((IGoogleMapDelegate) delegado(IGoogleMapDelegate.class, "map"));
    }

    /** How many times the screen called that method, e.g. "map.addMarker" or "map.addPolyline". */
    public int veces(String llamada) {
        int n = 0;
        for (String l : llamadas) if (l.equals(llamada)) n++;
        return n;
    }

    /** Taps the marker at that index, through the click listener the screen set. */
    public void tocarMarcador(int indice) throws Exception {
        Object oyente = oyentes.get("setOnMarkerClickListener");
        for (Method m : oyente.getClass().getMethods()) {
            if (m.getReturnType() == boolean.class && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                m.invoke(oyente, marcadores.get(indice));
                return;
            }
        }
    }

    /** The camera follows newLatLng, zoomTo, newLatLngZoom and newCameraPosition, as the map would. */
    private void mover(Object[] cambio) {
        LatLng centro = camara.target;
        float zoom = camara.zoom;
        for (Object valor : cambio == null ? new Object[0] : cambio) {
            if (valor instanceof LatLng) centro = (LatLng) valor;
            if (valor instanceof Float) zoom = (Float) valor;
            if (valor instanceof CameraPosition) {
                centro = ((CameraPosition) valor).target;
                zoom = ((CameraPosition) valor).zoom;
            }
        }
        camara = new CameraPosition(centro, zoom, 0, 0);
    }

    private Object delegado(Class<?> tipo, String nombre) {
        final Object[] etiqueta = new Object[1];
        return Proxy.newProxyInstance(MapaDePrueba.class.getClassLoader(), new Class<?>[]{tipo}, (p, m, a) -> {
            switch (m.getName()) {
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == a[0];
                case "toString": return nombre;
                default: break;
            }
            llamadas.add(nombre + "." + m.getName());
            if (m.getName().startsWith("setOn") && a != null && a.length == 1) oyentes.put(m.getName(), a[0]);
            if (nombre.equals("camara")) {
                Object cambio = delegado(m.getReturnType(), m.getName());
                cambiosCamara.put(cambio, a);
                return cambio;
            }
            if (m.getName().startsWith("moveCamera") || m.getName().startsWith("animateCamera")) mover(cambiosCamara.get(a[0]));
            if (m.getName().equals("getCameraPosition")) return camara;
            if (a != null && a.length == 1 && a[0] != null && a[0].getClass().getName().contains("ObjectWrapper")) {
                etiqueta[0] = a[0];
                return null;
            }
            Class<?> r = m.getReturnType();
            if (r == void.class) return null;
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            if (r.getName().contains("IObjectWrapper") && etiqueta[0] != null && a == null) return etiqueta[0];
            if (r.isInterface()) {
                Object o = delegado(r, m.getName());
                if (m.getName().equals("addMarker")) marcadores.add(o);
                return o;
            }
            return null;
        });
    }
}
