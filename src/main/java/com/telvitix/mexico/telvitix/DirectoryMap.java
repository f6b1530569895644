/*
 * Shows a Google map over Mexico and, when Singleton holds a new-directory JSON string, geocodes
 * the first entry of its "direccion" array and marks it. onCreate wires footer navigation, a
 * return button and a logout dialog, then asks the map fragment for the map. All map work happens
 * in onMapReady once the map arrives. Geocoding runs on a worker thread through
 * getLocationFromAddress, and its marker is posted back to the UI thread. Logout clears the
 * "Login" preferences and opens Login2, and back asks whether to leave.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryMap extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs, and nothing in onCreate touches it.
     */
    GoogleMap mapa;

    SupportMapFragment mapFragment;

    ImageButton btnmembresia;
    ImageButton CallCenterPie;
    ImageButton DirectorioPie;
    ImageButton PromocionesPie;
    ImageView buttonReturn;
    ImageView closeButton;
    /**
     * Assigned only when the user confirms logout.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_map);
        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        buttonReturn = findViewById(R.id.buttonReturn);
        closeButton = findViewById(R.id.directory_map_close_button);

        // Each navigation button starts its target and finishes this activity, so the map is not
        // kept on the back stack.
        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectoryMap.this, Membresia.class);
                startActivity(intent);
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectoryMap.this, Callcenter.class);
                startActivity(intent);
                finish();
            }
        });

        DirectorioPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If Singleton holds a directory, the list opens directly; otherwise the user
                // starts at Filter.
                if(Singleton.getInstance().getDirectory()!=null) {
                    Intent intent = new Intent(DirectoryMap.this, Directorio.class);
                    startActivity(intent);
                    finish();
                }else{

                    Intent intent = new Intent(DirectoryMap.this, Filter.class);
                    startActivity(intent);
                    finish();

                }
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectoryMap.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });

        buttonReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return button leads to Membresia, the same target as the membership footer
                // button.
                Intent intent = new Intent(DirectoryMap.this, Membresia.class);
                startActivity(intent);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable(false) means the dialog closes only through Si or No.
                AlertDialog.Builder builder = new AlertDialog.Builder(DirectoryMap.this);
                builder.setMessage("¿Deseas cerrar sesión?")
                        .setCancelable(false)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                // clear() removes every key in the "Login" file. commit() writes
                                // synchronously, so that data is gone before Login2 starts.
                                preferences.edit().clear().commit();
                                Intent i = new Intent(DirectoryMap.this, Login2.class);
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });



        // The layout must contain this fragment under the id map; otherwise the cast or the
        // getMapAsync call fails. The onMapReady callback arrives later on the main thread.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mapa.getUiSettings().setZoomControlsEnabled(false);

        // A fixed point in central Mexico that is always marked and is also used as the camera
        // target.
        LatLng mexico = new LatLng(21.000000, -101.000000);

        mapa.addMarker(new MarkerOptions().position(mexico)
                .title("México Bonito :3"));

        // The stored string must be a JSON object whose "direccion" array has at least one
        // element. A missing key, an empty array or malformed JSON throws JSONException, which is
        // caught below, and only the fixed marker remains.
        if (Singleton.getInstance().getNewDirectory() != null) {
            try {
                JSONObject newDirecion = new JSONObject(Singleton.getInstance().getNewDirectory());

                JSONArray direccion = newDirecion.getJSONArray("direccion");

                final String address = direccion.get(0).toString();
                // The lookup may go over the network, so it runs on its own thread and the marker is
                // added back on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final LatLng latLng = getLocationFromAddress(DirectoryMap.this, address);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any geocoding failure yields null and adds no marker. On
                                // success, the address text serves as both the title and the
                                // snippet.
                                if (latLng != null) {
                                    mapa.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(String.valueOf(address))
                                            .snippet(String.valueOf(address)));
                                }
                            }
                        });
                    }
                }).start();
                // Runs right after the thread starts, before the lookup has finished.
                Log.e("Data", direccion.get(0).toString());

            } catch (JSONException e) {
                Log.e("Data", e.toString());
            }
        }
        // The camera moves here without waiting for the geocoded marker, so at zoom 6 it stays on
        // the fixed point even if that marker lands elsewhere.
        mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(mexico, 6));

    }

    /**
     * A blocking helper called from the worker thread in onMapReady. It asks the Geocoder for up
     * to five matches for the address text and returns the coordinates of the first, or null.
     */
    public LatLng getLocationFromAddress(Context context, String inputtedAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng position = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(inputtedAddress, 5);
            // A null list returns at once. An empty list instead throws at get(0) and reaches the
            // catch.
            if (address == null) {
                return null;
            }

            // Only the best match is used, even though up to five are requested.
            Address location = address.get(0);

            position = new LatLng(location.getLatitude(), location.getLongitude() );

        } catch (Exception ex) {
            // Any failure, including IOException or an empty result, leaves position null.
            ex.printStackTrace();
        }
        return position;
    }

    @Override
    public void onBackPressed() {
        // The dialog can't be dismissed without choosing an answer. Si calls finish() on this
        // activity only, and No just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(DirectoryMap.this);
        builder.setMessage("¿Deseas salir de la aplicación?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
