/*
 * Lets the user pick one or more report images, from the camera or the gallery, name them, and
 * upload them to the server as a multipart request. Work starts in onCreate. It installs the crash
 * handler, binds the views, reads the stored user settings and then reads the intent, which opens
 * the image chooser straight away. The chooser's result comes back through onActivityResult, and
 * the listener callbacks store the chosen path or comma-joined paths in slctdImagePath, which the
 * save button later uploads. In upload-only mode the new report is added to the head of a static
 * report list on StartConsultationActivity or AskQuestionsActivity. Otherwise the returned report
 * ids are handed to ChatActivity or ViewQuestionActivity through static fields, and in the chat
 * case a notification is sent, before the activity finishes.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jaltanex.adapters.MultipleReportsAdapter;
import com.jaltanex.chat.ChatActivity;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.notificationModel.SharedReports;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.jaltanex.retroOutputModel.UploadReportResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.exceptions.ChooserException;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements ImageChooserListener, so the chooser library reports results through onImageChosen
 * (one image), onImagesChosen (several) and onError.
 */
public class UploadShareReportActivity extends AppCompatActivity implements ImageChooserListener {

    //Class objects
    private Context mContext = null;
    /**
     * The text watcher enables it only while the trimmed report name is non-empty, and
     * getIntentData sets its label to match the upload-only or upload-and-share mode.
     */
    private Button btnSaveReports;

    //Variables
    private String slctdImagePath = "";
    private String repositryPath = "";
    private String consName = "";
    /**
     * getIntentData replaces this default with the REPORTS_ID extra. In share mode it holds ids
     * already shared, and the newly returned ids are appended to it after a comma.
     */
    private String reportsId = "";
    /**
     * First and last name, ARN and pool id come from the USER_DETAILS preferences, default "", and
     * are used only to build the shared-reports notification.
     */
    private String myFirstName = "";
    private String myLastName = "";
    private String myArn = "";
    private String poolId = "";
    /**
     * The ARN of the receiving doctor, read from the intent and passed to NotificationHelper in
     * share mode.
     */
    private String doctorArn = "";
    /**
     * 0 when no user id is stored; it is sent as UserId in every upload request and tagged on the
     * analytics events.
     */
    private int userId = 0;
    /**
     * 0 when the intent has no CONS_ID; sent as ConsultationId in share mode and used as the
     * notification target.
     */
    private int consId = 0;
    /**
     * Overwritten by getDeviceStoredData, which also falls back to 2 when nothing is stored.
     */
    private int uploadVia = 2;
    /**
     * Chooses between the camera and the gallery when the chooser is opened.
     */
    private boolean uploadViaCamera = false;
    /**
     * When true, the report is only uploaded; when false, it is uploaded and shared in the
     * consultation.
     */
    private boolean isUploadOnly = false;
    /**
     * Decides which caller's static fields receive the result: the ask-question screens when true,
     * the consultation or chat screens when false.
     */
    private boolean isFromAskQues = false;

    private TextView tvHeader;
    private ImageView ivBack, ivHealthReport, ivFullImage;
    private EditText etReportName;
    /**
     * Only one of these is visible at a time: the first after a single image is chosen, the second
     * after several.
     */
    private RelativeLayout rlReportParent, rlMReportParent;
    /**
     * Horizontal list that shows the images when more than one is chosen.
     */
    private TwoWayView lvMReports;

    //Image chooser objects
    private int chooserType;
    /**
     * Created when the chooser is opened. onActivityResult rebuilds it through
     * reinitializeImageChooser if it is null when a result arrives.
     */
    private ImageChooserManager imageChooserManager;
    /**
     * The path returned by choose(). It is saved with the instance state and passed back to
     * reinitialize when the chooser has to be rebuilt.
     */
    private String filePath;
    /**
     * These three paths are only saved and restored with the instance state here, and populateData
     * logs two of them.
     */
    private String originalFilePath;
    private String thumbnailFilePath;
    private String thumbnailSmallFilePath;
    /**
     * Restored from saved state; when it is true, onRestoreInstanceState calls populateData.
     */
    private boolean isActivityResultOver = false;

