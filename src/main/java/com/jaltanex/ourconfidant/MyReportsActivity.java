/*
 * Shows a patient's consultation responses and uploaded health reports, and lets the patient pick
 * or photograph report images, name them and upload them. A ViewFlipper holds three screens: index
 * 0 lists both report groups in collapsible grids filled by Retrofit calls, index 1 previews the
 * chosen image or images next to a name field, and index 2 confirms a finished upload. The
 * image-chooser library delivers picked images to the listener callbacks, which store their paths
 * in slctdImagePath as one comma-joined string. The save button passes that string to
 * methodForUploadReport, which compresses each file, builds a multipart request and moves to
 * screen 2 on success. userId, repositryPath and uploadVia come from shared preferences in
 * onCreate and again in onResume, and each network request checks connectivity first and shows the
 * shared progress dialog.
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
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jaltanex.adapters.MultipleReportsAdapter;
import com.jaltanex.adapters.MyReportsGridAdapter;
import com.jaltanex.adapters.MyResponsesGridAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.PatientReportsInput;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.retroOutputModel.UploadReportResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.ExpandableHeightGridview;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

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
 * Implements ImageChooserListener so that the chooser manager created in chooseImageFromGallery,
 * takePicture or reinitializeImageChooser reports back through onImageChosen, onImagesChosen or
 * onError.
 */
public class MyReportsActivity extends AppCompatActivity implements ImageChooserListener {

    /**
     * Set to this activity in initializeVariable, and every later helper reads it, so
     * initializeVariable has to run before getDeviceStoredData and before any network method.
     */
    private Context mContext;

    /**
     * Public and static, so it can be reached outside this instance. It is replaced with a new
     * adapter each time a health-report list loads.
     */
    public static MyReportsGridAdapter sAdapter;
    /**
     * Adapter for the consultation grid, rebuilt on every successful load of that list.
     */
    private MyResponsesGridAdapter mAdapter;

    private RestService mRestService = null;
    /**
     * Holds only the most recent dialog from showLoader, and hideLoader dismisses only this one.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Zoom attacher bound after the last rotation. It is cleaned up before a new one is attached,
     * so one rotation attacher at a time is bound to the view.
     */
    private PhotoViewAttacher mRotateAttacher = null;

    private ImageView ivHealthReport;
    private ImageView ivFullImage;
    private EditText etReportName;
    private Button btnSaveReports;

    private ViewFlipper vfMain;
    private ImageView ivBack;
    private TextView tvNoHealthReports;
    private TextView tvNoDocResponse;
    private TextView tvConsReports;
    private TextView tvHealthReports;
    private ExpandableHeightGridview gvConsReports;
    private ExpandableHeightGridview gvHealthReports;
    private Button btnUploadReport;

    /**
     * Expanded state of the consultation section. It becomes true only when the server returns at
     * least one item, so tapping a section that came back empty fetches again.
     */
    private boolean isConsReportsShowing = false;
    /**
     * Expanded state of the health section. Unlike the consultation flag, it also becomes true on
     * an empty list or an IllegalStateException, so the next tap collapses the section instead of
     * refetching.
     */
    private boolean isHealthReportsShowing = false;

    private RelativeLayout rlReportParent;
    private RelativeLayout rlMReportParent;
    private TwoWayView lvMReports;
    private Button btnReturn;

    private ImageChooserManager imageChooserManager;

    //Device storage data
    private int userId = 0;
    /**
     * Passed to both grid adapters. It is an empty string when the preference is missing.
     */
    private String repositryPath = "";

    /**
     * Second argument of PatientReportsInput for consultation requests. It is never reassigned in
     * this class, so every consultation request sends 1.
     */
    private int resLastCount = 1;
    /**
     * Same for health-report requests: it is only read here, so each request sends 1.
     */
    private int repLastCount = 1;

    /**
     * Path of the single chosen image, or the comma-separated paths of several. The full-image
     * dialog and the upload both read it.
     */
    private String slctdImagePath = "";

    /**
     * Request codes that onRequestPermissionsResult matches to pick the denial message and icon.
     */
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;

