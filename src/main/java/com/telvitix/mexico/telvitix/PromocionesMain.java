/*
 * Shows the first promotions screen, with a single menu button that leads to Home. Like
 * Promociones, it fetches the promotions JSON through Volley and retries failed requests with the
 * conteo counter. Its response handler also collects the "categoria" and "descripcion" values,
 * blanks repeated categories, and stores the categories, descriptions and image URLs in the
 * Singleton before building the list adapter from them. The stored categories and descriptions are
 * what Promociones later reads for its own list.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

public class PromocionesMain extends AppCompatActivity {

    // Variables
    private static String URL = Singleton.getInstance().getBaseUrl()+"AppService/promotionsAndroid";
    /**
     * Static and computed once at class load. Every "imagen" entry is appended to this prefix to
     * form an image URL.
     */
    private static String URLIMG = Singleton.getInstance().getBaseUrl()+"uploads/promociones/";
    Button menu;
    /**
     * Assigned in the constructor, so it exists before any listener runs.
     */
    ProgressBarCustomized progressBar;
    ProgressBar loading;
    TextView textViewProgress;

    ImageButton btnmembresia;
    ImageButton DirectorioPie;
    ImageButton CallCenterPie;
    ImageButton PromocionesPie;

    ListView listPromotionsView;
    RequestQueue requestQueue;
    /**
     * Counts retries for this instance. A new instance of the screen starts again at 0.
     */
    int conteo = 0;

    public PromocionesMain() {
        this.progressBar = new ProgressBarCustomized();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promociones_first);

        listPromotionsView = findViewById(R.id.listPromotionsView);
        menu = findViewById(R.id.menu);
        loading = findViewById(R.id.lodingBenefitsBar);
        textViewProgress = findViewById(R.id.textViewProgressBarPromocionesMain);

        // Volley request queue
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        //Acciones de botones
        callServerImages();
        // The request is queued before this listener is attached. That order is harmless, because
        // the response can only be delivered on the main thread after onCreate returns.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the menu finishes this screen, so pressing back from Home does
                // not return here.
                Intent home = new Intent(PromocionesMain.this, Home.class);
                startActivity(home);
                finish();
            }
        });

    }

    /**
     * As in Promociones, back only asks for confirmation, and only Si finishes the activity.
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
     * Same request and retry flow as in Promociones. Only the response handling differs.
     */
    public void callServerImages(){
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Runs before parsing, so the loader is dismissed even when the body
                            // is rejected.
                            progressBar.Destroy(loading,textViewProgress);
                            JSONObject jsonResults;

                            ArrayList<HashMap<String,String>> dataArray = new ArrayList<>();
                            // categories and descriptions grow in step, one entry per promotion,
                            // so index i in both lists refers to the same promotion.
                            ArrayList<String> categories = new ArrayList<>();
                            ArrayList<String> descriptions = new ArrayList<>();

                            try {
                                jsonResults = new JSONObject(response);

                                JSONArray ids = jsonResults.getJSONArray("id_promocion");

                                // More than one promotion goes through the loop. With 0 or 1
                                // entries the else branch reads the first entry instead.
                                if(ids.length() > 1){

                                    Log.e("Mayor a 1","");

                                    // Each row reads element i of every parallel array. A missing
                                    // key, or an array shorter than "id_promocion", throws, and
                                    // the catch drops the whole response.
                                    for (int i = 0; i < ids.length(); i++){

                                        HashMap<String, String> data = new HashMap<>();

                                        String directory_id     = jsonResults.getJSONArray("id_promocion").get(i).toString();
                                        String propertyTitle    = jsonResults.getJSONArray("titulo").get(i).toString();
                                        String description      = jsonResults.getJSONArray("descripcion").get(i).toString();
                                        String propertyStatus   = jsonResults.getJSONArray("status").get(i).toString();
                                        String category         = jsonResults.getJSONArray("categoria").get(i).toString();
                                        String propertyImage    = URLIMG+jsonResults.getJSONArray("imagen").get(i);

                                        data.put("id_promocion", directory_id);
                                        data.put("titulo", propertyTitle);
                                        data.put("descripcion", propertyTitle);
                                        data.put("status", propertyStatus);
                                        data.put("categoria", category);

                                        // The raw values are kept here. Repeated categories are
                                        // blanked only later, once parsing has succeeded.
                                        categories.add(category);
                                        descriptions.add(description);

                                        dataArray.add(i,data);

                                    }

                                } else {

                                    HashMap<String, String> data = new HashMap<>();

                                    // With zero entries, get(0) throws JSONException, so an empty
                                    // promotions list ends at the catch with nothing written to
                                    // the Singleton. With exactly one entry, that single row is
                                    // read here.
                                    String directory_id     = jsonResults.getJSONArray("id_promocion").get(0).toString();
                                    String propertyTitle    = jsonResults.getJSONArray("titulo").get(0).toString();
                                    String description      = jsonResults.getJSONArray("descripcion").get(0).toString();
                                    String propertyStatus   = jsonResults.getJSONArray("status").get(0).toString();
                                    String category         = jsonResults.getJSONArray("categoria").get(0).toString();
                                    String propertyImage    = URLIMG+jsonResults.getJSONArray("imagen").get(0);

                                    data.put("id_promocion", directory_id);
                                    data.put("titulo", propertyTitle);
                                    data.put("status", propertyStatus);

                                    categories.add(category);
                                    descriptions.add(description);

                                    dataArray.add(0,data);

                                }
                            } catch (Exception e) {
                                Log.e("Error getting Data",e.toString());
                                // The return keeps a failed parse away from the Singleton writes.
                                // It also lets the next block use jsonResults, which the compiler
                                // accepts as assigned only on the success path.
                                return;
                            }

                            try {
                                // The stored image URLs follow "imagen" alone, one per element,
                                // whatever number of categories was collected.
                                JSONArray json = jsonResults.getJSONArray("imagen");
                                ArrayList<String> images = new ArrayList<>();
                                if(json.length() > 0){

                                    for (int i=0; i<json.length(); i++) {
                                        images.add(URLIMG + json.get(i));
                                    }

                                }

                                String [] array = images.toArray(new String[0]);

                                //Set images to singleton
                                Singleton.getInstance().setPromotions(array);

                                // Blanks every category that equals any earlier one, not just the
                                // one before it. For example, ["A","A","B","A"] becomes
                                // ["A","","B",""]: index 1 matches index 0, index 2 matches
                                // nothing, and index 3 matches index 0. Index 0 always keeps its
                                // value.
                                for(int i = 1; i<categories.size(); i++)
                                {
                                    // Compare to previous items in the array
                                    for(int j=i-1; j>=0; j--)
                                    {
                                        // If they match, blank out the repeated category
                                        if(categories.get(i).equals(categories.get(j))) {
                                            categories.set(i, "");
                                        }
                                    }
                                }
                                // Both arrays are stored before the adapter is built, because the
                                // adapter takes them back out of the Singleton. Promociones builds
                                // its list from these same stored arrays.
                                String [] categoryArray = categories.toArray(new String[0]);
                                String [] descriptionArray = descriptions.toArray(new String[0]);

                                Singleton.getInstance().setDescriptions(descriptionArray);
                                Singleton.getInstance().setCategories(categoryArray);

                                listPromotionsView.setAdapter(
                                        new ImageListAdapter2(
                                                PromocionesMain.this,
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
                                // conteo is counted after the retry is queued. This cannot race
                                // the retry, since its listeners are delivered on the main thread
                                // after this one returns. conteo running from 0 to 9 gives 10
                                // retries, so at most 11 requests, and the 11th failure reaches
                                // the else branch.
                                conteo++;
                            } else {
                                progressBar.Destroy(loading,textViewProgress);
                            }
                        }
                    }
            );
            // Queuing sends the request. Failures while building or adding it are only logged and
            // start no retry.
            requestQueue.add(stringRequest);
        } catch (Exception e){
            Log.e("Request Fail",e.toString());
        }
    }
}
