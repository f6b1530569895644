/*
 * Tests of the client-number screen Login and the old Register it can lead to, using the stub
 * server's memberships. In those memberships 1000 and 5000 have users, 2000 has none, 3000 has
 * expired, 4000 is restricted and 9999 does not exist. A registered number takes Login on to
 * Login2 with the number as the "nomina" extra; the other cases are refused with toasts, and 2000
 * goes to Register. A saved session email skips number entry and goes straight to LoginSuccess.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login by client number and the old Register it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Host.stub();
    }

    @Test
    public void registeredMembershipsGoOnToLogin2() {
        // Each number gets a fresh Login from clientNumber.
        for (String nomina : new String[] {"1000", "5000"}) {
            OldScreens.clientNumber(nomina);
            // nextIntent waits until Login starts something, which happens only after the server
            // answers.
            Intent next = Host.nextIntent();
            assertEquals(Login2.class.getName(), next.getComponent().getClassName());
            assertEquals(nomina, next.getStringExtra("nomina"));
        }
    }

    @Test
    public void refusesEmptyShortExpiredRestrictedAndUnknownNumbers() {
        // An empty number is checked before any request, so its toast is already there without
        // waiting.
        Login login = OldScreens.clientNumber("");
        assertEquals("Escribe tu número de cliente por favor", ShadowToast.getTextOfLatestToast());
        // The same Login is reused for each refusal, so each step types over the field before
        // tapping again.
        refused(login, "12", "Por favor completa tu número de cliente");
        refused(login, "3000", "Estimado Usuario, su Membresía no se encuentra vigente");
        refused(login, "4000", "Estimado Usuario, su acceso se encuentra restringido, por favor póngase en contacto con soporte");
        refused(login, "9999", "Membresía Inexistente, por favor compruebe que los datos introducidos son correctos");
        // None of the refusals started a screen.
        assertNull(shadowOf(OldScreens.application()).getNextStartedActivity());
    }

    private static void refused(Login login, String nomina, String message) {
        OldScreens.type(login, R.id.editUsuario, nomina);
        // await treats false as not yet, so the tap waits until the button is enabled again.
        Host.await("the enabled button", () -> login.findViewById(R.id.btnEntrarNew).isEnabled());
        login.findViewById(R.id.btnEntrarNew).performClick();
        // The toast must match exactly; "12" gets the short-number message, while the others come
        // from the server's answer.
        Host.await(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Server unreachable: Login stops retrying and Register gives its button back. */
    @Test
    public void unreachableServerLetsTheUserTryAgain() {
        OldScreens.unreachable(() -> {
            Login login = OldScreens.clientNumber("1000");
            // Login stops retrying with the UNREACHABLE toast, and its button is enabled again.
            OldScreens.toast(OldScreens.UNREACHABLE);
            assertTrue(login.findViewById(R.id.btnEntrarNew).isEnabled());
            // Register runs in the same unreachable block, so its request fails too.
            Register register = (Register) Host.open(OldScreens.intent(Register.class));
            OldScreens.type(register, R.id.register_number_field, "2000");
            OldScreens.type(register, R.id.register_email_field, "roberto.garcia@example.com");
            OldScreens.type(register, R.id.register_password_field, "alborada75");
            register.findViewById(R.id.register_button_send).performClick();
            OldScreens.shows(register, "Volver a Intentar");
        });
    }

    @Test
    public void savedSessionGoesStraightToLoginSuccess() {
        // signIn leaves the saved email behind, so the new Login skips number entry.
        OldScreens.signIn("diego.ramirez@example.com", "112233");
        Host.open(OldScreens.intent(Login.class));
        Intent next = Host.nextIntent();
        assertEquals(LoginSuccess.class.getName(), next.getComponent().getClassName());
        // LoginSuccess receives the saved email as its "email" extra.
        assertEquals("diego.ramirez@example.com", next.getStringExtra("email"));
    }

    @Test
    public void backAsksAndLeaves() {
        Login login = (Login) Host.open(OldScreens.intent(Login.class));
        login.onBackPressed();
        // Back first asks for confirmation; only the positive answer finishes Login.
        OldScreens.answer("¿Deseas salir de la aplicación?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    /** Nomina 2000 has no one registered: Login sends it to Register, which registers its holder. */
    @Test
    public void unregisteredMembershipRegisters() {
        OldScreens.clientNumber("2000");
        // Host.next opens the Register that Login started for the unregistered 2000.
        Register register = (Register) Host.next();
        register.findViewById(R.id.register_button_send).performClick();
        // An empty number field is refused by toast before anything is sent.
        assertEquals("El Número de Usuario está vacío", ShadowToast.getTextOfLatestToast());

        // 9999 has no membership, so registration fails while the email and password stay typed
        // for the next try.
        OldScreens.type(register, R.id.register_number_field, "9999");
        OldScreens.type(register, R.id.register_email_field, "roberto.garcia@example.com");
        OldScreens.type(register, R.id.register_password_field, "alborada75");
        register.findViewById(R.id.register_button_send).performClick();
        OldScreens.shows(register, "Volver a Intentar");

        // Only the number changes; the other two fields keep their text.
        OldScreens.type(register, R.id.register_number_field, "2000");
        register.findViewById(R.id.register_button_send).performClick();
        // A successful registration starts Login again.
        assertEquals(Login.class, Host.next().getClass());
        // The session Register saved takes Login on to LoginSuccess with the new member's data.
        assertEquals(LoginSuccess.class, Host.next().getClass());
        // Host.next opens the screen LoginSuccess starts; by then Singleton's user holds the new
        // member's upper-case name.
        Host.next();
        assertTrue(Singleton.getInstance().getUser().contains("ROBERTO"));
    }
}
