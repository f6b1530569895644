// Stand-in for the Google Play services interface OnMapReadyCallback, used because no device here
// has the Play services app.
package com.google.android.gms.maps;

/** Receives the map from SupportMapFragment.getMapAsync. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
