/*
 * Shows a directory search screen with three spinners: states filled from a server list,
 * municipalities rebuilt from the server for each chosen state, and a fixed list of specialties.
 * onCreate builds the spinners and wires the footer, return, logout and search buttons.
 * onItemSelected stores the municipality and specialty choices in municipalityChosen and
 * specialityChosen, and for a state it posts a code to fetch that state's municipalities. The
 * search button reads those two fields to pick one of three POST endpoints, or opens the map with
 * no request when both hold their defaults. A response with a "direccion" list is stored in the
 * Singleton before DirectoryMap opens. keyStateCode and valueStateCode are set by the states
 * callback in onCreate and read later by onItemSelected.
 */
package com.telvitix.mexico.telvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Filter extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Assigned only when logout is confirmed in the close-button dialog.
     */
    private SharedPreferences preferences;
    ImageButton btnmembresia;
    ImageButton CallCenterPie;
    ImageButton DirectorioPie;
    ImageButton PromocionesPie;
    ImageView buttonReturn;
    ImageView logoFilter;
    ImageView closeButton;
    /**
     * Parallel arrays from the getEntities response, codes under "cve_entidad" and names under
     * "nom_entidad". Both stay null until that response is parsed, so a state selection before
     * then ends in the catch in onItemSelected.
     */
    JSONArray keyStateCode;
    JSONArray valueStateCode;
    /**
     * Endpoint URLs are built from the Singleton base URL when the activity object is constructed,
     * so a later change to the base URL does not reach an existing instance.
     */
    private final String urlEntities = Singleton.getInstance().getBaseUrl() + "AppService/getEntities";
    private final String urlMunicipalities = Singleton.getInstance().getBaseUrl() + "AppService/getCountry";
    private final String urlGetByMunicipality = Singleton.getInstance().getBaseUrl() + "AppService/getServices";
    private final String urlFilters = Singleton.getInstance().getBaseUrl() + "AppService/getServicesFromFilters";
    private final String urlGetBySpeciality = Singleton.getInstance().getBaseUrl() + "AppService/getServicesFromSpeciality";
    /**
     * Current choices read by the search button. The specialty field is overwritten with the label
     * text each time the specialty spinner reports a selection.
     */
    String municipalityChosen = "Usar mi ubicación";
    String specialityChosen = "Usar mi ubicación";
    Button searchButton;
    String states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_filter);

        Spinner spinner=findViewById(R.id.spinnerStates);
        Spinner spinner2=findViewById(R.id.spinnerSpecialities);
        // These lists back the adapters directly, so the asynchronous callbacks append to them and
        // call notifyDataSetChanged to update the spinners.
        List<String> spinnerStatesList = new ArrayList<String>();
        List<String> spinnerSpecialitiesList = new ArrayList<String>();
        // Parses the entity list and, for each index of "cve_entidad", appends the name at the
        // same index of "nom_entidad". Any exception, such as a non-JSON body or a missing key, is
        // swallowed, and the spinner keeps what it already holds.
        VolleyResponse response = new VolleyResponse() {
            @Override
            public void notifySuccess(String response2) {
                states = response2;
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject (states);
                    keyStateCode = jsonObject.getJSONArray("cve_entidad");
                    valueStateCode = jsonObject.getJSONArray("nom_entidad");

                    for (int x = 0; x < keyStateCode.length(); x++) {
                        spinnerStatesList.add(valueStateCode.get(x).toString());
                    }
                    ((ArrayAdapter) ((Spinner) findViewById(R.id.spinnerStates)).getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        };
        ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(response);
        connectionHttpVolley.get(this, urlEntities);

        // The placeholder is appended after the request has been started. The adapter shows
        // whatever the list holds at the time notifyDataSetChanged runs.
        spinnerStatesList.add("Usar mi ubicación");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerStatesList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner=findViewById(R.id.spinnerStates);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(this);

        // The first entry is the value the search button treats as no specialty filter. The labels
        // after it are sent to the server exactly as written, under the key "speciality".
        spinnerSpecialitiesList.add("Cualquier Especialidad");
        spinnerSpecialitiesList.add("Ambulancia");
        spinnerSpecialitiesList.add("Aparatos Auditivos");
        spinnerSpecialitiesList.add("Clinica - Especialistas");
        spinnerSpecialitiesList.add("Clinica de Rehabilitacion");
        spinnerSpecialitiesList.add("Clinica Oftalmologica");
        spinnerSpecialitiesList.add("Enfermeras");
        spinnerSpecialitiesList.add("SPA");
        spinnerSpecialitiesList.add("Suplemento Alimenticio");
        spinnerSpecialitiesList.add("Laboratorio");
        spinnerSpecialitiesList.add("Farmacia");
        spinnerSpecialitiesList.add("Alergologo");
        spinnerSpecialitiesList.add("Angiologia y Cirugia");
        spinnerSpecialitiesList.add("Cardiologo");
        spinnerSpecialitiesList.add("Cirugía general y Endoscopia");
        spinnerSpecialitiesList.add("Dentista");
        spinnerSpecialitiesList.add("Dermatologo");
        spinnerSpecialitiesList.add("Endocrinologo");
        spinnerSpecialitiesList.add("Fisioterapeuta");
        spinnerSpecialitiesList.add("Gastroenterologo");
        spinnerSpecialitiesList.add("Gastroenterologo y Medicina Interna");
        spinnerSpecialitiesList.add("Ginecología y Obstetricia");
        spinnerSpecialitiesList.add("Ginecologo");
        spinnerSpecialitiesList.add("Medicina General");
        spinnerSpecialitiesList.add("Medicina Interna");
        spinnerSpecialitiesList.add("Medico General");
        spinnerSpecialitiesList.add("Medico general a domicilio");
        spinnerSpecialitiesList.add("Nefrologo");
        spinnerSpecialitiesList.add("Neumologo");
        spinnerSpecialitiesList.add("Nutriologo");
        spinnerSpecialitiesList.add("Oftalmologo");
        spinnerSpecialitiesList.add("Oncólogo");
        spinnerSpecialitiesList.add("Ortopedia");
        spinnerSpecialitiesList.add("Ortopedia y Traumatologia");
        spinnerSpecialitiesList.add("Otorrinolaringologo");
        spinnerSpecialitiesList.add("Pediatra");
        spinnerSpecialitiesList.add("Pediatra Alergologo");
        spinnerSpecialitiesList.add("Pediatra Neurocirujano");
        spinnerSpecialitiesList.add("Pediatra y Gastroenterologia");
        spinnerSpecialitiesList.add("Proctologo");
        spinnerSpecialitiesList.add("Psicologia");
        spinnerSpecialitiesList.add("Reumatologo");
        spinnerSpecialitiesList.add("Urologo");
        spinnerSpecialitiesList.add("Equipos Ortopedicos");
        spinnerSpecialitiesList.add("OPTICAS");

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerSpecialitiesList);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(spinnerArrayAdapter2);
        spinner2.setOnItemSelectedListener(this);

        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        buttonReturn = findViewById(R.id.buttonReturn);
        logoFilter = findViewById(R.id.logofilter);
        closeButton = findViewById(R.id.directory_filter_close_button);

        // The directory footer icon gets its own tint, and the other three footer icons share the
        // same grey.
        btnmembresia.setColorFilter(Color.argb(255, 220, 220, 220));
        DirectorioPie.setColorFilter(Color.argb(255, 177, 44, 12));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        logoFilter.setColorFilter(Color.argb(255, 32, 78, 138));


        // Each footer listener starts its target and finishes this activity, so Back from the new
        // screen does not come back here.
        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Filter.this, Membresia.class);
                startActivity(i);
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Filter.this, Callcenter.class);
                startActivity(i);
                finish();
            }
        });


        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Filter.this, Promociones.class);
                startActivity(i);
                finish();
            }
        });

        // Goes to Membresia, the same target as the membership footer icon.
        buttonReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Filter.this, Membresia.class);
                startActivity(i);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Filter.this);
                builder.setMessage("¿Deseas cerrar sesión?")
                        .setCancelable(false)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The "Login" preferences are cleared with commit, which writes
                                // synchronously, before Login2 is started.
                                preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                preferences.edit().clear().commit();

                                Intent i = new Intent(Filter.this, Login2.class);
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so the unfiltered map path cannot pick up the result of an earlier
                // search.
                Singleton.getInstance().setNewDirectory(null);
                Intent intent2;
                // Both values at their defaults means no filter, so the map opens at once without
                // a request.
                if (municipalityChosen == "Usar mi ubicación" && specialityChosen == "Cualquier Especialidad") {
                    intent2 = new Intent(Filter.this, DirectoryMap.class);
                    startActivity(intent2);
                    finish();
                } else {
                    // Runs when the POST response arrives. On success this activity finishes. On
                    // failure the dialog shows and the user can change the filters and search
                    // again.
                    VolleyResponse volleyResponse = new VolleyResponse() {
                        @Override
                        public void notifySuccess(String response) {
                            try {
                                // Any exception thrown while storing the response is treated as
                                // "no results" and shown in a dialog. This activity stays open. A
                                // response without services, or the "Error" of a failed request,
                                // has no "direccion" list and throws here.
                                new JSONObject(response).getJSONArray("direccion");
                                Singleton.getInstance().setNewDirectory(response);
                                Intent intent2 = new Intent(Filter.this, DirectoryMap.class);
                                startActivity(intent2);
                                finish();
                            } catch (Exception e) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Filter.this);
                                builder.setMessage("No se encontraron resultados")
                                        .setCancelable(false)
                                        .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });
                                builder.create().show();
                            }
                        }
                    };
                    // Example: municipality "M" with specialty "Dentista" takes the first branch,
                    // posting both keys to urlFilters. "Usar mi ubicación" with "Dentista" posts
                    // only "speciality" to urlGetBySpeciality. The municipality-only branch sends
                    // the name under "Location".
                    HashMap<String, String> body = new HashMap<String, String>();
                    String url = "";
                    if (municipalityChosen != "Usar mi ubicación" && specialityChosen != "Cualquier Especialidad") {
                        body.put("municipality", municipalityChosen);
                        body.put("speciality", specialityChosen);
                        url = urlFilters;
                    } else if (municipalityChosen == "Usar mi ubicación" && specialityChosen != "Cualquier Especialidad") {
                        body.put("speciality", specialityChosen);
                        url = urlGetBySpeciality;
                    } else if (municipalityChosen != "Usar mi ubicación" && specialityChosen == "Cualquier Especialidad") {
                        body.put("Location", municipalityChosen);
                        url = urlGetByMunicipality;
                    }
                    ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(volleyResponse);
                    connectionHttpVolley.post(Filter.this, url, body);
                }
            }
        });

        fillFirstSpinner();
    }

    /**
     * Overrides Back without calling super, so Back closes this activity only when "Si" is chosen
     * in the dialog.
     */
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Deseas salir de la aplicación?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three spinners, so the spinner id selects the case.
        switch (parent.getId()) {
            case R.id.spinnerStates:
                String itemClicked = parent.getSelectedItem().toString();
                String keyClicked = "";
                try {

                    // The posted code is the matched index plus one, not the value stored in
                    // keyStateCode. For example, a match at index 0 posts "1". With no match, or
                    // before the states have loaded, keyClicked stays empty.
                    for (int i = 0; i < keyStateCode.length(); i++) {
                        if (valueStateCode.get(i) == itemClicked) {
                            keyClicked = String.valueOf(i + 1);
                        }
                    }
                } catch (Exception e) {

                }

                // Each state selection builds a new list and adapter for the locations spinner,
                // starting with the placeholder, so municipalities from the previous state are
                // dropped.
                List<String> spinnerArray = new ArrayList<String>();
                spinnerArray.add("Usar mi ubicación");

                // For each index of "cve_entidad", appends the "nom_municipio" name at that index.
                // Any failure is swallowed, leaving the placeholder plus whatever was appended,
                // with no refresh.
                VolleyResponse response = new VolleyResponse() {
                    @Override
                    public void notifySuccess(String response2) {
                        JSONObject jsonObject;
                        JSONArray keyState;
                        JSONArray valueState;
                        try {
                            jsonObject = new JSONObject (response2);
                            keyState = jsonObject.getJSONArray("cve_entidad");
                            valueState = jsonObject.getJSONArray("nom_municipio");

                            for (int x = 0; x < keyState.length(); x++) {
                                spinnerArray.add(valueState.get(x).toString());
                            }
                            ((ArrayAdapter) ((Spinner) findViewById(R.id.spinnerLocations)).getAdapter()).notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                };
                ConnectionHttpVolley connectionHttpVolley = new ConnectionHttpVolley(response);
                HashMap<String, String> body = new HashMap<String, String>();
                body.put("entitie_posted", keyClicked);
                connectionHttpVolley.post(this, urlMunicipalities, body);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerArray);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner sItems = findViewById(R.id.spinnerLocations);
                sItems.setAdapter(adapter);
                // Attached again because the spinner has a new adapter. Later picks in this
                // spinner land in the spinnerLocations case.
                sItems.setOnItemSelectedListener(this);
            break;
            case R.id.spinnerLocations:
                // Stores the label text, which the search button sends as "municipality" or
                // "Location".
                municipalityChosen = parent.getSelectedItem().toString();
            break;
            case R.id.spinnerSpecialities:
                specialityChosen = parent.getSelectedItem().toString();
            break;
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void fillFirstSpinner() {

    }


    public void populateLocationsSpinner(String code) {

    }
}
