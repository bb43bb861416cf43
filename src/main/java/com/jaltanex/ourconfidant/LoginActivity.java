/*
 * Runs the login screen: an existing user signs in with a mobile number and password, a new user
 * registers on a second flipper page, and a dialog walks through resetting a forgotten password.
 * Each path first checks its fields locally. It then makes a Retrofit call whose success callback
 * saves the returned profile to the USER_DETAILS preferences through storeDataToDevice and opens
 * the next screen: OtpActivity after a new-user login, HomeActivity after an existing user is
 * validated. In the reset flow, a code request must succeed before the code can be checked or the
 * password reset, because it fills the userId and resetPassCode fields that the dialog buttons
 * read later. Every API method shows a loader before enqueueing its call, and both callbacks hide
 * it first.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.GenerateCode;
import com.jaltanex.retroInputModel.LoginUser;
import com.jaltanex.retroInputModel.ResetPassword;
import com.jaltanex.retroInputModel.ValidateReferralCode;
import com.jaltanex.retroInputModel.ValidateUser;
import com.jaltanex.retroOutputModel.GenerateCodeResponse;
import com.jaltanex.retroOutputModel.LoginUserResponse;
import com.jaltanex.retroOutputModel.ReferralCodeResponse;
import com.jaltanex.retroOutputModel.ResetPasswordResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.FCMToken;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for App Login screen
 */
public class LoginActivity extends Activity {

    /**
     * cbAutoLoginF1 is read only when OtpActivity is started after a new-user login; cbAutoLoginF2
     * is read only in storeDataToDevice, and only for existing-user logins (loginSrc 2).
     */
    private CheckBox cbAutoLoginF1, cbAutoLoginF2;
    /**
     * Fields ending in 1 belong to the existing-user login and are read by proceedForHome and by
     * storeDataToDevice when loginSrc is 2; fields ending in 2 feed the new-user path through
     * proceedForOtp and storeDataToDevice for any other loginSrc.
     */
    private EditText etMobile1, etMobile2;
    private EditText etCountryCode1, etCountryCode2;
    /**
     * login_et_referralcode is read only when a referral check runs with from_view other than 0;
     * login_et_referralcode2 decides in proceedForOtp whether a referral is validated before the
     * new-user login.
     */
    private EditText etPassword, login_et_referralcode, login_et_referralcode2;
    /**
     * These fields start hidden and are shown only while the new-user page is displayed;
     * proceedForOtp requires both, after trimming, to be non-empty, long enough and equal.
     */
    private EditText login_et_newpwd, login_et_confirmpwd;

    private Context mContext = null;
    /**
     * vfLoginMain flips between the login page and the new-user page; vfPassword is bound again
     * each time the forgot-password dialog is built, and its children are indexed by ENTER_MOBILE,
     * ENTER_CODE and ENTER_PASSWORD.
     */
    private ViewFlipper vfLoginMain, vfPassword;
    private TextView tvTerms, tvPolicy, tvForgotPassword, tvNewUser, tv_version,terms;
    /**
     * resetPassCode holds the code returned by generateCode, and the dialog compares the typed
     * code against it locally, so it stays empty until a code request succeeds; gcmToken receives
     * a copy of the push token in getDeviceStoredData.
     */
    private String gcmToken = "", resetPassCode = "";
    /**
     * True while vfLoginMain shows the new-user page; onBackPressed uses it to choose between
     * flipping back and moving the task to the background, so it must change together with every
     * showNext or showPrevious.
     */
    private boolean isVfSecondShowing = false;
    /**
     * userType is sent unchanged as 1 in every request; userId is filled by a successful
     * generateCode response and identifies the account in ResetPassword; loginType records which
     * path last stored data, 1 for the new user and 2 for the existing user.
     */
    private int userType = 1, userId = 0, loginType = 0;

    FCMToken fcmToken;

    /**
     * Created in initializeVariable; every API method calls getService() on it, so it must exist
     * before any listener can fire.
     */
    private RestService mRestService = null;
    /**
     * Replaced on each showLoader call; hideLoader dismisses only the dialog this field currently
     * refers to.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Kept as a field so the reset callback in methodToResetPass can close the dialog after a
     * successful reset.
     */
    private Dialog mPassDialog = null;

    /**
     * Child indexes of vfPassword in the forgot-password layout; the dialog's Continue and Cancel
     * behaviour and its button labels depend on these values.
     */
    private final int ENTER_MOBILE = 0;
    private final int ENTER_CODE = 1;
    private final int ENTER_PASSWORD = 2;

