/*
 * Fetches a service by id from the server, stores the reply in myNavData and then hands off to the
 * splash screen. The id comes from the "idToSearch" intent extra when the intent has any extras,
 * otherwise from the "id" entry of the idNoti preferences. conteo counts failed attempts across
 * searchById calls. The request queue is made on first use and stopped in onDestroy.
 */
package com.telvitix.mexico.telvitix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;

import java.util.HashMap;
import java.util.Map;

public class receivingActivity extends AppCompatActivity {

    String id;
    Globals globals = new Globals();
    int conteo = 0;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving);
        Bundle extras = getIntent().getExtras();
        // Any extras at all choose this branch; if idToSearch is missing, id becomes the empty
        // string.
        if (extras != null){
            System.out.println("si tengo algo");
            String myId = extras.getString("idToSearch");
            System.out.println("Id to search " + myId);
            System.out.println(extras);
            id = extras.getString("idToSearch", "");
            searchById();
        } else {
            id = myNavData.getInstance().getDataId();
            SharedPreferences sh = getSharedPreferences("idNoti", Context.MODE_PRIVATE);
            // This preference value replaces the one read from myNavData just above; an absent
            // entry gives a single space.
            id = sh.getString("id", " ");
            searchById();
            System.out.println("no tengo nada");
        }


    }
    /**
     * Posts id_service and stores the reply in myNavData for later screens, then restarts through
     * the splash screen. An error sends the same request again, up to 10 times; then it goes
     * through the splash screen without a reply.
     */
    private void searchById(){
        String URL = globals.getURL()+"AppService/serviceById";

        System.out.println("mymy " + URL);

        final StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                myNavData.getInstance().setDataNoti(response);
                Intent intent = new Intent(receivingActivity.this, splashScreem.class);
                startActivity(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error " + error);
                // conteo is raised after the retry is queued, so errors seen with conteo 0 through
                // 9 each send again and the eleventh error goes on to the splash screen.
                if (conteo < 10){
                    searchById();
                    conteo++;
                } else {
                    Intent intent = new Intent(receivingActivity.this, splashScreem.class);
                    startActivity(intent);
                    finish();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                System.out.println("mymy " + id);
                params.put("id_service",id);
                return params;
            }
        };
        // Created once and reused, so each retry goes through the same queue that onDestroy stops.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
