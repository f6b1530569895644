// Stand-in for the Google Play services class LatLng, used because no device here has the Play
// services app.
package com.google.android.gms.maps.model;

/** A latitude and longitude in degrees. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** "(latitude, longitude)", as the stand-in map shows it. */
    @Override
    public String toString() {
        return "(" + latitude + ", " + longitude + ")";
    }
}
