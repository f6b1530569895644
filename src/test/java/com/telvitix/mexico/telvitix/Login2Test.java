/*
 * Tests of the old sign-in path and the screens it reaches, run against the stub server that
 * Host.stub starts once per JVM. Each test opens a screen from an intent, fills fields with
 * OldScreens.type and taps buttons. It then waits through helpers built on Host.await, such as
 * shows, toast and rows, which idle the main looper until Volley's answers reach the views or ten
 * seconds pass. The server's data is shared by every test in the JVM, so the test that shrinks the
 * promotions list restores it in a finally block. The unreachable-server tests send every HTTP
 * request through a proxy on a closed local port.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Login2, LoginSuccess, PromocionesMain and Promociones, LoginRecoverPassword. */
@RunWith(RobolectricTestRunner.class)
public class Login2Test {

    @Before
    public void setUp() {
        Host.stub();
    }

    @Test
    public void signInShowsThePromotions() {
        // signIn types both fields, taps the button, opens LoginSuccess with Host.next and returns
        // the PromocionesMain that LoginSuccess starts.
        PromocionesMain promotions = OldScreens.signIn("juan.hernandez@example.com", "123456");
        // rows joins the visible, non-empty TextViews of each adapter row, one a line. A row whose
        // category view is empty or hidden adds only its description, as the third line here does.
        assertEquals("Salud dental\nPresenta tu membresia y paga una consulta dental para dos personas.\n"
                + "Laboratorio\nDescuento en quimica sanguinea y biometria hematica.\n"
                + "Una limpieza al año en consultorios de la red.\n"
                + "Optica\nArmazon y micas en opticas participantes.\n",
                OldScreens.rows((ListView) promotions.findViewById(R.id.listPromotionsView)));
        // Signing in saves the email under "email" in the "Login" preferences; LoginTest's
        // saved-session test relies on that entry.
        assertEquals("juan.hernandez@example.com", OldScreens.application()
                .getSharedPreferences("Login", Context.MODE_PRIVATE).getString("email", ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSinglePromotionShowsItsCategoryAndDescription() throws Exception {
        // Reflection reaches the stub server's private promotions list, so the server answers with
        // only its first entry for this test.
        Field field = StubServer.class.getDeclaredField("promotions");
        field.setAccessible(true);
        List<Object> promotions = (List<Object>) field.get(Host.server());
        // The copy is taken before clearing, so the finally block can put every entry back in its
        // order.
        List<Object> all = new ArrayList<>(promotions);
        // Clearing the sublist from index 1 to the end removes all but entry 0; a list of n
        // entries keeps exactly one.
        promotions.subList(1, all.size()).clear();
        try {
            // PromocionesMain is opened directly rather than through sign-in, and loads the
            // shortened list itself.
            Activity main = Host.open(OldScreens.intent(PromocionesMain.class));
            assertEquals("Salud dental\nPresenta tu membresia y paga una consulta dental para dos personas.\n",
                    OldScreens.rows((ListView) main.findViewById(R.id.listPromotionsView)));
        } finally {
            // Clearing and refilling in place keeps the same list object the server holds;
            // assigning a new list would leave the server's list shortened.
            promotions.clear();
            promotions.addAll(all);
        }
    }

    @Test
    public void anUnreachableServerIsRetriedThenTheLoadingEnds() {
        OldScreens.unreachable(() -> {
            for (Class<? extends Activity> screen : List.of(PromocionesMain.class, Promociones.class)) {
                // Both screens share the loading bar id, so one check covers each of them.
                View bar = Host.open(OldScreens.intent(screen)).findViewById(R.id.lodingBenefitsBar);
                // await counts false as not yet, so this loops until the bar is GONE, that is
                // until the screen has given up on its requests.
                Host.await("the loading bar hidden", () -> bar.getVisibility() == View.GONE);
            }
        });
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        Login2 login2 = (Login2) Host.open(OldScreens.intent(Login2.class));
        Button button = login2.findViewById(R.id.login_2_button);
        button.performClick();
        // The empty email is refused first, with a toast and no request.
        assertEquals("Escribe tu correo por favor", ShadowToast.getTextOfLatestToast());
        OldScreens.type(login2, R.id.login_2_email_field, "juan.hernandez@example.com");
        button.performClick();
        assertEquals("Escribe tu Contraseña por favor", ShadowToast.getTextOfLatestToast());
        OldScreens.type(login2, R.id.login_2_password_field, "654321");
        button.performClick();
        // A wrong password reaches the server and ends on the "Volver a Intentar" text.
        OldScreens.shows(login2, "Volver a Intentar");
        // getNextStartedActivity does not wait, but shows has already waited for the server's
        // answer, so a start would be queued by now.
        assertNull(shadowOf(OldScreens.application()).getNextStartedActivity());
    }

    /** Server unreachable: the buttons come back and LoginSuccess says so and closes. */
    @Test
    public void unreachableServerLetsTheUserTryAgain() {
        OldScreens.unreachable(() -> {
            Login2 login2 = (Login2) Host.open(OldScreens.intent(Login2.class));
            OldScreens.type(login2, R.id.login_2_email_field, "juan.hernandez@example.com");
            OldScreens.type(login2, R.id.login_2_password_field, "123456");
            login2.findViewById(R.id.login_2_button).performClick();
            // A failed connection ends on the same "Volver a Intentar" text as a wrong password.
            OldScreens.shows(login2, "Volver a Intentar");
            Intent intent = OldScreens.intent(LoginRecoverPassword.class).putExtra("nomina", "1000");
            LoginRecoverPassword recover = (LoginRecoverPassword) Host.open(intent);
            OldScreens.type(recover, R.id.login_3_recover_email_field, "juan.hernandez@example.com");
            recover.findViewById(R.id.login_3_recover_button).performClick();
            OldScreens.shows(recover, "Volver a intentarlo");
            // Opened with only an email extra and no server to reach, LoginSuccess toasts
            // UNREACHABLE and finishes.
            Activity success = Host.open(OldScreens.intent(LoginSuccess.class).putExtra("email", "juan.hernandez@example.com"));
            OldScreens.toast(OldScreens.UNREACHABLE);
            assertTrue(success.isFinishing());
        });
    }

    /** A saved session whose email no member has any more: back to signing in. */
    @Test
    public void unknownSavedEmailSignsInAgain() {
        SharedPreferences login = OldScreens.application().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // commit writes the entry synchronously, so Login finds it when it starts.
        login.edit().putString("email", "nadie@example.com").commit();
        Host.open(OldScreens.intent(Login.class));
        // Login sees the saved email and starts a screen; Host.next opens it, and that screen then
        // starts Login2 and empties the saved email.
        Host.next();
        assertEquals(Login2.class.getName(), Host.nextIntent().getComponent().getClassName());
        assertEquals("", login.getString("email", ""));
    }

    @Test
    public void linksOpenTheBrowserAndRegister() {
        Login2 login2 = (Login2) Host.open(OldScreens.intent(Login2.class));
        // tap finds the first view, depth first, whose text equals the string exactly.
        OldScreens.tap(login2, "¿Olvidaste tu contraseña?");
        Intent recover = Host.nextIntent();
        assertEquals(Intent.ACTION_VIEW, recover.getAction());
        // The addresses are compared with Login2's own constants, so the test holds no copy of
        // them.
        assertEquals(Login2.URLRecover, recover.getDataString());
        OldScreens.tap(login2, "Aviso de Privacidad");
        assertEquals(Login2.URLPolicy, Host.nextIntent().getDataString());
        OldScreens.tap(login2, "Registrarse");
        assertEquals(Register.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    @Test
    public void recoverPasswordSendsTheRequest() {
        Intent intent = OldScreens.intent(LoginRecoverPassword.class).putExtra("nomina", "1000");
        LoginRecoverPassword recover = (LoginRecoverPassword) Host.open(intent);
        Button button = recover.findViewById(R.id.login_3_recover_button);
        button.performClick();
        // Empty email is refused by toast before any request is sent.
        assertEquals("Escribe tu correo por favor", ShadowToast.getTextOfLatestToast());
        // This email belongs to the member whose card shows 5000, not the 1000 this intent
        // carries.
        OldScreens.type(recover, R.id.login_3_recover_email_field, "diego.ramirez@example.com");
        button.performClick();
        OldScreens.shows(recover, "Volver a intentarlo");
        OldScreens.type(recover, R.id.login_3_recover_email_field, "juan.hernandez@example.com");
        button.performClick();
        // The same button works again after a failed request, and the matching email completes.
        OldScreens.shows(recover, "Petición Completada");
    }
}
