package com.telvitix.mexico.telvitix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;
import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Utilities.myNavData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * The host's side of a run under Robolectric: the stub server the app's settings point at, the
 * library provider a device would attach, and the looping that lets Volley's and Picasso's
 * threads deliver. Used by the tests and by Launch.
 */
public final class Host {

    private static StubServer server;

    private Host() {
    }

    /** Starts the stub server once per JVM and points the app's three base addresses at it. */
    public static synchronized String stub() {
        if (System.getProperty("telvitix.url") == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("telvitix.url", server.url());
            System.setProperty("telvitix.baseUrl", server.url());
            System.setProperty("telvitix.geocodeUrl", server.url());
        }
        return System.getProperty("telvitix.url");
    }

    /** The stub server the properties point at. */
    public static StubServer server() {
        return server;
    }

    /**
     * What a new start of the app's process has: the stub server, the library's provider attached,
     * and no catalogs held in myNavData.
     */
    public static void start() {
        stub();
        attach();
        try {
            Field instance = myNavData.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the device does before the app runs: attaches the library's provider. */
    public static void attach() {
        Robolectric.setupContentProvider(PicassoProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
    }

    /** Lets the main looper and the request threads run for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the supplier gives a value (not null, not false), for ten seconds at most. */
    public static <T> T await(String what, Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            sleep(10);
        }
        fail("waited in vain for " + what);
        return null;
    }

    /** The next activity the app starts, created as the system would. */
    public static Intent nextIntent() {
        return await("a started activity", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the activity the intent names and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next start of an activity: waits for it and opens it. */
    public static Activity next() {
        return open(nextIntent());
    }

    /** The text of every shown TextView under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts the activity shows, with those of the latest dialog still open. */
    public static String texts(Activity activity) {
        String shown = texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shown += texts(dialog.getWindow().getDecorView());
        }
        return shown;
    }

    /** How many Volley network threads are running: four for each request queue not stopped. */
    public static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
