/*
 * Opens the screens reachable from NewLogin's links, plus SliderActivity, under Robolectric, with
 * each test starting from Host.start. The fromLogin helper builds NewLogin, clicks one link and
 * returns what Host.next gives back, so each check sees the screen as its real entry opens it.
 * Recovery is driven through send. Web pages are read through shown, which takes the HTML handed
 * to the WebView's loadDataWithBaseURL. The slides test follows a login through all five pages to
 * the intent for NewHome.
 */
package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewAvisoPrivacidad;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewHome;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewLogin;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewManualRegistro;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewRegister;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewRestablecerContrasenia;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.SliderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens around sign-in, each from its real entry, against the stub server: password
 * recovery, the registration manual, the privacy notice and the intro slides.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void recoveryKeepsAnUnknownEmailAndReturnsARegisteredOneToLogin() {
        Activity recover = fromLogin(R.id.btnLoginOlvide);
        assertTrue(recover instanceof NewRestablecerContrasenia);

        // With the email field empty, the click must show no toast even after half a second of
        // idling.
        recover.findViewById(R.id.newRestablacerBtn).performClick();
        Host.idle(500);
        assertEquals(0, ShadowToast.shownToastCount());

        send(recover, "nadie@example.com");
        // Checked right after the click: the button stays disabled while the unknown email's
        // request is pending, and is enabled again once the reply's message appears.
        assertFalse(recover.findViewById(R.id.newRestablacerBtn).isEnabled());
        Host.await("the unknown email's message", () -> "El correo no se encuentra registrado.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(recover.findViewById(R.id.newRestablacerBtn).isEnabled());
        // The unknown email must start no activity and must leave the recovery screen open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(recover.isFinishing());

        send(recover, "juan.hernandez@example.com");
        assertTrue(Host.next() instanceof NewLogin);
        assertEquals("Se te ha enviado un correo para recuperar tu contraseña.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualLoadsAndGoesBackWhereItWasOpened() {
        Activity manual = fromLogin(R.id.btnLoginManual);
        // The manual's HTML must hold a value from the stub's data, so the page was filled from
        // the server reply.
        assertTrue(shown(manual, R.id.webManualRegistro).contains("GRU_1000_1980-02-13"));
        manual.findViewById(R.id.backFromManual).performClick();
        Activity login = Host.next();
        assertTrue(login instanceof NewLogin);

        // Second route: Login, then Register, then the register screen's manual button; Back must
        // now lead to NewRegister instead of NewLogin.
        login.findViewById(R.id.btnLoginRegistro).performClick();
        Host.next().findViewById(R.id.btnNewManualReg).performClick();
        Activity fromRegister = Host.next();
        assertTrue(fromRegister instanceof NewManualRegistro);
        fromRegister.findViewById(R.id.backFromManual).performClick();
        assertTrue(Host.next() instanceof NewRegister);
    }

    @Test
    public void privacyNoticeLoads() {
        Activity notice = fromLogin(R.id.btnLoginAviso);
        assertTrue(notice instanceof NewAvisoPrivacidad);
        assertTrue(shown(notice, R.id.myWebView).contains("Aviso de Privacidad"));
    }

    @Test
    public void slidesSendNoSessionToLoginAndEndOnHomeAfterFivePages() {
        // Without a stored session, SliderActivity sends straight to NewLogin and finishes itself.
        Activity noSession = Robolectric.buildActivity(SliderActivity.class).setup().get();
        Activity login = Host.next();
        assertTrue(login instanceof NewLogin);
        assertTrue(noSession.isFinishing());

        ((EditText) login.findViewById(R.id.newTxtMailLogin)).setText("luis.martinez@example.com");
        ((EditText) login.findViewById(R.id.newTxtPassLogin)).setText("654321");
        login.findViewById(R.id.btnNewLogin).performClick();
        Activity slider = Host.next();
        assertTrue(slider instanceof SliderActivity);

        ViewPager pager = slider.findViewById(R.id.viewPager);
        LinearLayout dots = slider.findViewById(R.id.mDotLayout);
        View finish = slider.findViewById(R.id.nxtBtn);
        assertEquals(5, pager.getAdapter().getCount());
        // The colour that marks the dot of the current page.
        int current = slider.getResources().getColor(R.color.colorPrimary);
        // On each page exactly one of the five dots, the one at the same index, has the current
        // colour, and the finish button is visible only on page 4, the last.
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page);
            assertEquals(5, dots.getChildCount());
            for (int dot = 0; dot < 5; dot++) {
                assertEquals(dot == page, ((TextView) dots.getChildAt(dot)).getCurrentTextColor() == current);
            }
            assertEquals(page == 4, finish.getVisibility() == View.VISIBLE);
        }
        assertTrue(Host.texts(slider).contains("Terminar"));
        finish.performClick();
        // The finish button's result is checked only through the next started intent's component
        // class name.
        assertEquals(NewHome.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    private static Activity fromLogin(int link) {
        Activity login = Robolectric.buildActivity(NewLogin.class).setup().get();
        login.findViewById(link).performClick();
        return Host.next();
    }

    /**
     * Types the email into the recovery field and submits it; the caller does the waiting.
     */
    private static void send(Activity recover, String email) {
        ((EditText) recover.findViewById(R.id.newGetMail)).setText(email);
        recover.findViewById(R.id.newRestablacerBtn).performClick();
    }

    private static String shown(Activity screen, int web) {
        // Reads the data string last passed to loadDataWithBaseURL, so the page must have been
        // loaded that way rather than by URL.
        return shadowOf((WebView) screen.findViewById(web)).getLastLoadDataWithBaseURL().data;
    }
}
