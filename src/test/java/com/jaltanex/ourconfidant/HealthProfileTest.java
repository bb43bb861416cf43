/*
 * Robolectric tests for the health profile screen's four parts: physical details, medication,
 * insurance and reports. Each test registers a new user straight against the backend over HTTP,
 * signs that user in and opens the screen from home's add menu. The tests then drive the app's own
 * dialogs through static helpers (selectable lists, the height picker, date and time pickers, row
 * popup menus and the image chooser), each of which waits for its dialog, fragment or popup before
 * acting. Several of these helpers are package-visible, and ConsultTest reads its dialog text
 * through text. sUsers and sUserId are the only state shared between calls, both static.
 */
package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The health profile (ManageProfileActivity): physical details, medication, insurance, reports. */
@RunWith(RobolectricTestRunner.class)
public class HealthProfileTest {


    /**
     * Counts the users made in this JVM; its last two digits go into each new mobile number.
     */
    private static int sUsers;
    /** The id of the last own user made. */
    static int sUserId;

    @Test
    public void physicalDetailsAreSavedAndShownOnReload() throws Exception {
        // ownUser(true) marks the sign-up steps as done before the user signs in.
        ManageProfileActivity manage = openHealthProfile(ownUser(true));
        // The four parts are listed in this order, and openPart's position indexes into it.
        assertTrue(AppDriver.screenText(manage).contains("Physical Details\nMedication\nReports\nInsurance"));
        openPart(manage, 0);
        assertEquals("Physical Details", text(manage, R.id.manage_health_tv_header));

        manage.findViewById(R.id.physical_details_et_bg).performClick();
        pick("B+");
        manage.findViewById(R.id.physical_details_et_height_ft).performClick();
        // 5 ft 10 in is 70 in; 70 × 2.54 = 177.80 cm.
        height(5, 10);
        ((TextView) manage.findViewById(R.id.physical_details_et_weight_kg)).setText("70");
        assertEquals("177.80 cm", text(manage, R.id.physical_details_et_height_cm));
        // 70 kg / 1.778² m = 70 / 3.1613 ≈ 22.14.
        assertEquals("22.14", text(manage, R.id.physical_details_tv_bmi));
        manage.findViewById(R.id.physical_details_btn_save).performClick();
        // Saving replaces the form with the stored value and its band.
        assertTrue(AppDriver.waitFor(() -> "NORMAL".equals(text(manage, R.id.physical_details_tv_result))));
        assertEquals("22.14", text(manage, R.id.physical_details_tv_value));

        // Back and reopen, so the values shown next come from a fresh load.
        manage.findViewById(R.id.manage_health_iv_back).performClick();
        openPart(manage, 0);
        assertTrue(AppDriver.waitFor(() -> "NORMAL".equals(text(manage, R.id.physical_details_tv_result))));
        manage.findViewById(R.id.physical_details_btn_edit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("B+", text(sheet, R.id.popup_phy_et_bg));
        // Trimmed because the field may carry spaces around the text.
        assertEquals("5 ft.  10 in.", text(sheet, R.id.popup_phy_et_height_ft).trim());
        assertEquals("177.80 cm", text(sheet, R.id.popup_phy_et_height_cm));
        assertEquals("70", text(sheet, R.id.popup_phy_et_weight_kg));
    }

    @Test
    public void medicineIsAddedEditedAndDeleted() throws Exception {
        ManageProfileActivity manage = openHealthProfile(ownUser(true));
        openPart(manage, 1);
        // The add button opens the medicine sheet as a dialog.
        manage.findViewById(R.id.fragment_medicine_btn_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet, R.id.popup_medicine_et_name, "Metformin");
        type(sheet, R.id.popup_medicine_et_strength, "500");
        sheet.findViewById(R.id.popup_medicine_et_strength_unit).performClick();
        pick("mg");
        type(sheet, R.id.popup_medicine_et_dosage, "1");
        sheet.findViewById(R.id.popup_medicine_et_dosage_unit).performClick();
        pick("Tablet");
        sheet.findViewById(R.id.popup_medicine_et_route).performClick();
        pick("Oral");
        sheet.findViewById(R.id.popup_medicine_et_sdate).performClick();
        // Start date today, end date thirty days later.
        date(manage, 0);
        sheet.findViewById(R.id.popup_medicine_et_edate).performClick();
        date(manage, 30);
        ((CheckBox) sheet.findViewById(R.id.popup_medicine_cb_remind)).setChecked(true);
        sheet.findViewById(R.id.popup_medicine_et_remindtime).performClick();
        time(manage);
        // Only the shape of the reminder time is checked, since OK keeps whatever time the picker
        // opened on.
        assertTrue(text(sheet, R.id.popup_medicine_et_remindtime).matches("\\d\\d:\\d\\d [AP]M"));
        sheet.findViewById(R.id.popup_medicine_btn_add_medicine).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains("Metformin")));

