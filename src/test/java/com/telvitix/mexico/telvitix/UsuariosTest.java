/*
 * Opens Usuarios, which lists the participants of the client that OldScreens.clientNumber last set
 * or that Singleton.setUsers holds. Each clientNumber call is followed by Host.nextIntent() before
 * Usuarios opens. Tapping a row must open PromocionesMain, store the participant's id in
 * Singleton's data and send that id as id_user in the recorded setAccess request.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Usuarios: the participants Login stored; a pick posts setAccess and opens PromocionesMain. */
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
        // Client 5000 shows its own member, and no HERNANDEZ member of client 1000 appears in its
        // list.
        assertFalse(OldScreens.shows(usuarios, "DIEGO RAMIREZ FLORES").contains("HERNANDEZ"));

        OldScreens.clientNumber("1000");
        Host.nextIntent();
        usuarios = (Usuarios) Host.open(OldScreens.intent(Usuarios.class));
        // Each of client 1000's four members must appear in the list.
        for (String name : new String[] {"JUAN CARLOS HERNANDEZ LOPEZ", "MARIA FERNANDA RUIZ SOTO",
                "SOFIA HERNANDEZ RUIZ", "VALERIA HERNANDEZ RUIZ"}) {
            OldScreens.shows(usuarios, name);
        }
        OldScreens.tapRow((ListView) usuarios.findViewById(R.id.listUsers), "MARIA FERNANDA RUIZ SOTO");
        assertEquals(PromocionesMain.class, Host.next().getClass());
        // MARIA FERNANDA's id, 2, ends up both in Singleton's data and in the setAccess request.
        assertEquals("2", Singleton.getInstance().getData().get("id_participante"));
        assertEquals("2", OldScreens.recorded("setAccess").get("id_user"));
    }

    /** A value with a time in it (':') still gives the picked participant's id. */
    @Test
    public void aPickWithATimeInItsValuesRegistersThatParticipant() {
        // Each field holds an array of values. fecing carries a time with colons, and fecnac uses
        // slashes.
        Singleton.getInstance().setUsers("{id_participante:[7],nomina:[6000],paterno:[CASTRO],materno:[DIAZ],nombres:[ELENA],"
                + "fecnac:['1985/01/10'],sexo:[F],paren:[TITULAR],fecing:['2024-05-02 09:30:00'],status:[ACTIVO],grupo:[G],vigencia:['2032-01-31']}");
        Usuarios usuarios = (Usuarios) Host.open(OldScreens.intent(Usuarios.class));
        OldScreens.tapRow((ListView) usuarios.findViewById(R.id.listUsers), "ELENA CASTRO DIAZ");
        assertEquals(PromocionesMain.class, Host.next().getClass());
        assertEquals("7", OldScreens.recorded("setAccess").get("id_user"));
        // The slashed birth date is stored with dashes instead.
        assertEquals("1985-01-10", Singleton.getInstance().getData().get("fecnac"));
    }

    /** Server unreachable: the pick stops retrying and says so. */
    @Test
    public void unreachableServerStopsRetrying() {
        OldScreens.clientNumber("5000");
        Host.nextIntent();
        // Inside unreachable, picking a row must end with the OldScreens.UNREACHABLE toast rather
        // than retrying forever.
        OldScreens.unreachable(() -> {
            Usuarios usuarios = (Usuarios) Host.open(OldScreens.intent(Usuarios.class));
            OldScreens.tapRow((ListView) usuarios.findViewById(R.id.listUsers), "DIEGO RAMIREZ FLORES");
            OldScreens.toast(OldScreens.UNREACHABLE);
        });
    }
}
