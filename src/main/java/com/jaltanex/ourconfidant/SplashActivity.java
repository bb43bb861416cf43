/*
 * Shows the launch screen, reads the login flag and push token from the USER_DETAILS preferences,
 * then asks the server for the enum list. On an HTTP 200 response with a body, it saves the access
 * token, delivery charges and minimum order to those same preferences, replaces the locally stored
 * EnumList rows with the received entries when that list is non-empty, and opens
 * IntroductionActivity. Any other status shows the server's message, while a failed call or a
 * missing connection shows a snack bar; in those cases, and for a 200 without a body, the screen
 * stays put. Back leaves for the home launcher and ends the process.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.EnumList;
import com.jaltanex.model.EnumListModel;
import com.jaltanex.retroOutputModel.EnumOutputResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This Activity is used to display launcher screen
 *
 */
public class SplashActivity extends Activity {

    private Context mContext = null;
    private long timeInMs = 3000L;
    private String gcmToken = "";
    private boolean isUserAlreadyLoggedIn = false;
    private RestService mRestService = null;
    /**
     * Set to true in onCreate just before the enum request; being static, it lives as long as the
     * process rather than this activity instance.
     */
    public static boolean sIsAppRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            // Replaces the process-wide default handler for uncaught exceptions, so a later crash
            // on any thread without its own handler goes to HandleCrashes, not just crashes in
            // this screen.
            implementCrashHandler();
            mContext = SplashActivity.this;
            mRestService = new RestService(mContext);
            // Must run after mContext is assigned, because it reads preferences through mContext;
            // swapped, it would throw inside its own try block and leave both fields at their
            // initial values.
            getDeviceStoredData();//used to get the data from the device
            sIsAppRunning = true;
            methodForEnumList();//used to get the enum list
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to implement crash handler
     */
    private void implementCrashHandler() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash.reports@mail.example", "app.support@mail.example",
                    "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Sends the user to the launcher home screen, finishes this activity, then ends the
            // whole process with System.exit(0), which also drops any enum request still in
            // flight.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to get the data store to the device
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    Context.MODE_PRIVATE);
            // When a key is absent, the field's initial value is kept as the default, so a fresh
            // install reads false and an empty token.
            isUserAlreadyLoggedIn = preferences.getBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(),
                    isUserAlreadyLoggedIn);//used to check user is logged in or not
            gcmToken = preferences.getString(AppConstants.General.GCM_TOKEN.toString(), gcmToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to check play service are available or not
     */
    private boolean checkPlayServices() {
        // Returns true only when the result is SUCCESS; a user-resolvable error shows the platform
        // dialog with request code 9000, anything else shows a toast and finishes the activity,
        // and both of those return false.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000).show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Used to call the enum list web service
     */
    private void methodForEnumList() {
        try {
            if (Helper.isConnectedToInternet(mContext))
            {
                // enqueue runs the request in the background and delivers onResponse or onFailure
                // later, so onCreate returns before any navigation happens.
                mRestService.getService().getEnumList().enqueue(new Callback<EnumOutputResponse>() {
                    @Override
                    public void onResponse(Call<EnumOutputResponse> call, Response<EnumOutputResponse> response) {
                        // Only exactly 200 counts as success; for example, 201 or 204 falls to the
                        // else branch and shows the response message instead of moving on.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                EnumOutputResponse enumOutputResponse = response.body();
                                // Stored before the list is examined, so a 200 response with an
                                // empty or missing list still saves the token and still navigates.
                                storeTokenToDevice(enumOutputResponse.getAccessToken(), enumOutputResponse.getDeliveryCharges(), enumOutputResponse.getMinOrder());
                                if (enumOutputResponse != null && enumOutputResponse.getCommonKey() != null
                                        && enumOutputResponse.getCommonKey().size() > 0) {
                                    // All old rows are deleted before inserting, so entries do not
                                    // pile up across launches; this runs only for a non-empty
                                    // list, so an empty response leaves the previous rows in
                                    // place.
                                    new Delete().from(EnumList.class).execute();
                                    for (int i = 0; i < enumOutputResponse.getCommonKey().size(); i++) {
                                        EnumListModel enumListModel = enumOutputResponse.getCommonKey().get(i);
                                        EnumList enumList = new EnumList(enumListModel.getId(), enumListModel.getEnumType(), enumListModel.getValue());
                                        enumList.save();
                                    }
                                }
                                // Reached for every 200 response that has a body, whether or not
                                // any enum rows were written.
                                moveToWhichScreen();
                            }
                        } else {
                            Helper.showError(mContext, response.message().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<EnumOutputResponse> call, Throwable t) {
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
     * Used to move from current screen to the introduction screen
     */
    private void moveToWhichScreen() {
        try {
            Intent intent = new Intent(SplashActivity.this, IntroductionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to store the token to the device
     */
    private void storeTokenToDevice(String accessToken, int deliveryCharges, int minOrder) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    Context.MODE_PRIVATE).edit();
            editor.putString(AppConstants.General.ACCESS_TOKEN.toString(), accessToken);
            editor.putInt(AppConstants.General.DeliveryCharges.toString(),deliveryCharges);
            editor.putInt(AppConstants.General.MinOrder.toString(),minOrder);
            // commit writes synchronously on the calling thread, so the new token and charges are
            // already stored when moveToWhichScreen starts the next screen.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to wrap the Activity Context with inside the Base Context so that your font is be applied for all the views
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
