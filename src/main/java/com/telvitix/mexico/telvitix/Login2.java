/*
 * Signs a user in with email and password and keeps the session in the "Login" preferences.
 * onCreate first checks those preferences and goes straight to LoginSuccess when an email is
 * saved. Otherwise getInputs, which takes the clicked View, checks that both fields are non-empty,
 * locks the button and calls initLogin. initLogin posts the pair and, on status true, saves the
 * session before opening LoginSuccess. Other handlers open the recovery page, the registration
 * screen or the privacy notice.
 */
package com.telvitix.mexico.telvitix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login2 extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout; // Layout Principal
    private EditText emailField, passwordField; // Campos de Texto para Email y Contraseña
    /**
     * email holds the last submitted address. The success callback and createPersistentSession
     * read this field, not the text box.
     */
    private String email, password, nomina; // Variables para obtener los datos de los Inputs
    /**
     * Built for each instance from the Singleton's base URL when the activity object is created.
     */
    private String apiUrl = Singleton.getInstance().getBaseUrl() + "Android-Iniciar-Sesion"; // URL de la API para Iniciar Sesión
    private String passwordHash; // Variable para el Hash de la Contraseña.
    private Button button; // Botón Principal
    public static final String URLRecover = Singleton.getInstance().getBaseUrl() + "Recover"; // URL para recuperar contraseña
    public static final String URLPolicy = "http://policy.example/interiores/aviso.php"; // URL de Aviso de Privacidad
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_2);
        coordinatorLayout = findViewById(R.id.login_2_coordinator);
        emailField = findViewById(R.id.login_2_email_field);
        passwordField = findViewById(R.id.login_2_password_field);
        button = findViewById(R.id.login_2_button);
        preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Runs after the layout is set, so when a saved email is found this screen finishes before
        // the user can act on it.
        checkPersistence();
    }

    private void checkPersistence() {
        preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String email = preferences.getString("email", "");
        Log.e("Correo", email);
        if( ! email.isEmpty()) {
            Intent intent = new Intent(this, LoginSuccess.class);
            intent.putExtra("email",email);
            startActivity(intent);
            finish();
        }
    }

    // Método para obtener los inputs para el login
    public void getInputs(View view) {
        // Values are read once per tap and kept in fields so the success callback can save the
        // same email.
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        // Verificar parámetros y lanzar rutina para Iniciar los datos
        if( verifyEmail(email) ) {
            if( verifyPassword( password ) ) {
                // The button is dimmed, relabelled and disabled until initLogin's reply restores
                // it on failure.
                button.setAlpha(0.5f);
                button.setText("Procesando...");
                button.setEnabled(false);
                initLogin(email, password);
            }
            else {
                Toast.makeText(getApplicationContext(), "Escribe tu Contraseña por favor", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Escribe tu correo por favor", Toast.LENGTH_SHORT).show();
        }

    }

    // Método para Iniciar Sesión con los Datos obtenidos
    public void initLogin(String email, String password) {
        // Any reply other than a JSON object with status true, including the literal "null" or
        // "Error", puts the button back to full opacity with the text 'Volver a Intentar'.
        ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(new VolleyResponse() {
            @Override
            public void notifySuccess(String response) throws JSONException {
                Log.e("Data", response);
                if( ! response.equals("null") && ! response.equals("Error") ) {
                    JSONObject jsonO = new JSONObject( response );
                    Boolean status = jsonO.getBoolean("status");
                    if( status ) {
                        // Saved before navigating, so a later start of Login or Login2 finds the
                        // email and skips the sign-in screens.
                        createPersistentSession();
                        Intent intent = new Intent(Login2.this,LoginSuccess.class);
                        // Refers to the outer field set in getInputs rather than the method
                        // parameter. For a single tap both hold the same value.
                        intent.putExtra("email", Login2.this.email);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        button.setAlpha(1.0f);
                        button.setEnabled(true);
                        button.setText("Volver a Intentar");
                    }
                }
                else {
                    button.setAlpha(1.0f);
                    button.setEnabled(true);
                    button.setText("Volver a Intentar");
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        connectionHttpVolley.post(this, apiUrl, params);
    }

    // Método para verificar el Email
    public boolean verifyEmail(String email) {
        // Only emptiness is checked. Whitespace counts as input and the address format is not
        // checked.
        if( email.isEmpty() ) {
            return false;
        }
        else {
            return true;
        }
    }

    // Método para verificar la Contraseña
    public boolean verifyPassword(String password) {
        if( password.isEmpty() ) {
            return false;
        }
        else {
            return true;
        }
    }

    // Método para crear sesión persistente hasta que se de cerrar sesión.
    public void createPersistentSession() {
        // commit writes synchronously, so the session is on disk before the next screen starts.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", email);
        // The logged flag is stored, but checkPersistence reads only the email key.
        editor.putBoolean("logged", true);
        editor.commit();
    }

    public void recoverPassword(View view) {
        Uri uri = Uri.parse(URLRecover);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void register(View view) {
        view.setAlpha(0.5f);
        // The tapped view is disabled so a second tap cannot open another Register screen before
        // this one finishes.
        view.setEnabled(false);
        startActivity(new Intent(Login2.this, Register.class));
        finish();
    }

    // Abrir URL de Aviso de Privacidad
    public void policyEvent(View view) {
        Uri uri = Uri.parse(URLPolicy);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
