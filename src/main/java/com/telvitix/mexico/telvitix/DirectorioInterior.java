/*
 * Shows one directory entry passed in the "Service" intent extra as a string array, filling the
 * speciality, discount and address-plus-notes views from fixed indexes. A call button dials the
 * number held by Singleton. The CALL_PHONE permission is requested when the screen opens and
 * checked again on each call tap. Footer buttons and the search button replace this screen with
 * another section, and back returns to Directorio.
 */
package com.telvitix.mexico.telvitix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class DirectorioInterior extends AppCompatActivity {

    ImageButton iconRegresar;

    ImageButton btnmembresia;
    ImageButton CallCenterPie;
    ImageButton DirectorioPie;
    ImageButton PromocionesPie;

    Button buttonCallCenter;

    TextView title;
    TextView speciality;
    TextView observations;
    TextView discount;
    ImageButton searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directorio_interior);
        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        searchButton = findViewById(R.id.searchButton);

        Bundle e = this.getIntent().getExtras();

        // The extra must be present with at least ten entries, because indexes 0 to 9 are read
        // below. A missing bundle or a shorter array throws during creation.
        final String[] service = e.getStringArray("Service");

        Log.e("TESTING", service[0] + " - " + service[1] + " - " + service[2] + " - " + service[3] + " - " + service[4] + " - " + service[5] + " - " + service[6] + "  " + service[7] + "  "+ service[8] + "  ");

        speciality = findViewById(R.id.speciality);
        observations = findViewById(R.id.observations);
        discount = findViewById(R.id.discount);

        buttonCallCenter = findViewById(R.id.ButtonCallCenter);

        // The array holds id_service, estado, municipio, proveedor, especialidad, direccion,
        // telefono, web, observaciones and descuentos, in that order.
        speciality.setText(service[3].toString());

        discount.setText(service[9].toString());

        // When the observations are empty, only the address line is shown. Otherwise they are
        // appended under "Información Adicional".
        if(service[8].toString().equals("")){
         observations.setText("Dirección:" + service[5].toString());
        }else{
          observations.setText("Dirección:" + service[5].toString() + "\nInformación Adicional:\n" + service[8].toString());
        }

        // The footer icons are tinted light grey and the directory icon red, which marks this
        // screen's section in the footer.
        btnmembresia.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        DirectorioPie.setColorFilter(Color.argb(255, 177, 44, 12));

        // Request code 1 here is the one onRequestPermissionsResult matches. The request is
        // asynchronous, so creation continues before the user answers.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        }

        buttonCallCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:" + Singleton.getInstance().getCallNumber()));
                // ACTION_CALL needs CALL_PHONE, so the permission is checked again at tap time. If
                // it was denied, the tap silently does nothing.
                if (ActivityCompat.checkSelfPermission(DirectorioInterior.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(i);
            }
        });


        // Every navigation below calls finish() after starting its target, so this screen leaves
        // the back stack.
        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectorioInterior.this, Membresia.class);
                startActivity(intent);
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectorioInterior.this, Callcenter.class);
                startActivity(intent);
                finish();
            }
        });

        DirectorioPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // If Singleton holds a directory, the user goes straight to the list; without one
              // they start at Filter.
              if(Singleton.getInstance().getDirectory()!=null) {
                  Intent intent = new Intent(DirectorioInterior.this, Directorio.class);
                  startActivity(intent);
                  finish();
              }else{

                  Intent intent = new Intent(DirectorioInterior.this, Filter.class);
                  startActivity(intent);
                  finish();

              }
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectorioInterior.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });

        // Unlike the footer directory button, this opens Directorio without checking Singleton for
        // a directory.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DirectorioInterior.this, Directorio.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. A grant needs no action because the call button checks
        // at tap time, while a denial or a cancelled request shows a toast.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(DirectorioInterior.this, "Permisos de llamada denegados por el Usuario", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts Directorio as a new activity instead of popping the stack, and finishes this
        // one.
        Intent intent = new Intent(DirectorioInterior.this, Directorio.class);
        startActivity(intent);
        finish();
    }

}
