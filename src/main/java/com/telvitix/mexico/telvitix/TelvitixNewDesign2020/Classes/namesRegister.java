/*
 * Lets the user pick one of up to six participants listed in a stored JSON string, then sends that
 * participant's id to the server along with the email and password passed in the starting intent.
 * The JSON from myNavData.getInstance().getGemelos() is parsed again in visible, setInfo and
 * action, and it must hold a message object with the arrays id_participante and nombres. A row tap
 * stores the row's index in id_participantes, looks up rightID and marks that row's radio image.
 * The submit button then posts through registerTwins, which calls itself again on failure and
 * counts the attempts in validate.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class namesRegister extends AppCompatActivity {
    Button twinBtn;
    ConstraintLayout btn1, btn2, btn3, btn4, btn5, btn6;
    TextView name1, name2, name3, name4, name5, name6;
    ImageView img1, img2, img3, img4, img5, img6;
    /**
     * id_participantes is a zero-based index into id_participante, not an id itself; validate
     * counts the failed posts of the current submit and is 0 when none has failed.
     */
    int id_participantes, validate;
    /**
     * Null until a row has been tapped and its id found; it is the value posted as
     * id_participante.
     */
    String rightID;
    /**
     * Made on the first submit and reused by every retry.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.selector);
        id_participantes = 0;
        validate = 0;
        twinBtn = findViewById(R.id.twinBtn);
        btn1 = findViewById(R.id.btn1); btn2 = findViewById(R.id.btn2); btn3 = findViewById(R.id.btn3); btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);btn6 = findViewById(R.id.btn6);
        name1 = findViewById(R.id.name1); name2 = findViewById(R.id.name2); name3 = findViewById(R.id.name3); name4 = findViewById(R.id.name4);
        name5 = findViewById(R.id.name5); name6 = findViewById(R.id.name6);
        img1 = findViewById(R.id.img1); img2 = findViewById(R.id.img2); img3 = findViewById(R.id.img3); img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);img6 = findViewById(R.id.img6);
        // The three steps don't depend on each other: click only wires listeners, visible hides
        // rows and setInfo fills in names.
        click();
        visible();
        setInfo();
    }

    private void click() {
        // Each of the six rows sets its own index, 0 for btn1 up to 5 for btn6, and lets action
        // turn the index into an id and mark the row.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_participantes = 0;
                action();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_participantes = 1;
                action();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_participantes = 2;
                action();
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_participantes = 3;
                action();
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_participantes = 4;
                action();
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_participantes = 5;
                action();
            }
        });

        twinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored until a participant is picked, and while a request or its retries
                // run (the button is disabled until the last retry gives up).
                if (validate == 0 && rightID != null) {
                    twinBtn.setEnabled(false);
                    registerTwins();
                }
            }
        });
    }

    private void visible() {
        try {
            JSONObject object = new JSONObject(myNavData.getInstance().getGemelos());
            JSONObject message = object.getJSONObject("message");
            JSONArray ids = message.getJSONArray("id_participante");
            // Rows past the number of ids are hidden: with 4 ids, btn5 and btn6 go and btn1 to
            // btn4 stay. With fewer than 3 ids, even 0, btn1 and btn2 stay shown; with 6 or more,
            // none is hidden. If the JSON can't be parsed, all six rows stay.
            int length = ids.length();
            if (length < 3) {
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
            }
            else if (length == 3) {
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
            }
            else if (length == 4) {
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
            }
            else if (length ==5) {
                btn6.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setInfo() {
        try {
            JSONObject object = new JSONObject(myNavData.getInstance().getGemelos());
            JSONObject message = object.getJSONObject("message");
            JSONArray ids = message.getJSONArray("id_participante");
            JSONArray names = message.getJSONArray("nombres");

            // Only the first six names are shown and any more are ignored; with fewer names, the
            // remaining name views keep their layout text.
            for (int i = 0; i < names.length(); i++) {
                if (i == 0) name1.setText(names.getString(i));
                if (i == 1) name2.setText(names.getString(i));
                if (i == 2) name3.setText(names.getString(i));
                if (i == 3) name4.setText(names.getString(i));
                if (i == 4) name5.setText(names.getString(i));
                if (i == 5) name6.setText(names.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void action() {
        try {
            JSONObject object = new JSONObject(myNavData.getInstance().getGemelos());
            JSONObject message = object.getJSONObject("message");
            JSONArray ids = message.getJSONArray("id_participante");
            // getString throws JSONException when the index has no id, for example index 4 with
            // only 3 ids; the catch then leaves rightID and the radio images as they were.
            rightID = ids.getString(id_participantes);
            // Exactly one image gets radiobtn1, the one at the tapped index, and the other five
            // get radiobtn, so a new tap clears the previous mark.
            if (id_participantes == 0) {
                img1.setImageResource(R.drawable.radiobtn1);
                img2.setImageResource(R.drawable.radiobtn);
                img3.setImageResource(R.drawable.radiobtn);
                img4.setImageResource(R.drawable.radiobtn);
                img5.setImageResource(R.drawable.radiobtn);
                img6.setImageResource(R.drawable.radiobtn);
            }

            if (id_participantes == 1) {
                img1.setImageResource(R.drawable.radiobtn);
                img2.setImageResource(R.drawable.radiobtn1);
                img3.setImageResource(R.drawable.radiobtn);
                img4.setImageResource(R.drawable.radiobtn);
                img5.setImageResource(R.drawable.radiobtn);
                img6.setImageResource(R.drawable.radiobtn);
            }

            if (id_participantes == 2) {
                img1.setImageResource(R.drawable.radiobtn);
                img2.setImageResource(R.drawable.radiobtn);
                img3.setImageResource(R.drawable.radiobtn1);
                img4.setImageResource(R.drawable.radiobtn);
                img5.setImageResource(R.drawable.radiobtn);
                img6.setImageResource(R.drawable.radiobtn);
            }

            if (id_participantes == 3) {
                img1.setImageResource(R.drawable.radiobtn);
                img2.setImageResource(R.drawable.radiobtn);
                img3.setImageResource(R.drawable.radiobtn);
                img4.setImageResource(R.drawable.radiobtn1);
                img5.setImageResource(R.drawable.radiobtn);
                img6.setImageResource(R.drawable.radiobtn);
            }

            if (id_participantes == 4) {
                img1.setImageResource(R.drawable.radiobtn);
                img2.setImageResource(R.drawable.radiobtn);
                img3.setImageResource(R.drawable.radiobtn);
                img4.setImageResource(R.drawable.radiobtn);
                img5.setImageResource(R.drawable.radiobtn1);
                img6.setImageResource(R.drawable.radiobtn);
            }

            if (id_participantes == 5) {
                img1.setImageResource(R.drawable.radiobtn);
                img2.setImageResource(R.drawable.radiobtn);
                img3.setImageResource(R.drawable.radiobtn);
                img4.setImageResource(R.drawable.radiobtn);
                img5.setImageResource(R.drawable.radiobtn);
                img6.setImageResource(R.drawable.radiobtn1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerTwins() {
        // The endpoint is the base URL from Globals followed by this fixed path.
        String url = new Globals().getURL() + "ApiAndroid/updateEmailByIdParticipante";
        StringRequest request = new StringRequest(Request.Method.POST
                , url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                Toast.makeText(namesRegister.this, "Registro completo.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(namesRegister.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Retry up to 30 times before giving up
                if (validate < 30) {
                    // validate runs from 0 to 30, so one submit makes at most 31 posts, the first
                    // plus 30 retries. Each retry is queued at once from this callback, with no
                    // wait.
                    validate++;
                    registerTwins();
                }
                else {
                    // The counter is reset and the button enabled after giving up, so a new submit is taken.
                    validate = 0;
                    twinBtn.setEnabled(true);
                    Toast.makeText(namesRegister.this, "La conexi\u00f3n no es buena, favor de intentar m\u00e0s tarde", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parameters = new HashMap<String,String>();
                Bundle bundle = getIntent().getExtras();
                String userEmail = bundle.getString("email");
                String pass = bundle.getString("password");
                String user = bundle.getString("user");
                System.out.println(userEmail + " " + user);
                parameters.put("id_participante", rightID);
                parameters.put("email", userEmail);
                parameters.put("password", pass);
                return parameters;
            }
        };
        // One request queue serves every call, including each retry, and stops with the screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() { }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is still null if no submit was made.
        if (requestQueue != null) requestQueue.stop();
    }
}
