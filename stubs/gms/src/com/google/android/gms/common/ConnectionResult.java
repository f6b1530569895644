// Stand-in for the Google Play services class ConnectionResult, used because no device here has
// the Play services app.
package com.google.android.gms.common;

/** Outcome of reaching Play services. Here it is always reached, so only SUCCESS exists. */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
