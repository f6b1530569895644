/*
 * Runs the account registration form: it checks three text fields, posts them to the server's
 * register endpoint through Volley, and routes the user based on the JSON reply. A tap starts a
 * request only when the shared counter count is zero. Each network failure calls register() again
 * and raises count, and either a response or the last failure resets count and re-enables the
 * button. A "usuario no encontrado" reply shows a dialog, a "hay_gemelos" data value hands the raw
 * response to myNavData and the form values to namesRegister, and any other reply shows a success
 * dialog that leads to NewLogin. Other controls open the help manual, the privacy notice URL, or
 * login.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegister extends AppCompatActivity {

    ConstraintLayout btnNewRegisterEnd;
    ConstraintLayout btnNewManualReg;
    ConstraintLayout btnNewBack;
    EditText newTxtNumReg,newTxtPassReg,newTxtUserReg;
    TextView AvisoBtn, txtButtonRegister;
    /**
     * Retries done for the current registration; 0 means no request chain is running, which is
     * what the register button checks before starting one.
     */
    int count;
    Globals globals = new Globals();
    /**
     * Created lazily on the first request, reused by every retry, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        count = 0;
        btnNewRegisterEnd = findViewById(R.id.btnNewRegisterEnd);
        btnNewManualReg = findViewById(R.id.btnNewManualReg);
        btnNewBack = findViewById(R.id.btnNewBack);
        newTxtNumReg = findViewById(R.id.newTxtNumReg);
        newTxtPassReg = findViewById(R.id.newTxtPassReg);
        newTxtUserReg = findViewById(R.id.newTxtUserReg);
        AvisoBtn = findViewById(R.id.AvisoBtn);
        txtButtonRegister = findViewById(R.id.txtButtonRegister);




        btnNewRegisterEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While count is above zero a retry chain is already running, so the tap is
                // ignored; the button is also disabled for the duration of a request.
                if(count == 0) {
                    register();
                }
            }
        });
        btnFunctions();
    }
    private void btnFunctions(){

        btnNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewRegister.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
        });

        btnNewManualReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle datos = new Bundle();
                // "reg" tells NewManualRegistro to come back to this screen; this activity is not
                // finished here, so it stays on the back stack beneath the manual.
                datos.putString("back","reg");
                Intent i = new Intent(NewRegister.this,NewManualRegistro.class);
                i.putExtras(datos);
                startActivity(i);
            }
        });

        AvisoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.clinica.example/upload/archivosBolsa/Aviso-de-Privacidad-membresias-PMI.pdf";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

    }

    private void register(){


        // Endpoint is the base URL from Globals plus the register path.
        String url = globals.getURL()+"ApiAndroid/register";
        System.out.println(url);

        // Only an empty string and a single space are rejected; other whitespace, such as two
        // spaces, passes. All three fields must pass, or the toast below shows and nothing is
        // sent.
        if(!newTxtNumReg.getText().toString().equals("") && !newTxtNumReg.getText().toString().equals(" ") &&
                !newTxtPassReg.getText().toString().equals("") && !newTxtPassReg.getText().toString().equals(" ") &&
                !newTxtUserReg.getText().toString().equals("") && !newTxtUserReg.getText().toString().equals(" ")){
            // The label and the disabled state mark a running request. onResponse restores both,
            // the JSON catch restores only the label, and the last retry failure restores both.
            txtButtonRegister.setText("Cargando");
            btnNewRegisterEnd.setEnabled(false);
            StringRequest postRequest = new StringRequest(Request.Method.POST, url ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("response "+response);
                            count = 0;
                            btnNewRegisterEnd.setEnabled(true);
                            try {
                                final JSONObject object = new JSONObject(response);
                                txtButtonRegister.setText("Registrarse");
                                System.out.println(object.getString("message"));
                                // The reply's "message" is expected to be a JSON object with its
                                // own "message" string; if it is a plain string, getJSONObject
                                // throws and the catch below only restores the button label.
                                if (object.getJSONObject("message").getString("message").equals("usuario no encontrado")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(NewRegister.this);
                                    builder.setTitle("Telvitix");
                                    builder.setMessage("Usuario no encontrado");
                                    builder.setPositiveButton("ok",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            }
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                    Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    okButton.setTextColor(Color.BLACK);

                                }else{
                                    System.out.println(response);

                                    // For "hay_gemelos" the whole raw response goes into the
                                    // myNavData singleton for namesRegister to read, and the typed
                                    // user, email and password travel as extras.
                                    if(object.getString("data").equals("hay_gemelos")){

                                        myNavData.getInstance().setGemelos(response);
                                        Bundle datos = new Bundle();
                                        datos.putString("user",newTxtNumReg.getText().toString());
                                        datos.putString("email",newTxtUserReg.getText().toString());
                                        datos.putString("password",newTxtPassReg.getText().toString());
                                        Intent i = new Intent(NewRegister.this,namesRegister.class);
                                        i.putExtras(datos);
                                        startActivity(i);
                                        finish();
                                    }else{
                                        System.out.println(object.getString("message"));
                                        System.out.println(object.getString("data"));
                                        AlertDialog.Builder builder = new AlertDialog.Builder(NewRegister.this);
                                        builder.setTitle("Telvitix");
                                        builder.setMessage("Registro con exito");
                                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The move to login happens only when OK is tapped,
                                                // and only on API 21 or later.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    Intent intent = new Intent(NewRegister.this, NewLogin.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        okButton.setTextColor(Color.BLACK);
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not the expected JSON leaves the user on the
                                // form; count and the enabled state were already reset at the top
                                // of onResponse.
                                txtButtonRegister.setText("Registrarse");
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // retry up to 15 times before giving up
                            if(count< 15){
                                // Each failure re-enters register(), which re-validates the fields
                                // and queues a new request on the same queue. Starting from count
                                // 0, one first try plus 15 retries gives up to 16 requests before
                                // the toast below.
                                count++;
                                register();
                            }
                            else {
                                // Resetting count to 0 lets the next tap start a fresh chain.
                                count = 0;
                                txtButtonRegister.setText("Registrarse");
                                btnNewRegisterEnd.setEnabled(true);
                                Toast.makeText(NewRegister.this, "La conexión no es buena, favor de intentar más tarde", Toast.LENGTH_LONG).show();
                            }
                            System.out.println("error");

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Volley calls this when it builds the request body, so each retry sends the
                    // fields' current text. newTxtNumReg is sent as user and newTxtUserReg as
                    // email.
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("user", newTxtNumReg.getText().toString());
                    params.put("email", newTxtUserReg.getText().toString());
                    params.put("password", newTxtPassReg.getText().toString());

                    System.out.println(newTxtNumReg.getText().toString());
                    System.out.println(newTxtUserReg.getText().toString());

                    return params;
                }
            };
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(NewRegister.this);
            requestQueue.add(postRequest);
        }
        else{
            Toast.makeText(this, "Favor de llenar todos los campos", Toast.LENGTH_LONG).show();
        }



    }

    @Override
    public void onBackPressed() {
        // The system back key always leaves for login and finishes this screen.
        Intent intent = new Intent(NewRegister.this, NewLogin.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue when the activity is destroyed halts its dispatchers, so queued
        // retries are not processed afterwards.
        if (requestQueue != null) requestQueue.stop();
    }

}
