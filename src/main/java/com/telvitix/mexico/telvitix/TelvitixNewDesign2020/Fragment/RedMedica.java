/*
 * Runs the medical-network search screen. It reads the chosen state, municipality and specialty
 * from the myNavData singleton, fills three selector rows with them, and hides the rows that
 * cannot be used yet. Tapping a row stores which row it was with setNavRedMedica and swaps in a
 * picker fragment. The search button either asks the server for specialties near the current
 * location or sends the full search, then stores the reply in myNavData and swaps in the next
 * screen. Both searches post form fields with Volley through one lazily created queue and retry
 * failures using the shared counter conteo.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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

public class RedMedica extends Fragment {

    int inProgress=0;

    TextView estaTxt,muniTxt,espeTxt;
    ConstraintLayout  estadoBtn,  muniBtn, espeBtn;
    Button buscarBtn;

    /**
     * Supplies the server base URL; each endpoint path is appended to getURL().
     */
    Globals globals=new Globals();

    /**
     * Number of failed attempts for the search in progress. getTodo allows retries while it is
     * below 30, getSpecialities while it is below 10.
     */
    int conteo=0;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_red_medica, container, false);

        estadoBtn=view.findViewById(R.id.estadoBtn);
        muniBtn=view.findViewById(R.id.muniBtn);
        espeBtn=view.findViewById(R.id.espeBtn);

        // Runs before the labels are filled. When the error flag is "1" it clears the state and
        // municipality, so the label text and the checks below see them as empty and switch the
        // screen to location search.
        dataError();

        Toast.makeText(getContext().getApplicationContext(),"La conexión a internet no es buena por el momento, favor de intentar más tarde",Toast.LENGTH_SHORT);



        estaTxt=view.findViewById(R.id.estaTxt);
        muniTxt=view.findViewById(R.id.muniTxt);
        espeTxt=view.findViewById(R.id.espeTxt);
        buscarBtn=view.findViewById(R.id.buscarBtn);


        estaTxt.setText(myNavData.getInstance().getEstadoSelected());
        muniTxt.setText(myNavData.getInstance().getMuniSelected());

        // Values up to 20 characters are shown in full after joining. For a longer value,
        // "Cardiologia~~Pediatria" (22 chars) joins to "Cardiologia,Pediatria" (21 chars). That is
        // still over 20, so the label shows its first 20 characters plus "...".
        if(myNavData.getInstance().getEspeSelected().length()<21){
            String cadenaForShow=forShow();
            espeTxt.setText(cadenaForShow);
        }else {
            String cadenaForShow=forShow();
            System.out.println(cadenaForShow);
            // The joined text is shorter than the raw value, so it may already fit
            espeTxt.setText(cadenaForShow.length()>20 ? cadenaForShow.substring(0,20)+"..." : cadenaForShow);
        }
        System.out.println("tamaño especialidad "+myNavData.getInstance().getEspeSelected().length());

        myNavData.getInstance().setReseter("0");


        // A single space and an empty string both mean no state was chosen. In that case the
        // municipality and specialty rows are hidden, and the first row and the button offer a
        // search by current location.
        if(myNavData.getInstance().getEstadoSelected().equals(" ")){
            muniBtn.setVisibility(View.GONE);
            espeBtn.setVisibility(View.GONE);
            estaTxt.setText("Usar mi ubicación");
            buscarBtn.setText(" Buscar por ubicación actual ");
            System.out.println("caso 1");
        }
        if(myNavData.getInstance().getEstadoSelected().equals("")){
            muniBtn.setVisibility(View.GONE);
            espeBtn.setVisibility(View.GONE);
            estaTxt.setText("Usar mi ubicación");
            buscarBtn.setText(" Buscar por ubicación actual ");
        }
        // With no municipality only the specialty row is hidden, so the rows open up in the order
        // state, municipality, specialty.
        if(myNavData.getInstance().getMuniSelected().equals(" ")){

            espeBtn.setVisibility(View.GONE);

        }
        if(myNavData.getInstance().getMuniSelected().equals("")){

            espeBtn.setVisibility(View.GONE);

        }


        // Each row stores a code (1, 2 or 3) before replacing this fragment in fragmentViewer. The
        // state and municipality rows open the same RedMedicaBusqueda fragment and differ only in
        // that stored code.
        estadoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("algo");
                myNavData.getInstance().setNavRedMedica("1");

                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentViewer,new RedMedicaBusqueda());
                ft.commit();
            }
        });


        muniBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myNavData.getInstance().setNavRedMedica("2");

                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentViewer,new RedMedicaBusqueda());
                ft.commit();
            }
        });

        espeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myNavData.getInstance().setNavRedMedica("3");

                FragmentTransaction ft=getFragmentManager().beginTransaction();

                ft.replace(R.id.fragmentViewer,new RedMedicaBusquedaEspecialidades());

                ft.commit();
            }
        });

        buscarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no state chosen, the button searches by the device's current location
                // instead of the chosen values.
                if(myNavData.getInstance().getEstadoSelected().equals(" ")||myNavData.getInstance().getEstadoSelected().equals("")){

                    getSpecialities();
                }
                else {

                    if (myNavData.getInstance().getEspeSelected().equals(" ")||myNavData.getInstance().getEspeSelected().equals("")){

                        // With a municipality chosen the user is asked for a specialty, otherwise
                        // for a municipality.
                        if(!myNavData.getInstance().getMuniSelected().equals("")&&!myNavData.getInstance().getMuniSelected().equals(" ")){
                            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

                            builder.setMessage("Favor de seleccionar una especialidad")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            dialogInterface.cancel();


                                        }
                                    });

                            AlertDialog alert=builder.create();
                            alert.show();
                        }else {

                            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

                            builder.setMessage("Favor de seleccionar un Municipio o Delegación")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok ", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            dialogInterface.cancel();


                                        }
                                    });

                            AlertDialog alert=builder.create();
                            alert.show();



                        }

                    }
                    else {

                        System.out.println("todo");
                        getTodo();
                    }
                }
            }
        });


        return view;
    }
    /**
     * Sends the full search for the chosen state, municipality and specialties. The stored
     * specialty text holds items separated by "~~", and they are sent joined by "-": "A~~B~~C"
     * becomes "A-B-C". A value with no separator is sent unchanged.
     */
    private void getTodo() {

        String myCadena=myNavData.getInstance().getEspeSelected();

        String[] myArray=myCadena.split("~~");
        String finalMycadena= "";

        for (int i=0;i<myArray.length;++i){
            if(i==0){
                finalMycadena=myArray[0];
            }else{
                finalMycadena=finalMycadena+"-"+myArray[i];
            }
        }


        System.out.println("finalMycadena "+finalMycadena);



        String url = globals.getURL() + "AppService/getServicesSearch";

        System.out.println(url);


        // Copied into a final local so the anonymous request can read it inside getParams.
        String fin = finalMycadena;
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies can arrive after the user has left the screen. Without this return,
                // getActivity and getFragmentManager below would be called on a detached fragment.
                if (!isAdded()) return;
                conteo=0;
                System.out.println("my response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only status "OK" leads to the map. The whole response text is stored for
                    // that screen to parse. A reply that is not JSON or has no status shows the
                    // connection message, and the screen stays as it is.
                    if (jsonObject.getString("status").equals("OK")) {

                                myNavData.getInstance().setResul(response);
                                System.out.println("course");
                                // The map screen reads the stored response, so setResul must run
                                // before this transaction is committed.
                                FragmentTransaction ft=getFragmentManager().beginTransaction();
                                ft.replace(R.id.fragmentViewer,new RedMedicaMap());

                                ft.commit();

                    }
                    else {

                        Toast.makeText(getActivity().getApplicationContext(),"Sin resultados para la búsqueda realizada",Toast.LENGTH_SHORT).show();

                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(),"La conexión ha internet está muy lenta, favor de reintentar más tarde",Toast.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                // Each failure builds and sends a fresh request, up to 30 retries. conteo is a
                // field shared with getSpecialities, so failures from either search add to the
                // same count. It goes back to 0 on any reply and when the limit is hit.
                if(conteo<30){
                    // The retry is queued before conteo rises. Failures while conteo is 0 through
                    // 29 each queue another request, so one search makes at most 31 attempts
                    // before the toast appears.
                    getTodo();
                    conteo++;
                    System.out.println("error");

                }else {
                    conteo=0;
                    Toast.makeText(getActivity().getApplicationContext(),"La conexión ha internet está muy lenta, favor de reintentar más tarde",Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            // Volley calls this when it builds the POST body. State and municipality are therefore
            // read at send time, while the specialty is the joined text captured when getTodo ran.
            @Override

            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("state", myNavData.getInstance().getEstadoSelected());
                params.put("municipality", myNavData.getInstance().getMuniSelected());

                params.put("speciality", fin);


                System.out.println(myNavData.getInstance().getEstadoSelected());
                System.out.println(myNavData.getInstance().getMuniSelected());
                System.out.println(fin);
                return params;
            }
        };

        // One request queue serves every request of this screen, including each retry; it is
        // stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(stringRequest1);


    }


    /**
     * Searches by the device's current state and municipality (getEstadoActual,
     * getMunicipioActual) rather than the chosen ones, and sends the raw specialty text. On "OK"
     * the reply becomes the specialty list, and the current location is copied into the chosen
     * state and municipality, so this screen shows them as selected when rebuilt. Any other status
     * offers a phone call.
     */
    private void getSpecialities() {

        String url= globals.getURL()+"AppService/getServicesSearchSM";
        System.out.println(url);
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                conteo=0;
                System.out.println("my response"+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println(response);
                    if (jsonObject.getString("status").equals("OK")){

                        myNavData.getInstance().setEspecialidades(response);

                        // These copies must happen before the transaction, because the next screen
                        // and this fragment's onCreateView read the selected values from
                        // myNavData.
                        myNavData.getInstance().setEstadoSelected(myNavData.getInstance().getEstadoActual());
                        myNavData.getInstance().setMuniSelected(myNavData.getInstance().getMunicipioActual());


                        FragmentTransaction ft=getFragmentManager().beginTransaction();

                        ft.replace(R.id.fragmentViewer,new RedMedicaBusquedaEspecialidades());

                        ft.commit();

                    }else {

                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

                        builder.setMessage("No sé encontraron resultados, ¿Desea ponerse en contacto?")
                                .setCancelable(false)
                                .setPositiveButton("Contactar ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550000000"));

                                        // Permiso para llamar
                                        if(ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                                            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CALL_PHONE},200);
                                        }else {
                                            startActivity(intent);
                                        }

                                        dialogInterface.cancel();


                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.cancel();


                            }
                        });

                        AlertDialog alert=builder.create();
                        alert.show();

                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(),"La conexión ha internet está muy lenta, favor de reintentar más tarde",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                // Uses the same retry scheme as getTodo but capped at 10, so at most 11 attempts
                // are made. At the limit inProgress is also reset to 0.
                if(conteo<10){
                    getSpecialities();
                    conteo++;
                    System.out.println("error");

                }else {
                    conteo=0;
                    Toast.makeText(getActivity().getApplicationContext(),"La conexión ha internet está muy lenta, favor de reintentar más tarde",Toast.LENGTH_SHORT).show();
                    inProgress=0;
                }
            }
        }){

            @Override

            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                // The location fields come from the current position, which matches what
                // onResponse copies into the selection on success.
                params.put("state",myNavData.getInstance().getEstadoActual());

                params.put("municipality",myNavData.getInstance().getMunicipioActual());
                params.put("speciality",myNavData.getInstance().getEspeSelected());

                System.out.println("1 "+myNavData.getInstance().getEstadoActual() );
                System.out.println("2 "+myNavData.getInstance().getMunicipioActual());
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(stringRequest1);



    }


    /**
     * Builds the label text from the stored specialty value by replacing each "~~" separator with
     * ",", so "A~~B" gives "A,B". String.split drops trailing empty pieces, so "A~~" yields just
     * "A", and an empty input returns an empty string.
     */
    private String forShow(){
        String cadenaEntrada=myNavData.getInstance().getEspeSelected();

        System.out.println("cadena entrante; "+cadenaEntrada);
        String [] myCadena=cadenaEntrada.split("~~");

        String cadenaSalida="";
        for (int i=0;i<myCadena.length;i++){
            if(i==0){
             cadenaSalida=myCadena[0];
            }else {
                cadenaSalida=cadenaSalida+","+myCadena[i];
            }
                System.out.println("vuelta "+i+" "+myCadena[i]);
            System.out.println(cadenaSalida);
        }

        System.out.println("cadena saliente: "+cadenaSalida);

        return cadenaSalida;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still waiting, including queued retries, are
        // not processed after the fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Handles the error flag at most once per flag. It resets the flag to "" so the dialog does
     * not reappear on the next view creation, clears the chosen state and municipality, and offers
     * a call.
     */
    private void dataError(){

        if(myNavData.getInstance().getErrorDataRedMedica().equals("1")){
            System.out.println("Hola");
            myNavData.getInstance().setErrorDataRedMedica("");
            myNavData.getInstance().setEstadoSelected("");
            myNavData.getInstance().setMuniSelected("");

            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

            builder.setMessage("No sé encontraron resultados, ¿Desea ponerse en contacto?")
                    .setCancelable(false)
                    .setPositiveButton("Contactar ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Uses the same call and permission flow as the no-results dialog in
                            // getSpecialities.
                            Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550000000"));

                            // Permiso para llamar
                            if(ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CALL_PHONE},200);
                            }else {
                                startActivity(intent);
                            }

                            dialogInterface.cancel();


                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.cancel();


                }
            });

            AlertDialog alert=builder.create();
            alert.show();
        }
    }
}
