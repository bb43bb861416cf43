/*
 * Collects a patient's first profile details, validates them and uploads them with an optional
 * photo through RestService, then records the result in the USER_DETAILS shared preferences.
 * onCreate wires the views, prefills country code and mobile number from preferences and reads
 * from the launching intent where to go next. Submitting, by button or by Enter on the
 * confirm-password field, runs isValidForm, builds a JSONObject through SignUpUser and hands it to
 * methodForSignUp, which sends the request; the loader shown before sending is dismissed on every
 * outcome. The photo comes from ImageChooserManager by gallery or camera, and onImageChosen stores
 * its path in slctdImagePath, which the upload later compresses. The chooser type and output path
 * are saved across recreation so a result that arrives after the activity was rebuilt can still be
 * delivered.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.activeandroid.query.Select;
import com.google.android.material.snackbar.Snackbar;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.EnumList;
import com.jaltanex.fragments.StartFragment;
import com.jaltanex.retroInputModel.SignUpUser;
import com.jaltanex.retroOutputModel.ProfileUpdateResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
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
 *  Screen for user to create the profile for the first time.
 */

public class CreateProfileActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, ImageChooserListener {

    /**
     * Set to this activity in initializeVariable; the Helper and preference calls later in the
     * screen use it, so initializeVariable has to run before them.
     */
    private Context mContext;
    private LinearLayout llUploadImage, llEditImage;
    private ImageView ivUserImage, ivUploadImage, ivBack;
    private EditText etTitle, etFirstName, etLastName, etDob, etAge, etGender, etCountryCode, etMobileNo, etEmail, etWebsite, etAddress, etPassword, etConfirmPassword;
    private Button btnSignUp;

    /**
     * Read from preferences in getDeviceStoredData, sent with the profile, and used to build the
     * display name when the user keeps ID-only identity.
     */
    private int userId = 0;
    private int doctorId = 0;
    private int consType = 0;
    private String countryCode = "";
    private String mobileNo = "";
    /**
     * Stays empty until onImageChosen accepts a file that exists; methodForSignUp attaches a photo
     * only when this is non-empty.
     */
    private String slctdImagePath = "";
    /**
     * Intent extra that decides what follows a successful sign-up: "createProfile" opens
     * MyProfileActivity, "startConsScreen" returns result 100, and any other value leaves this
     * screen open.
     */
    private String nextScreen = "";
    private String doctorName = "";
    private String doctorImage = "";
    private String doctorArn = "";

    private RestService mRestService = null;
    /**
     * Replaced by each showLoader call; hideLoader dismisses whichever dialog is held here.
     */
    private ProgressDialog progressDialog = null;


    // Image chooser implementation Start //
    private ImageChooserManager imageChooserManager;
    /**
     * The chooser request that started the current pick; it is saved and restored so
     * reinitializeImageChooser can rebuild the manager in the same mode.
     */
    private int chooserType;
    /**
     * Path returned by ImageChooserManager.choose; it is kept across recreation and passed to
     * reinitialize so the pending result can still be resolved.
     */
    private String filePath;
    private String thumbnailFilePath;
    private String thumbnailSmallFilePath;
    private String originalFilePath;
    /**
     * Written and read only through the saved instance state here; when it is restored as true,
     * populateData runs.
     */
    private boolean isActivityResultOver = false;
    /**
     * Request codes that onRequestPermissionsResult compares against to choose which denial
     * message to show.
     */
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;
    // Image chooser implementation End //

    RadioButton rd_username, rd_userid;
    TableRow tablerow_name;
    /**
     * False means ID-only identity with the name row hidden, and true means the user supplies a
     * name; both SignUpUser and storeDataToDevice read it.
     */
    boolean identity_flag = false;
    RadioGroup rd_group_identity;

