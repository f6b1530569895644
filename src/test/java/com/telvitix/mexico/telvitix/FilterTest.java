/*
 * Robolectric tests for Filter. Most tests pick entries in the state, municipality and speciality
 * spinners, tap search, and check the text of the map that opens; the map shows each found address
 * with its geocoded coordinates. GeocoderBackend is installed as a shadow through @Config. Its
 * static delay lets one test slow the lookup and see the map before the address marker arrives;
 * the finally block sets the delay back to 0 so later tests run at full speed. Other tests cover
 * the no-results dialog, the map's call-center button and the sample Map activity.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Filter's searches opening DirectoryMap, and the sample Map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderBackend.class)
public class FilterTest {

    @Before
    public void setUp() {
        Host.stub();
    }

    @Test
    public void stateAndMunicipalitySearch() {
        Filter filter = (Filter) Host.open(OldScreens.intent(Filter.class));
        // The state is picked first; pick then waits until the municipality spinner holds the
        // chosen entry.
        pick(filter, R.id.spinnerStates, "Jalisco");
        pick(filter, R.id.spinnerLocations, "Guadalajara");
        OldScreens.shows(search(filter), "Av. Chapultepec 200 Col. Americana \u2014 Av. Chapultepec 200 Col. Americana (20.6741, -103.3702)");
    }

    @Test
    public void specialitySearch() {
        Filter filter = (Filter) Host.open(OldScreens.intent(Filter.class));
        pick(filter, R.id.spinnerSpecialities, "Laboratorio");
        OldScreens.shows(search(filter), "Eje Central 850 Col. Narvarte \u2014 Eje Central 850 Col. Narvarte (19.3952, -99.1498)");
    }

    @Test
    public void searchWithoutFilterAfterAFilteredOneShowsNoServiceMarker() {
        Filter filter = (Filter) Host.open(OldScreens.intent(Filter.class));
        pick(filter, R.id.spinnerSpecialities, "Laboratorio");
        OldScreens.shows(search(filter), "Eje Central 850 Col. Narvarte");
        // A second Filter searched with nothing picked must show only the default marker, so the
        // earlier result must not carry over.
        Activity map = search((Filter) Host.open(OldScreens.intent(Filter.class)));
        OldScreens.shows(map, "M\u00e9xico Bonito :3");
        assertFalse(Host.texts(map), Host.texts(map).contains("Eje Central 850"));
    }

    @Test
    public void theMapShowsWhileASlowLookupRuns() {
        Filter filter = (Filter) Host.open(OldScreens.intent(Filter.class));
        pick(filter, R.id.spinnerSpecialities, "Laboratorio");
        // With the lookup slowed, the map first shows only its default marker, and the next shows
        // call waits until the address marker appears.
        GeocoderBackend.delay = 2000;
        try {
            Activity map = search(filter);
            assertFalse(OldScreens.shows(map, "M\u00e9xico Bonito :3").contains("Eje Central 850"));
            OldScreens.shows(map, "Eje Central 850 Col. Narvarte (19.3952, -99.1498)");
        } finally {
            GeocoderBackend.delay = 0;
        }
    }

    @Test
    public void mapsCallCenterButtonOpensTheCallCenter() {
        // The map's footer reaches Callcenter just as the other screens' footers do.
        Host.open(OldScreens.intent(DirectoryMap.class)).findViewById(R.id.CallCenterPie).performClick();
        assertEquals(Callcenter.class, OldScreens.classOf(Host.nextIntent()));
    }

    @Test
    public void municipalityAndSpecialitySearch() {
        Filter filter = (Filter) Host.open(OldScreens.intent(Filter.class));
        pick(filter, R.id.spinnerStates, "Ciudad de México");
        pick(filter, R.id.spinnerLocations, "Coyoacán");
        pick(filter, R.id.spinnerSpecialities, "Farmacia");
        OldScreens.shows(search(filter), "Calle Francisco Sosa 40 Col. Villa Coyoacan \u2014 Calle Francisco Sosa 40 Col. Villa Coyoacan (19.3481, -99.1652)");
    }

    @Test
    public void aSearchWithoutServicesSaysSo() {
        Filter filter = (Filter) Host.open(OldScreens.intent(Filter.class));
        pick(filter, R.id.spinnerStates, "Jalisco");
        pick(filter, R.id.spinnerLocations, "Guadalajara");
        pick(filter, R.id.spinnerSpecialities, "SPA");
        filter.findViewById(R.id.searchButton).performClick();
        // SPA has no services in Guadalajara, so no map opens and a dialog reports it instead.
        OldScreens.dialog("No se encontraron resultados");
    }

    @Test
    public void sampleMapShowsItsMarker() {
        OldScreens.shows(Host.open(OldScreens.intent(Map.class)), "Marker in Sydney");
    }

    /** Selects the spinner's entry with the text, once the spinner holds it. */
    private static void pick(Filter filter, int spinnerId, String text) {
        Spinner spinner = filter.findViewById(spinnerId);
        // await repeats the lambda until it returns a non-null value and returns that value. The
        // position is therefore known only once the adapter holds the text.
        int position = Host.await(text + " in the list", () -> {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (text.equals(spinner.getAdapter().getItem(i))) {
                    return i;
                }
            }
            return null;
        });
        spinner.setSelection(position);
        // Host.idle(100) follows each selection, before the next pick or search.
        Host.idle(100);
    }

    private static Activity search(Filter filter) {
        // The search result is whichever activity the tap starts next.
        filter.findViewById(R.id.searchButton).performClick();
        return Host.next();
    }
}
