/*
 * Lets the patient type a question for a chosen doctor and starts a consultation for it through a
 * Retrofit request. onCreate runs the crash handler, view setup, stored user data and intent data
 * in that order, because the doctor picture URL is built from the repository path read from
 * preferences. A valid tap on the consult button sends the start request. On a successful body,
 * the activity pushes a JSON notification to the doctor, opens the Firestore chat screen and
 * finishes. A result with request code 200 either ends the consultation through a second request
 * and opens the completed-consultation screen, or returns to the consultations list.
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

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jaltanex.chat.ChatActivity;
import com.jaltanex.components.chat.FirestoreChatActivity;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.notificationModel.StartChat;
import com.jaltanex.retroInputModel.EndConsultationDetails;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.jaltanex.retroOutputModel.StartConsultationResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StartConsultationActivity extends AppCompatActivity {

    private ImageView ivBack;
    private Context mContext;
    private Button btnConsult;
    private EditText etDescription;

    private String userPic = "";
    /**
     * Read from shared preferences with empty defaults, so the sender name built for the
     * notification is a single space when neither name is stored.
     */
    private String firstName = "";
    private String lastName = "";
    private String repositryPath = "";
    private String doctorName = "";
    private String doctorArn = "";
    private String myArn = "";
    private String poolId = "";
    private String reportId = "";

    private int userId = 0;
    private int doctorId = 0;
    /**
     * Chat type from the intent, 0 when absent; it is sent as the request type, and a value of 2
     * sets the boolean flag passed to the chat screen.
     */
    private int consType = 0;
    /**
     * Appointment id from the intent, 0 when the extra is missing.
     */
    private int AppointmentId=0;

    private RestService mRestService = null;

    /**
     * Static, so it is shared by every instance and outlives this activity; onResume clears it.
     */
    public static boolean sIsFromUploadReport = false;
    public static ArrayList<ReportsNameResponse> sLstReports = null;

    private HashMap<Integer, Integer> hmReports = null;
    private TextView tvDoctorName;
    private ImageView ivDoctorPic;
    private String imageName;
    boolean videoTrack=false;
    /**
     * Consultation id from a successful start response; methodToEndConsultation and the completed
     * screen use it, and it stays 0 until a start succeeds.
     */
    int cons_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_consultation);
        implementCrashHandler();
        initializeVariable();
        // initializeVariable must run first because it sets mContext, which this method reads
        // preferences through; this method must come before getIntentData, which prefixes the
        // picture name with repositryPath.
        getDeviceStoredData();
        getIntentData();
        // Both analytics calls use userId, so they come after the stored data has been read.
        Helper.Analytics(mContext, "Start Consultation", userId);
        CleverTapHelper.Clevertap_Events(mContext, "Start Consultation", "" + userId);
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler each time this screen is created, so
            // uncaught exceptions on any thread go to HandleCrashes.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash.reports@company.example", "developer@company.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try {

            mContext = this;
            mRestService = new RestService(mContext);

            ivBack = (ImageView) findViewById(R.id.start_consultation_iv_back);
            ivDoctorPic = (ImageView) findViewById(R.id.start_consultation_iv_pic);
            tvDoctorName = (TextView) findViewById(R.id.start_consultation_tv_name);
            etDescription = (EditText) findViewById(R.id.start_consultation_et_description);

            btnConsult = (Button) findViewById(R.id.start_consultation_btn_consult);

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            btnConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Clicked", "Yes");
                    // A visible loader means a start request is pending, so taps are ignored then
                    // and a second request is not sent; validation runs only when no loader shows.
                    if ((progressDialog == null || !progressDialog.isShowing()) && isValidForm()) {
                        StringBuilder sb = new StringBuilder();
                        // The report id is cleared on each tap, so the request always carries an
                        // empty report id.
                        reportId = "";

                        StartConsultation mInputObj = null;
                        // Built fresh from the current description text; user id fills two
                        // positions, and the remaining flags and strings are fixed values.
                        mInputObj = new StartConsultation(0, userId, doctorId,
                                consType, AppointmentId, userId, false, false,
                                "", etDescription.getText().toString(), reportId);
                        methodToStartConsultation(mInputObj);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            Intent mInten = getIntent();
            // Missing extras give 0 for the ids and null for the strings.
            doctorId = mInten.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
            doctorName = mInten.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());
            imageName = mInten.getStringExtra(AppConstants.ActIntent.DOCTOR_PIC.toString());
            AppointmentId = mInten.getIntExtra(AppConstants.ActIntent.AppointmentId.toString(), 0);

                consType = mInten.getIntExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), 0);


            // The profile placeholder is shown while loading, for an empty URI and on failure;
            // images are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_profilebg)
                    .showImageForEmptyUri(R.mipmap.ic_profilebg)
                    .showImageOnFail(R.mipmap.ic_profilebg)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache())
                    .build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // ImageLoader is a process-wide singleton that keeps its first configuration while
            // initialised, so it is destroyed first to make this configuration take effect, which
            // also replaces it for other screens.
            imageLoader.destroy();
            imageLoader.init(config);
            if (imageName != null)
                imageLoader.displayImage(repositryPath + imageName, ivDoctorPic, options);
            // The label is the doctor prefix string, a space, then the name.
            tvDoctorName.setText(getResources().getString(R.string.Doctor_code) + " " + doctorName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);

            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
            userPic = pref.getString(AppConstants.General.USER_IMAGE.toString(), "");
            firstName = pref.getString(AppConstants.General.FIRST_NAME.toString(), "");
            lastName = pref.getString(AppConstants.General.LAST_NAME.toString(), "");
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            myArn = pref.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = pref.getString(AppConstants.General.POOL_ID.toString(), "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void methodToStartConsultation(StartConsultation mInputObj) {
        try {
            // Offline, no request is made; hideLoader does nothing here since no loader was shown.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // Retrofit runs the call in the background and delivers these callbacks on the
                // main thread, so the UI is updated directly in them.
                mRestService.getService().startConsultation(mInputObj).enqueue(new Callback<StartConsultationResponse>() {
                    @Override
                    public void onResponse(Call<StartConsultationResponse> call, Response<StartConsultationResponse> response) {
                        int status = response.code();
                        Log.i("startconsultation", "start consultation success response code " + response.code());
                        // Only HTTP 200 counts; any other code, including other 2xx codes, shows
                        // the generic error.
                        if (status == 200) {
                            Log.i("startconsultation", "response body " + response.body());

                            StartConsultationResponse mOutputObj = response.body();

                            // Success needs both a parsed body and its status flag set; a body
                            // with the flag false shows the server's message instead.
                            if (mOutputObj != null && mOutputObj.isStatus()) {
                                    cons_id = mOutputObj.getId();
                                    // Called before the chat opens; it also hides the loader.
                                    methodToPushNotification(mOutputObj, mInputObj);
                                    // The chat screen gets the doctor UUID, session id and chat
                                    // token from the response, and the type, doctor id and
                                    // description from the request; the boolean flag is true when
                                    // the type is 2.
                                    startActivity(FirestoreChatActivity.Companion.newInstance(
                                            StartConsultationActivity.this,
                                            mOutputObj.getDoctorUUID(),
                                            true,
                                            doctorName,
                                            mInputObj.getType(),
                                            mOutputObj.getSessionId(),
                                            mOutputObj.getChatToken(),
                                            userId,
                                            mInputObj.getDoctorId(),
                                            mOutputObj.getId(),
                                            mInputObj.getType() == 2,
                                            etDescription.getText().toString().trim(),
                                            3));

                                    // Finishing removes this screen from the back stack, so
                                    // leaving the chat does not return to the question form.
                                    finish();
                            } else {
                                hideLoader();
                                if (mOutputObj != null)
                                    Helper.showError(mContext, mOutputObj.getMessage());
                                else
                                    Helper.showErrorSnackBar(mContext);
                            }
                        } else {
                            hideLoader();
                            Log.i("startconsultation", "Alex StartConsult status Code : " + status);
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<StartConsultationResponse> call, Throwable t) {
                        // Runs for network errors or an unreadable response; hiding the loader
                        // lets the button send again.
                        hideLoader();
                        Log.i("startconsultation", "Alex StartCons Failure : " + t);
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                hideLoader();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void methodToPushNotification(StartConsultationResponse mOutputObj, StartConsultation mInpObj) {
        // The helper is constructed with both ARNs and the pool id but not kept.
        new NotificationHelper(myArn, poolId, doctorArn);
        Gson mGson = new Gson();

        // The sender name joins first and last name with one space; the report id comes from the
        // request, which is always empty.
        StartChat mStartChat = new StartChat(mOutputObj.getId(), userId, consType, myArn, "", (firstName + " " + lastName),
                userPic, mOutputObj.getSessionId(), mOutputObj.getApiKey(), mInpObj.getReportId(), false);
        String extras = mGson.toJson(mStartChat);

        // The StartChat JSON is passed as a string inside a NotificationData of kind 6, and that
        // wrapper is serialised again for sending.
        NotificationData nObj = new NotificationData(6, extras);
        String data = mGson.toJson(nObj);

        Helper.sendNotification(mContext, doctorId, data);

        hideLoader();
    }
    private boolean isValidForm() {
        boolean blnValid = false;
        try {
            // Whitespace-only text counts as empty: focus moves to the field, it is animated and a
            // short snackbar explains the error.
            if (etDescription.getText().toString().trim().length() == 0) {
                etDescription.requestFocus();
                Helper.setEditTextAnimation(etDescription);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.ask_ques_err_question), null, "", Snackbar.LENGTH_SHORT);
            } else {
                blnValid = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also false if anything above throws.
        return blnValid;
    }
    @Override
    public void onBackPressed() {
        try {
            // Finishes directly instead of calling the superclass.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Clears the shared upload-report flag each time this screen comes to the foreground.
            if (sIsFromUploadReport)
                sIsFromUploadReport = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showLoader() {
        try {
            // A new dialog is created on every call and only outside touches are blocked; the back
            // key can still cancel it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null until the first request; the consult click handler reads it to tell whether a request
     * is pending.
     */
    private ProgressDialog progressDialog = null;

    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library applies its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data        );
        // Any request code other than 200 finishes the screen regardless of the result code.
        if (requestCode==200){
            if (data != null){
                  String comment= null;

                      comment = data.getStringExtra("END");
                      // Only this exact END value triggers the end request; any other value opens
                      // the consultations list.
                      if(comment.contentEquals("END_Consultaion")){
                          methodToEndConsultation(new EndConsultationDetails(cons_id, userId));
                      }else {
                          Intent i=new Intent(mContext,MyConsultationsNewActivity.class);
                          // If a consultations list is already in the task, the activities above
                          // it are removed.
                          i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                          startActivity(i);
                      }
                    }

        }else {
            finish();
        }

    }

    private void methodToEndConsultation(EndConsultationDetails mInpObj) {

        try {
            mContext=StartConsultationActivity.this;
            mRestService = new RestService(mContext);

            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                mRestService.getService().endConsultation(mInpObj).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // The loader is hidden before the code is checked, so every response
                        // closes it.
                        hideLoader();
                        int value = response.code();

                        if (value == 200) {
                            Boolean mOutputObj = response.body();

                            // Only a true body leads on; a false or null body does nothing more.
                            if (mOutputObj != null) {
                                if (mOutputObj) {
                                    // The static chat flag is cleared before the completed screen
                                    // opens.
                                    ChatActivity.sIsChatOpen = false;
                                    Intent intent = new Intent(getApplicationContext(), CompletedConsActivity.class);
                                    // Tells the completed screen it was reached from chat and
                                    // which consultation to show.
                                    intent.putExtra(AppConstants.ActIntent.IF_FROM_CHAT.toString(), true);
                                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), cons_id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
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
            } else
                Helper.showInternetErrorSnackBar(mContext);
        } catch (Exception ex) {
    }

}
}
