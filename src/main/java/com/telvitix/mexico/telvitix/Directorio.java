/*
 * Shows a list of service providers near the user, taken from a cached directory or found from the
 * device's position. When the Singleton has no directory yet, the screen first checks location
 * permission, then GPS, then Play Services. It then connects a GoogleApiClient and starts fused
 * location updates. Each fix is reverse geocoded over HTTP, and the locality name goes to
 * getServices. The reply's parallel arrays become row maps, which are cached in the Singleton and
 * bound to the ListView. Tapping a row posts a visit, then opens DirectorioInterior with that
 * row's fields. Shared fields (VALUE, lastLocation, requestQueue, the retry counters) carry state
 * between these asynchronous steps.
 */
package com.telvitix.mexico.telvitix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Play Services connection callback and failure listener, so
 * buildGoogleApiClient can register this for both.
 */
public class Directorio extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    ImageButton btnmembresia,CallCenterPie,DirectorioPie, PromocionesPie, iconRegresar, searchButton;


    private GoogleApiClient googleApiClient;
    /**
     * Request codes: the first is matched in onRequestPermissionsResult, the second is handed to
     * the Play Services error dialog.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 7171;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 7172;
    private LocationRequest locationrequest;
    /**
     * Update every 5000 ms, accept fixes no faster than every 3000 ms, and report only after the
     * device has moved at least 10 metres.
     */
    private static int UPDATE_INTERVAL = 5000;
    private static int FATEST_INTERVAL = 3000;
    private static int DISPLACEMENT = 10;
    /**
     * Retry counters, both capped at 8: countError for the directory lookup in CallLocations,
     * countErrorVisit for the visit post in sendVisit.
     */
    public int countError = 0;
    public int countErrorVisit = 0;

    ProgressBar loading;
    TextView textViewProgress;
    /**
     * Shared instance used to show and hide the loading views from the Volley callbacks.
     */
    ProgressBarCustomized progressBar = new ProgressBarCustomized();
    /**
     * Both endpoints are built from the Singleton base URL when the activity object is
     * constructed.
     */
    private final  String URL = Singleton.getInstance().getBaseUrl() +"AppService/getServices";
    private final  String URLSENDVISIT = Singleton.getInstance().getBaseUrl() +"AppService/setVisit";
    LocationManager locationManager;
    /**
     * Locality name set by the geocode callback and posted under KEY by CallLocations.
     */
    private  String VALUE;
    private static final String KEY = "Location";
    ListView usersView;
    Button infoDoctor;
    /**
     * Created on first use by sendVisit or CallLocations and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directorio);


        btnmembresia = findViewById(R.id.MembresiaPie);
        CallCenterPie = findViewById(R.id.CallCenterPie);
        DirectorioPie = findViewById(R.id.DirectorioPie);
        PromocionesPie = findViewById(R.id.PromocionesPie);
        searchButton = findViewById(R.id.searchButton);

        loading = findViewById(R.id.progressBarDirectory);
        textViewProgress = findViewById(R.id.textViewProgressGeolocation);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        usersView  = findViewById(R.id.listDirectory);

          //----- colores
        btnmembresia.setColorFilter(Color.argb(255, 220, 220, 220));
        PromocionesPie.setColorFilter(Color.argb(255, 220, 220, 220));
        CallCenterPie.setColorFilter(Color.argb(255, 220, 220, 220));
        // The three other footer icons are tinted light grey and this screen's icon a dark red,
        // which marks the current tab.
        DirectorioPie.setColorFilter(Color.argb(255, 177, 44, 12));


        // Each footer button stops location updates before leaving, then finishes, so this screen
        // is not kept in the back stack.
        btnmembresia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLocationUpdates();
                Intent nextScreen = new Intent(Directorio.this, Membresia.class);
                startActivity(nextScreen);
                finish();
            }
        });

        CallCenterPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLocationUpdates();
                Intent nextScreen = new Intent(Directorio.this, Callcenter.class);
                startActivity(nextScreen);
                finish();
            }
        });

        PromocionesPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLocationUpdates();
                Intent nextScreen = new Intent(Directorio.this, Promociones.class);
                startActivity(nextScreen);
                finish();
            }
        });

        // The search icon leaves this screen for Filter.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLocationUpdates();
                Intent nextScreen = new Intent(Directorio.this, Filter.class);
                startActivity(nextScreen);
                finish();
            }
        });


        // A cached directory is shown at once, with no permission, GPS or location work at all.
        if( Singleton.getInstance().getDirectory() != null ) {
            inflate();
            }
            else{
            // Permission is requested only when neither fine nor coarse location is granted. The
            // flow then goes on in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSION_REQUEST_CODE);
            }else {
                // With GPS off, no search is started; both answers in the dialog leave for Filter.
                if( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("El Gps está desactivado, ¿Deseas encenderlo ahora?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Filter is started before the settings screen, so settings
                                    // opens on top and going back from it lands on Filter.
                                    Intent nextScreen = new Intent(Directorio.this, Filter.class);
                                    startActivity(nextScreen);
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    finish();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Intent nextScreen = new Intent(Directorio.this, Filter.class);
                                    startActivity(nextScreen);
                                    finish();
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }else{
                        // The bar stays up until the geocode reply is handled or the lookup fails.
                        new ProgressBarCustomized().CallProgressBar(loading, textViewProgress,"Buscando Geolocalización...");

                   // GoogleApiClient.connect is asynchronous and its callbacks come later on the
                   // main thread. So createLocationRequest, which runs right after, has set
                   // locationrequest before onConnected uses it.
                   if(checkPlayServices())
                   {
                    //--- Iniciemos la geolocalización
                    buildGoogleApiClient();
                    createLocationRequest();
                    }
                }
            }
        }

    }

    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable error shows the Play
     * Services dialog. Any other error shows a toast and finishes the activity. Either failure
     * returns false.
     */
    private boolean checkPlayServices(){
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)){

                GooglePlayServicesUtil.getErrorDialog(resultCode,this,PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else{
                Toast.makeText(getApplicationContext(),"This device is not supported",Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        Log.e("Success","Soporte de Play Services Activo");
        return true;
    }
    /**
     * Registers this activity for both connection callbacks and starts an asynchronous connect;
     * onConnected follows when it succeeds.
     */
    private synchronized void buildGoogleApiClient(){
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        googleApiClient.connect();
        Log.e("Success","Librerías de Google Importadas con Éxito");
    }

    /**
     * Uses the interval, fastest interval and displacement constants above, with high-accuracy
     * priority.
     */
    private void createLocationRequest(){
        locationrequest = LocationRequest.create();
        locationrequest.setInterval(UPDATE_INTERVAL);
        locationrequest.setFastestInterval(FATEST_INTERVAL);
        locationrequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationrequest.setSmallestDisplacement(DISPLACEMENT);
        Log.e("Success","Petición de Geolocalización Funcionando ");
    }
    /**
     * Called once the client connects. Without either location permission it returns and no
     * updates start. Otherwise it subscribes, and fixes arrive through locator.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("Conexión Establecida","On Connected");
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
       LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        startLocationUpdates();
    }

    /**
     * Needs a connected client and a built locationrequest. Each fix is delivered to locator.
     */
    private void startLocationUpdates() {
       if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationrequest,locator);
        }
    }
    private void stopLocationUpdates(){
         // The client is only built after permission, GPS and Play Services pass, and connects
         // later, so it can still be null or not connected here.
         if(googleApiClient != null && googleApiClient.isConnected()){
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,locator);
            }
    }


    /**
     * When the connection is suspended, the client simply connects again; onConnected then
     * requests updates again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.e("Conexión Pérdida",""+i);
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Play Services is checked again on each resume. The result is not used here, but a failure
     * still shows the dialog or finishes the activity.
     */
    @Override
    protected void onResume(){
        super.onResume();
        checkPlayServices();
    }

    /**
     * The client exists only after the permission, GPS and Play Services checks pass, so a screen
     * that showed the cached directory has nothing to connect.
     */
    @Override
    protected void onStart(){
        super.onStart();
        if(googleApiClient != null){
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Leaving the screen stops the updates and the client; onStart connects it again, and
        // onConnected asks for the updates again.
        stopLocationUpdates();
        if(googleApiClient != null){
            googleApiClient.disconnect();
        }
    }

    /**
     * Only this activity's own request code is handled; any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        switch (requestCode){
            case MY_PERMISSION_REQUEST_CODE:
                // Either fine or coarse location lets the search go on, as in onCreate.
                if(grantResults.length >0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length >1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))){


                    // Same start-up steps as the granted branch in onCreate: show progress, check
                    // Play Services, build the client and the request.
                    new ProgressBarCustomized().CallProgressBar(loading, textViewProgress,"Buscando Geolocalización...");

                    if(checkPlayServices())
                    {
                        //--- Iniciemos la geolocalización
                        buildGoogleApiClient();
                        createLocationRequest();

                    }

                }else{
                    // When neither permission is granted, a toast is shown and the user is sent to
                    // Filter.
                    Toast.makeText(this,"Necesitas permisos de Geolocalización para utilizar esta función",Toast.LENGTH_SHORT).show();
                    Intent nextScreen = new Intent(Directorio.this, Filter.class);
                    startActivity(nextScreen);
                    finish();

                }
                break;
        }
    }

    /**
     * Every fix replaces lastLocation and starts displayLocation. So each fix can start its own
     * geocode request, for as long as updates keep coming.
     */
    private LocationListener locator = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            Log.e("Cambió Localización:",""+lastLocation);
            try {
                displayLocation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Latest fix written by locator and read by displayLocation.
     */
    private Location lastLocation;

    public void displayLocation() throws IOException {

       // With no fix yet, updates are requested again instead of geocoding.
       if(lastLocation != null){
            double Latitude = lastLocation.getLatitude();
            double Longitude = lastLocation.getLongitude();

           // Each coordinate is cast to float before joining, so only about seven significant
           // digits are sent, in the form "lat,lng".
           String coordinates = Float.valueOf((float) Latitude) + "," + Float.valueOf((float) Longitude);

           Log.e("Response",""+coordinates);
            // The geocode base URL can be overridden through the telvitix.geocodeUrl system
            // property; otherwise the Google Maps host is used.
            String URL = System.getProperty("telvitix.geocodeUrl", "https://maps.googleapis.com/") + "maps/api/geocode/json?latlng=" + coordinates;

              VolleyResponse callback = new VolleyResponse() {

                @Override
                public void notifySuccess(String response) {

                   try {

                           // The first entry of "results" is used. An empty results array makes
                           // getJSONObject(0) throw a JSONException, which shows the failure
                           // dialog below.
                           JSONObject jsonObject = new JSONObject(response);
                           JSONArray JArray = jsonObject.getJSONArray("results");
                           JSONArray addressComponents = JArray.getJSONObject(0).getJSONArray("address_components");

                           // The locality name is taken from the fourth-to-last address component
                           int localityIndex = addressComponents.length() - 4;
                           // With 7 components the index is 7 - 4 = 3. With fewer than 4
                           // components the index is out of range, the JSON library throws a
                           // JSONException, and the failure dialog is shown.
                           VALUE = addressComponents.getJSONObject(localityIndex).getString("long_name");


                       Log.e("Response",""+JArray.toString(2));

                           // On success the bar is hidden and the directory lookup starts with the
                           // locality now in VALUE.
                           if(VALUE != null)
                           {
                               progressBar.Destroy(loading,textViewProgress);
                               CallLocations();

                           }

                        }catch (JSONException e) {
                       Log.e("Error Geodecoder",e.toString());
                       // A geocode reply that cannot be read ends the search. The button stops
                       // updates and moves to Filter.
                       final AlertDialog.Builder builder = new AlertDialog.Builder(Directorio.this);
                       builder.setMessage("En este momento no se puede encontrar su Ubicación, vuelva intentarlo en unos minutos")
                               .setCancelable(false)
                               .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                                   public void onClick(final DialogInterface dialog, final int id) {
                                       stopLocationUpdates();
                                       Intent nextScreen = new Intent(Directorio.this, Filter.class);
                                       startActivity(nextScreen);
                                       finish();
                                   }
                               });
                       final AlertDialog alert = builder.create();
                       alert.show();
                       return;
                       }


                }


            };


            // The geocode GET is sent asynchronously; its reply comes back through notifySuccess
            // above.
            ConnectionHttpVolley connectionHttps = new ConnectionHttpVolley(callback);
            connectionHttps.get(Directorio.this,URL);
        }
        else{
            Log.e("Error","Couldn't get the location ");
            // Asks for updates again, so a later fix can retry through locator.
            startLocationUpdates();
        }
    }

    /**
     * Binds the cached rows to the list. The adapter pairs keys and views by position, so
     * "especialidad" shows in R.id.proveedor and "proveedor" shows in R.id.municipio.
     */
    public void inflate(){
        String[] From ={"especialidad","proveedor"};
        SimpleAdapter arrayAdapter = new SimpleAdapter(getBaseContext(), Singleton.getInstance().getDirectory(), R.layout.directory_item, From,  new int[]{ R.id.proveedor, R.id.municipio});
        usersView.setAdapter(arrayAdapter);

        try {
            usersView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                         // The item is the row's map that CallLocations filled, read by key.
                         Map<String, String> row = (Map<String, String>) usersView.getItemAtPosition(position);
                        try
                        {
                            // The text "null" that a JSON null turns into is removed from each
                            // field, as is that text anywhere inside a value. A row without one of
                            // these keys makes get return null; the call then throws, and the
                            // catch below logs it.
                            String id_service = row.get("id_servicio").replace("null","");
                            String estado = row.get("estado").replace("null","");
                            String municipio = row.get("municipio").replace("null","");
                            String proveedor = row.get("proveedor").replace("null","");
                            String especialidad = row.get("especialidad").replace("null","");
                            String direccion = row.get("direccion").replace("null","");
                            String telefono = row.get("telefono").replace("null","");
                            String web = row.get("web").replace("null","");
                            String observaciones = row.get("observaciones").replace("null","");
                            String descuentos = row.get("descuentos").replace("null","");

                            // This field order is the order of the array passed to
                            // DirectorioInterior under the "Service" extra.
                            String[] Service = {id_service,estado,municipio,proveedor,especialidad,direccion,telefono,web,observaciones,descuentos};

                            Log.e("ARRAY", id_service+" - "+estado+" - "+municipio+" - "+proveedor+" - "+especialidad+" - "+direccion+" - "+telefono+" - "+web+" - "+observaciones+" - "+descuentos+" FIN");

                            // LoginSuccess stores the signed-in participant's id in the Singleton
                            // data map.
                            String id_user = Singleton.getInstance().getData().get("id_participante");

                            // The visit is posted first; DirectorioInterior opens only when the
                            // post succeeds.
                            sendVisit(id_service,id_user,Service);


                        }
                        catch(Exception e)
                        {
                            Log.e("Error Formateando Data",""+e.toString());
                        }

                     }
              });

            }catch (Exception e){
            Log.e("Error Generating Items",""+e.toString());
           }


    }


    /**
     * Posts id_service and id_user to the visit endpoint. On success it hides the bar, stops
     * location updates and opens DirectorioInterior with the row's fields, then finishes this
     * screen.
     */
    public void sendVisit(final String id_service, final String id_user, final String[] service){

        // One request queue serves every call of this screen, retries included.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
    try {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URLSENDVISIT  ,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressBar.Destroy(loading,textViewProgress);

                stopLocationUpdates();

                Intent nextScreen = new Intent(Directorio.this , DirectorioInterior.class);

                nextScreen.putExtra("Service", service);
                startActivity(nextScreen);
                finish();

            }}

                ,new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Error Response", ""+error.toString());

                // On any error the progress bar is shown again and the same visit is posted again
                // with the same values, up to 8 times; then the bar goes and the user is told.
                if (countErrorVisit < 8) {
                    countErrorVisit++;
                    progressBar.CallProgressBar(loading,textViewProgress,"Cargando Servicio...");
                    sendVisit(id_service,id_user, service);
                } else {
                    // The counter is reset after the eighth retry, so a later tap gets a fresh set
                    // of 8 retries.
                    countErrorVisit = 0;
                    progressBar.Destroy(loading,textViewProgress);
                    Toast.makeText(Directorio.this,"Tu conexión a Internet está teniendo mucho problemas, intenta más tarde por favor",Toast.LENGTH_LONG).show();
                }

            }

        }) {

                //Pass somme parameters to your server
                @Override
                protected Map<String, String> getParams()
                {
                    // Volley sends these as form fields of the POST body.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id_service", id_service);
                    params.put("id_user", id_user);

                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }catch (Exception e) {
            Log.e("Connection Error",e.toString());
        }
    }


    /**
     * Looks up services for the locality in VALUE, unless VALUE is empty. If a directory is
     * already cached, it rebinds the list instead of sending a request. A successful reply is
     * cached in the Singleton and shown through inflate.
     */
    public void CallLocations(){

        if (!"".equals(VALUE)) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

            try {

                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.Destroy(loading, textViewProgress);

                        // The reply holds one array per field, with row i taken from index i of
                        // every array. For example, 3 entries in id_servicio give 3 rows. A field
                        // array shorter than id_servicio throws, and the "no results" dialog is
                        // shown.
                        ArrayList<Map<String, String>> servicesList = new ArrayList<Map<String, String>>();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONArray array = jObject.getJSONArray("id_servicio");

                            for (int i = 0; i < array.length(); i++) {

                                Map<String, String> datum = new HashMap<String, String>();

                                String id_servicio = jObject.getJSONArray("id_servicio").get(i).toString();
                                String estado = jObject.getJSONArray("estado").get(i).toString();
                                String municipio = jObject.getJSONArray("municipio").get(i).toString();
                                String proveedor = jObject.getJSONArray("proveedor").get(i).toString();
                                String especialidad = jObject.getJSONArray("especialidad").get(i).toString();
                                String direccion = jObject.getJSONArray("direccion").get(i).toString();
                                String telefono = jObject.getJSONArray("telefono").get(i).toString();
                                String web = jObject.getJSONArray("web").get(i).toString();
                                String observaciones = jObject.getJSONArray("observaciones").get(i).toString();
                                String descuentos = jObject.getJSONArray("descuentos").get(i).toString();

                                datum.put("id_servicio", id_servicio);
                                datum.put("estado", estado);
                                datum.put("municipio", municipio);
                                datum.put("proveedor", proveedor);
                                datum.put("especialidad", especialidad);
                                datum.put("direccion", direccion);
                                datum.put("telefono", telefono);
                                datum.put("web", web);
                                datum.put("observaciones", observaciones);
                                datum.put("descuentos", descuentos);
                                servicesList.add(i, datum);
                            }

                            // Caching the rows lets a later onCreate show them without any
                            // location work.
                            Singleton.getInstance().setDirectory(servicesList);
                            inflate();

                        } catch (Exception e) {
                            Log.e("Error getting Data", "" + e.toString());
                            // A reply that cannot be parsed, or that lacks a field array, is
                            // reported as no results near the user, and the button sends them to
                            // Filter.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Directorio.this);
                            builder.setMessage("No se encontraron resultados en su ubicación actual")
                                    .setCancelable(false)
                                    .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            stopLocationUpdates();
                                            Intent nextScreen = new Intent(Directorio.this, Filter.class);
                                            startActivity(nextScreen);
                                            finish();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                            return;
                        }

                    }
                }

                        , new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Error Response", "" + error.toString());

                        // On a network error the bar is shown again and CallLocations is called
                        // again, up to 8 times. After that a dialog sends the user to Filter.
                        progressBar.CallProgressBar(loading, textViewProgress, "Obteniendo Información...");

                        if (countError < 8) {
                            CallLocations();
                            countError++;
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Directorio.this);
                            builder.setMessage("Tu conexión a Internet está teniendo mucho problemas, intenta más tarde por favor")
                                    .setCancelable(false)
                                    .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            stopLocationUpdates();
                                            Intent nextScreen = new Intent(Directorio.this, Filter.class);
                                            startActivity(nextScreen);
                                            finish();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                            return;
                        }

                    }

                }) {

                    //Pass somme parameters to your server
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The locality is posted under the form field "Location", read from VALUE
                        // at the moment Volley builds the body.
                        params.put(KEY, VALUE);
                        System.out.println("Lo de mi value es " + VALUE);
                        return params;
                    }
                };

                // Several fixes can each reach this point. Once one reply has cached the
                // directory, later calls rebind the list instead of sending another request.
                if (Singleton.getInstance().getDirectory() == null) {

                    requestQueue.add(stringRequest);
                } else {
                    try {

                        String[] from = {"especialidad", "proveedor"};
                        int[] to = {R.id.proveedor, R.id.municipio};

                        // Same column-to-view mapping as inflate.
                        SimpleAdapter arrayAdapter = new SimpleAdapter(getBaseContext(), Singleton.getInstance().getDirectory(), R.layout.directory_item, from, to);
                        usersView.setAdapter(arrayAdapter);

                    } catch (Exception e) {
                        Log.e("Error Generating Items", "" + e.toString());
                    }


                }

            } catch (Exception e) {
                Log.e("Connection Error", e.toString());

            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stopping the queue halts dispatch of any requests still pending once the screen is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Back asks whether to leave the app. "Si" stops location updates and finishes; "No" just
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Deseas salir de la aplicación?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        stopLocationUpdates();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
