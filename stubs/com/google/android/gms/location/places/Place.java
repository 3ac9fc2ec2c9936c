// Stand-in for the Places API: a place found by its name, with an address and a position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    /** The position of the place, or null when it is not known. */
    LatLng getLatLng();
}
