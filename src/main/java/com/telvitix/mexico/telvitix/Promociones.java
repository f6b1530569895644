/*
 * Shows the promotions screen: onCreate wires the footer tabs, the return button and the logout
 * button, then calls callServerImages, which sends a GET to the promotions endpoint through a
 * Volley queue. The response handler reads parallel JSON arrays, turns the "imagen" array into
 * full image URLs, stores them in the Singleton and builds the list adapter from the Singleton's
 * promotions, categories and descriptions. Categories and descriptions are read here but not
 * written; PromocionesMain's response handler stores them. Failed requests are resent through the
 * shared conteo counter, and onDestroy stops the queue.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promociones extends AppCompatActivity {

    ImageButton btnmembresia;
    ImageButton DirectorioPie;
    ImageButton CallCenterPie;
    ImageButton PromocionesPie;
    ProgressBarCustomized progressBar;
    ProgressBar loading;
    TextView textViewProgress;

    // Variables
    private static String URL = Singleton.getInstance().getBaseUrl()+"AppService/promotionsAndroid";
    /**
     * Static, so it is built once, when the class is first loaded, from the Singleton's base URL.
     * Each "imagen" entry is appended to it, so an entry "a.jpg" becomes the base URL plus
     * "uploads/promociones/a.jpg".
     */
    private static String URLIMG = Singleton.getInstance().getBaseUrl()+"uploads/promociones/";
    /**
     * In this class it is assigned only when logout is confirmed. It opens the same "Login"
     * preferences file that Register writes the email and logged flag to.
     */
    private SharedPreferences preferences;

    Button menu;
    ListView listPromotionsView;
    ImageView buttonReturn, closeButton;
    RequestQueue requestQueue;
    /**
     * Retry counter for failed requests. It belongs to this activity instance, so it starts at 0
     * again each time the screen is opened, including when it is reopened through PromocionesPie.
     */
    int conteo = 0;

    public Promociones() {
        // Created in the constructor, before onCreate runs, so the response and error listeners
        // have a helper to pass the loader views to.
        this.progressBar = new ProgressBarCustomized();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promociones);

        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);

        buttonReturn = findViewById(R.id.buttonReturn);

        closeButton = findViewById(R.id.promotions_close_button);
        loading = findViewById(R.id.lodingBenefitsBar);
        textViewProgress = findViewById(R.id.textViewProgressBarPromociones);

        listPromotionsView = findViewById(R.id.listPromotionsView);
        menu = findViewById(R.id.menu);

        // The queue is built from the application context. onDestroy stops it, so requests still
        // waiting in it are not processed after the screen closes.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Footer tint: the three other tabs get light gray (220,220,220), and Promociones, the
        // current screen, gets (177,44,12), which marks it as the active tab.
        btnmembresia.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        DirectorioPie.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 177, 44, 12));

        // Each footer handler starts its target and then finishes this activity, so the promotions
        // screen does not stay on the back stack underneath.
        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Promociones.this, Membresia.class);
                startActivity(intent);
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Promociones.this, Callcenter.class);
                startActivity(intent);
                finish();
            }
        });

        DirectorioPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // directory stays null until setDirectory stores a list. Until then, the Filter
                // screen opens instead of Directorio.
                if(Singleton.getInstance().getDirectory() != null) {
                    Intent intent = new Intent(Promociones.this, Directorio.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Promociones.this, Filter.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the active tab starts a fresh copy of this screen and finishes this one,
                // so conteo restarts at 0 and the promotions are fetched again.
                Intent intent = new Intent(Promociones.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });

        buttonReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // The return arrow goes to the same Membresia screen as the membership tab.
                Intent home = new Intent(Promociones.this, Membresia.class);
                startActivity(home);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Promociones.this);
                // setCancelable(false) keeps the dialog open on a back press or an outside touch,
                // so logging out needs an explicit Si or No.
                builder.setMessage("¿Deseas cerrar sesión?")
                        .setCancelable(false)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Clear token
                                preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                // commit() writes synchronously, so the "Login" file is already
                                // empty before Login2 starts.
                                preferences.edit().clear().commit();


                                Intent home = new Intent(Promociones.this, Login2.class);
                                startActivity(home);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        // The first request is sent only after every view and listener is set up, so the response
        // handler can use listPromotionsView and the loader views.
        callServerImages();
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. super.onBackPressed is not
     * called, so back leaves the screen only on Si, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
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

    /**
     * Builds and queues one GET request and returns at once. The listeners run later on the main
     * thread, where Volley delivers results. The error listener calls this method again, which
     * queues a new request rather than recursing on the stack.
     */
    public void callServerImages(){
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Called before parsing, so the loader is dismissed even when the body
                            // turns out not to parse.
                            progressBar.Destroy(loading,textViewProgress);
                            JSONObject jsonResults;

                            ArrayList<HashMap<String,String>> dataArray = new ArrayList<>();

                            try {
                                // The body must be a JSON object of parallel arrays indexed
                                // together, e.g.
                                // {"id_promocion":[7,9],"titulo":[..],"descripcion":[..],"status":[..],"imagen":["a.jpg","b.jpg"]}.
                                // Row i takes element i of each array. A missing key, a non-JSON
                                // body or an array shorter than "id_promocion" throws, and the
                                // catch below drops the whole response.
                                jsonResults = new JSONObject(response);
                                JSONArray json = jsonResults.getJSONArray("id_promocion");
                                // An empty "id_promocion" array skips the loop without an error,
                                // and handling continues to the image step.
                                if(json.length() > 0){

                                    for (int i = 0; i < json.length(); i++){

                                        HashMap<String, String> data = new HashMap<>();

                                        String directory_id     = jsonResults.getJSONArray("id_promocion").get(i).toString();
                                        String propertyTitle    = jsonResults.getJSONArray("titulo").get(i).toString();
                                        String description      = jsonResults.getJSONArray("descripcion").get(i).toString();
                                        String propertyStatus   = jsonResults.getJSONArray("status").get(i).toString();
                                        String propertyImage    = URLIMG+jsonResults.getJSONArray("imagen").get(i);

                                        data.put("id_promocion", directory_id);
                                        data.put("descripcion", description);
                                        data.put("titulo", propertyTitle);
                                        data.put("status", propertyStatus);

                                        dataArray.add(i,data);

                                    }

                                }
                            } catch (Exception e) {
                                Log.e("Error getting Data",e.toString());
                                // Returning here leaves the list untouched. It is also what lets
                                // the block below read jsonResults, which is definitely assigned
                                // only when the parse succeeded.
                                return;
                            }

                            try {
                                // The stored URLs come from "imagen" alone: its length sets how
                                // many URLs are stored, so two entries give two URLs whatever the
                                // other arrays hold.
                                JSONArray json = jsonResults.getJSONArray("imagen");
                                ArrayList<String> images = new ArrayList<>();
                                // An empty array leaves images empty, so a zero-length array is
                                // stored, not null.
                                if(json.length() > 0){

                                    for (int i=0; i<json.length(); i++) {
                                        images.add(URLIMG + json.get(i));
                                    }

                                }

                                // toArray with a zero-length argument returns a new String[] of
                                // exactly the list's size.
                                String [] array = images.toArray(new String[0]);

                                // Set images to singleton
                                Singleton.getInstance().setPromotions(array);

                                // The adapter is built from the Singleton getters after
                                // setPromotions, so it gets the array just stored. Categories and
                                // descriptions are whatever PromocionesMain last stored, and they
                                // are null if no setCategories or setDescriptions call has
                                // happened yet.
                                listPromotionsView.setAdapter(
                                        new ImageListAdapter2(
                                                Promociones.this,
                                                Singleton.getInstance().getPromotions(),
                                                Singleton.getInstance().getCategories(),
                                                Singleton.getInstance().getDescriptions()
                                        )
                                );
                            } catch (Exception e) {
                                try{
                                    Log.e("Error Generating Items", e.toString());
                                } catch (Exception ex) {
                                    Log.e("Error getting Data",ex.toString());
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error Response", error.toString());
                            // On a request error the progress bar is shown again and the same
                            // request is sent again, up to 10 times; then the progress bar is
                            // hidden.
                            if (conteo < 10){
                                progressBar.CallProgressBar(loading,textViewProgress, "Cargando Contenido...");
                                callServerImages();
                                // conteo is incremented after the retry is queued. This can't race
                                // the retry, because its listeners are delivered on the main
                                // thread only after this handler returns. With conteo running from
                                // 0 to 9 there are 10 retries, 11 requests in all, and the 11th
                                // failure, seeing 10, takes the else branch.
                                conteo++;
                            } else {
                                progressBar.Destroy(loading,textViewProgress);
                            }
                        }
                    }
            );
            // Adding the request to the queue is what sends it. A failure while building or adding
            // it is only logged here and starts no retry.
            requestQueue.add(stringRequest);
        } catch (Exception e){
            Log.e("Request Fail",e.toString());
        }
    }

    /**
     * stop() halts the queue's dispatchers, so requests still pending are not processed for this
     * finished activity. The null check covers an onDestroy that runs before onCreate created the
     * queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
