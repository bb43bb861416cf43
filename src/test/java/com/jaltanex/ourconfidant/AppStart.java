package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the app as Android does (the
 * manifest's Application, then its launcher activity) with the backend stand-in on 127.0.0.1,
 * follows the screens it opens by itself, and prints what each shows. Its name keeps it out of the
 * plain test run, since it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + AppDriver.backendUp().getBaseUrl());
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        AppDriver.installProviders();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity screen = AppDriver.launch(intent);
            Intent next = AppDriver.nextStarted(screen);
            System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
            System.out.print(AppDriver.screenText(screen));
            intent = next;
        }
    }
}
