/*
 * Drives one user, whose id is read from SharedPreferences, through a series of onboarding pages
 * held in a single ViewFlipper: physical details with a BMI summary, a medicine list, uploaded
 * health-report images, an insurance list, and a completion page. Each step first asks the REST
 * service for the user's saved entries and then shows either the list page or the matching add
 * page. It also sets an is...Added flag that Skip and Back read later to choose a page without
 * fetching again. Bottom-sheet dialogs collect new or edited entries, post them, and reload the
 * list. The date, time and image pickers report back through callbacks on the activity, which
 * write into view fields set when the sheet opened. Leaving from the completion page posts
 * saveStepsData and, on a reply, marks the steps as checked in SharedPreferences.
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
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;

import com.activeandroid.query.Select;
import com.google.gson.JsonSyntaxException;
import com.jaltanex.adapters.DoctorConsResponseAdapter;
import com.jaltanex.adapters.MultipleReportsAdapter;
import com.jaltanex.adapters.StepsReportsGridAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.EnumList;
import com.jaltanex.retroInputModel.DeleteInsDetails;
import com.jaltanex.retroInputModel.DeleteMedDetails;
import com.jaltanex.retroInputModel.InsuranceDetails;
import com.jaltanex.retroInputModel.InsuranceListDetails;
import com.jaltanex.retroInputModel.MedicineDetails;
import com.jaltanex.retroInputModel.MedicineListDetails;
import com.jaltanex.retroInputModel.PatientReportsInput;
import com.jaltanex.retroInputModel.PhysicalDetails;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.InsListOutputResponse;
import com.jaltanex.retroOutputModel.MedicineListResponse;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.retroOutputModel.PhysicalDetailsResponse;
import com.jaltanex.retroOutputModel.UploadReportResponse;
import com.jaltanex.util.AppConstants;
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
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements the date, time and image-chooser listener interfaces, so the pickers opened here call
 * back into onDateSet, onTimeSet, onImageChosen, onImagesChosen and onError on this same activity
 * instance.
 */
public class StepsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, ImageChooserListener {

    private ImageView ivBack, ivAddHealthReport, ivHealthReport, ivFullImage, ivUploadReport, ivEdit, ivAddInsurance, ivAddNewIns, ivAddMedication, ivAddNewMed;
    private TextView tvSkip, tvMainHeader, tvBmi, tvBmiValue, tvBmiResult;
    private EditText etReportName, etBloodGroup, etMedStartDate, etMedEndDate, etMedRemindTime, etHeightFt, etHeightCm, etWeightKg, etWeightPounds, etInsValidityDate, etInsRemindTime;
    private Button btnSaveReturn, btnSaveReports, btnContinuePhy, btnSavePhysicalDtls, btnContinueMed, btnContinueIns, btnContinueComp;
    private GridView gvUploadedReports, gvParticularReports;
    private Button btnStartConsultation, btnGoHome;
    private ProgressBar pbBmi;

    /**
     * Holds the reports grid adapter built by setAdapterForPatientReports. The field is static and
     * public, so the reference lives on the class rather than on one activity instance and can be
     * reached from other classes.
     */
    public static StepsReportsGridAdapter mAdapter;
    private RelativeLayout rlReportParent, rlMReportParent;
    private TwoWayView lvMReports;

    /**
     * These page constants are also ViewFlipper child indices: setDisplayedChild receives them
     * directly, so each number must match the order of the flipper's children in activity_steps.
     * For example, COMPLETED = 11 selects the twelfth child.
     */
    private final int ADD_PHYSICAL_DETAILS = 0;
    private final int SHOW_PHYSICAL_DETAILS = 1;
    private final int ADD_MEDICINE = 2;
    private final int MEDICINE_LIST = 3;
    private final int UPLOAD_REPORT = 4;
    private final int NAME_REPORT = 5;
    private final int UPLOADED_SUCCESS = 6;
    private final int REPORTS_GRID = 7;
    private final int PARTICULAR_REPORT = 8;
    private final int ADD_INSURANCE = 9;
    private final int INSURANCE_LIST = 10;
    private final int COMPLETED = 11;
    /**
     * Permission request codes compared against requestCode in onRequestPermissionsResult. They
     * share numbers with some page constants, but they are only matched against request codes,
     * never against flipper indices.
     */
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;

    /**
     * slctdImagePath holds the chosen image path, or several paths joined by commas after a
     * multi-pick. It is cleared before each pick, read by the preview and the upload, and split on
     * commas to build one multipart part per image. repositryPath is the prefix joined to server
     * image names to form the full image addresses shown in the report viewer.
     */
    private String slctdImagePath = "", repositryPath = "", pooId = "", myArn = "";
    /**
     * userId and uploadVia are loaded in getDeviceStoredData, with defaults 0 and 2. uploadVia
     * selects which network check methodForUploadReport applies before it sends anything.
     */
    private int userId = 0, lastCount = 0, uploadVia = 2;
    private Context mContext;
    private RestService mRestService = null;
    private ViewFlipper vfStepsMain;
    /**
     * Each flag is set from its fetch's result and is true when the server returned at least one
     * entry. onClickSkip and onBackPressed read them to jump straight to a list page instead of
     * starting another request.
     */
    private boolean isReportsAdded = false, isPhysicalDetailsAdded = false, isMedicineAdded = false, isInsuranceAdded = false;
    /**
     * The last physical details the server returned. The edit icon passes them to
     * addPhyDtlsBottomSheet so the sheet opens prefilled.
     */
    private PhysicalDetailsResponse mStoredDetails = null;
    /**
     * Only the most recently shown loader is kept. showLoader replaces this reference every time,
     * and hideLoader dismisses just the dialog it currently points to.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The zoom attacher created after each rotation. It is kept so the next rotation can clean it
     * up before a new one is attached to the same image view.
     */
    private PhotoViewAttacher mRotateAttacher = null;
    private ExpandableListView elvMedicineList, elvInsuranceList;
    /**
     * mHeightInInch is the total height in inches. The inline form, the bottom sheet and the
     * height picker all share it, and it is what gets saved as Height and passed to the BMI
     * helper. heightFoot and heightInch are its split form, so 67 gives 5 and 7. The sheet uses
     * them as the picker's starting values.
     */
    private int mHeightInInch = 0, heightFoot = 0, heightInch = 0;
    /**
     * The three date flags are set and cleared together by each date field's click listener, and
     * the two reminder flags by each time field. This lets onDateSet and onTimeSet tell which
     * field the picker result belongs to.
     */
    private boolean isStartDateClicked = false, isEndDateClicked = false, isMedRemindClicked = false;
    /**
     * 0 while adding a medicine. While editing, it holds the id of the medicine being edited. It
     * is passed as the first MedicineDetails argument when saving, so it decides whether the
     * server gets a new entry or an edit.
     */
    private int editedMedicineId = 0;
    /**
     * The adapters currently bound to the two expandable lists. The delete callbacks call
     * notifyDataSetChanged on these, so each must be the adapter that owns the list being changed.
     */
    ExpandableMedListAdapter medListAdapter = null;
    private boolean isValidityDateClicked = false, isInsRemindClicked = false;
    /**
     * Insurance counterpart of editedMedicineId: 0 for a new policy, otherwise the id of the
     * policy being edited, and sent as the first InsuranceDetails argument.
     */
    private int editedInsuranceId = 0;
    ExpandableInsListAdapter insListAdapter = null;
    /**
     * filePath is the value returned by ImageChooserManager.choose(). It is saved with the
     * instance state and handed back to reinitialize when the manager has to be rebuilt. The other
     * three paths are only written to and read from the saved-state bundle.
     */
    private String filePath, originalFilePath, thumbnailFilePath, thumbnailSmallFilePath;
    /**
     * The request type of the last chooser started. It is saved across recreation so
     * reinitializeImageChooser can rebuild a manager of the same kind.
     */
    private int chooserType;
    private ImageChooserManager imageChooserManager;
    /**
     * Saved and restored with the instance state. On restore, populateData runs only when this
     * flag is true.
     */
    private boolean isActivityResultOver = false;

