/*
 * Runs NewHome under Robolectric with a member's session already stored, against the stub server
 * that Host.start prepares. Tests enter through splashScreem or through the two notification
 * receivers. launch and section open the home screen and one of its sections, then wait for a
 * known text. backHome presses a notification screen's exit button and checks that NewHome opens
 * and stays. The map notification is also built directly from JSON put into the myNavData
 * singleton, and GeocoderInGuadalajara replaces Geocoder in the location search. One test points
 * telvitix.url at a closed port and restores it in finally.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkDispatcher;
import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewHome;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.PromosNotification;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.MapsNotification;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.RedMedicaBusquedaEspecialidades;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.receivingActivity;
import com.telvitix.mexico.telvitix.receivingPromos;
import com.telvitix.mexico.telvitix.splashScreem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Home (NewHome) from the launcher with a session of the registered member, against the stub
 * server: its sections, the search by current location, the notifications and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {

    /**
     * The Robolectric application, whose preferences, permissions and system services the tests
     * set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
        // The session NewLogin leaves for this member of the stub's data.
        app.getSharedPreferences("just", Context.MODE_PRIVATE).edit().putString("just", "9")
                .putString("email", "diego.ramirez@example.com").putString("nombres", "DIEGO")
                .putString("vigencia", "2031-12-31").putString("user", "LOG_5000_1995-12-01")
                .putString("tipo_usuario", "estandar").commit();
    }

    @Test
    public void theFourSectionsShowTheStubsData() {
        Activity home = launch();
        // Opening home must request some runtime permission; which one is not checked.
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        section(home, R.id.btnHomeRedMedica, "Buscar por ubicación actual");
        section(home, R.id.btnHomePromociones, "2x1 en consulta dental");
        section(home, R.id.btnHomeBeneficios, "Ambulancia");
        // The membership section shows the user value written in setUp.
        section(home, R.id.btnHomeMembresia, "LOG_5000_1995-12-01");
    }

    @Test
    @Config(shadows = NewHomeTest.GeocoderInGuadalajara.class)
    public void searchByCurrentLocationReachesTheSpecialtyList() {
        // Fine location is granted and a GPS fix is set before launch, so the search has a current
        // position. The shadowed Geocoder turns any position into Jalisco, Guadalajara.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(20.6597);
        here.setLongitude(-103.3496);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppCompatActivity home = (AppCompatActivity) launch();
        section(home, R.id.btnHomeRedMedica, "Buscar por ubicación actual");
        home.findViewById(R.id.buscarBtn).performClick();
        // The search counts as done only once the fragment container holds the specialty list and
        // two of its entries are on screen.
        Host.await("the specialty list", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentViewer) instanceof RedMedicaBusquedaEspecialidades
                && Host.texts(home).contains("Dentista") && Host.texts(home).contains("Medico General"));
    }

    @Test
    public void serviceNotificationEndsOnItsMap() {
        // The notification carries idToSearch 5; the receiver passes through splashScreem and
        // NewHome before MapsNotification opens.
        Robolectric.buildActivity(receivingActivity.class, new Intent(app, receivingActivity.class).putExtra("idToSearch", "5")).setup();
        assertTrue(Host.next() instanceof splashScreem);
        assertTrue(Host.next() instanceof NewHome);
        Activity map = Host.next();
        assertTrue(map instanceof MapsNotification);
        // Waits for the marker text, the provider followed by its coordinates, because the service
        // arrives asynchronously.
        Host.await("the service and its marker", () -> Host.texts(map).contains("Centro Medico Coyoacan (19.34"));
        String shown = Host.texts(map);
        // In Host.texts each value sits on its own line, so the row reads provider, specialty,
        // address.
        assertTrue(shown, shown.contains("Centro Medico Coyoacan\nCardiologo\nAv. Miguel Angel de Quevedo 300"));
        backHome(map, R.id.btnExitNoti);
    }

    @Test
    public void coordinatesWithoutACommaShowTheServiceWithoutAMarker() {
        // Coordinates with no comma: the service's three lines and the map's zoom must still
        // appear.
        myNavData.getInstance().setDataNoti(service("19.34"));
        Activity map = Robolectric.buildActivity(MapsNotification.class).setup().get();
        Host.await("the service and the map", () -> Host.texts(map).contains("P\nE\nD\n") && Host.texts(map).contains("zoom 13.0"));
    }

    @Test
    public void theRecreatedNotificationScreenShowsTheServiceAndItsMarkerAgain() {
        // The JSON sits in the myNavData singleton, which outlives the recreate below.
        myNavData.getInstance().setDataNoti(service("19.34,-99.17"));
        ActivityController<MapsNotification> map = Robolectric.buildActivity(MapsNotification.class).setup();
        Host.await("the marker", () -> Host.texts(map.get()).contains("P (19.34"));
        map.recreate();
        // After recreate the row, the camera position and the marker must all show again, with the
        // camera line right after the row's three lines.
        Host.await("the service and its marker", () -> Host.texts(map.get()).contains("P\nE\nD\nCamera (19.34") && Host.texts(map.get()).contains("P (19.34"));
    }

    private static String service(String coordinates) {
        // Builds the reply body the map screen reads, with the coordinates pasted in raw, so they
        // must contain no quotes; with 19.34,-99.17 the field reads "coordenadas":"19.34,-99.17".
        return "{\"status\":\"OK\",\"dataFromWs\":{\"proveedor\":\"P\",\"especialidad\":\"E\",\"direccion\":\"D\",\"coordenadas\":\"" + coordinates + "\"}}";
    }

    @Test
    public void promotionNotificationEndsOnIt() {
        Robolectric.buildActivity(receivingPromos.class, new Intent(app, receivingPromos.class).putExtra("idToSearch", "4")).setup();
        assertTrue(Host.next() instanceof splashScreem);
        assertTrue(Host.next() instanceof NewHome);
        Activity promo = Host.next();
        assertTrue(promo instanceof PromosNotification);
        String shown = Host.texts(promo);
        // Title, then category, each on its own line.
        assertTrue(shown, shown.contains("15% en lentes graduados\nOptica\n"));
        // The image loads after the text, so it is awaited separately.
        Host.await("the image", () -> ((ImageView) promo.findViewById(R.id.imgNotiPromo)).getDrawable() != null);
        backHome(promo, R.id.btnBacKPromoNoti);
    }

    @Test
    public void anUnreachableServerIsRetriedThenTheNotificationGoesToTheSplash() throws Exception {
        String url = Host.stub();
        // Port 0 yields a free port, and the socket closes at the end of the try, leaving nothing
        // listening there.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("telvitix.url", "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        // Threads alive before the notifications run, so that only request threads started by them
        // are waited on.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        try {
            // Both receivers are tried with idToSearch 4. After the failed attempts each must send
            // to splashScreem, and each is destroyed before the next runs.
            for (Class<? extends Activity> screen : List.of(receivingActivity.class, receivingPromos.class)) {
                ActivityController<? extends Activity> notification = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("idToSearch", "4")).setup();
                assertEquals(splashScreem.class.getName(), Host.nextIntent().getComponent().getClassName());
                notification.destroy();
            }
        } finally {
            System.setProperty("telvitix.url", url);
        }
        // Passes once no Volley NetworkDispatcher thread that was absent before is still alive,
        // meaning the destroyed receivers' request threads have ended.
        Host.await("their request threads ended", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof NetworkDispatcher && !before.contains(t)));
    }

    @Test
    public void backFromANetworkSubScreenReturnsToTheSearchElseAsksToLeave() {
        Activity home = launch();
        section(home, R.id.btnHomeRedMedica, "Buscar por ubicación actual");
        // Opens the state picker, a sub-screen of the network search.
        home.findViewById(R.id.estadoBtn).performClick();
        Host.await("the states", () -> Host.texts(home).contains("Jalisco"));
        // The first Back returns from the picker to the search; the second, with nothing left to
        // return to, asks whether to leave the app.
        home.onBackPressed();
        Host.await("the search again", () -> Host.texts(home).contains("Buscar por ubicación actual"));
        home.onBackPressed();
        assertTrue(Host.texts(home).contains("¿Desea salir de la aplicación?"));
    }

    /**
     * With the session from setUp, the splash must lead straight to NewHome.
     */
    private static Activity launch() {
        Robolectric.buildActivity(splashScreem.class).setup();
        Activity home = Host.next();
        assertTrue(home instanceof NewHome);
        return home;
    }

    /** The button opens NewHome, which stays on its sections instead of the notification. */
    private static void backHome(Activity screen, int button) {
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        Activity home = Host.next();
        assertTrue(home instanceof NewHome);
        // Not finishing means home was kept open after the button.
        assertFalse(home.isFinishing());
    }

    private static void section(Activity home, int button, String text) {
        home.findViewById(button).performClick();
        // Section content comes from the stub asynchronously, hence the wait for the text instead
        // of an immediate assert.
        Host.await(text, () -> Host.texts(home).contains(text));
    }

    /** The geocoding of the location set above. */
    @Implements(Geocoder.class)
    public static class GeocoderInGuadalajara {
        /**
         * Ignores its arguments and returns the single address, whatever coordinates the app asks
         * about.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAdminArea("Jalisco");
            address.setLocality("Guadalajara");
            return Collections.singletonList(address);
        }
    }
}