    /**
     * The order matters: setContentView must run before performOperations, because
     * initializeVariable looks up the views. The analytics calls come last, so userId has already
     * been loaded from preferences and is not the 0 default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(UploadShareReportActivity.this.getApplication());
        super.onCreate(savedInstanceState);
        // Without the layout set first, every findViewById in initializeVariable would return null
        // and the listeners would fail to attach.
        setContentView(R.layout.activity_upload_share_report);

        //perform all activity operations here
        performOperations();
        Helper.Analytics(mContext,"Reports Uploaded",userId);
        CleverTapHelper.Clevertap_Events(mContext,"Reports Uploaded",userId+"");
    }


    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { performOperations } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To perform all activity operations from one place
    private void performOperations() {
        //implement crash handler
        implementCrashHandler();

        //initialize all the views of the layout
        initializeVariable();

        //get device stored data
        getDeviceStoredData();

        //get the intent data
        getIntentData();

    }
    //endregion

    private void Analytics(String ActivityName)
    {
        // Logs an event named after the argument, with User_Id as a parameter, and also sets
        // User_Id as a user property. A null name becomes the event "null" because of the string
        // concatenation.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        android.os.Bundle bundle = new android.os.Bundle();
        String Event=""+ActivityName;
        bundle.putString("User_Id",userId+"");
        mFirebaseAnalytics.setUserProperty("User_Id",userId+"");
        mFirebaseAnalytics.logEvent(Event, bundle);
    }

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { implementCrashHandler } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To implement crash handler
    private void implementCrashHandler() {
        // Replaces the process-wide default uncaught exception handler each time this activity is
        // created, so crashes anywhere in the app go to HandleCrashes while it is installed.
        try {
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(UploadShareReportActivity.this, "Your app has crashed.", "crash.reports@example.com", "developer@example.com", "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { initializeVariable } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To define all the variable used in this activity
    private void initializeVariable() {
        // mContext is set first because getDeviceStoredData, which runs next, reads preferences
        // through it. The whole body sits in one try, so a failure part-way leaves the later views
        // and listeners unset.
        try {
            mContext = UploadShareReportActivity.this;
            // Shared by both upload methods to obtain the Retrofit service.
            mRestService = new RestService(mContext);

            //initialize all the views
            tvHeader = (TextView) findViewById(R.id.upload_share_tv_main_header);
            ivBack = (ImageView) findViewById(R.id.upload_share_iv_back);
            etReportName = (EditText) findViewById(R.id.upload_share_et_report_name);
            btnSaveReports = (Button) findViewById(R.id.upload_share_btn_return);
            ivHealthReport = (ImageView) findViewById(R.id.upload_share_iv_health_report);
            ivFullImage = (ImageView) findViewById(R.id.upload_share_iv_full_image);
            rlReportParent = (RelativeLayout) findViewById(R.id.upload_share_rl_report_parent);
            rlMReportParent = (RelativeLayout) findViewById(R.id.upload_share_rl_m_report_parent);
            lvMReports = (TwoWayView) findViewById(R.id.upload_share_lv_images);

            //add text change listener over Edit Text etReportName
            etReportName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Runs after every edit. For example, a name of only spaces trims to length 0, so
                // the button is disabled.
                @Override
                public void afterTextChanged(Editable s) {
                    //enable or disable btnSaveReports based on value in etReportName
                    if (etReportName.getText().toString().trim().length() > 0) {
                        btnSaveReports.setEnabled(true);
                    } else {
                        btnSaveReports.setEnabled(false);
                    }
                }
            });

            //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { ivFullImage.setOnClickListener } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            //Show the selected report image in full
            ivFullImage.setOnClickListener(new View.OnClickListener() {
                // Opens the zoomable viewer on whatever slctdImagePath holds at the time of the
                // click.
                @Override
                public void onClick(View v) {

                    //show full image dialog
                    showFullImageDialog(slctdImagePath);

                }
            });
            //endregion

            //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { ivBack.setOnClickListener } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            //To finish activity over onBackPressed
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();

                }
            });
            //endregion

            //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { btnSaveReports.setOnClickListener } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            //To upload (and optionally share) the selected reports
            btnSaveReports.setOnClickListener(new View.OnClickListener() {
                // Builds the JSON form field from the current text. Upload-only sends UserId and
                // ReportName, and sharing adds ConsultationId. The name is sent untrimmed;
                // trimming is used only to enable the button.
                @Override
                public void onClick(View v) {

                    //hide keyboard
                    Helper.hideKeyboard(mContext, null);

                    //create a json object for the report details
                    JSONObject jsonObject = new JSONObject();

                    // JSONObject.put declares a checked JSONException, so both branches sit inside
                    // this try; on failure nothing is uploaded and only the stack trace is
                    // printed.
                    try {
                        //check for isUploadOnly
                        if (isUploadOnly) {
                            jsonObject.put("UserId", userId);
                            jsonObject.put("ReportName", etReportName.getText().toString());

                            //call webservice for adding reports
                            methodForUploadReport(jsonObject, slctdImagePath);

                        } else {
                            jsonObject.put("UserId", userId);
                            jsonObject.put("ConsultationId", consId);
                            jsonObject.put("ReportName", etReportName.getText().toString());

                            //call webservice for adding reports
                            methodForUploadShareReport(jsonObject, slctdImagePath);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            //endregion

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { getIntentData } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To get all data coming from intent
    private void getIntentData() {
        // Runs after getDeviceStoredData. It opens the camera or the gallery before setting the
        // header and button text, so the chooser launches as soon as the screen is created.
        try {
            //get intent object
            Intent intent = getIntent();

            //get data from intent
            uploadViaCamera = intent.getBooleanExtra("SELECT_FROM_CAMERA", false);
            // Each extra falls back to its default (0, null or false) when the caller did not
            // supply it.
            consId = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
            consName = intent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
            reportsId = intent.getStringExtra(AppConstants.ActIntent.REPORTS_ID.toString());
            doctorArn = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());
            isFromAskQues = intent.getBooleanExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(),false);
            isUploadOnly = intent.getBooleanExtra("IS_UPLOAD_ONLY",false);

            //check for intent data whether image selected needs to be picked from camera or not
            if (uploadViaCamera) {
                //take a picture
                takePicture();

            } else {
                //pick image from gallery
                chooseImageFromGallery();
            }

            //check for isUploadOnly
            if (isUploadOnly) {
                // Upload-only shows a fixed header and the save label; share mode shows the
                // consultation name and the save-and-share label.
                tvHeader.setText(getString(R.string.step_one_ftwo_main_header));
                btnSaveReports.setText(getString(R.string.upload_share_btn_save));

            } else {
                tvHeader.setText(consName);
                btnSaveReports.setText(getString(R.string.upload_share_btn_save_share));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { methodForUploadReport } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To invoke web service for uploading the selected report images
    private void methodForUploadReport(JSONObject jsonObject, final String imagePaths) {
        // Checks connectivity against the uploadVia rule, then compresses every chosen image and
        // sends them with the JSON in one asynchronous request. For example, with uploadVia 0 on
        // mobile data only, the general check passes but the Wi-Fi check fails, so the permission
        // dialog opens and nothing is uploaded.
        try {

            // uploadVia picks the network rule. 2 accepts any connection, 0 requires wifi, and 1
            // requires mobile data. It comes from the UPLOAD_VIA setting, 2 when none is stored.
            if (!Helper.isConnectedToInternet(mContext)) {    //checks for internet connectivity
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 2 && !Helper.isConnectedToInternet(mContext)) {  //checks for data/wifi permission and wifi data connectivity
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 0 && !Helper.isConnectedToWifi(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_mobile_data), getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else if (uploadVia == 1 && !Helper.isConnectedToMobileData(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_wifi), getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else {
                //show loader
                showLoader();

                //run a loop for all image paths
                ArrayList<MultipartBody.Part> drawableArrayList = new ArrayList<>();

                // Splits the comma-joined paths; "a.jpg,b.jpg" gives two iterations. Each image is
                // compressed to a new file and added as a part under the same form name "upload".
                for (int i=0; i< imagePaths.split(",").length; i++) {
                    //compress the image at the file path
                    File file = Compressor.getDefault(mContext).compressToFile(new File(imagePaths.split(",")[i]));

                    //Create request body with file and image media type
                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);

                    //Create multipart parts from the file request body
                    MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), fileReqBody);

                    //add the part to the list
                    drawableArrayList.add(part);
                }

                //Create a request body with string request as type from a string json request
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

                //get service object
                Call<UploadReportResponse> call = mRestService.getService().uploadReportImage(drawableArrayList, requestBody);
                // enqueue returns at once; Retrofit on Android delivers the callbacks on the main
                // thread, so they can touch the views and finish the activity.
                call.enqueue(new Callback<UploadReportResponse>() {
                    @Override
                    public void onResponse(Call<UploadReportResponse> call, Response<UploadReportResponse> response) {
                        //hide loader
                        hideLoader();

                        // Only HTTP 200 is treated as a reply to read; any other code just shows
                        // the error snackbar and keeps the screen open.
                        if (response.code() == 200) {
                            //get message from response
                            UploadReportResponse uploadReportResponse = response.body();
                            // A null body hides the loader and does nothing else, so the user
                            // stays on this screen with no message.
                            if (uploadReportResponse != null) {
                                if (uploadReportResponse.isSuccess()) {

                                    // The caller is told through its static fields: the flag makes
                                    // it refresh, and the list gains the new report.
                                    if(!isFromAskQues){
                                        //change static boolean value
                                        StartConsultationActivity.sIsFromUploadReport = true;

                                        // Builds a new list with the new report first and the old
                                        // entries after it; for example, [R1, R2] becomes [New,
                                        // R1, R2]. The static reference is then replaced.
                                        ReportsNameResponse reportsNameResponse = new ReportsNameResponse(uploadReportResponse.getReportId(),uploadReportResponse.getReportName());
                                        ArrayList<ReportsNameResponse> reportsNameArrayList = new ArrayList<>();
                                        reportsNameArrayList.add(reportsNameResponse);
                                        reportsNameArrayList.addAll(StartConsultationActivity.sLstReports);
                                        StartConsultationActivity.sLstReports = reportsNameArrayList;
                                    }else{
                                        //change static boolean value
                                        AskQuestionsActivity.sIsFromUploadReport = true;

                                        ReportsNameResponse reportsNameResponse = new ReportsNameResponse(uploadReportResponse.getReportId(),uploadReportResponse.getReportName());
                                        ArrayList<ReportsNameResponse> reportsNameArrayList = new ArrayList<>();
                                        reportsNameArrayList.add(reportsNameResponse);
                                        reportsNameArrayList.addAll(AskQuestionsActivity.sLstReports);
                                        AskQuestionsActivity.sLstReports = reportsNameArrayList;
                                    }
                                    //finish() current activity
                                    finish();
                                } else {
                                    //show info dialog
                                    Helper.showInfoDialog(mContext, getString(R.string.reports_upload_failure), "OK");
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadReportResponse> call, Throwable t) {
                        //hide loader
                        hideLoader();

                        Helper.showErrorSnackBar(mContext);
                    }
                });

            }

        } catch (Exception e) {
            // Compression or request building can throw after showLoader, so the loader is hidden
            // here too; hideLoader's null check makes this harmless when it was never shown.
            e.printStackTrace();
            hideLoader();
            Helper.showErrorSnackBar(mContext);
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { methodForUploadShareReport } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To invoke web service for uploading the selected report images and sharing them in the consultation
    private void methodForUploadShareReport(JSONObject jsonObject, final String imagePaths) {
        // Same connectivity rule and multipart building as methodForUploadReport. The reply is a
        // plain string of report ids rather than a response object.
        try {

            if (!Helper.isConnectedToInternet(mContext)) {    //checks for internet connectivity
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 2 && !Helper.isConnectedToInternet(mContext)) {  //checks for data/wifi permission and wifi data connectivity
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 0 && !Helper.isConnectedToWifi(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_mobile_data), getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else if (uploadVia == 1 && !Helper.isConnectedToMobileData(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_wifi), getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else {
                //show loader
                showLoader();

                //run a loop for all image paths
                ArrayList<MultipartBody.Part> drawableArrayList = new ArrayList<>();

                // Compresses and adds one "upload" part per comma-separated path, exactly as in
                // the upload-only path.
                for (int i=0; i< imagePaths.split(",").length; i++) {
                    //compress the image at the file path
                    File file = Compressor.getDefault(UploadShareReportActivity.this).compressToFile(new File(imagePaths.split(",")[i]));

                    //Create request body with file and image media type
                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);

                    //Create multipart parts from the file request body
                    MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), fileReqBody);

                    //add the part to the list
                    drawableArrayList.add(part);
                }

                //Create a request body with string request as type from a string json request
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

                //get service object
                Call<String> call = mRestService.getService().uploadShareReports(drawableArrayList, requestBody);
                // The body is read as a String, so a successful 200 reply with empty text still
                // counts as a failure below.
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        //hide loader
                        hideLoader();

                        if (response.code() == 200) {
                            //get message from response
                            String responseString = response.body();
                            // An empty or null reply is shown as an upload failure in an info
                            // dialog, and the activity stays open.
                            if (responseString != null && !responseString.equals("")) {

                                //get all the reports id from responseString
                                StringBuilder allReportsId = new StringBuilder();
                                // Appends the new ids to those passed in. For example, reportsId
                                // "5,6" and reply "9" give "5,6,9"; an empty reportsId gives just
                                // "9".
                                if (!reportsId.equals("")) {
                                    allReportsId.append(reportsId);
                                    allReportsId.append(",");
                                    allReportsId.append(responseString);
                                } else {
                                    allReportsId.append(responseString);
                                }

                                // For a consultation, the ids go to ChatActivity and the doctor is
                                // notified; for a question, they go to ViewQuestionActivity only.
                                if(!isFromAskQues){
                                    //set this report Id in ChatActivity's variable
                                    ChatActivity.sReportsId = allReportsId.toString();

                                    //change flag to true ; so refresh chat list
                                    ChatActivity.sIsReportShared = true;

                                    //notify the Doctor about uploaded Documents
                                    //create object of NotificationHelper class
                                    NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);

                                    //build the shared reports notification
                                    Gson gson = new Gson();
                                    // The message text joins the stored names and the consultation
                                    // name; for example, first name "Ann", last name "Lee" and
                                    // consultation "Checkup" give "Ann Lee shared report(s) with
                                    // you for Checkup".
                                    String sharedReports = gson.toJson(new SharedReports(consId, myFirstName + " " + myLastName + " shared report(s) with you for " + consName));

                                    //12 is the shared reports notification type
                                    NotificationData data = new NotificationData(12, sharedReports);
                                    // The shared-reports JSON text built above is wrapped with
                                    // type 12 in NotificationData, and that object is serialised
                                    // again as the notification payload.
                                    String json = gson.toJson(data);

                                    //send notification
                                    Helper.sendNotification(mContext, consId, json);

                                }else{
                                    //set this report Id in ViewQuestionActivity's variable
                                    ViewQuestionActivity.sReportsId = allReportsId.toString();

                                    //change flag to true ; so refresh question view
                                    ViewQuestionActivity.sIsReportShared = true;

                                }
                                // Finishes in both branches. The receiving screen picks up the ids
                                // and flag from its static fields when it resumes.
                                finish();

                            } else {
                                //show info dialog
                                Helper.showInfoDialog(mContext, getString(R.string.reports_upload_failure), "OK");
                            }
                        } else
                            Helper.showErrorSnackBar(mContext);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        //hide loader
                        hideLoader();

                        Helper.showErrorSnackBar(mContext);
                    }
                });

            }

        } catch (Exception e) {
            // Covers failures before enqueue, such as compression, by clearing the loader and
            // showing the generic error.
            e.printStackTrace();
            hideLoader();
            Helper.showErrorSnackBar(mContext);
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { showPermissionDialog } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    private void showPermissionDialog(String message, Drawable drawable, boolean hasMarshMallow) {
        // Shows a non-titled dialog with the given icon and message. Deny only closes it; Settings
        // closes it and opens either the system app-details page (hasMarshMallow true) or the
        // app's own SettingsActivity (false). Every caller in this class passes false.
        try {
            final Dialog mDialog = new Dialog(UploadShareReportActivity.this);
            // Touching outside does not close it, so the user has to pick a button or press back.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
            // content. It is applied after show(), once the dialog's window exists.
            mDialog.getWindow().setLayout(-1, -2);

            final ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            final TextView tvMsg = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            final Button btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            final Button btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(drawable);

            tvMsg.setText(message);

            btnDeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            btnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (hasMarshMallow) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(UploadShareReportActivity.this, SettingsActivity.class);
                        // CLEAR_TOP reuses an existing SettingsActivity in the task and clears the
                        // activities above it, instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { showLoader } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To show the loader
    private void showLoader() {
        try {
            // A new dialog is created on each call and kept in progressDialog, so the network
            // callbacks and catch blocks can dismiss it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { hideLoader } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    //To hide the loader
    private void hideLoader() {
        try {
            // The null and isShowing checks let the catch blocks call this even when no loader was
            // ever created or it is already gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { showFullImageDialog } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    private void showFullImageDialog(String imagePath) {
        // Opens a full-screen, transparent-background dialog that shows the image decoded down
        // towards 1600x1600, with pinch-zoom and buttons to rotate left, rotate right and close.
        try {
            //create dialog
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_full_image);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();

            //set dialog layout params
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // -1 by -1 makes the dialog window fill the screen in both directions.
            mDialog.getWindow().setLayout(-1, -1);

            //initialize views of the layout
            final ImageView ivFullImage = (ImageView) mDialog.findViewById(R.id.popup_image_iv_full);
            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_image_iv_close);
            ImageView ivRotateLeft = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_left);
            ImageView ivRotateRight = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_right);

            //set image over ivFullImage
            ivFullImage.setImageBitmap(getScaledBitmap(imagePath, 1600, 1600));

            // Adds zoom and pan to the dialog's own image view; the local ivFullImage hides the
            // activity field of the same name.
            final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivFullImage);

            //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { ivRotateLeft.setOnClickListener } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            ivRotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first attacher is cleaned up before rotating, and rotateImage then
                    // attaches a new one to the rotated image.
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }

                    // Reads back the bitmap currently displayed, so rotations build on each other;
                    // two left clicks give -180 degrees. The cast holds because both
                    // setImageBitmap and rotateImage put a BitmapDrawable in the view.
                    Bitmap photoBitmap = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    rotateImage(-90, photoBitmap, ivFullImage);

                }
            });
            //endregion

            //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { ivRotateRight.setOnClickListener } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            ivRotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }

                    Bitmap photoBitmap = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    rotateImage(90, photoBitmap, ivFullImage);

                }
            });
            //endregion

            //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { ivClose.setOnClickListener } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            //endregion

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { rotateImage } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    private void rotateImage(int angle, Bitmap photoBitmap, ImageView ivPostImage) {
        // Creates a rotated copy through a Matrix. A 90-degree turn swaps the dimensions; for
        // example, 1200x1600 becomes 1600x1200. The copy is shown centred inside the view.
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(),
                    photoBitmap.getHeight(), matrix, false);

            ivPostImage.setImageDrawable(new BitmapDrawable(photoBitmap));
            ivPostImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // mRotateAttacher is one field for the whole activity, so the attacher from the
            // previous rotation is cleaned up before a new one is attached.
            if (mRotateAttacher != null) {
                mRotateAttacher.cleanup();
            }
            mRotateAttacher = new PhotoViewAttacher(ivPostImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { getDeviceStoredData } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    private void getDeviceStoredData() {
        // Must run after initializeVariable has set mContext. Each value has a default (0, "" or
        // 2) for a user with nothing stored.
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            userId = sharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            myFirstName = sharedPreferences.getString(AppConstants.General.FIRST_NAME.toString(), "");
            myLastName = sharedPreferences.getString(AppConstants.General.LAST_NAME.toString(), "");
            myArn = sharedPreferences.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = sharedPreferences.getString(AppConstants.General.POOL_ID.toString(), "");
            uploadVia = sharedPreferences.getInt(AppConstants.General.UPLOAD_VIA.toString(), 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion


    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> { Image Chooser } <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    private RestService mRestService = null;
    /**
     * Set by showLoader and cleared only by hideLoader.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The attacher from the latest rotation, kept so the next rotation can clean it up.
     */
    private PhotoViewAttacher mRotateAttacher = null;