    /**
     * The order matters here. Views and the REST service must exist before preferences are read,
     * and userId must be loaded before UserIdInput is built for the physical-details request. The
     * header and Skip set afterwards are only the starting state while that request runs; its
     * callback then picks the summary page or the add page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);

        implementCrashHandler();
        initializeVariable();
        getDeviceStoredData();
        methodToGetPhysicalDetails(new UserIdInput(userId));

        tvMainHeader.setText(getResources().getString(R.string.step_two_ftwo_main_header));
        tvSkip.setVisibility(View.VISIBLE);
    }

    // Sets up the crash handler for the app.
    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default uncaught exception handler with a HandleCrashes
            // instance bound to this activity. Any later uncaught exception, on any thread, is
            // passed to it.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "crash.reports@mail.example",
                    "developer@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Initialize all variables...!
    private void initializeVariable() {
        try {
            // mContext and mRestService must be set before any listener or request runs, because
            // every Helper call and REST call below uses them.
            mContext = this;
            mRestService = new RestService(mContext);
            vfStepsMain = (ViewFlipper) findViewById(R.id.steps_vf_main);
            ivBack = (ImageView) findViewById(R.id.steps_iv_back);
            tvMainHeader = (TextView) findViewById(R.id.steps_tv_main_header);
            tvSkip = (TextView) findViewById(R.id.steps_tv_skip);

            ivAddHealthReport = (ImageView) findViewById(R.id.step_one_fone_iv_add);
            etReportName = (EditText) findViewById(R.id.step_one_ftwo_et_report_name);
            btnSaveReports = (Button) findViewById(R.id.step_one_ftwo_btn_return);
            ivHealthReport = (ImageView) findViewById(R.id.step_one_ftwo_iv_health_report);
            ivFullImage = (ImageView) findViewById(R.id.step_one_ftwo_iv_full_image);
            rlReportParent = (RelativeLayout) findViewById(R.id.step_one_ftwo_iv_report_parent);
            rlMReportParent = (RelativeLayout) findViewById(R.id.step_one_ftwo_rl_m_report_parent);
            lvMReports = (TwoWayView) findViewById(R.id.step_one_ftwo_lv_images);
            btnSaveReturn = (Button) findViewById(R.id.step_one_fthree_btn_return);
            gvUploadedReports = (GridView) findViewById(R.id.step_one_ffour_gv_reports);
            ivUploadReport = (ImageView) findViewById(R.id.step_one_ffour_btn_add);
            btnContinuePhy = (Button) findViewById(R.id.step_one_ffour_btn_continue);
            gvParticularReports = (GridView) findViewById(R.id.step_one_ffive_gv_report_images);

            etBloodGroup = (EditText) findViewById(R.id.step_two_et_bg);
            etHeightFt = (EditText) findViewById(R.id.step_two_et_height_ft);
            etHeightCm = (EditText) findViewById(R.id.step_two_et_height_cm);
            etWeightKg = (EditText) findViewById(R.id.step_two_et_weight_kg);
            etWeightPounds = (EditText) findViewById(R.id.step_two_et_weight_pounds);
            tvBmi = (TextView) findViewById(R.id.step_two_tv_bmi);
            btnSavePhysicalDtls = (Button) findViewById(R.id.step_two_btn_continue);
            pbBmi = (ProgressBar) findViewById(R.id.step_two_ftwo_pb_bmi);
            tvBmiValue = (TextView) findViewById(R.id.step_two_ftwo_tv_value);
            tvBmiResult = (TextView) findViewById(R.id.step_two_ftwo_tv_result);
            btnContinueMed = (Button) findViewById(R.id.step_two_ftwo_btn_continue);
            ivEdit = (ImageView) findViewById(R.id.step_two_ftwo_iv_edit);

            ivAddMedication = (ImageView) findViewById(R.id.step_three_fone_iv_add);
            elvMedicineList = (ExpandableListView) findViewById(R.id.step_three_ftwo_lv_medicines);
            ivAddNewMed = (ImageView) findViewById(R.id.step_three_ftwo_iv_add);
            btnContinueIns = (Button) findViewById(R.id.step_three_ftwo_btn_continue);

            ivAddInsurance = (ImageView) findViewById(R.id.step_four_fone_iv_add);
            elvInsuranceList = (ExpandableListView) findViewById(R.id.step_four_ftwo_lv_insurances);
            ivAddNewIns = (ImageView) findViewById(R.id.step_four_ftwo_iv_add);
            btnContinueComp = (Button) findViewById(R.id.step_four_ftwo_btn_continue);

            btnStartConsultation = (Button) findViewById(R.id.step_completed_btn_start);
            btnGoHome = (Button) findViewById(R.id.step_completed_btn_home);

            // Wiring is split per step. Each helper only attaches listeners, so the findViewById
            // lookups above must all succeed before these run.
            stepOneViews();
            stepTwoViews();
            stepThreeViews();
            stepFourViews();
            stepFiveViews();

            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSkip();
                }
            });

            // The toolbar arrow goes through onBackPressed, so it follows the same step-by-step
            // back rules as the system back key.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // For getting the Data which was stored in device earlier...!
    private void getDeviceStoredData() {
        try {
            // Each key falls back to a default when absent: user id 0, upload mode 2, and empty
            // strings for the three text values. This runs from onCreate and again from onResume,
            // so values changed while the activity was in the background apply to the next
            // request.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = sharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = sharedPreferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            uploadVia = sharedPreferences.getInt(AppConstants.General.UPLOAD_VIA.toString(), 2);
            pooId = sharedPreferences.getString(AppConstants.General.POOL_ID.toString(), "");
            myArn = sharedPreferences.getString(AppConstants.General.MY_ARN.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends saveStepsData for the current user. The local preference is written only inside that
     * request's response callback, so without a connection nothing is stored on the device.
     */
    private void storeDataToDevice() {
        try {
            methodForSavingDataForSteps(new UserIdInput(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header text, back-arrow visibility and Skip visibility for the page about to be
     * shown. It does not change the flipper itself, so every caller pairs it with
     * setDisplayedChild using the same constant.
     */
    private void vfNextPageListener(int pageToBeDisplayed) {
        try {
            switch (pageToBeDisplayed) {
                // PARTICULAR_REPORT leaves the header unchanged because
                // setAdapterForParticularReport sets it to the report's name.
                case PARTICULAR_REPORT:
                    ivBack.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.GONE);
                    break;
                // The naming and success pages hide both the back arrow and Skip. The user leaves
                // them through the page's own buttons or the system back key, which onBackPressed
                // still handles.
                case NAME_REPORT:
                    ivBack.setVisibility(View.GONE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_ftwo_main_header));
                    tvSkip.setVisibility(View.GONE);
                    break;
                case UPLOADED_SUCCESS:
                    ivBack.setVisibility(View.GONE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_fthree_main_header));
                    tvSkip.setVisibility(View.GONE);
                    break;
                case REPORTS_GRID:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_ffour_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case UPLOAD_REPORT:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case SHOW_PHYSICAL_DETAILS:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_two_ftwo_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case ADD_PHYSICAL_DETAILS:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_two_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case MEDICINE_LIST:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_three_ftwo_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case ADD_MEDICINE:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_three_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case INSURANCE_LIST:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_four_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case ADD_INSURANCE:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_four_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                // The completion page is the only one that hides both the arrow and Skip. Leaving
                // it runs storeDataToDevice from its buttons, from onBackPressed or from onPause.
                case COMPLETED:
                    ivBack.setVisibility(View.GONE);
                    tvMainHeader.setText(getResources().getString(R.string.step_complete_main_header));
                    tvSkip.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as vfNextPageListener, used for backward moves, with two differences. It has no
     * COMPLETED case, because onBackPressed never moves onto that page. INSURANCE_LIST uses the
     * step_four_ftwo header string instead of step_four_fone.
     */
    private void vfPreviousPageListener(int pageToBeDisplayed) {
        try {
            switch (pageToBeDisplayed) {
                case NAME_REPORT:
                    ivBack.setVisibility(View.GONE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_ftwo_main_header));
                    tvSkip.setVisibility(View.GONE);
                    break;
                case UPLOADED_SUCCESS:
                    ivBack.setVisibility(View.GONE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_fthree_main_header));
                    tvSkip.setVisibility(View.GONE);
                    break;
                case REPORTS_GRID:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_ffour_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case PARTICULAR_REPORT:
                    ivBack.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.GONE);
                    break;
                case UPLOAD_REPORT:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_one_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case ADD_PHYSICAL_DETAILS:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_two_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case SHOW_PHYSICAL_DETAILS:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_two_ftwo_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case MEDICINE_LIST:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_three_ftwo_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case ADD_MEDICINE:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_three_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case ADD_INSURANCE:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_four_fone_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
                case INSURANCE_LIST:
                    ivBack.setVisibility(View.VISIBLE);
                    tvMainHeader.setText(getResources().getString(R.string.step_four_ftwo_main_header));
                    tvSkip.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the report step: pick images, name them, upload, then browse the resulting grid. The
     * add button on the empty page and the one on the grid page behave the same way.
     */
    private void stepOneViews() {
        try {
            // For selecting or taking pictures from either camera or gallery...!
            ivAddHealthReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is cleared first, so a cancelled pick, which never reaches the
                    // chooser callbacks, leaves nothing selected rather than the previous images.
                    slctdImagePath = "";
                    showImageSourceDialog();
                }
            });

            // For checking that report name is filled or not !
            etReportName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Save is enabled only when the name has non-blank content, so "  " trims to
                    // empty and disables it. Clearing the name with setText("") passes through
                    // here too, which is why each new pick starts with Save disabled.
                    if (etReportName.getText().toString().trim().length() > 0) {
                        btnSaveReports.setEnabled(true);
                    } else {
                        btnSaveReports.setEnabled(false);
                    }
                }
            });

