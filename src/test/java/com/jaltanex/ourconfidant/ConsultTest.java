/*
 * Robolectric tests that drive the app's consultation screens from launch to feedback: the
 * specialities grid and search, the doctor list with its filter, sort and paging, starting a
 * consultation, chat, video calls, incoming calls, and ending a consultation. Each flow is built
 * from helpers chained in a fixed order: signedIn walks splash, intro and login, specialities
 * waits for stored categories before opening home's add menu, doctors submits a search,
 * consultIcon taps a row's icon, and chat fills in the start screen. Backend effects are checked
 * in standard output, which keepTheLog copies into mLog for the whole test and which logged and
 * settle poll. Incoming calls are produced by handing a push straight to the messaging service.
 */
package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltanex.components.audiovideo.ReceiveCallActivity;
import com.jaltanex.components.audiovideo.TokBoxActivity;
import com.jaltanex.components.chat.FirestoreChatActivity;
import com.jaltanex.components.chat.adapters.FirestoreChatRecyclerAdapter;
import com.jaltanex.components.chat.model.ChatMsgModel;
import com.jaltanex.components.chat.util.MessageType;
import com.jaltanex.database.CategoryList;
import com.jaltanex.notifications.MyFirebaseMessagingService;
import com.opentok.android.Publisher;
import com.opentok.android.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Finding a doctor and consulting live: doctor list, start, chat, calls, end and feedback. Flows
 * that start consultations sign in as users of their own (seed.json: 9876500010, 9876500011 and
 * 9876500012, who has no profile yet), so no other test's bills or open consultations change what
 * they see.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * Each pair is a mobile number and a password, read by signedIn as user[0] and user[1]; DEMO
     * is used by flows that start no consultation of their own.
     */
    private static final String[] DEMO = {"9876543210", "demo1234"}, RAVI = {"9876500010", "consult10"},
            NISHA = {"9876500011", "consult11"}, NEW_USER = {"9876500012", "consult12"};


    /**
     * Grows for the whole test and is never cleared, so every contains check on it matches
     * anything printed since keepTheLog ran, not only what followed the last action.
     */
    private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();
    /**
     * The System.out that was in place before the test, kept so the copy can still print to it and
     * so restoreTheLog can put it back.
     */
    private PrintStream mOut;

    /** The backend stand-in logs the pushes it sends; the test keeps a copy of that log. */
    @Before
    public void keepTheLog() {
        // Must be read before setOut below, or the tee would write into itself.
        mOut = System.out;
        // Every byte goes both to mLog and to the saved stream, so test output still appears while
        // being checked; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                mLog.write(b);
                mOut.write(b);
            }
        }, true));
    }

    @After
    public void restoreTheLog() {
        // Without this, the tee stays installed after the test and the next keepTheLog would save
        // it as its mOut, stacking copies.
        System.setOut(mOut);
    }

    private boolean logged(String text) {
        // Polls the whole captured log through AppDriver.waitFor and returns whatever waitFor
        // yields, so callers wrap it in assertTrue.
        return AppDriver.waitFor(() -> mLog.toString().contains(text));
    }

    /**
     * From the app's start through the login screen, with "keep me signed in" ticked (pushes are
     * handled only for such a user); returns the intent of the screen the login opens. The
     * phone-state permission the login asks for is granted, so its system dialog doesn't come
     * between the screens.
     */
    private static Intent signedIn(String[] user) throws Exception {
        // Runs first so that the requests the launched screens make are answered.
        AppDriver.backendUp();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow before launch, so no permission dialog comes up
        // between login and the next screen.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver.deviceHasFcmToken(app);
        // The package's launch intent is the one the launcher would use, so the flow starts at the
        // app's entry activity.
        Activity splash = AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each screen is launched from the intent its predecessor started, so splash must have
        // started the intro before this returns.
        Activity intro = AppDriver.launch(AppDriver.nextStarted(splash));
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        Activity login = AppDriver.launch(AppDriver.nextStarted(intro));
        ((EditText) login.findViewById(R.id.login_et_username)).setText(user[0]);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(user[1]);
        ((CheckBox) login.findViewById(R.id.login_cb_auto_login_f2)).setChecked(true);
        // The login screen is kept open to read the intent it starts.
        login.findViewById(R.id.login_btn_login).performClick();
        // Returned without launching, so callers choose the activity class to launch it as, or
        // ignore it as the call tests do.
        return AppDriver.nextStarted(login);
    }

    /** Signed in, home shown (it stores the specialities), then home's add menu → Start consultation. */
    private static SpecialitiesActivity specialities(String[] user) throws Exception {
        // The login's next screen is taken to be HomeActivity here.
        HomeActivity home = AppDriver.launch(signedIn(user));
        // Holds the flow until at least one speciality row is in the ActiveAndroid table that home
        // fills; only then is the add menu opened.
        assertTrue(AppDriver.waitFor(() -> new Select().from(CategoryList.class).execute().size() > 0));
        Shadows.shadowOf(home).clickMenuItem(R.id.action_add);
        // The add menu is shown as a dialog, so the latest dialog is that menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_ll_start_consulation).performClick();
        // The menu entry starts the specialities screen from home.
        return AppDriver.launch(AppDriver.nextStarted(home));
    }

    /**
     * Setting the text alone submits nothing; the ENTER key-down dispatched afterwards is what
     * these tests use to run a search.
     */
    private static void enter(EditText editText, String text) {
        editText.setText(text);
        // Only ACTION_DOWN is sent, with no matching key-up.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The doctor list for a search typed on the specialities screen. */
    private static DoctorListActivity doctors(String[] user, String search) throws Exception {
        SpecialitiesActivity spec = specialities(user);
        enter(spec.findViewById(R.id.speciality_et_search), search);
        // The search starts the doctor list, which is launched from the intent it started.
        return AppDriver.launch(AppDriver.nextStarted(spec));
    }

    /**
     * Waits until the list has an adapter whose count equals count exactly, so both too few and
     * too many rows fail the assertion; the ListView is returned for further taps.
     */
    private static ListView rows(DoctorListActivity list, int count) {
        ListView lv = list.findViewById(R.id.doctor_list_lv_search);
        // Both conditions are re-read on every poll, since the adapter may be set or replaced
        // after each reply.
        assertTrue(AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count));
        return lv;
    }

    /** Waits until no doctor-list reply has come for a while: a later one would land on the next tap's list. */
    private void settle() {
        // seen[0] is the count from the previous poll and seen[1] is how many polls in a row found
        // it unchanged; -1 makes the first poll always count as a change.
        int[] seen = {-1, 0};
        AppDriver.waitFor(() -> {
            // The -1 limit keeps a trailing empty piece, so n is the number of matches plus one; a
            // log holding the reply line twice gives n = 3.
            int n = mLog.toString().split("GetDoctors -> 200", -1).length;
            // Resets the streak to zero whenever another reply has been logged since the previous
            // poll.
            seen[1] = n == seen[0] ? seen[1] + 1 : 0;
            seen[0] = n;
            // Settled once 25 consecutive polls see the same number of doctor-list replies.
            return seen[1] >= 25;
        });
    }

    private static String firstDoctor(DoctorListActivity list) {
        // the row the list shows first, as its adapter gives it (the list lays out only on a frame)
        ListView lv = list.findViewById(R.id.doctor_list_lv_search);
        // An empty name when nothing has loaded yet never equals an expected name, so a waitFor
        // around this keeps polling.
        if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
            return "";
        }
        // getView with no recycled view inflates row 0 afresh from the adapter, so the name is
        // right even before the list has laid out its children.
        View row = lv.getAdapter().getView(0, null, lv);
        return ((TextView) row.findViewById(R.id.row_doctor_tv_name)).getText().toString();
    }

    /** Opens a doctor's row and taps one of its consult icons. */
    private static Intent consultIcon(DoctorListActivity list, int iconId) {
        // rows(list, 1) asserts the search found exactly one doctor; the row's main menu is tapped
        // first to show its consult icons.
        rows(list, 1).getChildAt(0).findViewById(R.id.doctor_list_ll_main_menu).performClick();
        // The row is looked up again after the menu tap, and rows waits once more for the single
        // result before the icon is tapped.
        rows(list, 1).getChildAt(0).findViewById(iconId).performClick();
        // The intent the icon started, unlaunched.
        return AppDriver.nextStarted(list);
    }

    /** From the app's start to the chat of a new consultation with the one doctor a search finds. */
    private static FirestoreChatActivity chat(String[] user, String doctor, int iconId, String problem) throws Exception {
        // Chains doctors, consultIcon and launch, so the search text must match exactly one
        // doctor.
        StartConsultationActivity start = AppDriver.launch(consultIcon(doctors(user, doctor), iconId));
        ((EditText) start.findViewById(R.id.start_consultation_et_description)).setText(problem);
        start.findViewById(R.id.start_consultation_btn_consult).performClick();
        FirestoreChatActivity chat = AppDriver.launch(AppDriver.nextStarted(start));
        // The chat is ready once the typed problem shows on its screen.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(chat).contains(problem)));
        return chat;
    }

    @Test
    public void findADoctorBySpecialityTile() throws Exception {
        SpecialitiesActivity spec = specialities(DEMO);
        GridView grid = spec.findViewById(R.id.speciality_gv_category);
        // Lays out the grid's children, without which getChildAt(1) below has no view to click.
        Shadows.shadowOf(grid).populateItems();
        // The second tile, position 1, is clicked.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent next = AppDriver.nextStarted(spec);
        // The second tile is expected to carry speciality id 2.
        assertEquals(2, next.getIntExtra("SPECIALITY_ID", 0));
        DoctorListActivity list = AppDriver.launch(next);
        rows(list, 1);
        String screen = AppDriver.screenText(list);
        // The list shows the tile's speciality name on a line of its own, hence the newline in the
        // match.
        assertTrue(screen, screen.contains("Cardiology\n") && screen.contains("Dr. Meera Iyer") && screen.contains("21 yrs"));
    }

    @Test
    public void doctorListSearchesFiltersByGenderSortsAndLoadsPagesOfFifteen() throws Exception {
        // The "Pune" search is expected to give eleven doctors before filtering.
        DoctorListActivity list = doctors(DEMO, "Pune");
        // Eleven rows before filtering.
        rows(list, 11);
        list.findViewById(R.id.doctor_list_iv_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_female).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_selectable_btn_ok).performClick();
        // Ticking female and OK reloads the list to six rows.
        rows(list, 6);
        assertFalse(AppDriver.screenText(list).contains("Dr. Gopal Krishnan"));

        // Each tap reloads (the third and fourth GetDoctors): Z-A, then A-Z.
        settle();
        // settle before each tap ensures that the reply being waited for is the one this tap
        // caused.
        list.findViewById(R.id.doctor_list_iv_sort).performClick();
        settle();
        // The first row is polled, since the sorted list arrives after the tap returns.
        assertTrue(AppDriver.waitFor(() -> firstDoctor(list).equals("Dr. Pooja Shetty")));
        list.findViewById(R.id.doctor_list_iv_sort).performClick();
        settle();
        assertTrue(AppDriver.waitFor(() -> firstDoctor(list).equals("Dr. Deepa Nair")));

        // CLEAR drops search, speciality and gender: all sixteen doctors, fifteen on the first page.
        list.findViewById(R.id.doctor_list_iv_filter).performClick();
        // CLEAR in the filter dialog drops search, speciality and gender and reloads.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_selectable_tv_clear).performClick();
        // Paging is exercised only by scrolling: fifteen rows must show before the drag, and the
        // sixteenth comes from the next page.
        dragToTheEnd(rows(list, 15));
        rows(list, 16);
    }

    /**
     * A finger drags the list up past its last row, rests and lifts: the list stops at its end, as
     * a user scrolls it. The events come with no frame between them, since a frame that lays the
     * list out while it is not in touch mode moves it back to its selected first row.
     */
    private static void dragToTheEnd(ListView lv) {
        // Waits for laid-out rows, since the drag needs the list's size and children.
        assertTrue(AppDriver.waitFor(() -> lv.getChildCount() > 0));
        // All event times are offsets from this one base time.
        long t = SystemClock.uptimeMillis();
        // The finger starts in the middle of the list's width, ten pixels above its bottom edge.
        float x = lv.getWidth() / 2f, y = lv.getHeight() - 10;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves come 20 ms apart: the first 100 each raise the finger 40 px, up to 4000 px, and
        // the last 20 stay put, so the finger rests and the lift carries no fling speed.
        for (int n = 1; n <= 120; n++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * n, MotionEvent.ACTION_MOVE, x, y - 40 * Math.min(n, 100), 0));
        }
        // Lifts 20 ms after the last move, at t + 2420, at the same 4000 px offset.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2420, MotionEvent.ACTION_UP, x, y - 4000, 0));
    }

    @Test
    public void startAConsultationFromADoctorRow() throws Exception {
        // The "Farhan" search must find exactly one doctor; the text icon is tapped.
        Intent next = consultIcon(doctors(RAVI, "Farhan"), R.id.row_doctor_tv_cons_text);
        StartConsultationActivity start = AppDriver.launch(next);
        assertTrue(AppDriver.screenText(start).contains("Dr. Farhan Sheikh"));
        ((EditText) start.findViewById(R.id.start_consultation_et_description)).setText("Itchy rash on both arms");
        start.findViewById(R.id.start_consultation_btn_consult).performClick();

        Intent chat = AppDriver.nextStarted(start);
        assertEquals(FirestoreChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened toward the doctor's Firebase id.
        assertEquals("doc-uid-503", chat.getStringExtra("oppFirebaseId"));
        // The text icon gives the chat type 1.
        assertEquals(1, chat.getIntExtra("type", 0));
        // The consultation id comes from the backend, so only its being set is checked.
        assertTrue(chat.getIntExtra("consultationId", 0) > 0);
        // The match stops at the consultation id, so the push must carry this consultation's id at
        // that place in its payload.
        assertTrue(logged("push to 503 from 0: {\"type\":6,\"jsonData\":\"{\\\"consultationId\\\":" + chat.getIntExtra("consultationId", 0)));
        FirestoreChatActivity screen = AppDriver.launch(chat);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Itchy rash on both arms")));
    }

    @Test
    public void theCallIconGoesOnAsAnAudioConsultationOnceTheProfileIsMade() throws Exception {
        // NEW_USER has no profile yet, so the call icon is expected to open profile creation
        // instead of the cost popup.
        DoctorListActivity list = doctors(NEW_USER, "Karan");
        Intent profile = consultIcon(list, R.id.row_doctor_tv_cons_call);
        CreateProfileActivity create = AppDriver.launch(profile);
        ProfileTest.type(create, R.id.profile_et_age, "29");
        ProfileTest.pick(create, R.id.profile_et_gender, "Male");
        create.findViewById(R.id.profile_btn_signup).performClick();
        // Saving the profile finishes the create screen.
        assertTrue(AppDriver.waitFor(create::isFinishing));
        // Robolectric does not hand a finished activity's result back by itself; receiveResult
        // calls the list's onActivityResult with the intent it started and the code the profile
        // screen set.
        Shadows.shadowOf(list).receiveResult(profile, Shadows.shadowOf(create).getResultCode(), null);

        // Polls for a dialog that has the cost header, since the latest dialog may still be
        // another one.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.popup_cost_tv_header) != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Audio Consultation", HealthProfileTest.text(popup, R.id.popup_cost_tv_header));
        String text = HealthProfileTest.text(popup, R.id.popup_cost_tv_text);
        assertTrue(text, text.contains("Karan Malhotra charges Rs 300 for a audio consultation"));
        // Proceed in the cost popup starts the start-consultation screen from the list.
        popup.findViewById(R.id.popup_cost_btn_proceed).performClick();
        Intent start = AppDriver.nextStarted(list);
        assertEquals(StartConsultationActivity.class.getName(), start.getComponent().getClassName());
        // The call icon path hands the start screen CHAT_TYPE 5.
        assertEquals(5, start.getIntExtra("CHAT_TYPE", 0));
    }

    @Test
    public void anEmptyProblemIsRefused() throws Exception {
        // "Kavita" must match exactly one doctor; the text icon is used.
        StartConsultationActivity start = AppDriver.launch(consultIcon(doctors(RAVI, "Kavita"), R.id.row_doctor_tv_cons_text));
        ((EditText) start.findViewById(R.id.start_consultation_et_description)).setText("   ");
        start.findViewById(R.id.start_consultation_btn_consult).performClick();
        // The refusal shows the question error text on the screen.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(start).contains(start.getString(R.string.ask_ques_err_question))));
        // Nothing was started, so the screen stayed on the form.
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
        // No StartConsultation request appears anywhere in this test's log.
        assertFalse(mLog.toString().contains("StartConsultation"));
    }

    @Test
    public void chatSendsReceivesAndAttaches() throws Exception {
        // Opened through the text icon with "Gopal" matching one doctor.
        FirestoreChatActivity chat = chat(RAVI, "Gopal", R.id.row_doctor_tv_cons_text, "Need a diet for diabetes");
        ((EditText) chat.findViewById(R.id.etInput)).setText("I take metformin");
        chat.findViewById(R.id.ivSend).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(chat).contains("I take metformin")));
        // The message also goes out as a push to the doctor.
        assertTrue(logged("push to 507 from 10: I take metformin"));

        // The doctor's app writes its reply into the same conversation.
        ChatMsgModel reply = new ChatMsgModel();
        // A reply from the doctor's Firebase id to the signed-in user.
        reply.setMsg("Less rice, more millets");
        reply.setFromId("doc-uid-507");
        reply.setToId(FirebaseAuth.getInstance().getUid());
        // Written to chats/doc-uid-507 under a collection named after the user's uid, a hyphen and
        // the consultation id (uid "u1" with consultation 42 gives "u1-42"), the conversation the
        // open chat is expected to show.
        FirebaseFirestore.getInstance().collection("chats").document("doc-uid-507")
                .collection(FirebaseAuth.getInstance().getUid() + "-" + chat.getIntent().getIntExtra("consultationId", 0)).add(reply);
        // The chat shows the doctor's reply without any further action by the user.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(chat).contains("Less rice, more millets")));

        // A picture from the gallery goes up to Storage and its URL is sent as an IMAGE message.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted first so that the attach tap opens its choices instead of asking
        // for them.
        chat.findViewById(R.id.ivAttach).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The chat started the pick for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = File.createTempFile("sugar", ".jpg");
        // Four known bytes, so the stored copy's length can be compared.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // The pick's result is handed back as a file Uri to the temp picture.
        Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(logged("push to 507 from 10: Sent a image"));
        RecyclerView rv = chat.findViewById(R.id.rvMessages);
        // The last message in the adapter's list is the one just sent.
        ChatMsgModel last = ((FirestoreChatRecyclerAdapter) rv.getAdapter()).getMsgs().get(rv.getAdapter().getItemCount() - 1);
        assertEquals(MessageType.IMAGE, last.getType());
        // The image path is a Uri; its path part is read as a local file.
        File stored = new File(Uri.parse(last.getImagePath()).getPath());
        assertTrue(stored.getPath(), stored.getPath().endsWith("/chat/" + picture.getName()));
        // The stored copy holds exactly the four bytes written.
        assertEquals(4, stored.length());
    }

    @Test
    public void videoCallFromTheChat() throws Exception {
        FirestoreChatActivity chat = chat(RAVI, "Harini", R.id.row_doctor_tv_cons_video, "Swelling after vaccination");
        // Kept to match the consultation id in the video-call push.
        int consId = chat.getIntent().getIntExtra("consultationId", 0);
        Shadows.shadowOf(chat).clickMenuItem(R.id.action_video);
        assertTrue(logged("push to 508 from 10: Video call, consultation " + consId));
        ShadowActivity.IntentForResult call = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // The chat starts the call screen for a result with request code 340.
        assertEquals(340, call.requestCode);
        assertEquals(TokBoxActivity.class.getName(), call.intent.getComponent().getClassName());
        // TYPE true is the flag the chat sets for a video call.
        assertTrue(call.intent.getBooleanExtra("TYPE", false));

        TokBoxActivity tok = AppDriver.launch(call.intent);
        // The doctor joins the same session from the doctor's app.
        Session doctor = new Session.Builder(tok, "", call.intent.getStringExtra("SESSION_ID")).build();
        doctor.connect("doctor-token");
        doctor.publish(new Publisher.Builder(tok).build());
        // The call screen lists the doctor's stream under "Video: " once the doctor publishes.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(tok).contains("Video: ")));
        assertTrue(AppDriver.screenText(tok).contains("You: camera and microphone"));

        tok.findViewById(R.id.tok_box_iv_end_call).performClick();
        // Ending the call finishes the screen at once.
        assertTrue(tok.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tok).getResultCode());
        Intent result = Shadows.shadowOf(tok).getResultIntent();
        // The result intent marks the call as disconnected.
        assertTrue(result.getBooleanExtra("call_disconnected", false));
        // The result is handed back to the chat by hand, which then sends the disconnect push
        // checked next.
        Shadows.shadowOf(chat).receiveResult(call.intent, Activity.RESULT_OK, result);
        assertTrue(logged("push to 508 from 10: Call disconnected"));
    }

    private static RemoteMessage callPush(String type) {
        // Data keys and values the messaging service reads; only the type key varies between
        // callers.
        return new RemoteMessage.Builder("doctors@fcm").addData("type", type).addData("RequestedConsultationType", "2")
                .addData("Text", "Dr. Anil Rao is calling you").addData("ToId", "1").addData("FromId", "501")
                .addData("SessionId", "S-call-501").addData("ChatToken", "T-call-501").build();
    }

    /** A type-35 push from a doctor arrives: the push service opens the ringing call screen. */
    private static ActivityController<ReceiveCallActivity> ring() throws Exception {
        // The phone is on vibrate (the host has no ringtone to play).
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // setupService creates the service and runs its onCreate; onMessageReceived is then called
        // directly with the push.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(callPush("35"));
        // The service starts the call screen from the application, so the started intent is read
        // from the application's shadow.
        Intent ring = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReceiveCallActivity.class.getName(), ring.getComponent().getClassName());
        // setup takes the screen through create, start and resume; the controller is returned so
        // callers can also end its lifecycle.
        ActivityController<ReceiveCallActivity> call = Robolectric.buildActivity(ReceiveCallActivity.class, ring).setup();
        assertTrue(AppDriver.screenText(call.get()).contains("Dr. Anil Rao is calling you"));
        return call;
    }

    @Test
    public void answerACallFromADoctor() throws Exception {
        // Signs in with keep-signed-in ticked, since pushes are handled only for such a user; the
        // next screen is never launched.
        signedIn(DEMO);
        ReceiveCallActivity call = ring().get();
        call.findViewById(R.id.ivAcceptCall).performClick();
        Intent tok = AppDriver.nextStarted(call);
        assertEquals(TokBoxActivity.class.getName(), tok.getComponent().getClassName());
        assertTrue(tok.getBooleanExtra("TYPE", false));
        // The session and token from the push are passed on to the call screen.
        assertEquals("S-call-501", tok.getStringExtra("SESSION_ID"));
        assertEquals("T-call-501", tok.getStringExtra("CHAT_TOKEN"));

        // The doctor is in the session; when the doctor hangs up, the call screen ends with call_disconnected.
        Session doctor = new Session.Builder(call, "", "S-call-501").build();
        doctor.connect("doctor-token");
        doctor.publish(new Publisher.Builder(call).build());
        TokBoxActivity screen = AppDriver.launch(tok);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Video: ")));
        // The doctor's hang-up alone ends the user's call screen.
        doctor.disconnect();
        assertTrue(AppDriver.waitFor(screen::isFinishing));
        assertTrue(Shadows.shadowOf(screen).getResultIntent().getBooleanExtra("call_disconnected", false));
    }

    @Test
    public void aCallStillOpensWhenTheRingerIsTurnedUpWhileItVibrates() throws Exception {
        signedIn(DEMO);
        ReceiveCallActivity call = ring().get();
        // The ringer mode changes while the call screen is already ringing on vibrate.
        call.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        call.findViewById(R.id.ivAcceptCall).performClick();
        assertEquals(TokBoxActivity.class.getName(), AppDriver.nextStarted(call).getComponent().getClassName());
    }

    @Test
    public void aRejectedCallTellsTheDoctorAndAnUnansweredOneIsMissed() throws Exception {
        signedIn(DEMO);
        ActivityController<ReceiveCallActivity> call = ring();
        // Rejecting finishes the screen and pushes a disconnect to the calling doctor.
        call.get().findViewById(R.id.ivRejectCall).performClick();
        assertTrue(call.get().isFinishing());
        assertTrue(logged("push to 501 from 1: Call disconnected"));
        // The first call screen goes through pause, stop and destroy before the second push rings.
        call.pause().stop().destroy();

        ReceiveCallActivity unanswered = ring().get();
        // Advances the main looper's clock by 60 seconds with no answer, enough for the unanswered
        // screen to close itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(unanswered.isFinishing());
        android.app.NotificationManager nm = unanswered.getSystemService(android.app.NotificationManager.class);
        // The missed call is posted as notification id 0.
        assertEquals("you have missed a video call.", Shadows.shadowOf(nm).getNotification(0).extras.getString("android.text"));
        // The notification goes to the app's own channel.
        assertEquals("our_confidant_channel_id", Shadows.shadowOf(nm).getNotification(0).getChannelId());
    }

    @Test
    public void endTheConsultationAndGiveFeedback() throws Exception {
        // NISHA is used so that no other flow's open consultations change this one.
        FirestoreChatActivity chat = chat(NISHA, "Imran", R.id.row_doctor_tv_cons_text, "Weight loss plan");
        int consId = chat.getIntent().getIntExtra("consultationId", 0);
        Shadows.shadowOf(chat).clickMenuItem(R.id.action_end_consult);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(logged("push to 509 from 0: {\"type\":9"));
        Intent next = AppDriver.nextStarted(chat);
        // Ending opens the completed-consultation screen for the same consultation id.
        assertEquals(CompletedConsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(consId, next.getIntExtra("CONS_ID", 0));
        // Checked without waiting, as by this point the end request's line is expected to be in
        // the log.
        assertTrue(mLog.toString().contains("POST EndConsultation -> 200"));

        CompletedConsActivity done = AppDriver.launch(next);
        ((EditText) done.findViewById(R.id.complete_et_feedback)).setText("Clear advice, thank you");
        done.findViewById(R.id.complete_tv_submit).performClick();
        // Submitting the feedback opens the list of the user's consultations.
        Intent list = AppDriver.nextStarted(done);
        assertEquals(MyConsultationsNewActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(logged("POST SaveConsultationFeedback -> 200"));
    }
}
