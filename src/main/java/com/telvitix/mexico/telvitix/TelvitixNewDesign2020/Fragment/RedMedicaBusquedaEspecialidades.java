/*
 * Lets the user tick any number of specialties from the list saved in myNavData, and writes the
 * ticked titles back as one "~~"-joined string. setlist builds a list with no repeated names and
 * pre-ticks the names already in espeSelected. respaldoList holds the service ids (each row's
 * desc) of the ticked rows and is the source of truth; each row's id field only mirrors it as "0"
 * or "1" for the adapter. Taps toggle an entry in respaldoList and filtering rebuilds the visible
 * rows. The button reapplies the ticks over the full list, saves them and returns to RedMedica.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaRedMedicaEspecialidadesAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedMedicaBusquedaEspecialidades extends Fragment {

    RecyclerView espeRecycler;
    /**
     * Rows currently shown. The click handler indexes this list by adapter position.
     */
    ArrayList<busquedaVo> busquedaList;
    EditText filterTextEspe;
     /**
      * Service ids of the ticked rows. Ticks survive filtering because they are re-derived from
      * this list after each change.
      */
     ArrayList<String> respaldoList;
    Button espeBtn;
    busquedaRedMedicaEspecialidadesAdapter adapter;
     /**
      * Full deduplicated list. After setlist it is the same ArrayList object as busquedaList.
      */
     ArrayList<busquedaVo> originalList;
     /**
      * Used only to count the titles written in putTheSelectedThingsIntoMyDataNav.
      */
     int conteo = 0;
    Globals globals = new Globals();

    public RedMedicaBusquedaEspecialidades() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_red_medica_busqueda_especialidades, container, false);
        espeBtn = view.findViewById(R.id.espeBtn);
        filterTextEspe = view.findViewById(R.id.filterTextEspe);

        busquedaList = new ArrayList<>();
        respaldoList = new ArrayList<>();
        originalList = new ArrayList<>();

        myNavData.getInstance().setReseter("1");

        System.out.println(myNavData.getInstance().getEspeSelected());

        // Runs before the adapter exists, so rows and ticks are in place for the first layout. On
        // a parse failure it has already replaced this fragment.
        setlist();

        espeRecycler = view.findViewById(R.id.espeRecycler);
        espeRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new busquedaRedMedicaEspecialidadesAdapter(busquedaList,getActivity().getApplicationContext());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by service id rather than title or position, so the tick survives the
                // list being filtered and reindexed.
                String dato = busquedaList.get(espeRecycler.getChildAdapterPosition(v)).getDesc();
                checked(dato);
            }
        });
        espeRecycler.setAdapter(adapter);

        espeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareForTheLastFunction();
            }
        });

        filterTextEspe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable s) { filter(s.toString()); }
        });

        return view;
    }

    private void filter(String text) {
        ArrayList<busquedaVo> filtrados = new ArrayList<>();
        System.out.println( busquedaList.size());

        // Always filters from the full list, so erasing text widens the result again.
        busquedaList = originalList;
        for(busquedaVo item : busquedaList){
            System.out.println("hola");
            if(item.getTitle().toLowerCase().contains(text.toLowerCase())){
                System.out.println("Esto es productos filtrado  "+item);
                filtrados.add(item);
            }
        }
        busquedaList=adapter.filterList(filtrados);
        if (filtrados.size()==originalList.size()){
            busquedaList = originalList;
        }

        // Re-derives the flags on the rows now shown from respaldoList, so ticks persist through
        // filtering.
        putCheckedIntoListIsShowed();
        adapter.notifyDataSetChanged();
    }

    private void setlist(){

        try {
            JSONObject myObject = new JSONObject(myNavData.getInstance().getEspecialidades());
            // The two arrays are read in parallel: especialidad[i] is named with service id
            // id_servicio[i]. If ids is shorter, getString throws and the catch sends the user
            // back.
            JSONArray especialidad = myObject.getJSONArray("especialidad");
            JSONArray ids = myObject.getJSONArray("id_servicio");

            System.out.println("especialidad "+especialidad.length());

            // builds the list without repeated specialty names
            for(int i=0; i<especialidad.length(); i++) {

                if (i==0){
                    // The id field starts at "0", meaning not ticked, and the service id goes in
                    // desc.
                    busquedaVo mybusquedaVo = new busquedaVo("0",especialidad.getString(i),ids.getString(i));
                    busquedaList.add(mybusquedaVo);
                }else{

                    boolean isInside = false;
                    for (int j = 0; j < busquedaList.size(); j++) {
                        if (busquedaList.get(j).getTitle().equals(especialidad.getString(i))) {
                            isInside = true;
                        }
                    }
                    if (isInside==false){
                        busquedaVo mybusquedaVo = new busquedaVo("0",especialidad.getString(i),ids.getString(i));
                        busquedaList.add(mybusquedaVo);
                    }
                }
            }

            originalList = busquedaList;

            // marks the specialties that were already selected, stored as "A~~B~~C"
            if (!myNavData.getInstance().getEspeSelected().equals(" ")){
                // Both " " (set when a state is chosen) and "" (set when a municipality is chosen)
                // mean no earlier ticks. For example, "A~~B" adds 10 and 11 to respaldoList and
                // flags both rows.
                if(!myNavData.getInstance().getEspeSelected().equals("")) {
                    String[] cadencita = myNavData.getInstance().getEspeSelected().split("~~");

                    for (int k = 0; k < cadencita.length; k++) {
                        for (int i = 0; i < busquedaList.size(); i++) {
                            if (cadencita[k].equals(busquedaList.get(i).getTitle())) {
                                respaldoList.add(busquedaList.get(i).getDesc());
                                busquedaList.get(i).setId("1");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // When the stored specialties are unreadable or lack a key, errorDataRedMedica is set
            // to "1" and the user leaves this screen at once.
            myNavData.getInstance().setErrorDataRedMedica("1");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentViewer, new RedMedica());
            ft.commit();

        }
    }

    private void checked(String dato) {
        System.out.println("still on this? "+dato);

        // Toggle: an absent id is appended and a present one is removed. The loop records the
        // position of the last match, and that entry is the one removed.
        if (respaldoList.size()==0){
            respaldoList.add(dato);
        }else{

            boolean isInside = false;
            int position = 0;
            for (int j = 0; j < respaldoList.size(); j++) {
                if (respaldoList.get(j).equals(dato)) {
                    isInside = true;
                    position = j;
                }
            }
            if (isInside==false){
                respaldoList.add(dato);
            }else{
                System.out.println("doing remove");
                respaldoList.remove(position);
            }
        }

        putCheckedIntoListIsShowed();
    }

    private void putCheckedIntoListIsShowed(){
        int i = 0;

        // Every flag is cleared first, so rows unticked since the last pass drop back to "0".
        for (i = 0; i<busquedaList.size(); i++){
            busquedaList.get(i).setId("0");
        }

        for (i = 0; i<respaldoList.size(); i++){
            for (int j=0; j<busquedaList.size(); j++){
                // Matching is by service id, so if two names shared one id, both rows would show
                // as ticked.
                if (respaldoList.get(i).equals(busquedaList.get(j).getDesc())){
                    busquedaList.get(j).setId("1");
                }
            }
        }

        for (i=0;i<respaldoList.size();i++){
            System.out.println(respaldoList.get(i));
        }

        adapter.notifyDataSetChanged();
    }

    private void prepareForTheLastFunction() {
        // Switches back to the full list so that rows hidden by the current filter still get their
        // flags and are saved.
        busquedaList = originalList;
        int i=0;

        for (i = 0; i<busquedaList.size(); i++){
            busquedaList.get(i).setId("0");
        }

        for (i = 0; i<respaldoList.size(); i++){
           for (int j=0; j<busquedaList.size(); j++){
               if (respaldoList.get(i).equals(busquedaList.get(j).getDesc())){
                    busquedaList.get(j).setId("1");
               }
           }
        }

        for (i=0;i<respaldoList.size();i++){
            System.out.println(respaldoList.get(i));
        }
        // Titles are joined in list order, not in the order they were ticked.
        putTheSelectedThingsIntoMyDataNav();
    }

    /**
     * The first checked title replaces espeSelected, and later ones are appended with "~~". For
     * example, A and C checked gives "A~~C", which setlist() splits back. If nothing is checked,
     * espeSelected is left empty.
     */
    private void putTheSelectedThingsIntoMyDataNav() {
        myNavData.getInstance().setEspeSelected("");
        conteo = 0;

        for (int i = 0; i<busquedaList.size(); i++){
            if (busquedaList.get(i).getId().equals("1")){
                if (conteo==0){
                    myNavData.getInstance().setEspeSelected(busquedaList.get(i).getTitle());
                    conteo++;
                }else{
                    String text = myNavData.getInstance().getEspeSelected();
                    text = text + "~~" + busquedaList.get(i).getTitle();
                    myNavData.getInstance().setEspeSelected(text);

                }
                System.out.println(busquedaList.get(i).getId());
            }
        }
        System.out.println(myNavData.getInstance().getEspeSelected());
        // Returns to RedMedica even when nothing is ticked.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentViewer, new RedMedica());
        ft.commit();

    }
}
