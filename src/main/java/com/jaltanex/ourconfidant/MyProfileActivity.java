/*
 * Shows the signed-in user's profile and lets the user edit and upload it, along with a new
 * profile picture. onCreate wires the views, reads the user id and phone details from shared
 * preferences, then asks the REST service for the user's details; the Retrofit callback hands the
 * response to setDataToLayout, which fills the read-only form. Tapping the edit icon enables the
 * fields through Field_Edit. updateDetails then checks the form with isValidForm, builds JSON
 * through SignUpUser, and methodForUpdateDetails posts it as multipart, together with the image
 * chosen through ImageChooserManager. The fields userId, identity_flag, slctdImagePath and
 * progressDialog carry state between these steps. The chooser's type and path are saved and
 * restored so a result can still be processed after the activity is recreated.
 */
package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.activeandroid.query.Select;
import com.google.android.material.snackbar.Snackbar;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.EnumList;
import com.jaltanex.fragments.StartFragment;
import com.jaltanex.retroInputModel.SignUpUser;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.ProfileUpdateResponse;
import com.jaltanex.retroOutputModel.UserDetailsResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This class contains methods for My Profile Activity screen.
 */

public class MyProfileActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, ImageChooserListener{

    /**
     * Set to this activity in initializeVariable; getDeviceStoredData, RestService and every
     * dialog use it, so initializeVariable must run first in onCreate.
     */
    private Context mContext;
    /**
     * Visible only while the form is in edit mode; a successful update hides it again.
     */
    Button my_profile_btn_update;
    private ImageView my_profile_edit;
    /**
     * Takes focus at the end of initializeVariable and after every Field_Edit call, so focus is
     * parked here rather than on a profile field.
     */
    private EditText my_profile;

    /**
     * Chooses whether the profile shows the user id or the user's name; its listener keeps
     * identity_flag and the visibility of the name and id views in step.
     */
    RadioGroup rd_group_identity;
    RadioButton rd_userid,rd_username;
    TableRow tablerow_name ;

    private ImageView ivBack, ivUserImage;
    private LinearLayout llEditImage, llCons, llReports, llTimeline;

    private TextView tvName, tvID, tvConsulations, tvReports, tvTimeline;

    /**
     * Stays 0 when preferences hold no USER_ID; it is sent in the details, update and logout
     * requests alike.
     */
    private int userId = 0;
    /**
     * Prefix joined to the server's profile picture path to form the address the image loader
     * fetches.
     */
    private String repositryPath = "";
    private String countryCode = "";
    private String mobileNo = "";
    private EditText etTitle, etFirstName, etLastName, etDob, etAge, etGender, etCountryCode,
            etMobileNo, etEmail, etWebsite, etAddress;

    private RestService mRestService = null;
    /**
     * Read from the intent by getIntentData, defaulting to true when the extra is absent.
     */
    private boolean isFromCreateProfile = true;

    /**
     * Holds the dialog most recently created by showLoader; hideLoader dismisses whichever dialog
     * is held here.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Empty until onImageChosen stores the picked file; a non-empty value makes
     * methodForUpdateDetails attach that image to the upload.
     */
    private String slctdImagePath = "";

    //used for the image chooser process
    private String filePath;
    /**
     * chooserType and filePath are set when a picker starts, are written out in
     * onSaveInstanceState, and are what reinitializeImageChooser uses to rebuild the manager if
     * the activity was recreated before the result arrived.
     */
    private int chooserType;
    private String originalFilePath;
    private String thumbnailFilePath;
    private String thumbnailSmallFilePath;
    private ImageChooserManager imageChooserManager;
    /**
     * Restored from saved state; when it comes back true, onRestoreInstanceState calls
     * populateData.
     */
    private boolean isActivityResultOver = false;

