/*
 * Drives the registration screen reached from NewLogin's register link. Each attempt goes through
 * register(), which fills the key, email and password fields and taps the register button. The
 * test then checks toasts, alert texts, the button's state and which activity starts next. The
 * server address is read from the "telvitix.url" system property. The two tests that point it at a
 * dead port put back the URL from Host.stub() in a finally block, so a failure cannot leave later
 * steps without the stub. A registration counts as working only when assertSignsIn logs in with
 * the same email and password.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewLogin;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewRegister;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.SliderActivity;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.namesRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubserver.StubServer;

/**
 * Register (NewRegister) and the twins' pick (namesRegister), from NewLogin's link, against the
 * stub server; each registers a participant of its data that nobody else registers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void corporateKeyRegistersAndThenSignsInAfterAnEmptyFieldAndAnUnknownKey() {
        Activity register = openRegister();

        // The email is empty, so the form stops with a toast, and the button keeps its
        // "Registrarse" label.
        register(register, "GRU_1000_1982-07-04", "", "246810");
        assertEquals("Favor de llenar todos los campos", ShadowToast.getTextOfLatestToast());
        assertEquals("Registrarse", ((TextView) register.findViewById(R.id.txtButtonRegister)).getText().toString());

        // The same prefix with another date is a key the stub does not know: an alert appears and
        // no activity starts.
        register(register, "GRU_1000_1999-01-01", "maria.ruiz@example.com", "246810");
        Host.await("the unknown key's alert", () -> Host.texts(register).contains("Usuario no encontrado"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        register(register, "GRU_1000_1982-07-04", "maria.ruiz@example.com", "246810");
        Host.await("the success alert", () -> Host.texts(register).contains("Registro con exito"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertSignsIn(Host.next(), "maria.ruiz@example.com", "246810", "MARIA FERNANDA");
    }

    @Test
    public void afterAFailedFirstAttemptAndASuccessfulRetryTheButtonStillRegisters() throws Exception {
        String url = Host.stub();
        int port;
        // Binding port 0 and closing the socket yields a port that nothing listens on until
        // StubServer.start(port) runs below.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("telvitix.url", "http://127.0.0.1:" + port + "/");
        Activity register;
        // The dead address is set only while the screen opens. The test relies on the screen
        // keeping that address after the property is put back.
        try {
            register = openRegister();
        } finally {
            System.setProperty("telvitix.url", url);
        }
        View button = register.findViewById(R.id.btnNewRegisterEnd);
        register(register, "GRU_1000_1999-01-01", "maria.ruiz@example.com", "246810");
        // The button stays disabled while the first attempt is still going.
        assertFalse(button.isEnabled());
        // The pause lets the first attempt fail before the server comes up, so the alert can only
        // come from a retry that reaches the late server.
        Thread.sleep(500);
        StubServer late = StubServer.start(port);
        try {
            Host.await("the retry's alert", () -> Host.texts(register).contains("Usuario no encontrado"));
            ShadowDialog.getLatestDialog().dismiss();
            // Once the alert is dismissed the button works again, and the next tap must also reach
            // the server.
            assertTrue(button.isEnabled());
            button.performClick();
            Host.await("the next tap's alert", () -> Host.texts(register).contains("Usuario no encontrado"));
        } finally {
            late.stop();
        }
    }

    @Test
    public void twinsKeyShowsBothNamesAndStoresThePickedOne() {
        // A key with this date belongs to the twins, so registering opens namesRegister instead of
        // an alert.
        register(openRegister(), "GRU_1000_2010-05-20", "valeria.hernandez@example.com", "135790");

        Activity names = Host.next();
        assertTrue(names instanceof namesRegister);
        String shown = Host.texts(names);
        assertTrue(shown, shown.contains("SOFIA\nVALERIA\n"));
        // Only two names exist, so the rows from btn3 to btn6 are hidden.
        for (int row : new int[] {R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6}) {
            assertEquals(View.GONE, names.findViewById(row).getVisibility());
        }

        View twin = names.findViewById(R.id.twinBtn);
        twin.performClick();
        assertTrue("nothing is sent before a name is picked", twin.isEnabled());
        // btn2 picks the second name shown, VALERIA, which is the name the final sign-in expects.
        names.findViewById(R.id.btn2).performClick();

        String url = Host.stub();
        // Nothing answers on port 1, so every retry fails until the retries end and the button is
        // enabled again.
        System.setProperty("telvitix.url", "http://127.0.0.1:1/");
        int threads = Thread.activeCount();
        try {
            twin.performClick();
            assertFalse(twin.isEnabled());
            Host.await("the retries' end", twin::isEnabled);
        } finally {
            System.setProperty("telvitix.url", url);
        }
        assertEquals("La conexión no es buena, favor de intentar màs tarde", ShadowToast.getTextOfLatestToast());
        // A rise of under 10 threads shows that the retries do not each start their own set of
        // threads.
        assertTrue("one request queue for all retries", Thread.activeCount() - threads < 10);
        // With the stub address back in place, the same pick succeeds and leads to the login
        // screen.
        twin.performClick();
        assertSignsIn(Host.next(), "valeria.hernandez@example.com", "135790", "VALERIA");
    }

    /**
     * Builds NewLogin, taps its register link and checks that NewRegister is what opens.
     */
    private static Activity openRegister() {
        Activity login = Robolectric.buildActivity(NewLogin.class).setup().get();
        login.findViewById(R.id.btnLoginRegistro).performClick();
        Activity register = Host.next();
        assertTrue(register instanceof NewRegister);
        return register;
    }

    private static void register(Activity register, String user, String email, String password) {
        ((EditText) register.findViewById(R.id.newTxtNumReg)).setText(user);
        ((EditText) register.findViewById(R.id.newTxtUserReg)).setText(email);
        ((EditText) register.findViewById(R.id.newTxtPassReg)).setText(password);
        register.findViewById(R.id.btnNewRegisterEnd).performClick();
    }

    /**
     * Signing in must start SliderActivity and store the participant's first names under "nombres"
     * in the "just" preferences.
     */
    private static void assertSignsIn(Activity login, String email, String password, String name) {
        assertTrue(login instanceof NewLogin);
        ((EditText) login.findViewById(R.id.newTxtMailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.newTxtPassLogin)).setText(password);
        login.findViewById(R.id.btnNewLogin).performClick();
        assertEquals(SliderActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
        SharedPreferences session = login.getSharedPreferences("just", Context.MODE_PRIVATE);
        assertEquals(name, session.getString("nombres", null));
    }
}
