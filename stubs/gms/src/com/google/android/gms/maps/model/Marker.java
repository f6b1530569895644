// Stand-in for the Google Play services class Marker, used because no device here has the Play
// services app.
package com.google.android.gms.maps.model;

/** A marker placed on a GoogleMap, fixed from the options it was added with. */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    /** "title \u2014 snippet (lat, lng)", leaving out a missing title or snippet; the map's line. */
    @Override
    public String toString() {
        StringBuilder line = new StringBuilder();
        if (title != null) {
            line.append(title);
        }
        if (snippet != null) {
            line.append(" \u2014 ").append(snippet);
        }
        return line.append(' ').append(position).toString().trim();
    }
}
