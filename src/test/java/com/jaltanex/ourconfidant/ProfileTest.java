/*
 * Drives the profile screens under Robolectric. Each test signs a user in through AppDriver and
 * reaches CreateProfileActivity or MyProfileActivity, either from the home drawer or from a direct
 * intent. It fills fields through the static helpers below, then checks the screen, the
 * USER_DETAILS preferences and, for the photo, the server's answer. A click queues an intent on
 * the activity's shadow, and opened skips queued entries that have no component before returning
 * the next app screen, so a test must read that intent before another click queues more.
 * ReadingTest reuses several of these static helpers.
 */
package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.jaltanex.fragments.StartFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Creating, viewing and editing the profile, from the home drawer. Seeded users of their own:
 * 9000000071 (no profile yet) and 9000000072 (Ravi Kumar).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {


    /**
     * While the profile is not yet made, drawer row 1 leads to the create screen. The test fills
     * every field, picks a gallery photo and checks the saved preferences and the photo URL, which
     * must answer with image/jpeg although the picked file is a PNG.
     */
    @Test
    public void createProfileWithPhotoFromTheDrawerOpensMyProfile() throws Exception {
        HomeActivity home = home("9000000071", "create71", false);
        Intent next = drawer(home, 1);
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
        CreateProfileActivity create = AppDriver.launch(next);
        // The mobile field is already filled from the signed-in user before any typing.
        assertEquals("9000000071", text(create, R.id.profile_et_mobile));

        pick(create, R.id.profile_et_title, "Ms.");
        create.findViewById(R.id.rd_username).performClick();
        type(create, R.id.profile_et_first_name, "Neha");
        type(create, R.id.profile_et_last_name, "Joshi");
        create.findViewById(R.id.profile_et_dob).performClick();
        // The date picker is added as a fragment after the click, so it is looked up by tag only
        // once waitFor has seen it.
        AppDriver.waitFor(() -> create.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) create.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // onDayOfMonthSelected takes a zero-based month, so 7 is August, which MyProfileActivity
        // later shows as Aug/21/1992.
        picker.onDayOfMonthSelected(1992, 7, 21);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        type(create, R.id.profile_et_age, "33");
        pick(create, R.id.profile_et_gender, "Female");
        type(create, R.id.profile_et_email, "neha@mail.example");
        type(create, R.id.profile_et_address, "8 Lake Road, Pune");

        // Storage access is granted on the application shadow before the upload tap, so the
        // picture popup can open.
        Shadows.shadowOf(create.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.profile_iv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_pic_gallery).performClick();
        Intent gallery = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result carries a file URI to the generated PNG, and profile_ll_edit_image
        // turning visible shows the picked image was taken up.
        Shadows.shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(create))));
        assertTrue(AppDriver.waitFor(() -> create.findViewById(R.id.profile_ll_edit_image).getVisibility() == View.VISIBLE));

        // opened skips any permission intents queued before the screen that submitting opens.
        create.findViewById(R.id.profile_btn_signup).performClick();
        Intent mine = opened(create);
        assertEquals(MyProfileActivity.class.getName(), mine.getComponent().getClassName());
        SharedPreferences sp = prefs(create);
        assertTrue(sp.getBoolean("IS_PROFILE_UPDATED", false));
        assertEquals("Neha", sp.getString("FIRST_NAME", ""));
        // REPOSITRY_PATH followed by USER_IMAGE forms the stored photo's address, and a real HTTP
        // request checks it is served.
        HttpURLConnection photo = (HttpURLConnection) new URL(sp.getString("REPOSITRY_PATH", "") + sp.getString("USER_IMAGE", "")).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertEquals("image/jpeg", photo.getContentType());

        MyProfileActivity profile = AppDriver.launch(mine);
        // The name arrives asynchronously, so the test waits for it before reading the other
        // fields.
        assertTrue(AppDriver.waitFor(() -> text(profile, R.id.my_profile_tv_name).equals("Neha Joshi")));
        assertEquals("Aug/21/1992", text(profile, R.id.my_profile_et_dob));
        assertEquals("Female", text(profile, R.id.my_profile_et_gender));
        assertEquals("8 Lake Road, Pune", text(profile, R.id.my_profile_et_address));
    }

    /**
     * A failed check shows an inline message and opens no dialog: the latest dialog is the same
     * object before and after the tap.
     */
    @Test
    public void createProfileWithoutGenderOrWithABadEmailShowsTheMessageAndSendsNothing() throws Exception {
        // Opens the create screen directly with the SHOW_NEXT extra rather than through the
        // drawer.
        signIn("9876543210", "demo1234");
        CreateProfileActivity create = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CreateProfileActivity.class)
                .putExtra("SHOW_NEXT", "createProfile"));
        type(create, R.id.profile_et_age, "30");
        Dialog before = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.profile_btn_signup).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(create).contains("Select your gender")));
        // With only the age filled, the gender message comes first and focus does not stay on the
        // age field; a bad email, by contrast, moves focus to the email field.
        assertFalse(create.findViewById(R.id.profile_et_age).hasFocus());
        assertSame(before, ShadowDialog.getLatestDialog());

        pick(create, R.id.profile_et_gender, "Male");
        type(create, R.id.profile_et_email, "not-an-email");
        before = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.profile_btn_signup).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(create).contains("Enter a valid email address")));
        assertTrue(create.findViewById(R.id.profile_et_email).hasFocus());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * For a user whose profile exists, the same drawer row 1 opens MyProfileActivity instead.
     */
    @Test
    public void myProfileShowsTheDetailsAndSavesAnEdit() throws Exception {
        HomeActivity home = home("9000000072", "edit7272", true);
        Intent next = drawer(home, 1);
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        MyProfileActivity profile = AppDriver.launch(next);
        assertTrue(AppDriver.waitFor(() -> text(profile, R.id.my_profile_tv_name).equals("Ravi Kumar")));
        assertEquals("ravi@mail.example", text(profile, R.id.my_profile_et_email));
        assertEquals("0", text(profile, R.id.my_profile_tv_reports));
        // The update button stays hidden until the edit icon is tapped.
        assertEquals(View.GONE, profile.findViewById(R.id.my_profile_btn_update).getVisibility());

        profile.findViewById(R.id.my_profile_iv_edit).performClick();
        type(profile, R.id.my_profile_et_email, "ravi.k@mail.example");
        type(profile, R.id.my_profile_et_address, "14 Salt Lake, Kolkata");
        profile.findViewById(R.id.my_profile_btn_update).performClick();
        assertTrue(AppDriver.waitFor(() -> alert().equals("Profile updated successfully")));
        // The new email is written to USER_DETAILS; relaunching the same intent below shows that
        // the new address also comes back on load.
        assertEquals("ravi.k@mail.example", prefs(profile).getString("EMAIL_ID", ""));

        MyProfileActivity again = AppDriver.launch(next);
        assertTrue(AppDriver.waitFor(() -> text(again, R.id.my_profile_et_address).equals("14 Salt Lake, Kolkata")));
        assertEquals("1", text(again, R.id.my_profile_tv_timeline));
        // Tapping the reports row opens MyReportsActivity and finishes this screen.
        again.findViewById(R.id.my_profile_ll_reports).performClick();
        assertEquals(MyReportsActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Signs in, opens the home screen and waits until it has loaded whether the profile is made. */
    static HomeActivity home(String mobile, String password, boolean profileMade) throws Exception {
        // StartFragment.sIsProfileUpdated is a static flag; waiting for the expected value ensures
        // the home data has loaded before drawer row 1 chooses between the create and view
        // screens.
        HomeActivity home = AppDriver.launch(signIn(mobile, password));
        assertTrue(AppDriver.waitFor(() -> StartFragment.sIsProfileUpdated == profileMade));
        return home;
    }

    static Intent signIn(String mobile, String password) throws Exception {
        // Returns the sign-in intent that home launches as HomeActivity, so other test classes can
        // sign in through ProfileTest.
        return AppDriver.signIn(mobile, password);
    }

    /** Taps a row of the home drawer and returns the screen it opens. */
    static Intent drawer(HomeActivity home, int position) {
        // Intents already queued are dropped first, so opened returns the screen that this tap
        // starts.
        drain(home);
        Shadows.shadowOf((ListView) home.findViewById(R.id.drawer_lv_items)).performItemClick(position);
        return opened(home);
    }

    /** Drops the screens an activity asked for so far (permission requests). */
    static void drain(Activity activity) {
        // getNextStartedActivity removes each intent as it returns it, so this empty loop empties
        // the queue.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // already asked for
        }
    }

    /** The next screen of this app that the activity opens, past the permission requests. */
    static Intent opened(Activity activity) {
        // The one-element array lets the lambda hand back the intent it finds, since captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> {
            // Intents without a component are skipped. The inner loop stops at the first intent
            // with a component, or when the queue is empty; waitFor retries until one arrives, and
            // if it gives up the method returns null.
            while ((next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() == null) {
                // a permission request
            }
            return next[0] != null;
        });
        return next[0];
    }

    static SharedPreferences prefs(Context context) {
        // USER_DETAILS is the preference file these tests read the session values from.
        return context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
    }

    /** The message of the alert dialog shown last, or "". */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string while no alert has been shown, so the waitFor comparisons do not
        // throw.
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    static String text(Activity activity, int id) {
        // The cast to TextView also covers EditText fields, and an id that is not on screen throws
        // a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a field's selectable popup, ticks the row with the text and presses OK. */
    static void pick(Activity activity, int field, String row) {
        // The click opens the field's popup, which is then taken as the latest dialog.
        activity.findViewById(field).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.popup_selectable_lv_items);
        // Rows are bound lazily, so the test waits until every item has a child view; otherwise
        // clickFirstItemContainingText could miss the row.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == list.getCount()));
        Shadows.shadowOf(list).clickFirstItemContainingText(row);
        popup.findViewById(R.id.popup_selectable_btn_ok).performClick();
    }

    /** A picture in the gallery: a 1200x900 PNG. */
    private static File photo(Context context) throws Exception {
        // Each call rewrites the same cache file, replacing any earlier one.
        File file = new File(context.getCacheDir(), "gallery_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
