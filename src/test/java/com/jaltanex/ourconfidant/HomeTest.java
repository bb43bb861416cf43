/*
 * Drives the home screen under Robolectric: each test signs in through AppDriver, launches
 * HomeActivity from the intent sign-in returns, then checks what the screen shows, what it stores
 * in the USER_DETAILS preferences and what it starts. The home helper holds off until the category
 * table has rows and FIRST_NAME is stored, so tests built on it see a screen whose details reply
 * has been handled. Clicks are checked through Robolectric's queue of started activities and
 * services, where each read removes one intent, so loops take one start per click. The Firebase
 * tests sign out first because the FirebaseAuth session belongs to the process, not to one
 * activity.
 */
package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.jaltanex.chat.Downloader;
import com.jaltanex.database.CategoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen: its dashboard, tiles, drawer and add menu, the Firebase sign-in there, and sign out. */
// Own sandbox (another instrumentation set): Retrofit picks its reply executor once per class loader, by the
// VM name set below, and an earlier test class may have made it pick the non-Android one.
@Config(instrumentedPackages = "retrofit2")
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static {
        // Retrofit hands its replies to the main looper only on Android, which it tells by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Reading through any activity reaches the same store, because Android keeps one preferences
     * file per name for the whole application.
     */
    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
    }

    /**
     * The returned intent is the one login starts, which the tests launch as the home screen.
     */
    static Intent signIn(String mobile, String password) throws Exception {
        return AppDriver.signIn(mobile, password);
    }

    /** The home screen once its details have been answered. */
    static HomeActivity home(Intent intent) throws Exception {
        // Launching alone is not enough because the details arrive later. The helper asserts that
        // both the saved categories and the stored first name appear before any test reads them.
        HomeActivity home = AppDriver.launch(intent);
        assertTrue(AppDriver.waitFor(() -> new Select().from(CategoryList.class).execute().size() > 0
                && !prefs(home).getString("FIRST_NAME", "").isEmpty()));
        return home;
    }

    /**
     * Robolectric's shown-dialogs list keeps dialogs that were later dismissed, so a
     * ProgressDialog counts as the loader only while isShowing is still true.
     */
    private static boolean loaderShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls see successive
     * starts. The short class name keeps the leading dot, for example ".FeedbackActivity". If the
     * click started nothing, the chained getComponent throws.
     */
    private static String opens(Activity activity, View view) {
        view.performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void homeClosedBeforeItsDetailsArriveStillStartsTheDownloader() throws Exception {
        Intent intent = signIn("9876543210", "demo1234");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        // The lock is on the mEndpoints object that reflection reads from whatever backendUp
        // returns. setup, pause, stop and destroy all run while it is held.
        synchronized (ReflectionHelpers.getField(AppDriver.backendUp(), "mEndpoints")) {     // the backend answers once home is gone
            controller.setup().pause().stop().destroy();
        }
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent from its last poll. Each poll
        // removes the intent it reads, so the value kept is the first service in the queue.
        assertTrue(AppDriver.waitFor(() -> (started[0] = Shadows.shadowOf(controller.get()).getNextStartedService()) != null));
        // Even though the activity was destroyed, the details reply still started the Downloader
        // service.
        assertEquals(Downloader.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void dashboardShowsTheUserTheNewsAndTheTestimonials() throws Exception {
        HomeActivity home = home(signIn("9876543210", "demo1234"));
        // Both a news title and a testimonial quote must appear, so both lists were drawn from
        // their replies.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("Five habits for a healthy heart")
                && AppDriver.screenText(home).contains("I got a doctor's advice at midnight without leaving home.")));
        assertEquals("Asha", prefs(home).getString("FIRST_NAME", ""));
        assertEquals("Verma", prefs(home).getString("LAST_NAME", ""));
        assertTrue(prefs(home).getBoolean("IS_PROFILE_UPDATED", false));
        assertTrue(prefs(home).getBoolean("IS_STEPS_CHECKED", false));
        // The signed-in demo user's details bring five categories into the ActiveAndroid table.
        assertEquals(5, new Select().from(CategoryList.class).execute().size());
        assertEquals(Downloader.class.getName(), Shadows.shadowOf(home).getNextStartedService().getComponent().getClassName());
        // With the profile updated and the steps checked, no wizard screen is queued. Compare the
        // steps user below, whose home starts StepsActivity.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tilesDrawerRowsAndTheAddMenuOpenTheirScreens() throws Exception {
        HomeActivity home = home(signIn("9876543210", "demo1234"));
        // Waiting for the testimonial card to become visible means the dashboard replies have been
        // handled before any tile is clicked.
        assertTrue(AppDriver.waitFor(() -> home.findViewById(R.id.card_testimonal).getVisibility() == View.VISIBLE));

        assertEquals(".AskGeneralQuesActivity", opens(home, home.findViewById(R.id.start_ll_ask_ques)));
        home.findViewById(R.id.start_ll_start_consulation).performClick();
        Intent doctors = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DoctorListActivity.class.getName(), doctors.getComponent().getClassName());
        // The dashboard opens the doctor list unfiltered: an empty search and speciality 0. The
        // default of -1 makes a missing extra fail instead of reading as 0.
        assertEquals("", doctors.getStringExtra("SEARCH_STRING"));
        assertEquals(0, doctors.getIntExtra("SPECIALITY_ID", -1));
        home.findViewById(R.id.lay_yoga).performClick();
        Intent yoga = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), yoga.getComponent().getClassName());
        assertEquals("http://203.0.113.10/MyConfidantAPI/Yoga.html", yoga.getStringExtra("URL"));
        // tiles[n] must open opened[n], so the two arrays stay parallel and equal in length.
        int[] tiles = {R.id.lay_generalinfo, R.id.lay_faq, R.id.lay_foodherbs, R.id.lay_medipedia, R.id.lay_shop, R.id.tv_newsviewall};
        String[] opened = {".WebViewActivity", ".Faq_types_Activity", ".Food_Herbs_TabActivity", ".MedipediaActivity", ".ShoppingListActivity", ".BlogsActivity"};
        for (int n = 0; n < tiles.length; n++) {
            assertEquals(opened[n], opens(home, home.findViewById(tiles[n])));
        }
        home.findViewById(R.id.tv_testimonalviewall).performClick();
        // The full testimonial list travels as a serializable extra, and the seeded backend gives
        // three entries.
        assertEquals(3, ((java.util.List<?>) Shadows.shadowOf(home).getNextStartedActivity().getSerializableExtra("testimonials")).size());

        String[] rows = {".AboutActivity", ".MyProfileActivity", ".MyAppointments_Activity", ".MyConsultationsNewActivity",
                ".MyOrdersActivity", ".MyTimelineActivity", ".MyReportsActivity", ".Notification_TabActivity", ".MedipediaActivity",
                ".Faq_types_Activity", ".FeedbackActivity"};
        ListView drawer = home.findViewById(R.id.drawer_lv_items);
        // The drawer must hold exactly these eleven rows in this order. MyConsultationsTest.open
        // relies on index 3 being My consultations.
        assertEquals(rows.length, drawer.getCount());
        for (int n = 0; n < rows.length; n++) {
            // performItemClick needs a row view, so the adapter builds a fresh one. Position and
            // id are both n.
            drawer.performItemClick(drawer.getAdapter().getView(n, null, drawer), n, n);
            assertEquals(rows[n], Shadows.shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(".SettingsActivity", opens(home, home.findViewById(R.id.drawer_ll_settings)));

        // Each pair is an id name inside the add dialog's layout and the short class name it must
        // open. The id is resolved at run time through getIdentifier.
        String[][] menu = {{"menu_ll_health_profile", ".ManageProfileActivity"}, {"menu_ll_start_consulation", ".SpecialitiesActivity"},
                {"menu_ll_faq", ".FAQActivityNew"}};
        for (String[] row : menu) {
            // The menu is reopened on every round because picking an item closes the dialog, as
            // the isShowing check after each pick asserts.
            Shadows.shadowOf(home).clickMenuItem(R.id.action_add);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(row[1], opens(home, dialog.findViewById(home.getResources().getIdentifier(row[0], "id", home.getPackageName()))));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void firebaseSignsInAnonymouslyThenWithTheStoredId() throws Exception {
        AppDriver.backendDown();
        AppDriver.backendUp();                    // the demo user has no Firebase id yet,
        FirebaseAuth.getInstance().signOut();     // and this process no Firebase session
        HomeActivity home = home(signIn("9876543210", "demo1234"));
        // The default "x" tells a stored empty id apart from a missing key. Sign-in saved
        // FIREBASE_ID, and it is empty.
        assertEquals("", prefs(home).getString("FIREBASE_ID", "x"));
        // A uid proves the anonymous sign-in finished. The progress dialog must also be gone, so
        // the flow has run to its end.
        assertTrue(AppDriver.waitFor(() -> FirebaseAuth.getInstance().getUid() != null && !loaderShown()));
        // Kept to compare against the id the server hands back on the next sign-in.
        String uid = FirebaseAuth.getInstance().getUid();

        // The next start (a new process keeps no session): the server hands the id back at sign-in.
        FirebaseAuth.getInstance().signOut();
        // Uses launch instead of home because FIREBASE_ID is asserted at once: sign-in has already
        // stored it.
        home = AppDriver.launch(signIn("9876543210", "demo1234"));
        assertEquals(uid, prefs(home).getString("FIREBASE_ID", ""));
        // The same uid shows the second start signed in with the stored id and did not create a
        // new anonymous user.
        assertTrue(AppDriver.waitFor(() -> uid.equals(FirebaseAuth.getInstance().getUid())));
        assertTrue(AppDriver.waitFor(() -> !loaderShown()));
        // The flag turns true once the stored id has been used.
        assertTrue(prefs(home).getBoolean("FIREBASE_ID_UPDATED", false));
    }

    /** As AppDriver.signIn, with "Keep me signed in" ticked. */
    static Intent signInKept(String mobile, String password) throws Exception {
        AppDriver.backendUp();
        // Before the flow runs, the application gets a stored FCM token and is granted
        // READ_PHONE_STATE.
        AppDriver.deviceHasFcmToken(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Starts where the launcher would. The package's launch intent opens the splash, the
        // splash starts the intro, and the intro's proceed button starts login.
        Activity splash = AppDriver.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        Activity intro = AppDriver.launch(AppDriver.nextStarted(splash));
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        Activity login = AppDriver.launch(AppDriver.nextStarted(intro));
        ((EditText) login.findViewById(R.id.login_et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        // Ticks the keep-signed-in box before pressing login. The sign-out test relies on this for
        // IS_USER_LOGGED_IN being true.
        login.findViewById(R.id.login_cb_auto_login_f2).performClick();
        login.findViewById(R.id.login_btn_login).performClick();
        return AppDriver.nextStarted(login);
    }

    @Test
    public void signOutClearsTheKeptSignInAndOpensLogin() throws Exception {
        HomeActivity home = home(signInKept("9876543210", "demo1234"));
        assertTrue(AppDriver.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null));
        assertTrue(prefs(home).getBoolean("IS_USER_LOGGED_IN", false));

        home.findViewById(R.id.drawer_ll_signout).performClick();
        // Sign-out asks for confirmation first. OK in the latest dialog carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_btn_ok).performClick();
        Intent next = AppDriver.nextStarted(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP must be set on the login intent, so activities above login in the task are
        // dropped.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The default of true means a missing key would fail; the flag must really have been
        // stored as false.
        assertFalse(prefs(home).getBoolean("IS_USER_LOGGED_IN", true));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A fresh intro shows the kept sign-in is gone: proceed must now lead to login.
        Activity intro = AppDriver.launch(new Intent(home, IntroductionActivity.class));
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void homeOpensTheStepsWizardWhileTheStepsAreNotDone() throws Exception {
        // This seeded user has not finished the steps, so home starts StepsActivity straight after
        // its details arrive.
        HomeActivity home = home(signIn("9000000061", "steps061"));
        assertEquals(StepsActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
        // A default of true makes the assertion require a stored false.
        assertFalse(prefs(home).getBoolean("IS_STEPS_CHECKED", true));
    }

    @Test
    public void anEmptyNewsListHidesItsCard() throws Exception {
        // The block runs with the Blogs seed replaced by an empty JSON array.
        AppDriver.withSeed("Blogs", new JsonArray(), () -> {
            HomeActivity home = home(signIn("9876543210", "demo1234"));
            assertTrue(AppDriver.waitFor(() -> home.findViewById(R.id.card_testimonal).getVisibility() == View.VISIBLE));
            long end = System.currentTimeMillis() + 500;     // the blog list's reply, asked for first, lands too
            // The result of waitFor is ignored on purpose. The call only lets half a second pass
            // so the blog reply can land.
            AppDriver.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(View.GONE, home.findViewById(R.id.card_news).getVisibility());
        });
    }
}
