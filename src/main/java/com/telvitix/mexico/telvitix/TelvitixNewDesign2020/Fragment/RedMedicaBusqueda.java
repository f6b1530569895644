/*
 * Shows one searchable list picked by the navRedMedica value in myNavData: states for "1",
 * municipalities for "2" and specialties for "3", each parsed from a JSON string that myNavData
 * already holds. Typing in the filter box narrows the rows by title. Tapping a row stores the
 * choice in myNavData. A state or municipality choice then posts to the server with Volley, saves
 * the reply in myNavData and replaces this screen with RedMedica; a specialty choice returns to
 * RedMedica at once. The inProgress flag, the shared conteo retry counter and one lazily created
 * RequestQueue tie the two request paths together.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaRedMedicaAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.Globals;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedMedicaBusqueda extends Fragment {

   /**
    * Rows the adapter shows. The click handler indexes this list by adapter position, so it must
    * follow whatever list the adapter currently holds.
    */
   ArrayList<busquedaVo> busquedaList;
   RecyclerView recyclerBusqueda;
   EditText filterText;
   Globals globals = new Globals();
   /**
    * Full unfiltered list. After Estados, Municipios or Especialidades run, it is the same
    * ArrayList object as busquedaList, not a copy.
    */
   ArrayList<busquedaVo> respaldoBusqueda;
   busquedaRedMedicaAdapter adapter;
   /**
    * Retry counter shared by getMunicipios and getSpecialities. It is set back to 0 only when the
    * retries run out.
    */
   int conteo =0;
   int inProgress = 0;
   RequestQueue requestQueue;

    public RedMedicaBusqueda() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_medica_busqueda, container, false);

        busquedaList = new ArrayList<>();
        respaldoBusqueda = new ArrayList<>();
        filterText = view.findViewById(R.id.filterText);

        myNavData.getInstance().setReseter("1");
        // Fills busquedaList from stored JSON before the adapter is built, so the first layout
        // already has rows. If navRedMedica is none of "1", "2" or "3", the list stays empty.
        setlist();

        recyclerBusqueda = view.findViewById(R.id.recyclerBusqueda);
        recyclerBusqueda.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new busquedaRedMedicaAdapter(busquedaList,getActivity().getApplicationContext());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("sout am i filtering?");
                // getChildAdapterPosition gives the tapped row's index in the adapter. That index
                // is valid for busquedaList because filter reassigns busquedaList to what the
                // adapter's filterList returns.
                String id = busquedaList.get(recyclerBusqueda.getChildAdapterPosition(v)).getId();
                String nombre = busquedaList.get(recyclerBusqueda.getChildAdapterPosition(v)).getTitle();


                System.out.println("id "+ id + " nombre " + nombre);
                returnData(id,nombre);
            }
        });
        recyclerBusqueda.setAdapter(adapter);


        filterText.addTextChangedListener(new TextWatcher() {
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
        // Starts from the full list each time so that deleting characters can widen the result
        // again. For example, typing "ja" and then erasing back to "j" searches all rows, not just
        // the earlier "ja" hits.
        busquedaList = respaldoBusqueda;

        for (busquedaVo item : busquedaList) {
            // Case-insensitive substring match on the title. An empty text matches every row.
            if (item.getTitle().toLowerCase().contains(text.toLowerCase())) {
                filtrados.add(item);
            }
        }
        // Passes the matches to the adapter and adopts the list it returns, so positions in
        // onClick line up with the rows on screen.
        busquedaList= adapter.filterList(filtrados);
        // When nothing was filtered out, as with an empty box, busquedaList goes back to the
        // backup list itself.
        if (filtrados.size() == respaldoBusqueda.size()) {
            busquedaList = respaldoBusqueda;
        }
    }

    private void setlist() {
        if (myNavData.getInstance().getNavRedMedica().equals("1")) { Estados(); }
        if (myNavData.getInstance().getNavRedMedica().equals("2")) { Municipios(); }
        if (myNavData.getInstance().getNavRedMedica().equals("3")) { Especialidades(); }
    }

    private void Estados(){
        try {
            // Expects {"dataFromWs":{"estado":[...]}}. A missing key or text that is not JSON
            // throws JSONException, which is only printed; rows added before the failure stay in
            // the list.
            JSONObject myObject = new JSONObject(myNavData.getInstance().getEstados());
            JSONObject myObjDataFromWs = myObject.getJSONObject("dataFromWs");
            JSONArray myArray = myObjDataFromWs.getJSONArray("estado");

            // Cleared so that repeated calls don't duplicate states. Municipios and Especialidades
            // append without clearing.
            busquedaList.clear();

            for(int i=0; i<myArray.length(); i++) {
                System.out.println(i + " " + myArray.getString(i));

                // Empty names are skipped. The state name is both the id and the title, and
                // returnData stores the title as estadoSelected.
                if (!myArray.getString(i).equals("")) {
                    busquedaVo mybusquedaVo = new busquedaVo(myArray.getString(i), myArray.getString(i), " ");
                    busquedaList.add(mybusquedaVo);
                }
            }
            respaldoBusqueda = busquedaList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Municipios(){
        try {
            // Expects {"dataFromWs":{"municipio":[...]}}, the reply that getMunicipios saves
            // through setMunicipios.
            JSONObject myObject = new JSONObject(myNavData.getInstance().getMunicipios());
            JSONObject myObjDataFromWs = myObject.getJSONObject("dataFromWs");
            JSONArray myArray = myObjDataFromWs.getJSONArray("municipio");


            for(int i=0; i<myArray.length(); i++) {

                System.out.println(i + " " + myArray.getString(i));
                // The id is the array index as text, so the third municipality gets "2". Empty
                // names are not filtered out here.
                busquedaVo mybusquedaVo = new busquedaVo(String.valueOf(i), myArray.getString(i), " ");
                busquedaList.add(mybusquedaVo);
            }
            respaldoBusqueda = busquedaList;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Especialidades(){
        try {
            JSONObject myObject = new JSONObject(myNavData.getInstance().getEspecialidades());

            // Unlike the other two shapes, the specialty names sit in a top-level nom_especialidad
            // array.
            JSONArray myArray = myObject.getJSONArray("nom_especialidad");

           for(int i=0; i<myArray.length(); i++){
               // The id and description are fixed at "--". Only the title is used, because
               // returnData for "3" stores only the title.
               busquedaVo mybusquedaVo = new busquedaVo("--", myArray.getString(i),"--");
               busquedaList.add(mybusquedaVo);
           }
            respaldoBusqueda = busquedaList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void returnData(String id,String title) {
        // For a state choice, municipality and specialty are set to a single space.
        // RedMedicaBusquedaEspecialidades treats that value as "nothing selected".
        if (myNavData.getInstance().getNavRedMedica().equals("1")) {
            myNavData.getInstance().setEstadoSelected(title);
            myNavData.getInstance().setMuniSelected(" ");
            myNavData.getInstance().setEspeSelected(" ");

            // inProgress blocks a second request while one is pending. It returns to 0 only after
            // retries run out or the reply cannot be read. On success the fragment is replaced, so
            // the new instance starts at 0.
            if (inProgress==0){
                inProgress=1;
                getMunicipios();
            }
        }
        if (myNavData.getInstance().getNavRedMedica().equals("2")) {
            // The municipality is stored even while a request is pending. The specialty is cleared
            // to "" only when a new request starts, and getSpecialities sends that empty string as
            // speciality.
            myNavData.getInstance().setMuniSelected(title);
            if (inProgress==0){
                inProgress=1;
                myNavData.getInstance().setEspeSelected("");
                getSpecialities();
            }
        }
        if (myNavData.getInstance().getNavRedMedica().equals("3")) {
            // A specialty choice needs no request, so this path ignores inProgress and goes
            // straight back to RedMedica.
            myNavData.getInstance().setEspeSelected(title);
            System.out.println("entro");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentViewer, new RedMedica());
            ft.commit();

        }
    }

    private void getMunicipios() {
        // Posts the chosen state. Once the reply parses, it is saved through setMunicipios, where
        // Municipios reads it.
        String url = globals.getURL()+"AppService/getMunicipiosConEspecialidad";
        System.out.println(url);

        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Volley still delivers callbacks after the fragment is detached. Without
                        // this check, getActivity() and getFragmentManager() would run on a
                        // detached fragment.
                        if (!isAdded()) return;
                        System.out.println("my response" + response);

                        try {
                            // validates that the response is JSON before storing it
                            JSONObject jsonObject = new JSONObject(response);
                            // Stored only if the body parsed as JSON. On a parse error nothing is
                            // stored, there is no navigation and the user may pick again.
                            myNavData.getInstance().setMunicipios(response);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.fragmentViewer, new RedMedica());
                            ft.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity().getApplicationContext(), "La conexión ha internet está muy lenta, favor de reintentar más tarde", Toast.LENGTH_SHORT).show();
                            inProgress=0;
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        // Each error with conteo below 10 sends the request again and increments
                        // conteo, so one send plus 10 retries gives 11 attempts before the toast.
                        // For example, at conteo 9 an error re-sends and sets 10, and the next
                        // error gives up. inProgress stays 1 throughout the retries.
                        if (conteo<10){
                            getMunicipios();
                            conteo++;
                            System.out.println("error");
                        }else{
                            // Resetting conteo gives a later tap a full retry budget. Setting
                            // inProgress to 0 lets the user pick another state.
                            conteo = 0;
                            Toast.makeText(getActivity().getApplicationContext(), "La conexión ha internet está muy lenta, favor de reintentar más tarde", Toast.LENGTH_SHORT).show();
                            inProgress=0;
                        }

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the form field Estado
                // carries the state that returnData stored.
                Map<String, String> params = new HashMap<>();

                params.put("Estado", myNavData.getInstance().getEstadoSelected());
                System.out.println( myNavData.getInstance().getEstadoSelected());

                return params;
            }
        };
        // One RequestQueue serves every call of this screen; it is stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(myRequest);
    }

    private void getSpecialities() {
        // Posts state, municipality and specialty. A JSON reply with status OK is saved as the
        // specialties; any other status shows a no-results toast. Both cases return to RedMedica.
        String url = globals.getURL()+"AppService/getServicesSearchSM";
        System.out.println(url);

        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        System.out.println("my response" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when status is missing, so that case
                            // lands in the catch like a reply that is not JSON.
                            String res = jsonObject.getString("status");

                            if (res.equals("OK")) {
                                myNavData.getInstance().setEspecialidades(response);
                                System.out.println("course");
                                System.out.println("entro");
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.fragmentViewer, new RedMedica());
                                ft.commit();
                            }else{
                                // On a status other than OK, the stored specialties are left
                                // unchanged.
                                Toast.makeText(getActivity().getApplicationContext(), "Sin resultados para la búsqueda realizada", Toast.LENGTH_SHORT).show();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.fragmentViewer, new RedMedica());
                                ft.commit();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity().getApplicationContext(), "La conexión ha internet está muy lenta, favor de reintentar más tarde", Toast.LENGTH_SHORT).show();
                            // Only the parse-failure path clears inProgress. Both status branches
                            // replace the fragment instead.
                            inProgress=0;
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        // Same 11-attempt budget as getMunicipios, drawing on the same conteo
                        // field.
                        if (conteo<10){
                            getSpecialities();
                            conteo++;
                            System.out.println("error");
                        }else{
                            conteo = 0;
                            Toast.makeText(getActivity().getApplicationContext(), "La conexión ha internet está muy lenta, favor de reintentar más tarde", Toast.LENGTH_SHORT).show();
                            inProgress=0;
                        }

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // These field names are state, municipality and speciality, unlike the single
                // Estado field that getMunicipios sends.
                params.put("state", myNavData.getInstance().getEstadoSelected());
                params.put("municipality", myNavData.getInstance().getMuniSelected());
                params.put("speciality", myNavData.getInstance().getEspeSelected());

                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(myRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers once the fragment is destroyed. The isAdded
        // checks cover callbacks that are already under way.
        if (requestQueue != null) requestQueue.stop();
    }
}
