/*
 * Loads the app's startup data. After checking that a network is active, it runs four POST
 * requests in a fixed chain: states with specialties, benefits, promotions, then categories per
 * promotion. Each stores its reply in myNavData and starts the next only on success. When
 * categories arrive, a stored preference decides between the login and home screens. Failures
 * retry the current stage up to a shared limit, then an alert lets the user restart the whole
 * chain; the same alert appears when no network is found.
 */
package com.telvitix.mexico.telvitix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewHome;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewLogin;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;

public class splashScreem extends AppCompatActivity {
    Globals globals = new Globals();
    /**
     * One retry counter shared by all four stages; each success resets it, so every stage gets its
     * own budget of retries.
     */
    int conteo = 0;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screem);
        // The queue is made before shooter because every stage adds to it without a null check;
        // onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        shooter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Entry point and restart point: the Ok button of Alerts calls it again. It always begins at
     * getEstados, so a failure in a later stage also refetches the earlier ones.
     */
    private  void shooter(){
        if (isNetDisponible()){
            getEstados();
        }else {
            Alerts("Sin conexión a internet");
        }

    }

    private boolean isNetDisponible() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so both null and
        // not-connected count as offline.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    private void getEstados(){
        String URL = globals.getURL()+"AppService/getEstadosConEspecialidades";
        System.out.println(URL);
        final StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Resetting here gives getBeneficios a fresh count; the chain only moves on from a
                // successful reply.
                conteo = 0;
                myNavData.getInstance().setEstados(response);
                getBeneficios();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors seen with conteo 0 through 9 each send the request again; the eleventh
                // error resets conteo and shows the retry dialog.
                if (conteo < 10){
                    getEstados();
                    conteo++;
                    System.out.println("error getestados " + error);
                } else {
                    System.out.println("hasta aqui");
                    conteo = 0;
                    Alerts("La conexión a internet no es buena ¿desea reintentar?");
                }
            }
        });
        requestQueue.add(req);
    }

    private void getBeneficios(){
        String URL = globals.getURL()+"AppService/getBeneficios";
        System.out.println(URL);
        final StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("beneficios " + response);
                conteo = 0;
                // Each stage stores its reply before calling the next one, so states, benefits,
                // promotions and categories are filled in that order.
                myNavData.getInstance().setBeneficios(response);
                getPromociones();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same retry rule as getEstados, sharing its conteo.
                if (conteo<10){
                    getBeneficios();
                    conteo++;
                    System.out.println("error getestados " + error);
                } else {
                    System.out.println("hasta aqui");
                    conteo = 0;
                    Alerts("La conexión a internet no es buena ¿desea reintentar?");
                }

            }
        });
        requestQueue.add(req);
    }

    private void getPromociones(){
        String URL = globals.getURL()+"AppService/getPromociones";
        System.out.println(URL);
        final StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("promociones " + response);
                conteo = 0;
                myNavData.getInstance().setPromociones(response);
                getCategorias();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (conteo<10){
                    getPromociones();
                    conteo++;
                    System.out.println("error getestados " + error);
                } else {
                    System.out.println("hasta aqui");
                    conteo = 0;
                    Alerts("La conexión a internet no es buena ¿desea reintentar?");
                }
            }
        });
        requestQueue.add(req);
    }

    private void getCategorias(){
        String URL = globals.getURL()+"AppService/getCategoriasExistentesPorPromocion";
        System.out.println(URL);
        final StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("my response"+ response);
                conteo = 0;
                myNavData.getInstance().setCategorias(response);
                // An empty or missing "just" entry sends the user to NewLogin, and any other
                // stored value opens NewHome; both branches finish the splash screen.
                SharedPreferences sh = getSharedPreferences("just", Context.MODE_PRIVATE);
                String just = sh.getString("just","");
                if (just.equals("")){
                    System.out.println("nada");
                    Intent intent = new Intent(splashScreem.this, NewLogin.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(splashScreem.this, NewHome.class);
                    startActivity(intent);
                    finish();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (conteo<10){
                    getCategorias();
                    conteo++;
                    System.out.println("error getestados " + error);
                } else {
                    System.out.println("hasta aqui");
                    conteo = 0;
                    Alerts("La conexión a internet no es buena ¿desea reintentar?");
                }
            }
        });
        requestQueue.add(req);
    }

    /**
     * The dialog has only an Ok button, which reruns shooter from the connectivity check. The
     * builder's default leaves it cancelable, so dismissing it any other way leaves the splash
     * screen waiting.
     */
    private void Alerts(String alert){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Telvitix.");
        builder.setMessage(alert);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shooter();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the button only after show has created the dialog's views, so this
        // must follow show.
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.BLACK);
    }

}
