/*
 * Entry screen of the new design. onCreate checks myNavData for pending notification data first;
 * if there is any, it forwards to the matching notification screen and finishes before binding any
 * view. Otherwise it wires the four buttons to seccion, shows NewMembresia and runs ubicacion.
 * seccion and onBackPressed share the reseter flag in myNavData. ubicacion and
 * onRequestPermissionsResult work as a pair: the first call may only request permission, and the
 * grant callback runs ubicacion again.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.Beneficios;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.MapsNotification;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.NewMembresia;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.Promociones;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.RedMedica;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the four sections in fragmentViewer, opens a pending notification, and sets the current
 * state and municipality that RedMedica searches by.
 */
public class NewHome extends AppCompatActivity {

    Button btnHomeMembresia, btnHomeRedMedica, btnHomePromociones, btnHomeBeneficios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        // receivingActivity and receivingPromos store the notification's data before the splash.
        if (!myNavData.getInstance().getDataNoti().equals("")) {
            // Map notification data is checked first, so when both kinds are pending only
            // MapsNotification opens. The return that follows finish() skips all view binding for
            // a screen that is closing.
            startActivity(new Intent(NewHome.this, MapsNotification.class));
            finish();
            return;
        }
        if (!myNavData.getInstance().getDataNotiPromo().equals("")) {
            startActivity(new Intent(NewHome.this, PromosNotification.class));
            finish();
            return;
        }

        btnHomeMembresia = findViewById(R.id.btnHomeMembresia);
        btnHomeRedMedica = findViewById(R.id.btnHomeRedMedica);
        btnHomePromociones = findViewById(R.id.btnHomePromociones);
        btnHomeBeneficios = findViewById(R.id.btnHomeBeneficios);

        btnHomeMembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seccion(new NewMembresia());
            }
        });
        btnHomeRedMedica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seccion(new RedMedica());
            }
        });
        btnHomePromociones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seccion(new Promociones());
            }
        });
        btnHomeBeneficios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seccion(new Beneficios());
            }
        });

        // NewMembresia is shown on every creation. ubicacion runs after it, and when it only
        // requests permission the lookup happens later from onRequestPermissionsResult.
        seccion(new NewMembresia());
        ubicacion();
    }

    /**
     * Shows a section; a medical-network sub-screen no longer shows, so Back asks to leave again.
     */
    private void seccion(Fragment fragment) {
        // Every section change, including the RedMedica shown by Back, sets reseter to "0". Only
        // "1" makes Back return to RedMedica, so a second Back from there reaches the exit dialog.
        myNavData.getInstance().setReseter("0");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace drops whatever fragment fragmentViewer held. No back-stack entry is added, so
        // Back is decided by onBackPressed and never pops fragments.
        ft.replace(R.id.fragmentViewer, fragment);
        ft.commit();
    }

    /**
     * Without location permission it asks for it; with it, the last known location is geocoded
     * into the current state (admin area) and municipality (locality).
     */
    private void ubicacion() {
        // Either the fine or the coarse grant is enough to continue. Only when both are denied
        // does it request both under code 1 and return, leaving the state and municipality unset
        // until the answer arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's cached location is read and no updates are requested. If GPS has
        // none yet, this returns null and the stored state and municipality stay as they were.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            return;
        }
        try {
            // One result is requested. An IOException from the geocoder is only printed, leaving
            // the values unchanged. getAdminArea and getLocality can return null, and a null is
            // stored as is.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (!addresses.isEmpty()) {
                myNavData.getInstance().setEstadoActual(addresses.get(0).getAdminArea());
                myNavData.getInstance().setMunicipioActual(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which is the fine-location answer given the order of
        // the request. A grant runs ubicacion again to do the lookup.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ubicacion();
        }
    }

    /**
     * From a medical-network sub-screen Back returns to RedMedica; otherwise it asks whether to
     * close the app.
     */
    @Override
    public void onBackPressed() {
        // When a sub-screen has set "1", this shows RedMedica and, through seccion, resets the
        // flag to "0".
        if (myNavData.getInstance().getReseter().equals("1")) {
            seccion(new RedMedica());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(NewHome.this);
        builder.setTitle("Telvitix");
        builder.setMessage("¿Desea salir de la aplicación?");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finishAndRemoveTask exists from API 21 (LOLLIPOP); on older devices Si does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "¡Continuemos!", Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog creates its buttons only in show(), so their text colours can be set only
        // after it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }
}
