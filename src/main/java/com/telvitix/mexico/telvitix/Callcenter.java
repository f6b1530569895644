/*
 * Screen whose button places a phone call to the number held in Singleton, framed by the old
 * design's footer. onCreate binds the footer and the call button, tints each footer icon, and asks
 * for CALL_PHONE at once if it is not yet granted. Each footer listener starts its screen and
 * finishes this one. The call listener checks the permission again on every tap, because the
 * answer to the early request is never handled here. Back shows a confirmation dialog instead of
 * closing the screen directly.
 */
package com.telvitix.mexico.telvitix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Calls the call center's number held in Singleton. The footer marks the Call Center section as
 * active.
 */
public class Callcenter extends AppCompatActivity {

    ImageButton btnmembresia, CallCenterPie, DirectorioPie, PromocionesPie;
    Button buttonCallCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callcenter);
        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        buttonCallCenter = findViewById(R.id.ButtonCallCenter);
        // The three other sections share a light grey (220, 220, 220) tint, and the Call Center
        // icon alone gets the (177, 44, 12) tint. That contrast is the only thing that marks this
        // section as current.
        btnmembresia.setColorFilter(Color.argb(255, 220, 220, 220));
        DirectorioPie.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 177, 44, 12));

        // Asking on creation lets the user answer before the first tap. No
        // onRequestPermissionsResult is overridden here, so request code 1 has no handler, and a
        // grant only takes effect through the check in the click listener.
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
                // The tel: URI is rebuilt on every click, so a call number changed in Singleton is
                // used on the next tap.
                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:" + Singleton.getInstance().getCallNumber()));
                // Without CALL_PHONE the click does nothing.
                if (ActivityCompat.checkSelfPermission(Callcenter.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // ACTION_CALL places the call without a confirmation step, which is why the
                // CALL_PHONE check above must pass first.
                startActivity(i);
            }
        });

        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Callcenter.this, Membresia.class);
                startActivity(intent);
                // Finishing after startActivity replaces this screen instead of stacking it, so
                // Back on the new screen does not return here. The other footer listeners do the
                // same.
                finish();
            }
        });

        DirectorioPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A directory already held in Singleton opens the list; otherwise Filter.
                if (Singleton.getInstance().getDirectory() != null) {
                    Intent intent = new Intent(Callcenter.this, Directorio.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Callcenter.this, Filter.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Callcenter.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // setCancelable(false) means only the two buttons close the dialog. Si finishes this
        // activity and No just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Deseas salir de la aplicación?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
