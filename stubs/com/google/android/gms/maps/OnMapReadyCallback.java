// Stand-in for Google Maps: receives the map once the map fragment is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
