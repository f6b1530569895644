/*
 * Wraps the system LocationManager's GPS provider behind public fields that a caller sets and
 * reads. checkPermissions must run first: if neither fine nor coarse location is granted it asks
 * the Activity for both. Otherwise it sets permissions, obtains the LocationManager and reads the
 * last known fix. checkEnable, beginGps and finishGps all use that manager. isReady combines the
 * enabled flag from checkEnable with permissions, lastLocation turns the stored fix into
 * coordinates and a locality, and beginGps and finishGps register and remove a listener while
 * switching running.
 */
package com.telvitix.mexico.telvitix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Gps {

    private LocationManager locationManager;
    public Location location;
    public double latitude;
    public double longitude;
    public Context context;
    public boolean running;
    public boolean enabled;
    public boolean permissions;
    public LocationListener locationListener;
    GpsResponse callback = null;
    public String state = "";
    /**
     * Set by lastLocation to the locality of the first geocoded address.
     */
    public String lastState;
    public boolean completed = false;

    /**
     * The context is used to show dialogs and start activities, and it is cast to Activity when
     * permissions are requested.
     */
    Gps(Context context) {
        this.context = context;
    }

    public void checkPermissions() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the code the hosting Activity checks in its permission
            // result. The context must be an Activity for this cast.
            ActivityCompat.requestPermissions((Activity)  context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        } else {
            // Either permission is enough to reach this branch, so with only coarse access granted
            // the GPS provider is still queried.
            permissions = true;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // May be null when the GPS provider has no cached fix; lastLocation then keeps its old
            // values.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

    }

    /**
     * Depends on locationManager, which only the granted branch of checkPermissions assigns.
     */
    public void checkEnable() {
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
    }

    public void enableSettings() {
        // Shown when the provider is turned off while the listener is registered. "Si" opens the
        // system location settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("El Gps está desactivado, ¿Deseas encenderlo ahora?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * True only when checkEnable found the provider on and checkPermissions found a permission
     * granted.
     */
    public boolean isReady() {
        if (enabled && permissions) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRunning() {
        if (running) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the coordinates from location and stores the first geocoded locality in lastState.
     * Without a location nothing changes. A geocoder IOException only logs, and no address found
     * leaves lastState as it was too.
     */
    public void lastLocation() {
        if (location == null) {
            return;
        }
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // At most one address is requested, and index 0 is read when the list has one.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    lastState = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                Log.e("Err-Parsing Coordinates", "" + location);
            }
        } catch (SecurityException e) {
            Log.e("Error-Last-Location", e.toString());
        }
    }

    public void beginGps() {
        try {
            // A listener from an earlier call is removed first, so only one stays registered.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Incoming fixes are ignored, so location keeps the value read in checkPermissions.
            // Turning the provider back on calls beginGps again, which replaces this listener.
            locationListener = new LocationListener() {
                public void onLocationChanged(Location loc) {
                }

                public void onProviderEnabled(String provider) {
                    beginGps();
                }

                public void onProviderDisabled(String provider) {
                    enableSettings();
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            // A minimum time and distance of zero ask for every update the provider delivers.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            // Set only after registration succeeds, so a SecurityException leaves running
            // unchanged.
            running = true;
        } catch (SecurityException e) {
            Log.e("Error with Geolocation", e.toString());
        }
    }

    public void finishGps() {
        try {
            // running is cleared only if removal does not throw.
            locationManager.removeUpdates(locationListener);
            running = false;
        } catch (SecurityException e) {
            ;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public String throwState(String update){
        return update;
    }

    public static void destroy() {
    }
}
