/*
 * Shows a screen where the user enters a one-time code, which the server must accept before the
 * app moves on to HomeActivity. On creation it reads the user id and auto-login flag from the
 * launching intent, starts a 60-second countdown drawn on a progress bar, and starts the SMS
 * Retriever so a code can arrive by text. A code either typed into the field or passed in by the
 * listener bound on MySMSBroadcastReceiver goes through verifyOtp, which checks that the field is
 * not blank and posts it with Retrofit. On an accepted code the returned UUID is saved to shared
 * preferences before the next screen starts. The resend link restarts the countdown and asks the
 * server for a new code.
 */
package com.jaltanex.ourconfidant;

import Interface.SmsListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jaltanex.Broadcast.MySMSBroadcastReceiver;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.OtpValidation;
import com.jaltanex.retroInputModel.ResendOtp;
import com.jaltanex.retroOutputModel.OtpValidationResponse;
import com.jaltanex.retroOutputModel.ResendOtpResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OtpActivity extends AppCompatActivity
{
    private Context mContext = null;
    private int userId = 0;
    private String otpText = "";
    private boolean isAutoLogin = false;
    /**
     * Countdown length and tick interval in milliseconds: 60000 with a 1000 step gives about one
     * tick per second for a minute.
     */
    private final long PROGRESS_MAX = 60000;
    private final long PROGRESS_MIN_JUMP = 1000;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    private ProgressBar pbTimer = null;
    private TextView tvTimer, tvResendOtp;
    private CountDownTimer countDownTimer = null;
    /**
     * These are static, so they are shared by every instance, and each onCreate overwrites them
     * with the views of the newest screen.
     */
    public static EditText sEtOtpText;
    public static Button sBtnVerify;
    /**
     * Set on the first tick and cleared only in onFinish; cancelling the old timer in startTimer
     * does not clear it, so it stays true across a resend.
     */
    public static Boolean sIsTimerRunning = false;

    /**
     * Holds the trimmed code last read by the SMS or button handler in onCreate, but verifyOtp
     * reads the field itself rather than this value.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // The crash handler is installed first so that failures in the later setup steps reach it.
        implementCrashHandler();
        // The views must be looked up before startTimer and the listener binding below, since both
        // use them.
        initializeVariable();
        // userId must be read here, before any resend or validation request can send it.
        getIntentData();
        startTimer();
        startSMSListener();
        try
        {
            // When an SMS arrives, every non-digit is stripped and the first four digits are kept
            // as the code, e.g. "Your code is 4821." becomes "4821", then it is verified at once
            // with no button tap.
            MySMSBroadcastReceiver.bindListener(new SmsListener() {
                @Override
                public void messageReceived(String message) {
                    Log.e("Message", message);
                    String inputCode = message.replaceAll("[^0-9]","").substring(0, 4);

                    sEtOtpText.setText(inputCode);
                    Helper.hideKeyboard(getApplicationContext(),sEtOtpText);

                    otp = sEtOtpText.getText().toString().trim();
                    if (otp.isEmpty())
                    {
                        Toast.makeText(getApplicationContext(),"Please Enter OTP",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        verifyOtp();
                    }
                }
            });
            // This listener replaces the one set in initializeVariable, so tapping Verify runs
            // this blank check before verifyOtp.
            sBtnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otp = sEtOtpText.getText().toString().trim();
                    if (otp.isEmpty()) {
                        Toast.makeText(getApplicationContext(),"Please Enter OTP",Toast.LENGTH_SHORT).show();
                    } else {
                        verifyOtp();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets a default handler for uncaught exceptions that reports the crashes of the application.
     **/
    private void implementCrashHandler() {
        try {
            // Replaces the default handler for every thread in the process, not only for this
            // screen.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(OtpActivity.this, "Your app has crashed.",
                    "crash-admin@example.com", "developer@example.com", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to initialise variables
     **/
    private void initializeVariable()
    {
        try
        {
            mContext = this;
            mRestService = new RestService(mContext);

            pbTimer = (ProgressBar) findViewById(R.id.otp_pb_timer);
            tvTimer = (TextView) findViewById(R.id.otp_tv_timer);
            sEtOtpText = (EditText) findViewById(R.id.otp_et_otp_text);
            sBtnVerify = (Button) findViewById(R.id.otp_btn_verify);
            tvResendOtp = (TextView) findViewById(R.id.otp_tv_resend);

            // A quarter turn anticlockwise moves the point where the drawn progress starts from
            // the right edge to the top.
            pbTimer.setRotation(-90f);

            //Runnable to validate the OTP on press of imeKey
            Runnable verifyOtp = new Runnable()
            {
                @Override
                public void run()
                {
                    verifyOtp();
                }
            };

            //Set imeKey action on the OTP EditText
            Helper.setEditTextAction(mContext, sEtOtpText, KeyEvent.KEYCODE_ENTER, verifyOtp);

            //Set onClick events on all buttons
            sBtnVerify.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    verifyOtp();
                }
            });

            // Resend restarts the countdown at once, before the request is sent, and does not
            // check whether the previous countdown is still running.
            tvResendOtp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startTimer();
                    methodForResendOtp(userId);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void startSMSListener()
    {
        // The retriever listens for a matching SMS for up to five minutes and delivers it as a
        // broadcast; the success callback only means that listening has begun.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("Message", "Received");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Gets called to receive data from intent
     **/
    private void getIntentData()
    {
        try
        {
            Intent intent = getIntent();
            // If the extra is missing, userId stays 0, and that 0 is what validation and resend
            // requests send.
            userId = intent.getIntExtra(AppConstants.General.USER_ID.toString(), 0);
            otpText = intent.getStringExtra("OTP");
            // storeDataToDevice saves the logged-in flag only when this is true; it defaults to
            // false.
            isAutoLogin = intent.getBooleanExtra("AUTO_LOGIN",false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to animate the timer circular progress bar
     **/
    private void startTimer()
    {
        try
        {
            // Cancelling the old timer stops two timers from writing to the same views after a
            // resend.
            if (countDownTimer != null)
            {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(PROGRESS_MAX, PROGRESS_MIN_JUMP)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    sIsTimerRunning = true;
                    // Integer division rounds down, so 42300 ms left gives 42 and shows "0:42";
                    // the string round trip only turns the long into an int.
                    int seconds = Integer.parseInt(String.valueOf(millisUntilFinished / 1000));
                    DecimalFormat formatter = new DecimalFormat("00");
                    String formattedSeconds = formatter.format(seconds);
                    tvTimer.setText("0:" + formattedSeconds);
                    // Progress is progress_max minus the seconds left, so the bar fills as time
                    // runs out rather than emptying.
                    pbTimer.setProgress(getResources().getInteger(R.integer.progress_max) - seconds);
                }

                @Override
                public void onFinish()
                {
                    // onFinish fills the bar to progress_max and shows 0:00, since the last tick
                    // may show one second left.
                    sIsTimerRunning = false;
                    tvTimer.setText("0:00");
                    pbTimer.setProgress(getResources().getInteger(R.integer.progress_max));
                }
            }.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to verify otp
     **/
    private void verifyOtp()
    {
        try
        {
            // isValidForm only rejects a blank field; length and digits are left for the server to
            // judge.
            if (isValidForm())
            {
                Helper.hideKeyboard(mContext, null);
                //Verify otp from server
                methodForValidatingOtp(userId, sEtOtpText.getText().toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called on pressing of back Key
     **/
    @Override
    public void onBackPressed()
    {
        try
        {
            // super is not called, so back never simply finishes this screen; CLEAR_TOP instead
            // removes every activity above an existing LoginActivity, this one included.
            Intent intent = new Intent(OtpActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to perform form validation
     * returns true or false
     **/
    private boolean isValidForm()
    {
        //Initialise valid boolean format
        boolean isValid = false;

        try
        {
            // Trimming means a field holding only spaces counts as empty and is rejected.
            if (sEtOtpText.getText().toString().trim().length() == 0)
            {
                sEtOtpText.requestFocus();
                Helper.setEditTextAnimation(sEtOtpText);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_otp), null, "", -1);
            } else
            {
                isValid = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        //Return the value of isValid boolean
        return isValid;
    }

    /**
     * Gets called to validate data from the server
     **/
    private void methodForValidatingOtp(int userId, String otpVerification)
    {
        try
        {
            // The loader is shown only after the connection check passes, and both callbacks hide
            // it before doing anything else.
            if (Helper.isConnectedToInternet(mContext))
            {
                showLoader();
                OtpValidation otpValidation = new OtpValidation(userId, otpVerification);
                mRestService.getService().validateOtp(otpValidation).enqueue(new Callback<OtpValidationResponse>()
                {
                    @Override
                    public void onResponse(Call<OtpValidationResponse> call,
                                           Response<OtpValidationResponse> response)
                    {
                        hideLoader();
                        // Only HTTP 200 counts as a reply; any other code, other 2xx codes
                        // included, shows the generic error, and a 200 with a null body does
                        // nothing visible.
                        if (response.code() == 200)
                        {
                            OtpValidationResponse otpValidationResponse = response.body();
                            if (otpValidationResponse != null)
                            {
                                //Check if status code equals 1
                                if (otpValidationResponse.getStatusCode() == 1)
                                {
                                    //Store data to the device
                                    storeDataToDevice(otpValidationResponse.getUUID());
                                    // storeDataToDevice commits synchronously, so the UUID is
                                    // written before HomeActivity starts.
                                    Intent intent = new Intent(OtpActivity.this, HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                else
                                {
                                    // Any status other than 1 clears the field and shows the
                                    // server's message for 5000 ms, leaving the user to try again.
                                    sEtOtpText.setText("");
                                    Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                                            otpValidationResponse.getMessage(), null, "OK", 5000);
                                }
                            }
                        }
                        else
                        {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<OtpValidationResponse> call, Throwable t)
                    {
                        hideLoader();
                        // Network or parsing failures land here and get the same generic error as
                        // a non-200 code.
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else
            {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to send a new OTP to user
     **/
    private void methodForResendOtp(int userId)
    {
        try
        {
            //Check for internet connection
            if (Helper.isConnectedToInternet(mContext))
            {
                //Init ResendOTP class
                ResendOtp resendOtp = new ResendOtp(userId);

                //Request a new OTP from the API
                mRestService.getService().resendOtp(resendOtp).enqueue(new Callback<ResendOtpResponse>()
                {
                    @Override
                    public void onResponse(Call<ResendOtpResponse> call, Response<ResendOtpResponse> response)
                    {
                        //Hide the loader
                        hideLoader();
                        // Resend never shows the loader, so the hideLoader above is a no-op unless
                        // a validation dialog is still open.
                        if (response.code() == 200)
                        {
                            ResendOtpResponse resendOtpResponse = response.body();
                        }
                        else
                        {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResendOtpResponse> call, Throwable t)
                    {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else
            {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Gets called to store data to device
     **/
    private void storeDataToDevice(String uuid)
    {
        try
        {
            //Open shared preference & get its edit
            SharedPreferences.Editor editor = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    MODE_PRIVATE).edit();

            //Store the value to preference & commit
            editor.putString(AppConstants.General.FIREBASE_ID.toString(), uuid);

            // Without auto-login only the UUID is written, and any earlier logged-in flag keeps
            // its stored value.
            if (isAutoLogin)
            {
                editor.putBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(), true);
            }

            // commit writes to disk on the calling thread, here the main thread, and returns only
            // once the write is done.
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to show progress loader dialog
     **/
    private void showLoader()
    {
        try
        {
            // A new dialog is built on each call and stored in the one field, so hideLoader can
            // dismiss only the latest.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            // Touches outside cannot close it, but the back key still can, since cancelable is
            // left at its default.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets called to hide progress loader dialog
     **/
    private void hideLoader()
    {
        try
        {
            // Both checks let callbacks call this when no dialog was ever created or it is already
            // closed.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with Calligraphy to apply custom fonts
     **/
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the context before onCreate lets Calligraphy hook layout inflation, so
        // setContentView gets the custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
