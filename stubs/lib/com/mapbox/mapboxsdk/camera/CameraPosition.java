// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): where
// the map's camera looks.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Centre of the map and zoom level (0 shows the whole world). */
public final class CameraPosition {

    public final LatLng target;
    public final double zoom;

    private CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a position; a value left unset (null target, negative zoom) keeps the map's own. */
    public static class Builder {

        private LatLng target;
        private double zoom = -1;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
