/*
 * Lists promotions from the JSON in myNavData, filtered by the category in
 * myNavData.getCateSelected(). The categories button swaps this fragment for PromocionesCategorias
 * in the fragmentViewer container. PromocionesCategorias sets the category and swaps a new
 * Promociones back in. So the two screens pass the choice through shared myNavData state, not
 * through arguments.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.promocionesAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.promosVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promociones extends Fragment {
    RecyclerView recyclerPromociones;
    promocionesAdapter adapter;
    ArrayList<promosVo> promosList;

    ConstraintLayout btnPromosCategorias;



    Globals globals = new Globals();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_promociones, container, false);
        promosList = new ArrayList<promosVo>();

        btnPromosCategorias = view.findViewById(R.id.btnPromosCategorias);

         // The list is filled before the adapter is made, so the adapter starts with the already
         // filtered rows.
         setlist();

        recyclerPromociones = view.findViewById(R.id.recyclerPromociones);
        recyclerPromociones.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        adapter = new promocionesAdapter(promosList,getActivity().getApplicationContext());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        recyclerPromociones.setAdapter(adapter);


        btnPromosCategorias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces this fragment in fragmentViewer. A pick there stores the category and
                // puts a fresh Promociones back, which filters again in setlist.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentViewer, new PromocionesCategorias());
                transaction.commit();

            }
        });

        return view;
    }

    /**
     * Pairs "imagen", "titulo", "categoria" and "descripcion" by index, looping over the length of
     * "titulo". The category goes into the promosVo slot that Beneficios fills with a subtitle.
     */
    private void setlist() {

        try {
            JSONObject jsonObject = new JSONObject(myNavData.getInstance().getPromociones());
            JSONObject dato = jsonObject.getJSONObject("dataFromWs");

            JSONArray titulo = dato.getJSONArray("titulo");
            JSONArray categoria = dato.getJSONArray("categoria");
            JSONArray descripcion = dato.getJSONArray("descripcion");
            JSONArray img = dato.getJSONArray("imagen");

            // An empty or single-space selection shows every promotion. PromocionesCategorias
            // stores "" when "Todas las promociones" is picked.
            if(myNavData.getInstance().getCateSelected().equals("") || myNavData.getInstance().getCateSelected().equals(" ")){
                 for (int i = 0; i < titulo.length(); i++) {

                     promosList.add(new promosVo(img.getString(i), titulo.getString(i),categoria.getString(i),descripcion.getString(i)));

                 }
             }else{
                for (int i = 0; i < titulo.length(); i++) {

                     // Otherwise matching is exact and case-sensitive. With the selection "Salud"
                     // and categories ["Salud","Viajes","Salud"], items 0 and 2 are shown. A
                     // JSONException partway through keeps the rows already added.
                     if(myNavData.getInstance().getCateSelected().equals(categoria.getString(i))){
                         promosList.add(new promosVo(img.getString(i), titulo.getString(i),categoria.getString(i),descripcion.getString(i)));

                     }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
