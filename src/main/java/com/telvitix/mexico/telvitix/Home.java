/*
 * Menu screen of the old design. onCreate binds the four footer buttons and tints all four with
 * the same light grey. Each button gets a listener that opens its screen and finishes this one, so
 * the menu does not remain on the back stack. Back asks for confirmation in a non-cancelable
 * dialog: Si finishes the menu and No only closes the dialog.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The old design's menu: the footer of the other screens, with no section marked as current.
 */
public class Home extends AppCompatActivity {

    ImageButton btnmembresia, CallCenterPie, DirectorioPie, PromocionesPie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        // All four icons share one tint. In Callcenter, by contrast, the current section's icon
        // gets a darker colour.
        btnmembresia.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        DirectorioPie.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));

        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Membresia.class);
                startActivity(intent);
                // finish() after starting the next screen means Back there does not come back to
                // this menu.
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Callcenter.class);
                startActivity(intent);
                finish();
            }
        });

        // Unlike Callcenter's footer, this button always opens Directorio and never checks
        // Singleton for a held directory.
        DirectorioPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directorio lists the services near the user; with none it sends on to Filter.
                Intent intent = new Intent(Home.this, Directorio.class);
                startActivity(intent);
                finish();
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog can only be closed by its buttons: Si finishes this activity, and No cancels
        // the dialog and leaves the menu as it was.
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
