// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): a
// geographic point in degrees.
package com.mapbox.mapboxsdk.geometry;

/** Latitude and longitude in degrees; mutable, as LatLngEvaluator reuses one instance. */
public class LatLng {

    private double latitude;
    private double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
