/*
 * Shows one question a patient asked a doctor, with the doctor's answer or a "Not answered yet"
 * note, and lets the patient share stored reports with that doctor or start a text, video or
 * question consultation after seeing its charges. onCreate finds the views and wires their
 * listeners, reads the user from shared preferences, then fills the screen from intent extras.
 * Sharing goes from the menu popup to a report-name fetch, then to a selectable list backed by
 * hmReports, then to an update call and a push notification to the doctor. Uploading new reports
 * hands off to the upload activity together with the current sReportsId. Consultation buttons
 * fetch charges first, show them in a bottom sheet, and its Proceed button opens the next screen,
 * or profile creation when the profile is incomplete.
 */
package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.jaltanex.adapters.ReportNamesListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.notificationModel.SharedReports;
import com.jaltanex.retroInputModel.AskOfflineQuestion;
import com.jaltanex.retroInputModel.GetConsultationCharges;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.AskOfflineQuestionResponse;
import com.jaltanex.retroOutputModel.ConsultationChargesResponse;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.ExpandableHeightListview;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every network method here follows one pattern: check connectivity, show the loader, enqueue a
 * Retrofit call, and hide the loader in both onResponse and onFailure before acting on the result.
 */
public class ViewQuestionActivity extends AppCompatActivity{
    private Context mContext = null;
    private ImageView ivMenu = null;
    private ImageView ivBack = null;
    private TextView tvQuestion = null;
    private TextView tvAnswer = null;
    private TextView tvHeader = null;
    private TextView tvHeader1 = null;
    ImageView ivBookApt =null;
    ImageView ivAskQues = null;
    ImageView ivConsultText =null;
    ImageView ivConsVideo= null;
    RelativeLayout rl_start_consultation=null;
    /**
     * Doctor availability read from the intent. 0 disables the text and video buttons; any other
     * value enables them.
     */
    int DoctorStatus;
    /**
     * When true, the text and video buttons skip the charges fetch and open the consultations list
     * with a toast instead.
     */
    boolean isOngoingConsultation;
    private String userPic = "";
    private String firstName = "";
    private String lastName = "";
    private String repositryPath = "";
    private String myArn = "";
    private String poolId = "";
    private String consName = "";
    private String question = "";
    private String answer = "";
    private String doctorName = "";
    private String doctorPic = "";
    private String doctorARN = "";
    /**
     * Logged-in user id from preferences, 0 if absent. It is sent in every request body and
     * analytics event on this screen.
     */
    private int userId = 0;
    private int consId = 0;
    private int doctorId = 0;
    private boolean isAnswered = false;
    /**
     * Picks the back-navigation target: home when true, the consultations list otherwise.
     */
    private boolean isFromStart = false;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    /**
     * Selected report ids, used as a set; the value stored is always 1. It is seeded from
     * sReportsId when the report popup opens and edited by row taps. Cancel or back replaces it
     * with a new empty map.
     */
    private HashMap<Integer, Integer> hmReports = null;
    /**
     * Static, so it can be read and changed without a reference to this instance. onResume shows
     * the shared-success toast when it is true, then clears it.
     */
    public static boolean sIsReportShared = false;
    /**
     * Comma-separated ids of chosen reports, such as "4,9". It is set from the intent, rewritten
     * on Send, and forwarded to the upload screen.
     */
    public static String sReportsId = "";
    /**
     * Request codes compared in onRequestPermissionsResult. The permission requests must use these
     * same values for the matching denial dialog to appear.
     */
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;
    /**
     * Consultation kinds. The same numbers are sent as the type in GetConsultationCharges: 1 text,
     * 2 video, 3 question. They also pick the charges popup header and the screen that Proceed
     * opens.
     */
    final int TEXT_CONS = 1;
    final int VIDEO_CONS = 2;
    final int QUES_CONS = 3;
    /**
     * Whether the stored profile is complete. When false, Proceed routes through
     * CreateProfileActivity instead of the consultation or question screen.
     */
    private boolean isProfileUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics helper receives the application context before anything else runs; the
        // event at the end of onCreate goes through it.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_question);

