// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here).
package com.mapbox.mapboxsdk.maps;

/** Receives the map of a {@link MapView} once it is ready. */
public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
