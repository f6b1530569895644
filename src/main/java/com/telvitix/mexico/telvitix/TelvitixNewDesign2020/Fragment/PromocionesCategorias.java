/*
 * Shows the promotion categories as a searchable list and records the picked one for Promociones.
 * setlist fills busquedaList with a "Todas las promociones" entry plus the categories from
 * myNavData. The text field filters by title on every edit. A click stores the title in myNavData
 * and then puts a new Promociones in fragmentViewer.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaRedMedicaAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromocionesCategorias extends Fragment {
    RecyclerView recyclerBusqueda;
    EditText filterText;
    busquedaRedMedicaAdapter adapter;
    ArrayList<busquedaVo> busquedaList;
    /**
     * Backup of the full list, which each filter pass starts from. After setlist it is the same
     * list object as busquedaList.
     */
    ArrayList<busquedaVo> respaldoBusqueda;

    Globals globals = new Globals();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_red_medica_busqueda, container, false);

        busquedaList = new ArrayList<busquedaVo>();
        respaldoBusqueda = new ArrayList<busquedaVo>();

        filterText = view.findViewById(R.id.filterText);



        setlist();

        recyclerBusqueda = view.findViewById(R.id.recyclerBusqueda);
        recyclerBusqueda.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        adapter = new busquedaRedMedicaAdapter(busquedaList,getActivity().getApplicationContext());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up in busquedaList, so that list must hold the rows the
                // adapter currently shows. filter keeps the two in step.
                int position = recyclerBusqueda.getChildAdapterPosition(view);
                String cateSelected = busquedaList.get(position).getTitle();

                myNavData.getInstance().setCateSelected(cateSelected);

                // "Todas las promociones" becomes "", which Promociones reads as no category
                // filter.
                if(cateSelected.equals("Todas las promociones")){
                    myNavData.getInstance().setCateSelected("");
                }

                System.out.println(cateSelected);



                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentViewer, new Promociones());
                transaction.commit();

            }
        });
        recyclerBusqueda.setAdapter(adapter);


        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            // Runs after every edit, including deletions, so the list follows the field's full
            // current text.
            filter(s.toString());

            }
        });

        return view;
    }

    /**
     * Filters the backup list rather than the last result, so deleting letters widens the list
     * again. Matching is a case-insensitive substring test. With "Salud" and "Viajes", "VIA" keeps
     * just "Viajes", while "" keeps every entry.
     */
    private void filter(String text){

        ArrayList<busquedaVo> filteredNames = new ArrayList<>();

        busquedaList = respaldoBusqueda;

        for (busquedaVo s : busquedaList) {
            //if the existing elements contains the search input
            if (s.getTitle().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filteredNames.add(s);
            }
        }

        // busquedaList is set to what the adapter's filterList returns, and the click handler
        // indexes that list.
        busquedaList = adapter.filterList(filteredNames);

        // When nothing was filtered out, busquedaList points back at the backup list itself.
        if(filteredNames.size()==respaldoBusqueda.size()){
            busquedaList = respaldoBusqueda;
        }

    }


    private void setlist() {

        System.out.println("a response "+myNavData.getInstance().getCategorias());

        // The fixed entry sits at position 0, ahead of the fetched categories. It stays even if
        // parsing fails, leaving it as the only row.
        busquedaList.add(new busquedaVo("categoria", "Todas las promociones", ""));

        try {
            JSONObject jsonObject = new JSONObject(myNavData.getInstance().getCategorias());
            JSONObject data = jsonObject.getJSONObject("dataFromWs");

            JSONArray categoria = data.getJSONArray("categoria");


            for (int i = 0; i < categoria.length(); i++) {

                busquedaList.add(new busquedaVo("categoria", categoria.getString(i), " "));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigns the same list object, not a copy, so both fields share it until filter reassigns
        // busquedaList.
        respaldoBusqueda = busquedaList;

    }
}
