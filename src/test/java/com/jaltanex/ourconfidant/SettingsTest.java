/*
 * Drives the settings screen under Robolectric against the backend at WebConfig.URL. Each test
 * signs a seeded user in, opens settings from the home drawer, then clicks views and checks stored
 * preferences, started intents, the change-password dialog and what the backend answers to a
 * sign-in. The settings helper reaches the screen through ProfileTest and AppDriver helpers, fill
 * submits the dialog, and login posts credentials straight to UserLogin, so a test can see whether
 * a password change reached the server. The two tests that submit a valid old password use users
 * of their own; the demo user's password is expected to stay unchanged.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings from the drawer footer, and the referral code they lead to. Seeded user 9000000073. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {


    @Test
    public void settingsStoreTheSwitchAndNetworkRateTheAppAndShareTheReferralCode() throws Exception {
        // The switch starts on for this user. The two reads use opposite defaults, so neither
        // assertion can pass merely because NOTI_SWITCH is absent.
        SettingsActivity settings = settings("9000000073", "oldpass73");
        assertTrue(ProfileTest.prefs(settings).getBoolean("NOTI_SWITCH", false));
        settings.findViewById(R.id.settings_sc_notifications).performClick();
        assertFalse(ProfileTest.prefs(settings).getBoolean("NOTI_SWITCH", true));
        // The chosen label must show in the field and be stored as 1 under UPLOAD_VIA; the -1
        // default makes a missing key fail.
        ProfileTest.pick(settings, R.id.settings_ll_internet, "Mobile data only");
        assertEquals("Mobile data only", ProfileTest.text(settings, R.id.settings_et_internet));
        assertEquals(1, ProfileTest.prefs(settings).getInt("UPLOAD_VIA", -1));

        // Registers a store activity for this market URI, so the rate row finds an app that can
        // open it and the started intent can be checked.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "StoreActivity";
        Shadows.shadowOf(settings.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        settings.findViewById(R.id.settings_ll_rate).performClick();
        // Only the data URI is compared, not the component that handles it.
        assertEquals(store.getData(), Shadows.shadowOf(settings.getApplication()).getNextStartedActivity().getData());

        settings.findViewById(R.id.settings_ll_invite).performClick();
        Intent next = AppDriver.nextStarted(settings);
        assertEquals(ReferralCodeActivty.class.getName(), next.getComponent().getClassName());
        ReferralCodeActivty referral = AppDriver.launch(next);
        assertEquals("NEHA73", ProfileTest.text(referral, R.id.txt_refercode));
        ViewGroup box = (ViewGroup) referral.findViewById(R.id.txt_refercode).getParent();
        // The share control is found by position, as the view right after the code in the same
        // parent, so reordering that layout breaks this lookup.
        box.getChildAt(box.indexOfChild(referral.findViewById(R.id.txt_refercode)) + 1).performClick();
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser does,
        // so the ACTION_SEND checks run on that inner intent.
        Intent share = Shadows.shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("NEHA73"));
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordThenChangesIt() throws Exception {
        SettingsActivity settings = settings("9000000074", "oldpass74");
        settings.findViewById(R.id.settings_ll_change_pass).performClick();
        // getLatestDialog returns the most recently shown dialog, which is the change-password
        // popup opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, "wrongpass", "newpass74", "newpass74");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(settings).contains("The old password is not correct")));
        assertTrue(dialog.isShowing());
        // A 401 for the new password shows the wrong old password changed nothing on the server.
        assertEquals(401, login("9000000074", "newpass74"));

        // The same dialog is still open, so it is refilled and submitted again rather than
        // reopened.
        fill(dialog, "oldpass74", "newpass74", "newpass74");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(settings).contains("Your password has been changed")));
        assertFalse(dialog.isShowing());
        assertEquals(200, login("9000000074", "newpass74"));
    }

    @Test
    public void changePasswordChecksLengthAndMatchBeforeSending() throws Exception {
        SettingsActivity settings = settings("9876543210", "demo1234");
        settings.findViewById(R.id.settings_ll_change_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, "demo1234", "abc", "abc");
        // "abc" is 3 characters, under the 6 required; the error must appear inside the dialog,
        // with focus moved to the new-password field.
        assertTrue(AppDriver.waitFor(() -> AboutTest.find(dialog.getWindow().getDecorView(), "Password must be at least 6 characters") != null));
        assertTrue(dialog.findViewById(R.id.popup_c_password_et_new_pass).hasFocus());
        // Both entries are 6 characters long, so only the match rule can fail here.
        fill(dialog, "demo1234", "abcdef", "abcdeg");
        assertTrue(AppDriver.waitFor(() -> AboutTest.find(dialog.getWindow().getDecorView(), "Passwords do not match") != null));
        assertTrue(dialog.isShowing());
        // The demo password still signs in, which shows neither invalid attempt reached the
        // backend.
        assertEquals(200, login("9876543210", "demo1234"));
    }

    /**
     * Signs in, lets the home screen settle, then opens settings from the drawer footer and
     * launches the activity that click started.
     */
    private static SettingsActivity settings(String mobile, String password) throws Exception {
        HomeActivity home = AppDriver.launch(ProfileTest.signIn(mobile, password));
        ProfileTest.drain(home);
        home.findViewById(R.id.drawer_ll_settings).performClick();
        return AppDriver.launch(ProfileTest.opened(home));
    }

    /**
     * Each call fills all three fields and presses OK, so each call is a full submission.
     */
    private static void fill(Dialog dialog, String old, String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.popup_c_password_et_old_pass)).setText(old);
        ((EditText) dialog.findViewById(R.id.popup_c_password_et_new_pass)).setText(password);
        ((EditText) dialog.findViewById(R.id.popup_c_password_et_conf_pass)).setText(confirm);
        dialog.findViewById(R.id.popup_c_password_btn_ok).performClick();
    }

    /** The backend's answer to a sign-in with these credentials. */
    private static int login(String mobile, String password) throws Exception {
        // Builds the JSON body by joining the strings, then POSTs it with setDoOutput.
        HttpURLConnection c = (HttpURLConnection) new URL(com.jaltanex.web.WebConfig.URL + "UserLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"MobileNumber\":\"" + mobile + "\",\"Password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and returns the status; the tests expect 200 when
        // accepted and 401 when refused.
        return c.getResponseCode();
    }
}
