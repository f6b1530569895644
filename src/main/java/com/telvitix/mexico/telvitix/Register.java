/*
 * Runs the registration form: getInputs reads the user number, email and password, checks that
 * none is empty, and locks the send button before initLogin posts them through
 * ConnectionHttpVolley. The VolleyResponse callback either records the email and a logged flag in
 * the "Login" preferences and moves to Login, or re-enables the button for another try. Two
 * helpers open the Login2 screen and the privacy policy in an external viewer.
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {

    private Button button;
    ProgressBarCustomized progressBar = new ProgressBarCustomized();

    public static final String URLPolicy = "http://policy.example/interiores/aviso.php";

    // Variables
    private String email, password, passwordConfirmation, passwordHash, nomina, numberUser;
    private SharedPreferences preferences;
    private String apiUrl = Singleton.getInstance().getBaseUrl()+"Android-Registrar";
    private EditText emailField, passwordField, passwordFieldConfirmation, numberUserField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Inputs
        numberUserField = findViewById(R.id.register_number_field);
        emailField = findViewById(R.id.register_email_field);
        passwordField = findViewById(R.id.register_password_field);

        // Buttons
        button = findViewById(R.id.register_button_send);

        // This is the same "Login" file that the logout dialog clears.
        preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /**
     * Checks the user number, then the email, then the password, and shows a toast for the first
     * empty one. A value of only spaces still passes, because isEmpty tests length. The button is
     * disabled before sending so that a second tap can't post twice.
     */
    public void getInputs(View v){

        numberUser = numberUserField.getText().toString();
        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        if(!numberUser.isEmpty()){
            if(!email.isEmpty()){
                if(!password.isEmpty()){

                    // Change style button
                    button.setAlpha(0.5f);
                    button.setText("Procesando...");
                    button.setEnabled(false);

                    initLogin();
                }else {
                    Toast.makeText(getApplicationContext(), "La contraseña está vacía", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getApplicationContext(), "El Correo está vacío", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getApplicationContext(), "El Número de Usuario está vacío", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The callback restores the button on the refusals it recognises. A body that is not "null",
     * not "Error" and not JSON with a boolean "status" makes notifySuccess throw JSONException
     * before any restore line runs.
     */
    public void initLogin(){

        VolleyResponse response = new VolleyResponse(){
            @Override
            public void notifySuccess(String result) throws JSONException {

                Log.e("Data Register", result);

                // On these two bodies the button is restored as on a refusal, so the user can retry.
                if(result.equals("null") || result.equals("Error")) {
                    button.setAlpha(1f);
                    button.setEnabled(true);
                    button.setText("Volver a Intentar");
                    return;
                }

                JSONObject jsonResult = new JSONObject(result);
                // When status is true, the login is saved first and Login opens afterwards.
                // successLogin's commit finishes writing before the new screen starts.
                if(jsonResult.getBoolean("status")) {

                    // Progress Completed
                    button.setText("Registro Completado!");

                    // Success
                    successLogin();

                    // Go to login
                    Intent login = new Intent(Register.this, Login.class);
                    startActivity(login);
                    finish();

                }else{
                    button.setAlpha(1f);
                    button.setEnabled(true);
                    button.setText("Volver a Intentar");
                }
            }
        };

        // The values are sent under the keys user, email and password, and they come from the
        // fields as read by getInputs, so initLogin must run after getInputs.
        HashMap<String, String> params = new HashMap<>();
        params.put("user",numberUser);
        params.put("email",email);
        params.put("password",password);

        new ConnectionHttpVolley(response).post(this, apiUrl, params);
    }

    /**
     * Returns true for any non-empty string, whitespace included. A null argument throws
     * NullPointerException.
     */
    public boolean verifyEmail(String email){

        if( !email.isEmpty() ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same rule as verifyEmail.
     */
    public boolean verifyPassword(String password){

        if( !password.isEmpty() ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Stores the email from the last getInputs call and sets logged to true. commit writes
     * synchronously.
     */
    public void successLogin(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", this.email);
        editor.putBoolean("logged",true);
        editor.commit();
    }

    /**
     * Dims and disables the tapped view so it can't fire twice, then replaces this screen with
     * Login2.
     */
    public void login(View v){

        v.setAlpha(0.5f);
        v.setEnabled(false);

        startActivity(new Intent(this, Login2.class));
        finish();
    }

    /**
     * Hands the policy URL to whatever app handles ACTION_VIEW. If no such app is installed,
     * startActivity throws ActivityNotFoundException.
     */
    public void policyEvent(View view){
        Uri uri = Uri.parse(URLPolicy);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
