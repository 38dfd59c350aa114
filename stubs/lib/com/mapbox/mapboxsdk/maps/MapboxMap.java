// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): the map
// of a MapView, reduced to its camera, the camera and click listeners, and the settings objects.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings;

/**
 * Keeps the camera (centre and zoom) and tells the listener on every change. Dragging the MapView
 * pans the camera with the Web Mercator projection, as a drawn map would, with 512-dp tiles.
 */
public final class MapboxMap {

    private static final double LATITUD_MAXIMA = 85.05112878;

    private final MapView vista;
    private final float densidad;
    private final UiSettings uiSettings = new UiSettings();
    private final MyLocationViewSettings myLocationViewSettings = new MyLocationViewSettings();
    private CameraPosition camara = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;

    MapboxMap(MapView vista, float densidad) {
        this.vista = vista;
        this.densidad = densidad;
    }

    public CameraPosition getCameraPosition() {
        return camara;
    }

    /** Moves the camera at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        moverCamara(update.getCameraPosition(this));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationViewSettings getMyLocationViewSettings() {
        return myLocationViewSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    /** Pans as if the map had been dragged by (dx, dy) pixels. */
    void arrastrar(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        LatLng centro = aLatLng(-dx, -dy);
        moverCamara(new CameraPosition.Builder().target(centro).zoom(camara.zoom).build());
    }

    /** Tells the click listener the point shown (dx, dy) pixels away from the centre. */
    void clic(float dx, float dy) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(aLatLng(dx, dy));
        }
    }

    private void moverCamara(CameraPosition nueva) {
        camara = nueva;
        vista.mostrarCentro(nueva);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(nueva);
        }
    }

    /** Point shown (dx, dy) pixels away from the centre of the camera. */
    private LatLng aLatLng(float dx, float dy) {
        double mundo = 512 * densidad * Math.pow(2, camara.zoom);
        double latitud = Math.max(-LATITUD_MAXIMA, Math.min(LATITUD_MAXIMA, camara.target.getLatitude()));
        double radianes = Math.toRadians(latitud);
        double x = (camara.target.getLongitude() + 180) / 360 * mundo + dx;
        double y = (1 - Math.log(Math.tan(radianes) + 1 / Math.cos(radianes)) / Math.PI) / 2 * mundo + dy;
        double longitud = x / mundo * 360 - 180;
        longitud = ((longitud + 180) % 360 + 360) % 360 - 180;
        double latitudNueva = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / mundo))));
        return new LatLng(Math.max(-LATITUD_MAXIMA, Math.min(LATITUD_MAXIMA, latitudNueva)), longitud);
    }

    /** Told of every camera move. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Told of a tap on the map, with the point tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
