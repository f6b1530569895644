package com.telvitix.mexico.telvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the manifest's launcher activity in Robolectric, its host here, against the
 * server that -Dtelvitix.url names, and prints each screen it reaches and the text it shows.
 * Run by `mvn test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Host.attach();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), splashScreem.class);
        Application application = RuntimeEnvironment.getApplication();
        while (intent != null) {
            Activity screen = Host.open(intent);
            intent = null;
            for (int i = 0; i < 40 && intent == null; i++) {
                Host.idle(250);
                intent = shadowOf(application).getNextStartedActivity();
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.println(Host.texts(screen));
        }
    }
}
