// Stand-in for the Google Play services class LocationRequest, used because no device here has
// the Play services app.
package com.google.android.gms.location;

/** How often and how finely FusedLocationProviderApi asks LocationManager for locations. */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    float smallestDisplacement;
    int priority;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager has no separate fastest rate, so the value is not kept. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** PRIORITY_HIGH_ACCURACY adds the GPS provider; any other priority uses the network only. */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
