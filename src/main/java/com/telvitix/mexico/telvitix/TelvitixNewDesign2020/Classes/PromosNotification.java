/*
 * Shows a promotion detail built from JSON that another screen left in the myNavData singleton.
 * onCreate expects a "dataFromWs" object whose "titulo", "categoria" and "imagen" fill the title,
 * the subtitle and the image. Picasso loads the image from that URL asynchronously.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class PromosNotification extends AppCompatActivity {

    ImageView imgNotiPromo;
    TextView titleNotiPromo,subNotiPromo,subDosNotiPromo;
    Button btnBacKPromoNoti;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promos_notification);

        imgNotiPromo = findViewById(R.id.imgNotiPromo);
        titleNotiPromo = findViewById(R.id.titleNotiPromo);
        subNotiPromo = findViewById(R.id.subNotiPromo);
        subDosNotiPromo = findViewById(R.id.subDosNotiPromo);
        btnBacKPromoNoti = findViewById(R.id.btnBacKPromoNoti);

        try{

            JSONObject obj = new JSONObject(myNavData.getInstance().getDataNotiPromo());
            JSONObject newDataNoti = obj.getJSONObject("dataFromWs");
            titleNotiPromo.setText(newDataNoti.getString("titulo"));
            subNotiPromo.setText(newDataNoti.getString("categoria"));
            // The second subtitle is always cleared, because the JSON provides nothing for it.
            subDosNotiPromo.setText("");
            Picasso.get().load(newDataNoti.getString("imagen")).into(imgNotiPromo);

        }catch (JSONException e){
            // A missing key or bad JSON is only logged; fields set before the failing key keep
            // their new text, and the rest keep their layout defaults.
            e.printStackTrace();
        }

        btnBacKPromoNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored JSON before going to NewHome leaves no promotion pending in
                // the singleton.
                myNavData.getInstance().setDataNotiPromo("");
                Intent intent = new Intent(PromosNotification.this, NewHome.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
