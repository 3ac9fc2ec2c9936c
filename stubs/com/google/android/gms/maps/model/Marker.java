// Stand-in for Google Maps: a marker on a map (the app only declares a field of this type).
package com.google.android.gms.maps.model;

public final class Marker {

    private Marker() {
    }
}
