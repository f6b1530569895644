/*
 * Takes a client number, posts it to the login service and sends the user to a different screen
 * depending on the reply. At start, an email saved in the "Login" preferences skips this screen
 * and opens LoginSuccess directly. The button handler checks the typed number, disables itself and
 * calls CallServer, which posts the number under the form key held in KEY. Network errors send the
 * same request again and count the attempts in conteo, which any reply that arrives resets to
 * zero.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    EditText clientNumber;
    /**
     * Copied from the text field on each button press. getParams reads it when Volley encodes the
     * body, so every retry sends the value from the last press.
     */
    String clientNumberString;
    ProgressBar loading;
    TextView textViewProgress;
    TextView policyUrl; // -- URL Policy
    private SharedPreferences preferences;
    CoordinatorLayout coordinator;
    /**
     * Form field name under which CallServer posts the client number.
     */
    public static final String KEY = "id_posted";
    /**
     * Built once when the class loads, so it uses whatever base URL the Singleton holds at that
     * moment.
     */
    public static final String URL = Singleton.getInstance().getBaseUrl() + "AppService/user_login";
    public static final String apiUrlGetDataByEmail = Singleton.getInstance().getBaseUrl() + "AppService/getDataByEmail";
    // URL de Aviso de Privacidad
    public static final String URLPolicy = "http://policy.example/interiores/aviso.php";
    Button LoginBtn;
    RequestQueue requestQueue;
    /**
     * Consecutive failed attempts for the current login. The error listener retries while this is
     * below 15, and both listeners set it back to 0.
     */
    int conteo = 0;
    GpsResponse notify;
    Gps gps = new Gps(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginBtn = findViewById(R.id.btnEntrarNew);
        clientNumber = findViewById(R.id.editUsuario);
        loading = findViewById(R.id.progressBarLogin);
        textViewProgress = findViewById(R.id.textViewProgressBar);
        policyUrl = findViewById(R.id.policyUrl); // -- Aviso de Privacidad
        coordinator = findViewById(R.id.login_coordinator);
        // Abrir URL de Aviso de Privacidad
        policyUrl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(URLPolicy);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Verify persistent session
        checkPersistence();
        LoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clientNumberString = clientNumber.getText().toString();
                // An empty entry and an entry of 1 to 3 characters get separate messages. Only
                // four or more characters reach the server.
                if(clientNumberString.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Escribe tu número de cliente por favor", Toast.LENGTH_SHORT).show();
                }
                else if(clientNumberString.length() < 4)
                {
                    Toast.makeText(getApplicationContext(), "Por favor completa tu número de cliente", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Disabled before the request so repeated taps cannot queue parallel logins.
                    // The reply and error handlers re-enable it when they show a refusal or
                    // failure.
                    LoginBtn.setEnabled(false);
                    CallServer();
                }
            }
        });
    }

    private void checkPersistence() {
        // Uses the same preference file and key that Login2 writes after a successful sign-in and
        // that Membresia clears on logout.
        preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String email = preferences.getString("email", "");
        if( ! email.isEmpty()) {
            Intent intent = new Intent(this, LoginSuccess.class);
            intent.putExtra("email",email);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from LoginSuccess does
            // not return to the number prompt.
            finish();
        }
    }

    // Método para obtener datos del usuario con el email obtenido
    public void getUserData(String email) {
        // Posts the email to the getDataByEmail service. A JSON reply with status true opens
        // Usuarios, and status false re-enables the login button. The literal replies "null" and
        // "Error" change nothing.
        ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(new VolleyResponse() {
            @Override
            public void notifySuccess(String response) throws JSONException {
                Log.e("Data", response);
                if( ! response.equals("null") && ! response.equals("Error") ) {
                    JSONObject jsonO = new JSONObject( response );
                    Boolean status = jsonO.getBoolean("status");
                    if( status ) {
                        Intent intent = new Intent(Login.this,Usuarios.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        LoginBtn.setEnabled(true);
                    }
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        connectionHttpVolley.post(this, apiUrlGetDataByEmail, params);

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing. Si finishes this activity and No only
        // dismisses the dialog. Because setCancelable is false, the user must pick one of the two
        // buttons.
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

    public void CallServer()
    {
        // The queue is created once and reused for retries. Each call builds a fresh POST whose
        // listeners either route the user or, on error, call CallServer again.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String savedResponse) {
                // A reply arrived, so the retry count starts over for the next attempt.
                conteo = 0;
                try {
                    JSONObject response = new JSONObject(savedResponse);
                    String canAccess = response.getString("can_access");
                    // Reads the first element of the registered array. A missing key or an empty
                    // array throws, and the catch below handles it.
                    int registered = response.getJSONArray("registered").getInt(0);
                    // can_access "500" means restricted access and "404" an unknown membership.
                    // "si" continues on, and "no" means the membership has expired. Any other
                    // value shows nothing and leaves the button disabled.
                    if (canAccess.equals("500") || canAccess.equals("404")) {
                        if (canAccess.equals("500")) {
                            Toast.makeText(getApplicationContext(), "Estimado Usuario, su acceso se encuentra restringido, por favor póngase en contacto con soporte", Toast.LENGTH_SHORT).show();
                            LoginBtn.setEnabled(true);
                        }
                        if (canAccess.equals("404")) {
                            Toast.makeText(getApplicationContext(), "Membresía Inexistente, por favor compruebe que los datos introducidos son correctos", Toast.LENGTH_SHORT).show();
                            LoginBtn.setEnabled(true);
                        }
                    }
                    else
                    {
                        if (canAccess.equals("si")) {
                            // Verificación con Nómina y Vigencia.
                            if( registered == 1 ) {
                                // A registered value of 1 goes to the email/password screen with
                                // the number as the nomina extra. The whole parsed reply is stored
                                // in the Singleton through setUsers.
                                Intent intent = new Intent(Login.this, Login2.class);
                                intent.putExtra("nomina", clientNumberString);
                                Singleton user = Singleton.getInstance();
                                user.setUsers(response.toString());
                                startActivity(intent);
                                intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
                                finish();
                            }
                            else
                            {
                                // Usuario sin registro: se envía al registro.
                                Intent intent = new Intent(Login.this, Register.class);
                                intent.putExtra("nomina", clientNumberString);
                                startActivity(intent);
                                finish();
                            }
                        }
                        if (canAccess.equals("no")) {
                            Toast.makeText(getApplicationContext(), "Estimado Usuario, su Membresía no se encuentra vigente", Toast.LENGTH_SHORT).show();
                            LoginBtn.setEnabled(true);
                        }
                    }
                }catch (Exception e)
                {
                    // Malformed JSON or a missing field ends up here, with the same message shown
                    // when retries run out.
                    LoginBtn.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // retry up to 15 times before giving up, as NewLogin does
                if (conteo < 15) {
                    // Example: the first failure moves conteo from 0 to 1 and queues a new
                    // request. The 15th failure moves it from 14 to 15 and retries once more. The
                    // 16th failure fails the check and takes the else branch, after 16 requests in
                    // total.
                    conteo++;
                    // The progress indicator is shown on each retry. Only the give-up branch below
                    // hides it.
                    new ProgressBarCustomized().CallProgressBar(loading, textViewProgress,"Por favor espere...");
                    CallServer();
                } else {
                    conteo = 0;
                    new ProgressBarCustomized().Destroy(loading, textViewProgress);
                    LoginBtn.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                }
            }
        })
        {
            @Override
            protected java.util.Map<String, String> getParams() {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put(KEY, clientNumberString);
                return params;
            }
        };
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so pending requests and retries are not processed after
        // the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    public void sendLoginEmailPassword()
    {
        // Opens Login2 without any extras and closes this screen.
        startActivity(new Intent(Login.this, Login2.class));
        finish();
    }
}
