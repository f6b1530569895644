/*
 * Shows the signed-in member's card and acts as one tab of a bottom bar that links to the call
 * center, directory, promotions and cards. onCreate greys the other tab icons and tints this one.
 * It then parses the user JSON held by the Singleton to fill in the name, expiry and member
 * number. Each navigation tap opens its screen and finishes this one. The close icon asks for
 * confirmation, then clears the "Login" preferences, which ends the persistent session, and opens
 * Login2.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class Membresia extends AppCompatActivity {

    ImageButton btnmembresia, CallCenterPie, DirectorioPie, PromocionesPie;
    TextView memberName, memberVigency, memberId, iconTarjetas;
    ImageView closeButton;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_constraint);
        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        iconTarjetas = findViewById(R.id.iconTarjetas);
        memberName = findViewById(R.id.memberName);
        memberVigency = findViewById(R.id.memberVigency);
        memberId = findViewById(R.id.memberId);
        closeButton = findViewById(R.id.member_close_button);
        // Light grey marks the inactive tabs, and the reddish tint on the membership icon marks
        // the current one.
        DirectorioPie.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        btnmembresia.setColorFilter(Color.argb(255, 177, 44, 12));
        // A missing key, a malformed date or unparseable user data is caught below and only
        // logged. The affected text views keep whatever the layout gives them.
        try {
            Singleton user = Singleton.getInstance();
            // Obtener Data del usuario en Singleton
            String u = user.getUser();
            JSONObject userObject = new JSONObject(u);
            Log.e("Usuario:",u);
            // Se coloca el nombre del usuario
            String name = noNullable(userObject.getString("nombres")) + " " + noNullable(userObject.getString("paterno")) + " " + noNullable(userObject.getString("materno"));
            // Expects a value split by "-" into at least three parts, ordered year-month-day.
            // parts[1] is the month and parts[0].substring(2) drops the first two digits of the
            // year, giving month/yy. Fewer than three parts, or a first part shorter than two
            // characters, throws and is caught below.
            String[] vigencyParts = userObject.getString("vigencia").split("-");
            String yearExpires = vigencyParts[2];
            String vigencyExpires = vigencyParts[1] + "/" + vigencyParts[0].substring(2); // Año con sus últimos 2 dígitos
            memberName.setText(name);
            memberVigency.setText(vigencyExpires);
            memberId.setText(userObject.getString("nomina"));
            Log.e("UserInfo", userObject.toString());
        } catch(Exception e) {
            Log.e("Hashmap Error", e.toString() );
        }
        CallCenterPie.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membresia.this, Callcenter.class);
                startActivity(intent);
                finish();
            }
        });
        DirectorioPie.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Singleton directorio = Singleton.getInstance();
                // The directory screen opens only when the Singleton already holds directory data.
                // Otherwise Filter is shown first.
                if (directorio.getDirectory() != null)
                {
                    Intent intent = new Intent(Membresia.this, Directorio.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(Membresia.this, Filter.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Redirección a Promociones
        PromocionesPie.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membresia.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });

        // Redirección a Tarjetas
        iconTarjetas.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Membresia.this, Tarjetas.class);
                startActivity(intent);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Membresia.this);
                    builder.setMessage("¿Deseas cerrar sesión?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                    // Clearing the whole "Login" file removes the saved email, so
                                    // checkPersistence in Login and Login2 no longer jumps to
                                    // LoginSuccess.
                                    preferences.edit().clear().commit();
                                    Intent intent = new Intent(Membresia.this, Login2.class);
                                    startActivity(intent);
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
        });

    }

    @Override
    public void onBackPressed() {
        // The same confirm-before-exit dialog as in Login. Si finishes only this activity.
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

    // Método para limpiar el envío de datos de strings.
    private String noNullable(String noNullableData) {
        // Removes every "null" substring, even inside longer words, so "Anullb" becomes "Ab".
        // Html.fromHtml then decodes entities and drops tags, so "A&amp;B" becomes "A&B".
        return Html.fromHtml(noNullableData.replace("null", "")).toString();
    }

}
