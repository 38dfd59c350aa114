// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): the app
// only declares a field of this type and never creates one.
package com.mapbox.mapboxsdk.annotations;

/** Image of a marker. */
public class Icon {
}