    /**
     * Filled in onCreate before initializeVariable, which writes it into the version label.
     */
    String versionname="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else because Helper, RestService and the dialogs all take this
        // context.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);
        // Built before the view setup because the validation methods and every login request read
        // the push token from this object.
        fcmToken = new FCMToken(this);
        // Prints only whether the token is present, not the token itself.
        System.out.println("Arjun FCM Token : "+(fcmToken.gettoken() != null && !fcmToken.gettoken().isEmpty() ? "present" : "missing"));
        // Must be read before initializeVariable runs, since that method copies it into
        // tv_version.
        versionname = Helper.getAppVersionAndBuild(mContext);

        //Installs the crash handler, any uncaught exceptions in the app will end up there
        implementCrashHandler();

        // Binds the views, creates the RestService and registers every listener; an exception
        // inside is caught and printed, so a view that fails to bind stops the listeners after it
        // from being registered.
        initializeVariable();

        //Checking and getting required data from device's memory if required,
        //for example user credentials, firebase token etc.
        getDeviceStoredData();
    }

    //function used to handle crashes which may occur in whole application's functionality & will email developer about it
    private void implementCrashHandler()
    {
        try
        {
            // Replaces the process-wide default handler, so an uncaught exception on any thread
            // without its own handler reaches HandleCrashes with these messages.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "crash.reports@mail.example",
                    "dev.team@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Initializing variables with id's from XML used in coding for further use
    private void initializeVariable()
    {
        try
        {
            mContext = this;
            // A single RestService per activity, shared by every API method below.
            mRestService = new RestService(mContext);
            // versionname was already set in onCreate, so the label shows the version and build
            // string from Helper.
            tv_version=(TextView)findViewById(R.id.txt_version);
            tv_version.setText(versionname);
            tvTerms = (TextView) findViewById(R.id.login_tv_terms);
            tvPolicy = (TextView) findViewById(R.id.login_tv_policy);

            vfLoginMain = (ViewFlipper) findViewById(R.id.login_vf_main);

            etCountryCode1 = (EditText) findViewById(R.id.login_et_code);
            etMobile1 = (EditText) findViewById(R.id.login_et_username);
            etPassword = (EditText) findViewById(R.id.login_et_password);
            cbAutoLoginF2 = (CheckBox) findViewById(R.id.login_cb_auto_login_f2);
            tvForgotPassword = (TextView) findViewById(R.id.login_tv_forgot_password);

            login_et_referralcode = findViewById(R.id.login_et_referralcode);

            etCountryCode2 = (EditText) findViewById(R.id.login_et_country_code);
            etMobile2 = (EditText) findViewById(R.id.login_et_mobile_no);
            cbAutoLoginF1 = (CheckBox) findViewById(R.id.login_cb_auto_login_f1);
            tvNewUser = (TextView) findViewById(R.id.login_tv_new_user);
            login_et_referralcode2 = findViewById(R.id.login_et_referralcode2);

            login_et_newpwd = (EditText) findViewById(R.id.login_et_newpwd);
            login_et_confirmpwd = (EditText) findViewById(R.id.login_et_confirmpwd);
            // Both new-password fields start hidden; the new-user click shows them, and
            // onBackPressed hides them again.
            login_et_newpwd.setVisibility(View.GONE);
            login_et_confirmpwd.setVisibility(View.GONE);

            //Listener function for an onClick event on textview of Terms & Conditions
            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // WebViewActivity receives the page title and address through the "Title" and
                    // "URL" extras.
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.putExtra("Title", mContext.getResources().getString(R.string.about_tv_terms_tv) + "");
                    i.putExtra("URL", "http://203.0.113.10/MyConfidantAPI/TermsandConditions.html");
                    startActivity(i);


                }
            });

            //Listener function for an onClick event on textview of Privacy Policy
            tvPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same pattern as the terms link, with the privacy policy title.
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.putExtra("Title", mContext.getResources().getString(R.string.about_tv_privacy_tv) + "");
                    i.putExtra("URL", "http://203.0.113.10/MyConfidantAPI/PrivacyPolicy.html");
                    startActivity(i);
                }
            });

            // handles enter key action of keyboard in edit text
            Runnable runnibleGetOtp = new Runnable() {
                @Override
                public void run() {
                    // Passes null as the View because proceedForOtp never reads its argument.
                    proceedForOtp(null);
                }
            };
            // 66 is Android's KeyEvent.KEYCODE_ENTER, so pressing enter in the new-user mobile
            // field runs the same path as the get-OTP button.
            Helper.setEditTextAction(mContext, etMobile2, 66, runnibleGetOtp);


            //Listener function for an onClick event on textview of New User button, used when using the app for the first time
            tvNewUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears the new-user mobile field so an earlier entry is not carried into a
                    // new registration.
                    etMobile2.setText("");

                    login_et_newpwd.setVisibility(View.VISIBLE);
                    login_et_confirmpwd.setVisibility(View.VISIBLE);
                    // Set before showNext so that onBackPressed flips back to the login page
                    // instead of leaving the screen.
                    isVfSecondShowing = true;
                    vfLoginMain.showNext();
                }
            });

            // handles enter key action of keyboard in edit text
            Runnable runnibleHome = new Runnable() {
                @Override
                public void run() {
                    // Passes null for the same reason as the OTP runnable: proceedForHome ignores
                    // its View.
                    proceedForHome(null);
                }
            };
            // Pressing enter in the password field submits the existing-user login.
            Helper.setEditTextAction(mContext, etPassword, 66, runnibleHome);

            //Listener function for an onClick event on textview of Forgot Password button
            tvForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every click.
                    showForgotPassDialog();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Function for validating and procedding ahead for OTP verification page, returns error on snack bar if some
    // mandatory or relational data is not filled properly
    public void proceedForOtp(View v) {
        try {
            // isValidMobileForm shows its own snackbar and returns false on any failure, so
            // nothing else runs.
            if (isValidMobileForm()) {
                Helper.hideKeyboard(mContext, null);
                // The password checks run in order and stop at the first failure: empty new
                // password, shorter than password_length_min after trimming, empty confirmation,
                // then a mismatch of the trimmed values. For example, "abc12 " and "abc12" pass
                // because both trim to "abc12".
                if(login_et_newpwd.getText().toString().trim().length()==0)
                {
                    login_et_newpwd.requestFocus();
                    Helper.setEditTextAnimation(login_et_newpwd);
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_new_password), null, "", Snackbar.LENGTH_SHORT);

                } else if( login_et_newpwd.getText().toString().trim().length()<mContext.getResources().getInteger(R.integer.password_length_min)){
                    Helper.setEditTextAnimation(login_et_newpwd);
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content),getResources().getString(R.string.min_password_length), null, "", Snackbar.LENGTH_SHORT);
                }
                else if(login_et_confirmpwd.getText().toString().trim().length()==0)
                {
                    login_et_confirmpwd.requestFocus();
                    Helper.setEditTextAnimation(login_et_confirmpwd);
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_conf_password), null, "", Snackbar.LENGTH_SHORT);

                }
                else if(!login_et_newpwd.getText().toString().trim().contentEquals(login_et_confirmpwd.getText().toString().trim()))
                {
                    Helper.setEditTextAnimation(login_et_confirmpwd);
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_password_not_match), null, "", Snackbar.LENGTH_SHORT);
                } else {
                    // With a referral code, methodForValidating_referral checks it first with type
                    // 1 and from_view 0, and its success callback then calls methodForLoggingIn
                    // with that code; without one, the login goes straight through with an empty
                    // referral code.
                    if (login_et_referralcode2.getText().toString().trim().length() > 0) {
                        methodForValidating_referral(etMobile2.getText().toString(), login_et_referralcode2.getText().toString(), 1, 0);
                    } else {
                        // emailId is always empty on this path, and the trimmed new password
                        // becomes the login password.
                        methodForLoggingIn("", login_et_newpwd.getText().toString().trim(), etCountryCode2.getText().toString().trim(),
                                etMobile2.getText().toString().trim(), fcmToken.gettoken(), "", userType);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //Function for validating and procedding ahead for Home Screen Activity, returns error on snack bar if some
    // mandatory or relational data is not filled properly
    public void proceedForHome(View v) {
        try {
            // isValidUsernameForm reports its own errors; only a valid form builds the request.
            if (isValidUsernameForm()) {
                Helper.hideKeyboard(mContext, null);
                // Unlike the new-user path, the mobile number and password are sent untrimmed, and
                // no country code is sent; etCountryCode1 is only saved later by
                // storeDataToDevice.
                ValidateUser inputObj = new ValidateUser(etMobile1.getText().toString(), etPassword.getText().toString(),
                        fcmToken.gettoken(), Helper.getDeviceImei(mContext), userType, "");
                methodForValidating(inputObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Back button: flips back to the login page if the new user page is showing, otherwise moves the app to background
    @Override
    public void onBackPressed() {
        try {
            // On the login page the task moves to the background instead of finishing, so the
            // activity stays alive.
            if (!isVfSecondShowing) {
                moveTaskToBack(true);
            } else {
                // Clears the login-page fields, hides the new-password fields and flips back, the
                // reverse of the new-user click.
                etMobile1.setText("");
                etPassword.setText("");
                isVfSecondShowing = false;
                login_et_newpwd.setVisibility(View.GONE);
                login_et_confirmpwd.setVisibility(View.GONE);
                vfLoginMain.showPrevious();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********************************  Api calling Methods  *******************************************/

    private void methodForValidating_referral(String phoneNO, String ReferralCode, int type, int from_view) {
        try {
            // Without a connection, only a snackbar is shown and no loader opens.
            if (Helper.isConnectedToInternet(mContext)) {
                // Retrofit delivers these callbacks on the Android main thread, so they can update
                // views directly.
                showLoader();
                ValidateReferralCode inputObj = new ValidateReferralCode(phoneNO, ReferralCode, type);
                mRestService.getService().ValidateReferralCode(inputObj).enqueue(new Callback<ReferralCodeResponse>() {
                    @Override
                    public void onResponse(Call<ReferralCodeResponse> call, Response<ReferralCodeResponse> response) {
                        hideLoader();
                        // Only HTTP 200 with a body and statusCode 1 counts as a valid referral.
                        // Any other statusCode shows the server message, and a non-200 code shows
                        // the generic error. A null body ends with nothing shown beyond hiding the
                        // loader.
                        if (response.code() == 200) {
                            ReferralCodeResponse outputObj = response.body();
                            if (outputObj != null) {
                                if (outputObj.getStatusCode() == 1) {
                                    // from_view 0 continues the new-user login from the new-user
                                    // page fields; any other value validates an existing user from
                                    // the login-page fields, using the referral code from
                                    // login_et_referralcode.
                                    if (from_view == 0) {
                                        Helper.hideKeyboard(mContext, null);
                                        // The referral code passed here is the one just validated,
                                        // not a fresh read of the field.
                                        methodForLoggingIn("", login_et_newpwd.getText().toString().trim(), etCountryCode2.getText().toString().trim(), etMobile2.getText().toString().trim(), fcmToken.gettoken(), ReferralCode, userType);
                                    } else {
                                        Helper.hideKeyboard(mContext, null);
                                        ValidateUser inputObj = new ValidateUser(etMobile1.getText().toString(), etPassword.getText().toString(),
                                                fcmToken.gettoken(), Helper.getDeviceImei(mContext), userType, login_et_referralcode.getText().toString().trim());
                                        methodForValidating(inputObj);
                                    }
                                } else {
                                    Helper.showError(mContext, outputObj.getMessage().toString());

                                }
                            }

                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReferralCodeResponse> call, Throwable t) {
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


    //To check will user has logined successfully or not, if not...function to break the execution and return error
    private void methodForLoggingIn(String emailId, String password, String countryCode, String mobileNo, String firebaseId, String referralCode, int userType) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // mobileNo is passed ahead of countryCode here, the reverse of this method's own
                // parameter order.
                LoginUser inputObj = new LoginUser(emailId, password, mobileNo, countryCode, firebaseId,
                        Helper.getDeviceImei(mContext), referralCode, userType);
                mRestService.getService().loggingUser(inputObj).enqueue(new Callback<LoginUserResponse>() {
                    @Override
                    public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            LoginUserResponse outputObj = response.body();
                            if (outputObj != null) {
                                // loginType 1 makes storeDataToDevice leave the auto-login flag
                                // alone and save the new-user page's country code and mobile
                                // number.
                                loginType = 1;
                                storeDataToDevice(outputObj, loginType);


                                // OtpActivity receives the user id, the OTP from the response and
                                // the new-user auto-login choice; CLEAR_TOP closes any activities
                                // above an existing OtpActivity in the task.
                                Intent loginIntent = new Intent(LoginActivity.this, OtpActivity.class);
                                loginIntent.putExtra(AppConstants.General.USER_ID.toString(), outputObj.getUserId());
                                loginIntent.putExtra("OTP", outputObj.getOTP());
                                loginIntent.putExtra("AUTO_LOGIN", cbAutoLoginF1.isChecked());
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(loginIntent);

                            }

                        } else {
                            // For any non-200 code this shows the HTTP status message, not a body
                            // field; a null body at 200 does nothing beyond hiding the loader.
                            Helper.showError(mContext, response.message());
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginUserResponse> call, Throwable t) {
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
     * Shared by the existing-user login, the referral path with from_view not 0 and the automatic
     * login after a password reset. storeDataToDevice saves etCountryCode1 and etMobile1 for this
     * path, so those fields should hold the account's number when the response arrives.
     */
    private void methodForValidating(ValidateUser inputObj) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // validateUser returns the same LoginUserResponse type as loggingUser, so
                // storeDataToDevice handles both.
                mRestService.getService().validateUser(inputObj).enqueue(new Callback<LoginUserResponse>() {
                    @Override
                    public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            LoginUserResponse outputObj = response.body();
                            if (outputObj != null) {
                                // loginType 2 saves the login page's country code and mobile
                                // number and, if cbAutoLoginF2 is checked, the logged-in flag.
                                loginType = 2;
                                storeDataToDevice(outputObj, loginType);
                                // HomeActivity opens without a transition animation, and CLEAR_TOP
                                // closes activities above an existing instance in the task.
                                Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(homeIntent);
                                Helper.hideKeyboard(mContext, null);
                            }
                        } else {
                            // Uses the raw OkHttp response's status message and shows it for the
                            // long snackbar duration.
                            Helper.showSnackBar(mContext, findViewById(android.R.id.content), "" + response.raw().message(), null, "", Snackbar.LENGTH_LONG);
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginUserResponse> call, Throwable t) {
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

    /********************************  Forgot Password Dialog and it methods  *******************************************/

    //To asks user to enter his/her mobile number for which he wants to reset the password, this is used in forgot password context
    private void showForgotPassDialog() {
        try {
            // A new Dialog is built on each call and stored in mPassDialog, replacing any earlier
            // reference.
            mPassDialog = new Dialog(mContext);
            // Touching outside does not close it; in code, it is dismissed by Cancel on the first
            // page or by a successful reset.
            mPassDialog.setCanceledOnTouchOutside(false);
            // requestWindowFeature must come before setContentView, or Android throws.
            mPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPassDialog.setContentView(R.layout.popup_forgot_password);
            mPassDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mPassDialog.getWindow().getAttributes());
            // setLayout after show stretches the dialog to the screen width and fits its height to
            // the content.
            mPassDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // These views belong to the three flipper pages: mobile entry, code entry with resend,
            // and new-password entry.
            final EditText etCCode = (EditText) mPassDialog.findViewById(R.id.fpassword_fone_et_code);
            final EditText etMobile = (EditText) mPassDialog.findViewById(R.id.fpassword_fone_et_mobile);
            final EditText etCode = (EditText) mPassDialog.findViewById(R.id.fpassword_ftwo_et_code);
            final TextView tvResendCode = (TextView) mPassDialog.findViewById(R.id.fpassword_ftwo_tv_resend_code);
            final EditText etNPassword = (EditText) mPassDialog.findViewById(R.id.fpassword_fthree_et_new_pass);
            final EditText etCPassword = (EditText) mPassDialog.findViewById(R.id.fpassword_fthree_et_conf_pass);

            vfPassword = (ViewFlipper) mPassDialog.findViewById(R.id.fpassword_vf_main);
            final Button btnCancel = (Button) mPassDialog.findViewById(R.id.fpassword_btn_cancel);
            final Button btnContinue = (Button) mPassDialog.findViewById(R.id.fpassword_btn_continue);

            // Resend first switches to the code page and its labels, then validates the mobile
            // form; a failed check leaves the code page showing along with the error snackbar.
            tvResendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vfPassword.setDisplayedChild(ENTER_CODE);
                    btnCancel.setText("BACK");
                    btnContinue.setText("CONTINUE");
                    if (isValidFPassForm(v, etCCode, etMobile)) {
                        // This is the same request that Continue sends on the mobile page, so a
                        // new code overwrites resetPassCode and userId on success.
                        GenerateCode inputObj = new GenerateCode(userType, etMobile.getText().toString(), etCCode.getText().toString());
                        methodToGenerateCode(inputObj, v, vfPassword, btnCancel, btnContinue);
                    }
                }
            });

            btnContinue.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Continue acts according to the current page: request a code, check the code,
                   // or reset the password.
                   if (vfPassword.getDisplayedChild() == ENTER_MOBILE) {
                       if (isValidFPassForm(v, etCCode, etMobile)) {
                           GenerateCode inputObj = new GenerateCode(userType, etMobile.getText().toString(), etCCode.getText().toString());
                           methodToGenerateCode(inputObj, v, vfPassword, btnCancel, btnContinue);
                       }
                   }
                   else if (vfPassword.getDisplayedChild() == ENTER_CODE) {
                       // An exact, untrimmed comparison with the code from the last successful
                       // generateCode call; nothing is sent to the server at this step.
                       if (etCode.getText().toString().equals(resetPassCode)) {
                           vfPassword.setDisplayedChild(ENTER_PASSWORD);
                       } else {
                           Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_fpassword_code), null, "",
                                   Snackbar.LENGTH_SHORT);
                       }
                   } else {
                       if (isValidNPassForm(v, etNPassword, etCPassword)) {
                           InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                           imm.hideSoftInputFromWindow(etNPassword.getWindowToken(), 0);
                           // userId comes from the last generateCode response, and the new
                           // password is sent untrimmed.
                           ResetPassword inputObj = new ResetPassword(userId, etNPassword.getText().toString());
                           // The mobile number is passed on so the success callback can log in
                           // with it.
                           methodToResetPass(inputObj, etMobile.getText().toString());
                       }
                   }
               }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel steps back one page and, on the first page, closes the dialog; the
                    // labels are reset to match each page, CANCEL/OK on the first and
                    // BACK/CONTINUE on the others.
                    if (vfPassword.getDisplayedChild() == ENTER_MOBILE) {
                        mPassDialog.dismiss();
                    } else if (vfPassword.getDisplayedChild() == ENTER_CODE) {
                        vfPassword.setDisplayedChild(ENTER_MOBILE);
                        btnCancel.setText("CANCEL");
                        btnContinue.setText("OK");
                    } else if (vfPassword.getDisplayedChild() == ENTER_PASSWORD) {
                        vfPassword.setDisplayedChild(ENTER_CODE);
                        btnCancel.setText("BACK");
                        btnContinue.setText("CONTINUE");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Used to send OTP code to the mobile number user entered for reseting his/her password
    private void methodToGenerateCode(GenerateCode mInputObj, final View mView, final ViewFlipper mVf, final Button mBtnBack, final Button mBtnContinue) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().generateCode(mInputObj).enqueue(new Callback<GenerateCodeResponse>() {
                    @Override
                    public void onResponse(Call<GenerateCodeResponse> call, Response<GenerateCodeResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            GenerateCodeResponse outputObj = response.body();
                            if (outputObj != null) {
                                // Only an existing user advances: the code and user id are kept
                                // for the next two steps. Otherwise the server message is shown in
                                // a snackbar anchored on the dialog view.
                                if (outputObj.isUserExists()) {
                                    resetPassCode = outputObj.getCode();
                                    userId = outputObj.getUserId();
                                    mVf.setDisplayedChild(ENTER_CODE);
                                    mBtnContinue.setText("CONTINUE");
                                    mBtnBack.setText("BACK");
                                } else {
                                    Helper.showSnackBar(mContext, mView, outputObj.getMessage(), null, "", Snackbar.LENGTH_SHORT);
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<GenerateCodeResponse> call, Throwable t) {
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
    //To reset the password user has requested for
    private void methodToResetPass(ResetPassword mInputObj, final String mobileNo) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().resetPassword(mInputObj).enqueue(new Callback<ResetPasswordResponse>() {
                    @Override
                    public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ResetPasswordResponse outputObj = response.body();
                            // isSuccess decides between logging in automatically and only showing
                            // the server message in a toast.
                            if (outputObj.isSuccess()) {
                                Helper.hideKeyboard(mContext, null);
                                // etMobile1 is set to the reset number before methodForValidating
                                // runs, because storeDataToDevice saves the mobile number from
                                // that field for loginType 2.
                                etMobile1.setText(mobileNo);
                                etMobile2.setText("");
                                etPassword.setText("");
                                // The password for the automatic login is read back from the
                                // request object, so it matches exactly what was reset.
                                String pass = mInputObj.getPassword();
                                Toast.makeText(mContext, outputObj.getMessage(), Toast.LENGTH_SHORT).show();
                                // The dialog closes only on success; a failure leaves it open on
                                // the password page.
                                if (mPassDialog != null && mPassDialog.isShowing()) {
                                    mPassDialog.dismiss();
                                }

                                // Logs in right after the reset through the existing-user path,
                                // with an empty referral code.
                                ValidateUser userObj = new ValidateUser(mobileNo, pass, fcmToken.gettoken(),
                                        Helper.getDeviceImei(mContext), userType, "");
                                methodForValidating(userObj);
                            } else {
                                Toast.makeText(mContext, outputObj.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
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

    /********************************  Validation Methods  *******************************************/
    //Validating the mobile number input by User
    private boolean isValidMobileForm() {
        try {
            // The country code fails if it is empty, is just "+", or is longer than
            // et_country_code_max after trimming; for example, " +91 " trims to "+91", length 3.
            if (etCountryCode2.getText().toString().trim().length() == 0 || etCountryCode2.getText().toString().trim().equals("+") ||
                    etCountryCode2.getText().toString().trim().length() > getResources().getInteger(R.integer.et_country_code_max)) {
                etCountryCode2.requestFocus();
                Helper.setEditTextAnimation(etCountryCode2);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_country_code), null, "",
                        Snackbar.LENGTH_SHORT);
            } else if (etMobile2.getText().toString().trim().length() == 0) {
                etMobile2.requestFocus();
                Helper.setEditTextAnimation(etMobile2);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_mob), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobile2.getText().toString().trim().length() != getResources().getInteger(R.integer.et_mobile_max)) {
                etMobile2.requestFocus();
                Helper.setEditTextAnimation(etMobile2);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_valid_mob), null, "", Snackbar.LENGTH_SHORT);
            } else {
                // Returns true only after every field check passes and a non-empty push token is
                // available; getDeviceStoredData copies the token once more before the second
                // check on fcmToken.
                if (fcmToken.gettoken().equals("")) {
                    getDeviceStoredData();
                    if (fcmToken.gettoken().equals("")) {
                        Helper.showSnackBar(mContext, findViewById(android.R.id.content), "Please restart the app once.", null, "", Snackbar.LENGTH_SHORT);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failed check or caught exception.
        return false;
    }

    //Validating for user's username and password
    private boolean isValidUsernameForm() {
        try {
            // Same mobile checks as the new-user form, but on etMobile1 and with no country code
            // check; then the password must be non-empty and at least password_length_min
            // characters after trimming.
            if (etMobile1.getText().toString().trim().length() == 0) {
                etMobile1.requestFocus();
                Helper.setEditTextAnimation(etMobile1);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_mob), null, "",
                        Snackbar.LENGTH_SHORT);
            } else if (etMobile1.getText().toString().trim().length() != getResources().getInteger(R.integer.et_mobile_max)) {
                etMobile1.requestFocus();
                Helper.setEditTextAnimation(etMobile1);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_valid_mob), null, "",
                        Snackbar.LENGTH_SHORT);
            } else if (etPassword.getText().toString().trim().length() == 0) {
                etPassword.requestFocus();
                Helper.setEditTextAnimation(etPassword);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_password), null, "",
                        Snackbar.LENGTH_SHORT);
            }
            else if( etPassword.getText().toString().trim().length()<getResources().getInteger(R.integer.password_length_min)){
                etPassword.requestFocus();
                Helper.setEditTextAnimation(etPassword);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),getResources().getString(R.string.min_password_length), null, "",
                        Snackbar.LENGTH_SHORT);
            }
            else {
                // Same push-token gate as in isValidMobileForm.
                if (fcmToken.gettoken().equals("")) {
                    getDeviceStoredData();
                    if (fcmToken.gettoken().equals("")) {
                        Helper.showSnackBar(mContext, findViewById(android.R.id.content), "Please restart the app once.", null, "", Snackbar.LENGTH_SHORT);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Function to validate user's for password reset with country code and mobile number
    private boolean isValidFPassForm(View v, EditText etCCode, EditText etMobile) {
        // Same country code and mobile rules as isValidMobileForm, applied to the dialog's fields,
        // with snackbars anchored on the clicked view and no token check.
        try {
            if (etCCode.getText().toString().trim().length() == 0 || etCCode.getText().toString().trim().equals("+")
                    || etCCode.getText().toString().trim().length() > getResources().getInteger(R.integer.et_country_code_max)) {
                etCCode.requestFocus();
                Helper.setEditTextAnimation(etCCode);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_country_code), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobile.getText().toString().trim().length() == 0) {
                etMobile.requestFocus();
                Helper.setEditTextAnimation(etMobile);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_mob), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobile.getText().toString().trim().length() != getResources().getInteger(R.integer.et_mobile_max)) {
                etMobile.requestFocus();
                Helper.setEditTextAnimation(etMobile);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_valid_mob), null, "", Snackbar.LENGTH_SHORT);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Validating of new password user is creating by entering it first time and then confirming it by entering it second time
    private boolean isValidNPassForm(View v, EditText etNPassword, EditText etCPassword) {
        try {

            // The emptiness and minimum-length checks use trimmed text, but the match check
            // compares raw text, so "abc123 " and "abc123" count as a mismatch.
            if (etNPassword.getText().toString().trim().length() == 0) {
                etNPassword.requestFocus();
                Helper.setEditTextAnimation(etNPassword);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_new_password), null, "", Snackbar.LENGTH_SHORT);
            } else if (etCPassword.getText().toString().trim().length() == 0) {
                etCPassword.requestFocus();
                Helper.setEditTextAnimation(etCPassword);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_conf_password), null, "", Snackbar.LENGTH_SHORT);
            }
            else if(etNPassword.getText().toString().trim().length()<getResources().getInteger(R.integer.password_length_min)){
                etNPassword.requestFocus();
                Helper.setEditTextAnimation(etNPassword);
                Helper.showSnackBar(mContext, v,getResources().getString(R.string.min_password_length), null, "",
                        Snackbar.LENGTH_SHORT);
            }
            else if (!etCPassword.getText().toString().equals(etNPassword.getText().toString())) {
                etCPassword.requestFocus();
                Helper.setEditTextAnimation(etCPassword);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_password_not_match), null, "", Snackbar.LENGTH_SHORT);
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /********************************  Device Memory Methods  *******************************************/
    // To store user's details on device's memory
    private void storeDataToDevice(LoginUserResponse outputObj, int loginSrc) {
        try {
            // Every value goes into the private USER_DETAILS preferences file under AppConstants
            // keys.
            SharedPreferences pref = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // The FIREBASE_ID key stores the response's UUID.
            editor.putString(AppConstants.General.FIREBASE_ID.toString(), outputObj.getUUID());
            editor.putInt(AppConstants.General.USER_ID.toString(), outputObj.getUserId());
            editor.putString(AppConstants.General.REPOSITRY_PATH.toString(), outputObj.getRepositoryPath());
            editor.putString(AppConstants.General.EMAIL_ID.toString(), outputObj.getEmailAddress());
            // The steps flag and the notification switch are reset on every login, overwriting
            // earlier values; LAST_NAME is always stored empty, and the response name goes into
            // FIRST_NAME.
            editor.putBoolean(AppConstants.General.IS_STEPS_CHECKED.toString(), false);
            editor.putString(AppConstants.General.FIRST_NAME.toString(), outputObj.getName());
            editor.putString(AppConstants.General.LAST_NAME.toString(), "");
            editor.putBoolean(AppConstants.General.NOTI_SWITCH.toString(), true);
            editor.putString(AppConstants.General.MY_ARN.toString(), outputObj.getPlatformEndpointArn());
            editor.putString(AppConstants.General.POOL_ID.toString(), outputObj.getIdentityPoolId());
            editor.putBoolean(AppConstants.General.FirstConsultationOffer.toString(), outputObj.isFirstConsultationOffer());
            // The flag is only ever written as true: for loginSrc 2 with the box unchecked, any
            // stored value stays, and loginSrc 1 never touches it.
            if (loginSrc != 1) {
                if (cbAutoLoginF2.isChecked()) {
                    editor.putBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(), true);
                }
            }
            // loginSrc 2 reads the login-page fields; any other value reads the new-user page
            // fields.
            if (loginSrc == 2) {
                editor.putString(AppConstants.General.COUNTRY_CODE.toString(), etCountryCode1.getText().toString());
                editor.putString(AppConstants.General.MOBILE_NO.toString(), etMobile1.getText().toString());
            } else {
                editor.putString(AppConstants.General.COUNTRY_CODE.toString(), etCountryCode2.getText().toString());
                editor.putString(AppConstants.General.MOBILE_NO.toString(), etMobile2.getText().toString());
            }
            editor.putInt(AppConstants.General.OFFLINEQUESTIONCOUNT.toString(), outputObj.getOfflineQuestionCount());
            Log.e("FirstConsultationOffer", outputObj.isFirstConsultationOffer()+"");
            // commit writes synchronously, so the data is saved before the callers start
            // OtpActivity or HomeActivity.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current token into gcmToken; the validation methods call it when the token is
     * empty, then check again.
     */
    private void getDeviceStoredData() {
        gcmToken = fcmToken.gettoken();
    }
    /********************************  Animation during Api Call *******************************************/
    private void showLoader() {
        try {
            // Built with the LoaderDialog style and cannot be dismissed by touching outside it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // The guard means a callback that runs after the loader is already gone does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates any layout, lets the
        // Calligraphy wrapper apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
