/*
 * Collects a feedback subject and comment, requires both to be non-blank, and posts them with the
 * stored user id through the Retrofit service. If the service answers true, the view flipper moves
 * to its next child. onCreate installs a process-wide crash handler, wires the views and their
 * click listeners, then reads the user id from shared preferences. A progress dialog covers the
 * request and is dismissed in both callbacks. The back arrow and the home button both go through
 * onBackPressed, which hides the keyboard first.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.SaveFeedback;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedbackActivity extends AppCompatActivity {

    private Context mContext;
    private RestService mRestService = null;
    private EditText etSubject, etComments;
    private Button btnSubmit, btnHome;
    private ImageView ivBack;
    /**
     * Replaced on every showLoader call, so hideLoader can only dismiss the most recently created
     * dialog.
     */
    private ProgressDialog progressDialog = null;//declare progress dialog
    private ViewFlipper vfMain;
    /**
     * Stays 0 when no id is stored or the read fails, and that 0 is then sent with the feedback.
     */
    private int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Sets the default handler for every thread in the process, and each creation of this
        // activity replaces whatever default was set before.
        implementCrashHandler();//implement crash handling
        initializeVariable();
        // Must run after initializeVariable, because it reads preferences through mContext, which
        // is assigned there.
        getDeviceStoredData();
    }

    private void implementCrashHandler() {
        try {

            // Used to register HandleCrashes as the default uncaught exception handler. This
            // handler is invoked when a thread abruptly terminates due to an uncaught exception.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.", "crashes@mail.example",
                    "support@mail.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {

        mContext = this;
        mRestService = new RestService(mContext);
        ivBack = (ImageView) findViewById(R.id.faq_iv_back);
        vfMain = (ViewFlipper) findViewById(R.id.feedback_vf_main);
        etSubject = (EditText) findViewById(R.id.feedback_et_subject);
        etComments = (EditText) findViewById(R.id.feedback_et_comments);
        btnSubmit = (Button) findViewById(R.id.feedback_btn_submit);
        btnHome = (Button) findViewById(R.id.feedback_btn_home);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure, isFormFilled has already focused the field and shown a snackbar, so
                // no request is made here.
                if (isFormFilled()) {
                    Helper.hideKeyboard(mContext, view);
                    // The subject and comment are sent as typed; only the validation step trims
                    // them.
                    SaveFeedback saveFeedback =
                            new SaveFeedback(userId, etSubject.getText().toString(),
                                    etComments.getText().toString());
                    methodForSavingFeedback(saveFeedback);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getDeviceStoredData() {

        try {

            // Opens a private preferences file whose name comes from the constant's toString; the
            // key is looked up the same way.
            SharedPreferences userDetail = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = userDetail.getInt(AppConstants.General.USER_ID.toString(),0);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFormFilled() {
        // Stays false unless both fields pass, including when a string resource lookup throws.
        boolean isFormFilled = false;

        try {
            // The subject is checked first, so only one error shows per tap; for example, "  " for
            // the subject and an empty comment reports only the subject, since "  " trims to
            // length 0.
            if (etSubject.getText().toString().trim().length() == 0) {
                etSubject.requestFocus();
                Helper.setEditTextAnimation(etSubject);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_feedback_subject), null, "", -1);
            } else if (etComments.getText().toString().trim().length() == 0) {
                etComments.requestFocus();
                Helper.setEditTextAnimation(etComments);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_feedback_comment), null, "", -1);
            } else {
                isFormFilled = true;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return isFormFilled;
    }

    private void methodForSavingFeedback(SaveFeedback saveFeedback) {

        try {

            // When offline, no loader is shown and no request is made; only the internet error
            // snackbar appears.
            if (Helper.isConnectedToInternet(mContext)){

                showLoader();//Method to show loader

                // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main
                // thread, so they can touch views.
                mRestService.getService().saveFeedback( saveFeedback )
                        .enqueue( new Callback<Boolean>() {
                            @Override
                            public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                                hideLoader();//Hide progress bar

                                // Only status 200 counts as success; any other code, even another
                                // 2xx, shows the generic error snackbar.
                                if(response.code()==200){

                                    // A 200 with a null or false body hides the loader and leaves
                                    // the form as it is, with no message.
                                    if(response.body()!=null){
                                        if (response.body())
                                            vfMain.showNext();
                                    }
                                }
                                else{
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }

                            @Override
                            public void onFailure(Call<Boolean> call, Throwable t) {

                                hideLoader();//Hide progress bar
                                // Reached on network or conversion errors, after which the loader
                                // is hidden and a generic error is shown.
                                Helper.showErrorSnackBar(mContext);
                            }
                        } );

            }
            else{
                Helper.showInternetErrorSnackBar(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show loader on Progress Dialog
     */
    private void showLoader() {

        try{
            // The dialog has no message and ignores touches outside it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hide loader
     */
    private void hideLoader() {
        try {
            // Null before the first showLoader; the isShowing check skips dialogs that are already
            // gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // May be null when no view has focus; the keyboard is hidden before the activity
            // finishes.
            View view = this.getCurrentFocus();
            Helper.hideKeyboard(mContext, view);
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
