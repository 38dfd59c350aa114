// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): the
// user-location marker, which the stand-in cannot draw.
package com.mapbox.mapboxsdk.maps.widgets;

/** Settings of the user-location marker; nothing is drawn, so they have no effect. */
public final class MyLocationViewSettings {

    public MyLocationViewSettings() {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setAccuracyAlpha(int alpha) {
    }
}
