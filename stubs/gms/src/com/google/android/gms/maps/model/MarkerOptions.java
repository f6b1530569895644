// Stand-in for the Google Play services class MarkerOptions, used because no device here has the
// Play services app.
package com.google.android.gms.maps.model;

/** Describes a marker for GoogleMap.addMarker. */
public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
