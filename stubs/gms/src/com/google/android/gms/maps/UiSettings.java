// Stand-in for the Google Play services class UiSettings, used because no device here has the Play
// services app.
package com.google.android.gms.maps;

/** The map's on-screen controls. The stand-in map draws none, so the settings change nothing. */
public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
