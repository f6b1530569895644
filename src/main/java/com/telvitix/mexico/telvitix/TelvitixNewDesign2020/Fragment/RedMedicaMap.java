/*
 * Shows the providers held as a JSON string in the shared myNavData result twice: as markers on a
 * Google map and as rows in a RecyclerView. onCreateView builds the list synchronously through
 * setlist. The map callback parses the same string again once the map is ready and moves the
 * camera to the first coordinate. Both paths walk the "coordenadas" array and use its index to
 * pick the matching name, so list rows and markers line up. The back button swaps this fragment
 * out for RedMedica in the fragmentViewer container.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.proveedorAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.proveedorVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedMedicaMap extends Fragment {

    RecyclerView recyclerBusqueda;
    /**
     * Rows for the RecyclerView, one per coordinate entry, in the same order as the map markers.
     */
    ArrayList<proveedorVo> busquedaList;
    proveedorAdapter adapter;
    Button backBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_red_medica_map, container, false);
        backBtn = view.findViewById(R.id.backBtn);

        // Must exist before setlist runs, because setlist adds to it directly.
        busquedaList = new ArrayList<>();


        // The layout must host a SupportMapFragment with id map2 as a child of this fragment;
        // otherwise this lookup returns null and getMapAsync throws.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map2);
        // The callback runs later on the main thread, after onCreateView has returned, so the list
        // is already shown by the time markers appear.
        mapFragment.getMapAsync(new OnMapReadyCallback() {


            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Removes any markers or shapes already on this map before the current result's
                // markers are added.
                googleMap.clear();
                // Sets the shared reseter flag, which starts as "0", to "1" each time the map
                // becomes ready.
                myNavData.getInstance().setReseter("1");
                // What is not read stays 0, e.g. 0,0 when the result has no coordinates or cannot
                // be parsed, so the camera still gets a target.
                float lat2 = 0, lon2 = 0;

                try{

                    // The result must be a JSON object with parallel arrays "proveedor",
                    // "direccion" and "coordenadas", where index i in each is the same provider. A
                    // JSONException or a coordinate entry that is not "lat,lon" ends the loop early,
                    // and markers already added stay on the map.
                    JSONObject jsonObject = new JSONObject(myNavData.getInstance().getResul());
                    System.out.println(myNavData.getInstance().getResul());
                    JSONArray name = jsonObject.getJSONArray("proveedor");
                    JSONArray dir = jsonObject.getJSONArray("direccion");
                    JSONArray geolocalizacion = jsonObject.getJSONArray("coordenadas");

                    for (int i = 0; i < geolocalizacion.length(); i++) {
                        // each entry is "lat,lon"; the first one centers the camera
                        String [] cor = geolocalizacion.getString(i).split(",");
                        if(i==0){
                            lat2 = Float.parseFloat(cor[0]);
                            lon2 = Float.parseFloat(cor[1]);
                        }

                        // Each entry is parsed again here, so entry 0 yields both the camera
                        // target and a marker; the title comes from the same index of "proveedor".
                        // Values are held as float, about seven significant digits, so 19.4326077
                        // becomes roughly 19.432608.
                        LatLng cord = new LatLng(Float.parseFloat(cor[0]),Float.parseFloat(cor[1]));
                        googleMap.addMarker(new MarkerOptions()
                                .position(cord)
                                .title(name.getString(i) ));
                    }

                } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }



                // Targets the first coordinate, or 0,0 if none was read, at zoom 13 with a 45
                // degree tilt and a north-up bearing.
                CameraPosition cameraPosition = CameraPosition.builder()
                        .target(new LatLng(lat2,lon2))
                        .zoom(13)
                        .bearing(0)
                        .tilt(45)
                        .build();

                // Animates over 5000 ms with no completion callback.
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 5000, null);

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever occupies fragmentViewer with a new RedMedica; the transaction
                // is not added to the back stack.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentViewer, new RedMedica());
                transaction.commit();
            }
        });

        // Runs before the adapter is created so the adapter receives the already filled list.
        setlist();
        System.out.println("lista size "+busquedaList.size());

        recyclerBusqueda = view.findViewById(R.id.mapRecycler);
        recyclerBusqueda.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new proveedorAdapter(busquedaList, getActivity().getApplicationContext());
        recyclerBusqueda.setAdapter(adapter);

        return view;
    }


    /**
     * Builds busquedaList from the same shared result as the map, adding one proveedorVo per
     * "coordenadas" entry with the name, specialty and address at that index. It also needs an
     * "especialidad" array. If that array or any other is missing or shorter than "coordenadas",
     * the JSONException stops the loop and the rows added so far remain.
     */
    private void setlist() {

        try{

            JSONObject jsonObject = new JSONObject(myNavData.getInstance().getResul());
            System.out.println(myNavData.getInstance().getResul());
            JSONArray name = jsonObject.getJSONArray("proveedor");
            JSONArray dir = jsonObject.getJSONArray("direccion");
            JSONArray especialidad = jsonObject.getJSONArray("especialidad");
            JSONArray geolocalizacion = jsonObject.getJSONArray("coordenadas");

            for (int i = 0; i < geolocalizacion.length(); i++) {
                busquedaList.add(new proveedorVo(name.getString(i),especialidad.getString(i),dir.getString(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
