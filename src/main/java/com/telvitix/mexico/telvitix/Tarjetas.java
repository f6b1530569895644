/*
 * Shows the benefits list. On creation it shows a loading bar and requests the benefits from the
 * server. The reply is parsed into rows, stored in the Singleton and bound to the list, and the
 * bar is then hidden. The footer buttons, the search button and the back key each open another
 * screen and finish this one.
 */
package com.telvitix.mexico.telvitix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tarjetas extends AppCompatActivity {

    ListView benefitsListView;

    /**
     * Built once per instance from the Singleton's base URL when the activity object is created,
     * before onCreate runs.
     */
    String request = Singleton.getInstance().getBaseUrl()+"AppService/getBenefits";

    ImageButton btnmembresia;
    ImageButton CallCenterPie;
    ImageButton DirectorioPie;
    ImageButton PromocionesPie;
    ImageButton searchButton;

    ProgressBarCustomized progressBar = new ProgressBarCustomized();

    String information;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjetas);

        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        searchButton = findViewById(R.id.searchButton);
        benefitsListView = findViewById(R.id.benefitsList);

        // The bar and message views are assigned here, before Call is used with the loading text.
        progressBar.bar = findViewById(R.id.lodingBenefitsBar);
        progressBar.message = findViewById(R.id.loadingBenefits);
        progressBar.Call("Cargando Información...");

        // The three other footer icons are tinted light gray and the membership icon a red-brown,
        // so the membership icon stands out.
        DirectorioPie.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        btnmembresia.setColorFilter(Color.argb(255, 177, 44, 12));

        btnmembresia.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent(Tarjetas.this, Membresia.class);
                startActivity(intent);
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent(Tarjetas.this, Callcenter.class);
                startActivity(intent);
                finish();
            }
        });

        DirectorioPie.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // With a directory already in the Singleton the Directorio screen opens directly;
                // with none, the Filter screen opens instead.
                if (Singleton.getInstance().getDirectory() != null) {
                    Intent intent= new Intent(Tarjetas.this, Directorio.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent= new Intent(Tarjetas.this, Filter.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent(Tarjetas.this, Promociones.class);
                startActivity(intent);
                finish();
            }
        });

        // The search button opens the same membership screen as the membership footer icon.
        searchButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent(Tarjetas.this, Membresia.class);
                startActivity(intent);
                finish();
            }
        });

        // Called last, after every view and listener is set, because the reply handler writes into
        // benefitsListView and progressBar.
        getBenefits();
    }

    @Override
    public void onBackPressed(){
        // Back always leads to the membership screen rather than the previous activity, and this
        // one is finished.
        Intent intent = new Intent(Tarjetas.this, Membresia.class);
        startActivity(intent);
        finish();
    }

    public void fillLayout(){
        // Each key in from is bound to the view id at the same index in to, so both arrays must
        // keep the same order; rows come from the list getBenefits stored in the Singleton.
        String[] from = { "title", "subtitle", "description" };
        int[] to = { R.id.titleBenefits,  R.id.subtitleBenefits,  R.id.descriptionBenefits};
        SimpleAdapter Adapter = new SimpleAdapter(getBaseContext(),Singleton.getInstance().getBenefits(), R.layout.layout_tarjetas_listview, from, to);
        benefitsListView.setAdapter(Adapter);
        progressBar.DestroyBar();
    }

    /**
     * Requests the benefits and fills the list. On any parse failure nothing is stored and the
     * progress bar is hidden.
     */
    public void getBenefits() {
        VolleyResponse callback = new VolleyResponse() {
            @Override
            public void notifySuccess(String response) {
                information = response;

                ArrayList<HashMap<String, String>> lstItm = new ArrayList<HashMap<String, String>>();

                try {

                    Log.e("data",information);

                    // The reply is one object of parallel arrays, where index i across
                    // id_beneficio, titulo, subtitulo and descripcion is one benefit; for example
                    // {"id_beneficio":[7,9],"titulo":["A","B"],...} gives two rows, A then B.
                    JSONObject jsonResponse = new JSONObject(information);

                    JSONArray idBenefits = jsonResponse.getJSONArray("id_beneficio");
                    JSONArray titles = jsonResponse.getJSONArray("titulo");
                    JSONArray subtitles = jsonResponse.getJSONArray("subtitulo");
                    JSONArray descriptions = jsonResponse.getJSONArray("descripcion");

                    // The row count comes from id_beneficio; if another array is shorter, get(i)
                    // throws and the catch below runs before anything is stored.
                    for (int i=0;i<idBenefits.length();i++)
                    {
                        HashMap < String,String> hM = new HashMap<String,String>();
                        // A non-string element, such as a number or JSON null, fails the cast with
                        // ClassCastException, which the catch also handles.
                        String title = (String) titles.get(i);
                        String subtitle = (String) subtitles.get(i);
                        String description = (String) descriptions.get(i);

                        hM.put("title",title);
                        hM.put("subtitle",subtitle);
                        hM.put("description",description);
                        lstItm.add(i, hM);
                    }

                    // Stored before fillLayout because the adapter reads the list back from the
                    // Singleton.
                    Singleton.getInstance().setBenefits(lstItm);
                    fillLayout();

                } catch (Exception e) {
                    Log.e("Error JSON", e.toString());
                    progressBar.DestroyBar();
                }

            }
        };

        ConnectionHttpVolley http_connection = new ConnectionHttpVolley(callback);
        http_connection.get(this, request);
    }

}