    /**
     * The crash handler is installed first; initializeVariable must come before
     * getDeviceStoredData because the latter uses mContext and the country code and mobile fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);
        implementCrashHandler();
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler, so from here on any thread without its
            // own handler reports uncaught exceptions through HandleCrashes.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.", "crash.reports@mail.example", "app.developer@mail.example", "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize variables
     */
    private void initializeVariable() {
        // Looks up the views and then attaches listeners, all under one catch, so a failure at any
        // step leaves every later listener unattached.
        try {
            mContext = CreateProfileActivity.this;
            mRestService = new RestService(mContext);
            llUploadImage = (LinearLayout) findViewById(R.id.profile_ll_upload);
            llEditImage = (LinearLayout) findViewById(R.id.profile_ll_edit_image);
            ivUserImage = (ImageView) findViewById(R.id.profile_iv_user);
            ivUploadImage = (ImageView) findViewById(R.id.profile_iv_upload);
            ivBack = (ImageView) findViewById(R.id.profile_iv_back);
            etTitle = (EditText) findViewById(R.id.profile_et_title);
            etFirstName = (EditText) findViewById(R.id.profile_et_first_name);
            etLastName = (EditText) findViewById(R.id.profile_et_last_name);
            etDob = (EditText) findViewById(R.id.profile_et_dob);
            etAge = (EditText) findViewById(R.id.profile_et_age);
            etGender = (EditText) findViewById(R.id.profile_et_gender);
            etCountryCode = (EditText) findViewById(R.id.profile_et_country_code);
            etMobileNo = (EditText) findViewById(R.id.profile_et_mobile);
            etEmail = (EditText) findViewById(R.id.profile_et_email);
            etWebsite = (EditText) findViewById(R.id.profile_et_website);
            etAddress = (EditText) findViewById(R.id.profile_et_address);
            etPassword = (EditText) findViewById(R.id.profile_et_password);
            etConfirmPassword = (EditText) findViewById(R.id.profile_et_confirm_pass);
            btnSignUp = (Button) findViewById(R.id.profile_btn_signup);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

            rd_userid = findViewById(R.id.rd_userid);
            rd_username = findViewById(R.id.rd_username);
            tablerow_name = findViewById(R.id.tablerow_name);
            rd_group_identity = findViewById(R.id.rd_group_identity);

            // Choosing the user-ID option hides the name row and clears identity_flag, while the
            // name option shows the row and sets the flag; any other id changes nothing.
            rd_group_identity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    if (i == R.id.rd_userid) {
                        identity_flag = false;
                        tablerow_name.setVisibility(View.GONE);
                    } else if (i == R.id.rd_username) {
                        identity_flag = true;
                        tablerow_name.setVisibility(View.VISIBLE);
                    }
                }
            });

            etDob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked date comes back through onDateSet, because this activity is
                    // passed in as the listener.
                    Helper.showDatePicker(CreateProfileActivity.this, mContext, getResources().getColor(R.color.app_main_color), "DATE OF BIRTH", false, true);
                }
            });

            etGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enum type 8 holds the gender values
                    List<EnumList> enums = new Select().from(EnumList.class).where("EnumType = ?", Integer.valueOf(8)).execute();
                    // Genders come from locally stored EnumList rows, so the popup offers only
                    // what that table holds; the field's current text is passed along with the
                    // choices.
                    String[] genders = getStringArray((ArrayList<EnumList>) enums);
                    Helper.showSelectablePopUp(mContext, genders, "GENDER", etGender, etGender.getText().toString());
                }
            });

            etTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enum type 7 holds the title values
                    List<EnumList> enums = new Select().from(EnumList.class).where("EnumType = ?", Integer.valueOf(7)).execute();
                    // Same lookup as for gender, filtered on the title enum type, and it fills
                    // etTitle.
                    String[] titles = getStringArray((ArrayList<EnumList>) enums);
                    Helper.showSelectablePopUp(mContext, titles, "TITLE", etTitle, etTitle.getText().toString());
                }
            });

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Enter on the confirm-password field submits the same way the sign-up button does,
            // but with a null view, which signupUser passes on to its keyboard and snackbar
            // helpers.
            Runnable joinAction = new Runnable() {
                @Override
                public void run() {
                    signupUser(null);
                }
            };
            Helper.setEditTextAction(mContext, etConfirmPassword, KeyEvent.KEYCODE_ENTER, joinAction);

            // The upload icon and the edit layout both open the same source dialog; onImageChosen
            // later switches which of the two is visible.
            ivUploadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageSourceDialog();
                }
            });
            llEditImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageSourceDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get stored data from device or modified during execution
     */
    private void getDeviceStoredData() {
        try {
            // Missing keys fall back to 0 for the id and to empty strings, which then leave both
            // phone fields blank.
            SharedPreferences userPref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            userId = userPref.getInt(AppConstants.General.USER_ID.toString(), 0);
            countryCode = userPref.getString(AppConstants.General.COUNTRY_CODE.toString(), "");
            mobileNo = userPref.getString(AppConstants.General.MOBILE_NO.toString(), "");
            etCountryCode.setText(countryCode);
            etMobileNo.setText(mobileNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set data received from the server to the device SharedPreference
     *
     * @param user
     */
    private void storeDataToDevice(ProfileUpdateResponse user) {
        try {
            SharedPreferences userPref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = userPref.edit();
            // Marks the first profile as complete in the shared preferences before the screen
            // moves on.
            editor.putBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), true);
            // These two names from the response are overwritten just below, so the names that are
            // committed depend only on identity_flag.
            editor.putString(AppConstants.General.FIRST_NAME.toString(), user.getFirstName());
            editor.putString(AppConstants.General.LAST_NAME.toString(), user.getLastName());
            editor.putString(AppConstants.General.USER_IMAGE.toString(), user.getProfilePic());

            if (identity_flag) {
                editor.putString(AppConstants.General.FIRST_NAME.toString(), etFirstName.getText().toString());
                editor.putString(AppConstants.General.LAST_NAME.toString(), etLastName.getText().toString());
            } else {
                // In ID-only mode the stored first name is the prefix plus the user id; for
                // example, user id 42 gives "OURCONFIDANT_42" with an empty last name.
                editor.putString(AppConstants.General.FIRST_NAME.toString(), "OURCONFIDANT_" + userId);
                editor.putString(AppConstants.General.LAST_NAME.toString(), "");
            }
            // commit writes synchronously, so the values are in place before the success path
            // opens the next screen or finishes.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the data received from the intent
     */
    private void getIntentData() {
        try {
            // Int extras fall back to 0 when they are absent, and string extras come back null.
            Intent intent = getIntent();
            nextScreen = intent.getStringExtra(AppConstants.ActIntent.SHOW_NEXT.toString());
            doctorId = intent.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
            doctorName = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());
            doctorImage = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_PIC.toString());
            doctorArn = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());
            consType = intent.getIntExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign up patient on OurConfidant server
     */
    public void signupUser(View v) {

        try {
            // isValidForm shows its own message when it fails, so nothing more is done here when
            // it returns false.
            if (isValidForm(v)) {
                Helper.hideKeyboard(mContext, v);
                showLoader();
                // An empty age becomes 0, though isValidForm has already rejected an empty age.
                // Text that is not a whole number makes parseInt throw; the catch below hides the
                // loader, reports the age field and no request is sent.
                int age = etAge.getText().toString().trim().equals("") ? 0 : Integer.parseInt(etAge.getText().toString().trim());
                // The date is sent with every space removed, so the displayed "MMM  /  dd  /
                // yyyy" layout goes out in a form like "Jan/05/1990". Email, website and address
                // are sent untrimmed.
                JSONObject jsonProfile = SignUpUser.signUpUser(
                        etTitle.getText().toString().trim(),
                        etFirstName.getText().toString().trim(),
                        etLastName.getText().toString().trim(),
                        etDob.getText().toString().trim().replace(" ", ""),
                        etGender.getText().toString().trim(),
                        etCountryCode.getText().toString().trim(),
                        etMobileNo.getText().toString().trim(),
                        etEmail.getText().toString(),
                        etWebsite.getText().toString(),
                        etAddress.getText().toString(),
                        "",
                        age,
                        userId, identity_flag);
                // The loader shown above is dismissed inside methodForSignUp on each of its
                // outcomes.
                methodForSignUp(jsonProfile);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            hideLoader();
            etAge.requestFocus();
            Helper.setEditTextAnimation(etAge);
            Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_age), null, "", Snackbar.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show dialog to choose the source for adding image i.e. from
     * camera or gallery.
     */
    private void showImageSourceDialog() {
        try {
            // Touching outside does not close it, so the user has to pick a source or leave with
            // the back key.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            // The transparent window background leaves only the popup layout's own drawing
            // visible, and the width is stretched to full screen after show.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout llGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);
            LinearLayout llCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);

            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taking a picture needs both storage and camera permission
                    mDialog.dismiss();
                    // When either check fails, nothing is started here, and the user has to choose
                    // the source again afterwards.
                    if (Helper.isStoragePermissionGranted(mContext) && Helper.isCameraPermissionGranted(mContext)) {
                        takePicture();
                    }
                }
            });
            llGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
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
     * Set selected date to the textview
     *
     * @param datePickerDialog
     * @param year
     * @param month
     * @param day
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month is zero-based, so 5 January 1990 arrives as (1990, 0, 5) and becomes "5/1/1990"
        // before it is reformatted.
        final String selectedDate = day + "/" + (month + 1) + "/" + year;
        // The display pattern puts spaces around each slash; signupUser strips them out before
        // sending.
        etDob.setText(Helper.convertDateFormat(mContext, selectedDate, "dd/MM/yyyy", "MMM  /  dd  /  yyyy"));
    }

    /**
     * Check field validation before calling web service to create profile
     *
     * @param v
     * @return
     */
    private boolean isValidForm(View v) {
        try {

            // The checks run in order and stop at the first failure, which gets focus, a shake
            // animation and its own snackbar. The names are required only while the name option is
            // checked.
            if (etFirstName.getText().toString().trim().length() == 0 && rd_username.isChecked()) {
                etFirstName.requestFocus();
                Helper.setEditTextAnimation(etFirstName);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_f_name), null, "", Snackbar.LENGTH_SHORT);
            } else if (etLastName.getText().toString().trim().length() == 0 && rd_username.isChecked()) {
                etLastName.requestFocus();
                Helper.setEditTextAnimation(etLastName);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_l_name), null, "", Snackbar.LENGTH_SHORT);
            } else if (etAge.getText().toString().trim().equals("")) {
                etAge.requestFocus();
                Helper.setEditTextAnimation(etAge);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_age), null, "", Snackbar.LENGTH_SHORT);
            } else if (etGender.getText().toString().trim().equals("")) {
                etGender.requestFocus();
                Helper.setEditTextAnimation(etGender);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_gender), null, "", Snackbar.LENGTH_SHORT);
            } else if (etCountryCode.getText().toString().trim().length() == 0 || etCountryCode.getText().toString().equals("+") ||
                    etCountryCode.getText().toString().trim().length() > getResources().getInteger(R.integer.et_country_code_max)) {
                // Country code must not be empty, not only "+" and not longer than the allowed maximum
                etCountryCode.requestFocus();
                Helper.setEditTextAnimation(etCountryCode);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_country_code), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobileNo.getText().toString().trim().length() == 0) {
                etMobileNo.requestFocus();
                Helper.setEditTextAnimation(etMobileNo);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_mob), null, "", Snackbar.LENGTH_SHORT);
            } else if (etMobileNo.getText().toString().trim().length() < getResources().getInteger(R.integer.et_mobile_min) ||
                    etMobileNo.getText().toString().trim().length() > getResources().getInteger(R.integer.et_mobile_max)) {
                // The length bounds come from integer resources and are compared against the
                // trimmed text, so surrounding spaces do not count.
                etMobileNo.requestFocus();
                Helper.setEditTextAnimation(etMobileNo);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_valid_mob), null, "", Snackbar.LENGTH_SHORT);
            } else if (etEmail.getText().toString().trim().length() > 0 && !Helper.isValidEmail(etEmail.getText().toString())) {
                // Email is optional: only non-empty text is checked, and the format check receives
                // the untrimmed value.
                etEmail.requestFocus();
                Helper.setEditTextAnimation(etEmail);
                Helper.showSnackBar(mContext, v, getResources().getString(R.string.err_valid_email), null, "", Snackbar.LENGTH_SHORT);
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failed check or any exception, so an error inside validation also
        // blocks the sign-up.
        return false;
    }

    /**
     * To handle the functioanality of default back button from device
     */
    @Override
    public void onBackPressed() {
        try {
            // Hides the keyboard for whichever view has focus before the default back handling
            // closes the screen.
            View view = getCurrentFocus();
            Helper.hideKeyboard(mContext, view);
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling web service for sign up patient
     *
     * @param profile
     */
    private void methodForSignUp(JSONObject profile) {
        try {
            // Without a connection nothing is sent; the loader is closed and a network message is
            // shown.
            if (Helper.isConnectedToInternet(mContext)) {
                MultipartBody.Part filePart = null;
                if (!slctdImagePath.equals("")) {
                    // The upload carries a compressed copy of the chosen file, not the original,
                    // under the form field "upload".
                    File compressedImageFile = Compressor.getDefault(this).compressToFile(new File(slctdImagePath));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
                    filePart = MultipartBody.Part.createFormData("upload", compressedImageFile.getName(), fileBody);
                }

                // The profile JSON travels as a plain-text part next to the optional image part.
                RequestBody profileStrBody = RequestBody.create(MediaType.parse("text/plain"), profile.toString());
                mRestService.getService().signUpUser(filePart, profileStrBody).enqueue(new Callback<ProfileUpdateResponse>() {
                    @Override
                    public void onResponse(Call<ProfileUpdateResponse> call, Response<ProfileUpdateResponse> response) {
                        hideLoader();
                        // Only HTTP 200 counts as a reply to inspect; any other status shows the
                        // generic error snackbar.
                        if (response.code() == 200) {
                            ProfileUpdateResponse responseObj = response.body();
                            // A 200 with no body, or with isUpdated false, is treated as a
                            // failure: an info dialog is shown and the screen stays open.
                            if (responseObj == null || !responseObj.isUpdated()) {
                                Helper.showInfoDialog(mContext, getString(R.string.profile_failure_method), "OK");
                            } else {
                                storeDataToDevice(responseObj);
                                // Static flag on StartFragment, set only after the preferences
                                // have been stored.
                                StartFragment.sIsProfileUpdated = true;
                                if (nextScreen.equals("createProfile")) {
                                    Intent myProfileIntent = new Intent(CreateProfileActivity.this, MyProfileActivity.class);
                                    // CLEAR_TOP removes the screens above an existing
                                    // MyProfileActivity in the task instead of stacking another
                                    // copy.
                                    myProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myProfileIntent);
                                    finish();
                                } else if (nextScreen.equals("startConsScreen")) {
                                    // Result code 100 tells the screen that started this one for a
                                    // result that the profile now exists.
                                    setResult(100);
                                    finish();
                                }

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
                hideLoader();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoader();
            Helper.showErrorSnackBar(mContext);
        }
    }

    /**
     * Choose image from the gallery
     */
    private void chooseImageFromGallery() {
        // 291 is the image chooser request code for picking a picture
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        // Builds a fresh manager on each pick, registers this activity as the listener and clears
        // old chooser files before launching. choose returns the path that is kept in filePath.
        imageChooserManager = new ImageChooserManager(CreateProfileActivity.this, ChooserType.REQUEST_PICK_PICTURE, false);
        Bundle extras = new Bundle();
        imageChooserManager.setExtras(extras);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.clearOldFiles();
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start clicking picture from the device camera
     */
    private void takePicture() {
        // 294 is the image chooser request code for capturing a picture
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        // Unlike the gallery path, no extras are set and old files are not cleared. The returned
        // path goes into filePath so the capture can be resolved after recreation.
        imageChooserManager = new ImageChooserManager(CreateProfileActivity.this, ChooserType.REQUEST_CAPTURE_PICTURE, false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the path of the image file when user pick image from the
     * gallery or camera.
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results for the two chooser request codes are forwarded; cancelled picks
        // and other codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                try {
                    // A null manager means the activity was recreated while the picker was open,
                    // so the manager is rebuilt from the restored chooser type and path.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    // Call for activity result
                    imageChooserManager.submit(requestCode, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get the result of permission being accepted or denied by user
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted permission request delivers empty results
        if (grantResults.length == 0) {
            return;
        }

        // Only the first result is examined. A grant is just logged, and the pick that was blocked
        // is not restarted.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("StartVideoCall", "Permission: " + permissions[0] + "was " + grantResults[0]);
        } else if (requestCode == STORAGE_PERMISSION) {
            // When no rationale is to be shown after a denial, the dialog offers the app settings
            // page. Otherwise a three-second snackbar explains why storage is needed.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getResources().getString(R.string.storage_permission), getResources().getDrawable(R.mipmap.ic_folder));
            } else {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_storage_permission), null, "", 3000);
            }
        } else if (requestCode == CAMERA_PERMISSION) {
            // The same handling applies to the camera, keyed to CAMERA_PERMISSION.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionDialog(getResources().getString(R.string.camera_permission), getResources().getDrawable(R.mipmap.ic_camera));
            } else {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_camera_permission), null, "", 3000);
            }
        }
    }

    /**
     * method assigns the path to the image view
     *
     * @param image { image.getFilePathOriginal() }
     *              if the file doesn't exist then simple return
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        // The view changes and the path update are posted to the UI thread, since view changes
        // must run there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // If the file at the original path does not exist, the earlier preview and
                // slctdImagePath stay as they were.
                if (new File(image.getFilePathOriginal()).exists()) {
                    try {
                        // Show edit image layout
                        llUploadImage.setVisibility(View.GONE);
                        llEditImage.setVisibility(View.VISIBLE);

                        // This is the path that methodForSignUp compresses and uploads.
                        slctdImagePath = image.getFilePathOriginal();
                        // The preview is decoded at a reduced size using calculateInSampleSize,
                        // but the upload still starts from the full file.
                        ivUserImage.setImageBitmap(getScaledBitmap(slctdImagePath, 300, 300));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * to create the scaled bitmap image
     *
     * @param filePath
     * @param width
     * @param height
     * @return { Bitmap }
     */
    private Bitmap getScaledBitmap(String filePath, int width, int height) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without decoding pixels; the
        // second pass decodes using the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * to calculate the sample size
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return { inSampleSize }
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Uses the smaller of the rounded height and width ratios, so the side that needs the
        // least shrinking sets the factor. For example, a 1200-wide by 900-high image against
        // 300x300 gives ratios 3 and 4 and returns 3. An image no larger than the target on both
        // sides keeps 1.
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * To receive error while picking image from the gallery or camera
     *
     * @param reason
     */
    @Override
    public void onError(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chooser errors are logged and shown as a long toast on the UI thread; no state
                // changes.
                Log.i("TAG", "OnError: " + reason);
                Toast.makeText(CreateProfileActivity.this, reason, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Recreate the image chooser manager from the saved chooser type and file path
     */
    private void reinitializeImageChooser() {
        // The restored filePath lets the new manager find the output of the pick that was still
        // pending.
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        Bundle divideMediaLength = new Bundle();
        divideMediaLength.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        imageChooserManager.setExtras(divideMediaLength);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    /**
     * Save the image chooser state when the activity is recreated
     * <p>
     * put  boolean flag is activity result over
     * put chooser type
     * put the media path
     * put original path
     * put the thumbnail path
     * put small thumb path
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState; chooser_type and
        // media_path are what reinitializeImageChooser needs.
        outState.putBoolean("activity_result_over", isActivityResultOver);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        outState.putString("orig", originalFilePath);
        outState.putString("thumb", thumbnailFilePath);
        outState.putString("thumbs", thumbnailSmallFilePath);

        super.onSaveInstanceState(outState);
    }

    /**
     * To restore the data when orientation is changed
     * <p>
     * if the saved bundle has the key chooser type get the chooser type
     * if the saved bundle has the key media path get the media path
     * if the saved bundle has the key activity result over
     * then get the Activity result over boolean
     * original path
     * thumbnail path
     * small thumb path
     * if the activity result is over the restored data is populated
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each value is restored only when its key exists; the three paths are read together
            // under the activity_result_over key.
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

        if (isActivityResultOver) {
            populateData();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Logs the restored thumbnail file paths
     */
    private void populateData() {
        Log.e("Tumbnail File Path", "" + thumbnailFilePath);
        Log.e("Small File Path", "" + thumbnailSmallFilePath);

    }

    /**
     * Copies each row's enumValue in query order. An empty list gives an empty array, and a
     * failure before the array is created returns null.
     */
    private String[] getStringArray(ArrayList<EnumList> enumValues) {
        String[] titleArray = null;
        try {
            titleArray = new String[enumValues.size()];
            for (int i = 0; i < enumValues.size(); i++) {
                titleArray[i] = enumValues.get(i).enumValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleArray;
    }

    /**
     * method for showing the permission dialog for
     * taking camera or accessing storage permission
     *
     * @param permissionMsg
     * @param permissionIcon
     */
    private void showPermissionDialog(String permissionMsg, Drawable permissionIcon) {
        // Deny only closes the dialog, while Settings opens this app's details page, where the
        // permission can be changed.
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            TextView tvMsg = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            Button btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            Button btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(permissionIcon);
            tvMsg.setText(permissionMsg);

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
                    Intent appPermissionDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appPermissionDetail.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(appPermissionDetail);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoader() {
        try {
            // Each call builds a new dialog in the loader style that cannot be closed by touching
            // outside it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // Does nothing when no loader exists or it is already closed, so every outcome path
            // can call it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImagesChosen(ChosenImages chosenImages) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
