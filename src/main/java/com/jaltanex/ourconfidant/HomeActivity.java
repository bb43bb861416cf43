/*
 * Runs the signed-in home screen: a tab pager of fragments, a side drawer whose rows start other
 * screens, an "add" menu dialog, sign-out, and date and time picker results written back into
 * fragment fields. onCreate runs a fixed order: it wires the views and the RestService, reads the
 * user id from the USER_DETAILS preferences, builds the tabs and the drawer, logs analytics, then
 * links the Firebase user to the server. The Firebase, referral and logout requests share one
 * lazily created progress dialog through showLoader and hideLoader. Their Retrofit callbacks run
 * later and close that dialog themselves.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.functions.FirebaseFunctions;
import com.jaltanex.adapters.DrawerListAdapter;
import com.jaltanex.adapters.HomeTabsAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.fragments.InsuranceFragment;
import com.jaltanex.fragments.MedicationFragment;
import com.jaltanex.fragments.StartFragment;
import com.jaltanex.retroInputModel.UpdateFirebaseId;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.GetReferralCodeResponse;
import com.jaltanex.util.AppConstants.ActIntent;
import com.jaltanex.util.AppConstants.General;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.util.SlidingTabLayout;
import com.jaltanex.web.RestService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements both picker listeners, so pickers shown from the hosted fragments deliver their
 * results here, and onDateSet and onTimeSet route them by the fragments' static click flags.
 */
