/*
 * Builds the benefits list from the JSON string held in myNavData and shows it in a RecyclerView.
 * onCreateView fills promosList through setlist before it creates the adapter, so the adapter
 * starts with the parsed items. Item clicks do nothing.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.promocionesAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.promosVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Beneficios extends Fragment {
    RecyclerView recyclerBeneficios;
    promocionesAdapter adapter;
    ArrayList<promosVo> promosList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_beneficios, container, false);

        promosList = new ArrayList<promosVo>();

        // setlist has to run before the adapter is built, because the adapter receives promosList
        // as it stands and nothing here tells it about later changes.
        setlist();

        recyclerBeneficios = view.findViewById(R.id.recyclerBeneficios);
        recyclerBeneficios.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        adapter = new promocionesAdapter(promosList,getActivity().getApplicationContext());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        recyclerBeneficios.setAdapter(adapter);


        return view;
    }

    /**
     * Reads four parallel arrays under "dataFromWs" and pairs them by index: entry i of "imagen",
     * "titulo", "subtitulo" and "descripcion" becomes one promosVo. The loop length comes from
     * "titulo" alone.
     */
    private void setlist() {

        try {
            JSONObject jsonObject = new JSONObject(myNavData.getInstance().getBeneficios());

            System.out.println(myNavData.getInstance().getBeneficios());
            JSONObject dato = jsonObject.getJSONObject("dataFromWs");



            JSONArray titulo = dato.getJSONArray("titulo");
            JSONArray subtitulo = dato.getJSONArray("subtitulo");
            JSONArray descripcion = dato.getJSONArray("descripcion");
            JSONArray img = dato.getJSONArray("imagen");

            // If another array is shorter than "titulo", getString throws JSONException at that
            // index and the catch keeps the items added so far. With 5 titles and 3 images, 3 rows
            // show.
            for (int i = 0; i < titulo.length(); i++) {

                System.out.println(img.getString(i));

                promosList.add(new promosVo(img.getString(i), titulo.getString(i), subtitulo.getString(i),descripcion.getString(i)));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
