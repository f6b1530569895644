package com.telvitix.mexico.telvitix.TelvitixNewDesign2020;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.telvitix.mexico.telvitix.Host;
import com.telvitix.mexico.telvitix.R;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewHome;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.PromosNotification;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Fragment.MapsNotification;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The notification screens with the reply receivingActivity or receivingPromos stored for them (the
 * path to them is NewHomeTest's): what they show, and their button back to NewHome.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        Host.stub();
        Host.attach();
        Field instance = myNavData.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("just", Context.MODE_PRIVATE).edit()
                .putString("just", "9").commit();
    }

    @Test
    public void serviceShowsProviderSpecialtyAddressAndMarkerThenGoesHome() throws Exception {
        myNavData.getInstance().setDataNoti(post("AppService/serviceById", "id_service=2"));
        Activity map = Robolectric.buildActivity(MapsNotification.class).setup().get();
        Host.await("the marker", () -> Host.texts(map).contains("Clinica Del Valle (19.37"));
        String shown = Host.texts(map);
        assertTrue(shown, shown.contains("Clinica Del Valle\nPediatra\nAv. Insurgentes Sur 1200 Col. Del Valle\n"));
        backHome(map, R.id.btnExitNoti);
    }

    @Test
    public void promotionShowsItsTitleCategoryAndImageThenGoesHome() throws Exception {
        myNavData.getInstance().setDataNotiPromo(post("AppService/PromotionById", "id_promocion=2"));
        Activity promo = Robolectric.buildActivity(PromosNotification.class).setup().get();
        String shown = Host.texts(promo);
        assertTrue(shown, shown.contains("25% en estudios de laboratorio\nLaboratorio\n"));
        Host.await("the image", () -> ((ImageView) promo.findViewById(R.id.imgNotiPromo)).getDrawable() != null);
        backHome(promo, R.id.btnBacKPromoNoti);
    }

    /** The button opens NewHome, which stays on its sections instead of the notification. */
    private static void backHome(Activity screen, int button) {
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        Activity home = Host.next();
        assertTrue(home instanceof NewHome);
        assertFalse(home.isFinishing());
        assertNotNull(home.findViewById(R.id.btnHomeRedMedica));
    }

    /** The request receivingActivity and receivingPromos send; its reply is what they store. */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.stub() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