public class HomeActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    private DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    private ViewPager vpHomeTabs;
    private SlidingTabLayout mSlidingTabLayout;

    private Context mContext;
    private ListView lvDrawerItems;
    private LinearLayout llDrawerSettings, llDrawerSignOut;
    private ImageView ivDrawerClose;
    private NavigationView navigationView;
    private RestService mRestService = null;

    /**
     * Stays 0 until getDeviceStoredData finds a stored USER_ID, and is re-read on every onResume.
     */
    private int userId = 0;
    /**
     * Loaded from preferences, but the drawer's profile row decides by
     * StartFragment.sIsProfileUpdated instead.
     */
    private boolean isProfileUpdated = false;
    private String username = "";

    /**
     * Created on the first showLoader call and reused afterwards, so one loader instance serves
     * every request this activity makes.
     */
    private ProgressDialog progressDialog = null;
    /**
     * A new dialog is built on each showMenuDialog call; onBackPressed checks it to close the menu
     * before anything else.
     */
    private Dialog mMenuDialog = null;
    private boolean mBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics helper gets the application context before super.onCreate, ahead of the
        // Dashboard event logged further down.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        implementCrashHandler();
        // Must run before the calls below, because it sets mContext, mRestService and the view
        // fields that getDeviceStoredData and the adapter methods use.
        initializeVariable();
        getDeviceStoredData();
        setAdapterForTabs();
        setAdapterForNavDrawer();
        // Relies on getDeviceStoredData having run, otherwise the events are logged with userId 0.
        Helper.Analytics(this, "Dashboard", userId);
        CleverTapHelper.Clevertap_Events(this, "Dashboard", userId + "");
        // Runs last because saveFirebaseId sends userId and uses mRestService, both set by the
        // earlier steps.
        checkFirebaseUser();
    }

    /**
     * method to check firebase user availability and store if not available
     */
    private void checkFirebaseUser() {
        SharedPreferences preferences = getSharedPreferences(General.USER_DETAILS.toString(),
                MODE_PRIVATE);
        // Three cases. No Firebase user and no stored id: sign in anonymously and send the new uid
        // to the server. No Firebase user but a stored id: exchange that id for a custom token and
        // sign in as it. A Firebase user whose id is not yet marked as sent: send it again, with
        // no loader shown.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            String uid = preferences.getString(General.FIREBASE_ID.toString(), "");
            // The loader is dismissed from the callbacks in saveFirebaseId, or when the
            // stored-id branch's sign-in ends.
            showLoader();
            if (uid.equals("")) {
                // The listener runs when sign-in completes, and the new uid is read inside
                // saveFirebaseId through FirebaseAuth.getUid.
                FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(task -> {
                    Log.i("firebase", "saving firebase id");
                    saveFirebaseId();
                });
            } else {
                // The flag is set before the token exchange, so the stored id counts as already
                // known to the server and the third branch is skipped on later launches.
                preferences.edit().putBoolean(General.FIREBASE_ID_UPDATED.toString(), true).apply();
                getFirebaseToken(uid);
            }
        } else if (!preferences.getBoolean(General.FIREBASE_ID_UPDATED.toString(), false) &&
                FirebaseAuth.getInstance().getCurrentUser() != null) {
            saveFirebaseId();
        }
    }

    /**
     * method to get firebase token
     */
    private void getFirebaseToken(String uuid) {
        Log.i("firebase", "getting firebase token");
        // The callable's only argument is a map with the single key "uid".
        Map<String, String> data = new HashMap<>();
        data.put("uid", uuid);
        FirebaseFunctions
                .getInstance()
                .getHttpsCallable("getToken")
                .call(data)
                .continueWith(task -> {
                    // The callable result's data is turned into text and parsed as JSON, and its
                    // "token" value is taken as the custom sign-in token.
                    JSONObject jsonObject = new JSONObject(task.getResult().getData().toString());
                    loginWithToken(jsonObject.getString("token"));
                    return null;
                });
    }

    /**
     * method to login to firebase
     */
    private void loginWithToken(String token) {
        try {
            // The loader shown in checkFirebaseUser closes when sign-in completes, whether it
            // succeeded or not.
            FirebaseAuth.getInstance().signInWithCustomToken(token).addOnCompleteListener(task -> hideLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to save firebase id on the server
     */
    private void saveFirebaseId() {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                UpdateFirebaseId firebaseId = new UpdateFirebaseId();
                firebaseId.setUserId(userId);
                // requireNonNull throws if no user is signed in, and the catch below then closes
                // the loader.
                firebaseId.setUUID(Objects.requireNonNull(FirebaseAuth.getInstance().getUid()));
                Call<Boolean> jsonCall = mRestService.getService().updateFirebaseId(firebaseId);
                jsonCall.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        Log.i("firebase", "firebase id saved");
                        hideLoader();
                        // Only the HTTP status counts as success here; the Boolean body is not
                        // read.
                        if (response.code() == 200) {
                            Log.i("firebase", "updated");
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                // Every exit from this method, including no connection, closes the loader, so the
                // one opened in checkFirebaseUser never stays on screen.
                hideLoader();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Method to initialize defalt crash handler if application is crashed.
     */
    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler for uncaught exceptions on all threads,
            // and each onCreate installs a new one bound to this activity.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(HomeActivity.this, "Your app has crashed.", "crash.reports@mail.example", "developer@mail.example", "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * method to initialize variables and the drawer toggle
     */
    private void initializeVariable() {
        try {
            // Set first, because the RestService and later helpers are built from this context.
            mContext = HomeActivity.this;
            mRestService = new RestService(mContext);

            toolbar = (Toolbar) findViewById(R.id.toolbar_home);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            vpHomeTabs = (ViewPager) findViewById(R.id.home_vp_tabs);
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

            lvDrawerItems = (ListView) findViewById(R.id.drawer_lv_items);
            llDrawerSettings = (LinearLayout) findViewById(R.id.drawer_ll_settings);
            llDrawerSignOut = (LinearLayout) findViewById(R.id.drawer_ll_signout);

            ivDrawerClose = (ImageView) findViewById(R.id.drawer_iv_close);

            // The toolbar has to be the action bar before the toggle is built, so the toggle can
            // draw its drawer icon on it.
            setSupportActionBar(toolbar);
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R
                    .string.navigation_drawer_close);
            // The toggle listens to drawer slides to animate its icon, and syncState matches the
            // icon to the drawer's current open or closed state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            Helper.hideKeyboard(mContext, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(General.USER_DETAILS
                    .toString(), MODE_PRIVATE);
            // A missing key gives 0 for the id and false for the profile flag, the same values the
            // fields start with.
            userId = preferences.getInt(General.USER_ID.toString(), 0);
            isProfileUpdated = preferences.getBoolean(General.IS_PROFILE_UPDATED.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForTabs() {
        try {
            // The adapter gets the pager as well as the fragment manager, and the tab strip is
            // bound only after the pager has its adapter.
            HomeTabsAdapter tabsAdapter = new HomeTabsAdapter(mContext, getSupportFragmentManager
                    (), vpHomeTabs);
            vpHomeTabs.setAdapter(tabsAdapter);
            mSlidingTabLayout.setViewPager(vpHomeTabs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForNavDrawer() {
        try {
            // Rows come from the nav_drawer_items array, so the position checks below depend on
            // that array's order; a position above 10 opens nothing.
            DrawerListAdapter drawerListAdapter = new DrawerListAdapter(mContext, R.layout
                    .row_nav_drawer_list, getResources().getStringArray(R.array.nav_drawer_items));
            lvDrawerItems.setAdapter(drawerListAdapter);

            lvDrawerItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each drawer handler closes the drawer first, so it is already shut when the
                    // user comes back from the started screen.
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                    if (position == 0) {
                        //About
                        Intent intent7 = new Intent(HomeActivity.this, AboutActivity.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);

                    } else if (position == 1) {
                        //My Profile
                        Intent intent;
                        // Uses the fragment's static flag, not the isProfileUpdated field read
                        // from preferences, to choose between viewing and creating the profile.
                        if (StartFragment.sIsProfileUpdated) {
                            intent = new Intent(HomeActivity.this, MyProfileActivity.class);
                        } else {
                            intent = new Intent(HomeActivity.this, CreateProfileActivity.class);
                            // The "createProfile" extra is sent only on the create path.
                            intent.putExtra(ActIntent.SHOW_NEXT.toString(), "createProfile");
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else if (position == 2) {
                        //My Appointments
                        Intent intent2 = new Intent(HomeActivity.this, MyAppointments_Activity.class);

                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);

                    } else if (position == 3) {
                        //My Consultations
                        Intent intent7 = new Intent(mContext, MyConsultationsNewActivity.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);

                    } else if (position == 4) {
                        //My Orders
                        Intent intent3 = new Intent(HomeActivity.this, MyOrdersActivity.class);

                        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent3);
                    } else if (position == 5) {
                        //My Timeline
                        Intent intent7 = new Intent(HomeActivity.this, MyTimelineActivity.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);

                    } else if (position == 6) {
                        //My Reports
                        Intent intent7 = new Intent(HomeActivity.this, MyReportsActivity.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);

                    } else if (position == 7) {
                        //Notifications
                        Intent intent7 = new Intent(HomeActivity.this, Notification_TabActivity.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);

                    } else if (position == 8) {
                        //Medipedia
                        Intent intent7 = new Intent(HomeActivity.this, MedipediaActivity.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7);
                    } else if (position == 9) {
                        //FAQ's
                        Intent intent6 = new Intent(mContext, Faq_types_Activity.class);
                        intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent6);

                    } else if (position == 10) {
                        Intent feedbackIntent = new Intent(HomeActivity.this, FeedbackActivity.class);
                        // setFlags here has the same effect as addFlags elsewhere, because the
                        // intent is new and has no other flags yet.
                        feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(feedbackIntent);
                    }
                }
            });

            llDrawerSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                    Intent intent9 = new Intent(HomeActivity.this, SettingsActivity.class);
                    intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent9);
                }
            });

            llDrawerSignOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                    // The drawer closes before the sign-out confirmation appears over the screen.
                    showSignoutDialog();
                }
            });

            ivDrawerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to get the referral code of the user
     */
    private void methodToGetReferralCode(UserIdInput inputUserId) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                // Unlike the Firebase path, the loader is only shown when online, so the offline
                // branch below has none to close.
                showLoader();
                Call<GetReferralCodeResponse> jsonCall = mRestService.getService().GetReferralCode(inputUserId);
                jsonCall.enqueue(new Callback<GetReferralCodeResponse>() {
                    @Override
                    public void onResponse(Call<GetReferralCodeResponse> call, Response<GetReferralCodeResponse>
                            response) {
                        hideLoader();
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                GetReferralCodeResponse referralResponse = response.body();
                                // A true status opens the code screen. A false status falls back
                                // to a plain share sheet with the store link, so the user always
                                // gets a sharing route.
                                if (referralResponse.isStatus()) {
                                    Intent intent = new Intent(getApplicationContext(), ReferralCodeActivty.class);
                                    // Concatenating "" turns the code into a String extra,
                                    // whatever type the getter returns.
                                    intent.putExtra("Code", referralResponse.getReferralCode() + "");
                                    startActivity(intent);
                                } else {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/html");
                                    String shareLink = "<p>Nice health care app.</p> " + getResources()
                                            .getString(R.string.app_play_store_link);
                                    // Html.fromHtml turns the paragraph tags into styled text,
                                    // which the chooser passes on as the shared text.
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareLink));
                                    startActivity(Intent.createChooser(sendIntent, "Share using : "));
                                }
                            }
                        } else {
                            // A 200 with a null body shows nothing and starts nothing.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetReferralCodeResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the add action is handled here; every other item goes to the default handling.
        if (item.getItemId() == R.id.action_add) {
            showMenuDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * method to show Add menu dialog
     */
    private void showMenuDialog() {
        try {
            // A new dialog is made each time, so listeners always refer to the current instance
            // held in mMenuDialog.
            mMenuDialog = new Dialog(mContext, R.style.MenuDialog);
            // Taps outside do not close it; the close icon, an option row or back does.
            mMenuDialog.setCanceledOnTouchOutside(false);
            mMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mMenuDialog.setContentView(R.layout.menu_layout);
            if (!mMenuDialog.isShowing()) {
                mMenuDialog.show();
            }

            // Set up the window layout
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mMenuDialog.getWindow().getAttributes());
            // Stretches the dialog window over the whole screen in both directions.
            mMenuDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                    .LayoutParams.MATCH_PARENT);

            ImageView ivClose = (ImageView) mMenuDialog.findViewById(R.id.menu_iv_close);
            TextView tvHealthProfile = (TextView)

                    mMenuDialog.findViewById(R.id.menu_tv_health_profile);

            LinearLayout llHealthProfile = (LinearLayout) mMenuDialog.findViewById(R.id
                    .menu_ll_health_profile);
            LinearLayout llStartConsultation = (LinearLayout) mMenuDialog.findViewById(R.id
                    .menu_ll_start_consulation);
            LinearLayout llFaq = (LinearLayout) mMenuDialog.findViewById(R.id.menu_ll_faq);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenuDialog.isShowing()) {
                        mMenuDialog.dismiss();
                    }
                }
            });

            llHealthProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option closes the menu before starting its screen, so it is gone on
                    // return.
                    mMenuDialog.dismiss();
                    startActivity(new Intent(mContext, ManageProfileActivity.class));
                }
            });

            llStartConsultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuDialog.dismiss();
                    Intent intent = new Intent(mContext, SpecialitiesActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            llFaq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuDialog.dismiss();
                    Intent intent = new Intent(HomeActivity.this, FAQActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Back closes layers in a fixed order: the drawer, then the add menu, then the
            // fragment's floating menu. Only when none is open does it offer to leave.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (mMenuDialog != null && mMenuDialog.isShowing()) {
                mMenuDialog.dismiss();
            } else if (StartFragment.sFamMenu.isOpened()) {
                StartFragment.sFamMenu.close(true);
            } else {
                // The snackbar's OK action moves the whole task to the background instead of
                // finishing this activity; without the tap, back leaves the app as it is.
                Runnable locationEnableTask = new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.this.moveTaskToBack(true);
                    }
                };
                // super.onBackPressed is never called, so the back key alone never closes this
                // screen.
                Helper.showSnackBar(
                        mContext,
                        findViewById(android.R.id.content),
                        Helper.getString(R.string.back_exit, mContext),
                        locationEnableTask,
                        "OK",
                        3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Re-reads the stored id and profile flag, so values changed on other screens are
            // picked up when the user comes back here.
            getDeviceStoredData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSignoutDialog() {
        try {
            // Built as a fresh local dialog each time; only the cancel button closes it.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_message);
            mDialog.show();

            // Set up the window layout
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                    .LayoutParams.WRAP_CONTENT);

            TextView tvMessage = (TextView) mDialog.findViewById(R.id.popup_message_tv_msg);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_message_btn_ok);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_message_btn_cancel);

            btnOk.setText("SIGN OUT");
            tvMessage.setText(getResources().getString(R.string.sign_out_msg));
            // The message text is set but hidden, so the dialog shows only the two buttons.
            tvMessage.setVisibility(View.GONE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the userId current at tap time, which onResume may have refreshed since
                    // the dialog opened.
                    UserIdInput input = new UserIdInput(userId);
                    methodToLogoutUser(input);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to logout the user data and set runtime login flag to false in shared pref
     */
    private void methodToLogoutUser(UserIdInput inputUserId) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<Boolean> jsonCall = mRestService.getService().logoutUser(inputUserId);
                jsonCall.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            // Firebase sign-out happens for any 200 reply, before the body is
                            // checked. A false or missing body therefore leaves the app logged in
                            // locally while signed out of Firebase.
                            FirebaseAuth.getInstance().signOut();
                            if (response.body() != null && response.body()) {
                                // Only a true body clears the local logged-in flag and goes to the
                                // login screen.
                                storeDataToDevice();

                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                // CLEAR_TOP removes the activities above an existing LoginActivity
                                // in the task, if there is one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to save the data in shared preferences after getting response from server
     */
    private void storeDataToDevice() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(General
                    .USER_DETAILS.toString(), MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(General.IS_USER_LOGGED_IN.toString(), false);
            // commit writes synchronously, so the logged-out flag is saved before LoginActivity
            // starts and reads preferences. Only IS_USER_LOGGED_IN changes; the stored user id and
            // Firebase id stay.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to show loader till the request is processed
     */
    private void showLoader() {
        try {
            // Lazy creation needs mContext, so this depends on initializeVariable having run.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to hide loader if showing
     */
    private void hideLoader() {
        try {
            // The checks let any callback call this even when no loader was shown or it was
            // already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // The picker's month is zero-based, so a month index of 2 is written as 3. The parts are
        // not zero-padded, so day 5 comes out as "5/3/" followed by the year.
        String date = day + "/" + (month + 1) + "/" + year;
        // The first static flag that is true picks the target field. If none is set, the chosen
        // date is dropped.
        if (MedicationFragment.isStartDateClicked) {
            MedicationFragment.etMedStartDate.setText(Helper.convertDateFormat(mContext, date,
                    "dd/MM/yyyy", "MMM/dd/yyyy"));
        } else if (MedicationFragment.isEndDateClicked) {
            MedicationFragment.etMedEndDate.setText(Helper.convertDateFormat(mContext, date,
                    "dd/MM/yyyy", "MMM/dd/yyyy"));
        } else if (InsuranceFragment.isValidityDateClicked) {
            InsuranceFragment.etInsValidityDate.setText(Helper.convertDateFormat(mContext, date,
                    "dd/MM/yyyy", "MMM/dd/yyyy"));
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Hour 9 and minute 5 give "9:5", which is then converted from the HH:mm pattern to a
        // 12-hour form with an AM or PM marker. Seconds are ignored.
        String time = hourOfDay + ":" + minute;
        // Medication takes priority over insurance when both reminder flags are set.
        if (MedicationFragment.isMedRemindClicked) {
            MedicationFragment.etMedRemindTime.setText(Helper.convertDateFormat(mContext, time, "HH:mm",
                    "hh:mm aa"));
        } else if (InsuranceFragment.isInsRemindClicked) {
            InsuranceFragment.etInsRemindTime.setText(Helper.convertDateFormat(mContext, time,
                    "HH:mm", "hh:mm aa"));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
