// Stand-in for the Google Play services interface LocationListener, used because no device here
// has the Play services app.
package com.google.android.gms.location;

import android.location.Location;

/** Receives the locations requested through LocationServices.FusedLocationApi. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
