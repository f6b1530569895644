/*
 * Tests of the membership card Membresia, the Tarjetas benefits list and logging out. Each test
 * signs in through OldScreens.signIn, which saves the session, and then opens Membresia directly.
 * Logout asks for confirmation, empties the saved email and starts Login2. A second member who
 * signs in there then sees their own card.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Membresia and Tarjetas, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MembresiaTest {

    @Before
    public void setUp() {
        Host.stub();
    }

    @Test
    public void showsTheMemberAndTheBenefits() {
        OldScreens.signIn("juan.hernandez@example.com", "123456");
        Membresia card = (Membresia) Host.open(OldScreens.intent(Membresia.class));
        // shows searches the joined visible texts, so name, date and number must appear as
        // consecutive lines in this order.
        OldScreens.shows(card, "JUAN CARLOS HERNANDEZ LOPEZ\n12/30\n1000");
        card.findViewById(R.id.iconTarjetas).performClick();
        Tarjetas benefits = (Tarjetas) Host.next();
        for (String text : new String[] {"Consulta medica", "Sin costo", "Consulta de medicina general en la red medica.",
                "Ambulancia", "24 horas", "Orientacion medica telefonica", "Un medico resuelve tus dudas por telefono."}) {
            // Each benefit text is awaited separately, so their order on screen does not matter.
            OldScreens.shows(benefits, text);
        }
    }

    @Test
    public void logoutClearsTheSessionForTheNextMember() {
        OldScreens.signIn("juan.hernandez@example.com", "123456");
        Membresia card = (Membresia) Host.open(OldScreens.intent(Membresia.class));
        card.findViewById(R.id.member_close_button).performClick();
        OldScreens.answer("¿Deseas cerrar sesión?", AlertDialog.BUTTON_POSITIVE);
        Login2 login2 = (Login2) Host.next();
        assertEquals("", OldScreens.application().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("email", ""));

        // The Login2 started by logout is reused to sign the next member in.
        OldScreens.signIn(login2, "diego.ramirez@example.com", "112233");
        card = (Membresia) Host.open(OldScreens.intent(Membresia.class));
        OldScreens.shows(card, "DIEGO RAMIREZ FLORES\n12/31\n5000");
    }
}
