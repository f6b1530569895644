/*
 * Shows one notification: its provider, specialty and address go in three text views, and
 * MapaNotiFragment shows its location on a map. onCreate parses the notification JSON from
 * myNavData before it adds the fragment, because the fragment clears that data once it has drawn
 * the marker. The string read here is saved across recreation. The exit button goes to NewHome,
 * and the back key asks whether to leave the app.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewHome;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MapsNotification extends AppCompatActivity {

    private FrameLayout fragmentMap2;
    MapaNotiFragment fragment;
    Button btnExitNoti;
    TextView titleNoti, subNoti, descNoti;
    /**
     * Copy of the notification JSON taken in onCreate. onSaveInstanceState writes it out so a
     * recreated screen can put it back into myNavData.
     */
    String dataNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps_notification);

        System.out.println("hola");



        fragmentMap2 = findViewById(R.id.fragmentMap2);

        titleNoti = findViewById(R.id.titleNoti);
        subNoti = findViewById(R.id.subNoti);
        descNoti = findViewById(R.id.descNoti);
        btnExitNoti = findViewById(R.id.btnExitNoti);

        // This reads the same notification data as MapaNotiFragment. It runs before that fragment
        // is added below, so it happens before the fragment clears the data. A screen recreated
        // (e.g. on rotation) puts back the copy it saved.
        if (savedInstanceState != null) {
            myNavData.getInstance().setDataNoti(savedInstanceState.getString("dataNoti", ""));
        }
        dataNoti = myNavData.getInstance().getDataNoti();
        // The fields are set one after another, so if "especialidad" is missing the title is
        // already set and the other two views keep their layout text.
        try {

            System.out.println("lo de la noti " + myNavData.getInstance().getDataNoti());

            JSONObject jsonObject = new JSONObject(myNavData.getInstance().getDataNoti());
            JSONObject dato = jsonObject.getJSONObject("dataFromWs");

            titleNoti.setText(dato.getString("proveedor"));
            subNoti.setText(dato.getString("especialidad"));
            descNoti.setText(dato.getString("direccion"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

         System.out.println("hola");

        fragment = new MapaNotiFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fr = fragmentManager.beginTransaction();
        // replace puts the map fragment in the fragmentMap2 container. Its map callback runs
        // later, after the text views above are filled.
        fr.replace(R.id.fragmentMap2, fragment);
        fr.commit();

        btnExitNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so pressing back in NewHome does not return here.
                Intent intent = new Intent(MapsNotification.this,NewHome.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dataNoti", dataNoti);
    }

    /**
     * Back does not close this screen directly. It shows a confirm dialog instead.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MapsNotification.this);
        builder.setTitle("Telvitix");
        builder.setMessage("¿Desea salir de la aplicación?");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Below Lollipop, "Si" only dismisses the dialog and nothing else happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //quit the dialog
                Toast.makeText(getApplicationContext(), "¡Continuemos!", Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The buttons are recolored after show() because AlertDialog creates them when it is
        // shown, and getButton returns null before that.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }


}