        // Order matters here. initializeVariable sets mContext and finds the views, which the
        // preference read and the intent binding both use. userId must be loaded before the
        // analytics calls below.
        implementCrashHandler();
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
        Helper.Analytics(mContext,"Questions View", userId);
        CleverTapHelper.Clevertap_Events(mContext,"Questions View",""+userId);
    }

    private void implementCrashHandler() {
        // Replaces the process-wide default handler for uncaught exceptions with HandleCrashes,
        // built with this activity and the report texts. A failure while setting it is only
        // logged.
        try {
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(ViewQuestionActivity.this, "Your app has crashed.", "crash.reports@mail.example", "dev.team@mail.example", "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        // mContext must be set first, because RestService and every listener below use it.
        mContext = ViewQuestionActivity.this;
        mRestService = new RestService(mContext);
        ivMenu = (ImageView) findViewById(R.id.view_ques_iv_menu);
        ivBack = (ImageView) findViewById(R.id.view_ques_iv_back);
        tvHeader = (TextView) findViewById(R.id.view_ques_tv_header);
        tvHeader1 = (TextView) findViewById(R.id.view_ques_tv_header1);
        tvQuestion = (TextView) findViewById(R.id.view_ques_tv_ques);
        tvAnswer = (TextView) findViewById(R.id.view_ques_tv_ans);
        hmReports = new HashMap<>();
        ivBookApt = (ImageView)findViewById(R.id.row_doctor_tv_book_apt);
        ivAskQues = (ImageView)findViewById(R.id.row_doctor_tv_ask_ques);
        ivConsultText =(ImageView)findViewById(R.id.row_doctor_tv_cons_text);
        ivConsVideo =(ImageView)findViewById(R.id.row_doctor_tv_cons_video);
        rl_start_consultation=(RelativeLayout)findViewById(R.id.rl_start_consultation);


        // Booking opens directly with the doctor id; the other three buttons fetch charges before
        // moving on.
        ivBookApt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookAptActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                mContext.startActivity(intent);
            }
        });

        ivAskQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal 3 equals QUES_CONS, so the charges request and the popup header both
                // refer to the question kind.
                GetConsultationCharges obj = new GetConsultationCharges(userId, 3, doctorId);
                methodToGetConsCharges(obj, QUES_CONS);
            }
        });

        ivConsultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ongoing consultation blocks starting another one. The user is sent to the
                // consultations list instead, with a toast naming the doctor.
                if (isOngoingConsultation){
                    Intent intent = new Intent(mContext, MyConsultationsNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    Helper.showToast(mContext, "You already have a consultation ongoing with Dr. " + doctorName + ".", 0);
                }else {
                    GetConsultationCharges obj = new GetConsultationCharges(userId, 1, doctorId);
                    methodToGetConsCharges(obj, TEXT_CONS);
                }
            }
        });

        ivConsVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOngoingConsultation){
                    Intent intent = new Intent(mContext, MyConsultationsNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    Helper.showToast(mContext, "You already have a consultation ongoing with Dr. " + doctorName + ".", 0);
                }else {
                    // Type 2 matches VIDEO_CONS. The guard above is the same as the text button's.
                    GetConsultationCharges obj = new GetConsultationCharges(userId, 2, doctorId);
                    methodToGetConsCharges(obj, VIDEO_CONS);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to onBackPressed, so the header arrow follows the same home-or-list
                // routing as the system back key.
                onBackPressed();
            }
        });
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored below the tapped menu icon.
                showSideMenu(mContext, view);
            }
        });
    }

    //get Intent data to views
    private void getIntentData() {
        // Absent string extras come back null and absent numeric ones as 0. An exception anywhere
        // in this block is caught and logged, which leaves every view after that point unset.
        try {
            Intent intent = getIntent();
            isAnswered = intent.getBooleanExtra(AppConstants.ActIntent.IS_ANSWERED.toString(), false);
            isFromStart = intent.getBooleanExtra(AppConstants.ActIntent.IS_FROM_START.toString(), false);
            consName = intent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
            consId = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
            doctorId = intent.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
            question = intent.getStringExtra(AppConstants.ActIntent.QUESTION.toString());
            answer = intent.getStringExtra(AppConstants.ActIntent.ANSWER.toString());
            sReportsId = intent.getStringExtra(AppConstants.ActIntent.REPORTS_ID.toString());
            doctorName = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());
            doctorPic = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_PIC.toString());
            doctorARN = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());
            DoctorStatus = intent.getIntExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(),0);
            isOngoingConsultation = intent.getBooleanExtra(AppConstants.ActIntent.isOngoingConsultation.toString(),false);
            tvHeader.setText(consName);
            // The second header line is the Doctor_code string, a space, then the doctor's name.
            tvHeader1.setText(getResources().getString(R.string.Doctor_code)+" "+doctorName);
            tvQuestion.setText(question);
            // An answered question hides the menu, so reports can only be shared while the
            // question is unanswered. Both branches keep the consultation bar hidden.
            if (isAnswered) {
                tvAnswer.setText(answer);
                ivMenu.setVisibility(View.GONE);
                rl_start_consultation.setVisibility(View.GONE);
            } else {
                tvAnswer.setText("Not answered yet");
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.faq_not_answered));
                ivMenu.setVisibility(View.VISIBLE);
                rl_start_consultation.setVisibility(View.GONE);
            }

            // Status 0 sets the _d icons and disables both buttons; any other value sets the _e
            // icons and enables them.
            if (DoctorStatus == 0) {
                ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_d);
                ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_d);
                ivConsultText.setEnabled(false);
                ivConsVideo.setEnabled(false);
            } else {
                ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_e);
                ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_e);
                ivConsultText.setEnabled(true);
                ivConsVideo.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //get all data of user from Shared Preference
    private void getDeviceStoredData() {
        try {
            // Missing keys fall back to 0, false or empty strings. A user who never saved details
            // therefore gets userId 0 and an incomplete-profile flag.
            SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = prefs.getInt(AppConstants.General.USER_ID.toString(), 0);
            isProfileUpdated = prefs.getBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), false);
            firstName = prefs.getString(AppConstants.General.FIRST_NAME.toString(), "");
            lastName = prefs.getString(AppConstants.General.LAST_NAME.toString(), "");
            myArn = prefs.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = prefs.getString(AppConstants.General.POOL_ID.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //show menu
    private void showSideMenu(Context context, View v) {
        // Making the popup focusable and outside-touchable, with a transparent background
        // drawable, lets an outside tap or the back key dismiss it.
        final PopupWindow popup = new PopupWindow(context);
        View popup_layout = getLayoutInflater().inflate(R.layout.popup_chat, null);
        popup.setContentView(popup_layout);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(v);

        //init views
        LinearLayout llClearHistory = (LinearLayout) popup_layout.findViewById(R.id.popup_chat_ll_share);
        LinearLayout llRemoveConsultation = (LinearLayout) popup_layout.findViewById(R.id.popup_chat_ll_end);
        // Only the share entry is offered here; the layout's end entry is hidden.
        llRemoveConsultation.setVisibility(View.GONE);
        llClearHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                // The report list is fetched fresh each time the share entry is tapped.
                UserIdInput obj = new UserIdInput(userId);
                methodToGetReports(obj);
            }

        });

    }


    //service call for get Reports
    private void methodToGetReports(UserIdInput obj) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getReportNames(obj).enqueue(new Callback<ArrayList<ReportsNameResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ReportsNameResponse>> call, Response<ArrayList<ReportsNameResponse>> response) {
                        hideLoader();
                        // A 200 with a null or empty body still opens the popup, using an empty
                        // list so the no-reports text shows. Any other HTTP code shows the generic
                        // error snackbar.
                        if (response.code() == 200) {
                            ArrayList<ReportsNameResponse> mLstDtls = response.body();
                            if (mLstDtls != null) {
                                if (mLstDtls.size() > 0) {
                                    showReportsNamePopup(mLstDtls);
                                } else {
                                    ArrayList<ReportsNameResponse> list = new ArrayList<ReportsNameResponse>();
                                    showReportsNamePopup(list);
                                }
                            } else {
                                ArrayList<ReportsNameResponse> list = new ArrayList<ReportsNameResponse>();
                                showReportsNamePopup(list);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ReportsNameResponse>> call, Throwable t) {
                        hideLoader();
                        // A failure whose class is exactly IllegalStateException is treated as "no
                        // reports" and opens the empty popup. The check compares class names, so
                        // subclasses do not match. Any other failure shows the error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            ArrayList<ReportsNameResponse> list = new ArrayList<ReportsNameResponse>();
                            showReportsNamePopup(list);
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



    private void showReportsNamePopup(final ArrayList<ReportsNameResponse> mLstDtls) {
        try {
            //create dialog box and initialize views
            final Dialog mReportsPopup = new Dialog(mContext);
            // Outside taps can't close this dialog. The ways out are Cancel, Send, the upload
            // entry or the back key.
            mReportsPopup.setCanceledOnTouchOutside(false);
            mReportsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mReportsPopup.setContentView(R.layout.popup_selectable);
            mReportsPopup.show();
            // The callbacks already hid the loader. hideLoader only dismisses a dialog that is
            // still showing, so this call does nothing in that case.
            hideLoader();
            // The attributes are copied only to carry the full-width, wrap-height sizes passed to
            // setLayout.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mReportsPopup.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mReportsPopup.getWindow().setLayout(lp.width, lp.height);
            final TextView tvHeader = (TextView) mReportsPopup.findViewById(R.id.popup_selectable_tv_header);
            final ExpandableHeightListview lvReports = (ExpandableHeightListview) mReportsPopup.findViewById(R.id.popup_selectable_lv_items);
            final TextView tvNoData = (TextView) mReportsPopup.findViewById(R.id.popup_selectable_tv_no_data);
            final TextView tvClear = (TextView) mReportsPopup.findViewById(R.id.popup_selectable_tv_clear);
            final Button btnCancel = (Button) mReportsPopup.findViewById(R.id.popup_selectable_btn_cancel);
            final Button btnSend = (Button) mReportsPopup.findViewById(R.id.popup_selectable_btn_ok);

            //set texts
            tvNoData.setText(getResources().getString(R.string.no_reports_to_share));
            tvClear.setText("UPLOAD NEW REPORTS");
            tvClear.setVisibility(View.VISIBLE);
            lvReports.setExpanded(true);
            tvHeader.setText("REPORTS");

            // Seeds the selection from the stored id list: "4,9" splits into 4 and 9, and each is
            // put with value 1. Ids left in hmReports from an earlier Send stay, since the map is
            // only replaced on cancel or back.
            if (!sReportsId.equals("")) {
                String tempReportsId[] = sReportsId.split(",");
                if (tempReportsId.length > 0) {
                    for (int i = 0; i < tempReportsId.length; i++) {
                        hmReports.put(Integer.parseInt(tempReportsId[i]), 1);
                    }
                }
            }

            if (mLstDtls.size() > 0) {
                lvReports.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                // The adapter receives the same hmReports map that the row-click handler edits.
                lvReports.setAdapter(new ReportNamesListAdapter(mContext, R.layout.row_reports_name_popup, mLstDtls, hmReports));
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                lvReports.setVisibility(View.GONE);
            }

            // A row tap toggles its checkbox and the map together. A checked row has its report id
            // removed; an unchecked row has it added with value 1.
            lvReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    CheckBox cbSelect = (CheckBox) view.findViewById(R.id.row_report_name_popup_cb);
                    TextView tvReport = (TextView) view.findViewById(R.id.row_report_name_popup_tv);
                    if (cbSelect.isChecked()) {
                        hmReports.remove(Integer.valueOf(mLstDtls.get(pos).getReportId()));
                        cbSelect.setChecked(false);
                    } else {
                        hmReports.put(mLstDtls.get(pos).getReportId(), 1);
                        cbSelect.setChecked(true);
                    }
                }
            });

            // The upload entry closes this list and opens the camera-or-gallery chooser. The
            // current selection stays in hmReports.
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mReportsPopup.dismiss();
                    showImageSourceDialog();
                }
            });

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Joins the selected ids with commas, then deletes the last comma: keys 4 and
                    // 9 build "4,9," and end as "4,9". HashMap iteration order sets the sequence,
                    // so it need not match tap order.
                    if (hmReports.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        Set<Integer> set = hmReports.keySet();
                        for (Integer key : set) {
                            sb.append(key).append(",");
                        }
                        sb.deleteCharAt(sb.lastIndexOf(","));
                        sReportsId = sb.toString();
                        // The ids go through the question-update request with empty question text
                        // and true. With nothing selected, the request carries empty ids and
                        // false, and sReportsId is cleared.
                        AskOfflineQuestion asobj = new AskOfflineQuestion(consId, userId, doctorId, "", sb.toString(),true);
                        methodToUpdateForReports(asobj);
                    } else {
                        sReportsId = "";
                        AskOfflineQuestion asobj = new AskOfflineQuestion(consId, userId, doctorId, "", "", false);
                        methodToUpdateForReports(asobj);
                    }
                    // The dialog closes as soon as the request is queued, before any response
                    // arrives.
                    mReportsPopup.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel discards every selection, including ids seeded from sReportsId, by
                    // swapping in a fresh map. sReportsId itself is left as it was.
                    hmReports = new HashMap<Integer, Integer>();
                    mReportsPopup.dismiss();
                }
            });

            //handle back button click as per cancel button click
            mReportsPopup.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back behaves like Cancel.
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        hmReports = new HashMap<Integer, Integer>();
                        mReportsPopup.dismiss();
                    }
                    // Returning true consumes every key event while this dialog has focus, not
                    // only back.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches report ids to consultation consId through the askAQuestion endpoint. On success it
     * tells the user and notifies the doctor.
     */
    private void methodToUpdateForReports(AskOfflineQuestion obj) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().askAQuestion(obj).enqueue(new Callback<AskOfflineQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AskOfflineQuestionResponse> call, Response<AskOfflineQuestionResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            AskOfflineQuestionResponse obj = response.body();
                            // Only a 200 with a body counts as success. A 200 with no body shows a
                            // "SERVER ERROR" snackbar; any other code shows the generic error.
                            if (obj != null) {
                                //show success message
                                Helper.showInfoDialog(ViewQuestionActivity.this, getString(R.string.reports_shared_sucess), "OK");
                                //send notification
                                NotificationHelper helper = new NotificationHelper(myArn, poolId, doctorARN);
                                // The message model is serialized to JSON, wrapped in a
                                // NotificationData with type code 23, and serialized again. The
                                // payload sent to doctorId therefore carries JSON inside JSON.
                                Gson gson = new Gson();
                                // The text joins the user's first and last name with " shared
                                // report(s) with you for " and the consultation name.
                                SharedReports mModel = new SharedReports(consId, firstName + " " + lastName + " shared report(s) with you for " + consName);
                                String mJsonModel = gson.toJson(mModel);
                                NotificationData mNotificationModel = new NotificationData(23, mJsonModel);
                                String mSendJsonModel = gson.toJson(mNotificationModel);
                                Helper.sendNotification(mContext, doctorId, mSendJsonModel);
                            } else {
                                Helper.showSnackBar(mContext, ((Activity) mContext).findViewById(android.R.id.content), "SERVER ERROR", null, "", 0);
                            }
                        } else {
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


    //show dialog box to choose report from camera or photo
    private void showImageSourceDialog() {
        try {
            // Both choices start the upload screen with the same extras; they differ only in
            // SELECT_FROM_CAMERA.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(lp.width, lp.height);
            //init Views
            final LinearLayout llGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);
            final LinearLayout llCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);


            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The camera path needs both the storage and camera checks to pass. If either
                    // returns false, nothing is started from this tap.
                    if (Helper.isStoragePermissionGranted(mContext) && Helper.isCameraPermissionGranted(mContext)) {
                        Intent storage = new Intent(ViewQuestionActivity.this, UploadShareReportActivity.class);
                        storage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        storage.putExtra("SELECT_FROM_CAMERA", true);
                        storage.putExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(), true);
                        // The consultation id, its name and the current sReportsId go to the
                        // upload screen, along with IS_ASK_QUES set to true.
                        storage.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
                        storage.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), consName);
                        storage.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), sReportsId);
                        ViewQuestionActivity.this.startActivity(storage);
                    }
                }
            });


            llGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The gallery path needs only the storage check.
                    if (Helper.isStoragePermissionGranted(mContext)) {
                        Intent storage = new Intent(ViewQuestionActivity.this, UploadShareReportActivity.class);
                        storage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        storage.putExtra("SELECT_FROM_CAMERA", false);
                        storage.putExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(), true);
                        storage.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
                        storage.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), consName);
                        storage.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), sReportsId);
                        ViewQuestionActivity.this.startActivity(storage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On a denial where no rationale should be shown,
        // the system no longer prompts, so a dialog offers the app settings. Otherwise a
        // three-second snackbar explains the denial.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (requestCode == STORAGE_PERMISSION) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ViewQuestionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(getResources().getString(R.string.storage_permission), getResources().getDrawable(R.mipmap.ic_folder));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_storage_permission), null, "", 3000);
                }
            } else if (requestCode == CAMERA_PERMISSION) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ViewQuestionActivity.this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(getResources().getString(R.string.camera_permission), getResources().getDrawable(R.mipmap.ic_camera));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_camera_permission), null, "", 3000);
                }
            }
        }
    }

    //show permission denied popup
    private void showPermissionDialog(String strMessage, Drawable drawable) {
        try {
            // Deny only closes the dialog. Settings closes it and opens this app's details page,
            // using a "package:" URI built from the package name.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(lp.width, lp.height);

            //init Views
            final ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            final TextView tvMsg = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            final Button btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            final Button btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(drawable);
            tvMsg.setText(strMessage);

            //set listeners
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
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Runs each time the screen returns to the foreground. Clearing the flag after the
            // toast means it shows once per share.
            super.onResume();
            if (sIsReportShared) {
                Helper.showToast(mContext, getString(R.string.reports_shared_sucess), 1);
                sIsReportShared = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Both targets use CLEAR_TOP and this activity finishes, so back always leaves this screen
        // for home or the consultations list.
        if (isFromStart) {
            Intent i = new Intent(ViewQuestionActivity.this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(ViewQuestionActivity.this, MyConsultationsNewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * A 200 with a null body does nothing: no popup and no error. Failures and other codes show
     * the generic error snackbar.
     */
    private void methodToGetConsCharges(GetConsultationCharges obj, final int mConsultationType) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getConsultationCost(obj).enqueue(new Callback<ConsultationChargesResponse>() {
                    @Override
                    public void onResponse(Call<ConsultationChargesResponse> call, Response<ConsultationChargesResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ConsultationChargesResponse mResponse = response.body();
                            if (mResponse != null) {
                                showConsChargesPopup(mResponse, mConsultationType);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsultationChargesResponse> call, Throwable t) {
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
     * Shows a cancellable, full-width sheet pinned to the bottom. The body is the server's text,
     * and the header follows the consultation kind.
     */
    private void showConsChargesPopup(final ConsultationChargesResponse mResponse, final int mConsultationType) {
        try {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            View view = inflater.inflate(R.layout.popup_cost_details, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            //init Views
            final TextView tvHeader = (TextView) mDialog.findViewById(R.id.popup_cost_tv_header);
            final TextView tvText = (TextView) mDialog.findViewById(R.id.popup_cost_tv_text);
            final Button btnProceed = (Button) mDialog.findViewById(R.id.popup_cost_btn_proceed);

            //set texts to views
            tvText.setText(mResponse.getText());

            // An unknown type leaves the header with whatever text the layout sets.
            if (mConsultationType == QUES_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_ask_ques));
            } else if (mConsultationType == TEXT_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_text));
            } else if (mConsultationType == VIDEO_CONS) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_video));
            }


            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Text and video share one route and pass CHAT_TYPE. With an incomplete
                    // profile, the doctor details go to CreateProfileActivity with SHOW_NEXT set
                    // to "startConsScreen".
                    if (mConsultationType == TEXT_CONS || mConsultationType == VIDEO_CONS) {
                        Intent intent= null;
                        // Only the completed-profile route passes DOCTOR_STATUS and the empty
                        // search and speciality extras.
                        if (isProfileUpdated) {
                            intent = new Intent(mContext, StartConsultationActivity.class);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorARN);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(),DoctorStatus);
                            intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), mConsultationType);
                            intent.putExtra("SEARCH_STRING", "");
                            intent.putExtra("SPECIALITY_ID", "");
                            intent.putExtra("SPECIALITY_NAME", "");
                        } else {
                             intent = new Intent(mContext, CreateProfileActivity.class);
                             intent.putExtra(AppConstants.ActIntent.SHOW_NEXT.toString(), "startConsScreen");
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorARN);
                            intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), mConsultationType);


                        }
                        // One of the two branches always assigns the intent, so it is non-null
                        // here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else if (mConsultationType == QUES_CONS) {
                        Intent intent= null;
                        if (isProfileUpdated) {
                            intent = new Intent(mContext,AskQuestionsActivity.class);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(),doctorId );
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorARN);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(),DoctorStatus);
                            intent.putExtra("SEARCH_STRING", "");
                            intent.putExtra("SPECIALITY_ID", "");
                            intent.putExtra("SPECIALITY_NAME", "");
                        } else {
                            intent = new Intent(mContext, CreateProfileActivity.class);
                            intent.putExtra(AppConstants.ActIntent.SHOW_NEXT.toString(), "startConsScreen");
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorARN);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call creates a new dialog and overwrites progressDialog, so hideLoader can only dismiss
     * the most recent one.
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
            // The null and showing checks make extra calls harmless, such as the second call in
            // showReportsNamePopup.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper at attach time lets Calligraphy
        // apply its custom fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
