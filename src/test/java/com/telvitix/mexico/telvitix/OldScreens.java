package com.telvitix.mexico.telvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/** A user's steps on the old design's screens, shared by their tests. */
final class OldScreens {

    private OldScreens() {
    }

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(application(), screen);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps the shown view whose text is the given one, as a user taps a link. */
    static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row that shows the text, once the list shows it. */
    static void tapRow(ListView list, String text) {
        int row = Host.await("a row showing " + text, () -> {
            int index = shadowOf(list).findIndexOfItemContainingText(text);
            return index < 0 ? null : index;
        });
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    /** The texts of all the list's rows, shown on screen or not, once it has some. */
    static String rows(ListView list) {
        return Host.await("rows in the list", () -> {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                rows.append(Host.texts(list.getAdapter().getView(i, null, list)));
            }
            return rows.length() == 0 ? null : rows.toString();
        });
    }

    /** Waits until the screen shows the text; gives all it shows. */
    static String shows(Activity screen, String text) {
        return Host.await("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> {
            String shown = Host.texts(screen);
            return shown.contains(text) ? shown : null;
        });
    }

    /** The latest dialog's message, once one is showing. */
    static AlertDialog dialog(String message) {
        return Host.await("the dialog \"" + message + "\"", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.contentEquals(shadowOf(dialog).getMessage()) ? dialog : null;
        });
    }

    /** Answers the latest dialog with its button, as a user does. */
    static void answer(String message, int button) {
        dialog(message).getButton(button).performClick();
        Host.idle(50);
    }

    /** Login: types the client number and taps Entrar. */
    static Login clientNumber(String nomina) {
        Login login = (Login) Host.open(intent(Login.class));
        type(login, R.id.editUsuario, nomina);
        login.findViewById(R.id.btnEntrarNew).performClick();
        return login;
    }

    /** Login2: signs in and follows LoginSuccess to PromocionesMain. */
    static PromocionesMain signIn(String email, String password) {
        return signIn((Login2) Host.open(intent(Login2.class)), email, password);
    }

    static PromocionesMain signIn(Login2 login2, String email, String password) {
        type(login2, R.id.login_2_email_field, email);
        type(login2, R.id.login_2_password_field, password);
        login2.findViewById(R.id.login_2_button).performClick();
        Host.next();
        return (PromocionesMain) Host.next();
    }

    /** What the old screens tell when the server can't be reached. */
    static final String UNREACHABLE = "La conexión no es buena, favor de intentar más tarde";

    /** Runs the steps with the server unreachable: every request goes through a closed port. */
    static void unreachable(Runnable steps) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "");
        try {
            steps.run();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** Waits for the toast that says the text. */
    static void toast(String text) {
        Host.await("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest request of the name ("setAccess", "setVisit") that the stub server recorded. */
    static Map<String, String> recorded(String name) {
        List<Map<String, String>> requests = Host.server().recorded(name);
        return requests.get(requests.size() - 1);
    }
}