            // For showing full image in a dialog [for Single image]...!
            ivFullImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFullImageDialog(slctdImagePath, true);
                }
            });

            // Upload the selected report images with the report name...!
            btnSaveReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(mContext, null);
                    JSONObject jsonObject = null;

                    try {
                        // Builds the text part sent alongside the images: the user id and the
                        // report name exactly as typed, without trimming.
                        jsonObject = new JSONObject();
                        jsonObject.put("UserId", userId);
                        jsonObject.put("ReportName", etReportName.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // slctdImagePath may hold several comma-joined paths. methodForUploadReport
                    // splits them and sends one compressed part per image.
                    methodForUploadReport(jsonObject, slctdImagePath);
                }
            });

            // For showing the complete reports list...!
            btnSaveReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the name and the selection so the next pick starts fresh, then
                    // fetches the reports again. The callback shows the grid when any exist,
                    // otherwise the empty upload page.
                    etReportName.setText("");
                    slctdImagePath = "";
                    PatientReportsInput patientReportsInput = new PatientReportsInput(userId, 1);
                    methodToGetReports(patientReportsInput);
                }
            });

            // Continue with the physical details...!
            btnContinuePhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the physical details rather than changing the page directly. The
                    // callback then chooses between the BMI summary page and the add page.
                    UserIdInput input = new UserIdInput(userId);
                    methodToGetPhysicalDetails(input);
                }
            });

            // Upload new reports from either camera or gallery...!
            ivUploadReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slctdImagePath = "";
                    showImageSourceDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the inline physical-details form shown when no details exist, plus the summary page's
     * edit and continue buttons. The form and the sheet in addPhyDtlsBottomSheet share
     * mHeightInInch, so the height picked most recently in either one is the height both of them
     * save.
     */
    private void stepTwoViews() {
        try {
            // For showing the list of blood group items and selecting blood group for the user...!
            etBloodGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the choices from the local ActiveAndroid EnumList table, keeping rows
                    // whose EnumType is 6. Their enumValue strings are passed to
                    // Helper.showSelectablePopUp along with the field's current text.
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 6).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);

                    Helper.showSelectablePopUp(mContext, slctValues, "BLOOD GROUP", etBloodGroup, etBloodGroup.getText().toString());
                }
            });

            // For showing the list of available sizes of user height (FOOT) and available height (CM)...!
            etHeightFt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false with zeros makes the picker open at 0 and 0 every time on this
                    // form, not at the height picked before.
                    showHeightPickerDialog(etHeightFt, etHeightCm, etWeightKg, tvBmi, false, 0, 0);
                }
            });

            // For converting the weight from Kilo-gram to Pounds and updating the BMI...!
            etWeightKg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change, so the pounds field follows each keystroke. The
                    // converted value gets the suffix " pounds" for display only.
                    etWeightPounds.setText(Helper.convertWeightTo(etWeightKg.getText().toString().trim(), "", true) + " pounds");

                    // For getting the BMI rate...!
                    if (!etHeightFt.getText().toString().trim().equals("") &&
                            !etHeightFt.getText().toString().trim().equals("0 ft.   0 in.") &&
                            !etWeightKg.getText().toString().trim().equals("") &&
                            !etWeightKg.getText().toString().trim().equals("0")) {
                        // Reached only when the height text is neither empty nor the trimmed form
                        // "0 ft.   0 in." that the picker writes for 0 and 0, and the weight is
                        // neither empty nor "0". Otherwise BMI is cleared, and an empty BMI then
                        // blocks saving in isPhyDtlsFormFilled.
                        tvBmi.setText(Helper.getBMI(mHeightInInch, etWeightKg.getText().toString().trim()));
                    } else {
                        tvBmi.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // For saving the physical details of the user...!
            btnSavePhysicalDtls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isPhyDtlsFormFilled(view, etBloodGroup, etHeightFt, etWeightKg, tvBmi)) {
                        // Height is sent as total inches from mHeightInInch, not as the displayed
                        // text, so 5 ft 7 in goes out as "67". Weight is trimmed, and BMI is sent
                        // as the displayed string.
                        PhysicalDetails physicalDetails = new PhysicalDetails(userId, etBloodGroup.getText().toString(), String.valueOf(mHeightInInch), etWeightKg.getText().toString().trim(), tvBmi.getText().toString());
                        methodForSavingPhysicalDetails(physicalDetails);
                    }
                }
            });

            // For changing orientation of the progressbar...!
            pbBmi.setRotation(90);

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sheet with the last fetched details, or with an empty form if none
                    // have been fetched yet.
                    addPhyDtlsBottomSheet(mStoredDetails);
                }
            });

            // For continuing with the next page...!
            btnContinueMed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every list request in this class passes 1 as the second MedicineListDetails,
                    // InsuranceListDetails or PatientReportsInput argument.
                    MedicineListDetails medicineListDetails = new MedicineListDetails(userId, 1);
                    methodToGetMedicineList(medicineListDetails);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both add buttons open an empty medicine sheet: one sits on the empty page and the other
     * above the list. Continue moves on to insurance by fetching that list.
     */
    private void stepThreeViews() {
        try {
            ivAddMedication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addMedicineBottomSheet(null);
                }
            });

            ivAddNewMed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addMedicineBottomSheet(null);
                }
            });

            btnContinueIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceListDetails insuranceListDetails = new InsuranceListDetails(userId, 1);
                    methodToGetInsList(insuranceListDetails);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insurance counterpart of stepThreeViews. Continue goes straight to the completion page
     * without any request.
     */
    private void stepFourViews() {
        try {
            ivAddInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addInsuranceBottomSheet(null);
                }
            });

            ivAddNewIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addInsuranceBottomSheet(null);
                }
            });

            btnContinueComp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vfNextPageListener(COMPLETED);
                    vfStepsMain.setDisplayedChild(COMPLETED);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both completion buttons call storeDataToDevice first. Start opens DoctorListActivity with
     * empty search and speciality extras and does not finish this activity; Home finishes it.
     * Either way onPause then runs while COMPLETED is displayed, so saveStepsData is requested a
     * second time.
     */
    private void stepFiveViews() {
        try {
            btnStartConsultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    storeDataToDevice();
                    Intent intent = new Intent(mContext, DoctorListActivity.class);
                    // CLEAR_TOP reuses a DoctorListActivity already in the task, if there is one,
                    // and closes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SEARCH_STRING", "");
                    intent.putExtra("SPECIALITY_ID", 0);
                    intent.putExtra("SPECIALITY_NAME", "");
                    startActivity(intent);
                }
            });

            btnGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    storeDataToDevice();
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Skips to the next step depending on the displayed page and what data the user has saved...!
    private void onClickSkip() {
        try {
            // Skip moves through the steps in this order: physical, medicine, reports, insurance,
            // completed. When the matching flag says entries exist, it shows the list page
            // directly; otherwise it fetches, and the callback picks the page. Pages not matched
            // here, such as naming, success, particular report and completion, ignore Skip, and it
            // is hidden on all of them.
            if (vfStepsMain.getDisplayedChild() == ADD_PHYSICAL_DETAILS || vfStepsMain.getDisplayedChild() == SHOW_PHYSICAL_DETAILS) {
                if (isMedicineAdded) {
                    vfNextPageListener(MEDICINE_LIST);
                    vfStepsMain.setDisplayedChild(MEDICINE_LIST);
                } else {
                    MedicineListDetails medicineListDetails = new MedicineListDetails(userId, 1);
                    methodToGetMedicineList(medicineListDetails);
                }
            } else if (vfStepsMain.getDisplayedChild() == MEDICINE_LIST || vfStepsMain.getDisplayedChild() == ADD_MEDICINE) {
                if (isReportsAdded) {
                    vfNextPageListener(REPORTS_GRID);
                    vfStepsMain.setDisplayedChild(REPORTS_GRID);
                } else {
                    PatientReportsInput patientReportsInput = new PatientReportsInput(userId, 1);
                    methodToGetReports(patientReportsInput);
                }
            } else if (vfStepsMain.getDisplayedChild() == INSURANCE_LIST || vfStepsMain.getDisplayedChild() == ADD_INSURANCE) {
                // The insurance step needs no list check, because Skip goes straight to the
                // completion page.
                vfNextPageListener(COMPLETED);
                vfStepsMain.setDisplayedChild(COMPLETED);
            } else if (vfStepsMain.getDisplayedChild() == UPLOAD_REPORT || vfStepsMain.getDisplayedChild() == REPORTS_GRID) {
                if (isInsuranceAdded) {
                    vfNextPageListener(INSURANCE_LIST);
                    vfStepsMain.setDisplayedChild(INSURANCE_LIST);
                } else {
                    InsuranceListDetails insuranceListDetails = new InsuranceListDetails(userId, 1);
                    methodToGetInsList(insuranceListDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen preview with zoom and rotate controls. For a local single image, the
     * file is decoded through getScaledBitmap with a sample size chosen for 1600 by 1600.
     * Otherwise mImagePath is treated as a URI and loaded asynchronously by Universal Image
     * Loader, with loading, empty and failure placeholders.
     */
    private void showFullImageDialog(final String mImagePath, boolean isForSingleImage) {
        try {
            int widthLcl;
            int heightLcl;

            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_full_image);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            widthLcl = WindowManager.LayoutParams.MATCH_PARENT;
            heightLcl = WindowManager.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setLayout(widthLcl, heightLcl);

            final ImageView ivFullImage = (ImageView) mDialog.findViewById(R.id.popup_image_iv_full);
            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_image_iv_close);
            ImageView ivRotateLeft = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_left);
            ImageView ivRotateRight = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_right);

            if (isForSingleImage) {
                Bitmap bitmap = getScaledBitmap(mImagePath, 1600, 1600);
                ivFullImage.setImageBitmap(bitmap);
            } else {
                // Get full image and show it into the image view...!
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.loading_image)
                        .showImageForEmptyUri(R.mipmap.no_image)
                        .showImageOnFail(R.mipmap.no_image)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .considerExifParams(true)
                        .build();

                // ImageLoader is a singleton, and init is called with this configuration each time
                // a remote image is opened. The same options are also passed directly to
                // displayImage.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                        .defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache())
                        .build();
                ImageLoader.getInstance().init(config);
                ImageLoader.getInstance().displayImage(mImagePath, ivFullImage, options);
            }

            // Attaches pinch zoom to the preview. The rotate handlers detach it first because
            // rotation swaps the drawable and rotateImage then attaches its own.
            final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivFullImage);

            // For rotating selected image to -90 degree...!
            ivRotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remove the PhotoViewAttacher lib to rotate the image...!!
                    if (mAttacher != null)
                        mAttacher.cleanup();

                    // Get image and rotate -90 degree...!!
                    Bitmap bitmap = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    // Rotation starts from the bitmap currently shown, so repeated taps add up:
                    // two taps on the right arrow give 180 degrees. The drawable must be a
                    // BitmapDrawable for this cast to succeed.
                    rotateImage(-90, bitmap, ivFullImage);
                }
            });

            // For rotating selected image to 90 degree...!
            ivRotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remove the PhotoViewAttacher lib to rotate the image...!!
                    if (mAttacher != null)
                        mAttacher.cleanup();

                    // Get image and rotate 90 degree...!!
                    Bitmap bitmap = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    // Mirror of the left handler: the angle is +90 instead of -90.
                    rotateImage(90, bitmap, ivFullImage);
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // For rotating the image shown in the image view...!
    private void rotateImage(int angle, Bitmap bitmap, ImageView ivReportImage) {
        // Builds a new rotated bitmap with Matrix.postRotate and leaves the source unchanged. For
        // quarter turns, width and height swap, so 1600x1200 becomes 1200x1600. CENTER_INSIDE
        // keeps the whole rotated image visible inside the view.
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            ivReportImage.setImageDrawable(new BitmapDrawable(rotatedBitmap));
            ivReportImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Attach the PhotoViewAttacher to the imageView for zooming it...!
            if (mRotateAttacher != null) {
                // Only the attacher from the previous rotation is cleaned up here. The dialog's
                // first attacher is cleaned up by the click handlers before they call this method.
                mRotateAttacher.cleanup();
            }
            mRotateAttacher = new PhotoViewAttacher(ivReportImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the gallery picker with multiple selection allowed. A single pick arrives in
     * onImageChosen and several in onImagesChosen. chooserType and filePath are stored so the
     * manager can be rebuilt if the activity is recreated before the result comes back.
     */
    private void chooseImageFromGallery() {
        try {
            // 291: pick picture request
            chooserType = ChooserType.REQUEST_PICK_PICTURE;
            imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, false);
            Bundle bundle = new Bundle();
            bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
            imageChooserManager.setExtras(bundle);
            imageChooserManager.setImageChooserListener(this);
            imageChooserManager.clearOldFiles();
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera counterpart of chooseImageFromGallery. It sets no multiple-selection extra, so its
     * result arrives through onImageChosen. Only choose() is inside the try.
     */
    private void takePicture () {
        // 294: capture picture request
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Reads the stored preferences again each time the activity returns to the foreground,
            // so a changed upload mode or user id applies to the next request.
            super.onResume();
            getDeviceStoredData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the steps in reverse: reports go back to medicine, medicine to physical, and
        // insurance to reports. The is...Added flags pick the list page or the add page without a
        // request. Back from the physical step leaves the activity, and so does back from
        // completion after storeDataToDevice. UPLOADED_SUCCESS fetches the reports again so the
        // new upload appears in the grid.
        try {
            // UPLOAD_REPORT and REPORTS_GRID both return to the medicine step, because reports
            // come after medicine in this flow.
            if (vfStepsMain.getDisplayedChild() == UPLOAD_REPORT) {
                if (isMedicineAdded) {
                    vfPreviousPageListener(MEDICINE_LIST);
                    vfStepsMain.setDisplayedChild(MEDICINE_LIST);
                } else {
                    vfPreviousPageListener(ADD_MEDICINE);
                    vfStepsMain.setDisplayedChild(ADD_MEDICINE);
                }
            } else if (vfStepsMain.getDisplayedChild() == NAME_REPORT) {
                if (isReportsAdded) {
                    vfPreviousPageListener(REPORTS_GRID);
                    vfStepsMain.setDisplayedChild(REPORTS_GRID);
                } else {
                    vfPreviousPageListener(UPLOAD_REPORT);
                    vfStepsMain.setDisplayedChild(UPLOAD_REPORT);
                }
            } else if (vfStepsMain.getDisplayedChild() == UPLOADED_SUCCESS) {
                PatientReportsInput patientReportsInput = new PatientReportsInput(userId, 1);
                methodToGetReports(patientReportsInput);
            } else if (vfStepsMain.getDisplayedChild() == REPORTS_GRID) {
                if (isMedicineAdded) {
                    vfPreviousPageListener(MEDICINE_LIST);
                    vfStepsMain.setDisplayedChild(MEDICINE_LIST);
                } else {
                    vfPreviousPageListener(ADD_MEDICINE);
                    vfStepsMain.setDisplayedChild(ADD_MEDICINE);
                }
            } else if (vfStepsMain.getDisplayedChild() == PARTICULAR_REPORT) {
                vfPreviousPageListener(REPORTS_GRID);
                vfStepsMain.setDisplayedChild(REPORTS_GRID);
            } else if (vfStepsMain.getDisplayedChild() == SHOW_PHYSICAL_DETAILS || vfStepsMain.getDisplayedChild() == ADD_PHYSICAL_DETAILS) {
                super.onBackPressed();
            } else if (vfStepsMain.getDisplayedChild() == MEDICINE_LIST || vfStepsMain.getDisplayedChild() == ADD_MEDICINE) {
                if (isPhysicalDetailsAdded) {
                    vfPreviousPageListener(SHOW_PHYSICAL_DETAILS);
                    vfStepsMain.setDisplayedChild(SHOW_PHYSICAL_DETAILS);
                } else {
                    vfPreviousPageListener(ADD_PHYSICAL_DETAILS);
                    vfStepsMain.setDisplayedChild(ADD_PHYSICAL_DETAILS);
                    // Overrides the VISIBLE set by vfPreviousPageListener, so the add page of the
                    // first step shows no back arrow. The system back key still leaves the
                    // activity from there.
                    ivBack.setVisibility(View.GONE);
                }
            } else if (vfStepsMain.getDisplayedChild() == INSURANCE_LIST || vfStepsMain.getDisplayedChild() == ADD_INSURANCE) {
                if (isReportsAdded) {
                    vfPreviousPageListener(REPORTS_GRID);
                    vfStepsMain.setDisplayedChild(REPORTS_GRID);
                } else {
                    vfPreviousPageListener(UPLOAD_REPORT);
                    vfStepsMain.setDisplayedChild(UPLOAD_REPORT);
                }
            } else if (vfStepsMain.getDisplayedChild() == COMPLETED) {
                storeDataToDevice();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // Runs on every pause, including when a completion button starts another activity or
            // finishes this one. Completion is therefore reported even when the app is sent to the
            // background from that page.
            if (vfStepsMain.getDisplayedChild() == COMPLETED) {
                storeDataToDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the edit sheet for physical details, prefilled when a response is given. Its own
     * fields shadow the activity's fields of the same names. Saving still goes through
     * isPhyDtlsFormFilled and methodForSavingPhysicalDetails, and a successful save fetches the
     * details again and redraws the summary page.
     */
    private void addPhyDtlsBottomSheet(PhysicalDetailsResponse mStoredDetails) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.popup_physical_details, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            // ADJUST_RESIZE makes the dialog window resize when the soft keyboard opens.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setContentView(dialogView);
            mDialog.setCancelable(true);
            mDialog.show();

            final EditText etBloodGroup = (EditText) mDialog.findViewById(R.id.popup_phy_et_bg);
            final EditText etHeightInch = (EditText) mDialog.findViewById(R.id.popup_phy_et_height_ft);
            final EditText etHeightCm = (EditText) mDialog.findViewById(R.id.popup_phy_et_height_cm);
            final EditText etWeightKg = (EditText) mDialog.findViewById(R.id.popup_phy_et_weight_kg);
            final EditText etWeightPounds = (EditText) mDialog.findViewById(R.id.popup_phy_et_weight_pounds);
            final TextView tvBmi = (TextView) mDialog.findViewById(R.id.popup_phy_tv_bmi);

            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_phy_iv_close_popup);
            Button btnSave = (Button) mDialog.findViewById(R.id.popup_phy_save_details);

            // If Physical details is already added then show the values into edit texts...!
            if (mStoredDetails != null) {
                etBloodGroup.setText(mStoredDetails.getBloodGroup());
                // Height arrives as a whole-inch string and overwrites the shared mHeightInInch.
                // For example, "67" splits into 5 ft and 7 in. A non-integer value throws, and the
                // catch below stops filling the rest of the sheet.
                mHeightInInch = Integer.parseInt(mStoredDetails.getHeight());
                heightFoot = mHeightInInch / 12;
                heightInch = mHeightInInch % 12;
                etHeightInch.setText(heightFoot + " ft.  " + heightInch + " in.  ");
                etHeightCm.setText(Helper.convertHeightTo(heightFoot, heightInch, 0, true) + " cm");
                etWeightKg.setText(mStoredDetails.getWeight());
                etWeightPounds.setText(Helper.convertWeightTo(mStoredDetails.getWeight(), "", true) + " pounds");
                tvBmi.setText(mStoredDetails.getBMI());
            }

            etBloodGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 6).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);

                    Helper.showSelectablePopUp(mContext, slctValues, "BLOOD GROUP", etBloodGroup, etBloodGroup.getText().toString());
                }
            });

            etHeightInch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing true makes the picker open at heightFoot and heightInch. These come
                    // from the stored height, from an earlier sheet, or are 0 and 0 if neither has
                    // set them.
                    showHeightPickerDialog(etHeightInch, etHeightCm, etWeightKg, tvBmi, true, heightFoot, heightInch);
                }
            });

            etWeightKg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etWeightPounds.setText(Helper.convertWeightTo(etWeightKg.getText().toString().trim(), "", true) + " pounds");

                    // For getting the BMI rate...!
                    if (!etHeightInch.getText().toString().trim().equals("") &&
                            !etHeightInch.getText().toString().trim().equals("0 ft.   0 in.") &&
                            !etWeightKg.getText().toString().trim().equals("") &&
                            !etWeightKg.getText().toString().trim().equals("0")) {
                        // Uses the shared mHeightInInch, so before any pick in this sheet the BMI
                        // uses the stored height or whatever was picked last on the inline form.
                        tvBmi.setText(Helper.getBMI(mHeightInInch, etWeightKg.getText().toString().trim()));
                    } else {
                        tvBmi.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPhyDtlsFormFilled(v, etBloodGroup, etHeightInch, etWeightKg, tvBmi)) {
                        mDialog.dismiss();
                        // The sheet is dismissed before the request is sent, so the entered values
                        // are not kept if the save fails.
                        PhysicalDetails physicalDetails = new PhysicalDetails(userId, etBloodGroup.getText().toString().trim(), String.valueOf(mHeightInInch), etWeightKg.getText().toString().trim(), tvBmi.getText().toString());
                        methodForSavingPhysicalDetails(physicalDetails);
                    }
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(mContext, v);
                    mDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a sheet anchored to the bottom to add a medicine, or to edit one when mMedicineObj is
     * given. The date and time fields are stored in activity fields because onDateSet and
     * onTimeSet write into them. Each new sheet points those fields at its own views.
     */
    private void addMedicineBottomSheet(final MedicineListResponse mMedicineObj) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            final View dialogView = layoutInflater.inflate(R.layout.popup_add_medicine, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.setContentView(dialogView);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Full width, content height and bottom gravity place the dialog along the bottom edge
            // of the screen.
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            final EditText etMedName = (EditText) mDialog.findViewById(R.id.popup_medicine_et_name);
            final EditText etMedStrength = (EditText) mDialog.findViewById(R.id.popup_medicine_et_strength);
            final EditText etMedStrengthUnit = (EditText) mDialog.findViewById(R.id.popup_medicine_et_strength_unit);
            final EditText etMedDosage = (EditText) mDialog.findViewById(R.id.popup_medicine_et_dosage);
            final EditText etMedDosageUnit = (EditText) mDialog.findViewById(R.id.popup_medicine_et_dosage_unit);
            final EditText etMedRoute = (EditText) mDialog.findViewById(R.id.popup_medicine_et_route);
            etMedStartDate = (EditText) mDialog.findViewById(R.id.popup_medicine_et_sdate);
            etMedEndDate = (EditText) mDialog.findViewById(R.id.popup_medicine_et_edate);
            final CheckBox cbRemindMe = (CheckBox) mDialog.findViewById(R.id.popup_medicine_cb_remind);
            final LinearLayout llRemindTime = (LinearLayout) mDialog.findViewById(R.id.popup_medicine_ll_time);
            etMedRemindTime = (EditText) mDialog.findViewById(R.id.popup_medicine_et_remindtime);

            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_medicine_iv_close_popup);
            Button btnAdd = (Button) mDialog.findViewById(R.id.popup_medicine_btn_add_medicine);

            // For editing an existing medicine with specific data...!
            if (mMedicineObj != null) {
                // A nonzero id makes the save an edit of that medicine. The else branch resets it
                // to 0, so a later add is not sent with the id of the item edited before.
                editedMedicineId = mMedicineObj.getId();
                etMedName.setText(mMedicineObj.getMedicine());
                etMedStrength.setText(mMedicineObj.getStrength());
                etMedStrengthUnit.setText(mMedicineObj.getStrengthUnit());
                etMedDosage.setText(mMedicineObj.getDosage());
                etMedDosageUnit.setText(mMedicineObj.getDosageUnit());
                etMedRoute.setText(mMedicineObj.getRouteOfAdmin());
                etMedStartDate.setText(mMedicineObj.getStartDate());
                etMedEndDate.setText(mMedicineObj.getEndDate());
                if (mMedicineObj.isReminderSet()) {
                    cbRemindMe.setChecked(true);
                    llRemindTime.setVisibility(View.VISIBLE);
                    // The server sends reminder times as 24-hour HH:mm:ss, the field shows 12-hour
                    // hh:mm aa, and saving converts back.
                    etMedRemindTime.setText(Helper.convertDateFormat(mContext, mMedicineObj.getReminderTime(), "HH:mm:ss", "hh:mm aa"));
                } else {
                    cbRemindMe.setChecked(false);
                    etMedRemindTime.setText("");
                    llRemindTime.setVisibility(View.GONE);
                }
            } else {
                editedMedicineId = 0;
            }

            etMedStrengthUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For getting all MEDICINE_STRENGTH_UNIT values from DATABASE...!
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 1).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);
                    Helper.showSelectablePopUp(mContext, slctValues, "STRENGTH UNIT", etMedStrengthUnit, etMedStrengthUnit.getText().toString());
                }
            });

            etMedDosageUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For getting all MEDICINE_DOSAGE_UNIT values from DATABASE...!
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 2).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);
                    Helper.showSelectablePopUp(mContext, slctValues, "DOSAGE UNIT", etMedDosageUnit, etMedDosageUnit.getText().toString());
                }
            });

            etMedRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For getting all ROUTE_OF_ADMINISTRATION values from DATABASE...!
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 3).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);
                    Helper.showSelectablePopUp(mContext, slctValues, "ROUTE OF ADMIN", etMedRoute, etMedRoute.getText().toString());
                }
            });

            etMedStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date flags are set before the picker opens, so onDateSet writes the
                    // chosen date into etMedStartDate. The insurance validity flag is cleared in
                    // case an insurance sheet set it earlier.
                    isStartDateClicked = true; isEndDateClicked = false; isValidityDateClicked = false;
                    Helper.showDatePicker(StepsActivity.this, mContext, getResources().getColor(R.color.app_main_color), "START DATE", true, false);
                }
            });

            etMedEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the start date, with only the end-date flag left set.
                    isStartDateClicked = false; isEndDateClicked = true; isValidityDateClicked = false;
                    Helper.showDatePicker(StepsActivity.this, mContext, getResources().getColor(R.color.app_main_color), "END DATE", true, false);
                }
            });

            cbRemindMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llRemindTime.setVisibility(View.VISIBLE);
                    } else {
                        // Unchecking also clears the chosen time, so checking the box again
                        // requires picking a time again.
                        etMedRemindTime.setText("");
                        llRemindTime.setVisibility(View.GONE);
                    }
                }
            });

            etMedRemindTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isMedRemindClicked sends onTimeSet's result to etMedRemindTime rather than
                    // to the insurance field.
                    isMedRemindClicked = true; isInsRemindClicked = false;
                    Helper.showTimePicker(StepsActivity.this, mContext, getResources().getColor(R.color.app_main_color), "REMIND TIME", false);
                }
            });

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On failure, the validator highlights the first bad field and shows a
                    // snackbar, and the sheet stays open with its values.
                    if (isMedicineDtlsFormFilled(dialogView, etMedName, etMedStrength, etMedStrengthUnit, etMedDosage, etMedDosageUnit, etMedRoute, etMedStartDate, etMedEndDate, cbRemindMe.isChecked(), etMedRemindTime)) {
                        mDialog.dismiss();

                        String remindTime = "";
                        if (cbRemindMe.isChecked()) {
                            // The 12-hour text is converted back to HH:mm:ss. With the box
                            // unchecked, an empty time and false are sent.
                            remindTime = Helper.convertDateFormat(mContext, etMedRemindTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                        }
                        MedicineDetails medicineDetails = new MedicineDetails(editedMedicineId, userId, etMedName.getText().toString().trim(), etMedStrength.getText().toString(), etMedStrengthUnit.getText().toString(), etMedDosage.getText().toString(), etMedDosageUnit.getText().toString(), etMedRoute.getText().toString(), etMedStartDate.getText().toString(), etMedEndDate.getText().toString(), remindTime, cbRemindMe.isChecked());
                        // A true reply reloads the list, which builds a new adapter and shows
                        // MEDICINE_LIST. The first medicine added therefore moves the page off
                        // ADD_MEDICINE.
                        methodForAddingMedicine(medicineDetails);
                    }
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(mContext, v);
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insurance counterpart of addMedicineBottomSheet. The validity date and reminder time fields
     * are activity fields for the same reason: onDateSet and onTimeSet fill them.
     */
    private void addInsuranceBottomSheet(final InsListOutputResponse mInsObj) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            final View dialogView = layoutInflater.inflate(R.layout.popup_add_insurance, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.setContentView(dialogView);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            final EditText etProvider = (EditText) mDialog.findViewById(R.id.popup_insurance_et_provider);
            final EditText etNumber = (EditText) mDialog.findViewById(R.id.popup_insurance_et_no);
            final EditText etName = (EditText) mDialog.findViewById(R.id.popup_insurance_et_name);
            etInsValidityDate = (EditText) mDialog.findViewById(R.id.popup_insurance_et_validity);
            final EditText etCoverage = (EditText) mDialog.findViewById(R.id.popup_insurance_et_coverage);
            final EditText etNote = (EditText) mDialog.findViewById(R.id.popup_insurance_et_note);
            final CheckBox cbRemind = (CheckBox) mDialog.findViewById(R.id.popup_insurance_cb_remind);
            final LinearLayout llRemind = (LinearLayout) mDialog.findViewById(R.id.popup_insurance_ll_remind);
            final EditText etRemindDays = (EditText) mDialog.findViewById(R.id.popup_insurance_et_remind_day);
            etInsRemindTime = (EditText) mDialog.findViewById(R.id.popup_insurance_et_remind_time);

            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_insurance_iv_close_popup);
            Button btnAdd = (Button) mDialog.findViewById(R.id.popup_insurance_btn_add_insurance);

            // For editing an existing insurance with specific data...!
            if (mInsObj != null) {
                editedInsuranceId = mInsObj.getId();
                etProvider.setText(mInsObj.getInsuranceProvider());
                etNumber.setText(mInsObj.getInsuranceNumber());
                etName.setText(mInsObj.getPolicyName());
                etInsValidityDate.setText(mInsObj.getValidity());
                etCoverage.setText(mInsObj.getCoverage());
                // A null note becomes an empty field. The other fields are set exactly as
                // returned.
                if (mInsObj.getNote() != null) {
                    etNote.setText(mInsObj.getNote());
                } else {
                    etNote.setText("");
                }
                if (mInsObj.isReminderSet()) {
                    cbRemind.setChecked(true);
                    llRemind.setVisibility(View.VISIBLE);
                    etRemindDays.setText(mInsObj.getReminderDays());
                    etInsRemindTime.setText(Helper.convertDateFormat(mContext, mInsObj.getReminderTime(), "HH:mm:ss", "hh:mm aa"));
                } else {
                    cbRemind.setChecked(false);
                    etRemindDays.setText("");
                    etInsRemindTime.setText("");
                    llRemind.setVisibility(View.GONE);
                }
            } else {
                editedInsuranceId = 0;
            }

            etCoverage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For getting all COVERAGE values from DATABASE...!
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 4).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);
                    Helper.showSelectablePopUp(mContext, slctValues, "COVERAGE", etCoverage, etCoverage.getText().toString());
                }
            });

            etInsValidityDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears both medicine date flags, so onDateSet writes the picked date into
                    // etInsValidityDate.
                    isValidityDateClicked = true; isStartDateClicked = false; isEndDateClicked = false;
                    Helper.showDatePicker(StepsActivity.this, mContext, getResources().getColor(R.color.app_main_color), "START DATE", true, false);
                }
            });

            cbRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llRemind.setVisibility(View.VISIBLE);
                    } else {
                        // Unchecking only hides the reminder row and keeps its values, but save
                        // reads them only while the box is checked.
                        llRemind.setVisibility(View.GONE);
                    }
                }
            });

            etRemindDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For getting all remind-before-days values from DATABASE...!
                    List<EnumList> lstObj = new Select().from(EnumList.class).where("EnumType = ?", 5).execute();
                    String[] slctValues = getStringArray((ArrayList<EnumList>) lstObj);
                    Helper.showSelectablePopUp(mContext, slctValues, "REMIND BEFORE (IN DAYS)", etRemindDays, etRemindDays.getText().toString());
                }
            });


            etInsRemindTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isInsRemindClicked sends onTimeSet's result to etInsRemindTime and clears
                    // the medicine reminder flag.
                    isInsRemindClicked = true; isMedRemindClicked = false;
                    Helper.showTimePicker(StepsActivity.this, mContext, getResources().getColor(R.color.app_main_color), "REMIND TIME", false);
                }
            });

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInsuranceDtlsFormFilled(v, etProvider, etNumber, etName, etInsValidityDate, etCoverage, cbRemind.isChecked(), etRemindDays, etInsRemindTime)) {
                        mDialog.dismiss();

                        int remindBeforeDays = 0;
                        String reminderTime = "";
                        if (cbRemind.isChecked()) {
                            // Only the first character of the chosen remind-days text is parsed,
                            // so text beginning with "3" gives 3. With the box unchecked, 0 days
                            // and an empty time are sent.
                            remindBeforeDays = Integer.parseInt(etRemindDays.getText().toString().substring(0, 1));
                            reminderTime = Helper.convertDateFormat(mContext, etInsRemindTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                        }
                        InsuranceDetails insuranceDetails = new InsuranceDetails(editedInsuranceId, userId, remindBeforeDays, etProvider.getText().toString().trim(), etNumber.getText().toString().trim(), etName.getText().toString().trim(), etInsValidityDate.getText().toString().trim(), etCoverage.getText().toString(), etNote.getText().toString().trim(), reminderTime, cbRemind.isChecked());
                        // A true reply reloads the insurance list, which shows INSURANCE_LIST once
                        // at least one entry exists.
                        methodForInsurance(insuranceDetails);
                    }
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(mContext, v);
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity against the stored uploadVia mode, compresses each selected image, and
     * posts the images as multipart parts named "upload", together with the JSON text part.
     * uploadVia 0 requires Wi-Fi and 1 requires mobile data; on a mismatch, a dialog offers the
     * in-app settings screen instead of uploading. Any other value only needs some connection.
     */
    private void methodForUploadReport(JSONObject jsonObject, String imagePaths) {
        try {
            if (!Helper.isConnectedToInternet(mContext)) {
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 2 && !Helper.isConnectedToInternet(mContext)) {
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 0 && !Helper.isConnectedToWifi(mContext)) {
                String message = getResources().getString(R.string.error_no_access_to_mobile_data);
                showPermissionDialog(message, getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else if (uploadVia == 1 && !Helper.isConnectedToMobileData(mContext)) {
                String message = getResources().getString(R.string.error_no_access_to_wifi);
                showPermissionDialog(message, getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else {
                // The loader is shown before compression, which runs on the calling thread for
                // each image before the request is queued.
                showLoader();
                ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                // imagePaths is split on commas, so "a.jpg,b.jpg" yields two parts. Each image is
                // compressed with Compressor's default settings, and the compressed file's name
                // becomes the part's file name.
                for (int count = 0; count < imagePaths.split(",").length; count++) {
                    File imageFile = Compressor.getDefault(this).compressToFile(new File(imagePaths.split(",")[count]));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                    parts.add(MultipartBody.Part.createFormData("upload", imageFile.getName(), requestFile));
                }
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
                // Retrofit's enqueue runs the request in the background and, on Android, delivers
                // these callbacks on the main thread, which is why they update views directly.
                mRestService.getService().uploadReportImage(parts, body).enqueue(new Callback<UploadReportResponse>() {
                    @Override
                    public void onResponse(Call<UploadReportResponse> call, Response<UploadReportResponse> response) {
                        hideLoader();
                        // Success needs HTTP 200 and a body whose isSuccess is true. A 200 with a
                        // false or missing body shows the failure info dialog, and any other code
                        // shows the error snackbar.
                        if (response.code() == 200) {
                            UploadReportResponse mObj = response.body();
                            if (mObj != null && mObj.isSuccess()) {
                                // Show the upload success page...!
                                vfNextPageListener(UPLOADED_SUCCESS);
                                vfStepsMain.setDisplayedChild(UPLOADED_SUCCESS);
                            } else {
                                Helper.showInfoDialog(mContext, getString(R.string.reports_upload_failure), "OK");
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadReportResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while compressing or building the request lands here, so the loader
            // shown above is hidden again.
            e.printStackTrace();
            hideLoader();
            Helper.showErrorSnackBar(mContext);
        }
    }

    /**
     * Fetches the user's reports and shows REPORTS_GRID when at least one exists, otherwise
     * UPLOAD_REPORT, updating isReportsAdded either way. Without a connection, only a snackbar is
     * shown and the page stays as it is.
     */
    private void methodToGetReports(PatientReportsInput patientReportsInput) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getHealthReportsList(patientReportsInput).enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PatientReportsReponse>> call, retrofit2.Response<ArrayList<PatientReportsReponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ArrayList<PatientReportsReponse> mLstDtls = response.body();

                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                isReportsAdded = true;
                                setAdapterForPatientReports(mLstDtls);
                            } else {
                                // No reports yet, show the upload report page...!
                                isReportsAdded = false;
                                vfStepsMain.setDisplayedChild(UPLOAD_REPORT);
                                vfNextPageListener(UPLOAD_REPORT);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                        hideLoader();
                        // The check compares exact class names, so only a plain
                        // IllegalStateException, not a subclass, counts as having no reports.
                        // Every other failure shows the error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            // No reports yet, show the upload report page...!
                            isReportsAdded = false;
                            vfStepsMain.setDisplayedChild(UPLOAD_REPORT);
                            vfNextPageListener(UPLOAD_REPORT);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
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
     * Posts the details. A true body calls methodToGetPhysicalDetails, so the summary page is
     * redrawn from the server's copy. A false body changes nothing on screen.
     */
    private void methodForSavingPhysicalDetails(PhysicalDetails physicalDetails) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().savePhysicalDetails(physicalDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, retrofit2.Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            Boolean mLstDtls = response.body();

                            if (mLstDtls != null && mLstDtls) {
                                UserIdInput input = new UserIdInput(userId);
                                methodToGetPhysicalDetails(input);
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
     * Loads the stored details and shows either the BMI summary or the add form. A 200 with a null
     * body, or a failure whose class is exactly JsonSyntaxException, both mean no details yet.
     * Other response codes change nothing and show no message.
     */
    private void methodToGetPhysicalDetails(UserIdInput input) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getPhysicalDetails(input).enqueue(new Callback<PhysicalDetailsResponse>() {
                    @Override
                    public void onResponse(Call<PhysicalDetailsResponse> call, Response<PhysicalDetailsResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            PhysicalDetailsResponse mLstDtls = response.body();
                            if (mLstDtls != null) {
                                isPhysicalDetailsAdded = true;
                                // Cached so the edit icon can prefill the sheet with these values.
                                mStoredDetails = mLstDtls;
                                setDataForPhysicalDetails(mLstDtls);
                            } else {
                                isPhysicalDetailsAdded = false;
                                vfStepsMain.setDisplayedChild(ADD_PHYSICAL_DETAILS);
                                vfNextPageListener(ADD_PHYSICAL_DETAILS);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalDetailsResponse> call, Throwable t) {
                        hideLoader();
                        if (t.getClass().getName().equals(JsonSyntaxException.class.getName())) {
                            isPhysicalDetailsAdded = false;
                            vfStepsMain.setDisplayedChild(ADD_PHYSICAL_DETAILS);
                            vfNextPageListener(ADD_PHYSICAL_DETAILS);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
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
     * Shows MEDICINE_LIST through setAdapterForMedicineList when entries exist, otherwise
     * ADD_MEDICINE. A non-200 response also falls back to the add page after the snackbar, which
     * the report and insurance fetchers do not do.
     */
    public void methodToGetMedicineList(MedicineListDetails input) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getMedicineList(input).enqueue(new Callback<ArrayList<MedicineListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MedicineListResponse>> call, Response<ArrayList<MedicineListResponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ArrayList<MedicineListResponse> mLstDtls = response.body();
                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                isMedicineAdded = true;
                                setAdapterForMedicineList(mLstDtls);
                            } else {
                                isMedicineAdded = false;
                                vfNextPageListener(ADD_MEDICINE);
                                vfStepsMain.setDisplayedChild(ADD_MEDICINE);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                            vfNextPageListener(ADD_MEDICINE);
                            vfStepsMain.setDisplayedChild(ADD_MEDICINE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MedicineListResponse>> call, Throwable t) {
                        hideLoader();
                        // Same exact-class-name test as the reports fetch: only a plain
                        // IllegalStateException counts as an empty list.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            isMedicineAdded = false;
                            vfNextPageListener(ADD_MEDICINE);
                            vfStepsMain.setDisplayedChild(ADD_MEDICINE);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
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
     * Saves a new or edited medicine, depending on the id inside medicineDetails, then reloads the
     * list on a true reply. The loader is shown before the connectivity check, so the offline
     * branch hides it again.
     */
    private void methodForAddingMedicine(MedicineDetails medicineDetails) {
        try {
            showLoader();
            if (Helper.isConnectedToInternet(mContext)) {
                mRestService.getService().addMedicine(medicineDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            Boolean mObj = response.body();
                            if (mObj != null && mObj) {
                                MedicineListDetails medicineListDetails = new MedicineListDetails(userId, 1);
                                methodToGetMedicineList(medicineListDetails);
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
                hideLoader();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows INSURANCE_LIST through setAdapterForInsuranceList when entries exist, otherwise
     * ADD_INSURANCE. A non-200 reply only shows a snackbar and leaves the page unchanged.
     */
    private void methodToGetInsList(InsuranceListDetails input) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getInsuranceList(input).enqueue(new Callback<ArrayList<InsListOutputResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<InsListOutputResponse>> call, Response<ArrayList<InsListOutputResponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ArrayList<InsListOutputResponse> mLstDtls = response.body();

                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                isInsuranceAdded = true;
                                setAdapterForInsuranceList(mLstDtls);
                            } else {
                                // No insurance yet, show the add insurance page...!
                                isInsuranceAdded = false;
                                vfNextPageListener(ADD_INSURANCE);
                                vfStepsMain.setDisplayedChild(ADD_INSURANCE);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<InsListOutputResponse>> call, Throwable t) {
                        hideLoader();
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            // No insurance yet, show the add insurance page...!
                            isInsuranceAdded = false;
                            vfNextPageListener(ADD_INSURANCE);
                            vfStepsMain.setDisplayedChild(ADD_INSURANCE);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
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
     * Saves a new or edited insurance entry, depending on the id inside insuranceDetails, and
     * reloads the list on a true reply.
     */
    private void methodForInsurance(InsuranceDetails insuranceDetails) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().addInsurance(insuranceDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            Boolean mObj = response.body();
                            if (mObj != null && mObj) {
                                InsuranceListDetails listDetails = new InsuranceListDetails(userId, 1);
                                methodToGetInsList(listDetails);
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
     * Replaces the grid adapter with one over the fresh list and shows the grid. The click
     * listener captures this same list, so a tapped position indexes into it. Each later fetch
     * installs a new adapter and a new listener together.
     */
    private void setAdapterForPatientReports(final ArrayList<PatientReportsReponse> mLstDtls) {
        try {
            mAdapter = new StepsReportsGridAdapter(mContext, R.layout.row_uploaded_reports, mLstDtls, repositryPath, mRestService, true);
            gvUploadedReports.setAdapter(mAdapter);

            vfNextPageListener(REPORTS_GRID);
            vfStepsMain.setDisplayedChild(REPORTS_GRID);

            gvUploadedReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setAdapterForParticularReport(mLstDtls.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the BMI text and classifies it: below 18.5 is underweight, 18.5 to 25 inclusive is
     * normal, above 25 up to 30 inclusive is overweight, and above 30 is obese. So 25.0 shows
     * NORMAL and 30.0 shows OVERWEIGHT. The bar gets the truncated integer, so 27.8 sets 27. A
     * non-numeric BMI throws before the page switch, and the page stays as it was.
     */
    private void setDataForPhysicalDetails(PhysicalDetailsResponse mLstDtls) {
        try {
            pbBmi.setProgress((int) Double.parseDouble(mLstDtls.getBMI()));
            tvBmiValue.setText(mLstDtls.getBMI());
            double bmiValue = Double.parseDouble(mLstDtls.getBMI());
            if (bmiValue < 18.5) {
                tvBmiResult.setText("UNDERWEIGHT");
            } else if ((18.5 <= bmiValue) && (bmiValue <= 25)) {
                tvBmiResult.setText("NORMAL");
            } else if ((25 < bmiValue) && (bmiValue <= 30)) {
                tvBmiResult.setText("OVERWEIGHT");
            } else {
                tvBmiResult.setText("OBESE");
            }

            vfNextPageListener(SHOW_PHYSICAL_DETAILS);
            vfStepsMain.setDisplayedChild(SHOW_PHYSICAL_DETAILS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over this list each time it is called. Delete actions then change this
     * same list and notify medListAdapter.
     */
    private void setAdapterForMedicineList(ArrayList<MedicineListResponse> mLstDtls) {
        try {
            medListAdapter = new ExpandableMedListAdapter(mContext, elvMedicineList, mLstDtls);
            elvMedicineList.setAdapter(medListAdapter);

            vfNextPageListener(MEDICINE_LIST);
            vfStepsMain.setDisplayedChild(MEDICINE_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insurance counterpart of setAdapterForMedicineList. Deletes change this list and notify
     * insListAdapter.
     */
    private void setAdapterForInsuranceList(ArrayList<InsListOutputResponse> mLstDtls) {
        try {
            insListAdapter = new ExpandableInsListAdapter(mContext, elvInsuranceList, mLstDtls);
            elvInsuranceList.setAdapter(insListAdapter);

            vfNextPageListener(INSURANCE_LIST);
            vfStepsMain.setDisplayedChild(INSURANCE_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one report's images in a grid, headed by the report name. The header is set again
     * after vfNextPageListener, whose PARTICULAR_REPORT case leaves the header unchanged.
     */
    private void setAdapterForParticularReport(final PatientReportsReponse mObj) {
        try {
            DoctorConsResponseAdapter mAdapter = new DoctorConsResponseAdapter(mContext, R.layout.row_consultation_response, mObj, repositryPath);
            gvParticularReports.setAdapter(mAdapter);
            tvMainHeader.setText(mObj.getName());
            vfNextPageListener(PARTICULAR_REPORT);
            vfStepsMain.setDisplayedChild(PARTICULAR_REPORT);

            tvMainHeader.setText(mObj.getName());
            gvParticularReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the comma-separated image names, and the result
                    // is joined to repositryPath. With images "a.jpg,b.jpg", position 1 gives
                    // repositryPath + "b.jpg".
                    String mImagePath = repositryPath + mObj.getImages().split(",")[position];
                    showFullImageDialog(mImagePath, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to use the camera or the gallery. The dialog closes first, and the chooser
     * starts only when Helper reports the needed permissions as granted: storage and camera for
     * the camera, storage alone for the gallery. Otherwise no chooser is started by this tap.
     */
    private void showImageSourceDialog() {
        try {
            int widthLcl;
            int heightLcl;

            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            widthLcl = WindowManager.LayoutParams.MATCH_PARENT;
            heightLcl = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(widthLcl, heightLcl);

            LinearLayout llGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);
            final LinearLayout llCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);

            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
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
     * Checks the fields in a fixed order and stops at the first problem, animating that field and
     * showing its message in a snackbar. Returns true only when every check passes; an exception
     * leaves the result false.
     */
    private boolean isPhyDtlsFormFilled(View view, EditText etBloodGroup, EditText etHeight, EditText etWeight, TextView tvBmi) {
        boolean isFormFilled = false;
        try {
            if (etBloodGroup.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etBloodGroup);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_bg), null, "", -1);
            } else if (etHeight.getText().toString().trim().length() == 0 || etHeight.getText().toString().trim().equals("0 ft.  0 in.")) {
                Helper.setEditTextAnimation(etHeight);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_height), null, "", -1);
            } else if (etWeight.getText().toString().trim().length() == 0) {
                etWeight.requestFocus();
                Helper.setEditTextAnimation(etWeight);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_weight), null, "", -1);
            } else if (tvBmi.getText().toString().trim().length() == 0) {
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_bmi), null, "", -1);
            } else {
                isFormFilled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFormFilled;
    }

    /**
     * Checks the medicine sheet from top to bottom and returns at the first failure. The reminder
     * time is required only when the box is checked. An exception leaves the result false.
     */
    private boolean isMedicineDtlsFormFilled(View view, EditText etMedName, EditText etMedStrength, EditText etMedStrengthUnit, EditText etMedDosage, EditText etMedDosageUnit, EditText etMedRoute, EditText etStartDate, EditText etEndDate, boolean isRemindMeSelected, EditText etRemindTime) {
        boolean isFormFilled = false;
        try {
            if (etMedName.getText().toString().trim().length() == 0) {
                etMedName.requestFocus();
                Helper.setEditTextAnimation(etMedName);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_name), null, "", -1);
            } else if (etMedStrength.getText().toString().trim().length() == 0) {
                etMedStrength.requestFocus();
                Helper.setEditTextAnimation(etMedStrength);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_strength), null, "", -1);
            } else if (etMedStrengthUnit.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etMedStrengthUnit);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_strength_unit), null, "", -1);
            } else if (etMedDosage.getText().toString().trim().length() == 0) {
                etMedDosage.requestFocus();
                Helper.setEditTextAnimation(etMedDosage);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_dosage), null, "", -1);
            } else if (etMedDosageUnit.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etMedDosageUnit);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_dosage_unit), null, "", -1);
            } else if (etMedRoute.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etMedRoute);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_route), null, "", -1);
            } else if (etStartDate.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etStartDate);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_s_date), null, "", -1);
            } else if (etEndDate.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etEndDate);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_e_date), null, "", -1);
            } else if (!Helper.isEndDateAfterStart(etStartDate.getText().toString(), etEndDate.getText().toString(), "MMM/dd/yyyy")) {
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_e_invalid_date), null, "", -1);
            } else if (isRemindMeSelected && etRemindTime.getText().toString().trim().length() == 0) {
                etRemindTime.requestFocus();
                Helper.setEditTextAnimation(etRemindTime);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_r_time), null, "", -1);
            } else {
                isFormFilled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFormFilled;
    }

    /**
     * Same first-failure scheme for the insurance sheet. Remind days and remind time are required
     * only when the reminder box is checked.
     */
    private boolean isInsuranceDtlsFormFilled(View view, EditText etProvider, EditText etInsNo, EditText etPolicyName, EditText etValidity, EditText etCoverage, boolean isRemindMeClicked, EditText etRemindDays, EditText etRemindTime) {
        boolean isFormFilled = false;
        try {
            if (etProvider.getText().toString().trim().length() == 0) {
                etProvider.requestFocus();
                Helper.setEditTextAnimation(etProvider);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_prov), null, "", -1);
            } else if (etInsNo.getText().toString().trim().length() == 0) {
                etInsNo.requestFocus();
                Helper.setEditTextAnimation(etInsNo);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_no), null, "", -1);
            } else if (etPolicyName.getText().toString().trim().length() == 0) {
                etPolicyName.requestFocus();
                Helper.setEditTextAnimation(etPolicyName);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_pname), null, "", -1);
            } else if (etValidity.getText().toString().trim().length() == 0) {
                etValidity.requestFocus();
                Helper.setEditTextAnimation(etValidity);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_v_date), null, "", -1);
            } else if (etCoverage.getText().toString().trim().length() == 0) {
                etCoverage.requestFocus();
                Helper.setEditTextAnimation(etCoverage);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_coverage), null, "", -1);
            } else if (isRemindMeClicked && etRemindDays.getText().toString().trim().length() == 0) {
                etRemindDays.requestFocus();
                Helper.setEditTextAnimation(etRemindDays);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_r_days), null, "", -1);
            } else if (isRemindMeClicked && etRemindTime.getText().toString().trim().length() == 0) {
                etRemindTime.requestFocus();
                Helper.setEditTextAnimation(etRemindTime);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_ins_r_time), null, "", -1);
            } else {
                isFormFilled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFormFilled;
    }

    /**
     * Shows foot and inch pickers, each ranging from 0 to 12. On OK, it writes the display text,
     * updates mHeightInInch and the centimetre field, and recomputes BMI into tvBmiText. Cancel
     * leaves everything unchanged.
     */
    private void showHeightPickerDialog(final EditText etHeightFt, final EditText etHeightCm, final EditText etWeightKg, final TextView tvBmiText, boolean isInitialHeightAvailable, int initialFoot, int initialInch) {
        try {
            int widthLcl;
            int heightLcl;
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_height);
            mDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            widthLcl = WindowManager.LayoutParams.MATCH_PARENT;
            heightLcl = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(widthLcl, heightLcl);

            final NumberPicker npHeightFoot = (NumberPicker) mDialog.findViewById(R.id.numberPicker01);
            final NumberPicker npHeightInch = (NumberPicker) mDialog.findViewById(R.id.numberPicker02);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_height_btn_cancel);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_height_btn_ok);

            npHeightFoot.setMinValue(0);
            npHeightInch.setMinValue(0);
            npHeightFoot.setMaxValue(12);
            npHeightInch.setMaxValue(12);

            if (isInitialHeightAvailable) {
                npHeightFoot.setValue(initialFoot);
                npHeightInch.setValue(initialInch);
            } else {
                npHeightFoot.setValue(0);
                npHeightInch.setValue(0);
            }

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etHeightFt.setText(String.valueOf(npHeightFoot.getValue()) + " ft.   " + String.valueOf(npHeightInch.getValue()) + " in.   ");
                    // Total inches: 5 ft and 7 in give 5*12+7 = 67. The pickers allow 12 inches,
                    // so 5 ft 12 in gives 72. The shared field is what each form later saves.
                    mHeightInInch = (npHeightFoot.getValue() * 12) + npHeightInch.getValue();
                    etHeightCm.setText(Helper.convertHeightTo(npHeightFoot.getValue(), npHeightInch.getValue(), 0, true) + " cm");

                    // For getting the BMI rate...!
                    if (!etHeightFt.getText().toString().trim().equals("") &&
                            !etHeightFt.getText().toString().trim().equals("0 ft.   0 in.") &&
                            !etWeightKg.getText().toString().trim().equals("") &&
                            !etWeightKg.getText().toString().trim().equals("0")) {
                        // Same guard as the weight watchers. For a 0 and 0 pick, the text written
                        // above trims to "0 ft.   0 in.", which clears BMI instead of computing
                        // it.
                        tvBmiText.setText(Helper.getBMI(mHeightInInch, etWeightKg.getText().toString().trim()));
                    } else {
                        tvBmiText.setText("");
                    }

                    mDialog.dismiss();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of the two chooser request types are forwarded. If the manager
        // is null, as after the activity is recreated, it is rebuilt from the restored chooserType
        // and filePath before submit. submit then leads to onImageChosen, onImagesChosen or
        // onError.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE
                    || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                try {
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        try {
            // Views are updated inside runOnUiThread because the chooser may call this method off
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Handles a single-image result. It shows the one-image preview, stores the
                    // original path as the selection, and moves to the naming page with a blank
                    // name, so Save starts disabled.
                    rlReportParent.setVisibility(View.VISIBLE);
                    rlMReportParent.setVisibility(View.GONE);
                    slctdImagePath = image.getFilePathOriginal();
                    etReportName.setText("");
                    vfNextPageListener(NAME_REPORT);
                    vfStepsMain.setDisplayedChild(NAME_REPORT);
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
                    // Handles a multi-image result. It switches to the horizontal preview strip
                    // and collects every original path.
                    rlReportParent.setVisibility(View.GONE);
                    rlMReportParent.setVisibility(View.VISIBLE);
                    etReportName.setText("");
                    vfNextPageListener(NAME_REPORT);
                    vfStepsMain.setDisplayedChild(NAME_REPORT);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < images.size(); i++) {
                        builder.append(images.getImage(i).getFilePathOriginal());
                        builder.append(",");
                    }
                    // Drops the trailing comma from the joined paths: images a and b build "a,b,"
                    // and store "a,b".
                    slctdImagePath = builder.toString().substring(0, builder.toString().length() - 1);

                    // The preview strip's adapter takes the ChosenImages directly, not the joined
                    // path string.
                    MultipleReportsAdapter mAdapter = new MultipleReportsAdapter(mContext, R.layout.row_uploaded_m_reports, images);
                    lvMReports.setAdapter(mAdapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes with the
     * sample size from calculateInSampleSize. The final decode sits outside the try, so it runs
     * even if setting the options failed. It returns null when the file cannot be decoded.
     */
    private Bitmap getScaledBitmap(String filePath, int width, int height) {
        int inSampleSize = 0;
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;

        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Returns 1 when the image already fits; otherwise it returns the smaller of the rounded
     * height and width ratios. For 4000x3000 into 1600x1600, the width ratio is round(2.5)=3 and
     * the height ratio is round(1.875)=2, so 2 is used and about 2000x1500 is decoded. A ratio can
     * round to 0 when one side is under half its target, and BitmapFactory then samples as if it
     * were 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options bitmapOptions, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        try {
            // Raw height and width of image
            final int height = bitmapOptions.outHeight;
            final int width = bitmapOptions.outWidth;

            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inSampleSize;
    }

    @Override
    public void onError(final String reason) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "OnError: " + reason);
                    Toast.makeText(StepsActivity.this, reason, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the manager for the saved chooserType, always with the multiple-selection extra.
     * reinitialize hands the saved filePath back to the manager before submit is called.
     */
    private void reinitializeImageChooser() {
        try {
            imageChooserManager = new ImageChooserManager(this, chooserType, true);
            Bundle bundle = new Bundle();
            bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
            imageChooserManager.setExtras(bundle);
            imageChooserManager.setImageChooserListener(this);
            imageChooserManager.reinitialize(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the chooser type and path, plus the result flag and three file paths, under the
        // keys onRestoreInstanceState reads back.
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
        // Restores each value only if its key is present. The three file paths are read together
        // with the result flag, and populateData runs when the restored flag is true.
        try {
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
            if (isActivityResultOver) {
                populateData();
            }
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateData() {
        // Only logs the two thumbnail paths; nothing on screen changes.
        try {
            Log.e("Tumbnail File Path", thumbnailFilePath + "");
            Log.e("Small File Path", thumbnailSmallFilePath + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds d/M/yyyy text, shifting the zero-based month by one, so day 5 with monthOfYear 2
     * gives "5/3/" followed by the year. It then reformats the text to MMM/dd/yyyy for whichever
     * field the flags name. If no flag is set, the date is dropped.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (isStartDateClicked) {
            etMedStartDate.setText(Helper.convertDateFormat(mContext, selectedDate, "dd/MM/yyyy", "MMM/dd/yyyy"));
        } else if (isEndDateClicked) {
            etMedEndDate.setText(Helper.convertDateFormat(mContext, selectedDate, "dd/MM/yyyy", "MMM/dd/yyyy"));
        } else if (isValidityDateClicked) {
            etInsValidityDate.setText(Helper.convertDateFormat(mContext, selectedDate, "dd/MM/yyyy", "MMM/dd/yyyy"));
        }
    }

    /**
     * Builds H:m text, so 14 and 5 give "14:5". It parses that as HH:mm and writes the 12-hour
     * hh:mm aa form to the medicine or insurance reminder field, as the flags name. Seconds are
     * ignored.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String selectedTime = hourOfDay + ":" + minute;
        if (isMedRemindClicked) {
            etMedRemindTime.setText(Helper.convertDateFormat(mContext, selectedTime, "HH:mm", "hh:mm aa"));
        } else if (isInsRemindClicked) {
            etInsRemindTime.setText(Helper.convertDateFormat(mContext, selectedTime, "HH:mm", "hh:mm aa"));
        }
    }

    /**
     * Only the first grant result is checked. A grant is just logged, and the user has to tap
     * camera or gallery again. A denial for STORAGE_PERMISSION or CAMERA_PERMISSION shows the
     * settings dialog when no rationale would be shown; otherwise it shows a three-second
     * snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array comes back when the request was interrupted, so there is nothing
        // to read.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("StartVideoCall", "Permission: " + permissions[0] + "was " + grantResults[0]);

        } else if (requestCode == STORAGE_PERMISSION) {
            // After a denial, a false rationale result means the system will not ask again, so the
            // dialog points to the settings page, where the permission can still be granted.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getResources().getString(R.string.storage_permission);
                showPermissionDialog(message, getResources().getDrawable(R.mipmap.ic_folder), true);
            } else {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_storage_permission), null, "", 3000);
            }
        } else if (requestCode == CAMERA_PERMISSION) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                String message = getResources().getString(R.string.camera_permission);
                showPermissionDialog(message, getResources().getDrawable(R.mipmap.ic_camera), true);
            } else {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_camera_permission), null, "", 3000);
            }
        }
    }

    /**
     * Shows a message with an icon and Deny and Settings buttons. With isForMarshmallow true,
     * Settings opens the system app-details screen for this package. With false, it opens the
     * app's SettingsActivity, which is the case for the upload network mismatch.
     */
    private void showPermissionDialog(String message, Drawable icon, final boolean isForMarshmallow) {
        try {
            int widthLcl;
            int heightLcl;

            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            widthLcl = WindowManager.LayoutParams.MATCH_PARENT;
            heightLcl = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(widthLcl, heightLcl);

            ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            TextView tvMessage = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            Button btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            Button btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(icon);
            tvMessage.setText(message);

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

                    if (isForMarshmallow) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI selects this app's own details page in system
                        // settings.
                        i.setData(Uri.parse("package:" + mContext.getPackageName()));
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(StepsActivity.this, SettingsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies enumValue from each row, in order, and an empty list gives an empty array. On an
     * exception, it returns the array as built so far, or null if the array was never created.
     */
    private String[] getStringArray(ArrayList<EnumList> enumObjList) {
        String[] slctValues = null;
        try {
            slctValues = new String[enumObjList.size()];

            for (int count = 0; count < enumObjList.size(); count++) {
                slctValues[count] = enumObjList.get(count).enumValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slctValues;
    }

    /**
     * A new dialog is created for every request, and each response path calls hideLoader to close
     * it.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    /**
     * Posts saveStepsData. On any HTTP response, whatever its status code or body, it sets
     * IS_STEPS_CHECKED to true and writes it synchronously with commit. Only a network failure
     * leaves the flag unset.
     */
    private void methodForSavingDataForSteps(UserIdInput userIdInput) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().saveStepsData(userIdInput).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit= sharedPreferences.edit();
                        edit.putBoolean(AppConstants.General.IS_STEPS_CHECKED.toString(), true);
                        edit.commit();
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
     * Shows each medicine as a group with exactly one child row of details. getChild ignores
     * childPosition and returns the group's own item. Group ids come from the medicine ids and
     * hasStableIds is true, so the ids must be unique within the list.
     */
    public class ExpandableMedListAdapter extends BaseExpandableListAdapter {
        private Context mContext;
        private ArrayList<MedicineListResponse> mLstDtls = null;
        private ExpandableListView mListView;

        public ExpandableMedListAdapter(Context mContext, ExpandableListView listView, ArrayList<MedicineListResponse> mInsLstDtls) {
            this.mContext = mContext;
            this.mListView = listView;
            this.mLstDtls = mInsLstDtls;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mLstDtls.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses convertView when one is given. The detail row reads the medicine at
         * groupPosition, the same object getChild returned, and appends " Doses" to the dosage.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView tvDosage, tvStrength, tvRoute, tvStartDate, tvEndDate;

            MedicineListResponse mObj = (MedicineListResponse) getChild(groupPosition, childPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.row_medicine_details_list_item, null);
            }

            tvDosage = (TextView) convertView.findViewById(R.id.row_med_details_tv_dosage);
            tvStrength = (TextView) convertView.findViewById(R.id.row_med_details_tv_strength);
            tvRoute = (TextView) convertView.findViewById(R.id.row_med_details_tv_route);
            tvStartDate = (TextView) convertView.findViewById(R.id.row_med_details_tv_start_date);
            tvEndDate = (TextView) convertView.findViewById(R.id.row_med_details_tv_end_date);

            MedicineListResponse mMedicineObj = mLstDtls.get(groupPosition);
            tvDosage.setText(mMedicineObj.getDosage() + " Doses");
            tvStrength.setText(mMedicineObj.getStrength());
            tvRoute.setText(mMedicineObj.getRouteOfAdmin());
            tvStartDate.setText(mMedicineObj.getStartDate());
            tvEndDate.setText(mMedicineObj.getEndDate());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mLstDtls.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mLstDtls.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return this.mLstDtls.get(groupPosition).getId();
        }

        /**
         * The menu listener is attached again on every bind, so a recycled row opens the menu for
         * the group it currently shows.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final TextView tvName;
            final ImageView ivMenu;

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.row_medicine_list_item, null);
            }

            tvName = (TextView) convertView.findViewById(R.id.row_medicine_tv_name);
            ivMenu = (ImageView) convertView.findViewById(R.id.row_medicine_iv_menu);

            MedicineListResponse mMedicineObj = mLstDtls.get(groupPosition);
            tvName.setText(mMedicineObj.getMedicine());
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMedMenu(mContext, v, groupPosition, mLstDtls.get(groupPosition), mLstDtls);
                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Edit opens the medicine sheet prefilled with the clicked item, and delete sends its
         * server id with userId. Returning false reports the menu click as not consumed.
         */
        private void showMedMenu(final Context mContext, View view, final int clickedPos, final MedicineListResponse mClickedObj, final ArrayList<MedicineListResponse> mLstDtls) {
            PopupMenu popup = new PopupMenu(mContext, view);
            popup.inflate(R.menu.menu_edit_delete);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            DeleteMedDetails deleteMedDetails = new DeleteMedDetails(mClickedObj.getId(), userId);
                            // Removal uses the list and the entry captured when the menu
                            // opened.
                            methodToDeleteMed(deleteMedDetails, mLstDtls.indexOf(mClickedObj), mLstDtls);
                            break;
                        case R.id.action_edit:
                            addMedicineBottomSheet(mClickedObj);
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }

        /**
         * Looks up the item by index before sending the request. On success it removes that
         * object, not the index, so the right entry goes even if positions shift meanwhile. When
         * the list becomes empty, the flag is cleared and the page switches to ADD_MEDICINE.
         */
        private void methodToDeleteMed(DeleteMedDetails deleteMedDetails, final int clickedPos, final ArrayList<MedicineListResponse> mLstDtls) {
            try {
                if (Helper.isConnectedToInternet(mContext)) {
                    final MedicineListResponse deletedMed = mLstDtls.get(clickedPos);
                    mRestService.getService().deleteMedicine(deleteMedDetails).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            hideLoader();
                            if (response.code() == 200) {
                                Boolean mObj = response.body();
                                if (mObj != null && mObj) {
                                    mLstDtls.remove(deletedMed);
                                    medListAdapter.notifyDataSetChanged();
                                    if (mLstDtls.isEmpty()) {
                                        isMedicineAdded = false;
                                        vfNextPageListener(ADD_MEDICINE);
                                        vfStepsMain.setDisplayedChild(ADD_MEDICINE);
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
                } else {
                    Helper.showInternetErrorSnackBar(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Insurance counterpart of the medicine adapter: one detail child per policy, ids taken from
     * the entries, and the provider name as the group title.
     */
    public class ExpandableInsListAdapter extends BaseExpandableListAdapter {
        private Context mContext;
        private ArrayList<InsListOutputResponse> mLstDtls = null;
        private ExpandableListView mListView;

        public ExpandableInsListAdapter(Context mContext, ExpandableListView listView, ArrayList<InsListOutputResponse> mInsLstDtls) {
            this.mContext = mContext;
            this.mListView = listView;
            this.mLstDtls = mInsLstDtls;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mLstDtls.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView tvNo, tvName, tvValidity, tvCoverage, tvNote;
            TableRow trNote;

            InsListOutputResponse mObj = (InsListOutputResponse) getChild(groupPosition, childPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.row_insurance_details_list_item, null);
            }

            tvNo = (TextView) convertView.findViewById(R.id.row_ins_details_tv_no);
            tvName = (TextView) convertView.findViewById(R.id.row_ins_details_tv_name);
            tvValidity = (TextView) convertView.findViewById(R.id.row_ins_details_tv_validity);
            tvCoverage = (TextView) convertView.findViewById(R.id.row_ins_details_tv_coverage);
            trNote = (TableRow) convertView.findViewById(R.id.row_ins_details_tr_note);
            tvNote = (TextView) convertView.findViewById(R.id.row_ins_details_tv_note);

            InsListOutputResponse mObjDtls = mLstDtls.get(groupPosition);
            tvNo.setText(mObjDtls.getInsuranceNumber());
            tvName.setText(mObjDtls.getPolicyName());
            tvValidity.setText(mObjDtls.getValidity());
            tvCoverage.setText(mObjDtls.getCoverage());

            // The note row is hidden for a null or empty note and shown again when a recycled row
            // binds a policy that has one.
            if (mObjDtls.getNote() != null && !mObjDtls.getNote().equals("")) {
                trNote.setVisibility(View.VISIBLE);
                tvNote.setText(mObjDtls.getNote());
            } else {
                trNote.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mLstDtls.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mLstDtls.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return this.mLstDtls.get(groupPosition).getId();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final TextView tvName;
            final ImageView ivMenu;

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.row_insurance_list_item, null);
            }

            tvName = (TextView) convertView.findViewById(R.id.row_insurance_tv_name);
            ivMenu = (ImageView) convertView.findViewById(R.id.row_insurance_iv_menu);

            InsListOutputResponse mInsObj = mLstDtls.get(groupPosition);
            tvName.setText(mInsObj.getInsuranceProvider());
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInsMenu(mContext, v, groupPosition, mLstDtls.get(groupPosition), mLstDtls);
                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Delete sends the clicked entry's server id with userId, and edit opens the insurance
         * sheet prefilled with that entry.
         */
        private void showInsMenu(final Context mContext, View view, final int clickedPos, final InsListOutputResponse mClickedObj, final ArrayList<InsListOutputResponse> mLstDtls) {
            PopupMenu popup = new PopupMenu(mContext, view);
            popup.inflate(R.menu.menu_edit_delete);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            DeleteInsDetails deleteInsDetails = new DeleteInsDetails(mClickedObj.getId(), userId);
                            methodToDeleteIns(deleteInsDetails, mLstDtls.indexOf(mClickedObj), mLstDtls);
                            break;
                        case R.id.action_edit:
                            addInsuranceBottomSheet(mClickedObj);
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }

        /**
         * Same flow as methodToDeleteMed: the object is looked up before the request and removed
         * on a true reply. A list that becomes empty clears isInsuranceAdded and returns to
         * ADD_INSURANCE.
         */
        private void methodToDeleteIns(DeleteInsDetails deleteInsDetails, final int clickedPos, final ArrayList<InsListOutputResponse> mLstDtls) {
            try {
                if (Helper.isConnectedToInternet(mContext)) {
                    final InsListOutputResponse deletedIns = mLstDtls.get(clickedPos);
                    mRestService.getService().deleteInsurance(deleteInsDetails).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            hideLoader();
                            if (response.code() == 200) {
                                Boolean mObj = response.body();
                                if (mObj != null && mObj) {
                                    mLstDtls.remove(deletedIns);
                                    insListAdapter.notifyDataSetChanged();
                                    if (mLstDtls.isEmpty()) {
                                        isInsuranceAdded = false;
                                        vfNextPageListener(ADD_INSURANCE);
                                        vfStepsMain.setDisplayedChild(ADD_INSURANCE);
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
                } else {
                    Helper.showInternetErrorSnackBar(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
