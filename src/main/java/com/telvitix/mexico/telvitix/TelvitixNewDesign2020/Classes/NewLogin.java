/*
 * Login screen of the new design. login checks that both fields are filled, shows "Cargando" on
 * the button and posts the email and password to the API's login endpoint. If the status is "OK",
 * it stores the participant's data in the "just" preferences and opens SliderActivity; otherwise
 * it shows the server's message. A network failure re-runs login, counted in conteo, until it
 * gives up with a toast. The links open registration, password reset, the manual and the privacy
 * notice, and Back offers to close the app.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLogin extends AppCompatActivity {

    EditText newTxtMailLogin, newTxtPassLogin;
    ConstraintLayout btnNewLogin;
    TextView txtButtonLogin, btnLoginRegistro, btnLoginOlvide, btnLoginManual, btnLoginAviso;
    /**
     * conteo counts failed attempts in the current series. It returns to 0 on any server response
     * and after giving up, so each new tap starts with the full number of retries.
     */
    int conteo = 0;
    Globals globals = new Globals();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        newTxtMailLogin = findViewById(R.id.newTxtMailLogin);
        newTxtPassLogin = findViewById(R.id.newTxtPassLogin);
        btnNewLogin = findViewById(R.id.btnNewLogin);
        txtButtonLogin = findViewById(R.id.txtButtonLogin);
        btnLoginRegistro = findViewById(R.id.btnLoginRegistro);
        btnLoginOlvide = findViewById(R.id.btnLoginOlvide);
        btnLoginManual = findViewById(R.id.btnLoginManual);
        btnLoginAviso = findViewById(R.id.btnLoginAviso);

        btnNewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btnLoginRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewLogin.this, NewRegister.class));
                finish();
            }
        });
        btnLoginOlvide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewLogin.this, NewRestablecerContrasenia.class));
                finish();
            }
        });
        btnLoginManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle datos = new Bundle();
                datos.putString("back", "home");
                Intent i = new Intent(NewLogin.this, NewManualRegistro.class);
                i.putExtras(datos);
                startActivity(i);
                finish();
            }
        });
        btnLoginAviso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other links, the privacy notice is opened without finish(), so Back
                // from it returns to this screen.
                startActivity(new Intent(NewLogin.this, NewAvisoPrivacidad.class));
            }
        });
    }

    private void login() {
        // The email is trimmed before it is sent and stored. The password is sent as typed and
        // trimmed only for the emptiness check, so a password made only of spaces counts as empty.
        final String email = newTxtMailLogin.getText().toString().trim();
        final String password = newTxtPassLogin.getText().toString();
        if (email.equals("") || password.trim().equals("")) {
            Toast.makeText(this, "Favor de llenar todos los campos", Toast.LENGTH_LONG).show();
            return;
        }
        // The label stays "Cargando" until a response arrives or the last retry fails; both paths
        // set it back to "Iniciar sesión".
        txtButtonLogin.setText("Cargando");
        String url = globals.getURL() + "ApiAndroid/login";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any answer from the server, even a rejected login, ends the retry
                        // series.
                        conteo = 0;
                        txtButtonLogin.setText("Iniciar sesión");
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("OK")) {
                                JSONObject dato = object.getJSONObject("dataFromWs");
                                // The "just" preferences file holds the session: key "just" stores
                                // id_participante, next to the trimmed email and the user fields
                                // from dataFromWs. commit() writes synchronously, so the values
                                // are saved before SliderActivity starts. A field absent from
                                // dataFromWs throws JSONException, which is only printed, and
                                // nothing further happens.
                                SharedPreferences.Editor editor = getSharedPreferences("just", Context.MODE_PRIVATE).edit();
                                editor.putString("just", dato.getString("id_participante"));
                                editor.putString("email", email);
                                editor.putString("nombres", dato.getString("nombres"));
                                editor.putString("vigencia", dato.getString("vigencia"));
                                editor.putString("user", dato.getString("user"));
                                editor.putString("tipo_usuario", dato.getString("tipo_usuario"));
                                editor.commit();
                                startActivity(new Intent(NewLogin.this, SliderActivity.class));
                                finish();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(NewLogin.this);
                                builder.setTitle("Telvitix");
                                builder.setMessage(object.getString("message"));
                                builder.setPositiveButton("Ok", null);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                // The button exists only after show(), so its colour is set last.
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each retry calls login again, which re-reads the fields and builds a new
                        // request and queue. Starting from conteo 0, attempts 1 through 15 each
                        // increment conteo and retry, so attempt 16 finds conteo at 15 and shows
                        // the toast: 16 attempts in all.
                        if (conteo < 15) {
                            conteo++;
                            login();
                        } else {
                            conteo = 0;
                            txtButtonLogin.setText("Iniciar sesión");
                            Toast.makeText(NewLogin.this, "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these entries as form fields in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        Volley.newRequestQueue(NewLogin.this).add(postRequest);
    }

    /**
     * Back asks whether to close the app instead of going back to the previous screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewLogin.this);
        builder.setTitle("Telvitix");
        builder.setMessage("¿Desea salir de la aplicación?");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finishAndRemoveTask exists from API 21 (LOLLIPOP); on older devices Si leaves
                // the screen open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "¡Continuemos!", Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The dialog's buttons exist only after show(), so they are coloured here.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }
}
