/*
 * Requests a password change for a member identified by an email plus the nomina passed in the
 * launching intent. recoverPasswordEvent checks that the email is not empty, locks the button and
 * calls initRecoverPassword. That method posts both values and sets the button text from the
 * reply. On success the button stays disabled, showing 'Petición Completada'. On any other reply
 * it becomes usable again.
 */
package com.telvitix.mexico.telvitix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRecoverPassword extends AppCompatActivity {

    String email, nomina; // Variables para obtener email y nómina
    EditText emailField; // Campo de Texto para Email
    Button button;
    public static final String URLPolicy = "http://policy.example/interiores/aviso.php"; // URL de Aviso de Privacidad
    ProgressBarCustomized progressBar = new ProgressBarCustomized();
    /**
     * Built for each instance from the Singleton's base URL when the activity object is created.
     */
    String apiUrl = Singleton.getInstance().getBaseUrl() + "Solicitud-Cambio-Contrasena";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_recover_password);
        emailField = findViewById(R.id.login_3_recover_email_field);
        // Precondition: the launching intent must carry extras, because getExtras returns null
        // without them and this line then throws. A missing nomina key only gives null.
        nomina = getIntent().getExtras().getString("nomina");
        button = findViewById(R.id.login_3_recover_button);
    }

    // Método para Enviar información para reestablecer la contraseña
    public void recoverPasswordEvent(View view) {
        email = emailField.getText().toString();
        // Verificar parámetros para despachar petición para reestablecer contraseña
        if( verifyEmail(email) ) {
            // Locked until the reply arrives, so the request cannot be sent twice at the same
            // time.
            button.setAlpha(0.5f);
            button.setText("Procesando...");
            button.setEnabled(false);
            initRecoverPassword(email);
        }
        else {
            Toast.makeText(getApplicationContext(), "Escribe tu correo por favor", Toast.LENGTH_SHORT).show();
        }
    }

    private void initRecoverPassword(String email) {
        ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(new VolleyResponse() {
            @Override
            public void notifySuccess(String response) throws JSONException {
                Log.e("Data Recover", response);
                // The literal replies "null" and "Error" are handled like a false status.
                if( ! response.equals("null") && ! response.equals("Error") ) {
                    JSONObject jsonO = new JSONObject( response );
                    Boolean status = jsonO.getBoolean("status");
                    if( status ) {
                        // Success leaves the button disabled, so the same request cannot be
                        // repeated from this screen.
                        button.setText("Petición Completada");
                    }
                    else {
                        button.setEnabled(true);
                        button.setText("Volver a intentarlo");
                        button.setAlpha(1.0f);
                    }
                }
                else {
                    button.setEnabled(true);
                    button.setText("Volver a intentarlo");
                    button.setAlpha(1.0f);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("nomina", nomina);
        params.put("email", email);
        connectionHttpVolley.post(this, apiUrl, params);
    }

    private boolean verifyEmail(String email) {
        if( email.isEmpty() ) {
            return false;
        }
        else {
            return true;
        }
    }

    // Método para regresar al Login
    public void returnLogin2(View view) {
        // Passes the nomina along. This screen is not finished, so it stays beneath Login2 on the
        // back stack.
        Intent intent = new Intent(LoginRecoverPassword.this,Login2.class);
        intent.putExtra("nomina", nomina);
        startActivity(intent);
    }

    // Abrir URL de Aviso de Privacidad
    public void policyEvent(View view) {
        Uri uri = Uri.parse(URLPolicy);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
