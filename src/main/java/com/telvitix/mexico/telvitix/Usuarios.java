/*
 * Lists the participants held in the Singleton's users JSON. When one is tapped, that
 * participant's fields are stored in the Singleton and an access record is posted for them; a
 * successful post opens the promotions screen. The users text is an object of parallel arrays
 * keyed by field, read one index at a time into a row map. Failed posts are re-sent from the error
 * handler, counted by conteo across calls. The request queue is created on first use and stopped
 * in onDestroy.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Usuarios extends AppCompatActivity {
    ListView usersView;
    TextView clickableUser;
    RequestQueue requestQueue;
    /**
     * Counts consecutive failed registry posts; it is reset only after the retry limit is hit, not
     * on success.
     */
    int conteo = 0;

    /**
     * Static, so it is computed once when the class is first loaded, from whatever base URL the
     * Singleton holds at that moment.
     */
    public static final String URLSENDREGISTRY = Singleton.getInstance().getBaseUrl()+"AppService/setAccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuarios);

        usersView = findViewById(R.id.listUsers);
        clickableUser = findViewById(R.id.nombres);

        final ArrayList<HashMap<String, String>> lstItm;

        String users = Singleton.getInstance().getUsers();

        try {

            JSONObject jsonResponse = new JSONObject(users);

            // The row count comes from id_participante, and every other array is read at the same
            // index. A shorter one makes get(i) throw, which lands in the outer catch with no
            // adapter set.
            int maxUsers = (jsonResponse.getJSONArray("id_participante")).length();

            lstItm = new ArrayList<HashMap<String, String>>();

            for (int i=0;i<maxUsers;i++)
            {
                HashMap < String,String> hM = new HashMap<String,String>();


                // Each value goes through toString, so numbers and JSON null are kept as text
                // instead of failing as a cast would.
                String identificador = (jsonResponse.getJSONArray("id_participante").get(i)).toString();
                String nomina = (jsonResponse.getJSONArray("nomina").get(i)).toString();
                String paterno = (jsonResponse.getJSONArray("paterno").get(i)).toString();
                String materno = (jsonResponse.getJSONArray("materno").get(i)).toString();
                String nombres = (jsonResponse.getJSONArray("nombres").get(i)).toString();
                String[] arrayNombre = nombres.split(" ");
                String fecnac = (jsonResponse.getJSONArray("fecnac").get(i)).toString();
                String sexo =  (jsonResponse.getJSONArray("sexo").get(i)).toString();
                String paren = (jsonResponse.getJSONArray("paren").get(i)).toString();
                String fecing = (jsonResponse.getJSONArray("fecing").get(i)).toString();
                String status = (jsonResponse.getJSONArray("status").get(i)).toString();
                String grupo = (jsonResponse.getJSONArray("grupo").get(i)).toString();
                String vigencia = (jsonResponse.getJSONArray("vigencia").get(i)).toString();

                // A surname that is exactly one space counts as missing, and then only the given
                // names are shown. For example nombres "ANA MARIA" with materno " " shows "ANA
                // MARIA"; with paterno "LOPEZ" and materno "RUIZ" it shows "ANA MARIA LOPEZ RUIZ".
                if (materno.equals(" ") || paterno.equals(" ")) {
                    hM.put("nombres", nombres);
                    hM.put("nombresfixed", nombres.replace(" ","-"));
                } else {
                    hM.put("nombres", nombres + " " + paterno + " " + materno);
                    hM.put("nombresfixed", nombres.replace(" ","-"));
                }

                 // After the display name is built, a one-space surname is stored as "-".
                 if (materno.equals(" ")) {
                     materno = "-";
                 }

                 if (paterno.equals(" ")) {
                     paterno = "-";
                 }

                hM.put("id_participante", identificador);
                hM.put("paterno", paterno);
                hM.put("materno", materno);
                hM.put("fecnac", fecnac);
                hM.put("sexo", sexo);
                hM.put("paren", paren);
                hM.put("fecing", fecing);
                hM.put("status", status);
                hM.put("grupo", grupo);
                hM.put("vigencia", vigencia);
                hM.put("nomina", nomina);
                // The drawable id is stored as text; SimpleAdapter reads a numeric string bound to
                // an ImageView as a resource id.
                hM.put("userIcon", String.valueOf(R.drawable.usericon));

                lstItm.add(i, hM);
            }

            // Only the display name and icon are bound to the row; the other fields ride along in
            // the map for the click handler.
            String[] from = {"nombres","userIcon"};
            int[] to = { R.id.nombres, R.id.usericon};

           try {
                SimpleAdapter Adapter = new SimpleAdapter(getBaseContext(), lstItm, R.layout.list_item, from, to);
                usersView.setAdapter(Adapter);

                usersView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The item is the row's HashMap, written as JSON text so that each value
                        // stays one quoted string whatever it holds (':', ',', '=', ...).
                        String currentUser = new JSONObject((Map) usersView.getItemAtPosition(i)).toString();

                        try {
                            // Spaces are removed and '/' becomes '-' (the JSON text writes '/' as
                            // "\/", which reads back as '-'). Stored values therefore lose their
                            // spaces, and a date like 01/02/1990 becomes 01-02-1990.
                            currentUser = currentUser.replace('/','-').replace(" ","");
                            // Every key of the row map, including nombresfixed and userIcon, is
                            // copied into a fresh string map that replaces the Singleton's data.
                            HashMap<String, String> myData = new HashMap<>();
                            JSONObject jsonObject = new JSONObject(currentUser);
                            Iterator iterator = jsonObject.keys();
                            String key = null;
                            while(iterator.hasNext()){
                                key = (String)iterator.next();
                                myData.put(key, jsonObject.getString(key));
                            }
                            Singleton.getInstance().setData(myData);
                        } catch (Exception e) {
                            Log.e("Error Formatendo Data", e.toString());
                        }
                        // The id is read back from the Singleton rather than from the row, so it
                        // carries the space and slash edits made above.
                        String id = Singleton.getInstance().getData().get("id_participante").toString();
                        sendRegistry(id);
                    }
                });

            } catch (Exception e) {
                Log.e("Error Adapter", e.toString());
            }

        } catch (Exception e) {
            Log.e("Error JSON", "No se pudo ejecutar la acción");
        }


    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving. Touching outside cannot dismiss the dialog, Si finishes this
        // activity and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("¿Deseas salir de la aplicación?").setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Each call builds a new POST and adds it to the shared queue; a success opens the promotions
     * screen and finishes this one.
     */
    public void sendRegistry(final String id_user) {

        // Created once and reused, so retries from the error handler go through the same queue
        // that onDestroy stops.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLSENDREGISTRY, new Response.Listener<String>() {
                public void onResponse(String response) {

                    Intent intent = new Intent(Usuarios.this, PromocionesMain.class);
                    startActivity(intent);
                    finish();

                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {

                    Log.e("Error.Response", error.toString());
                    // retry up to 30 times before giving up, as namesRegister does
                    if (conteo < 30) {
                        // With conteo starting at 0, errors 1 through 30 each send a new request
                        // and the 31st shows the toast. At most 31 posts are made before conteo
                        // returns to 0.
                        conteo++;
                        sendRegistry(id_user);
                    } else {
                        conteo = 0;
                        Toast.makeText(getApplicationContext(), "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                    }

                }
            })
            {@Override protected Map<String, String> getParams() {

                // Volley sends these as form-encoded fields in the POST body.
                Map<String, String> params = new HashMap<>();

                //get form data and put them in the map
                params.put("id_user",id_user);
                params.put("so","Android");
                //return the map

                return params;
            }
            };

            //add the volley post request to the request queue
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            Log.e("Error sending Registry", e.toString());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends dispatching, so requests still queued, including pending
        // retries, are not sent after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