    /**
     * Network preference: 0 requires Wi-Fi, 1 requires mobile data, and 2 (the default when
     * nothing is stored) accepts any connection.
     */
    private int uploadVia = 2;

    /**
     * The layout must be inflated before initializeVariable looks up views, and mContext must be
     * set there before getDeviceStoredData reads preferences. The three flipper setup methods then
     * attach listeners to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the analytics helper the application context before the rest of the activity
        // starts.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reports);
        implementCrashHandler();

        // Initialize variables
        initializeVariable();

        // Getting stored data from device
        getDeviceStoredData();

        // Flipper 1 initialization
        flipperOneViews();

        // Flipper 2 initialization
        flipperTwoViews();

        // Flipper 3 initialization
        flipperThreeViews();

        // Records the Reports screen with the userId just loaded, which is 0 if none was stored.
        Helper.Analytics(MyReportsActivity.this
                ,"Reports"
                ,userId);

        // cleverTap event recording
        CleverTapHelper.Clevertap_Events(MyReportsActivity.this
                , "Reports"
                , String.valueOf(userId));

    }

    /**
     * Replaces the process-wide default handler for uncaught exceptions, so a crash on any thread
     * is passed to HandleCrashes with these texts. It runs on every onCreate, so each new instance
     * installs a fresh handler.
     */
    private void implementCrashHandler() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "support@mail.example",
                    "developer@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Initialize variables
     */
    private void initializeVariable() {
        try {
            mContext = MyReportsActivity.this;
            mRestService = new RestService(mContext);

            // All view lookups run after setContentView in onCreate, because findViewById searches
            // the inflated activity_my_reports layout.
            ivBack = (ImageView) findViewById(R.id.reports_iv_back);

            vfMain = (ViewFlipper) findViewById(R.id.reports_vf_main);
            tvNoHealthReports = (TextView) findViewById(R.id.reports_tv_no_health);
            tvNoDocResponse = (TextView) findViewById(R.id.reports_tv_no_consultation);
            tvConsReports = (TextView) findViewById(R.id.reports_tv_consultation);
            tvHealthReports = (TextView) findViewById(R.id.reports_tv_health);
            gvConsReports = (ExpandableHeightGridview) findViewById(R.id.reports_gv_consultation);
            gvHealthReports = (ExpandableHeightGridview) findViewById(R.id.reports_gv_health);
            btnUploadReport = (Button) findViewById(R.id.reports_btn_upload_report);

            etReportName = (EditText) findViewById(R.id.my_reports_rl_et_report_name);
            btnSaveReports = (Button) findViewById(R.id.my_reports_rl_btn_return);

            ivHealthReport = (ImageView) findViewById(R.id.my_reports_rl_iv_health_report);
            ivFullImage = (ImageView) findViewById(R.id.my_reports_rl_iv_full_image);

            rlReportParent = (RelativeLayout) findViewById(R.id.my_reports_rl_report_parent);
            rlMReportParent = (RelativeLayout) findViewById(R.id.my_reports_rl_m_report_parent);
            lvMReports = (TwoWayView) findViewById(R.id.my_reports_lv_images);
            btnReturn = (Button) findViewById(R.id.my_reports_btn_return);

            // The back icon shares onBackPressed, so it also steps the flipper back to screen 0
            // before the activity is left.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting stored data from device like userId, repository path and upload preference
     */
    private void getDeviceStoredData() {
        try {
            // Reads the USER_DETAILS preference file. Each value falls back to its default (0, an
            // empty string, 2) when absent.
            SharedPreferences settings = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            userId = settings.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = settings.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            uploadVia = settings.getInt(AppConstants.General.UPLOAD_VIA.toString(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flipper one initialization
     */
    private void flipperOneViews() {
        try {
            gvConsReports.setExpanded(true);
            gvHealthReports.setExpanded(true);

            tvConsReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapse branch: hides the grid and the empty label and restores the down
                    // arrow, with no network call.
                    if (isConsReportsShowing) {
                        isConsReportsShowing = false;

                        gvConsReports.setVisibility(View.GONE);
                        tvNoDocResponse.setVisibility(View.GONE);

                        Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down);
                        tvConsReports.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                    } else {
                        // Expand branch: shows the grid at once and fetches. The up arrow and the
                        // flag are set only when the response contains items.
                        gvConsReports.setVisibility(View.VISIBLE);
                        PatientReportsInput input = new PatientReportsInput(userId, resLastCount);
                        methodForConsReports(input);
                    }
                }
            });

            tvHealthReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapses only if an earlier response set the flag. Otherwise it fetches,
                    // and the response handler decides what to show.
                    if (isHealthReportsShowing) {
                        isHealthReportsShowing = false;
                        gvHealthReports.setVisibility(View.GONE);
                        tvNoHealthReports.setVisibility(View.GONE);

                        Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down);
                        tvHealthReports.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                    } else {
                        // Unlike the consultation branch, the grid is not made visible here;
                        // methodForHealthReports does that when items arrive.
                        PatientReportsInput input = new PatientReportsInput(userId, repLastCount);
                        methodForHealthReports(input);
                    }
                }
            });

            btnUploadReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the camera-or-gallery choice. The chosen images come back through
                    // onImageChosen or onImagesChosen, which switch to screen 1.
                    showImageSourceDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flipper two initialization
     */
    private void flipperTwoViews() {
        try {
            // Keeps the save button in step with the name field on screen 1.
            etReportName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The button is enabled only while the name has non-whitespace text. For
                    // example, "  " leaves it disabled and " X-ray " enables it.
                    if (etReportName.getText().toString().trim().length() > 0) {
                        btnSaveReports.setEnabled(true);
                    } else {
                        btnSaveReports.setEnabled(false);
                    }
                }
            });

            ivFullImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the current selection at up to about 1600 pixels per side in a
                    // zoomable dialog that can be rotated.
                    showFullImageDialog(slctdImagePath);
                }
            });
            btnSaveReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the keyboard before the upload shows its loader.
                    Helper.hideKeyboard(mContext, null);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        // UserId and ReportName form the JSON text part of the multipart upload.
                        // The name is sent untrimmed here, while the local copy name in
                        // methodForUploadReport uses the trimmed form.
                        jsonObject.put("UserId", userId);
                        jsonObject.put("ReportName", etReportName.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    methodForUploadReport(jsonObject, slctdImagePath);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies sourceFile to destFile through file channels, creating the destination's parent
     * folders first. A missing source returns quietly and leaves the destination alone. An
     * existing destination is overwritten because FileOutputStream truncates it. Both channels are
     * closed in finally even when the transfer throws, and the IOException then reaches the
     * caller.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        destFile.getParentFile().mkdirs();
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // Transfers the whole source, source.size() bytes, starting at position 0 of the
                // destination.
                destination.transferFrom(source, 0, source.size());
            }
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }

    }

    /**
     * Flipper three initialization
     */
    private void flipperThreeViews() {
        try {
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to the list screen and reloads health reports directly rather than
                    // through the toggle, so the newly uploaded report appears even when the
                    // section was already open.
                    vfMain.setDisplayedChild(0);
                    PatientReportsInput input = new PatientReportsInput(userId, repLastCount);
                    methodForHealthReports(input);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * webservice helper method for getting consultation reports from the server
     */
    private void methodForConsReports(PatientReportsInput input) {
        // Fetches consultation responses asynchronously. Retrofit on Android runs these callbacks
        // on the main thread, so the handlers update views directly.
        try {
            // Without a connection no request is made, and the grid stays as the click left it.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<ArrayList<PatientReportsReponse>> objCall = mRestService.getService().getConsReports(input);

                objCall.enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PatientReportsReponse>> call, Response<ArrayList<PatientReportsReponse>> mResponse) {
                        hideLoader();
                        // Only HTTP 200 counts as success. Any other status shows the generic
                        // error and leaves the views unchanged.
                        if (mResponse.code() == 200) {
                            ArrayList<PatientReportsReponse> mLstDtls = mResponse.body();
                            // A null body with status 200 changes nothing on screen.
                            if (mLstDtls != null) {
                                if (mLstDtls.size() > 0) {
                                    isConsReportsShowing = true;
                                    Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_up);
                                    tvConsReports.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                                    gvConsReports.setVisibility(View.VISIBLE);
                                    tvNoDocResponse.setVisibility(View.GONE);
                                    setAdapterForConsReports(mLstDtls);
                                } else {
                                    hideLoader();
                                    tvNoDocResponse.setVisibility(View.VISIBLE);
                                    gvConsReports.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                        hideLoader();
                        // Compares exact class names, so only a plain IllegalStateException, not a
                        // subclass, is treated as an empty result. Any other failure shows the
                        // generic error.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            tvNoDocResponse.setVisibility(View.VISIBLE);
                            gvConsReports.setVisibility(View.GONE);
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            } else {
                // No request and no loader are started, so there is nothing to hide here.
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * webservice helper method for getting Patient Reports from the server
     */
    private void methodForHealthReports(PatientReportsInput input) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<ArrayList<PatientReportsReponse>> objCall = mRestService.getService().getHealthReportsList(input);

                objCall.enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PatientReportsReponse>> call, Response<ArrayList<PatientReportsReponse>> mResponse) {
                        hideLoader();
                        if (mResponse.code() == 200) {
                            ArrayList<PatientReportsReponse> mLstDtls = mResponse.body();
                            // A non-null, non-empty list expands the section with the up arrow and
                            // fills the grid through setAdapterForHealthReports.
                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                isHealthReportsShowing = true;

                                Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_up);
                                tvHealthReports.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

                                gvHealthReports.setVisibility(View.VISIBLE);
                                tvNoHealthReports.setVisibility(View.GONE);
                                setAdapterForHealthReports(mLstDtls);
                            } else {
                                // A null or empty body shows the empty label yet marks the section
                                // open with the up arrow, so the next tap collapses it.
                                hideLoader();

                                tvNoHealthReports.setVisibility(View.VISIBLE);

                                isHealthReportsShowing = true;

                                Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_up);
                                tvHealthReports.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                        hideLoader();
                        // As with consultations, an exact IllegalStateException is shown as an
                        // empty but open section.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            tvNoHealthReports.setVisibility(View.VISIBLE);

                            isHealthReportsShowing = true;

                            Drawable rightDrawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_up);
                            tvHealthReports.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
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


    private void setAdapterForConsReports(ArrayList<PatientReportsReponse> mLstDtls) {
        try {
            // A new adapter is built for each load over the returned list. The click listener
            // below indexes the same list, so grid positions match list items.
            mAdapter = new MyResponsesGridAdapter(mContext, R.layout.row_uploaded_reports, mLstDtls, repositryPath, mRestService, userId);
            gvConsReports.setAdapter(mAdapter);
            hideLoader();

            gvConsReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(MyReportsActivity.this, DoctorConsResponseActivity.class);
                    // Both mode extras are false here, and the title is the Doctor_code string, a
                    // space and the doctor name. The health grid sends IS_MY_REPORTS true and the
                    // report name instead.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(AppConstants.ActIntent.IS_FROM_CONS.toString(), false);
                    intent.putExtra(AppConstants.ActIntent.IS_MY_REPORTS.toString(), false);
                    intent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), getResources().getString(R.string.Doctor_code)+" "+mLstDtls.get(position).getDoctorName());
                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mLstDtls.get(position).getId());
                    // The cast requires PatientReportsReponse to implement Serializable. The whole
                    // item travels under the key "OBJECT".
                    intent.putExtra("OBJECT", (Serializable) mLstDtls.get(position));
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setAdapterForHealthReports(ArrayList<PatientReportsReponse> mLstDtls) {
        try {
            sAdapter = new MyReportsGridAdapter(mContext, R.layout.row_uploaded_reports, mLstDtls, repositryPath, mRestService, userId);
            gvHealthReports.setAdapter(sAdapter);

            hideLoader();

            gvHealthReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Opens the same response activity as the consultation grid, but with the
                    // report name and id in place of the consultation name and id.
                    Intent intent = new Intent(MyReportsActivity.this, DoctorConsResponseActivity.class);
                    intent.putExtra(AppConstants.ActIntent.IS_FROM_CONS.toString(), false);
                    intent.putExtra(AppConstants.ActIntent.IS_MY_REPORTS.toString(), true);
                    intent.putExtra(AppConstants.ActIntent.REPORT_NAME.toString(), mLstDtls.get(position).getName());
                    intent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), mLstDtls.get(position).getId());
                    intent.putExtra("OBJECT", (Serializable) mLstDtls.get(position));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Helper method to upload Reports
     */
    private void methodForUploadReport(JSONObject jsonObject, String selectedImages) {
        // Checks the connection against the uploadVia preference before any file work. With no
        // connection at all it shows the internet snackbar. Preference 0 without Wi-Fi and
        // preference 1 without mobile data open the permission dialog, whose settings button leads
        // to SettingsActivity. Only when every check passes does it show the loader and compress
        // and send the files.
        try {
            if (!Helper.isConnectedToInternet(mContext)) {
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 2 && !Helper.isConnectedToInternet(mContext)) {
                Helper.showInternetErrorSnackBar(mContext);
            } else if (uploadVia == 0 && !Helper.isConnectedToWifi(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_mobile_data), getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else if (uploadVia == 1 && !Helper.isConnectedToMobileData(mContext)) {
                showPermissionDialog(getResources().getString(R.string.error_no_access_to_wifi), getResources().getDrawable(R.mipmap.ic_settingsgreen), false);
            } else {
                showLoader();
                ArrayList<MultipartBody.Part> multipartList = new ArrayList<>();
                // Splits the comma-joined paths from the chooser callbacks: "a.jpg,b.jpg" gives
                // two files, and a single path with no comma gives one. Each file is compressed
                // and added as an "upload" form part under its own file name.
                for (int i = 0; i < selectedImages.split(",").length; i++) {
                    File mImageFile = Compressor.getDefault(this).compressToFile(new File(selectedImages.split(",")[i]));

                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mImageFile);
                    MultipartBody.Part mFile = MultipartBody.Part.createFormData("upload", mImageFile.getName(), requestFile);

                    multipartList.add(mFile);

                    // Each compressed image is copied into OurConfidant on external storage with
                    // the trimmed report name as a prefix. For report "Blood test" and file
                    // "IMG1.jpg" this gives ".../OurConfidant/Blood test_IMG1.jpg", and then
                    // ".../OurConfidant/IMG1.jpg" is deleted if it exists.
                    String path1 = Environment.getExternalStorageDirectory().toString() + "/OurConfidant/" + etReportName.getText().toString().trim()+ "_" + mImageFile.getName();
                    String path2 = Environment.getExternalStorageDirectory().toString() + "/OurConfidant/" + mImageFile.getName();

                    File file1 = new File(path1);
                    File file2 = new File(path2);

                    // copyFile creates the OurConfidant folder when it is missing. An IOException
                    // here drops to the outer catch, which hides the loader and shows the error
                    // before any request is sent.
                    copyFile(mImageFile, file1);
                    file2.delete();

                }

                // The JSON built by the save button travels as a text/plain part alongside the
                // image parts.
                RequestBody jsonBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
                Call<UploadReportResponse> objCall = mRestService.getService().uploadReportImage(multipartList, jsonBody);

                objCall.enqueue(new Callback<UploadReportResponse>() {
                    @Override
                    public void onResponse(Call<UploadReportResponse> call, Response<UploadReportResponse> mResponse) {
                        hideLoader();
                        if (mResponse.code() == 200) {
                            UploadReportResponse mMessageModel = mResponse.body();
                            if (mMessageModel != null && mMessageModel.isSuccess()) {
                                // Success moves to screen 2, whose return button reloads health
                                // reports, and clears the name field for the next upload.
                                vfMain.setDisplayedChild(2);

                                etReportName.setText("");
                            } else {
                                // A 200 response with a null body, or with isSuccess false, shows
                                // the failure dialog and stays on screen 1.
                                Helper.showInfoDialog(mContext, getString(R.string.reports_upload_failure), "OK");
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadReportResponse> call, Throwable t) {
                        // Any transport failure shows the generic error and keeps the screen, so
                        // the user can tap save again.
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
        } catch (Exception e) {
            // Catches exceptions from compression, copying or request setup. hideLoader does
            // nothing if the loader was never shown.
            e.printStackTrace();
            hideLoader();
            Helper.showErrorSnackBar(mContext);
        }
    }

    /**
     * Show the dialog to choose picture from camera or gallery
     */
    private void showImageSourceDialog() {
        // Shows a title-less, transparent dialog at full width and content height, sized after
        // show(). Each choice dismisses the dialog first. The camera needs both storage and camera
        // permission and the gallery only storage. When Helper reports a permission missing, no
        // chooser starts from that tap.
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout llCamera, llGallery;

            llCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);
            llGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);

            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    if (Helper.isStoragePermissionGranted(mContext)
                            && Helper.isCameraPermissionGranted(mContext)) {
                        takePicture();
                    }
                }
            });
            llGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Records chooserType and the path returned by choose(), so onSaveInstanceState can keep them
     * and reinitializeImageChooser can rebuild the manager if the activity is recreated before the
     * result arrives. EXTRA_ALLOW_MULTIPLE lets the picker return several images, which arrive
     * through onImagesChosen.
     */
    private void chooseImageFromGallery() {
        // 291: pick picture request
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, false);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        imageChooserManager.setExtras(bundle);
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
     * Works like the gallery path, but without the multiple-selection extra and without clearing
     * old files first.
     */
    private void takePicture() {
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

    /**
     * Showing full image dialog
     */
    private void showFullImageDialog(String imageBitmap) {
        // imageBitmap is a file path. It is decoded toward 1600x1600 into a full-screen dialog and
        // made zoomable through PhotoViewAttacher.
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_full_image);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            final ImageView ivFullImage, ivClose;
            final ImageView ivRotateLeft,ivRotateRight;
            ivFullImage = (ImageView) mDialog.findViewById(R.id.popup_image_iv_full);
            ivClose = (ImageView) mDialog.findViewById(R.id.popup_image_iv_close);
            ivRotateLeft = (ImageView)mDialog.findViewById(R.id.popup_image_iv_rotate_left);
            ivRotateRight = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_right);

            ivFullImage.setImageBitmap(getScaledBitmap(imageBitmap,1600,1600));
            final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivFullImage);
            ivRotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A rotation discards the initial zoom attacher, and rotateImage then attaches
                    // a new one to the rotated view.
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }
                    // Rotation starts from the bitmap currently shown, so taps add up: two right
                    // taps turn the image 180 degrees, and a left then a right restores it.
                    BitmapDrawable drawable = (BitmapDrawable) ivFullImage.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();
                    rotateImage(-90, bitmap, ivFullImage);
                }
            });
            ivRotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }
                    BitmapDrawable drawable = (BitmapDrawable) ivFullImage.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();
                    rotateImage(90, bitmap, ivFullImage);
                }
            });
            // The dialog can only be closed with this icon, because outside touches were disabled
            // above.
            ivClose.setOnClickListener(new View.OnClickListener() {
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
     * @param angle  angle for the image to be rotate
     * @param bmp    bitmap to be set after rotation
     * @param imageView image view in which rotated bitmap to be set
     */
    private void rotateImage(int angle, Bitmap bmp, ImageView imageView) {
        // Builds a new bitmap rotated by angle degrees with filtering off. For 90 or -90 the width
        // and height swap, so 1200x1600 becomes 1600x1200. CENTER_INSIDE fits the result in the
        // view, and any previous mRotateAttacher is cleaned up before a fresh one is attached.
        try {
            Bitmap returnBitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            returnBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                    matrix, false);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(returnBitmap);

            imageView.setImageDrawable(bitmapDrawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (mRotateAttacher != null) {
                mRotateAttacher.cleanup();
            }
            mRotateAttacher = new PhotoViewAttacher(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Preferences are read again on every resume, so a changed upload preference or user
            // id applies to the next request without recreating the activity.
            super.onResume();
            getDeviceStoredData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path returned by the chooser's choose(). It is kept across recreation through
     * onSaveInstanceState under "media_path".
     */
    private String filePath;
    /**
     * The chooser request last started. It is needed to rebuild the manager with the same type
     * after recreation.
     */
    private int chooserType;

    /**
     * Cancelled results and other request codes are ignored. If the activity was recreated while
     * the chooser was open, imageChooserManager is null and is rebuilt from the restored
     * chooserType and filePath before submit passes the data to the listener callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inspects only the first result, and a grant only logs. A denial for which
     * shouldShowRequestPermissionRationale is false, as after the user chose not to be asked
     * again, shows the dialog whose settings button opens the system page for this app. Otherwise
     * a snackbar shown for 3000 ms explains the need.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, returns
        // early.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("StartVideoCall", "Permission: " + permissions[0] + "was " + grantResults[0]);

        } else if (requestCode == STORAGE_PERMISSION) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getResources().getString(R.string.storage_permission), getResources().getDrawable(R.mipmap.ic_folder), true);
            } else {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_storage_permission), null, "", 3000);
            }

        } else if (requestCode == CAMERA_PERMISSION) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                showPermissionDialog(getResources().getString(R.string.camera_permission), getResources().getDrawable(R.mipmap.ic_camera), true);
            } else {
                Helper.showSnackBar(mContext, findViewById(android.R.id.content),
                        getResources().getString(R.string.err_camera_permission), null, "", 3000);
            }
        }

    }

    /**
     * Single-image result. View work is posted with runOnUiThread, so views are touched only on
     * the UI thread whichever thread the chooser uses.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slctdImagePath = image.getFilePathOriginal();

                    // Shows the single-image layout and hides the multi-image strip;
                    // onImagesChosen does the opposite.
                    rlMReportParent.setVisibility(View.GONE);
                    rlReportParent.setVisibility(View.VISIBLE);

                    //set empty text if the edittext contains any text
                    etReportName.setText("");

                    // Screen 1 is shown even if the file check below fails, in which case the
                    // preview stays empty.
                    vfMain.setDisplayedChild(1);
                    if (new File(image.getFilePathOriginal()).exists()) {
                        Drawable d = Drawable.createFromPath(image.getFilePathOriginal());
                        RelativeLayout.LayoutParams params;

                        // Sizes the preview from the parent's last measured size. Images taller
                        // than wide lose 250 px of width and 50 px of height, all others 150 and
                        // 70. A 1080x1500 parent gives 830x1450 for a portrait photo and 930x1430
                        // for a landscape one.
                        int devWidth = rlReportParent.getMeasuredWidth(), devHeight = rlReportParent.getMeasuredHeight();
                        if (d.getIntrinsicHeight() > d.getIntrinsicWidth()) {
                            devWidth = devWidth - 250;
                            devHeight = devHeight - 50;
                            params = new RelativeLayout.LayoutParams(devWidth, devHeight);
                        } else {
                            devWidth = devWidth - 150;
                            devHeight = devHeight - 70;
                            params = new RelativeLayout.LayoutParams(devWidth, devHeight);
                        }
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ivHealthReport.setLayoutParams(params);
                        // Only the preview is decoded small, about 300 px. The full path stays in
                        // slctdImagePath for the upload.
                        ivHealthReport.setImageBitmap(getScaledBitmap(slctdImagePath, 300, 300));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-image result, handled on the UI thread like the single-image case.
     */
    @Override
    public void onImagesChosen(final ChosenImages images) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlReportParent.setVisibility(View.GONE);
                    rlMReportParent.setVisibility(View.VISIBLE);

                    //set empty text if the edittext contains any text
                    etReportName.setText("");

                    // Switches to screen 1 with the name field cleared, so the new selection needs
                    // a fresh name before save is enabled.
                    vfMain.setDisplayedChild(1);

                    StringBuilder imagePaths = new StringBuilder();

                    // join the chosen image paths with commas
                    for (int i = 0; i < images.size(); i++) {
                        imagePaths.append(images.getImage(i).getFilePathOriginal());
                        imagePaths.append(",");
                    }
                    // Joins the paths with a comma after each one and cuts off the last character.
                    // "a.jpg" and "b.jpg" give "a.jpg,b.jpg", the form that methodForUploadReport
                    // splits again.
                    slctdImagePath = imagePaths.toString().substring(0, imagePaths.toString().length() - 1);

                    // The chosen images themselves go to MultipleReportsAdapter to fill the
                    // TwoWayView strip.
                    MultipleReportsAdapter mAdapter = new MultipleReportsAdapter(mContext, R.layout.row_uploaded_m_reports, images);
                    lvMReports.setAdapter(mAdapter);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Bitmap scaledBitmap
     */
    private Bitmap getScaledBitmap(String imgPath, int maxWidth, int maxHeight) {
        // Two-pass decode. The first pass, with inJustDecodeBounds, only fills outWidth and
        // outHeight. The second decodes pixels at the sample size from calculateInSampleSize.
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            int imgSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = imgSampleSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BitmapFactory returns null when the file cannot be decoded, and callers pass that
        // straight to the ImageView.
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * @param options   options of bitmap
     * @param reqWidth  required width of bitMap
     * @param reqHeight required height of bitMap
     * @return img sample size
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        try {
            final int height = options.outHeight;
            final int width = options.outWidth;
            // The sample size stays 1 when the image already fits. For a 4000x3000 image against
            // 1600x1600, the height ratio is round(1.875)=2 and the width ratio round(2.5)=3, so 2
            // is used and about 2000x1500 is decoded. Against 300x300 the ratios are 10 and 13,
            // which gives 10.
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
        // On any exception the default of 1 is returned, which decodes at full size.
        return inSampleSize;
    }

    /**
     * Chooser failures are logged and shown in a long toast with the library's message, on the UI
     * thread.
     */
    @Override
    public void onError(final String s) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "OnError: " + s);
                    Toast.makeText(MyReportsActivity.this, s, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the manager with the saved chooserType, the multiple-selection extra and this
     * listener, then passes the saved filePath to reinitialize.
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

    /**
     * Saves the chooser state under fixed keys that onRestoreInstanceState reads back. The values
     * are put before super is called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        try {
            outstate.putBoolean("activity_result_over", isActivityResultOver);
            outstate.putInt("chooser_type", chooserType);
            outstate.putString("media_path", filePath);
            outstate.putString("orig", originalFilePath);
            outstate.putString("thumb", thumbnailFilePath);
            outstate.putString("thumbs", thumbnailSmallFilePath);
            super.onSaveInstanceState(outstate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores chooserType and filePath when present. The three thumbnail paths are read only
     * together with the "activity_result_over" key, and when that flag is true populateData runs.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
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

    /**
     * Saved with the instance state and read back on restore. In this class they are assigned only
     * during restore, and populateData only logs them.
     */
    private boolean isActivityResultOver;
    private String originalFilePath;
    private String thumbnailFilePath;
    private String thumbnailSmallFilePath;

    private void populateData() {
        try {
            Log.e("Tumbnail File Path", "" + thumbnailFilePath);
            Log.e("Small File Path", "" + thumbnailSmallFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screens 1 and 2 return to the list on screen 0, and the activity closes only from screen 0.
     * Any other index does nothing.
     */
    @Override
    public void onBackPressed() {
        if (vfMain.getDisplayedChild() == 0) {
            super.onBackPressed();
        } else {
            if (vfMain.getDisplayedChild() == 1) {
                vfMain.setDisplayedChild(0);
            } else if (vfMain.getDisplayedChild() == 2) {
                vfMain.setDisplayedChild(0);
            }
        }
    }

    /**
     * Creates a fresh dialog in the LoaderDialog style on each call, which outside touches cannot
     * cancel, and replaces the held reference.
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

    /**
     * Does nothing if the dialog is null or already hidden, so the repeated calls in the response
     * handlers have no further effect.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg and img with Deny and Settings buttons. isForMarshmallow picks the Settings
     * target: true opens the system details page for this package (after a permanent permission
     * denial), and false opens the app's SettingsActivity (when the connection does not match the
     * upload preference).
     */
    private void showPermissionDialog(String msg, Drawable img, final boolean isForMarshmallow) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView ivIcon;
            TextView tvMsg;
            Button btnDeny, btnSettings;

            ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            tvMsg = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(img);
            tvMsg.setText(msg);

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
                    if (isForMarshmallow) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // "package:" plus the package name is the data URI the app-details
                        // settings action expects.
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyReportsActivity.this, SettingsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
