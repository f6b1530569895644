/*
 * Opens NewHome from the splash with the preference just set to 9, then checks the promotions
 * list, its category picker and filter, and the benefits list against the stub. launch opens a
 * section and waits for one known text. shows asserts that every given text is on screen at the
 * same time. The h1600dp qualifier makes the screen tall enough for every row to be laid out,
 * which the benefits test needs to reach its first three rows through getChildAt.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.splashScreem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Promotions with their category filter, and benefits, as NewHome shows them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PromocionesTest {

    /**
     * The stub's four promotions: index 1 is the only one left under Laboratorio, and index 3 is
     * awaited as the sign that the list is complete.
     */
    private static final String[] PROMOS = {"2x1 en consulta dental", "25% en estudios de laboratorio",
            "Limpieza dental sin costo", "15% en lentes graduados"};

    @Before
    public void setUp() {
        Host.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("just", Context.MODE_PRIVATE).edit()
                .putString("just", "9").commit();
    }

    @Test
    public void aCategoryShowsOnlyItsPromotionsAndAllShowsThemAgain() {
        Activity home = launch(R.id.btnHomePromociones, PROMOS[3]);
        shows(home, PROMOS);

        home.findViewById(R.id.btnPromosCategorias).performClick();
        Host.await("the categories", () -> Host.texts(home).contains("Optica"));
        shows(home, "Todas las promociones", "Salud dental", "Laboratorio");
        ((EditText) home.findViewById(R.id.filterText)).setText("lab");
        // Typing lab hides categories that don't match, such as Optica.
        Host.await("the filtered categories", () -> !Host.texts(home).contains("Optica"));
        // tap is shared with RedMedicaTest and clicks the nearest clickable ancestor of the text.
        RedMedicaTest.tap(home, "Laboratorio");
        Host.await("the category's promotion", () -> Host.texts(home).contains(PROMOS[1]));
        String shown = Host.texts(home);
        assertFalse(shown, shown.contains(PROMOS[0]) || shown.contains(PROMOS[2]) || shown.contains(PROMOS[3]));

        // Reopening the picker and choosing Todas las promociones must bring all four back.
        home.findViewById(R.id.btnPromosCategorias).performClick();
        RedMedicaTest.tap(home, "Todas las promociones");
        Host.await("all promotions", () -> Host.texts(home).contains(PROMOS[3]));
        shows(home, PROMOS);
    }

    @Test
    public void benefitsListTheStubsBenefitsWithTheirImages() {
        Activity home = launch(R.id.btnHomeBeneficios, "Un medico resuelve tus dudas por telefono.");
        // Each benefit shows a title, a subtitle and a description line; only the first
        // description is checked.
        shows(home, "Consulta medica\nSin costo\nConsulta de medicina general en la red medica.",
                "Ambulancia\n24 horas\n", "Orientacion medica telefonica\nTodos los dias\n");
        RecyclerView list = home.findViewById(R.id.recyclerBeneficios);
        // Each of the first three rows' images is awaited, since they load after the text.
        for (int i = 0; i < 3; i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.promoItemImage);
            Host.await("image " + i, () -> image.getDrawable() != null);
        }
    }

    private static Activity launch(int section, String text) {
        Robolectric.buildActivity(splashScreem.class).setup();
        Activity home = Host.next();
        home.findViewById(section).performClick();
        Host.await(text, () -> Host.texts(home).contains(text));
        return home;
    }

    private static void shows(Activity home, String... texts) {
        String shown = Host.texts(home);
        for (String text : texts) {
            assertTrue(shown, shown.contains(text));
        }
    }
}
