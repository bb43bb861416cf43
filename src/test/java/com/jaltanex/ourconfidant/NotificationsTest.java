/*
 * Drives the app under Robolectric to check the notification tabs, the actions on their rows, and
 * how incoming pushes are turned into notifications or opened screens. Helpers post JSON to the
 * local backend to book appointments as the doctor's side would. The tests then open the
 * notification tabs from the home drawer and find rows by their text, scrolling the RecyclerView
 * and reading every TextView. Push tests build the Bundle that Firebase Messaging would hand over,
 * feed it straight to the messaging service, and read the posted notification and its pending
 * intent back through NotificationManager shadows. Tests that count appointments restart the
 * backend first, while the others reuse what it already holds.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltanex.components.audiovideo.ReceiveCallActivity;
import com.jaltanex.notifications.BookAptService;
import com.jaltanex.notifications.MyFirebaseMessagingService;
import com.jaltanex.notifications.MyGcmListenerService;
import com.jaltanex.notifications.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The notification lists and their actions; the pushes through Firebase Messaging and the legacy GCM path. */
// Own sandbox (another instrumentation set), as HomeTest: Retrofit picks its reply executor once per class loader.
@Config(instrumentedPackages = "retrofit2")
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static {
        // Set in the static initializer, so the property is in place before any test in this
        // sandbox loads a class that reads the VM name.
        System.setProperty("java.vm.name", "Dalvik");  // see HomeTest
    }

    /** A call to the backend stand-in, as the doctor's side makes it. */
    private static JsonElement api(String name, Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        // Arguments alternate between key and value, so an odd count throws at n + 1; each value
        // is stringified, so ("UserId", 1) sends {"UserId":"1"}.
        for (int n = 0; n < keyValues.length; n += 2) {
            body.addProperty((String) keyValues[n], String.valueOf(keyValues[n + 1]));
        }
        // backendUp() is called on every request and supplies the base URL that the endpoint name
        // is appended to; requesting output turns the default GET into a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backendUp().getBaseUrl() + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Writing and closing the body comes before getInputStream, which sends the request and
        // throws on an HTTP error status, so a failing call fails the test.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as any JSON element, and each caller picks the object or the array
        // it expects.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
    }

    /** The demo user asks a doctor for a slot, which the backend offers back; returns the appointment id. */
    private static int book(int doctor, int type, String date) throws Exception {
        // A false Status fails here, at the booking, rather than later at a missing row.
        assertTrue(api("BookAnAppointment", "UserId", 1, "DoctorId", doctor, "Type", type, "EmailAddress", "asha@mail.example",
                "AppointmentDate", date, "AppointmentTime", "10:00:00").getAsJsonObject().get("Status").getAsBoolean());
        // The new booking is taken to be the largest AppointmentId listed for patient 1, which
        // holds only if ids grow with each booking; an empty list gives 0.
        int id = 0;
        for (JsonElement a : api("GetAppointmentList", "PatientId", 1).getAsJsonArray()) {
            id = Math.max(id, a.getAsJsonObject().get("AppointmentId").getAsInt());
        }
        return id;
    }

    /**
     * Linear search by id that returns null once the appointment is no longer listed, which is
     * what the rejection check relies on.
     */
    private static JsonObject appointment(int id) throws Exception {
        for (JsonElement a : api("GetAppointmentList", "PatientId", 1).getAsJsonArray()) {
            if (a.getAsJsonObject().get("AppointmentId").getAsInt() == id) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signed in (kept) as the demo user, at home; a fresh backend first when the test counts appointments. */
    private static HomeActivity home(boolean freshBackend) throws Exception {
        // Restarts the backend before signing in; tests that pass true rely on the appointments
        // they book being the only new ones.
        if (freshBackend) {
            AppDriver.backendDown();
            AppDriver.backendUp();
        }
        // Signs in with the keep-signed-in option through HomeTest's helpers, then returns the
        // home screen it reaches.
        return HomeTest.home(HomeTest.signInKept("9876543210", "demo1234"));
    }

    private static Intent drawerRow(HomeActivity home, int row) {
        ListView drawer = home.findViewById(R.id.drawer_lv_items);
        // Clicks the adapter's view for that row, with the row number also passed as its id; the
        // resulting intent is only read back, so each caller chooses how to start it.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        // In these tests row 7 leads to the notification tabs and row 3 to consultations.
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    private static RecyclerView list(Notification_TabActivity tabs, Class<? extends Fragment> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Returns the list from the first fragment of the requested class, or null if no
                // such fragment has been added yet.
                return f.getView().findViewById(R.id.recy_storylist);
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Walks the tree depth first, adding each TextView's text plus a newline; a row with a
        // title and a body yields "title\nbody\n".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        // The loop runs only for ViewGroups, adding their children's texts in child order.
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            sb.append(texts(((ViewGroup) view).getChildAt(n)));
        }
        return sb.toString();
    }

    /** The row holding the text, scrolled to; null when there is none. */
    private static View find(RecyclerView list, String text) {
        // The adapter and item count are re-read on every pass, so the loop sees a late-set
        // adapter and stops early if rows disappear during the search.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            // RecyclerView lays out only rows on screen, so each position is scrolled to and the
            // looper idled before asking for its view; a position still not laid out gives null
            // and is skipped.
            list.scrollToPosition(p);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.getLayoutManager().findViewByPosition(p);
            // Plain substring match, so the first row containing the text wins, and a bare name
            // matches any row that mentions it.
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The row holding the text, once the list shows it. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // The one-element array lets the lambda hand the row out; if waitFor returns without a
        // match, the result is null.
        AppDriver.waitFor(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    private static boolean gone(RecyclerView list, String text) {
        // True once a full pass finds no row with the text; the waitFor result is returned so
        // callers can assert it.
        return AppDriver.waitFor(() -> find(list, text) == null);
    }

    /** A finger on the row for the given time: a tap, or a long press. */
    private static void touch(RecyclerView list, View row, long ms) {
        // Both events share the down time t, and the up event's time is taken after idling, so the
        // list sees how long the finger was held.
        long t = SystemClock.uptimeMillis();
        // The 10-pixel offset lands inside the row, in the list's coordinates, because a row's
        // position is relative to its parent list.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by ms while the finger is down lets a delayed long-press
        // callback fire; 1000 ms is a long press and 0 is a tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling after the release runs the click handling that the release posts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A data message as Firebase Messaging delivers the server's push: its payload as a JSON string under "default". */
    private static Bundle message(JsonObject payload) {
        // Builds the fields of a data message: "from" holds the app's sender id, and the nanoTime
        // message id keeps any two pushes from sharing one.
        Bundle message = new Bundle();
        message.putString("from", RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId));
        message.putString("google.message_id", "0:" + System.nanoTime());
        // The whole payload goes in as one string, so the service has to parse it out of
        // "default".
        message.putString("default", payload.toString());
        return message;
    }

    private static Bundle push(int type, Object... keyValues) {
        // Values pass through Gson, so numbers stay numbers in jsonData, unlike in api; jsonData
        // is itself a string inside the payload, so push(24, "Id", 72) yields
        // {"type":24,"jsonData":"{\"Id\":72}"}.
        JsonObject data = new JsonObject(), payload = new JsonObject();
        for (int n = 0; n < keyValues.length; n += 2) {
            data.add((String) keyValues[n], new Gson().toJsonTree(keyValues[n + 1]));
        }
        payload.addProperty("type", type);
        payload.addProperty("jsonData", data.toString());
        return message(payload);
    }

    private static void fcm(Bundle message) {
        // A new service is built and created for each message, and onMessageReceived runs directly
        // on the test thread.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What tapping the notification with this id opens. */
    private static Intent tap(int id) {
        // Looks up the posted notification by id and unwraps the Intent held by its content
        // PendingIntent; an id with no notification fails with a null dereference.
        return Shadows.shadowOf(Shadows.shadowOf(notifications()).getNotification(id).contentIntent).getSavedIntent();
    }

    private static String text(int id) {
        // The content text of the notification as it was posted.
        return Shadows.shadowOf(notifications()).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void generalListAcceptsAndRejectsSlotOffers() throws Exception {
        HomeActivity home = home(true);
        // Two bookings with different doctors and dates, each of which shows up as an offer in the
        // general tab.
        int accepted = book(502, 1, "Jan/10/2030"), rejected = book(504, 1, "Jan/11/2030");
        Notification_TabActivity tabs = AppDriver.launch(drawerRow(home, 7));
        RecyclerView general = list(tabs, GeneralNotification_Fragment.class);
        // An entry that does not come from these bookings must already be listed before any offer
        // is acted on.
        assertNotNull(row(general, "Free health check week"));

        // Accepting an offer opens billing for that appointment, removes the row, and marks the
        // appointment confirmed on the backend.
        row(general, "Meera Iyer can see you").findViewById(R.id.btn_accept).performClick();
        Intent bill = AppDriver.nextStarted(tabs);
        assertEquals(BillingchatActivty.class.getName(), bill.getComponent().getClassName());
        assertEquals(accepted, bill.getIntExtra("Apmt_Id", 0));
        assertTrue(gone(general, "Meera Iyer"));
        assertTrue(appointment(accepted).get("IsConfirmed").getAsBoolean());

        // Rejecting removes the row, and the appointment drops out of the patient's list
        // altogether.
        row(general, "Kavita Menon can see you").findViewById(R.id.btn_reject).performClick();
        assertTrue(gone(general, "Kavita Menon"));
        assertNull(appointment(rejected));
    }

    @Test
    public void personalListAcceptsRejectsDeletesAndTakesVisitFeedback() throws Exception {
        HomeActivity home = home(true);
        int visit = book(501, 4, "Jan/10/2024");      // a face-to-face visit, past once it is confirmed
        book(502, 1, "Jan/10/2030");
        book(504, 1, "Jan/11/2030");
        book(505, 1, "Jan/12/2030");
        // Built through a controller rather than launched, so the test can pause and resume the
        // screen later.
        ActivityController<Notification_TabActivity> controller =
                Robolectric.buildActivity(Notification_TabActivity.class, drawerRow(home, 7)).setup();
        Notification_TabActivity tabs = controller.get();
        TabLayout tabLayout = tabs.findViewById(R.id.notification_tab_tabs);
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView personal = list(tabs, PersonalNotifiaction_Fragment.class);

        // The first offer is the past face-to-face visit, so accepting it both opens billing and
        // later brings a feedback row.
        row(personal, "Anil Rao can see you").findViewById(R.id.btn_accept).performClick();
        Intent bill = AppDriver.nextStarted(tabs);
        assertEquals(BillingchatActivty.class.getName(), bill.getComponent().getClassName());
        assertEquals(visit, bill.getIntExtra("Apmt_Id", 0));
        assertTrue(gone(personal, "Anil Rao can see you"));
        row(personal, "Meera Iyer can see you").findViewById(R.id.btn_reject).performClick();
        assertTrue(gone(personal, "Meera Iyer"));

        controller.pause().resume();                   // back from the bill: the list loads again, with the visit's feedback
        assertNotNull(row(personal, "How was your visit?"));
        // A 1000 ms hold starts a selection with this row.
        touch(personal, row(personal, "Kavita Menon can see you"), 1000);
        touch(personal, row(personal, "Rohit Bansal can see you"), 0);      // a tap adds a row to the selection
        // Deleting asks for confirmation, and the positive button removes every selected row.
        tabs.findViewById(R.id.action_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(gone(personal, "Kavita Menon") && gone(personal, "Rohit Bansal"));
        // The toast counts the two rows selected above.
        assertEquals("2 Deleted", ShadowToast.getTextOfLatestToast());

        // Feedback is given by answering yes, rating 4 and submitting, after which the feedback
        // row is gone.
        row(personal, "How was your visit?").findViewById(R.id.btn_feedback).performClick();
        androidx.appcompat.app.AlertDialog feedback = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btn_yes).performClick();
        ((RatingBar) feedback.findViewById(R.id.ratingbar)).setRating(4);
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(gone(personal, "How was your visit?"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushesShowTheirOwnNotificationsOrOpenTheirScreens() throws Exception {
        HomeActivity home = home(false);
        // A type 13 push with no Id is posted under notification id 0, and tapping it opens the
        // tabs without the personal flag.
        fcm(push(13, "Title", "Health camp", "Description", "Free eye check on Sunday", "Image", "", "ContentType", 1));
        assertEquals("Free eye check on Sunday", text(0));
        assertEquals(Notification_TabActivity.class.getName(), tap(0).getComponent().getClassName());
        assertFalse(tap(0).getBooleanExtra("SHOW_PERSONAL", false));
        // Type 14 is posted under its own Id and opens the personal tab.
        fcm(push(14, "Title", "Slot", "Description", "Your slot is confirmed", "DateTime", "", "Id", 71));
        assertTrue(tap(71).getBooleanExtra("SHOW_PERSONAL", false));
        // Type 16 also uses id 0, replacing the earlier notification, so its text is checked
        // again.
        fcm(push(16, "Title", "Reminder", "Description", "Your report is ready"));
        assertEquals("Your report is ready", text(0));
        assertTrue(tap(0).getBooleanExtra("SHOW_PERSONAL", false));
        fcm(push(24, "Title", "Order", "Description", "Your order is on its way", "Id", 72));
        assertEquals(MyOrdersActivity.class.getName(), tap(72).getComponent().getClassName());
        // Type 8 pushes are posted under their consultationId, so two of them stay side by side,
        // each carrying its own CONS_ID.
        fcm(push(8, "consultationId", 611, "id", 501, "name", "Anil Rao"));
        fcm(push(8, "consultationId", 612, "id", 502, "name", "Meera Iyer"));
        assertEquals(611, tap(611).getIntExtra("CONS_ID", 0));                // each opens its own consultation
        assertEquals(612, tap(612).getIntExtra("CONS_ID", 0));

        // Type 35 is sent raw rather than wrapped in jsonData; the lenient parser accepts the
        // unquoted keys and single quotes, and the app starts the call screen at once with the
        // payload as the "data" extra.
        fcm(message(JsonParser.parseString("{type:35,RequestedConsultationType:2,Text:'Dr. Anil Rao is calling',SessionId:S1}").getAsJsonObject()));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReceiveCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Dr. Anil Rao is calling", new org.json.JSONObject(started.getStringExtra("data")).getString("Text"));

        // With the sound switched off in Settings, a push goes out on a channel that plays none.
        home.findViewById(R.id.drawer_ll_settings).performClick();
        // Opens Settings through ProfileTest's helper and flips the notifications switch; pushes
        // after this, whether by Firebase or by GCM, must use a silent channel.
        AppDriver.launch(ProfileTest.opened(home)).findViewById(R.id.settings_sc_notifications).performClick();
        fcm(push(24, "Title", "Order", "Description", "Your order is packed", "Id", 75));
        String channel = Shadows.shadowOf(notifications()).getNotification(75).getChannelId();
        assertNull(notifications().getNotificationChannel(channel).getSound());
        // The same payload bundle arrives as extras on a RECEIVE intent, and startCommand hands it
        // to the listener service.
        Robolectric.buildService(MyGcmListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtras(push(24, "Title", "Order", "Description", "Your order is on its way", "Id", 76))).create().startCommand(0, 1);
        channel = Shadows.shadowOf(notifications()).getNotification(76).getChannelId();
        assertNull(notifications().getNotificationChannel(channel).getSound());
    }

    @Test
    public void anEndedConsultationSignalsTheOpenConsultationsScreenOrNotifies() throws Exception {
        HomeActivity home = home(false);
        ActivityController<MyConsultationsNewActivity> consultations =
                Robolectric.buildActivity(MyConsultationsNewActivity.class, drawerRow(home, 3)).setup();
        // While the consultations screen is resumed, an ended-consultation push shows a dialog
        // instead of posting under the consultation id.
        fcm(push(9, "consultationId", 602, "Name", "Meera Iyer"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(notifications()).getNotification(602));
        // Every dialog shown so far is scanned, and only one that is still showing with both the
        // name and the message counts.
        boolean popup = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String shown = texts(dialog.getWindow().getDecorView());
            popup |= dialog.isShowing() && shown.contains("Meera Iyer") && shown.contains("has ended the consultation");
        }
        assertTrue(popup);

        // Once the screen is paused, the same kind of push posts a notification that reopens
        // consultations with IS_END_CONS set.
        consultations.pause();
        fcm(push(9, "consultationId", 601, "Name", "Anil Rao"));
        assertEquals("Anil Rao has ended the consultation", text(601));
        assertEquals(MyConsultationsNewActivity.class.getName(), tap(601).getComponent().getClassName());
        assertTrue(tap(601).getBooleanExtra("IS_END_CONS", false));
    }

    @Test
    public void pushesAreDroppedWhenNobodyIsSignedIn() throws Exception {
        // This test never signs in, so the push must post nothing at all.
        fcm(push(24, "Title", "Order", "Description", "Your order is on its way", "Id", 72));
        assertTrue(Shadows.shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void legacyGcmPathNotifiesRegistersAndConfirmsAnAppointment() throws Exception {
        HomeActivity home = home(false);
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push(24, "Title", "Order",
                "Description", "Your order is on its way", "Id", 73));
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // With sound left on, the GCM path uses the "push_messages" channel.
        assertEquals("push_messages", Shadows.shadowOf(notifications()).getNotification(73).getChannelId());
        assertEquals(MyOrdersActivity.class.getName(), tap(73).getComponent().getClassName());

        // handleIntent runs the registration synchronously, and a token fetched again afterwards
        // must equal the one saved under GCM_TOKEN.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        Context app = RuntimeEnvironment.getApplication();
        String token = com.google.android.gms.iid.InstanceID.getInstance(app).getToken(app.getString(R.string.senderId), "GCM", null);
        assertEquals(token, app.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getString("GCM_TOKEN", ""));

        int appointment = book(505, 1, "Feb/02/2030");
        // Starting the service with an appointment and user id confirms the appointment and opens
        // billing for it.
        Robolectric.buildService(BookAptService.class, new Intent().putExtra("APT_ID", appointment).putExtra("USER_ID", 1))
                .create().startCommand(0, 1);
        Intent bill = AppDriver.nextStarted(home);
        assertEquals(BillingchatActivty.class.getName(), bill.getComponent().getClassName());
        assertEquals(appointment, bill.getIntExtra("Apmt_Id", 0));
        assertTrue(appointment(appointment).get("IsConfirmed").getAsBoolean());
        // getServiceInfo throws for a component that is not declared, so each of the four services
        // must be in the manifest.
        for (Class<?> service : new Class<?>[]{MyFirebaseMessagingService.class, MyGcmListenerService.class,
                RegistrationIntentService.class, BookAptService.class}) {
            assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0));
        }
    }
}
