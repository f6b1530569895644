package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a single marker for the notification data held in myNavData.
 */
public class MapaNotiFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View rootView = inflater.inflate(R.layout.fragment_mapa_noti, container, false);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map3);
        // Map setup runs only once the map is ready, which happens after onCreateView has
        // returned.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // Removes any markers left over from an earlier display before the new one is
                // added.
                googleMap.clear();

                myNavData.getInstance().setReseter("1");



                // If parsing fails, what was not read stays 0 and the camera below still moves there.
                float latInicial = 0;
                float lngInicial = 0;
                String proveedor = "";

                try {

                    JSONObject jsonObject = new JSONObject(myNavData.getInstance().getDataNoti());
                    JSONObject dato = jsonObject.getJSONObject("dataFromWs");

                    System.out.println(myNavData.getInstance().getDataNoti());

                    String direccion = dato.getString("coordenadas");

                    proveedor = dato.getString("proveedor");

                    // "coordenadas" is read as "lat,lng", so "19.43,-99.13" gives lat 19.43 and
                    // lng -99.13. A value with no comma or with non-numeric parts adds no marker.
                    String [] latlng = direccion.split(",");

                    latInicial = Float.parseFloat(latlng[0]);
                    lngInicial = Float.parseFloat(latlng[1]);

                    System.out.println("lat " + latInicial);
                    System.out.println("lng " + lngInicial);

                    LatLng direccionNoti = new LatLng(latInicial, lngInicial);


                    googleMap.addMarker(new MarkerOptions()
                            .position(direccionNoti)
                            .title(proveedor));

                } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // This runs whatever the parse result was. It animates over 5000 ms to zoom 13
                // with a 45 degree tilt.
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(new LatLng(latInicial, lngInicial)).zoom(13f).bearing(0.0f).tilt(45f).build()), 5000, null);

                // Clears the notification data once it is shown, so a later parse of it throws
                // JSONException. MapsNotification keeps a copy for when it is recreated.
                myNavData.getInstance().setDataNoti("");

            }
        });



        return rootView;
    }

}