        // Edit from the first row's menu reopens the sheet with the stored values.
        rowMenu(manage, R.id.fragment_medicine_lv_medicines, R.id.row_medicine_iv_menu, R.id.action_edit);
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("mg", text(sheet, R.id.popup_medicine_et_strength_unit));
        type(sheet, R.id.popup_medicine_et_name, "Metformin XR");
        sheet.findViewById(R.id.popup_medicine_btn_add_medicine).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains("Metformin XR")));
        // Editing replaces the row and does not add a second one.
        assertEquals(1, count(manage, R.id.fragment_medicine_lv_medicines));

        rowMenu(manage, R.id.fragment_medicine_lv_medicines, R.id.row_medicine_iv_menu, R.id.action_delete);
        // The deleted name is gone entirely, "Metformin XR" included.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.screenText(manage).contains("Metformin")));
    }

    @Test
    public void insuranceIsAddedEditedAndDeleted() throws Exception {
        ManageProfileActivity manage = openHealthProfile(ownUser(true));
        openPart(manage, 3);
        assertEquals("Insurance", text(manage, R.id.manage_health_tv_header));
        manage.findViewById(R.id.fragment_insurance_btn_add).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet, R.id.popup_insurance_et_provider, "Star Health");
        type(sheet, R.id.popup_insurance_et_no, "SH-1234");
        type(sheet, R.id.popup_insurance_et_name, "Family Plus");
        sheet.findViewById(R.id.popup_insurance_et_validity).performClick();
        // Valid for a year from today.
        date(manage, 365);
        sheet.findViewById(R.id.popup_insurance_et_coverage).performClick();
        pick("Family floater");
        sheet.findViewById(R.id.popup_insurance_btn_add_insurance).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains("Star Health")));

        rowMenu(manage, R.id.fragment_insurance_lv, R.id.row_insurance_iv_menu, R.id.action_edit);
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("Family Plus", text(sheet, R.id.popup_insurance_et_name));
        type(sheet, R.id.popup_insurance_et_provider, "Star Health Gold");
        sheet.findViewById(R.id.popup_insurance_btn_add_insurance).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains("Star Health Gold")));
        // Editing keeps a single insurance row.
        assertEquals(1, count(manage, R.id.fragment_insurance_lv));

        rowMenu(manage, R.id.fragment_insurance_lv, R.id.row_insurance_iv_menu, R.id.action_delete);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.screenText(manage).contains("Star Health")));
    }

    @Test
    public void reportFromTheGalleryIsUploadedListedAndOpened() throws Exception {
        ManageProfileActivity manage = openHealthProfile(ownUser(true));
        openPart(manage, 2);
        assertEquals("Reports", text(manage, R.id.manage_health_tv_header));
        // the list of reports loads under a loader; + is tapped once it has gone
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> !loader.isShowing()));
        manage.findViewById(R.id.fragment_upload_iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_pic_gallery).performClick();
        answerChooser(manage, Intent.ACTION_GET_CONTENT);
        TextView name = manage.findViewById(R.id.fragment_upload_et_report_name);
        assertTrue(AppDriver.waitFor(name::isShown));
        // Save stays disabled until the report is given a name.
        assertFalse(manage.findViewById(R.id.fragment_upload_btn_save).isEnabled());
        name.setText("Blood test");
        manage.findViewById(R.id.fragment_upload_btn_save).performClick();
        View next = manage.findViewById(R.id.fragment_upload_btn_continue);
        // Continue appears once the upload has been saved.
        assertTrue(AppDriver.waitFor(next::isShown));
        next.performClick();

        GridView grid = manage.findViewById(R.id.fragment_upload_gv_all_reports);
        assertTrue(AppDriver.waitFor(() -> grid.isShown() && AppDriver.screenText(manage).contains("Blood test")));
        // Tapping the report opens it: the header shows its name, and its own grid holds the one
        // picture.
        Shadows.shadowOf(grid).performItemClick(0);
        assertEquals("Blood test", text(manage, R.id.manage_health_tv_header));
        assertEquals(1, ((GridView) manage.findViewById(R.id.fragment_upload_gv_particular_report)).getAdapter().getCount());
        // Back from a single report returns to the list of reports.
        manage.findViewById(R.id.manage_health_iv_back).performClick();
        assertEquals("Reports", text(manage, R.id.manage_health_tv_header));
    }

    @Test
    public void physicalDetailsRefuseEmptyFieldsAndZeroHeight_bmiBands() throws Exception {
        ManageProfileActivity manage = openHealthProfile(ownUser(true));
        openPart(manage, 0);
        View save = manage.findViewById(R.id.physical_details_btn_save);
        // Saving an empty form shows the blood-group error first.
        save.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains(manage.getString(R.string.err_bg))));
        manage.findViewById(R.id.physical_details_et_bg).performClick();
        pick("O+");
        manage.findViewById(R.id.physical_details_et_height_ft).performClick();
        // 0 ft 0 in is refused with the height error.
        height(0, 0);
        ((TextView) manage.findViewById(R.id.physical_details_et_weight_kg)).setText("60");
        save.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains(manage.getString(R.string.err_height))));
        manage.findViewById(R.id.physical_details_et_height_ft).performClick();
        // 6 ft 0 in is 72 in = 182.88 cm, the height used for every band below.
        height(6, 0);
        ((TextView) manage.findViewById(R.id.physical_details_et_weight_kg)).setText("");
        save.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(manage).contains(manage.getString(R.string.err_weight))));

        // Weight, expected band, expected BMI at 1.8288 m (1.8288² ≈ 3.3445): 50 gives 14.95, 80
        // gives 23.92, 100 gives 29.90 and 120 gives 35.88.
        String[][] bands = {{"50", "UNDERWEIGHT", "14.95"}, {"80", "NORMAL", "23.92"}, {"100", "OVERWEIGHT", "29.90"},
                {"120", "OBESE", "35.88"}};
        for (String[] band : bands) {
            ((TextView) manage.findViewById(R.id.physical_details_et_weight_kg)).setText(band[0]);
            String bmi = text(manage, R.id.physical_details_tv_bmi);
            // The first save swaps the form for the saved view with its edit button, so every
            // later band goes through the edit sheet.
            if (manage.findViewById(R.id.physical_details_btn_edit).isShown()) {
                manage.findViewById(R.id.physical_details_btn_edit).performClick();
                Dialog sheet = ShadowDialog.getLatestDialog();
                type(sheet, R.id.popup_phy_et_weight_kg, band[0]);
                bmi = text(sheet, R.id.popup_phy_tv_bmi);
                sheet.findViewById(R.id.popup_phy_save_details).performClick();
            } else {
                // Only reached while the form is still showing, which is on the first band.
                save.performClick();
            }
            // The BMI shown before saving must already match the expected value.
            assertEquals(band[2], bmi);
            assertTrue(band[1], AppDriver.waitFor(() -> band[2].equals(text(manage, R.id.physical_details_tv_value))
                    && band[1].equals(text(manage, R.id.physical_details_tv_result))));
        }
    }

    // ---- helpers ----

    /** A user of the test's own, registered as the app's sign-up does; returns the mobile number. */
    static String ownUser(boolean stepsDone) throws Exception {
        AppDriver.backendUp();
        // "70" then eight digits: seconds mod 1,000,000 times 100 plus the counter mod 100; at a
        // second count ending in 123456, the third user gets 7012345603. Users made within the
        // same second differ only by the counter.
        String mobile = String.format("70%08d", (System.currentTimeMillis() / 1000 % 1000000) * 100 + (++sUsers % 100));
        JsonObject user = JsonParser.parseString(post("ValidateUser", "{\"MobileNumber\":\"" + mobile
                + "\",\"Password\":\"test1234\",\"CountryCode\":\"+91\"}")).getAsJsonObject();
        // The backend's inbox for "+91 " plus the number; its last SMS is taken.
        List<String> sms = AppDriver.backendUp().inbox("+91 " + mobile);
        // The code is every digit left in that SMS once all non-digits are removed.
        String code = sms.get(sms.size() - 1).replaceAll("\\D", "");
        // sUserId is also left set for other tests to read.
        int id = sUserId = user.get("UserId").getAsInt();
        // The OTP is validated before the steps update and before any sign-in.
        post("ValidateOTP", "{\"UserId\":" + id + ",\"OTP\":\"" + code + "\"}");
        if (stepsDone) {
            // Every test here passes true, so its user skips the sign-up steps.
            post("UpdateStepsPerformed", "{\"UserId\":" + id + "}");
        }
        return mobile;
    }

    interface Action {
        void run() throws Exception;
    }

    /** What the backend stand-in logs (its SMSes and pushes among it) from the action until that text. */
    static String backendLog(Action action, String until) throws Exception {
        // Output goes only into this buffer, not to the console, for as long as the action runs.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
            // The result of this wait is ignored: the whole log is returned whether the text came
            // or not.
            AppDriver.waitFor(() -> log.toString().contains(until));
        } finally {
            // Restored even when the action throws.
            System.setOut(out);
        }
        return log.toString();
    }

    static String post(String endpoint, String json) throws Exception {
        // The endpoint name is appended to WebConfig.URL as it stands.
        HttpURLConnection c = (HttpURLConnection) new URL(com.jaltanex.web.WebConfig.URL + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request; HttpURLConnection throws IOException here
        // for an error status of 400 or higher.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Home, signed in, on a device that granted the app its permissions. Each test is a new
     * process: FileProvider's cache starts empty.
     */
    static Activity home(String mobile) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empties FileProvider's private static sCache through reflection before the app launches.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Signs in with the password every own user is created with.
        return AppDriver.launch(AppDriver.signIn(mobile, "test1234"));
    }

    /** Signed in, home's add menu → "health profile". */
    static ManageProfileActivity openHealthProfile(String mobile) throws Exception {
        Activity home = home(mobile);
        Shadows.shadowOf(home).clickMenuItem(R.id.action_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_ll_health_profile).performClick();
        // The menu entry may start other screens first; started skips them.
        return AppDriver.launch(started(home, ManageProfileActivity.class));
    }

    /** The next activity of that class the given one starts (others it starts meanwhile are passed over). */
    static Intent started(Activity activity, Class<?> cls) {
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent and drops it unless it is of the wanted class;
        // next is an array so the lambda can assign it.
        AppDriver.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        // If waitFor gives up, this is the last intent polled, possibly null or of another class.
        return next[0];
    }

    static void openPart(ManageProfileActivity manage, int position) {
        // The parts list belongs to a fragment that may not have been added yet.
        AppDriver.waitFor(() -> manage.findViewById(R.id.fragment_manage_health_lv) != null);
        Shadows.shadowOf((ListView) manage.findViewById(R.id.fragment_manage_health_lv)).performItemClick(position);
        // A condition that holds at once, so this is a single pass through AppDriver.waitFor
        // before the caller goes on.
        AppDriver.waitFor(() -> true);
    }

    /** Taps the row with that text in the selectable popup, then OK. */
    static void pick(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.popup_selectable_lv_items);
        // Only laid-out rows are searched, so the value has to be among the visible ones.
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row with the same text is clicked, with i used as both position and id.
            if (((TextView) row.findViewById(R.id.row_popup_tv)).getText().toString().equals(value)) {
                list.performItemClick(row, i, i);
            }
        }
        // OK confirms the selection and closes the popup.
        dialog.findViewById(R.id.popup_selectable_btn_ok).performClick();
    }

    /** Turns the height picker to feet and inches, then OK. */
    static void height(int feet, int inches) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker01)).setValue(feet);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker02)).setValue(inches);
        // The two pickers are set first, and OK then applies feet and inches together.
        dialog.findViewById(R.id.popup_height_btn_ok).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    /** In the open date picker, taps the day that many days from today, then OK. */
    static void date(Activity activity, int daysAhead) {
        // The date picker is a framework fragment under the tag "Datepickerdialog".
        AppDriver.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        // Calendar rolls over months and years, so 30 days from 15 January gives 14 February.
        day.add(Calendar.DATE, daysAhead);
        // Month is passed zero-based, as Calendar gives it.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Waits for the picker to be removed, so that the next picker opened is not mistaken for
        // this one.
        AppDriver.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    /** OK on the open time picker. */
    static void time(Activity activity) {
        AppDriver.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Waits for the time picker to be removed before the caller continues.
        AppDriver.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Timepickerdialog") == null);
    }

    /** The first row's ⋮ in that list, then the menu item. */
    static void rowMenu(Activity activity, int listId, int menuId, int itemId) {
        ViewGroup rows = activity.findViewById(listId);
        // Only the first row's menu is used.
        AppDriver.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(menuId).performClick();
        // One pass so that the popup menu is up before it is read.
        AppDriver.waitFor(() -> true);
        // The latest popup window is expected to be the row's menu; its content view is searched
        // for the list of items.
        ListView items = find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by menu id, not by position.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first over the children, returning the first ListView found; a leaf view that is
        // not a ListView yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int count(Activity activity, int listId) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount();
    }

    /** Answers the gallery (a picture's Uri) or camera (the picture written where asked) the chooser started. */
    static void answerChooser(Activity activity, String action) throws Exception {
        Intent asked = null;
        // At most 100 passes, each taking one started intent and dropping it unless its action
        // matches; if none matches, asked is the last one taken, possibly null.
        for (int i = 0; i < 100 && (asked == null || !action.equals(asked.getAction())); i++) {
            AppDriver.waitFor(() -> true);
            asked = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // the camera writes where the FileProvider Uri points (its "app_pictures" root is Pictures)
        File picture = MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                ? new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                ((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replaceFirst("/app_pictures/", ""))
                : File.createTempFile("report", ".jpg", activity.getCacheDir());
        // A 64 × 48 red bitmap, stored as JPEG at quality 90, so the app receives a real image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream os = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The camera answer carries no data, since the picture is already where the app asked; the
        // gallery answer carries the file's Uri.
        Intent answer = new Intent().setData(MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? null : Uri.fromFile(picture));
        // Delivers the answer to the intent that was actually started.
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
    }
}
