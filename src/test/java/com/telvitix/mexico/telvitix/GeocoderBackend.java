package com.telvitix.mexico.telvitix;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoding by name, which a device's location provider gives Geocoder. Robolectric's
 * ShadowGeocoder answers only the listener form, from a list set on a Geocoder the caller creates
 * itself, so DirectoryMap's synchronous lookup would wait for a service that never answers. This
 * one finds the address among the stub server's services and answers their coordinates.
 */
@Implements(Geocoder.class)
public class GeocoderBackend {

    /** How long a lookup takes, in milliseconds, as over a slow network. */
    static long delay;

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws IOException {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        List<Address> found = new ArrayList<>();
        List<String> columns = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.data", "stubs/server/data"), "services.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> cells = Arrays.asList(line.split("\t"));
            if (columns == null) {
                columns = cells;
            } else if (cells.get(columns.indexOf("direccion")).equals(name) && found.size() < maxResults) {
                String[] latLng = cells.get(columns.indexOf("coordenadas")).split(",");
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, name);
                address.setLatitude(Double.parseDouble(latLng[0]));
                address.setLongitude(Double.parseDouble(latLng[1]));
                found.add(address);
            }
        }
        return found;
    }
}
