/*
 * Sends a password recovery request for an email address and returns to login when the server
 * confirms it. A tap on the recover button disables it and calls sendMail(), which posts the email
 * to the recoverPass endpoint through Volley. On a network error sendMail() calls itself again
 * while the validate counter is below 30. On the final failure it resets the counter, re-enables
 * the button and shows a toast. The reply's "message" is shown as a toast in every case, but only
 * the exact confirmation text moves the user to NewLogin.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class NewRestablecerContrasenia extends AppCompatActivity {

    ConstraintLayout newRestBackBtn, newRestablacerBtn;
    EditText newGetMail;
    /**
     * Retries done after network errors; the error listener resets it once retries run out.
     */
    int validate;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_restablecer_contrasenia);
        validate = 0;
        newRestBackBtn = findViewById(R.id.newRestBackBtn);
        newRestablacerBtn = findViewById(R.id.newRestablacerBtn);
        newGetMail = findViewById(R.id.newGetMail);
        newRestBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRestablecerContrasenia.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
        });
        newRestablacerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "" and a single space count as empty; for those the tap does nothing and
                // shows no message.
                if(!newGetMail.getText().toString().equals("") && !newGetMail.getText().toString().equals(" ")){
                    // Disabling the button first keeps a second tap from starting a parallel
                    // request chain; it is enabled again on any response and after the last retry.
                    newRestablacerBtn.setEnabled(false);
                    sendMail();
                }
            }
        });
    }

    private void sendMail(){
        final Globals globals = new Globals();
        // A new Globals is created on each call; the URL is its base plus the recover path.
        String url = globals.getURL()+"ApiAndroid/recoverPass";
        System.out.println(url);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("response "+response);
                        newRestablacerBtn.setEnabled(true);
                        try {
                            final JSONObject object = new JSONObject(response);
                            // Success is detected by an exact match with the confirmation
                            // sentence, so any change in the server's wording sends the reply down
                            // the else branch and keeps the user on this screen.
                            if(object.getString("message").equals("Se te ha enviado un correo para recuperar tu contraseña.")){
                                Toast.makeText(NewRestablecerContrasenia.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(NewRestablecerContrasenia.this, NewLogin.class);
                                startActivity(intent);
                                finish();

                            }else{
                                Toast.makeText(NewRestablecerContrasenia.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // An unparseable reply is only logged; the button was already
                            // re-enabled at the top of onResponse.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("error");

                        // retry up to 30 times before giving up
                        if(validate < 30){
                            // Starting from 0, the first attempt plus 30 retries gives up to 31
                            // requests before the toast below.
                            validate++;
                            sendMail();


                        }else{
                            validate = 0;
                            newRestablacerBtn.setEnabled(true);
                            Toast.makeText(NewRestablecerContrasenia.this, "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();

                // Read when Volley builds the body, so every retry sends the field's current text.
                params.put("email", newGetMail.getText().toString());



                return params;
            }
        };
        // One queue per activity, reused by retries and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(NewRestablecerContrasenia.this);
        requestQueue.add(postRequest);


    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NewRestablecerContrasenia.this, NewLogin.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
