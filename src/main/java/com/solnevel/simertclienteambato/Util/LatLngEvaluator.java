/*
 * Linear interpolation between two map coordinates for an animator: with fraction 0.25 from
 * latitude 0 to 4, latitude becomes 1.
 */
package com.solnevel.simertclienteambato.Util;

import android.animation.TypeEvaluator;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class LatLngEvaluator implements TypeEvaluator<LatLng> {
    /**
     * Reused and returned on every call, so a held result changes as the animation runs.
     */
    private LatLng latLng = new LatLng();

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        latLng.setLatitude(startValue.getLatitude()
                + (endValue.getLatitude() - startValue.getLatitude()) * (double) fraction);
        latLng.setLongitude(startValue.getLongitude()
                + (endValue.getLongitude() - startValue.getLongitude()) * (double) fraction);
        return latLng;
    }
}
