// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): a
// change of camera, made by CameraUpdateFactory.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** Moves the camera to a position; the values the position leaves unset stay as they are. */
public final class CameraUpdate {

    private final CameraPosition destino;

    CameraUpdate(CameraPosition destino) {
        this.destino = destino;
    }

    /** The position the camera of {@code mapboxMap} ends at. */
    public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
        CameraPosition actual = mapboxMap.getCameraPosition();
        return new CameraPosition.Builder()
                .target(destino.target != null ? destino.target : actual.target)
                .zoom(destino.zoom >= 0 ? destino.zoom : actual.zoom)
                .build();
    }
}