    //294 is the image chooser's capture picture request
    private void takePicture() {

        // Opens the camera for one picture. chooserType and the returned filePath are kept so the
        // manager can be rebuilt later, and the result arrives in onImageChosen.
        try {
            chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
            imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, false);
            imageChooserManager.setImageChooserListener(this);
            filePath = imageChooserManager.choose();
        } catch (ChooserException e) {
            e.printStackTrace();
        }
    }

    //291 is the image chooser's pick picture request
    private void chooseImageFromGallery() {
        // Opens the gallery with EXTRA_ALLOW_MULTIPLE set, so the user may pick several images and
        // the result can arrive in onImagesChosen. Files left by earlier choices are cleared
        // before the picker opens.
        try {
            chooserType = ChooserType.REQUEST_PICK_PICTURE;
            imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, false);
            final Bundle extras = new Bundle();
            extras.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
            imageChooserManager.setExtras(extras);
            imageChooserManager.setImageChooserListener(this);
            imageChooserManager.clearOldFiles();
            filePath = imageChooserManager.choose();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any result other than RESULT_OK, such as cancelling the camera or gallery, finishes the
     * activity, because there is nothing to upload. An OK result with an unknown request code
     * finishes it too.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                    // If the manager is null when a result arrives, it is rebuilt from chooserType
                    // and filePath, which onRestoreInstanceState restores, and then submit() can
                    // deliver the chosen images.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, intent);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Posts to the UI thread because the callback changes views. It switches to the
        // single-report layout, stores the original file path for upload and shows a preview
        // decoded down towards 300x300.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlReportParent.setVisibility(View.VISIBLE);
                    rlMReportParent.setVisibility(View.GONE);
                    slctdImagePath = image.getFilePathOriginal();
                    ivHealthReport.setImageBitmap(getScaledBitmap(slctdImagePath, 300, 300));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImagesChosen(final ChosenImages images) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlReportParent.setVisibility(View.GONE);
                    rlMReportParent.setVisibility(View.VISIBLE);

                    // Joins every original path followed by a comma; for example, "a" and "b" give
                    // "a,b,", and the substring below drops the last comma to give "a,b". The
                    // upload methods split this string again.
                    StringBuilder allPaths = new StringBuilder();
                    for(int i=0;i<images.size();i++) {
                        allPaths.append(images.getImage(i).getFilePathOriginal());
                        allPaths.append(",");
                    }

                    slctdImagePath = allPaths.toString().substring(0,allPaths.toString().length()-1);
                    // The adapter receives the chosen images directly to show their previews in
                    // the horizontal list.
                    MultipleReportsAdapter adapterMultipleReports = new MultipleReportsAdapter(mContext, R.layout.row_uploaded_m_reports, images);
                    lvMReports.setAdapter(adapterMultipleReports);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions into options, and the second
     * decodes pixels using the sample size computed from them, so large photos are never loaded at
     * full size.
     */
    private Bitmap getScaledBitmap(String filePath, int outWidth, int outHeight) {
        int inSampleSize = 1;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        inSampleSize = calculateInSampleSize(options, outWidth, outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Divides each raw dimension by the requested one, rounds each ratio, and uses the smaller
     * result. Example: a raw 4000x3000 image for 1600x1600 gives round(2.5)=3 for width and
     * round(1.875)=2 for height, so 2 is used. An image no larger than the request on both sides
     * keeps 1, and so does any exception.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        try {
            // Raw height and width of image
            final int rawHeight = options.outHeight;
            final int rawWidth = options.outWidth;
            if (rawHeight > reqHeight || rawWidth > reqWidth) {
                final int halfHeight = Math.round((float) rawHeight / (float) reqHeight);
                final int halfWidth = Math.round((float) rawWidth / (float) reqWidth);
                inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inSampleSize;
    }

    @Override
    public void onError(final String s) {
        // Shows the library's error text as a long toast and logs it; this is posted to the UI
        // thread because the toast must be shown there.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "OnError: " + s);
                    Toast.makeText(UploadShareReportActivity.this, s, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the manager with the saved chooserType and the multiple-selection extra, and passes
     * the saved filePath to reinitialize before submit() is called in onActivityResult.
     */
    private void reinitializeImageChooser() {
        try {
            imageChooserManager = new ImageChooserManager(this, chooserType, true);
            final Bundle extras = new Bundle();
            extras.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
            imageChooserManager.setExtras(extras);
            imageChooserManager.setImageChooserListener(this);
            imageChooserManager.reinitialize(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys written here must match those read in onRestoreInstanceState; the superclass is
        // called after the values are added.
        try {
            outState.putBoolean("activity_result_over", isActivityResultOver);
            outState.putInt("chooser_type", chooserType);
            outState.putString("media_path", filePath);
            outState.putString("orig", originalFilePath);
            outState.putString("thumb", thumbnailFilePath);
            outState.putString("thumbs", thumbnailSmallFilePath);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        try {
            // "orig", "thumb" and "thumbs" are read only when "activity_result_over" is present;
            // onSaveInstanceState always writes all of them together.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("chooser_type")) {
                    chooserType = savedInstanceState.getInt("chooser_type");
                }

                if (savedInstanceState.containsKey("media_path")) {
                    filePath = savedInstanceState.getString("media_path");
                }

                if (savedInstanceState.containsKey("activity_result_over")) {
                    isActivityResultOver = savedInstanceState.getBoolean("activity_result_over");
                    originalFilePath = savedInstanceState.getString("orig");
                    thumbnailFilePath = savedInstanceState.getString("thumb");
                    thumbnailSmallFilePath = savedInstanceState.getString("thumbs");
                }
            }
            // populateData is run only when the restored flag is true.
            if (isActivityResultOver) {
                populateData();
            }

            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs two of the restored thumbnail paths; the "" prefix turns a null path into the text
     * "null".
     */
    private void populateData() {
        Log.e("Tumbnail File Path", "" + thumbnailFilePath);
        Log.e("Small File Path", "" + thumbnailSmallFilePath);
    }

    //endregion


}
