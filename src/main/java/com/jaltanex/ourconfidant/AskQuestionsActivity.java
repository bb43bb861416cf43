/*
 * Lets a patient send an offline question to one doctor, optionally attaching reports already
 * stored on the server. onCreate loads the saved user profile and the doctor passed in the launch
 * intent, then wires the views. The share row fetches report names and opens a picker dialog, and
 * the choices confirmed there are kept in hmReports. Submit checks the question, joins the chosen
 * report ids into a comma list, posts it, and opens the consultation chat when the server reports
 * success. The static sLstReports and sIsFromUploadReport let onResume reopen the picker with the
 * cached names when the flag is set.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.jaltanex.adapters.ReportNamesListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.AskOfflineQuestion;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.AskOfflineQuestionResponse;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.ExpandableHeightListview;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AskQuestionsActivity extends AppCompatActivity {

    //<editor-fold desc="Variable Initialization">

    private ImageView ivBack, ivDoctorPic;
    private EditText etQuestion, etDescription;
    private LinearLayout llShareReports;
    private CheckBox cbShareReports;
    private Button btnSubmit;
    private TextView tvDoctorName, tvReportCount ;
    private Context mContext;

    /**
     * Profile strings default to empty so they stay non-null when a preference is missing;
     * repositryPath is the prefix joined to the doctor's picture name to form the image address.
     */
    private String myPic = "", myFirstName = "", myLastName = "", repositryPath = "", doctorName = "", doctorArn = "", searchString = "", specialityName = "";
    /**
     * doctorPic has no default and is null when the intent lacks that extra, which is why it is
     * checked before the image is loaded.
     */
    private String myArn = "", poolId = "", doctorPic, reportId = "";
    /**
     * All three ids fall back to 0 when the preference or intent extra is absent.
     */
    private int userId = 0, doctorId = 0, slctdSpecialityId = 0;
    /**
     * Read by onResume: when true it reopens the report picker with sLstReports and then resets
     * the flag to false, so the picker opens only once per set.
     */
    public static boolean sIsFromUploadReport;
    /**
     * Confirmed report selection, used as a set: keys are report ids and every value this class
     * puts is 1, so only the key set reaches the request. It is replaced with a new map when the
     * picker is confirmed or sharing is removed, not cleared in place.
     */
    private HashMap<Integer, Integer> hmReports = null;
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;
    /**
     * Static list of the last fetched report names, shared across instances; reset to an empty
     * list on each creation and replaced by a successful fetch.
     */
    public static ArrayList<ReportsNameResponse> sLstReports;

    //</editor-fold>

    //<editor-fold desc="Activity life cycle overides">

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The analytics helper gets the application context before anything else, so the events
        // logged at the end of onCreate have a context to use.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_questions);
        implementCrashHandler();
        // Order matters: initializeVariable sets mContext, which getDeviceStoredData needs, and
        // getDeviceStoredData fills repositryPath before getIntentData builds the picture address
        // from it.
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
        Helper.Analytics(mContext, "Offline Question", userId);
        CleverTapHelper.Clevertap_Events(mContext, "Offline Question", userId + "");

    }

    //</editor-fold>

    //<editor-fold desc="Built-in Methods">

    private void implementCrashHandler() {
        try {

            // Installs a process-wide default handler, so an uncaught exception on any thread goes
            // to HandleCrashes. Each new instance of this screen replaces the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash.reports@mail.example", "dev.team@mail.example",
                    "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try {

            // Set first because RestService, the preference read and every dialog below depend on
            // it.
            mContext = AskQuestionsActivity.this;
            mRestService = new RestService(mContext);
            // Starts each screen with no cached report names until a fetch succeeds.
            sLstReports = new ArrayList<>();

            ivBack = (ImageView)findViewById(R.id.ask_ques_iv_back);
            ivDoctorPic = (ImageView)findViewById(R.id.ask_ques_iv_pic);
            tvDoctorName = (TextView)findViewById(R.id.ask_ques_tv_d_name);
            etQuestion = (EditText)findViewById(R.id.ask_ques_et_ques);
            etDescription = (EditText)findViewById(R.id.ask_ques_et_desc);
            llShareReports = (LinearLayout)findViewById(R.id.ask_ques_ll_share);
            cbShareReports = (CheckBox)findViewById(R.id.ask_ques_cb_share);
            tvReportCount = (TextView)findViewById(R.id.ask_ques_tv_count);
            btnSubmit = (Button)findViewById(R.id.ask_ques_btn_submit);
            hmReports = new HashMap<Integer, Integer>();

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            llShareReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ticked box means reports are already chosen, so tapping the row only
                    // offers to remove them. An unticked box fetches the user's report names from
                    // the server and opens the picker.
                    if (cbShareReports.isChecked()) {
                        showPopupToRemove();
                    } else {
                        UserIdInput input = new UserIdInput(userId);
                        methodToGetReports(input);
                    }
                }
            });

            tvReportCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reopens the picker from the cached list without fetching again, so the user
                    // can edit the current selection.
                    showReportsNamePopup(sLstReports);
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isValidForm()) {
                        boolean isShared = false;
                        StringBuilder builder = new StringBuilder();
                        // Builds a comma list from the chosen ids; for keys 12 and 7 the builder
                        // holds "12,7," and the trailing comma is removed to give "12,7". HashMap
                        // iteration order is unspecified, so the ids may come out in any order.
                        if (hmReports.size() > 0) {
                            Iterator<Integer> reportIterator = hmReports.keySet().iterator();
                            while (reportIterator.hasNext()) {
                                int rep = reportIterator.next();
                                builder.append(rep).append(",");
                            }
                            // Safe here because the size check guarantees at least one id and so
                            // at least one comma.
                            builder.deleteCharAt(builder.lastIndexOf(","));
                            reportId = builder.toString();
                            isShared = true;
                        } else {
                            reportId = "";
                        }
                        // isShared is true only when at least one report id was joined; otherwise
                        // reportId is sent as an empty string.
                        AskOfflineQuestion askQuestion = new AskOfflineQuestion(0, userId, doctorId, etQuestion.getText().toString(), reportId, isShared);
                        askQuestion.setDescription(etDescription.getText().toString());
                        methodToAskQues(askQuestion,isShared);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            Intent int1 = getIntent();

            // The doctor's id, name, picture and search context all come from the launching
            // intent; the search values are kept only to be passed back in onBackPressed.
            doctorId = int1.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
            doctorName = int1.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());
            doctorPic = int1.getStringExtra(AppConstants.ActIntent.DOCTOR_PIC.toString());
            doctorArn = int1.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());
            searchString = int1.getStringExtra("SEARCH_STRING");
            slctdSpecialityId = int1.getIntExtra("SPECIALITY_ID", 0);
            specialityName = int1.getStringExtra("SPECIALITY_NAME");

            // The profile placeholder image is shown while loading, for an empty address and on
            // failure; images are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_profilebg)
                    .showImageForEmptyUri(R.mipmap.ic_profilebg).showImageOnFail(R.mipmap.ic_profilebg)
                    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache()).build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            if (doctorPic != null) {
                // For example, a repositryPath of "base/" and a doctorPic of "p.jpg" load
                // "base/p.jpg"; an empty repositryPath leaves the picture name as the whole
                // address.
                imageLoader.displayImage(repositryPath + doctorPic, ivDoctorPic, options);
            }

            // Adds the title only when the lowercased name lacks "dr", so "Dr Rao" stays as it is
            // while "Rao" becomes "Dr.Rao" with no space. A null name throws here, the catch
            // swallows it and the name view stays unset.
            if (doctorName.toLowerCase().contains("dr")) {
                tvDoctorName.setText(doctorName);
            } else {
                tvDoctorName.setText("Dr."+doctorName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            // Reads the private preferences file of saved user details; each key falls back to 0
            // or an empty string when absent.
            SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    mContext.MODE_PRIVATE);
            userId = prefs.getInt(AppConstants.General.USER_ID.toString(), 0);
            myPic = prefs.getString(AppConstants.General.USER_IMAGE.toString(), "");
            myFirstName = prefs.getString(AppConstants.General.FIRST_NAME.toString(), "");
            myLastName = prefs.getString(AppConstants.General.LAST_NAME.toString(), "");
            repositryPath = prefs.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            myArn = prefs.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = prefs.getString(AppConstants.General.POOL_ID.toString(), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //</editor-fold>

    //<editor-fold desc="Private Methods">

    private void methodToGetReports(UserIdInput input) {
        try {
            // Nothing is sent without a connection; only the internet error snack bar is shown.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                mRestService.getService().getReportNames(input).enqueue(new Callback<ArrayList<ReportsNameResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ReportsNameResponse>> call, Response<ArrayList<ReportsNameResponse>> response) {
                        hideLoader();
                        // Only HTTP 200 is treated as success. A 200 reply with a null body closes
                        // the loader and shows nothing else.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                ArrayList<ReportsNameResponse> reportResp = response.body();
                                // A non-empty list replaces the cached names and opens the picker;
                                // an empty list shows the "no reports to share" dialog instead.
                                if (reportResp != null && reportResp.size() > 0) {
                                    sLstReports = reportResp;
                                    showReportsNamePopup(reportResp);
                                } else {
                                    hideLoader();
                                    Helper.showInfoDialog(mContext, getResources().getString(R.string.no_reports_to_share), "OK");
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ReportsNameResponse>> call, Throwable t) {
                        hideLoader();
                        // Compares class names, so only an exact IllegalStateException matches and
                        // subclasses fall to the error snack bar. In that case the picker opens
                        // empty, showing the no-reports text and the upload link.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            showReportsNamePopup(new ArrayList<>());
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

    private void showReportsNamePopup(ArrayList<ReportsNameResponse> mLstDtls) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_selectable);
            mDialog.show();
            // Closes any loader still open, since this popup is reached from the fetch callback,
            // the count text and onResume.
            hideLoader();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // Stretches the dialog to the full screen width while its height follows its content.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvHeader = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_header);
            ExpandableHeightListview lvItems = (ExpandableHeightListview) mDialog.findViewById(R.id.popup_selectable_lv_items);
            TextView tvNoData = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_no_data);
            TextView tvClear = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_clear);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_selectable_btn_cancel);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_selectable_btn_ok);
            // Working copy of the selection, so taps in the list change nothing until OK is
            // pressed; Cancel simply drops it.
            final HashMap<Integer, Integer> hmTemp = new HashMap<>();

            if (hmReports.size() > 0) {
                hmTemp.putAll(hmReports);
            }

            tvNoData.setText(getResources().getString(R.string.no_reports_to_share));
            // The clear view is reused as an upload link that leads to the camera or gallery
            // chooser.
            tvClear.setText("UPLOAD NEW REPORTS");
            tvClear.setVisibility(View.VISIBLE);
            lvItems.setExpanded(true);
            tvHeader.setText("REPORTS");

            // An empty list hides the list view and shows the no-reports text, while the upload
            // link stays visible either way.
            if (mLstDtls.size() > 0) {
                lvItems.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);

                // The adapter receives the confirmed map, not the working copy.
                ReportNamesListAdapter adapter = new ReportNamesListAdapter(mContext, R.layout.row_reports_name_popup, mLstDtls, hmReports);
                lvItems.setAdapter(adapter);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                lvItems.setVisibility(View.GONE);
            }

            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    CheckBox cbName = (CheckBox) view.findViewById(R.id.row_report_name_popup_cb);
                    TextView tvName = (TextView) view.findViewById(R.id.row_report_name_popup_tv);

                    // Toggles the tapped row from its checkbox state. Ticking report 5 puts key 5
                    // into the working copy, and tapping it again removes the key.
                    if (cbName.isChecked()) {
                        hmTemp.remove(mLstDtls.get(position).getReportId());
                        cbName.setChecked(false);
                    } else {
                        hmTemp.put(mLstDtls.get(position).getReportId(), 1);
                        cbName.setChecked(true);
                    }
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Commits the working copy into a fresh map and syncs the checkbox and count
                    // text with the result; an empty selection unticks the box and hides the
                    // count.
                    hmReports = new HashMap<>();
                    hmReports.putAll(hmTemp);
                    if (hmReports.size() > 0) {
                        tvReportCount.setVisibility(View.VISIBLE);
                        cbShareReports.setChecked(true);
                        // Three selected ids show as "3 reports added"; the text is plural even
                        // for one report.
                        tvReportCount.setText(hmReports.size()+" reports added");
                    } else {
                        cbShareReports.setChecked(false);
                        tvReportCount.setVisibility(View.GONE);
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

            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The picker is closed before the source chooser opens, so only one dialog is
                    // on screen.
                    showImageSourceDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopupToRemove() {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_message);
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvMessage = (TextView)mDialog.findViewById(R.id.popup_message_tv_msg);
            Button btnOk = (Button)mDialog.findViewById(R.id.popup_message_btn_ok);
            Button btnCancel = (Button)mDialog.findViewById(R.id.popup_message_btn_cancel);

            tvMessage.setText(getResources().getString(R.string.remove_reports));

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming drops every selected report by replacing the map, then resets the
                    // checkbox and hides the count text.
                    hmReports = new HashMap<>();
                    cbShareReports.setChecked(false);
                    tvReportCount.setVisibility(View.GONE);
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

    private void showImageSourceDialog() {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout llGallery = mDialog.findViewById(R.id.popup_pic_gallery);
            LinearLayout llCamera = mDialog.findViewById(R.id.popup_pic_camera);

            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The camera route needs both storage and camera permission, while the gallery
                    // route below needs only storage. When a check fails, the chooser just closes
                    // and no activity is started.
                    if (Helper.isStoragePermissionGranted(mContext) && Helper.isCameraPermissionGranted(mContext)) {
                        Intent intent = new Intent(mContext, UploadShareReportActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // The extras tell the upload screen it was opened from the question flow,
                        // whether to use the camera, and to upload only.
                        intent.putExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(), true);
                        intent.putExtra("SELECT_FROM_CAMERA", true);
                        intent.putExtra("IS_UPLOAD_ONLY", true);
                        startActivity(intent);
                    }
                }
            });
            llGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (Helper.isStoragePermissionGranted(mContext)) {
                        Intent intent = new Intent(mContext, UploadShareReportActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.putExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(), true);
                        intent.putExtra("SELECT_FROM_CAMERA", false);
                        intent.putExtra("IS_UPLOAD_ONLY", true);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void methodToAskQues(AskOfflineQuestion question, final boolean isShared) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                mRestService.getService().askAQuestion(question).enqueue(new Callback<AskOfflineQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AskOfflineQuestionResponse> call, Response<AskOfflineQuestionResponse> response) {
                        hideLoader();
                        // Closes the keyboard once the server has answered, whatever the result.
                        Helper.hideKeyboard(mContext, null);
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                AskOfflineQuestionResponse askQuesResp = response.body();
                                // A true status opens the consultation chat with the returned
                                // consultation id and marks it as current with 1; a false status
                                // shows the server's message as a toast and stays on this screen.
                                if (askQuesResp.isStatus()) {
                                    Intent intent = new Intent(getApplicationContext(), BillingchatActivty.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), askQuesResp.getConsultationId());
                                    intent.putExtra(AppConstants.ActIntent.IsCurrent.toString(), 1);
                                    startActivity(intent);
                                } else {
                                    Helper.showToast(mContext, askQuesResp.getMessage(), Toast.LENGTH_SHORT);
                                }
                                // The submit event is logged whenever a body arrives, even when
                                // the status is false.
                                Helper.Analytics(mContext, "Offline Question Submitted", userId);
                                CleverTapHelper.Clevertap_Events(mContext, "Offline Question Submitted", userId + "");
                            }
                        } else {
                            // Any non-200 code, and every transport failure below, shows the same
                            // generic error snack bar.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<AskOfflineQuestionResponse> call, Throwable t) {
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
     * Only the question is required: empty or whitespace-only text focuses the field, plays its
     * animation and shows the error. The description may be empty.
     */
    private boolean isValidForm() {
        boolean isValid = false;
        try {
            if (etQuestion.getText().toString().trim().length() == 0) {
                etQuestion.requestFocus();
                Helper.setEditTextAnimation(etQuestion);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources()
                        .getString(R.string.ask_ques_err_question), null, "", Snackbar.LENGTH_SHORT);
            } else {
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    //</editor-fold>

    //<editor-fold desc="Overriden Methods">

    @Override
    public void onBackPressed() {
        try {
            // Back does not call super; it restarts the doctor list with the search text and
            // speciality received in the intent, so that list can restore its filter, then
            // finishes this screen.
            Intent int1 = new Intent(mContext, DoctorListActivity.class);
            int1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int1.putExtra("SEARCH_STRING", searchString);
            int1.putExtra("SPECIALITY_ID", slctdSpecialityId);
            int1.putExtra("SPECIALITY_NAME", specialityName);
            startActivity(int1);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The flag is cleared after the popup call, so the picker is not shown again on the
            // next resume.
            if (sIsFromUploadReport) {
                showReportsNamePopup(sLstReports);
                sIsFromUploadReport = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //</editor-fold>

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the font library's wrapper so custom fonts apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //<editor-fold desc="Loaders">

    private void showLoader() {
        try {
            // Each call creates a new dialog and overwrites the reference, so hideLoader can close
            // only the most recent one.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // Tolerates a loader that was never created or is already closed, so the callbacks can
            // call this more than once.
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //</editor-fold>
}
