/*
 * Tests My consultations and bill paying. Each test signs in a seeded user, opens the screen
 * through the home drawer, and acts on list rows and their side menus. Backend pushes are observed
 * only through standard output: before each test System.out is teed into the static sBackendLog,
 * and assertions search it for "push to" lines. The log is never reset except in the test that
 * clears it before launching, so it accumulates across the tests in this class. The helpers row
 * and menu find things by visible text; text, signIn and started are also used by
 * LeftoverScreensTest.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltanex.components.chat.FirestoreChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My consultations from the home drawer, and paying a bill. Users of their own (seed.json): Ravi (2)
 * with an ongoing text consultation 801, a not started audio one 805 and a completed video one 802;
 * Sunita (3) with the unpaid bill of 803 (Rs 250, 100 points) and a not started consultation 806;
 * Manoj (4) with the unpaid bill of 804 (Rs 150, 500 points).
 */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationsTest {


    /** The backend stand-in logs each push it is asked to send ("push to <id> ..."). */
    static final StringBuffer sBackendLog = new StringBuffer();
    /**
     * Holds the real standard output, so it can be written through to and put back after each
     * test.
     */
    private PrintStream mOut;

    @Before
    public void listenToTheBackendLog() {
        mOut = System.out;
        // Autoflush is on, and every byte still reaches the console as well as the log.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte becomes one char, which is enough for the ASCII push lines being
                // searched.
                sBackendLog.append((char) b);
                mOut.write(b);
            }
        }, true));
    }

    @After
    public void stopListening() {
        // Without restoring, the next test would wrap its tee around this one and output would be
        // logged twice.
        System.setOut(mOut);
    }

    @Test
    public void listsOngoingThenCompletedOpensTheChatAndEndsARowForItsDoctor() throws Exception {
        MyConsultationsNewActivity cons = open("9876500002", "ravi1234");
        String text = AppDriver.screenText(cons);
        // The index order proves the layout: the Ongoing header precedes 801, 805 precedes the
        // Completed header, and that header precedes 802.
        assertTrue(text, text.indexOf("Ongoing") < text.indexOf("Consultation 801") && text.indexOf("Consultation 805") < text.indexOf("Completed")
                && text.indexOf("Completed") < text.indexOf("Consultation 802"));

        row(cons, "Consultation 801").performClick();
        Intent chat = started(cons, FirestoreChatActivity.class);
        assertEquals(801, chat.getIntExtra("consultationId", 0));
        // Opening the chat pushes a type 6 message to the consultation's doctor, 501.
        assertTrue(AppDriver.waitFor(() -> sBackendLog.toString().contains("push to 501 from 0: {\"type\":6")));

        // Ending consultation 805 goes through a confirmation dialog. After OK, its doctor 504
        // gets a type 9 push, and the completed screen starts with CONS_ID 805.
        menu(cons, "Consultation 805", "End Consultation");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to end this consultation?", ((TextView) confirm.findViewById(R.id.popup_message_tv_msg)).getText().toString());
        confirm.findViewById(R.id.popup_message_btn_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> sBackendLog.toString().contains("push to 504 from 0: {\"type\":9")));
        assertEquals(805, started(cons, CompletedConsActivity.class).getIntExtra("CONS_ID", 0));
    }

    @Test
    public void completedRowShowsItsHistoryTheDoctorAndTheDoctorsResponse() throws Exception {
        MyConsultationsNewActivity cons = open("9876500002", "ravi1234");
        menu(cons, "Consultation 802", "View History");
        // text joins lines with newlines, so the expected prefix spans the name, the type with its
        // duration, and the date label. The date value itself is left open.
        assertTrue(AppDriver.waitFor(() -> text(ShadowDialog.getLatestDialog()).contains("Consultation 802\nVideo : 00:15:00\nDate : ")));

        menu(cons, "Consultation 802", "View Doctor Profile");
        // The profile dialog fills after a reply, so the test waits until the name view exists
        // before reading the texts.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.popup_doctor_tv_name) != null));
        String doctor = text(ShadowDialog.getLatestDialog());
        assertTrue(doctor, doctor.contains("Dr. Meera Iyer\n") && doctor.contains("General Physician\nCardiology\n21 year(s)\nMBBS, DM Cardiology"));

        menu(cons, "Consultation 802", "View Doctor Response");
        Activity response = AppDriver.launch(started(cons, DoctorConsResponseActivity.class));
        GridView grid = response.findViewById(R.id.cons_response_gv);
        // The grid's adapter arrives with the reply. It must then hold two items.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        assertEquals("Consultation 802", ((TextView) response.findViewById(R.id.cons_response_tv_header)).getText().toString());
        // Item 1 is clicked with a null view. This opens the full-size image dialog.
        grid.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.popup_image_iv_full) != null);
    }

    @Test
    public void aPendingBillSendsTheUserToPayFirstAndOffersCancelForANotStartedOne() throws Exception {
        MyConsultationsNewActivity cons = open("9876500003", "sunita1234");
        assertTrue(AppDriver.screenText(cons).contains("Consultation 803\nDr. Farhan Sheikh\n"));
        assertTrue(AppDriver.screenText(cons).contains("Pending Bill : Rs.250.00"));

        // A row with a pending bill does not open its chat; it shows an AlertDialog asking the
        // user to pay first.
        row(cons, "Consultation 803").performClick();
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(pay).contains("You already have an outstanding bill of amount Rs.250.00/- for consultation with Dr. Farhan Sheikh"));
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent bill = started(cons, BillingchatActivty.class);
        assertEquals(803, bill.getIntExtra("CONS_ID", 0));
        // The default of true means the extra must have been set explicitly to false.
        assertFalse(bill.getBooleanExtra("ongoing", true));

        menu(cons, "Consultation 806", "Cancel Consultation");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(cons).contains("Your consultation was cancelled")));
        // Cancelling shows a message, then the row for 806 disappears once the list is reloaded.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.screenText(cons).contains("Consultation 806")));
    }

    @Test
    public void billShowsTheConsultationAndPaytmAnswersUnpaidForTheNetAmount() throws Exception {
        BillingchatActivty bill = bill("9876500003", "sunita1234", "Consultation 803");
        String text = AppDriver.screenText(bill);
        assertTrue(text, text.contains("Consultation ID\n803\n") && text.contains("Dr. Farhan Sheikh\n") && text.contains("TEXT\n")
                && text.contains("Duration\n00:10:00\n") && text.contains("Amount\nRs.250.00\n") && text.contains("Your current balance is Rs 100.00"));
        // The wallet covers 100 of the 250 bill, leaving 250 - 100 = 150 to pay.
        bill.findViewById(R.id.chk_wallet).performClick();
        assertEquals("Rs.100.00", ((TextView) bill.findViewById(R.id.txt_wallet_amt)).getText().toString());
        assertEquals("Rs.150.00", ((TextView) bill.findViewById(R.id.txt_consult_amount)).getText().toString());
        // With no payment option selected, pressing pay only asks the user to choose one.
        bill.findViewById(R.id.paytmbutton).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(bill).contains("Please select payment option")));

        bill.findViewById(R.id.rad_paytm).performClick();
        bill.findViewById(R.id.paytmbutton).performClick();
        // In tests the gateway reports it is not available, but paramMap already holds the net
        // 150.00. The screen stays open.
        assertTrue(AppDriver.waitFor(() -> "Payment gateway not available".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("150.00", bill.paramMap.get("TXN_AMOUNT"));
        assertFalse(bill.isFinishing());
        bill.findViewById(R.id.img_iv_back).performClick();
        MyConsultationsNewActivity cons = AppDriver.launch(started(bill, MyConsultationsNewActivity.class));
        // Nothing was paid, so the reopened list still shows the bill for 250.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(cons).contains("Pending Bill : Rs.250.00")));
    }

    @Test
    public void walletPointsThatCoverTheBillPayItWithoutPaytmAndTheTransactionHistoryListsIt() throws Exception {
        BillingchatActivty bill = bill("9876500004", "manoj1234", "Consultation 804");
        assertTrue(AppDriver.screenText(bill).contains("Your current balance is Rs 500.00"));
        // The wallet has 500 but is applied only up to the 150 bill, leaving 0 to pay.
        bill.findViewById(R.id.chk_wallet).performClick();
        assertEquals("Rs.150.00", ((TextView) bill.findViewById(R.id.txt_wallet_amt)).getText().toString());
        assertEquals("Rs.0.00", ((TextView) bill.findViewById(R.id.txt_consult_amount)).getText().toString());
        // With nothing left to pay, pressing pay settles the bill from the wallet, finishes the
        // screen and pushes type 6 to doctor 505. No TXN_AMOUNT is ever set.
        bill.findViewById(R.id.paytmbutton).performClick();
        assertTrue(AppDriver.waitFor(bill::isFinishing));
        assertTrue(AppDriver.waitFor(() -> sBackendLog.toString().contains("push to 505 from 0: {\"type\":6")));
        assertNull(bill.paramMap.get("TXN_AMOUNT"));

        MyConsultationsNewActivity cons = AppDriver.launch(new Intent(bill, MyConsultationsNewActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(cons).contains("Consultation 804")));
        // Consultation 804 is still listed, now without a pending bill.
        assertFalse(AppDriver.screenText(cons).contains("Pending Bill"));

        Activity payments = AppDriver.launch(new Intent(bill, ChatTransactionHistory.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(payments).contains("Consultation: Consultation 804\n")));
        String row = AppDriver.screenText(payments);
        // The history row records the payment of 150 with the status Success. The payment date is
        // left open.
        assertTrue(row, row.contains("Doctor: Rohit Bansal\nAmount: Rs.150.00\nStatus: Success\nPayment date: "));
    }

    @Test
    public void startedToEndAConsultationItNotifiesThatConsultationsDoctor() throws Exception {
        signIn("9876500002", "ravi1234");
        // Cleared so that only a push caused by this launch can match.
        sBackendLog.setLength(0);
        // These extras, with "END_Consultaion" exactly as spelled, make the screen end
        // consultation 801 for doctor 501 when it starts.
        AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyConsultationsNewActivity.class)
                .putExtra("END", "END_Consultaion").putExtra("CONS_ID", 801).putExtra("DOCTOR_ID", 501));
        // Waits for the first push of any kind, then checks its exact content so a wrong type or
        // id fails with the log shown.
        assertTrue(AppDriver.waitFor(() -> sBackendLog.toString().contains("push to ")));
        assertTrue(sBackendLog.toString(), sBackendLog.toString().contains("push to 501 from 0: {\"type\":9,\"jsonData\":\"{\\\"consultationId\\\":801"));
    }

    @Test
    public void transactionAndConsultationHistoryScreensRunWhenStarted() throws Exception {
        signIn("9876500003", "sunita1234");
        Activity payments = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ChatTransactionHistory.class));
        // This user's transactions list is empty, so the screen shows its empty message.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(payments).contains("No consultation history")));
        Activity durations = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), Consultation_historyActivity.class));
        // The duration history screen only needs to come up with its title.
        assertTrue(AppDriver.screenText(durations).contains("Consultation History"));
    }

    /** From My consultations, the row with the pending bill, then Pay Now in the dialog it shows. */
    static BillingchatActivty bill(String mobile, String password, String name) throws Exception {
        MyConsultationsNewActivity cons = open(mobile, password);
        row(cons, name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BillingchatActivty bill = AppDriver.launch(started(cons, BillingchatActivty.class));
        // The balance line shows that the bill's wallet data has arrived.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(bill).contains("Your current balance")));
        return bill;
    }

    static Intent signIn(String mobile, String password) throws Exception {
        return AppDriver.signIn(mobile, password);
    }

    /** Signs in and opens My consultations from the home drawer (its fourth row). */
    static MyConsultationsNewActivity open(String mobile, String password) throws Exception {
        Activity home = AppDriver.launch(signIn(mobile, password));
        ListView drawer = home.findViewById(R.id.drawer_lv_items);
        // The adapter builds a row view; both position and id are 3.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        MyConsultationsNewActivity cons = AppDriver.launch(started(home, MyConsultationsNewActivity.class));
        // Either section header shows the list has been drawn. A user with neither section would
        // fail here.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(cons).contains("Ongoing") || AppDriver.screenText(cons).contains("Completed")));
        return cons;
    }

    /** The next activity of the given class that the activity starts. */
    static Intent started(Activity activity, Class<?> cls) {
        // Each poll removes one started intent and stops at the first whose class is cls, so
        // starts of other classes queued ahead of it are discarded.
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(cls.getName()));
        // If the wait gives up, next holds the last intent polled, or null. These asserts turn
        // that into a readable failure.
        assertTrue(cls.getName() + " not started", next[0] != null && next[0].getComponent() != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The tappable row of the list that shows the consultation's name. */
    static View row(Activity cons, String name) {
        // Only rows currently laid out as children are searched, so a consultation scrolled out of
        // view is not found.
        ListView list = cons.findViewById(R.id.my_consultations_lv);
        for (int n = 0; n < list.getChildCount(); n++) {
            View tr = list.getChildAt(n).findViewById(R.id.row_consultation_tr);
            // Hidden row parts are skipped, and the name must match exactly.
            if (tr.getVisibility() == View.VISIBLE && ((TextView) tr.findViewById(R.id.row_consultation_tv_name)).getText().toString().equals(name)) {
                return tr;
            }
        }
        // The failure message includes the whole screen's text, to show which rows were there.
        throw new AssertionError("no row " + name + " in\n" + AppDriver.screenText(cons));
    }

    /** Opens the row's side menu and picks the item with that title. */
    static void menu(Activity cons, String name, String title) {
        row(cons, name).findViewById(R.id.row_consultation_iv_side_menu).performClick();
        // The side menu is a PopupWindow, taken from Robolectric as the latest one shown by the
        // application.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        for (int n = 0; n < items.getAdapter().getCount(); n++) {
            // Items are matched by the toString of the adapter item.
            if (items.getAdapter().getItem(n).toString().equals(title)) {
                items.performItemClick(items.getAdapter().getView(n, null, items), n, n);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that checks the root itself first and returns the first match of the
     * type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            T found = find(((ViewGroup) view).getChildAt(n), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text a dialog shows, one per line. */
    static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        // Walks the dialog's whole decor view, so titles and button labels are included.
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Only a visible TextView with text is appended. Buttons count too, since they are
        // TextViews.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited even when their group is hidden, so a visible TextView inside a
        // hidden layout still contributes its text.
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            collect(((ViewGroup) view).getChildAt(n), sb);
        }
    }
}