    /**
     * Request codes that onRequestPermissionsResult compares against to decide which permission
     * message to show.
     */
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;
    /**
     * True means the user chose to show the name rather than the id; it is set from the server
     * response and from the radio group, sent in the update JSON, and decides what
     * storeDataToUserDevice saves as the name.
     */
    boolean identity_flag =false;
    /**
     * This method is used to initialize views and objects,
     * get the previous screen and bundle information from intent.
     * @param savedInstanceState to save the current instance values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics helper is given the application context before any other setup.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Installed before the remaining setup so that uncaught exceptions thrown afterwards go to
        // this handler.
        implementCrashHandler();
        // Order matters: initializeVariable sets mContext and finds the views that
        // getDeviceStoredData writes into, and userId must be loaded before the UserIdInput below
        // is built.
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
        UserIdInput userIdInput = new UserIdInput(userId);
        // The request is asynchronous; the form shows the preference values until the callback
        // fills it.
        methodForUserDetails(userIdInput);

        // The static StartFragment flag overrides the read-only start set in initializeVariable:
        // when it is false, the form opens editable with the update button showing. The image row
        // stays hidden in both cases until the edit icon is tapped.
        if(StartFragment.sIsProfileUpdated){
            my_profile_btn_update.setVisibility(View.GONE);
            Field_Edit(false);
        }else {
            my_profile_btn_update.setVisibility(View.VISIBLE);
            Field_Edit(true);
        }

        // Records a "Profile" screen event with the user id in both analytics helpers.
        Helper.Analytics(this,"Profile",userId);
        CleverTapHelper.Clevertap_Events(this,"Profile",""+userId);
    }

    /**
     *  implement exception handler to this activity.
     */
    private void implementCrashHandler() {

        // Thread.setDefaultUncaughtExceptionHandler applies to every thread of the process, not
        // only to this screen, and the handler keeps a reference to this activity. Failures while
        // building it are only printed.
        try {
            Thread.setDefaultUncaughtExceptionHandler(
                    new HandleCrashes(this, "Your app has crashed.",
                            "reports@example.com", "developer@example.com",
                            "Please send crash report via ", "OurConfidant Patient app report")
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to initialize views and objects
     * used in this activity.
     */
    private void initializeVariable() {
        // All wiring happens inside one try block, so an exception on any lookup skips every
        // listener after it and is only printed.
        try {

            // Must come first because RestService and the click handlers below rely on mContext.
            mContext = MyProfileActivity.this;
            mRestService = new RestService(mContext);

            /*******find view by id**********/
            my_profile = (EditText) findViewById(R.id.my_profile);
            ivBack = (ImageView) findViewById(R.id.my_profile_iv_back);
            my_profile_edit = (ImageView) findViewById(R.id.my_profile_iv_edit);
            tvName = (TextView) findViewById(R.id.my_profile_tv_name);
            tvID = (TextView) findViewById(R.id.my_profile_tv_id);
            tvConsulations = (TextView) findViewById(R.id.my_profile_tv_consulations);
            tvReports = (TextView) findViewById(R.id.my_profile_tv_reports);
            tvTimeline = (TextView) findViewById(R.id.my_profile_tv_timeline);
            llEditImage = (LinearLayout) findViewById(R.id.my_profile_ll_edit_image);
            llCons = (LinearLayout) findViewById(R.id.my_profile_ll_consulations);
            llReports = (LinearLayout) findViewById(R.id.my_profile_ll_reports);
            llTimeline = (LinearLayout) findViewById(R.id.my_profile_ll_timeline);
            ivUserImage = (ImageView) findViewById(R.id.my_profile_iv_user);
            tvConsulations = (TextView) findViewById(R.id.my_profile_tv_consulations);
            tvReports = (TextView) findViewById(R.id.my_profile_tv_reports);
            tvTimeline = (TextView) findViewById(R.id.my_profile_tv_timeline);
            etTitle = (EditText) findViewById(R.id.my_profile_et_title);
            etFirstName = (EditText) findViewById(R.id.my_profile_et_first_name);
            etLastName = (EditText) findViewById(R.id.my_profile_et_last_name);
            etDob = (EditText) findViewById(R.id.my_profile_et_dob);
            etAge = (EditText) findViewById(R.id.my_profile_et_age);
            etGender = (EditText) findViewById(R.id.my_profile_et_gender);
            etCountryCode = (EditText) findViewById(R.id.my_profile_et_country_code);
            etMobileNo = (EditText) findViewById(R.id.my_profile_et_mobile);
            etEmail = (EditText) findViewById(R.id.my_profile_et_email);
            etWebsite = (EditText) findViewById(R.id.my_profile_et_website);
            etAddress = (EditText) findViewById(R.id.my_profile_et_address);

            rd_group_identity = (RadioGroup) findViewById(R.id.rd_group_identity);
            rd_userid = (RadioButton) findViewById(R.id.rd_userid);
            rd_username = (RadioButton) findViewById(R.id.rd_username);
            my_profile_btn_update = (Button) findViewById(R.id.my_profile_btn_update);
            // Update button and image row start hidden; onCreate and the edit icon decide later
            // whether they appear.
            my_profile_btn_update.setVisibility(View.GONE);
            llEditImage.setVisibility(View.GONE);
            tablerow_name = (TableRow) findViewById(R.id.tablerow_name);

            // Starts read-only; onCreate may then switch editing on.
            Field_Edit(false);

            // The listener fires on user taps and also when setDataToLayout calls setChecked with
            // a changed selection, so the flag and the visible views follow the server value as
            // well as user choices.
            rd_group_identity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Id mode hides the name row and header name and shows the id; name mode does
                    // the reverse and sets the flag to true.
                    if(checkedId ==R.id.rd_userid){
                        identity_flag =false;
                        tablerow_name.setVisibility(View.GONE);
                        tvName.setVisibility(View.GONE);
                        tvID.setVisibility(View.VISIBLE);
                    }else if(checkedId ==R.id.rd_username){
                        identity_flag =true;
                        tablerow_name.setVisibility(View.VISIBLE);
                        tvID.setVisibility(View.GONE);
                        tvName.setVisibility(View.VISIBLE);
                    }
                }
            });

            /*******set listener**********/
            /**
             * Set onClick Listener of etDob
             * Show date picker
             */
            etDob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This activity implements OnDateSetListener and is passed in as the first
                    // argument; the picked date is formatted into etDob by onDateSet.
                    Helper.showDatePicker(MyProfileActivity.this, mContext, getResources().getColor(R.color.app_main_color), "DATE OF BIRTH", false, true);
                }
            });

            /**
             * Set onClick Listener of etGender
             * Show Popup having gender selectable list item
             */
            etGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the local EnumList rows whose EnumType is 8 on the main thread; each
                    // row's enumValue becomes one popup entry, in query order. The field's current
                    // text is passed to the popup as well.
                    List<EnumList> mEnumList = new Select().from(EnumList.class).where("EnumType = ?", 8).execute();
                    String[] mAryProf = getStringArray((ArrayList<EnumList>) mEnumList);
                    Helper.showSelectablePopUp(mContext, mAryProf, "GENDER", etGender, etGender.getText().toString());
                }
            });

            /**
             * Set onClick Listener of etTitle
             * Show Popup having title selectable list item
             */
            etTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the gender field, but with rows of EnumType 7 and the popup
                    // titled TITLE.
                    List<EnumList> mEnumList = new Select().from(EnumList.class).where("EnumType = ?", 7).execute();
                    String[] mAryProf = getStringArray((ArrayList<EnumList>) mEnumList);
                    Helper.showSelectablePopUp(mContext, mAryProf, "TITLE", etTitle, etTitle.getText().toString());
                }
            });


            /**
             * Set editor action of etMobileNo
             * To update the profile details
             */
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // There is no clicked view here, so null is passed; that null goes on to
                    // Helper.hideKeyboard and to the snackbars in isValidForm.
                    updateDetails(null);
                }
            };
            // Pressing Enter in the mobile number field runs the runnable, so the form can be
            // submitted from the keyboard.
            Helper.setEditTextAction(mContext, etMobileNo, KeyEvent.KEYCODE_ENTER, runnable);

            /**
             * Set onClick Listener of llEditImage
             * Show popup having option to select image
             * either camera or gallery.
             */
            llEditImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera and gallery choices, along with their permission checks, are
                    // handled inside showImageSourceDialog.
                    showImageSourceDialog();
                }
            });

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the back icon through the same path as the system back key, which also
                    // hides the keyboard.
                    onBackPressed();
                }
            });

            llCons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        /** Goto My Consultations Activity Screen */
                        Intent intent = new Intent(MyProfileActivity.this, MyConsultationsNewActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target in the
                        // task brings the activities above it down; finish then removes this
                        // screen, so back does not return to the profile.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            llReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        /** Goto My Reports Activity Screen */
                        Intent intent = new Intent(MyProfileActivity.this, MyReportsActivity.class);
                        // Same navigation pattern as the consultations row, aimed at the reports
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            llTimeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        /** Goto My Timeline Activity Screen */
                        Intent intent = new Intent(MyProfileActivity.this, MyTimelineActivity.class);
                        // Same navigation pattern as the consultations row, aimed at the timeline
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            my_profile_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode enables the toggled fields and shows both the update button and
                    // the picture row; methodForUpdateDetails reverses all three on success.
                    Field_Edit(true);
                    my_profile_btn_update.setVisibility(View.VISIBLE);
                    llEditImage.setVisibility(View.VISIBLE);
                }
            });

            // my_profile is made focusable and given focus as soon as the screen is built.
            my_profile.setFocusableInTouchMode(true);
            my_profile.setFocusable(true);
            my_profile.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns editing on or off for the radio group and the age, gender, mobile, email, name and
     * country code fields. The title, date of birth, website and address fields are not touched
     * here and keep their current enabled state.
     */
    private void Field_Edit(boolean flag){
        rd_group_identity.setEnabled(flag);
        rd_userid.setEnabled(flag);
        rd_username.setEnabled(flag);
        etAge.setEnabled(flag);
        etGender.setEnabled(flag);
        etMobileNo.setEnabled(flag);
        etEmail.setEnabled(flag);
        etFirstName.setEnabled(flag);
        etLastName.setEnabled(flag);
        etCountryCode.setEnabled(flag);
        // Focus goes back to my_profile on every call, whatever the flag.
        my_profile.requestFocus();
    }


    /**
     * This method is used to retrieve device stored data
     *
     * @see Context#getSharedPreferences(String, int)
     */
    private void getDeviceStoredData() {
        // Missing keys fall back to 0 for the id and to empty strings for the others.
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = mSharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = mSharedPreferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            countryCode = mSharedPreferences.getString(AppConstants.General.COUNTRY_CODE.toString(), "");
            mobileNo = mSharedPreferences.getString(AppConstants.General.MOBILE_NO.toString(), "");
            // The stored country code and mobile number fill the fields right away;
            // setDataToLayout later replaces them with the server's values.
            etCountryCode.setText(countryCode);
            etMobileNo.setText(mobileNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get data from previous screen
     * to intent and initialize its corresponding variables.
     *
     * @see Intent#getBooleanExtra(String, boolean)
     */
    private void getIntentData() {
        try {
            // Falls back to true when the previous screen did not send the extra.
            isFromCreateProfile = getIntent().getBooleanExtra("IS_FROM_CREATE_PROFILE", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show a dialog to select the picture from either GALLERY or
     * CAMERA
     * from where the user wants to get the picture
     *
     */
    private void showImageSourceDialog() {
        try {
            final Dialog mDialog = new Dialog(mContext);
            // Touching outside does not close the dialog; only a choice, or the back key, ends it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            // A transparent window background lets the popup layout's own background show through.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.copyFrom(mDialog.getWindow().getAttributes());
            // The dialog is stretched to the full screen width, and its height wraps its content.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout llGallery, llCamera;

            llGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);
            llCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);

            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog closes before the permission check, so a denied check leaves
                    // nothing on screen apart from the permission flow.
                    mDialog.dismiss();
                    // The camera needs both storage and camera permission. If either Helper check
                    // returns false, nothing more happens here, and the user has to tap again once
                    // access is granted.
                    if (Helper.isStoragePermissionGranted(mContext) && Helper.isCameraPermissionGranted(mContext)) {
                        takePicture();
                    }
                }
            });

            llGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDialog.dismiss();
                    // Picking from the gallery needs only storage permission.
                    if (Helper.isStoragePermissionGranted(mContext)) {
                        chooseImageFromGallery();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update details of user,
     * check validation of fields,
     * if valid update it.
     * @param view the view on which click is performed.
     */
    public void updateDetails(View view) {
        try {
            // view is null when the call comes from the Enter key runnable.
            Helper.hideKeyboard(mContext, view);
            // On failure isValidForm has already shown its own snackbar, and no request is made.
            if (isValidForm(view)) {
                showLoader();
                // isValidForm rejects an empty age, so the field normally holds text here; " 42 "
                // trims to "42" and parses to 42. Text that is not a number throws, and the catch
                // below hides the loader again.
                int age = 0;
                if (!etAge.getText().toString().trim().equals("")) {
                    age = Integer.parseInt(etAge.getText().toString().trim());
                }

                // Spaces are stripped from the displayed date, so "Jan  /  05  /  1990" is sent as
                // "Jan/05/1990". Email, website and address are sent without trimming, and the
                // identity choice travels as the last argument.
                JSONObject jsonObject = SignUpUser.signUpUser(etTitle.getText().toString().trim(),
                        etFirstName.getText().toString().trim(),
                        etLastName.getText().toString().trim(),
                        etDob.getText().toString().trim().replace(" ", ""),
                        etGender.getText().toString().trim(),
                        etCountryCode.getText().toString().trim(),
                        etMobileNo.getText().toString().trim(),
                        etEmail.getText().toString(),
                        etWebsite.getText().toString(),
                        etAddress.getText().toString(),
                        "", age, userId, identity_flag);

                // The loader shown above stays up until the update callback or the offline branch
                // hides it.
                methodForUpdateDetails(jsonObject);
            }
        } catch (Exception e) {
            // Dismisses the loader shown at the start of the update if building the request
            // throws.
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Method to retrieve the details of signed up user.
     *
     * @param userIdInput input instance holding the user id.
     * @see Call
     * @see UserDetailsResponse
     * @see Response#body()
     * @see Response#code()
     */
    private void methodForUserDetails(UserIdInput userIdInput) {
        try {

            // When offline, no loader is shown and the fields keep the preference values.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // Retrofit delivers these callbacks on the main thread, so they can update the
                // views directly.
                mRestService.getService().getUserDetails(userIdInput).enqueue(new Callback<UserDetailsResponse>() {
                    @Override
                    public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {

                        hideLoader();
                        // Only status 200 counts as success, and any other code shows the generic
                        // error. A 200 response with an empty body changes nothing and shows no
                        // error.
                        if (response.code() == 200) {
                            UserDetailsResponse mChatResponse = response.body();
                            if (mChatResponse != null) {
                                setDataToLayout(mChatResponse);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDetailsResponse> call, Throwable t) {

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
     * Method to update the details of signed up user.
     *
     * @param jsonObject profile data to be sent.
     * @see Call
     * @see com.jaltanex.retroOutputModel.ProfileUpdateResponse
     * @see Response#body()
     * @see Response#code()
     */
    private void methodForUpdateDetails(JSONObject jsonObject) {
        try {

            if (Helper.isConnectedToInternet(mContext)) {
                MultipartBody.Part mMultiPartImage = null;
                // A picture is attached only after one was picked; otherwise the image part stays
                // null and only the JSON is sent.
                if (!slctdImagePath.equals("")) {

                    /**
                     * create compressed file from path,
                     * create body part from file,
                     * create multipart body part.
                     */
                    File compressedImagefile = Compressor.getDefault(MyProfileActivity.this).compressToFile(new File(slctdImagePath));
                    RequestBody mRequestBodyImage = RequestBody.create(MediaType.parse("image/*"), compressedImagefile);
                    // The image goes under the form field name "upload", using the compressed
                    // file's name.
                    mMultiPartImage = MultipartBody.Part.createFormData("upload", compressedImagefile.getName(), mRequestBodyImage);
                }

                // The whole profile JSON travels as a single text/plain part next to the image.
                RequestBody mRequestBodyData = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
                mRestService.getService().signUpUser(mMultiPartImage, mRequestBodyData).enqueue(new Callback<ProfileUpdateResponse>() {
                    @Override
                    public void onResponse(Call<ProfileUpdateResponse> call, Response<ProfileUpdateResponse> response) {

                        hideLoader();
                        if (response.code() == 200) {
                            ProfileUpdateResponse mSignUpResponse = response.body();
                            // Success needs both status 200 and isUpdated() to be true. The screen
                            // then leaves edit mode, saves the name and email locally, confirms to
                            // the user and refreshes the header name.
                            if (mSignUpResponse != null && mSignUpResponse.isUpdated()) {
                                my_profile_btn_update.setVisibility(View.GONE);
                                llEditImage.setVisibility(View.GONE);
                                storeDataToUserDevice();
                                Helper.showInfoDialog(mContext,getResources().getString(R.string.profile_success_method),"OK");
                                // Joins first and last name with one space, so an empty last name
                                // leaves a trailing space.
                                tvName.setText(etFirstName.getText().toString().trim()+" "+etLastName.getText().toString().trim());
                                Field_Edit(false);
                            } else {
                                // A 200 response without the updated flag shows the failure text
                                // in a dialog instead of a snackbar.
                                Helper.showInfoDialog(mContext, getString(R.string.profile_failure_method), "OK");
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileUpdateResponse> call, Throwable t) {

                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                // updateDetails showed the loader before calling here, so the offline branch must
                // hide it.
                hideLoader();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            // Also hides the loader if compressing or building the request throws.
            hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * set data to layout.
     *
     * @param response user details response object
     *                 contains all user related information.
     */
    private void setDataToLayout(UserDetailsResponse response)
    {
        try {
            // Every call overwrites the editable fields, including any unsaved edits.
            etTitle.setText(response.getTitle());
            etFirstName.setText(response.getFirstName());
            etLastName.setText(response.getLastName());
            etDob.setText(response.getDateOfBirth());
            // The id label is a fixed prefix plus the numeric id, so user id 57 shows
            // "OURCONFIDANT_57". storeDataToUserDevice later saves this text as the first name
            // when the id is shown instead of the name.
            tvID.setText("OURCONFIDANT_"+response.getUserId());

            // An age of 0 is treated as unknown and leaves the age field as it was.
            if (response.getAge() != 0) {
                etAge.setText("" + response.getAge());
            }
            etGender.setText(response.getGender());
            etCountryCode.setText(response.getCountryCode());
            etMobileNo.setText(response.getMobileNumber());
            etEmail.setText(response.getEmailAddress());
            // Website and address replace the field only when the server sends a non-empty value;
            // otherwise the field keeps its text.
            if (response.getWebsite() != null && !response.getWebsite().equals("")) {
                etWebsite.setText(response.getWebsite());
            }
            if (response.getAddress() != null && !response.getAddress().equals("")) {
                etAddress.setText(response.getAddress());
            }
            tvName.setText(response.getFirstName()+" "+response.getLastName());
            tvConsulations.setText("" + response.getConsultationCount());
            tvReports.setText("" + response.getReportCount());
            tvTimeline.setText("" + response.getTimelineCount());
            // The server's show-name flag picks the radio button; setChecked also runs the group
            // listener whenever the selection changes.
            identity_flag = response.isShowName();
            if(identity_flag){
                rd_username.setChecked(true);
                tvName.setVisibility(View.VISIBLE);
                tablerow_name.setVisibility(View.VISIBLE);
            }else {
                rd_userid.setChecked(true);
                tvName.setVisibility(View.GONE);
                tablerow_name.setVisibility(View.GONE);
            }

            /**
             * default image loader options.
             * set configuration to image loader.
             * display image.
             */
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .build();

            //Configuration for Universal Image Loader
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            // If the singleton image loader was already initialised, the library keeps its
            // existing configuration rather than applying this one.
            ImageLoader.getInstance().init(config);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The picture URL is repositryPath followed by the server path, so "/files/" and
            // "a.jpg" give "/files/a.jpg". With no picture path, the current image stays.
            if (response.getProfilePic() != null) {
                imageLoader.displayImage(repositryPath + response.getProfilePic(), ivUserImage, defaultOptions);
            }
            // Has no effect if the callback already dismissed the loader, because hideLoader
            // checks isShowing.
            hideLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show sign out dialog.
     *
     * @see WindowManager.LayoutParams
     */
    private void showSignoutDialog()
    {
        try {

            /**
             * create and initialize dialog,
             */
            final Dialog mDialog = new Dialog(mContext);
            // Same popup pattern as the image source dialog: no title, full width, and no
            // dismissal on an outside touch.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_message);
            mDialog.show();
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvMessage;
            Button btnSignOut, btnCancel;

            tvMessage = (TextView) mDialog.findViewById(R.id.popup_message_tv_msg);
            tvMessage.setVisibility(View.GONE);
            btnSignOut = (Button) mDialog.findViewById(R.id.popup_message_btn_ok);
            // The generic message popup is reused by relabelling its positive button as SIGN OUT.
            btnSignOut.setText("SIGN OUT");
            btnCancel = (Button) mDialog.findViewById(R.id.popup_message_btn_cancel);
            tvMessage.setText(getResources().getString(R.string.sign_out_msg));

            /**
             * set listeners.
             */
            btnSignOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UserIdInput userIdInput = new UserIdInput(userId);
                    // The dialog stays open while logout runs; the response decides whether the
                    // login screen opens.
                    methodToLogoutUser(userIdInput);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to logout the user.
     *
     * @see Response#code()
     */
    private void methodToLogoutUser(UserIdInput userIdInput)
    {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().logoutUser(userIdInput).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                        hideLoader();
                        // Only a 200 response whose body is exactly true logs the user out; a
                        // false or empty body leaves the user on this screen with no message.
                        if (response.code() == 200) {
                            Boolean isLogout = response.body();
                            if (isLogout != null && isLogout) {
                                // Clears the logged-in flag before the login screen opens; the
                                // other stored user details stay in preferences.
                                storeDataToDevice();
                                /** Goto Login Activity Screen */
                                Intent intent = new Intent(MyProfileActivity.this, LoginActivity.class);
                                // CLEAR_TOP removes any activities above an existing login screen
                                // in the task.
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
     * This method is used to check the validation of fields.
     *
     * @param view instance of view to show snack bar.
     * @return True
     * True if fields are valid,
     * False  if any field is invalid
     * @see Helper#setEditTextAnimation(EditText)
     * @see Helper#isValidEmail(String)
     */
    private boolean isValidForm(View view) {
        // Starts false, so an exception during any check is printed and the submission is blocked.
        boolean isValid = false;
        try {
            // First and last name are required only when the user chose to show the name.
            if (etFirstName.getText().toString().trim().length() == 0 && rd_username.isChecked()) {
                etFirstName.requestFocus();
                Helper.setEditTextAnimation(etFirstName);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_f_name), null, "", Snackbar.LENGTH_SHORT);
            } else if (etLastName.getText().toString().trim().length() == 0 && rd_username.isChecked()) {
                etLastName.requestFocus();
                Helper.setEditTextAnimation(etLastName);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_l_name), null, "", Snackbar.LENGTH_SHORT);
            } else if (etAge.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etAge);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_age), null, "", Snackbar.LENGTH_SHORT);
            } else if (etGender.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etGender);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_gender), null, "", Snackbar.LENGTH_SHORT);
            } else if (etCountryCode.getText().toString().trim().length() == 0 || etCountryCode.getText().toString().equals("+") || etCountryCode.getText().toString().trim().length() > getResources().getInteger(R.integer.et_country_code_max)) {
                etCountryCode.requestFocus();
                Helper.setEditTextAnimation(etCountryCode);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_country_code), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobileNo.getText().toString().trim().length() == 0) {
                etMobileNo.requestFocus();
                Helper.setEditTextAnimation(etMobileNo);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_mob), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobileNo.getText().toString().trim().length() < getResources().getInteger(R.integer.et_mobile_min) || etMobileNo.getText().toString().trim().length() > getResources().getInteger(R.integer.et_mobile_max)) {
                etMobileNo.requestFocus();
                Helper.setEditTextAnimation(etMobileNo);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_valid_mob), null, "", Snackbar.LENGTH_SHORT);
            } else if (etEmail.getText().toString().trim().length() > 0 && !Helper.isValidEmail(etEmail.getText().toString())) {
                etEmail.requestFocus();
                Helper.setEditTextAnimation(etEmail);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_valid_email), null, "", Snackbar.LENGTH_SHORT);
            } else {
                // Checks run in order, and the first failure wins, so each attempt shows at most
                // one snackbar.
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * This method is used call if onDateSet() listener gets triggered.
     *
     * @param datePickerDialog date picker dialog corresponding to action on view.
     * @param year             year in int format
     * @param month            month in int format
     * @param day              day in int format
     * @see DatePickerDialog
     * @see Helper#convertDateFormat(Context, String, String, String)
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so adding 1 turns (1990, 0, 5) into "5/1/1990".
        String slctdDate = day + "/" + (month + 1) + "/" + year;
        // The target pattern puts two spaces on each side of the slashes; updateDetails strips
        // those spaces before sending the date.
        etDob.setText(Helper.convertDateFormat(mContext, slctdDate, "dd/MM/yyyy", "MMM  /  dd  /  yyyy"));
    }

    /**
     * pick an image from gallery.
     *
     * @see ImageChooserManager
     */
    private void chooseImageFromGallery() {

        // chooserType is saved so that a recreated activity can rebuild the matching manager in
        // reinitializeImageChooser.
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE, false);

        Bundle extras = new Bundle();
        imageChooserManager.setExtras(extras);

        // The activity listens for the chosen image itself; onImageChosen and onError receive the
        // outcome.
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.clearOldFiles();
        try {
            // The path the manager returns is kept for onSaveInstanceState and for reinitialize
            // after recreation.
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            // Exception will be thrown due to invalid media type
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * take a picture from camera
     *
     * @see ImageChooserManager
     */
    private void takePicture() {

        // Capture flow mirrors the gallery flow: it records chooserType and filePath for
        // restoration, but sets no extras and does not call clearOldFiles.
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_CAPTURE_PICTURE, false);

        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            // Exception will be thrown due to invalid media type
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to check if back press is triggered,
     * if triggered call onBackPressed() super class method.
     */
    @Override
    public void onBackPressed() {
        try {
            // getCurrentFocus may return null when no view has focus; that value goes straight to
            // Helper.hideKeyboard.
            View view = getCurrentFocus();
            Helper.hideKeyboard(mContext, view);
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to check if image is returned from gallery or camera,
     * if success call ImageChooserManager's submit() method.
     *
     * @param requestCode will be REQUEST_PICK_PICTURE if image is picked from gallery
     *                    & will be REQUEST_CAPTURE_PICTURE if image is captured from camera.
     * @param resultCode  RESULT_OK if success.
     * @param data        intent object containing information about selected image or picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the two chooser request codes are processed; cancelled picks
        // and other codes are ignored.
        if (resultCode == RESULT_OK
                && (requestCode == ChooserType.REQUEST_PICK_PICTURE
                || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            try {
                // After recreation the manager field is null again, so it is rebuilt from the
                // restored chooserType and filePath before the result is submitted.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                // The manager processes the returned data and reports back through this activity's
                // ImageChooserListener methods.
                imageChooserManager.submit(requestCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * if the requested permission has been denied,
     * show permission dialog to enable it from settings when it was permanently denied,
     * otherwise show a snack bar message.
     *
     * @param requestCode  is STORAGE_PERMISSION if WRITE_EXTERNAL_STORAGE is denied or
     *                     CAMERA_PERMISSION if CAMERA is denied.
     * @param permissions  list of all permissions requested.
     * @param grantResults grant result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, and nothing happens when it was granted or the
        // result array is empty.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            if (requestCode == STORAGE_PERMISSION) {
                // After a denial, a false rationale result means the system will not ask again, so
                // only the settings screen can grant access; otherwise a snackbar is shown for
                // 3000 ms.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MyProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(getResources().getString(R.string.storage_permission),
                            getResources().getDrawable(R.mipmap.ic_folder));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_storage_permission), null, "", 3000);
                }
            } else if (requestCode == CAMERA_PERMISSION) {
                // Same decision as for storage, applied to the camera permission with its own text
                // and icon.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MyProfileActivity.this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(getResources().getString(R.string.camera_permission),
                            getResources().getDrawable(R.mipmap.ic_camera));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_camera_permission), null, "", 3000);
                }
            }
        }
    }

    /**
     * ChosenImages interface override method of ImageChooserListener.
     *
     * @param images an instance of chosen images.
     */
    @Override
    public void onImagesChosen(ChosenImages images) {

    }

    /**
     * onImageChosen interface override method of ImageChooserListener.
     *
     * @param image chosen image instance.
     * @see BitmapFactory#decodeFile(String, BitmapFactory.Options)
     * @see File#exists()
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        // The listener may be called off the main thread, so the preview is set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Ignores a result whose original file does not exist; otherwise the path is
                // stored for upload and a preview of about 300 by 300 pixels is shown.
                if (new File(image.getFilePathOriginal()).exists()) {

                    try {
                        slctdImagePath = image.getFilePathOriginal();
                        ivUserImage.setImageBitmap(getScaledBitmap(slctdImagePath, 300, 300));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * return the scaled bitmap image.
     *
     * @param filePath  to set image path.
     * @param maxWidth  to set maximum allowed width of image.
     * @param maxHeight to set maximum allowed height of image.
     * @return scaledBitmap scaled bitmap of image.
     * @see BitmapFactory#decodeFile(String, BitmapFactory.Options)
     */
    private Bitmap getScaledBitmap(String filePath, int maxWidth, int maxHeight) {

        // Two-pass decode: the first pass reads only the dimensions, and the second decodes pixels
        // at a reduced sample size to save memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Returns null if the file cannot be decoded; the decoder may round the sample size down
        // to a power of two.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * calculate & return the approximated size of bitmap.
     *
     * @param options   The BitmapFactory.Options instance object indicating the maximum size.
     * @param reqWidth  The maximum allowed width of image.
     * @param reqHeight is maximum allowed height of image.
     * @return inSampleSize calculated approximated size of bitmap.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the bounds keep a sample size of 1. For a 4000×3000 image against
        // 300×300, the height ratio is round(10.0)=10 and the width ratio is round(13.3)=13. The
        // smaller value, 10, is returned, so neither side drops far below the bounds.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * onError interface override method of ImageChooserListener.
     *
     * @param reason to show error msg of this method.
     */
    @Override
    public void onError(final String reason) {

        // Logs the reason and shows it as a long toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TAG", "OnError: " + reason);
                Toast.makeText(MyProfileActivity.this, reason, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * reinitialize image chooser manager instance if reinitialization required.
     *
     * @see ImageChooserManager#reinitialize(String)
     */
    private void reinitializeImageChooser() {

        // The third argument here is true, whereas the pickers pass false, and the extras allow
        // multiple selection; reinitialize then points the manager at the saved filePath so it can
        // process the pending result.
        imageChooserManager = new ImageChooserManager(this,
                chooserType, true);
        Bundle extras = new Bundle();
        extras.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        imageChooserManager.setExtras(extras);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    /**
     * to save the instance values of variables.
     *
     * @param outState remaps variable keys to their corresponding values.
     * @see Bundle#putBoolean(String, boolean)
     * @see Bundle#putInt(String, int)
     * @see Bundle#putString(String, String)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState; the chooser type and
        // media path are what reinitializeImageChooser depends on.
        outState.putBoolean("activity_result_over", isActivityResultOver);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        outState.putString("orig", originalFilePath);
        outState.putString("thumb", thumbnailFilePath);
        outState.putString("thumbs", thumbnailSmallFilePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * @param savedInstanceState remaps variable keys to their corresponding values.
     * @see Bundle#containsKey(String)
     * @see Bundle#getInt(String)
     * @see Bundle#getString(String)
     * @see Bundle#getBoolean(String)
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each value is read only when its key is present; the three path strings are read
            // under the activity_result_over key, since onSaveInstanceState always writes them
            // together.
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

        // populateData only logs the thumbnail paths.
        if (isActivityResultOver) {
            populateData();
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * this method is used to log thumbnail & small file path.
     */
    private void populateData() {
        Log.e("Tumbnail File Path", "" + thumbnailFilePath);
        Log.e("Small File Path", "" + thumbnailSmallFilePath);
    }

    /**
     * This method is used to store data to device.
     *
     * @see Context#getSharedPreferences(String, int)
     * @see SharedPreferences.Editor#putString(String, String)
     * @see SharedPreferences.Editor#commit()
     */
    private void storeDataToUserDevice() {
        try {
            SharedPreferences.Editor mEditor = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE).edit();
            // With the name shown, the real first and last names are saved. Otherwise the id
            // label, such as "OURCONFIDANT_57", is saved as the first name and the last name is
            // cleared.
            if(identity_flag){
                mEditor.putString(AppConstants.General.FIRST_NAME.toString(), etFirstName.getText().toString());
                mEditor.putString(AppConstants.General.LAST_NAME.toString(), etLastName.getText().toString());
            }else{
                mEditor.putString(AppConstants.General.FIRST_NAME.toString(), ""+tvID.getText().toString().trim());
                mEditor.putString(AppConstants.General.LAST_NAME.toString(), "");
            }
            // An empty email leaves the previously stored email in place.
            if (etEmail.getText().toString().trim().length() > 0) {
                mEditor.putString(AppConstants.General.EMAIL_ID.toString(), etEmail.getText().toString());
            }
            // commit writes synchronously on the calling thread before the success dialog appears.
            mEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to store data to device.
     * @see Context#getSharedPreferences(String, int)
     * @see SharedPreferences.Editor#putBoolean(String, boolean)
     * @see SharedPreferences.Editor#commit()
     */
    private void storeDataToDevice() {
        try {
            SharedPreferences.Editor mEditor = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE).edit();
            // Only the logged-in flag is changed; the user id and the other details stay stored.
            mEditor.putBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(), false);
            mEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show progress dialog
     * @see ProgressDialog#show()
     */
    private void showLoader()
    {
        try {
            // Each call creates a new dialog in the LoaderDialog style and replaces the reference
            // held in progressDialog; the dialog cannot be closed by an outside touch.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hide progress dialog
     * @see ProgressDialog#dismiss()
     * @see ProgressDialog#isShowing()
     */
    private void hideLoader() {
        try {
            // The null and isShowing checks mean extra calls, and calls made before any loader
            // exists, do nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show permission dialog to allow permission to the app
     * @param message string to be shown in dialog box message field
     * @param icon drawable to be shown in dialog box permission icon field
     */
    private void showPermissionDialog(String message, Drawable icon)
    {
        try{

            // Same popup pattern as the other dialogs, filled with the given icon and message.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView ivIcon;
            TextView tvMessage;
            Button btnDeny, btnSettings;

            ivIcon = (ImageView)mDialog.findViewById(R.id.popup_permission_iv_icon);
            tvMessage = (TextView)mDialog.findViewById(R.id.popup_permission_tv_msg);
            btnDeny = (Button)mDialog.findViewById(R.id.popup_permission_btn_deny);
            btnSettings = (Button)mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(icon);
            tvMessage.setText(message);

            btnDeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDialog.dismiss();
                }
            });

            btnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDialog.dismiss();

                    // Opens this app's system details page, built from the "package:" scheme plus
                    // the package name, where the permission can be switched on.
                    Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appSettingsIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(appSettingsIntent);
                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get String Array list
     *
     * @param enumList list of enum entries whose values are collected.
     * @return StringArray
     */

    private String[] getStringArray(ArrayList<EnumList> enumList) {
        String[] strig = null;
        try {
            // Produces one entry per row, in list order, taken from enumValue; an empty list gives
            // an empty array, and a null list makes the method print the exception and return
            // null.
            strig = new String[enumList.size()];
            for (int i = 0; i < enumList.size(); i++) {
                strig[i] = enumList.get(i).enumValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strig;
    }


    /**
     * Attaching base context.
     *
     * @param newBase new base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy makes views inflated by this activity use the
        // fonts configured for that library.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
