// Stand-in for the Google Play services class SupportMapFragment, used because no device here has
// the Play services app.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose view is a vertical list of text lines drawn by its GoogleMap. It can be placed
 * in a layout with {@code <fragment android:name="com.google.android.gms.maps.SupportMapFragment">}.
 */
public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final GoogleMap map = new GoogleMap();

    /**
     * Hands the map to the callback on the main looper, never during this call. If the fragment has
     * no view yet, the callback waits until the view is created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (getView() != null) {
            mainHandler.post(this::handOverMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout lines = new LinearLayout(inflater.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        map.showIn(lines);
        return lines;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainHandler.post(this::handOverMap);
    }

    @Override
    public void onDestroyView() {
        map.showIn(null);
        super.onDestroyView();
    }

    private void handOverMap() {
        if (getView() == null) {
            return;
        }
        while (!waiting.isEmpty()) {
            waiting.remove(0).onMapReady(map);
        }
    }
}
