/*
 * Drives the medical network search inside NewHome, reached from the splash with the preference
 * just set to 9, against the stub server. The helpers work on whatever is on screen: pick opens a
 * picker and waits for a row, filter types into a search field until a row disappears, tap climbs
 * from a text to its clickable ancestor, and message presses search and dismisses the resulting
 * dialog. Besides the full state, municipality and specialty flow, tests feed RedMedicaMap and
 * busquedaRedMedicaAdapter directly. Others leave before replies arrive, or point telvitix.url at
 * an unreachable address and count dispatchers.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaRedMedicaAdapter;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.busquedaVo;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.RedMedica;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.RedMedicaMap;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;
import com.telvitix.mexico.telvitix.splashScreem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** The medical network search (RedMedica and its fragments in NewHome) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RedMedicaTest {

    @Before
    public void setUp() {
        Host.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("just", Context.MODE_PRIVATE).edit()
                .putString("just", "9").commit();
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void stateMunicipalityAndTwoSpecialtiesShowOneMarkerAndRowPerResult() {
        Robolectric.buildActivity(splashScreem.class).setup();
        AppCompatActivity home = (AppCompatActivity) Host.next();
        home.findViewById(R.id.btnHomeRedMedica).performClick();
        pick(home, R.id.estadoBtn, "Jalisco");
        filter(home, R.id.filterText, "xico", "Jalisco");
        // Choosing Ciudad de México and searching without a municipality must bring up this
        // message.
        tap(home, "Ciudad de México");
        message(home, "Favor de seleccionar un Municipio o Delegación");

        pick(home, R.id.muniBtn, "Coyoacán");
        filter(home, R.id.filterText, "ben", "Coyoacán");
        tap(home, "Benito Juárez");

        pick(home, R.id.espeBtn, "Laboratorio");
        // Specialties have their own filter field; clearing it afterwards shows the whole list
        // again so that Medico General can be tapped.
        filter(home, R.id.filterTextEspe, "ped", "Dentista");
        tap(home, "Pediatra");
        ((EditText) home.findViewById(R.id.filterTextEspe)).setText("");
        tap(home, "Medico General");
        tap(home, "Aceptar");
        // The chosen specialties are shown joined by a comma and cut off with ... when too long.
        Host.await("the chosen specialties", () -> Host.texts(home).contains("Medico General,Pedia..."));
        home.findViewById(R.id.buscarBtn).performClick();

        Host.await("the map", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentViewer) instanceof RedMedicaMap
                && Host.texts(home).contains("Pediatra"));
        String shown = Host.texts(home);
        // Counts occurrences by splitting: n matches give n+1 pieces, so a X b X c gives 3 pieces
        // and 2 matches. Four means a marker and a row for each of the two specialties.
        assertEquals(shown, 4, shown.split("Clinica Del Valle").length - 1);
        assertTrue(shown, shown.contains("Clinica Del Valle (19.37") && shown.contains("Clinica Del Valle\nMedico General\nAv. Insurgentes Sur 1200")
                && shown.contains("Clinica Del Valle\nPediatra\nAv. Insurgentes Sur 1200"));
        // Results outside the chosen municipality or specialties must not appear.
        assertFalse(shown, shown.contains("Laboratorios Narvarte") || shown.contains("Portales"));

        // Back from the map returns to the search with the chosen municipality kept.
        home.findViewById(R.id.backBtn).performClick();
        Host.await("the search again", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentViewer) instanceof RedMedica
                && Host.texts(home).contains("Benito Juárez"));
        pick(home, R.id.espeBtn, "Laboratorio");
        // Tapping both chosen specialties again unselects them, so accepting leaves none chosen.
        tap(home, "Pediatra");
        tap(home, "Medico General");
        tap(home, "Aceptar");
        message(home, "Favor de seleccionar una especialidad");
    }

    @Test
    public void aRowReboundFromACategoryToAnotherItemShowsItsPlaceIcon() {
        // A category item at position 0 and an ordinary place at position 1.
        busquedaRedMedicaAdapter adapter = new busquedaRedMedicaAdapter(new ArrayList<>(List.of(
                new busquedaVo("categoria", "Optica", " "), new busquedaVo("0", "Coyoacán", " "))), RuntimeEnvironment.getApplication());
        busquedaRedMedicaAdapter.ViewHolderAdapter row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The same holder is bound first to the category and then to the place, as a recycled row
        // would be; the place icon must end up visible.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.busquedaPlace).getVisibility());
    }

    @Test
    public void aProviderWithoutCoordinatesKeepsItsRow() {
        AppCompatActivity home = home();
        // One provider with an empty coordinate, whose row must still show beside the map.
        myNavData.getInstance().setResul("{\"status\":\"OK\",\"proveedor\":[\"A\"],\"direccion\":[\"D\"],\"especialidad\":[\"E\"],\"coordenadas\":[\"\"]}");
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentViewer, new RedMedicaMap()).commit();
        Host.await("the map and the row", () -> Host.texts(home).contains("zoom 13.0") && Host.texts(home).contains("A\nE\nD"));
    }

    @Test
    public void leavingBeforeTheReplyKeepsTheAppRunning() {
        AppCompatActivity home = home();
        // Search is pressed and the section left before the reply comes back, so the reply arrives
        // for a screen no longer shown.
        home.findViewById(R.id.buscarBtn).performClick();
        home.findViewById(R.id.btnHomeBeneficios).performClick();
        Host.await("the benefits", () -> Host.texts(home).contains("Ambulancia"));
        home.findViewById(R.id.btnHomeRedMedica).performClick();
        pick(home, R.id.estadoBtn, "Jalisco");
        tap(home, "Jalisco");
        home.onBackPressed();
        Host.await("the search again", () -> Host.texts(home).contains("Municipio"));
        // Extra idle time lets late replies land; the test passes if nothing fails in the
        // meantime.
        Host.idle(500);
    }

    @Test
    public void retriesOfAnUnreachableServerUseOneQueueStoppedOnLeaving() {
        AppCompatActivity home = home();
        String url = System.getProperty("telvitix.url");
        // An unreachable address, so every attempt fails and is retried.
        System.setProperty("telvitix.url", "http://127.0.0.1:1/");
        try {
            // Baseline from Host.dispatchers, taken before the section opens.
            long before = Host.dispatchers();
            home.findViewById(R.id.btnHomeBeneficios).performClick();
            home.findViewById(R.id.btnHomeRedMedica).performClick();
            pick(home, R.id.buscarBtn, "Usar mi ubicación");
            Host.await("giving up", () -> "La conexión ha internet está muy lenta, favor de reintentar más tarde".equals(ShadowToast.getTextOfLatestToast()));
            // All the retries together may add at most four, the network thread count of one
            // default Volley queue.
            assertTrue(Host.dispatchers() - before <= 4);
            // Leaving the section must stop that queue, bringing the count back down to the
            // baseline.
            home.findViewById(R.id.btnHomeBeneficios).performClick();
            Host.await("the queue stopped", () -> Host.dispatchers() <= before);
        } finally {
            System.setProperty("telvitix.url", url);
        }
    }

    private static AppCompatActivity home() {
        Robolectric.buildActivity(splashScreem.class).setup();
        AppCompatActivity home = (AppCompatActivity) Host.next();
        home.findViewById(R.id.btnHomeRedMedica).performClick();
        Host.await("the search", () -> Host.texts(home).contains("Usar mi ubicación"));
        return home;
    }

    /** Opens a picker and waits for the text of one of its rows. */
    private static void pick(Activity home, int button, String row) {
        // After a fragment change the button may not be attached yet, so its presence and
        // visibility are awaited before the click.
        Host.await("the button", () -> home.findViewById(button) != null && home.findViewById(button).isShown());
        home.findViewById(button).performClick();
        Host.await(row, () -> Host.texts(home).contains(row));
    }

    private static void filter(Activity home, int field, String text, String hidden) {
        ((EditText) home.findViewById(field)).setText(text);
        Host.await(hidden + " filtered out", () -> !Host.texts(home).contains(hidden));
    }

    private static void message(Activity home, String text) {
        Host.await("the button", () -> home.findViewById(R.id.buscarBtn) != null);
        home.findViewById(R.id.buscarBtn).performClick();
        Host.await(text, () -> Host.texts(home).contains(text));
        // The message dialog is dismissed so it does not cover the next steps.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps the row or button that shows the text. */
    static void tap(Activity home, String text) {
        // Host.await returns the view once find gives a non-null result.
        View view = Host.await(text, () -> find(home.getWindow().getDecorView(), text));
        // Rows can carry the listener on a container rather than on the text itself, so this
        // climbs the parents until one has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // isShown rejects views that are hidden, inside hidden parents or not attached, so rows
        // filtered out are not matched, and the text must be equal in full.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // Depth-first over the children, returning the first match found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
