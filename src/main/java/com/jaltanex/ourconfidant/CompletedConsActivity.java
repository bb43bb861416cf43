/*
 * Shows the screen after a consultation ends, where the user can type feedback or go back to the
 * consultation list. onCreate installs a crash handler and binds views and click listeners. It
 * then reads the stored user id and the consultation id from the launching intent, and logs
 * analytics events with that user id. Submitting sends the user id, the consultation id and the
 * text to the server through RestService, and a true reply opens MyConsultationsNewActivity. The
 * back arrow, the list button and the system back key all route through onBackPressed, which also
 * clears a stored offer flag.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.FeedbackDetails;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CompletedConsActivity extends AppCompatActivity {

    private Context mContext;
    private TextView tvSubmit;
    private ImageView ivBack;
    private EditText etFeedback;
    private Button btnMyCons;

    /**
     * Both ids stay 0 when the stored preference or the intent extra is absent, and that 0 is what
     * gets sent with feedback and analytics.
     */
    private int userId = 0, consId = 0;
    private boolean isFromChat = false, showHome = false;
    /**
     * Opened in getDeviceStoredData and reused by onBackPressed to reset the offer flag.
     */
    SharedPreferences sh_Pref;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_cons);

        // Installed first so that a crash during the remaining setup already goes to
        // HandleCrashes.
        implementCrashHandler();
        // Must run before getDeviceStoredData, which reads preferences through mContext; in the
        // other order mContext is null, the exception is caught and userId stays 0.
        initializeVariable();
        getDeviceStoredData();
        getIntentData();

        // Runs after both reads so the event carries the stored user id rather than the initial 0.
        Helper.Analytics(mContext, "End Consultation", userId);

        CleverTapHelper.Clevertap_Events(mContext, "End Consultation", "" + userId);
    }

    /**
     * method to implement crash handler
     */
    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler, so it covers uncaught exceptions on every
            // thread, not only on this screen.
            Thread.setDefaultUncaughtExceptionHandler(
                    new HandleCrashes(this, "Your app has crashed.",
                            "crashes@mail.example", "reports@mail.example",
                            "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to initialize class level variables
     */
    private void initializeVariable() {
        try {
            mContext = CompletedConsActivity.this;
            mRestService = new RestService(mContext);
            tvSubmit = (TextView) findViewById(R.id.complete_tv_submit);
            ivBack = (ImageView) findViewById(R.id.complete_iv_back);
            etFeedback = (EditText) findViewById(R.id.complete_et_feedback);
            btnMyCons = (Button) findViewById(R.id.complete_btn_cons);

            //To redirect to Activity with all list of Consultations
            btnMyCons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHome = false;
                    // Goes through onBackPressed so this button shares its navigation and the
                    // reset of the offer flag.
                    CompletedConsActivity.this.onBackPressed();
                }
            });

            //To submit the entered feedback
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //If feedback is entered
                    if (etFeedback.getText().toString().trim().length() > 0) {
                        FeedbackDetails feedbackDetails = null;
                        feedbackDetails = new FeedbackDetails(userId, consId, etFeedback.getText().toString());
                        methodToSubmitFeedback(feedbackDetails);
                    } else {
                        // Empty input stays on this screen: the field is animated and focused, a
                        // snackbar asks for text, and nothing is sent.
                        Helper.setEditTextAnimation( etFeedback);
                        etFeedback.requestFocus();
                        Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                                "Please enter some feedback text.", null, "", -1);
                    }
                }
            });

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompletedConsActivity.this.onBackPressed();
                }
            });

        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * method to get data from shared prefferance
     */
    private void getDeviceStoredData() {
        try {
            sh_Pref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            userId = sh_Pref.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * To get the value from the previous activity
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // Missing extras fall back to 0 and false.
            consId = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
            isFromChat = intent.getBooleanExtra(AppConstants.ActIntent.IF_FROM_CHAT.toString(), false);
        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * method to call server submit feedback
     */
    private void methodToSubmitFeedback(FeedbackDetails feedbackDetails) {
        try {

            //If internet connection is available
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // enqueue runs the call asynchronously, and Retrofit on Android delivers
                // onResponse or onFailure on the main thread, so the callbacks can touch views and
                // start activities.
                mRestService.getService().addFeedback(feedbackDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // The loader is dismissed before any branch, so every response ends it.
                        hideLoader();
                        Helper.hideKeyboard(mContext, null);

                        //If response code is success
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                //If the operation is success
                                if (response.body()) {
                                    //To show the all consultation page
                                    Intent intent = new Intent (getApplicationContext(), MyConsultationsNewActivity.class);
                                    // CLEAR_TOP brings an existing MyConsultationsNewActivity in
                                    // the task to the front and removes the activities above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Passes the consultation id on; unlike onBackPressed, this
                                    // path leaves the stored offer flag untouched.
                                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Helper.showErrorSnackBar(mContext);
                                }
                            } else {
                                Helper.showErrorSnackBar(mContext);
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

        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {

            Intent intent = new Intent(this, MyConsultationsNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Log.e("FirstConsultationOffer",""+sh_Pref.getBoolean(AppConstants.General.FirstConsultationOffer.toString(),false));
            // The offer flag is written as false with apply, which saves asynchronously; the log
            // line above shows the value before the reset. If sh_Pref is null, the catch below
            // swallows the error and no navigation happens.
            sh_Pref.edit().putBoolean(AppConstants.General.FirstConsultationOffer.toString(),false).apply();
            startActivity(intent);
            finish();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to show loader
     */
    private void showLoader() {
        try {
            // A new dialog is made on each call and the field keeps only the latest one, which is
            // the one hideLoader closes.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            // Touches outside do not dismiss it, so it stays until hideLoader runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to hide loader
     */
    private void hideLoader() {
        try {
            // The null and isShowing checks make this harmless to call when no loader was shown or
            // when it is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the font settings in the layouts are applied
        // to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
