package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Usuarios (job 22): the participants Login stored; a pick posts setAccess and opens PromocionesMain. */
@RunWith(RobolectricTestRunner.class)
public class UsuariosTest {

    @Before
    public void setUp() {
        Host.stub();
    }

    @Test
    public void listsTheMembershipAndAPickOpensThePromotions() {
        OldScreens.clientNumber("5000");
        Host.nextIntent();
        Usuarios usuarios = (Usuarios) Host.open(OldScreens.intent(Usuarios.class));
        assertFalse(OldScreens.shows(usuarios, "DIEGO RAMIREZ FLORES").contains("HERNANDEZ"));

        OldScreens.clientNumber("1000");
        Host.nextIntent();
        usuarios = (Usuarios) Host.open(OldScreens.intent(Usuarios.class));
        for (String name : new String[] {"JUAN CARLOS HERNANDEZ LOPEZ", "MARIA FERNANDA RUIZ SOTO",
                "SOFIA HERNANDEZ RUIZ", "VALERIA HERNANDEZ RUIZ"}) {
            OldScreens.shows(usuarios, name);
        }
        OldScreens.tapRow((ListView) usuarios.findViewById(R.id.listUsers), "MARIA FERNANDA RUIZ SOTO");
        assertEquals(PromocionesMain.class, Host.next().getClass());
        assertEquals("2", Singleton.getInstance().getData().get("id_participante"));
        assertEquals("2", OldScreens.recorded("setAccess").get("id_user"));
    }
}
