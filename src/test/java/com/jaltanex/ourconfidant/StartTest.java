/*
 * Checks the app's first run through Robolectric. The splash screen fetches reference data from
 * the backend into the USER_DETAILS preferences and the EnumList table, then starts the
 * introduction. The introduction's proceed button opens login, or Home once IS_USER_LOGGED_IN is
 * true. A second test takes the backend down and checks that the splash stays on screen with its
 * error, then restores the backend.
 */
package com.jaltanex.ourconfidant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.activeandroid.query.Select;
import com.jaltanex.database.EnumList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: splash → enum list → introduction → login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresTheEnumListAndIntroductionOpensLogin() throws Exception {
        AppDriver.backendUp();
        SplashActivity splash = AppDriver.launch(launcher());
        Intent next = AppDriver.nextStarted(splash);
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());

        SharedPreferences sp = splash.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // Splash must have stored an access token, positive delivery-charge and minimum-order
        // values, and at least one EnumList row.
        assertFalse(sp.getString("ACCESS_TOKEN", "").isEmpty());
        assertTrue(sp.getInt("DeliveryCharges", -1) > 0);
        assertTrue(sp.getInt("MinOrder", -1) > 0);
        assertTrue(new Select().from(EnumList.class).execute().size() > 0);

        IntroductionActivity intro = AppDriver.launch(next);
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Sets the flag by hand and relaunches the same introduction intent, so proceed must now
        // lead to Home instead.
        sp.edit().putBoolean("IS_USER_LOGGED_IN", true).commit();
        intro = AppDriver.launch(next);
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        assertEquals(HomeActivity.class.getName(),
                Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    }

    @Test
    public void splashShowsItsErrorAndStaysWhenTheBackendIsDown() throws Exception {
        AppDriver.backendDown();
        try {
            SplashActivity splash = AppDriver.launch(launcher());
            assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(splash).contains("Something went wrong")));
            assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        } finally {
            // Restores the backend in finally, so a failed assertion cannot leave it down for
            // later tests.
            AppDriver.backendUp();
        }
    }
}
