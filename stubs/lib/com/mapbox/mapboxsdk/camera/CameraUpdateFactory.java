// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): makes
// camera changes.
package com.mapbox.mapboxsdk.camera;

/** Creates {@link CameraUpdate}s. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
