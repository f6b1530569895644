// Stand-in for the Google Play services class GoogleMap, used because no device here has the Play
// services app.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles. It keeps its markers, map type and camera, and shows them in its
 * SupportMapFragment's view as text lines: first "Camera (lat, lng) zoom Z, tilt T, bearing B;
 * map type N", then one line per marker in the order added (see Marker.toString). The lines are
 * redrawn on every change.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = CameraPosition.builder().target(new LatLng(0, 0)).build();
    private LinearLayout lines;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void clear() {
        markers.clear();
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        show();
    }

    /** Moves at once instead of animating; the callback, if any, then hears onFinish on the main looper. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Draws into the given layout from now on; null while the fragment has no view. */
    void showIn(LinearLayout lines) {
        this.lines = lines;
        show();
    }

    private void show() {
        if (lines == null) {
            return;
        }
        lines.removeAllViews();
        addLine("Camera " + camera.target + " zoom " + camera.zoom + ", tilt " + camera.tilt
                + ", bearing " + camera.bearing + "; map type " + mapType);
        for (Marker marker : markers) {
            addLine(marker.toString());
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(lines.getContext());
        line.setText(text);
        lines.addView(line);
    }
}
