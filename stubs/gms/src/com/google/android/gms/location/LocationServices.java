// Stand-in for the Google Play services class LocationServices, used because no device here has
// the Play services app.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/** Entry points for location: the API token for GoogleApiClient and the fused location API. */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
