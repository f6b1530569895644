/*
 * Shows the membership card. The name, validity and user id come from the "just" shared
 * preferences file, and the stored "tipo_usuario" picks the card image. Any missing text key shows
 * "hello".
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvitix.mexico.telvitix.R;
import com.squareup.picasso.Picasso;

public class NewMembresia extends Fragment {
    TextView memberName, memberVigency, memberId;
    ImageView tarjeta;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_membresia, container, false);

        System.out.println("PMI");
        memberName = view.findViewById(R.id.memberName);
        memberVigency = view.findViewById(R.id.memberVigency);
        memberId = view.findViewById(R.id.memberId);
        tarjeta = view.findViewById(R.id.tarjeta);

        SharedPreferences preferences = getActivity().getSharedPreferences("just", Context.MODE_PRIVATE);
        String def = "hello";
        // The "just" key is read only for printing, and nothing on screen uses it.
        String id = preferences.getString("just", def);
        System.out.println(id);

        memberName.setText(preferences.getString("nombres", def));
        memberVigency.setText(preferences.getString("vigencia", def));
        memberId.setText(preferences.getString("user", def));

        // The three checks are exact, case-sensitive matches, so at most one image loads. Any
        // other type, or a missing key (read as "---"), leaves the ImageView with whatever the
        // layout sets.
        if(preferences.getString("tipo_usuario","---").equals("basica")){
            Picasso.get().load(R.drawable.basicatarjeta).into(tarjeta);
        }
        if(preferences.getString("tipo_usuario","---").equals("premium")){
            Picasso.get().load(R.drawable.premiumtarjeta).into(tarjeta);
        }
        if(preferences.getString("tipo_usuario","---").equals("estandar")){
            Picasso.get().load(R.drawable.estandartarjeta).into(tarjeta);
        }

        return view;
    }
}
