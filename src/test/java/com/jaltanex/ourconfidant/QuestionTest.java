/*
 * Exercises the question flows end to end with Robolectric: paid questions asked from a doctor's
 * row, reading and sharing reports on an open consultation, free general questions, and the FAQ
 * list with search, type filter and paging. Navigation, dialog lookup and row lookup come from
 * static helpers in AppointmentTest. AppDriver launches the started intents and waits on
 * asynchronous loads, and backend state is checked directly through HealthProfileTest.post. Each
 * test runs one chain of screens in order, since each step launches the intent that the previous
 * click started.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static com.jaltanex.ourconfidant.AppointmentTest.dialog;
import static com.jaltanex.ourconfidant.AppointmentTest.doctorIcon;
import static com.jaltanex.ourconfidant.AppointmentTest.doctors;
import static com.jaltanex.ourconfidant.AppointmentTest.drawer;
import static com.jaltanex.ourconfidant.AppointmentTest.home;
import static com.jaltanex.ourconfidant.AppointmentTest.press;
import static com.jaltanex.ourconfidant.AppointmentTest.row;
import static com.jaltanex.ourconfidant.AppointmentTest.text;
import static com.jaltanex.ourconfidant.AppointmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid questions to a doctor, general questions and the FAQs. The question user 9876501202 is seeded in seed.json. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {


    /** Ticks the rows with the given texts in a popup list and presses its OK button. */
    private static void pickReports(Dialog popup, String... names) {
        // Rows are ticked through performItemClick on the ListView itself, so the list's own
        // item-click handling records each choice before OK reads it.
        ListView items = popup.findViewById(R.id.popup_selectable_lv_items);
        for (String name : names) {
            View row = row(items, name);
            // getPositionForView maps the row view back to its adapter position, which is passed
            // as both the position and the id.
            int position = items.getPositionForView(row);
            items.performItemClick(row, position, position);
        }
        popup.findViewById(R.id.popup_selectable_btn_ok).performClick();
    }

    /**
     * Starts from the doctors list and accepts the cost popup. It then checks that an empty
     * question is refused before filling the question in.
     */
    @Test
    public void askADoctorAPaidQuestionWithAReport() throws Exception {
        Activity list = doctors(home("9876501202"));
        doctorIcon(list, "Kavita Menon", R.id.row_doctor_tv_ask_ques);
        Dialog charges = dialog("Kavita Menon charges Rs 150 for a question consultation.");
        charges.findViewById(R.id.popup_cost_btn_proceed).performClick();
        AskQuestionsActivity ask = AppDriver.launch(AppDriver.nextStarted(list));

        ask.findViewById(R.id.ask_ques_btn_submit).performClick();
        // Submitting with no question shows the ask_ques_err_question text and stays on the
        // screen.
        waitForText(ask, ask.getString(R.string.ask_ques_err_question));
        ((EditText) ask.findViewById(R.id.ask_ques_et_ques)).setText("Should I fast before a lipid test?");
        ((EditText) ask.findViewById(R.id.ask_ques_et_desc)).setText("My last test was after breakfast.");
        ask.findViewById(R.id.ask_ques_ll_share).performClick();
        // The share row opens a popup of stored reports; after one is picked the screen reports 1
        // reports added.
        pickReports(dialog("Lipid profile"), "Lipid profile");
        waitForText(ask, "1 reports added");
        ask.findViewById(R.id.ask_ques_btn_submit).performClick();

        Intent bill = AppDriver.nextStarted(ask);
        assertEquals(BillingchatActivty.class.getName(), bill.getComponent().getClassName());
        // The billing intent carries IsCurrent set to 1.
        assertEquals(1, bill.getIntExtra("IsCurrent", 0));
        Activity billing = AppDriver.launch(bill);
        waitForText(billing, "Kavita Menon");
        waitForText(billing, "150");
        // The user id stored at sign-in is used to query the timeline on the backend and confirm
        // the description reached it.
        int me = ask.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getInt("USER_ID", 0);
        assertTrue(HealthProfileTest.post("GetPatientTimelines", "{\"UserId\":" + me + ",\"LastCount\":1}")
                .contains("My last test was after breakfast."));
    }

    /**
     * Drawer row 3 opens the consultations list. An unanswered question offers a menu for sharing
     * reports, while an answered one hides the menu.
     */
    @Test
    public void readAnswersAndShareReportsOnAnOpenQuestion() throws Exception {
        HomeActivity home = home("9876501202");
        Activity consultations = AppDriver.launch(drawer(home, 3));
        ListView rows = consultations.findViewById(R.id.my_consultations_lv);
        row(rows, "Meera Iyer").findViewById(R.id.row_consultation_tr).performClick();
        ViewQuestionActivity open = AppDriver.launch(AppDriver.nextStarted(consultations));
        waitForText(open, "Is a cholesterol of 210 high?\nNot answered yet");

        open.findViewById(R.id.view_ques_iv_menu).performClick();
        // The menu is a PopupWindow, so its share row is reached through the application shadow's
        // latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_chat_ll_share).performClick();
        // The push notification is checked through printed output. System.out is swapped for a
        // buffer, and the finally block restores the original stream even when an assert fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            pickReports(dialog("Blood sugar"), "Blood sugar");
            dialog(open.getString(R.string.reports_shared_sucess));
            assertTrue(AppDriver.waitFor(() -> log.toString().contains("push to 502 from 0: ")));
        } finally {
            System.setOut(out);
        }
        // ViewQuestionActivity keeps the shared report ids in a static field, which is read here
        // after the share completes.
        assertEquals("9142", ViewQuestionActivity.sReportsId);

        row(rows, "Anil Rao").findViewById(R.id.row_consultation_tr).performClick();
        ViewQuestionActivity answered = AppDriver.launch(AppDriver.nextStarted(consultations));
        waitForText(answered, "How long does a viral fever last?\nUsually three to five days. See a doctor if it lasts longer.");
        assertEquals(View.GONE, answered.findViewById(R.id.view_ques_iv_menu).getVisibility());
    }

    /**
     * A general question needs no payment. An empty submit shows an error; a real question brings
     * a thank-you dialog and the My questions section.
     */
    @Test
    public void askAFreeGeneralQuestionAndListMine() throws Exception {
        HomeActivity home = home("9876501202");
        home.findViewById(R.id.start_ll_ask_ques).performClick();
        AskGeneralQuesActivity ask = AppDriver.launch(AppDriver.nextStarted(home));
        View submit = ask.findViewById(R.id.ask_g_ques_btn_submit);
        submit.performClick();
        waitForText(ask, ask.getString(R.string.faq_err_question));
        // lay_myquestions is INVISIBLE before this submission and VISIBLE after it.
        assertEquals(View.INVISIBLE, ask.findViewById(R.id.lay_myquestions).getVisibility());

        ((EditText) ask.findViewById(R.id.ask_g_ques_et_question)).setText("Is walking after dinner good?");
        submit.performClick();
        press(dialog("Thank you. A doctor will answer your question soon."), DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> ask.findViewById(R.id.lay_myquestions).getVisibility() == View.VISIBLE));
        // row is called here only for its lookup, which finds the new question in the list.
        row(ask.findViewById(R.id.faq_lv_ques), "Is walking after dinner good?");

        ask.findViewById(R.id.ask_g_ques_btn_my_ques).performClick();
        Intent mine = AppDriver.nextStarted(ask);
        // IS_MY_QUES switches FAQActivityNew to the user's own questions, with the my_ques_header
        // title and no filter icon.
        assertTrue(mine.getBooleanExtra("IS_MY_QUES", false));
        FAQActivityNew faqs = AppDriver.launch(mine);
        waitForText(faqs, "Is walking after dinner good?");
        assertEquals(faqs.getString(R.string.my_ques_header), ((TextView) faqs.findViewById(R.id.faq_tv_header)).getText().toString());
        assertEquals(View.INVISIBLE, faqs.findViewById(R.id.faq_iv_filter).getVisibility());
    }

    /**
     * Drawer row 9 opens the FAQ categories, and the Heart category holds exactly two questions.
     */
    @Test
    public void faqsByCategorySearchFilterAndPages() throws Exception {
        HomeActivity home = home("9876543210");
        Faq_types_Activity types = AppDriver.launch(drawer(home, 9));
        ListView categories = types.findViewById(R.id.listview);
        View heart = row(categories, "Heart");
        categories.performItemClick(heart, categories.getPositionForView(heart), 0);
        FAQActivityNew faqs = AppDriver.launch(AppDriver.nextStarted(types));
        ListView lv = faqs.findViewById(R.id.faq_lv_ques);
        row(lv, "What is a normal blood pressure?");
        row(lv, "Is chest pain always a heart attack?");
        assertEquals(2, lv.getCount());

        EditText search = faqs.findViewById(R.id.faq_et_search);
        search.setText("pain");
        // A full Enter key press, down then up, submits the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitForText(faqs, "Results for \u2018pain\u2019");
        assertTrue(AppDriver.waitFor(() -> lv.getCount() == 1));
        TextView question = row(lv, "chest pain").findViewById(R.id.row_faq_list_tv_question);
        Spanned spanned = (Spanned) question.getText();
        // Only the matched substring is coloured: exactly one ForegroundColorSpan, covering pain.
        ForegroundColorSpan[] red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("pain", spanned.subSequence(spanned.getSpanStart(red[0]), spanned.getSpanEnd(red[0])).toString());
        faqs.findViewById(R.id.faq_ll_close).performClick();
        // Closing the search brings back the category's two rows.
        assertTrue(AppDriver.waitFor(() -> lv.getCount() == 2));

        faqs.findViewById(R.id.faq_iv_filter).performClick();
        Dialog filter = dialog("FILTER BY TYPE");
        ListView kinds = filter.findViewById(R.id.popup_selectable_lv_items);
        View skin = row(kinds, "Skin");
        kinds.performItemClick(skin, kinds.getPositionForView(skin), 0);
        filter.findViewById(R.id.popup_selectable_btn_ok).performClick();
        row(lv, "How often should I apply sunscreen?");
        assertEquals(1, lv.getCount());
        waitForText(faqs, "Skin");

        faqs.findViewById(R.id.faq_iv_filter).performClick();
        filter = dialog("FILTER BY TYPE");
        filter.findViewById(R.id.popup_selectable_tv_clear).performClick();
        filter.findViewById(R.id.popup_selectable_btn_ok).performClick();
        // With the filter cleared, the list first shows 15 rows.
        assertTrue(AppDriver.waitFor(() -> lv.getCount() == 15));
        lv.setSelection(14);
        AppDriver.waitFor(() -> lv.getLastVisiblePosition() == 14);
        // The scroll listener is read by reflection from mOnScrollListener. It is called with
        // SCROLL_STATE_IDLE while row 14 is the last visible one, which makes the list ask for the
        // next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppDriver.waitFor(() -> lv.getCount() == 16));
        // The next page adds one row, taking the count to 16, and the err_no_faq text is not
        // shown.
        assertFalse(AppDriver.screenText(faqs).contains(faqs.getString(R.string.err_no_faq)));
    }
}
