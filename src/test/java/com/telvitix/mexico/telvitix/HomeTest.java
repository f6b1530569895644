/*
 * Robolectric tests that walk the old Home menu and the Callcenter screen the way a user would.
 * Each test opens a screen from an intent with Host.open, clicks its views, and takes whatever the
 * app starts next with Host.nextIntent. That call keeps idling the main looper until the start is
 * queued, or fails after ten seconds. The menu test signs in first and then reaches Home through
 * the promotions screen's menu button. The footer helper opens a new Home for each button, because
 * every footer tap finishes the Home it was made on.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home, the old menu, with the Promociones it leads to, and Callcenter. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Host.stub starts the stub server only when the telvitix.url property is still unset, so
        // calling it before every test reuses one server for the whole JVM.
        Host.stub();
    }

    @Test
    public void menuLeadsToEachSection() {
        PromocionesMain main = OldScreens.signIn("juan.hernandez@example.com", "123456");
        // Waiting for rows lets the sign-in's promotion load reach the list before the screen is
        // left.
        OldScreens.rows((ListView) main.findViewById(R.id.listPromotionsView));
        main.findViewById(R.id.menu).performClick();
        Intent home = Host.nextIntent();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());

        // classOf only resolves the started intent's class, so these three screens are never
        // created; only Promociones is opened, to check its list.
        assertEquals(Membresia.class, OldScreens.classOf(footer(home, R.id.MembresiaPie)));
        assertEquals(Callcenter.class, OldScreens.classOf(footer(home, R.id.CallCenterPie)));
        assertEquals(Directorio.class, OldScreens.classOf(footer(home, R.id.DirectorioPie)));
        Activity promotions = Host.open(footer(home, R.id.PromocionesPie));
        assertTrue(OldScreens.rows((ListView) promotions.findViewById(R.id.listPromotionsView))
                .startsWith("Salud dental\nPresenta tu membresia y paga una consulta dental para dos personas.\n"));

        // A fresh Home is needed here because each footer call finished the Home it opened.
        Activity menu = Host.open(home);
        menu.onBackPressed();
        // answer waits for a showing dialog with exactly this message, clicks its positive button
        // and idles 50 ms so the click's work runs.
        OldScreens.answer("¿Deseas salir de la aplicación?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    /** Opens Home, taps the footer button and gives what Home starts. */
    private static Intent footer(Intent home, int button) {
        Activity menu = Host.open(home);
        menu.findViewById(button).performClick();
        // The tap must both finish Home and start another screen; the start is read just below.
        assertTrue(menu.isFinishing());
        return Host.nextIntent();
    }

    @Test
    public void callCenterCallsOnceAllowed() {
        Callcenter callcenter = (Callcenter) Host.open(OldScreens.intent(Callcenter.class));
        // Opening Callcenter requests CALL_PHONE at once, and Robolectric also records a started
        // permission-request activity.
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(callcenter).getLastRequestedPermission().requestedPermissions);
        // Taking that queued start here keeps it from being mistaken for a call by the assertNull
        // below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Host.nextIntent().getAction());
        callcenter.findViewById(R.id.ButtonCallCenter).performClick();
        // Without the permission, the tap starts nothing.
        assertNull(shadowOf(OldScreens.application()).getNextStartedActivity());

        shadowOf(OldScreens.application()).grantPermissions(Manifest.permission.CALL_PHONE);
        callcenter.findViewById(R.id.ButtonCallCenter).performClick();
        Intent call = Host.nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number comes from Singleton's call number with a "tel:" prefix.
        assertEquals("tel:" + Singleton.getInstance().getCallNumber(), call.getDataString());

        callcenter.onBackPressed();
        OldScreens.answer("¿Deseas salir de la aplicación?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(callcenter.isFinishing());
    }
}
