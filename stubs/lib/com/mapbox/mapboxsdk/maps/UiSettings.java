// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): which
// gestures and ornaments the map has.
package com.mapbox.mapboxsdk.maps;

/**
 * Dragging pans the map unless scroll gestures are off. The stand-in has no pinch zoom, compass or
 * logo, so those settings have no effect.
 */
public final class UiSettings {

    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
    }

    public void setCompassEnabled(boolean compassEnabled) {
    }

    public void setLogoEnabled(boolean logoEnabled) {
    }
}
