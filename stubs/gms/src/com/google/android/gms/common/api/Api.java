// Stand-in for the Google Play services class Api, used because no device here has the Play
// services app.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient may use. The stand-in client needs nothing from it. */
public final class Api {
}
