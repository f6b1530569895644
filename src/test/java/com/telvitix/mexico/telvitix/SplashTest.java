/*
 * Drives the launcher activity splashScreem under Robolectric through its two failure paths, with
 * Host.start run before each test. One test clears the active network and looks for the offline
 * message. The other points the telvitix.url property at a closed local port and waits for the
 * retry alert. Only then does it start a StubServer on that port and press the alert's OK,
 * expecting NewLogin next. The finally block restores the property and stops the late server, so
 * later tests see the usual stub.
 */
package com.telvitix.mexico.telvitix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.telvitix.mexico.telvitix.TelvitixNewDesign2020.Classes.NewLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import stubserver.StubServer;

/** The start's error paths: no network, and a server that answers only after the alert's retry. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void withoutNetworkItSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the condition the offline message is tested against.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(splashScreem.class).setup().get();
        assertTrue(Host.texts(splash).contains("Sin conexión a internet"));
    }

    @Test
    public void anUnreachableServerIsRetriedThenTheAlertsOkRetriesAgain() throws Exception {
        String url = Host.stub();
        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves that port with
        // no listener until the StubServer below takes it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("telvitix.url", "http://127.0.0.1:" + port + "/");
        StubServer late = null;
        try {
            Activity splash = Robolectric.buildActivity(splashScreem.class).setup().get();
            Host.await("the alert", () -> Host.texts(splash).contains("La conexión a internet no es buena ¿desea reintentar?"));
            // Started only after the alert shows, so the earlier attempts are refused and just the
            // retry from OK can reach the server.
            late = StubServer.start(port);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Host.next() instanceof NewLogin);
        } finally {
            System.setProperty("telvitix.url", url);
            if (late != null) {
                late.stop();
            }
        }
    }
}
