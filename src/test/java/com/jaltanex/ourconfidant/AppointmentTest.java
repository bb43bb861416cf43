/*
 * Robolectric tests for booking an appointment from the doctor list and for the list of my
 * appointments. Each test signs in as a user whose backend data sets up the case under test.
 * Static helpers turn screen steps into calls: home signs in and waits for the profile flag,
 * doctors and drawer return what home starts next, doctorIcon and row find a doctor's row by its
 * text, pick drives the date and time pickers, and dialog finds a showing dialog by its text. The
 * tests assert on visible choices, error texts, dialogs and the intents that each answer starts.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking an appointment and the list of my appointments, each user seeded for it in seed.json. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {


    /** Signs in and opens home, waiting until it has stored whether the profile is made. */
    static HomeActivity home(String mobile) throws Exception {
        // Every seeded user shares this password, so only the mobile number picks the case.
        Intent signedIn = AppDriver.signIn(mobile, "demo1234");
        // The message is the intent's text, so a failed sign-in shows what was started instead, or
        // null.
        assertTrue(String.valueOf(signedIn), signedIn != null && signedIn.getComponent() != null);
        HomeActivity home = AppDriver.launch(signedIn);
        // Home is ready once it has stored IS_PROFILE_UPDATED as true in USER_DETAILS, which
        // follows its profile reply; mode 0 is MODE_PRIVATE.
        assertTrue(AppDriver.waitFor(() -> home.getSharedPreferences("USER_DETAILS", 0).getBoolean("IS_PROFILE_UPDATED", false)));
        return home;
    }

    /** Taps a row of the home drawer. */
    static Intent drawer(HomeActivity home, int position) {
        ListView items = home.findViewById(R.id.drawer_lv_items);
        // performItemClick needs a row view, so one is built from the adapter; position also
        // serves as the row id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // Returns the started intent without launching it, so callers can check it or launch it.
        return AppDriver.nextStarted(home);
    }

    /** Home's "start consultation" button: the doctor list. */
    static Activity doctors(HomeActivity home) throws Exception {
        home.findViewById(R.id.start_ll_start_consulation).performClick();
        // If home starts nothing, nextStarted gives null and launch fails on it.
        return AppDriver.launch(AppDriver.nextStarted(home));
    }

    /** Opens a doctor row's menu, unless it is open, and taps one of its icons. */
    static Intent doctorIcon(Activity list, String doctor, int icon) {
        ViewGroup lv = list.findViewById(R.id.doctor_list_lv_search);
        // The row's icons only show once its menu is open, so the menu is clicked only while the
        // icon is hidden.
        if (!row(lv, doctor).findViewById(icon).isShown()) {
            row(lv, doctor).findViewById(R.id.doctor_list_ll_main_menu).performClick();
        }
        // The row is looked up afresh at each step, since the list can rebind its row views
        // between passes.
        assertTrue(AppDriver.waitFor(() -> row(lv, doctor).findViewById(icon).isShown()));
        row(lv, doctor).findViewById(icon).performClick();
        return AppDriver.nextStarted(list);
    }

    /** The row of a list that shows the text, waited for. */
    static View row(ViewGroup list, String text) {
        // One-element arrays give the lambda state it can change, since captured locals must be
        // effectively final.
        View[] row = new View[1];
        int[] next = {0};
        // On failure the message carries all the screen's visible text, to show what was there
        // instead.
        assertTrue(text + " in " + text(list.getRootView()), AppDriver.waitFor(() -> {
            // Also advances the looper's clock by 20 ms, so posted and delayed work such as a
            // scroll runs between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Only the children laid out now are searched, not every item of the adapter.
            for (int n = 0; n < list.getChildCount(); n++) {
                if (text(list.getChildAt(n)).contains(text)) {
                    row[0] = list.getChildAt(n);
                    return true;
                }
            }
            // For a ListView each failed pass selects the next item, scrolling it into view: after
            // three failed passes the selection is at item 2. A RecyclerView is not scrolled here,
            // so only its shown rows can match.
            if (list instanceof ListView && next[0] < ((ListView) list).getCount()) {
                ((ListView) list).setSelection(next[0]++);
            }
            return false;
        }));
        return row[0];
    }

    /**
     * Gathers the text of visible TextViews depth-first, one per line; a hidden group hides
     * everything under it, and empty texts still add a line.
     */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                sb.append(text(((ViewGroup) view).getChildAt(n)));
            }
        }
        return sb.toString();
    }

    /** The showing dialog whose text contains the given text, waited for. */
    static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        assertTrue(text, AppDriver.waitFor(() -> {
            // Dialogs no longer on screen can stay in this list, so isShowing is checked as well.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && text(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /**
     * Works for both the framework and the AppCompat AlertDialog; which is a DialogInterface
     * button constant such as BUTTON_POSITIVE.
     */
    static void press(Dialog dialog, int which) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
    }

    static void waitForText(Activity activity, String text) {
        assertTrue(text, AppDriver.waitFor(() -> AppDriver.screenText(activity).contains(text)));
    }

    /** Picks a date and a time through the screen's pickers; returns the date picker. */
    private static DatePickerDialog pick(BookAptActivity apt, int day, int hour, int minute) {
        apt.findViewById(R.id.apt_et_req_date).performClick();
        // The screen shows the pickers as framework fragments under these tags, so they are looked
        // up through getFragmentManager.
        AppDriver.waitFor(() -> apt.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog date = (DatePickerDialog) apt.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker's views only exist once its dialog is showing.
        AppDriver.waitFor(() -> date.getDialog() != null && date.getDialog().isShowing());
        // Always December 2030, so the date lies ahead: day 15 gives the Dec/15/2030 that a test
        // checks.
        date.onDayOfMonthSelected(2030, Calendar.DECEMBER, day);
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // A negative hour picks only the date and leaves the time empty, for the missing-time
        // case.
        if (hour >= 0) {
            apt.findViewById(R.id.apt_et_req_time).performClick();
            AppDriver.waitFor(() -> apt.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
            Dialog time = ((android.app.DialogFragment) apt.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog();
            ((RadialPickerLayout) time.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, minute));
            time.findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        }
        // Runs the pending main-looper work so the date and time fields hold their new text before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return date;
    }

    /** Books with a doctor from the list: type, date and time, then submit. */
    private static BookAptActivity book(Activity list, String doctor, int type, int day, int hour, int minute) throws Exception {
        BookAptActivity apt = AppDriver.launch(doctorIcon(list, doctor, R.id.row_doctor_tv_book_apt));
        // The type choices appear once the doctor's offered types have loaded; type is the radio
        // button's view id.
        assertTrue(AppDriver.waitFor(() -> apt.findViewById(type).getVisibility() == View.VISIBLE));
        apt.findViewById(type).performClick();
        pick(apt, day, hour, minute);
        // Does not wait for the result; callers wait for the dialog that follows.
        apt.findViewById(R.id.apt_btn_submit).performClick();
        return apt;
    }

    @Test
    public void bookAnAppointmentWithATypeTheDoctorOffers() throws Exception {
        Activity list = doctors(home("9876501201"));
        BookAptActivity apt = AppDriver.launch(doctorIcon(list, "Farhan Sheikh", R.id.row_doctor_tv_book_apt));
        // This doctor offers only text and audio, so the video and face-to-face choices stay
        // hidden.
        assertTrue(AppDriver.waitFor(() -> apt.findViewById(R.id.rd_text).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, apt.findViewById(R.id.rd_audio).getVisibility());
        assertEquals(View.GONE, apt.findViewById(R.id.rd_video).getVisibility());
        assertEquals(View.GONE, apt.findViewById(R.id.rd_facetoface).getVisibility());
        // The email field arrives filled from the signed-in user's profile.
        assertEquals("ravi@mail.example", ((EditText) apt.findViewById(R.id.apt_et_email_address)).getText().toString());

        apt.findViewById(R.id.rd_audio).performClick();
        // Choosing a type shows that doctor's fee for it.
        waitForText(apt, "Farhan Sheikh charges Rs 300 for a audio consultation.");
        pick(apt, 15, 14, 30);
        // The date is shown as month/day/year, and 14:30 in 24-hour time becomes 02:30 PM.
        assertEquals("Dec/15/2030", ((EditText) apt.findViewById(R.id.apt_et_req_date)).getText().toString());
        assertEquals("02:30 PM", ((EditText) apt.findViewById(R.id.apt_et_req_time)).getText().toString());
        apt.findViewById(R.id.apt_btn_submit).performClick();
        press(dialog(apt.getString(R.string.success_apt_booked_msg)), DialogInterface.BUTTON_POSITIVE);
        // Confirming the success dialog closes the booking screen.
        assertTrue(AppDriver.waitFor(apt::isFinishing));
    }

    @Test
    public void bookingRefusesEmptyFieldsAndPastDates() throws Exception {
        // Submission is expected to refuse in a fixed order: empty email, invalid email, date,
        // time, then type, showing only the first failing rule each time.
        BookAptActivity apt = AppDriver.launch(doctorIcon(doctors(home("9876501201")), "Anil Rao", R.id.row_doctor_tv_book_apt));
        EditText email = apt.findViewById(R.id.apt_et_email_address);
        View submit = apt.findViewById(R.id.apt_btn_submit);
        email.setText("");
        submit.performClick();
        waitForText(apt, apt.getString(R.string.err_email));
        // An address whose domain has no dot is expected to be refused as invalid.
        email.setText("ravi@mail");
        submit.performClick();
        waitForText(apt, apt.getString(R.string.err_valid_email));
        email.setText("ravi@mail.example");
        submit.performClick();
        waitForText(apt, apt.getString(R.string.err_apt_date));

        // Hour -1 picks only a date, so the next refusal is the missing time.
        DatePickerDialog date = pick(apt, 16, -1, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The picker's range shuts out past days, so yesterday counts as out of range.
        assertTrue(date.isOutOfRange(yesterday));
        submit.performClick();
        waitForText(apt, apt.getString(R.string.err_apt_time));
        // With a time set, the type is the only field left empty.
        pick(apt, 16, 9, 0);
        submit.performClick();
        waitForText(apt, apt.getString(R.string.err_apt_type));
        // Every refusal stopped the booking before it could succeed.
        assertFalse(AppDriver.screenText(apt).contains(apt.getString(R.string.success_apt_booked_msg)));
    }

    @Test
    public void checkAppointmentStatusDecidesTheNextStep() throws Exception {
        Activity list = doctors(home("9876501201"));
        // 3: a booking with the same doctor that day leads to my appointments
        BookAptActivity apt = book(list, "Meera Iyer", R.id.rd_text, 10, 16, 0);
        press(dialog("You already have an appointment with Meera Iyer on this day."), DialogInterface.BUTTON_POSITIVE);
        // Confirming the same-day dialog opens my appointments instead of booking.
        assertEquals(MyAppointments_Activity.class.getName(), AppDriver.nextStarted(apt).getComponent().getClassName());
        // 4: another appointment of mine at that time: confirm, then book
        apt = book(list, "Kavita Menon", R.id.rd_video, 10, 10, 0);
        press(dialog("You already have another appointment at this time."), DialogInterface.BUTTON_POSITIVE);
        // After confirming the clash, the booking goes ahead and its success dialog has to appear.
        dialog(apt.getString(R.string.success_apt_booked_msg));
        // 2: the doctor's slot is taken by another patient: confirm, then book
        apt = book(list, "Rohit Bansal", R.id.rd_text, 12, 9, 0);
        press(dialog("Rohit Bansal is booked at this time"), DialogInterface.BUTTON_POSITIVE);
        dialog(apt.getString(R.string.success_apt_booked_msg));
        // 5: the doctor has offered a slot that waits for an answer: the personal notifications
        apt = book(list, "Rohit Bansal", R.id.rd_text, 13, 9, 0);
        press(dialog("Rohit Bansal has offered you a slot"), DialogInterface.BUTTON_POSITIVE);
        Intent next = AppDriver.nextStarted(apt);
        assertEquals(Notification_TabActivity.class.getName(), next.getComponent().getClassName());
        // SHOW_PERSONAL asks the notifications screen for its personal list.
        assertTrue(next.getBooleanExtra("SHOW_PERSONAL", false));
    }

    @Test
    public void aPendingBillStopsTheBookingAndOffersToPayIt() throws Exception {
        // This user has an unpaid bill, so the booking is stopped whatever doctor and slot are
        // chosen.
        BookAptActivity apt = book(doctors(home("9876501204")), "Anil Rao", R.id.rd_text, 18, 11, 0);
        press(dialog("You already have an outstanding bill of amount Rs.250.00/- for consultation with Dr. Farhan Sheikh"),
                DialogInterface.BUTTON_POSITIVE);
        Intent next = AppDriver.nextStarted(apt);
        assertEquals(BillingchatActivty.class.getName(), next.getComponent().getClassName());
        // The bill's consultation id is passed on; 0, the default, would mean it is missing.
        assertTrue(next.getIntExtra("CONS_ID", 0) > 0);
    }

    @Test
    public void myAppointmentsStartCancelAndPay() throws Exception {
        HomeActivity home = home("9876501203");
        // Drawer row 2 opens my appointments.
        MyAppointments_Activity apts = AppDriver.launch(drawer(home, 2));
        RecyclerView rows = apts.findViewById(R.id.lst_appointments);
        View meera = row(rows, "Meera Iyer");
        // A row shows its date line and then its status; a row with payment pending has no start
        // button.
        assertTrue(text(meera).contains("Appointment Date: Dec/20/2030 10:00:00\nPayment Pending"));
        assertEquals(View.GONE, meera.findViewById(R.id.btn_start).getVisibility());
        assertTrue(text(row(rows, "Kavita Menon")).contains("Pending Confirmation"));

        View start = row(rows, "Anil Rao").findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent consult = AppDriver.nextStarted(apts);
        assertEquals(StartConsultationActivity.class.getName(), consult.getComponent().getClassName());
        // The appointment and doctor ids come from this user's seeded rows.
        assertEquals(9124, consult.getIntExtra("AppointmentId", 0));
        assertEquals(501, consult.getIntExtra("DOCTOR_ID", 0));

        PopupMenu menu = sideMenu(rows, "Kavita Menon");
        // Pay bill is hidden on a row still waiting for confirmation.
        assertFalse(menu.getMenu().findItem(R.id.action_pay_bill).isVisible());
        // The popup's items are not views in the activity, so its click listener is called
        // directly with the item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_end_consult));
        waitForText(apts, "Your appointment was cancelled");
        // A cancelled appointment drops out of the list.
        assertTrue(AppDriver.waitFor(() -> !text(rows).contains("Kavita Menon")));

        menu = sideMenu(rows, "Meera Iyer");
        assertTrue(menu.getMenu().findItem(R.id.action_pay_bill).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_pay_bill));
        Intent bill = AppDriver.nextStarted(apts);
        assertEquals(BillingchatActivty.class.getName(), bill.getComponent().getClassName());
        // Paying from this list passes the appointment as Apmt_Id, not as the CONS_ID used when a
        // booking is stopped.
        assertEquals(9123, bill.getIntExtra("Apmt_Id", 0));
    }

    /**
     * getLatestPopupMenu gives the popup shown most recently, so the row's menu icon must be
     * clicked first.
     */
    private static PopupMenu sideMenu(RecyclerView rows, String doctor) {
        row(rows, doctor).findViewById(R.id.row_iv_side_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }
}
