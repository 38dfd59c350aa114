// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): the app
// only declares lists of markers and never creates one.
package com.mapbox.mapboxsdk.annotations;

/** A marker on the map. */
public class Marker {
}
