// Stand-in for the Mapbox Maps SDK (its map is drawn by native code that cannot load here): the app
// only declares fields of this type and never creates one.
package com.mapbox.mapboxsdk.style.layers;

/** A map layer of symbols. */
public class SymbolLayer {
}
