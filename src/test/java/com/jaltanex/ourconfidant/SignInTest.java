/*
 * Drives the app through Robolectric from its launcher intent, as a user would: each test reaches
 * the login screen through splash and introduction, types into fields and clicks views. It then
 * checks which activity was started next, what text the screen shows, what SMS the backend
 * recorded for a number and what ended up in the USER_DETAILS preferences. SMS codes are read back
 * from the backend's inbox for "+91 " plus the number, so registration, OTP and password reset can
 * be finished without a phone. A refusal is checked as on-screen text plus no started activity,
 * with shown snackbar texts blanked between checks so each message is tested on its own.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in, register with an OTP, reset the password and read the terms, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The account for 9876543210 with password demo1234 is expected to be user 1, Asha; the
     * sign-in is made with the auto-login box ticked.
     */
    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_et_username, "9876543210");
        type(login, R.id.login_et_password, "demo1234");
        ((CheckBox) login.findViewById(R.id.login_cb_auto_login_f2)).setChecked(true);
        login.findViewById(R.id.login_btn_login).performClick();

        // The login screen must have started Home, which means the sign-in went through.
        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted(login).getComponent().getClassName());
        SharedPreferences sp = prefs();
        assertEquals(1, sp.getInt("USER_ID", 0));
        assertEquals("Asha", sp.getString("FIRST_NAME", ""));
        assertEquals("asha@mail.example", sp.getString("EMAIL_ID", ""));
        assertEquals("9876543210", sp.getString("MOBILE_NO", ""));
        assertTrue(sp.getString("REPOSITRY_PATH", "").startsWith("http://127.0.0.1:"));
        assertTrue(sp.getBoolean("IS_USER_LOGGED_IN", false));
    }

    /**
     * Each step removes the previous cause of refusal and adds the next one, so every message
     * comes from one rule at a time: empty number, a 5-digit number, a 4-character password, then
     * a wrong password and an unregistered number, both answered with Unauthorized.
     */
    @Test
    public void signInRefusesShortOrEmptyFields_WrongPasswordAndUnknownNumber() throws Exception {
        LoginActivity login = loginScreen();
        assertRefused(login, R.id.login_btn_login, "Enter your mobile number");
        type(login, R.id.login_et_username, "98765");
        assertRefused(login, R.id.login_btn_login, "Enter a valid mobile number");
        type(login, R.id.login_et_username, "9876543210");
        type(login, R.id.login_et_password, "demo");
        assertRefused(login, R.id.login_btn_login, "Password must be at least 6 characters");

        type(login, R.id.login_et_password, "wrong-password");
        assertRefused(login, R.id.login_btn_login, "Unauthorized");
        type(login, R.id.login_et_username, "7005009999");
        type(login, R.id.login_et_password, "demo1234");
        assertRefused(login, R.id.login_btn_login, "Unauthorized");
        // No refused attempt may leave a stored user behind.
        assertFalse(prefs().contains("USER_ID"));
    }

    @Test
    public void registerWithAReferralCodeAndTheAutoFilledOtpOpensHome() throws Exception {
        // Registers with a referral code and auto-login ticked; the returned intent is whatever
        // "Get OTP" started.
        Intent otpIntent = register(loginScreen(), "7005000001", "ASHA50", true);
        assertEquals(OtpActivity.class.getName(), otpIntent.getComponent().getClassName());
        int userId = otpIntent.getIntExtra("USER_ID", 0);
        // The new account must get an id other than 1, which belongs to the user in the sign-in
        // test.
        assertTrue(userId > 1);
        assertTrue(otpIntent.getBooleanExtra("AUTO_LOGIN", false));
        assertEquals(userId, prefs().getInt("USER_ID", 0));
        // Registration already stores the id, but the user counts as logged in only after the OTP
        // is verified.
        assertFalse(prefs().getBoolean("IS_USER_LOGGED_IN", false));

        OtpActivity otp = AppDriver.launch(otpIntent);
        // Imitates the SMS Retriever broadcast with a SUCCESS status and the text of the newest
        // SMS to the number. The OTP screen must read it, fill in its field and verify without a
        // click.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, last(inbox("7005000001")));
        otp.sendBroadcast(sms);

        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted(otp).getComponent().getClassName());
        assertTrue(prefs().getBoolean("IS_USER_LOGGED_IN", false));
        // The field holds the digits of that SMS, which shows the code came from the broadcast.
        assertEquals(code(last(inbox("7005000001"))), ((EditText) otp.findViewById(R.id.otp_et_otp_text)).getText().toString());
    }

    /**
     * Two refusals come first, each checked by its on-screen text: mismatched passwords, then an
     * unknown referral code. Neither may start a screen or send an SMS.
     */
    @Test
    public void registerRefusesBadReferralAndUnmatchedPasswords_OtpRefusesAWrongCodeAndResendMakesANewOne() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_tv_new_user).performClick();
        type(login, R.id.login_et_mobile_no, "7005000002");
        type(login, R.id.login_et_newpwd, "secret77");
        type(login, R.id.login_et_confirmpwd, "other-pass");
        clickText(login, "Get OTP");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(login).contains("Passwords do not match")));
        type(login, R.id.login_et_confirmpwd, "secret77");
        type(login, R.id.login_et_referralcode2, "NOSUCH1");
        clickText(login, "Get OTP");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(login).contains("This referral code is not valid")));
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        assertTrue(inbox("7005000002").isEmpty());

        // With the referral code cleared, this attempt goes through to the OTP screen.
        type(login, R.id.login_et_referralcode2, "");
        clickText(login, "Get OTP");
        OtpActivity otp = AppDriver.launch(AppDriver.nextStarted(login));
        String first = code(last(inbox("7005000002")));
        // Picks a code that surely differs from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        type(otp, R.id.otp_et_otp_text, first.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.otp_btn_verify).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(otp).contains("The code is wrong or has expired")));
        assertNull(Shadows.shadowOf(otp).peekNextStartedActivity());

        // Resend must add a second SMS to the inbox, and the code from that newest SMS is then
        // accepted.
        otp.findViewById(R.id.otp_tv_resend).performClick();
        assertTrue(AppDriver.waitFor(() -> inbox("7005000002").size() == 2));
        type(otp, R.id.otp_et_otp_text, code(last(inbox("7005000002"))));
        otp.findViewById(R.id.otp_btn_verify).performClick();
        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordChecksTheCodeResetsAndSignsInWithTheNewPassword() throws Exception {
        // Registers 7005000003 without a referral code or auto-login and verifies its code, so the
        // account exists before the reset.
        Intent otpIntent = register(loginScreen(), "7005000003", "", false);
        int userId = otpIntent.getIntExtra("USER_ID", 0);
        OtpActivity otp = AppDriver.launch(otpIntent);
        type(otp, R.id.otp_et_otp_text, code(last(inbox("7005000003"))));
        otp.findViewById(R.id.otp_btn_verify).performClick();
        // Takes the Home intent off the queue; the login screen below is a fresh one.
        AppDriver.nextStarted(otp);

        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_tv_forgot_password).performClick();
        // The forgot-password link opens a dialog whose flipper steps through number (0), code (1)
        // and new password (2), with one continue button for every step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewFlipper flipper = dialog.findViewById(R.id.fpassword_vf_main);
        ((EditText) dialog.findViewById(R.id.fpassword_fone_et_code)).setText("+91");
        ((EditText) dialog.findViewById(R.id.fpassword_fone_et_mobile)).setText("7005000003");
        Button next = dialog.findViewById(R.id.fpassword_btn_continue);
        next.performClick();
        // Child 1 shows only after the backend has answered, so the test waits for it; the reset
        // code is then the newest SMS.
        assertTrue(AppDriver.waitFor(() -> flipper.getDisplayedChild() == 1));

        String code = code(last(inbox("7005000003")));
        ((EditText) dialog.findViewById(R.id.fpassword_ftwo_et_code)).setText(code.equals("0000") ? "1111" : "0000");
        next.performClick();
        // A wrong code keeps the flipper on the code step.
        assertEquals(1, flipper.getDisplayedChild());
        ((EditText) dialog.findViewById(R.id.fpassword_ftwo_et_code)).setText(code);
        next.performClick();
        assertEquals(2, flipper.getDisplayedChild());
        ((EditText) dialog.findViewById(R.id.fpassword_fthree_et_new_pass)).setText("newpass99");
        ((EditText) dialog.findViewById(R.id.fpassword_fthree_et_conf_pass)).setText("newpass99");
        // Matching new passwords finish the reset, which must sign the user in, open Home and show
        // the toast.
        next.performClick();

        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted(login).getComponent().getClassName());
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast());
        // The stored user is the one registered above, not user 1.
        assertEquals(userId, prefs().getInt("USER_ID", 0));
        assertEquals("7005000003", prefs().getString("MOBILE_NO", ""));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        LoginActivity login = loginScreen();
        // Each row pairs the header the web screen shows with the URL it must load; ids[n] is the
        // view for links[n].
        String[][] links = {{"Terms and Conditions", "http://203.0.113.10/MyConfidantAPI/TermsandConditions.html"},
                {"Privacy Policy", "http://203.0.113.10/MyConfidantAPI/PrivacyPolicy.html"}};
        int[] ids = {R.id.login_tv_terms, R.id.login_tv_policy};
        for (int n = 0; n < ids.length; n++) {
            login.findViewById(ids[n]).performClick();
            // getNextStartedActivity removes the intent, so the next pass reads the one its own
            // click started.
            Intent page = Shadows.shadowOf(login).getNextStartedActivity();
            assertEquals(links[n][1], page.getStringExtra("URL"));
            WebViewActivity web = AppDriver.launch(page);
            assertEquals(links[n][0], ((TextView) web.findViewById(R.id.web_view_tv_header)).getText().toString());
            assertEquals(links[n][1], Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view_wv_page)).getLastLoadedUrl());
        }
    }

    /** Splash → introduction → its button → the login screen, with the device's FCM token. */
    private static LoginActivity loginScreen() throws Exception {
        // The backend is started first because the splash screen calls it as soon as it is
        // launched; the device also gets an FCM token.
        AppDriver.backendUp();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.deviceHasFcmToken(app);
        // The user has allowed the phone-state request the login makes for the IMEI.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The package's launcher intent starts at the splash screen, as tapping the app icon
        // would.
        Activity splash = AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        // Splash goes on to the introduction, whose proceed button leads to login while no user is
        // logged in.
        Activity intro = AppDriver.launch(AppDriver.nextStarted(splash));
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        return AppDriver.launch(AppDriver.nextStarted(intro));
    }

    /** "New user", the form filled in (password secret77), then "Get OTP"; returns the screen it opens. */
    private static Intent register(LoginActivity login, String mobile, String referral, boolean autoLogin) {
        // Opens the new-user form; both password fields get secret77 so they match.
        login.findViewById(R.id.login_tv_new_user).performClick();
        type(login, R.id.login_et_mobile_no, mobile);
        type(login, R.id.login_et_newpwd, "secret77");
        type(login, R.id.login_et_confirmpwd, "secret77");
        type(login, R.id.login_et_referralcode2, referral);
        ((CheckBox) login.findViewById(R.id.login_cb_auto_login_f1)).setChecked(autoLogin);
        clickText(login, "Get OTP");
        return AppDriver.nextStarted(login);
    }

    /**
     * Clicks the button, waits for the message to appear anywhere on screen and checks that no
     * activity was started. It then blanks the snackbar so the next call cannot match the old
     * text.
     */
    private static void assertRefused(Activity activity, int button, String message) {
        activity.findViewById(button).performClick();
        assertTrue(message, AppDriver.waitFor(() -> AppDriver.screenText(activity).contains(message)));
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        clearSnackbars(activity.findViewById(android.R.id.content));
    }

    /** Takes the shown snackbar texts off the screen, so the next message is read on its own. */
    private static void clearSnackbars(View view) {
        // Walks the view tree depth-first and clears only the material snackbar's text view,
        // leaving all other text as it is.
        if (view instanceof TextView && view.getId() == com.google.android.material.R.id.snackbar_text) {
            ((TextView) view).setText("");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearSnackbars(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void clickText(Activity activity, String text) {
        // A one-element array lets the recursive find report its match; if no view shows the text,
        // found[0] stays null and performClick throws, failing the test.
        View[] found = new View[1];
        find(activity.getWindow().getDecorView(), text, found);
        found[0].performClick();
    }

    private static void find(View view, String text, View[] found) {
        // Matches the whole text exactly; when several views match, the last one visited wins
        // because each match overwrites found[0].
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found[0] = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static List<String> inbox(String mobile) {
        // Numbers are kept under "+91 " plus the ten digits, so 7005000001 is read from "+91
        // 7005000001".
        return AppDriver.backendUp().inbox("+91 " + mobile);
    }

    private static String last(List<String> sms) {
        // Returns the newest SMS; an empty inbox throws IndexOutOfBoundsException.
        return sms.get(sms.size() - 1);
    }

    private static String code(String sms) {
        // Drops every non-digit, so "Your OTP is 4821" gives "4821"; this relies on the message
        // holding no other digits.
        return sms.replaceAll("[^0-9]", "");
    }

    private static SharedPreferences prefs() {
        // Reads the preferences file the app writes the signed-in user to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
    }
}
