/*
 * Signs in through splashScreem with no stored session, so NewLogin opens first, against the stub
 * server that Host.start prepares. signIn fills both fields and presses the login button. One test
 * checks the empty-field toast and the server's refusal of a wrong password. The other follows the
 * right password through SliderActivity's last page to NewHome and the member's card.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewHome;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewLogin;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.SliderActivity;
import com.telvitix.mexico.telvitix.splashScreem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Sign in (NewLogin) from the launcher, against the stub server; the member is registered in its data. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginTest {

    /**
     * Member known to the stub; the right password used below is 112233.
     */
    private static final String EMAIL = "diego.ramirez@example.com";

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void noSessionOpensLoginWhichRefusesAnEmptyFieldAndAWrongPassword() {
        Robolectric.buildActivity(splashScreem.class).setup();
        Activity login = Host.next();
        assertTrue(login instanceof NewLogin);

        signIn(login, EMAIL, "");
        assertEquals("Favor de llenar todos los campos", ShadowToast.getTextOfLatestToast());
        // After half a second idle, the button label is unchanged and no dialog is shown, so
        // neither signals a request in progress for the empty password.
        Host.idle(500);
        assertEquals("Iniciar sesión", ((TextView) login.findViewById(R.id.txtButtonLogin)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        signIn(login, EMAIL, "000000");
        Host.await("the server's refusal", () -> Host.texts(login).contains("Correo o contraseña incorrectos"));
        // A refused login starts no activity.
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rightPasswordLeadsThroughTheSlidesToTheMembersCard() {
        Robolectric.buildActivity(splashScreem.class).setup();
        Activity login = Host.next();
        signIn(login, EMAIL, "112233");

        Activity slider = Host.next();
        assertTrue(slider instanceof SliderActivity);
        ((ViewPager) slider.findViewById(R.id.viewPager)).setCurrentItem(4);
        assertTrue(Host.texts(slider).contains("Terminar"));
        slider.findViewById(R.id.nxtBtn).performClick();

        Activity home = Host.next();
        assertTrue(home instanceof NewHome);
        String shown = Host.texts(home);
        // Name, validity date and user all come from the member's stub data.
        assertTrue(shown, shown.contains("DIEGO") && shown.contains("2031-12-31") && shown.contains("LOG_5000_1995-12-01"));
        ImageView card = home.findViewById(R.id.tarjeta);
        // The card image is set later, so the test waits until it is a bitmap, then checks it was
        // created from the standard card resource.
        Host.await("the card", () -> card.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.estandartarjeta, shadowOf(((BitmapDrawable) card.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    private static void signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.newTxtMailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.newTxtPassLogin)).setText(password);
        login.findViewById(R.id.btnNewLogin).performClick();
    }
}
