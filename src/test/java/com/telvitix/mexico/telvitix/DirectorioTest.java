/*
 * Robolectric tests for the old design's directory flow. They cover Directorio following GPS
 * positions, the no-results path to Filter, the service list, and the detail screen that records a
 * visit and dials. Host.stub runs before each test. allowLocation grants location access and
 * enables GPS on the shadow LocationManager. locate waits for Directorio to register a listener
 * before simulating a position, and fromMenu reaches Directorio through Home's footer. The second
 * test checks that Directorio drops its listener when stopped and registers again when resumed.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Directorio by location and DirectorioInterior. */
@RunWith(RobolectricTestRunner.class)
public class DirectorioTest {

    @Before
    public void setUp() {
        Host.stub();
    }

    @Test
    public void locationListsItsServicesAndATapOpensTheDetail() {
        // The participant whose visits Directorio records, signed in as the app does.
        OldScreens.signIn("diego.ramirez@example.com", "112233");

        ShadowLocationManager locations = allowLocation();

        // Oaxaca de Juárez has no services.
        fromMenu();
        locate(locations, 17.0732, -96.7266);
        // The no-results dialog must be confirmed before Directorio moves on to Filter.
        OldScreens.answer("No se encontraron resultados en su ubicación actual", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Filter.class, OldScreens.classOf(Host.nextIntent()));
        // Left for Filter, Directorio no longer follows the location.
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // A fresh Directorio from the menu, at the second point, lists four services whose rows
        // pair a speciality with its place.
        Directorio directorio = fromMenu();
        locate(locations, 19.3727, -99.1564);
        ListView list = directorio.findViewById(R.id.listDirectory);
        assertEquals("Medico General\nClinica Del Valle\nPediatra\nClinica Del Valle\n"
                + "Laboratorio\nLaboratorios Narvarte\nDentista\nConsultorio Dental Portales\n", OldScreens.rows(list));

        OldScreens.tapRow(list, "Laboratorios Narvarte");
        Activity detail = Host.next();
        assertEquals(DirectorioInterior.class, detail.getClass());
        OldScreens.shows(detail, "Laboratorios Narvarte\nDirección:Eje Central 850 Col. Narvarte\n"
                + "Información Adicional:\nAyuno de 8 horas\n25% en estudios\n");
        // Tapping a row records a setVisit call carrying the service id (3) and the signed-in
        // participant's id (9).
        assertEquals("3", OldScreens.recorded("setVisit").get("id_service"));
        assertEquals("9", OldScreens.recorded("setVisit").get("id_user"));

        // DirectorioInterior asks for CALL_PHONE when it opens; granting it afterwards lets the
        // call button start an ACTION_CALL to Singleton's number, as Callcenter does.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Host.nextIntent().getAction());
        shadowOf(OldScreens.application()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.ButtonCallCenter).performClick();
        Intent call = Host.nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Singleton.getInstance().getCallNumber(), call.getDataString());

        // The menu's directory button now opens the list held from this search.
        assertEquals(OldScreens.rows(list), OldScreens.rows((ListView) fromMenu().findViewById(R.id.listDirectory)));

        // Offline, a tap's visit is tried a few times on one queue, then the screen says so.
        OldScreens.unreachable(() -> {
            // The dispatcher count taken before the tap lets the final assertion limit the new
            // dispatcher threads created by the retries to at most 4.
            long threads = Host.dispatchers();
            OldScreens.tapRow(Host.open(OldScreens.intent(Directorio.class)).findViewById(R.id.listDirectory), "Laboratorios Narvarte");
            Host.await("the message", () -> "Tu conexi\u00f3n a Internet est\u00e1 teniendo mucho problemas, intenta m\u00e1s tarde por favor"
                    .equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(Host.dispatchers() - threads <= 4);
        });
    }

    @Test
    public void leavingStopsFollowingTheLocationUntilTheScreenIsBack() {
        // Clearing the directory held in Singleton keeps an earlier test's search from carrying
        // over.
        Singleton.getInstance().setDirectory(null);
        ShadowLocationManager locations = allowLocation();
        ActivityController<Directorio> screen = Robolectric.buildActivity(Directorio.class, OldScreens.intent(Directorio.class)).setup();
        locate(locations, 17.0732, -96.7266);
        // Pausing and stopping must leave no GPS listener. After restart and resume, locate
        // returns only once Directorio has registered again, and that is the check.
        screen.pause().stop();
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        screen.restart().resume();
        locate(locations, 17.0732, -96.7266);

        // A tap before the location service has connected leaves as well.
        Robolectric.buildActivity(Directorio.class, OldScreens.intent(Directorio.class)).create().get()
                .findViewById(R.id.searchButton).performClick();
        assertEquals(Filter.class, OldScreens.classOf(Host.nextIntent()));
    }

    private static ShadowLocationManager allowLocation() {
        shadowOf(OldScreens.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow LocationManager is also what locate uses to read the listeners and deliver
        // simulated positions.
        ShadowLocationManager locations = shadowOf(OldScreens.application().getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /** Directorio as the menu's directory button opens it. */
    private static Directorio fromMenu() {
        Host.open(OldScreens.intent(Home.class)).findViewById(R.id.DirectorioPie).performClick();
        return (Directorio) Host.next();
    }

    /** A location fix from GPS, once Directorio has asked for updates. */
    private static void locate(ShadowLocationManager locations, double latitude, double longitude) {
        // Waiting for a registered listener keeps the simulated position from arriving before
        // Directorio listens, which would lose it.
        Host.await("location updates", () -> !locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
    }
}
