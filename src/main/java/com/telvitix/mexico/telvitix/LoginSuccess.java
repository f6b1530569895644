/*
 * Loads the member record for the email passed in the intent and then opens the promotions screen.
 * getUserData posts the email and acts on one of three outcomes. A real record is stored in the
 * Singleton and its id_participante is copied into the Singleton's data map. A literal "null"
 * reply clears the saved session and returns to Login2. Any other reply shows a connection message
 * and closes the screen.
 */
package com.telvitix.mexico.telvitix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccess extends AppCompatActivity {

    CoordinatorLayout coordinator;
    String email;
    public static final String apiUrlGetDataByEmail = Singleton.getInstance().getBaseUrl() + "Android-Obtener-Informacion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sucess);
        coordinator = findViewById(R.id.login_success_coordinator);
        // Precondition: the intent must carry extras. Both Login and Login2 put the saved email
        // under this key.
        email = getIntent().getExtras().getString("email");
        getUserData();
    }

    // Método para obtener datos del usuario con el email obtenido
    public void getUserData() {
        ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(new VolleyResponse() {
            @Override
            public void notifySuccess(String response) throws JSONException {
                // The reply strings "null" and "Error" are markers. Anything else is treated as
                // the member's JSON record.
                if( ! response.equals("null") && ! response.equals("Error") ) {
                    Singleton user = Singleton.getInstance();
                    // Stored as the raw string. Membresia parses it again to show the name,
                    // validity and number.
                    user.setUser(response);
                    // Directorio records visits under the signed-in participant's id.
                    user.getData().put("id_participante", new JSONObject(response).getString("id_participante"));
                    Intent intent = new Intent(LoginSuccess.this,PromocionesMain.class);
                    startActivity(intent);
                    finish();
                }
                else if( response.equals("null") ) {
                    // No member has the saved email: the session ends and the user signs in again.
                    getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().commit();
                    startActivity(new Intent(LoginSuccess.this, Login2.class));
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(), "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                    // The saved session is kept, so the next start of Login or Login2 tries this
                    // lookup again.
                    finish();
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        connectionHttpVolley.post(this, apiUrlGetDataByEmail, params);
    }
}
