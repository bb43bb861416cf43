/*
 * Shows the signed-in patient's consultations in two groups, Ongoing and Completed, and routes
 * each row to a chat, a question view, billing, the doctor's profile or a new paid consultation.
 * Loading starts in onResume: it first asks the server for a pending bill and stores its
 * consultation id and amount, and only that reply reloads page 1 of the list, so row labels, menus
 * and pay prompts see the latest bill state. Pages of up to 50 raw rows build up in lstCons.
 * getModifiedList adds header entries and getSortList orders them, and the nested
 * ConsultationsListAdapter draws the result from adapterLst. Ending a consultation pushes a type 9
 * payload to the doctor through Helper.sendNotification, and the row menu and onActivityResult
 * also end it on the server. A local broadcast of type 9 shows who ended a consultation and
 * reloads the list. Most methods wrap their body in a catch that only prints the stack trace.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.activeandroid.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltanex.chat.ChatActivity;
import com.jaltanex.components.chat.FirestoreChatActivity;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.CategoryList;
import com.jaltanex.model.ConsultationListModified;
import com.jaltanex.notificationModel.EndConsultation;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.notificationModel.StartChat;
import com.jaltanex.retroInputModel.CancelConsultation;
import com.jaltanex.retroInputModel.EndConsultationDetails;
import com.jaltanex.retroInputModel.GetChatDurationByConsId;
import com.jaltanex.retroInputModel.GetConsultationCharges;
import com.jaltanex.retroInputModel.GetPendingConsultationBill;
import com.jaltanex.retroInputModel.MyConsultationListDetails;
import com.jaltanex.retroInputModel.TriggerForChat;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.CancelConsultationResponse;
import com.jaltanex.retroOutputModel.ConsultationChargesResponse;
import com.jaltanex.retroOutputModel.DoctorDetails;
import com.jaltanex.retroOutputModel.GetChatDurationResponse;
import com.jaltanex.retroOutputModel.GetPendingConsultationBillResponse;
import com.jaltanex.retroOutputModel.MyConsultationListResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The inner ConsultationsListAdapter reads and writes this activity's fields directly from its
 * listeners, among them mClickedObj, doctorId, doctor_ARN, position_stored and the pending bill
 * fields. A change on either side has to be checked against the other.
 */
public class MyConsultationsNewActivity extends AppCompatActivity {
    //region Variable Declaration
    private ListView lvConsultations = null;
    /**
     * Static, so one value is shared by every instance. It is set true in onCreate and onResume,
     * and false in onPause, onDestroy, onBackPressed and just before a completed consultation's
     * chat history opens.
     */
    public static boolean sIsConsultationsOpen = false;
    private TextView tvNoData = null;
    private ConsultationsListAdapter mAdapter = null;
    private Context mContext = null;
    /**
     * Patient id from shared preferences, 0 if the key is absent. It goes into every list, bill,
     * charge and cancel request and into each push payload this screen sends.
     */
    private int userId = 0;
    /**
     * One-based page of the consultation list. The scroll listener raises it before each extra
     * fetch, and endLoadMore lowers it again when that fetch fails. The bill refresh and the
     * ended-by-doctor popup set it back to 1, which also makes the next fetch start a new list and
     * a new adapter.
     */
    private int pageCount = 1;

    /**
     * Doctor of the chat last opened or ended. The END branch of getIntentData and
     * LoadHistory_Data set it. onActivityResult sends the end notice to it, and the
     * ended-by-doctor popup and the scroll listener pass it as the list filter.
     */
    private int doctorId = 0;
    private int slctdSpecialityId = 0;
    private String userPic = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * Prefix joined with image names to build picture URLs, both in the list rows and in the
     * doctor details popup.
     */
    private String repositryPath = "";
    private String poolId = "";
    private String myArn = "";
    private String searchString = "";
    private String specialityName = "";


    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    private boolean isUserLoggedIn = false;
    /**
     * True when the last non-empty page held exactly 50 rows, the page size this screen expects.
     * The scroll listener fetches another page only while it is true.
     */
    private boolean isMoreItemsAvailable = false;
    /**
     * The scroll listener sets this before a next-page request, and every reply or failure clears
     * it, so repeated idle scroll events cannot start overlapping requests. endLoadMore reads it
     * to tell whether a failed request was a next-page one.
     */
    private boolean isLoadMore = false;

    /**
     * Grouped and ordered rows that getView reads by position. setAdapterForConsultations and the
     * list end-consultation callback replace it with a fresh list from getSortList.
     */
    private ArrayList<ConsultationListModified> adapterLst = null;
    /**
     * Raw server rows of every page fetched so far, in arrival order. Each page is appended and
     * the whole list is regrouped, so the headers stay right across pages.
     */
    private ArrayList<MyConsultationListResponse> lstCons = null;
    /**
     * Built in onCreate, but it only listens between onResume and onPause, where
     * LocalBroadcastManager registers and removes it.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Read from preferences once in onCreate. When false, every start, ask or booking button goes
     * to Createprofile instead of the charge lookup or booking screen.
     */
    boolean isProfileUpdated = false;
    private ImageView ivBack = null;
    //region Chat Consultation Declaration
    final int TEXT_CONS = 1;
    /**
     * Consultation type codes as the row buttons pass them to GetConsultationCharges and
     * showConsChargesPopup: 1 text chat, 2 video, 3 ask question, 5 call. The cost popup picks its
     * header from the same codes.
     */
    final int VIDEO_CONS = 2;
    final int QUES_CONS = 3;
    final int CALL_CONS = 5;
    /**
     * Position read back from the tapped row's tag in the row click listener.
     */
    private int clickedPosition;
    //endregion
    //region Chat Details
    static int position_stored = -1;
    /**
     * Row last acted on by a list button. The adapter's click listeners write it, and
     * ReadMessageCount reads its consultation id.
     */
    ConsultationListModified mClickedObj;
    //endregion
    //region End Consultation Details
    int type;
    /**
     * End-consultation context used by onActivityResult and the one-argument
     * methodToEndConsultation. The END launch intent fills cons_id, doctorId and this ARN;
     * LoadHistory_Data fills this ARN and doctorId when it opens an ongoing chat.
     */
    String doctor_ARN;
    int cons_id;
    Context Apploziccontext;
    //endregion
    //region Pending Bill Details
    int Pend_Bill_CONS = 0;
    /**
     * Pending bill state from the last bill reply: the consultation id that owes money (0 when
     * none) and the amount as text (empty when none). The adapter copies both when it is
     * constructed, and the click checks parse the amount with Float.parseFloat.
     */
    String Pend_Bill_Amt = "";
    GetPendingConsultationBillResponse mOutput = null;
    //endregion
    //region History
    long oldMillis = 0, currentMillis = 0;
    //endregion

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consultations);
        // Installed before the setup calls below, so a crash in them already goes to
        // HandleCrashes. The handler is process-wide, and each new instance of this screen
        // replaces it.
        implementCrashHandler();

        sIsConsultationsOpen = true;

        // Order matters. initializeVariable sets mContext and mRestService, which later steps use.
        // getDeviceStoredData fills userId, names and ARNs, which getIntentData puts into push
        // payloads. broadcastCallBacks has to build the receiver before onResume registers it.
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
        broadcastCallBacks();
        Helper.Analytics(this, "My Appointments", userId);
        CleverTapHelper.Clevertap_Events(this, "My Appointments", userId + "");
    }

    /**
     * Replaces the default uncaught exception handler, used by threads that set none of their own,
     * with a HandleCrashes bound to this activity.
     */
    private void implementCrashHandler() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(
                    new HandleCrashes( MyConsultationsNewActivity.this,
                            "Your app has crashed.", "crash-reports@mail.example",
                            "developer@mail.example",
                            "Please send crash report via ",
                            "OurConfidant Patient app report"));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and creates the shared RestService and lstCons, which
     * methodToGetConsultations clears and fills later. The back arrow calls onBackPressed, so both
     * back paths go to HomeActivity.
     */
    private void initializeVariable() {
        try {
            mContext = MyConsultationsNewActivity.this;
            mRestService = new RestService(mContext);
            lvConsultations = findViewById(R.id.my_consultations_lv);
            tvNoData = findViewById(R.id.my_consultations_tv_no_data);
            ivBack = findViewById(R.id.my_consultations_iv_back);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            lstCons = new ArrayList<>();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the signed-in user's profile fields out of preferences once per creation, so later
     * preference changes are not seen until the activity is created again. Absent keys give 0,
     * empty strings or false.
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences sharedPref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            userId = sharedPref.getInt(AppConstants.General.USER_ID.toString(), 0);
            userPic = sharedPref.getString(AppConstants.General.USER_IMAGE.toString(), "");
            firstName = sharedPref.getString(AppConstants.General.FIRST_NAME.toString(), "");
            lastName = sharedPref.getString(AppConstants.General.LAST_NAME.toString(), "");
            repositryPath = sharedPref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            myArn = sharedPref.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = sharedPref.getString(AppConstants.General.POOL_ID.toString(), "");
            isUserLoggedIn = sharedPref.getBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(), false);
            isProfileUpdated = sharedPref.getBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), false);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles three kinds of launch, tested in order: a notification asking to start a chat, a
     * notification carrying an answered question, and an intent with an END extra. Any other
     * launch does nothing here, and the list loads from onResume.
     */
    private void getIntentData() {
        try {
            Intent mIntent = getIntent();
            boolean isFromNotification = mIntent.getBooleanExtra(AppConstants.ActIntent.IS_FROM_NOTIF.toString(), false);
            boolean isEndCons = mIntent.getBooleanExtra(AppConstants.ActIntent.IS_END_CONS.toString(), false);
            boolean isAskQues = mIntent.getBooleanExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(), false);
            String onActivityResult_data = mIntent.getStringExtra("END");
            // IS_END_CONS and IS_ASK_QUES must both be false for this branch. A notification with
            // IS_ASK_QUES true goes to the next branch.
            if (isFromNotification && !isEndCons && !isAskQues) {
                // Only a user who is logged out while the app is not running goes to the splash
                // screen. In any other case the start-chat notice below is sent.
                if (!isUserLoggedIn && !SplashActivity.sIsAppRunning) {
                    Intent intent = new Intent(MyConsultationsNewActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    int consId = mIntent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
                    int doctorId = mIntent.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
                    int chatType = mIntent.getIntExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), 0);
                    String doctorArn = mIntent.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());
                    String consName = mIntent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
                    String doctorName = mIntent.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());
                    String doctorPic = mIntent.getStringExtra(AppConstants.ActIntent.DOCTOR_PIC.toString());
                    String sessionId = mIntent.getStringExtra(AppConstants.ActIntent.SESSION_ID.toString());
                    String apiKey = mIntent.getStringExtra(AppConstants.ActIntent.API_KEY.toString());
                    String reportsId = mIntent.getStringExtra(AppConstants.ActIntent.REPORTS_ID.toString());
                    boolean isReportshared = mIntent.getBooleanExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(),false);
                    // The ConsultationListModified is built from the extras only to feed the
                    // StartChat payload. The local doctorId declared above shadows the field, so
                    // the field keeps its old value.
                    ConsultationListModified obj = new ConsultationListModified(1,doctorId,0,1,consId,chatType,sessionId,consName,doctorName,doctorPic,"",doctorArn,apiKey,reportsId,0,isReportshared,"","","",false,false,false,false,false,"","");
                    NotificationHelper helper = new NotificationHelper(myArn, poolId,obj.getPlatformEndpointArn());
                    Gson gson = new Gson();
                    StartChat startChat = new StartChat(obj.getConsultationId(), userId, chatType, myArn, obj.getConsultationName(), firstName + " " + lastName, userPic, obj.getSessionId(), apiKey, reportsId, obj.isShared());
                    String startData = gson.toJson(startChat);
                    // The StartChat JSON is embedded as a string inside a NotificationData
                    // envelope of type 6, the same code LoadHistory_Data uses when it opens a
                    // chat. The recipient is the doctor id from the intent.
                    NotificationData notifData = new NotificationData(6, startData);
                    String data = gson.toJson(notifData);
                    Helper.sendNotification(mContext, doctorId, data);
                }
            }
            else if (isFromNotification && isAskQues) {
                int consId = mIntent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
                String question = mIntent.getStringExtra(AppConstants.ActIntent.QUESTION.toString());
                String answer = mIntent.getStringExtra(AppConstants.ActIntent.ANSWER.toString());
                String consName = mIntent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
                String reportsId = mIntent.getStringExtra(AppConstants.ActIntent.REPORTS_ID.toString());
                String name = mIntent.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());

                boolean isReportshared = mIntent.getBooleanExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(), false);
                Intent intent = new Intent(mContext, ViewQuestionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(AppConstants.ActIntent.IS_ANSWERED.toString(), true);
                intent.putExtra(AppConstants.ActIntent.QUESTION.toString(), question);
                intent.putExtra(AppConstants.ActIntent.ANSWER.toString(), answer);
                intent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), consName);
                intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
                intent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), reportsId);
                intent.putExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(), isReportshared);
                intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
                intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), name);
                startActivity(intent);
            }
            else if (onActivityResult_data != null) {
                Log.d("END_Consultaion", "Y");
                if (onActivityResult_data.contentEquals("END_Consultaion")) {
                    Log.d("END_Consultaion", "Y1");
                    // A fresh launch holds no clicked row, so the consultation comes with the intent.
                    cons_id = mIntent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
                    doctorId = mIntent.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
                    doctor_ARN = mIntent.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());
                    NotificationHelper helper = new NotificationHelper(myArn, poolId, doctor_ARN);
                    Gson gson = new Gson();
                    // Type 9 envelope carrying the consultation id and the patient's full name.
                    // This screen's broadcast receiver parses the same type into EndConsultation.
                    EndConsultation endConsultation = new EndConsultation(cons_id, firstName + " " + lastName);
                    String startData = gson.toJson(endConsultation);
                    NotificationData notifData = new NotificationData(9, startData);

                    String data = gson.toJson(notifData);
                    Helper.sendNotification(mContext, doctorId, data);
                }
                else {
                    Log.d("END_Consultaion", "Y2");
                    TriggerForChat mInput = new TriggerForChat(cons_id, type, false, true);
                }
                // Runs for both END outcomes. The bill reply then reloads page 1 of the list.
                GetPendingConsultationBill getPendingConsultationBill = new GetPendingConsultationBill(0, userId, 2);
                methodToGetPendingConsultationBill(getPendingConsultationBill,0,0);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the receiver but does not register it; registering and removing it are tied to
     * onResume and onPause.
     */
    private void broadcastCallBacks() {
        try {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        int notificationType = intent.getIntExtra(AppConstants.ActIntent.TYPE.toString(), 0);
                        String jsonData = intent.getStringExtra(AppConstants.ActIntent.DATA.toString());

                        // Listing modifiers replaces Gson's default exclusion of static and
                        // transient fields, so those two are named again along with final.
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
                        // Only type 9 is handled here. Its DATA extra is EndConsultation JSON, and
                        // the name field is shown in the popup; other types are ignored by this
                        // screen.
                        if (notificationType == 9) {
                            EndConsultation obj = gson.fromJson(jsonData, EndConsultation.class);
                            final String name = obj.getName();
                            showPopupIfDocEndedCons(name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of consultations. Page 1 shows the loader and empties lstCons first, while
     * later pages append. Success regroups every page loaded so far. Each failure path clears
     * isLoadMore, and endLoadMore also undoes the page step when the call fails outright or there
     * is no network.
     */
    private void methodToGetConsultations(final MyConsultationListDetails consultationInput) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {

                // pageCount is read here and again inside the callbacks. The callbacks use its
                // value when the reply arrives, not when the request was made.
                if (pageCount == 1) {
                    showLoader();
                    lstCons.clear();
                }
                mRestService.getService().getConsultations(consultationInput).enqueue(new Callback<ArrayList<MyConsultationListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MyConsultationListResponse>> call, Response<ArrayList<MyConsultationListResponse>> response) {
                        // Called for every reply. On later pages no loader was shown, so the call
                        // changes nothing.
                        hideLoader();
                        if (response.code() == 200) {
                            ArrayList<MyConsultationListResponse> output = response.body();
                            if (output != null) {
                                if (output.size() > 0) {
                                    tvNoData.setVisibility(View.GONE);
                                    lvConsultations.setVisibility(View.VISIBLE);
                                    // A full page of 50 means another page may exist. For example,
                                    // 50 rows set the flag, while 37 rows clear it and stop
                                    // further scroll fetches.
                                    if (output.size() == 50) {
                                        isMoreItemsAvailable = true;
                                    }
                                    else {
                                        isMoreItemsAvailable = false;
                                    }
                                    lstCons.addAll(output);
                                    isLoadMore = false;
                                    // getModifiedList groups all accumulated rows, not just this
                                    // page, so an ongoing row from page 2 still lands under the
                                    // Ongoing header.
                                    setAdapterForConsultations(getModifiedList(lstCons));
                                }
                                else {
                                    // An empty page after page 1 keeps the rows already shown and
                                    // only ends the load. On page 1 it switches to the no-data
                                    // text.
                                    isLoadMore = false;
                                    if (pageCount == 1) {
                                        tvNoData.setVisibility(View.VISIBLE);
                                        lvConsultations.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        else {
                            // A non-200 reply clears isLoadMore without lowering pageCount, and
                            // shows the error only on page 1.
                            isLoadMore = false;
                            if (pageCount == 1) {
                                Helper.showErrorSnackBar(mContext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MyConsultationListResponse>> call, Throwable t) {
                        // The loader is only shown for page 1, so only then is it hidden here.
                        if (pageCount == 1) {
                            hideLoader();
                        }
                        // The class name must match exactly, so a subclass of
                        // IllegalStateException takes the error branch. A matching failure on page
                        // 1 shows the empty state instead of an error.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            if (pageCount == 1) {
                                tvNoData.setVisibility(View.VISIBLE);
                                lvConsultations.setVisibility(View.GONE);
                            }
                        }

                        else {
                            if (pageCount == 1) {
                                Helper.showErrorSnackBar(mContext);
                            }
                        }
                        // For a failed next page, endLoadMore lowers pageCount, so the next idle
                        // scroll asks for the same page again.
                        endLoadMore();
                    }
                });
            }
            else {
                // Without a connection no request is made, and a pending next-page load is rolled
                // back the same way as a failed call.
                endLoadMore();
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns server rows into display rows with section headers. Rows with consultation type 1 go
     * first and all other rows after, each group keeping its order. Example: types [2,1,2,1]
     * become [header 3, 1, 1, header 4, 2, 2]. The only caller passes a non-empty list; an empty
     * one would fail at get(0), and the catch would return the empty list built so far.
     */
    private ArrayList<ConsultationListModified> getModifiedList(ArrayList<MyConsultationListResponse> pLst) {
        ArrayList<ConsultationListModified> lstTemp = null;
        try {
            ArrayList<MyConsultationListResponse> lstOngoing = new ArrayList<>();
            ArrayList<MyConsultationListResponse> lstCompleted = new ArrayList<>();
            for (int i = 0; i < pLst.size(); i++) {
                if (pLst.get(i).getConsultationType() == 1) {
                    lstOngoing.add(pLst.get(i));
                }
                else {
                    lstCompleted.add(pLst.get(i));
                }
            }
            ArrayList<MyConsultationListResponse> lstAll = new ArrayList<>();
            lstAll.addAll(lstOngoing);

            lstAll.addAll(lstCompleted);

            lstTemp = new ArrayList<>();
            ConsultationListModified obj = null;
            // The first header follows the first row: item type 3 (Ongoing) when that row is type
            // 1, and 4 (Completed) when it is type 2.
            if (lstAll.get(0).getConsultationType() == 1) {
                obj = new ConsultationListModified(3, 0, 0, 0, 0, 0, "", "", "", "", "", "", "", "", 0, false, "", "", "", false, false, false, false, false,"","");
            }
            else if (lstAll.get(0).getConsultationType() == 2) {
                obj = new ConsultationListModified(4, 0, 0, 0, 0, 0, "", "", "", "", "", "", "", "", 0, false, "", "", "", false, false, false, false, false,"","");
            }
            lstTemp.add(obj);
            for (int i = 0; i < lstAll.size(); i++) {
                MyConsultationListResponse singleObj = lstAll.get(i);
                if (i != 0) {
                    // Ongoing rows come first, so a type 2 row can follow a type 1 row at most
                    // once, and a Completed header is inserted there. When the first row is
                    // already type 2, this never fires and the header added above stands alone.
                    if(singleObj.getConsultationType() == 2 && lstAll.get(i-1).getConsultationType() == 1) {
                        ConsultationListModified completedItem = new ConsultationListModified(4, 0, 0, 0, 0, 0, "", "", "", "", "", "", "", "", 0, false, "", "", "", false, false, false, false, false,"","");
                        lstTemp.add(completedItem);
                    }
                }
                // Each row's item type is its consultation type, so ongoing rows get item type 1
                // and type 2 rows get 2, next to headers 3 and 4. getView, the row tap and the
                // side menu all branch on this value.
                obj = new ConsultationListModified(singleObj.getConsultationType(), singleObj.getDoctorId()
                        , singleObj.getChatCount(), singleObj.getConsultationType(), singleObj.getConsultationId(), singleObj.getType()
                        , singleObj.getSessionId(), singleObj.getConsultationName(), singleObj.getDoctorName(), singleObj.getImageName(), singleObj.getConsultationTime(), singleObj.getPlatformEndpointArn()
                        , singleObj.getApiKey(), singleObj.getReportId(), singleObj.getOnlineStatus(), singleObj.isShared(), singleObj.getChatType(),singleObj.getQuestion(),singleObj.getAnswer(),singleObj.isOngoingConsultation()
                        ,singleObj.isVideo(),singleObj.isAudio(),singleObj.isChat(),singleObj.isStarted(),singleObj.getChatToken(),singleObj.getDoctorUUID());
                lstTemp.add(obj);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return lstTemp;
    }

    /**
     * Regroups display rows as Ongoing headers, ongoing rows, Completed headers, then completed
     * rows, each keeping its order; item types other than 1 to 4 are left out. Example: after B
     * ends, [3, A(1), B(2), 4, C(2)] becomes [3, A, 4, B, C]. The Ongoing header stays even when
     * no ongoing row is left.
     */
    private ArrayList<ConsultationListModified> getSortList(ArrayList<ConsultationListModified> pLst) {
        ArrayList<ConsultationListModified> lstFinal = pLst;
        try {
            ArrayList<ConsultationListModified> lstOngoingGroupHeaders = new ArrayList<>();
            ArrayList<ConsultationListModified> lstOngoing = new ArrayList<>();

            ArrayList<ConsultationListModified> lstCompletedGroupHeaders = new ArrayList<>();
            ArrayList<ConsultationListModified> lstCompleted = new ArrayList<>();

            for (int i = 0; i < pLst.size(); i++) {
                if(pLst.get(i).getItemType() == 3) {
                    lstOngoingGroupHeaders.add(pLst.get(i));
                }
                else if(pLst.get(i).getItemType() == 1) {
                    lstOngoing.add(pLst.get(i));
                }
                else if(pLst.get(i).getItemType() == 4) {
                    lstCompletedGroupHeaders.add(pLst.get(i));

                }
                else if(pLst.get(i).getItemType() == 2) {
                    lstCompleted.add(pLst.get(i));
                }
            }
            // A new list is returned on success, so callers can clear the adapter's backing list
            // without emptying this result. On an exception the input list comes back unchanged.
            lstFinal = new ArrayList<>();
            lstFinal.addAll(lstOngoingGroupHeaders);
            lstFinal.addAll(lstOngoing);

            lstFinal.addAll(lstCompletedGroupHeaders);
            lstFinal.addAll(lstCompleted);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return lstFinal;
    }

    /**
     * Installs the grouped rows. Page 1 builds a new adapter, which copies the current pending
     * bill values, and later pages refill the existing adapter. Each call also replaces the list's
     * scroll listener.
     */
    private void setAdapterForConsultations(ArrayList<ConsultationListModified> pLst) {
        try {


            adapterLst = getSortList(pLst);
            // getSortList has just returned a separate list, so clear() on the adapter's backing
            // list leaves adapterLst intact for the addAll that follows.
            if (pageCount != 1) {
                mAdapter.clear();
                mAdapter.addAll(adapterLst);
                mAdapter.notifyDataSetChanged();
            }
            else {
                mAdapter = new ConsultationsListAdapter(mContext, R.layout.row_my_consultations, adapterLst, repositryPath,Pend_Bill_CONS,Pend_Bill_Amt);
                lvConsultations.setAdapter(mAdapter);
            }

            // Next-page trigger: it fires when scrolling stops with the last row in view, a full
            // page came last, and no page is loading. With 53 rows, last visible position 52
            // passes the test against 52, while position 40 does not.
            lvConsultations.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    final int lastItem = lvConsultations.getCount();
                    if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lvConsultations.getLastVisiblePosition() >= lastItem - 1) && isMoreItemsAvailable && !isLoadMore) {
                        // isLoadMore is set before the request, so further idle events cannot
                        // start another one. The request filters by the doctorId field, which
                        // stays 0 until a chat tap or an END launch sets it.
                        isLoadMore = true;
                        pageCount++;
                        MyConsultationListDetails mInput = new MyConsultationListDetails(userId, pageCount, doctorId);
                        methodToGetConsultations(mInput);
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes the page step of a failed next-page load. With pageCount 3 and isLoadMore true it
     * goes back to 2, so the next scroll asks for page 3 again. A failed page-1 load leaves
     * pageCount alone.
     */
    private void endLoadMore() {
        if (isLoadMore) {
            pageCount--;
        }
        isLoadMore = false;
    }

    /**
     * Creates one ProgressDialog on first use and reuses it afterwards. Touches outside the dialog
     * do not close it.
     */
    private void showLoader() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no loader exists or it is not showing, so callbacks can call it without
     * tracking whether they showed it.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            sIsConsultationsOpen = false;
            Intent intent = new Intent(MyConsultationsNewActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen registers the receiver and refreshes the pending bill, whose
        // reply reloads page 1. super.onResume runs last, inside the try.
        try {
            sIsConsultationsOpen = true;
            registerReceiver();
            GetPendingConsultationBill getPendingConsultationBill = new GetPendingConsultationBill(0, userId, 2);
            methodToGetPendingConsultationBill(getPendingConsultationBill,0,0);
            super.onResume();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app process, filtered here
     * to the NOTIFICATION_RECEIVED action.
     */
    private void registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(MyConsultationsNewActivity.this).registerReceiver(mBroadcastReceiver,
                    new IntentFilter(AppConstants.General.NOTIFICATION_RECEIVED.toString()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        sIsConsultationsOpen = false;
        // Removing the receiver here pairs with registering it in onResume, so the doctor-ended
        // popup only appears while the screen is in the foreground.
        LocalBroadcastManager.getInstance(MyConsultationsNewActivity.this).unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sIsConsultationsOpen = false;
        super.onDestroy();
    }

    /**
     * Loads the doctor's profile by id and shows it in the bottom popup. A non-200 reply or a
     * failure shows an error snackbar instead.
     */
    private void methodForDoctorDetails(UserIdInput userIdInput) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getDoctorDetails(userIdInput).enqueue(new Callback<DoctorDetails>() {
                    @Override
                    public void onResponse(Call<DoctorDetails> call, Response<DoctorDetails> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            DoctorDetails output = response.body();
                            if (output != null) {
                                showPopupDoctorDetails(output);
                            }
                        }

                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<DoctorDetails> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels a consultation on the server. A 200 reply shows the server message, and a true
     * status also refreshes the pending bill, which reloads the list.
     */
    private void methodForCancellation(CancelConsultation pInput, final ArrayList<ConsultationListModified> mLstDtls) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().CancelConsultation(pInput).enqueue(new Callback<CancelConsultationResponse>() {
                    @Override
                    public void onResponse(Call<CancelConsultationResponse> call, Response<CancelConsultationResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            CancelConsultationResponse output = response.body();

                            // The status flag only decides whether the bill and list are
                            // refreshed; the server message appears either way.
                            if (output.isStatus()) {
                                Helper.showError(mContext, output.getMessage());
                                GetPendingConsultationBill getPendingConsultationBill = new GetPendingConsultationBill(0, userId, 2);
                                methodToGetPendingConsultationBill(getPendingConsultationBill,0,0);
                            }
                            else {
                                Helper.showError(mContext, response.body().getMessage());
                            }
                        }

                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<CancelConsultationResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the bottom-sheet doctor profile: address with a static map, name, experience,
     * qualification, one coloured chip per speciality, and the photo. The start and appointment
     * buttons are hidden, so the popup only shows data and closes with the close icon or back.
     */
    private void showPopupDoctorDetails(DoctorDetails doctorDetails) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            // ImageLoader is a process-wide singleton, and the library keeps its first
            // configuration, so later init calls here and in the adapter leave it unchanged. The
            // options passed to each displayImage call set how that image is loaded.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            // Doctor Details Popup

            View view = getLayoutInflater().inflate(R.layout.popup_doctor_details, null);
            // Full-width dialog pinned to the bottom edge and resized for the keyboard. It is
            // shown before its views are filled.
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();
            // The details reply already hid the loader, so this call finds nothing showing.
            hideLoader();

            ImageView ivPic = mDialog.findViewById(R.id.popup_doctor_iv_pic);
            TextView tvName = mDialog.findViewById(R.id.popup_doctor_tv_name);
            TextView tvSpeciality = mDialog.findViewById(R.id.popup_doctor_tv_speciality);
            TextView tvExp = mDialog.findViewById(R.id.popup_doctor_tv_exp);
            TextView tvQualification = mDialog.findViewById(R.id.popup_doctor_tv_qualification);
            ImageView ivClose = mDialog.findViewById(R.id.popup_doctor_iv_close_popup);
            Button btnStart = mDialog.findViewById(R.id.popup_doctor_btn_start);
            Button btnApt = mDialog.findViewById(R.id.popup_doctor_btn_apt);
            LinearLayout llSpeciality = mDialog.findViewById(R.id.popup_doctor_ll);
            LinearLayout clinicAddress = mDialog.findViewById(R.id.lay_clinicaddress);
            ImageView mapImage = mDialog.findViewById(R.id.iv_map);
            TextView mAddressTextView = mDialog.findViewById(R.id.popup_doctor_tv_address);
            // The parts are joined with a space and a comma, and a null city or state shows as the
            // text null. Only a null street address hides the map row.
            String address = doctorDetails.getAddress() + " ," + doctorDetails.getCity() + " ," + doctorDetails.getState();
            mAddressTextView.setText(address);
            // The map URL is built from the text shown in the address view, so it holds the same
            // joined parts.
            if (doctorDetails.getAddress() != null) {
                String addressmap = "https://maps.googleapis.com/maps/api/staticmap?center=" + mAddressTextView.getText().toString() + "&size=600x300&maptype=roadmap&markers=color:red&key=YOUR_GOOGLE_MAPS_API_KEY";
                clinicAddress.setVisibility(View.VISIBLE);
                imageLoader.displayImage(addressmap, mapImage, options);
            }
            else {
                clinicAddress.setVisibility(View.GONE);
            }
            tvName.setText(getResources().getString(R.string.Doctor_code) + " " + doctorDetails.getFirstName() + " " + doctorDetails.getLastName());
            tvExp.setText(doctorDetails.getExperience() + " year(s)");
            tvQualification.setText(doctorDetails.getQualification());
            btnStart.setVisibility(View.INVISIBLE);
            btnApt.setVisibility(View.GONE);

            LinearLayout newLayout = new LinearLayout(mContext);
            newLayout.setOrientation(LinearLayout.HORIZONTAL);

            // All chips go into one horizontal LinearLayout that replaces whatever llSpeciality
            // held, so every speciality stays on a single line.
            for (int i = 0; i < doctorDetails.getSpeciality().size(); i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the gap after each chip is 15 px whatever the screen
                // density. The size 10f given to setTextSize is in sp.
                layoutParams.setMargins(0, 0, 5 * 3, 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(doctorDetails.getSpeciality().get(i).getSpecialityName());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(10f);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.speciality_bg_gradient));

                // The chip colour comes from the local CategoryList table, looked up by speciality
                // name. A name with no row keeps the default background. A colour string
                // Color.parseColor cannot read throws. The outer catch then leaves the dialog
                // showing without the remaining chips, the profile picture or the close button
                // handler.
                CategoryList color = new Select().from(CategoryList.class).where("C_N = ?", doctorDetails.getSpeciality().get(i).getSpecialityName().trim()).executeSingle();

                if (color != null) {
                    String cat_color = color.categoryColor;
                    int col = Color.parseColor(cat_color);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground();
                    drawable.setColor(col);
                }

                newLayout.addView(textView);
            }
            llSpeciality.removeAllViews();
            llSpeciality.addView(newLayout);

            DisplayImageOptions opt = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_profilebg)
                    .showImageForEmptyUri(R.mipmap.ic_profilebg)
                    .showImageOnFail(R.mipmap.ic_profilebg)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .build();

            ImageLoaderConfiguration c = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(opt)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(c);
            // The photo URL is repositryPath plus the picture name. A null name sets the default
            // drawable directly, and the options show that same image while loading or on error.
            if (doctorDetails.getProfilePic() != null) {
                imageLoader.displayImage(repositryPath + doctorDetails.getProfilePic(), ivPic, opt);
            }
            else {
                ivPic.setImageDrawable(getResources().getDrawable(R.mipmap.ic_profilebg));
            }

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Confirmation for ending an ongoing consultation. OK first pushes a type 9 notice to the
     * row's doctor, then asks the server to end it and dismisses the dialog. The notice goes out
     * whether or not the server call later succeeds.
     */
    private void showPopupToEndCons(final String name, final ConsultationListModified mObj) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            // Touches outside do not close it, but the back key still does, because setCancelable
            // keeps its default.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_message);
            mDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvText = mDialog.findViewById(R.id.popup_message_tv_msg);
            Button btnOk = mDialog.findViewById(R.id.popup_message_btn_ok);
            Button btnCancel = mDialog.findViewById(R.id.popup_message_btn_cancel);

            tvText.setText(name);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationHelper helper = new NotificationHelper(myArn, poolId, mObj.getPlatformEndpointArn());
                    Gson gson = new Gson();
                    EndConsultation obj = new EndConsultation(mObj.getConsultationId(), firstName + " " + lastName);
                    String startData = gson.toJson(obj);
                    NotificationData notifData = new NotificationData(9, startData);

                    String data = gson.toJson(notifData);
                    Helper.sendNotification(mContext, mObj.getDoctorId(), data);

                    EndConsultationDetails input = new EndConsultationDetails(mObj.getConsultationId(), userId);
                    methodToEndConsultation(input, mObj);
                    mDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shown when a type 9 broadcast says a consultation was ended. The dialog ignores back and
     * outside touches, so only OK closes it. OK also reloads page 1, so the list shows the
     * server's new state.
     */
    private void showPopupIfDocEndedCons(final String name) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_chat_later);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvSubText = mDialog.findViewById(R.id.popup_chat_later_tv_d_name);
            Button btnOk = mDialog.findViewById(R.id.popup_chat_later_btn_ok);

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            String doctor_name = name;
            SpannableString str1 = new SpannableString(doctor_name);
            // The name is coloured with the app's main colour and the fixed text after it black.
            // Each span covers its whole string.
            str1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_main_color)), 0, doctor_name.length(), 0);
            ssb.append(str1);
            ssb.append(" ");
            String subString = getResources().getString(R.string.ended_a_consultation);
            SpannableString str2 = new SpannableString(subString);
            str2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, subString.length(), 0);
            ssb.append(str2);
            tvSubText.setText(ssb);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    // Resetting pageCount to 1 makes methodToGetConsultations clear the rows and
                    // build a new adapter. The request uses the doctorId field as its filter.
                    pageCount = 1;
                    lstCons = new ArrayList<>();
                    MyConsultationListDetails mInput = new MyConsultationListDetails(userId, pageCount, doctorId);
                    methodToGetConsultations(mInput);
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ends a consultation chosen from the list. On a true reply the row object is switched to item
     * and consultation type 2, and the list is regrouped so it moves to the Completed group.
     * CompletedConsActivity then opens with IF_FROM_CHAT false. A false or empty body does
     * nothing.
     */
    private void methodToEndConsultation(final EndConsultationDetails endConsultationDetails, final ConsultationListModified mClickedObj) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().endConsultation(endConsultationDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            final Boolean output = response.body();
                            if (output != null && output) {
                                // The parameter is the same object the list holds, so changing it
                                // changes the row that getSortList regroups.
                                mClickedObj.setItemType(2);
                                mClickedObj.setConsultationType(2);

                                // getView reads adapterLst, so assigning the regrouped list and
                                // notifying redraws the rows in the new order.
                                adapterLst = getSortList(adapterLst);
                                mAdapter.notifyDataSetChanged();
                                hideLoader();

                                SharedPreferences sharedPref = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
                                Intent intent = new Intent(getApplicationContext(), CompletedConsActivity.class);

                                // IF_FROM_CHAT is false on this list path and true on the path
                                // that follows a returned chat result.
                                intent.putExtra(AppConstants.ActIntent.IF_FROM_CHAT.toString(), false);
                                intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws the grouped rows. Header rows show Ongoing or Completed. Consultation rows show the
     * name, doctor, time, a type icon, a pending bill label and a side menu. Taps lead to the
     * outer activity's chat, question, billing, profile and charge flows.
     */
    public class ConsultationsListAdapter extends ArrayAdapter<ConsultationListModified> {
        private Context mContext;
        private int resourceLayoutId;
        private ArrayList<ConsultationListModified> mLstDtls;
        private String repositryPath = "";

        /**
         * Copies of the pending bill values taken at construction. A bill refresh changes only the
         * activity's fields, and the adapter sees the new values when page 1 builds a new adapter.
         */
        int Pend_Bill_CONS;
        String Pend_Bill_Amt;

        DisplayImageOptions defaultOptions;
        ImageLoader imageLoader;

        /**
         * lstDtls becomes ArrayAdapter's backing list, so add, clear and getCount act on it, while
         * getView reads the outer adapterLst.
         */
        public ConsultationsListAdapter(Context context, int resourceLayoutId, ArrayList<ConsultationListModified> lstDtls, String repositryPath, int pend_bill_cons, String pend_Bill_amt) {
            super(context, resourceLayoutId, lstDtls);
            this.mContext = context;
            this.resourceLayoutId = resourceLayoutId;
            this.mLstDtls = lstDtls;
            this.repositryPath = repositryPath;
            this.Pend_Bill_CONS = pend_bill_cons;
            this.Pend_Bill_Amt = pend_Bill_amt;
            // Doctor thumbnails with corner radius 80 that show the default user icon while
            // loading, for empty URLs and on failure, cached in memory and on disk.
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_user)
                    .showImageForEmptyUri(R.mipmap.ic_user)
                    .showImageOnFail(R.mipmap.ic_user)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(80))
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }

        /**
         * Keeps a ViewHolder in the view's tag, so a recycled row skips the findViewById calls.
         * Every visibility and listener is set again on each call, because a recycled view keeps
         * whatever its previous row left.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(resourceLayoutId, null);

                    holder = new ViewHolder();
                    holder.trConsultation = convertView.findViewById(R.id.row_consultation_tr);
                    holder.tvConsultation = convertView.findViewById(R.id.row_consultation_tv_name);
                    holder.tvDoctorName = convertView.findViewById(R.id.row_consultation_tv_doctor_name);
                    holder.tvConsTime = convertView.findViewById(R.id.row_consultation_tv_time);
                    holder.ivProfilePic = convertView.findViewById(R.id.row_consultation_iv_profile);
                    holder.ivSideMenu = convertView.findViewById(R.id.row_consultation_iv_side_menu);
                    holder.llHeader = convertView.findViewById(R.id.row_consultation_ll_header);
                    holder.tvHeader = convertView.findViewById(R.id.row_consultation_tv_header);
                    holder.img_offline = convertView.findViewById(R.id.row_img_offline);
                    holder.img_facetoface = convertView.findViewById(R.id.row_img_facetoface);
                    holder.img_txt_chat = convertView.findViewById(R.id.row_img_txt_chat);
                    holder.img_video_chat = convertView.findViewById(R.id.row_img_video_chat);
                    holder.img_audio_call = convertView.findViewById(R.id.row_img_audio_call);
                    holder.llBottomLayout = convertView.findViewById(R.id.doctor_list_ll_bottom_menu);
                    holder.ivBookApt = convertView.findViewById(R.id.row_doctor_tv_book_apt);
                    holder.ivAskQues = convertView.findViewById(R.id.row_doctor_tv_ask_ques);
                    holder.ivConsultText = convertView.findViewById(R.id.row_doctor_tv_cons_text);
                    holder.ivConsVideo = convertView.findViewById(R.id.row_doctor_tv_cons_video);
                    holder.ivConsCall = convertView.findViewById(R.id.row_doctor_tv_cons_call);
                    holder.ivDoctor_history = convertView.findViewById(R.id.row_doctor_history);
                    holder.tv_pendingbill = convertView.findViewById(R.id.row_pendingbill_tv_time);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ViewHolder)convertView.getTag();
                }
                //region Image views to hide if set by default from xml
                holder.img_txt_chat.setVisibility(View.GONE);
                // All five type icons start hidden here, and the branch on getType below shows at
                // most one of them.
                holder.img_video_chat.setVisibility(View.GONE);
                holder.img_offline.setVisibility(View.GONE);
                holder.img_audio_call.setVisibility(View.GONE);
                holder.img_facetoface.setVisibility(View.GONE);
                //endregion
                //region Modified List Object
                final ConsultationListModified mObj = adapterLst.get(position);
                //endregion
                //region Disable Chat button on doctor offline
                if (mObj.getOnlineStatus() == 0) {
                    holder.ivConsultText.setEnabled(false);
                    holder.ivConsVideo.setEnabled(false);
                    holder.ivConsCall.setEnabled(false);

                    holder.ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_d);
                    holder.ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_d);
                    holder.ivConsCall.setImageResource(R.mipmap.ic_doctor_list_call_d);
                }
                else {
                    if(mObj.isAudio()) {
                        holder.ivConsCall.setEnabled(true);
                        holder.ivConsCall.setImageResource(R.mipmap.ic_doctor_list_call);
                    }
                    else {
                        holder.ivConsCall.setEnabled(false);
                        holder.ivConsCall.setImageResource(R.mipmap.ic_doctor_list_call_d);
                    }
                    if(mObj.isVideo()) {
                        holder.ivConsVideo.setEnabled(true);
                        holder.ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_e);
                    }
                    else {
                        holder.ivConsVideo.setEnabled(false);
                        holder.ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_d);
                    }
                    if (mObj.isChat()) {
                        holder.ivConsultText.setEnabled(true);
                        holder.ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_e);
                    }
                    else {
                        holder.ivConsultText.setEnabled(false);
                        holder.ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_d);
                    }
                }
                //endregion
                //region Check for item type
                if (mObj.getItemType() == 1||mObj.getItemType() ==2) {
                    // Item types 1 and 2 draw a consultation row and hide the header. Types 3 and
                    // 4 draw the Ongoing or Completed header instead.
                    holder.trConsultation.setVisibility(View.VISIBLE);
                    holder.llHeader.setVisibility(View.GONE);
                    //region Set Variables
                    holder.tvConsultation.setText(mObj.getConsultationName());
                    holder.tvDoctorName.setText(getResources().getString(R.string.Doctor_code) + " " + mObj.getDoctorName());
                    // Removes the word about from the server's time text and keeps the spaces
                    // around it, so about 5 minutes ago becomes space, 5 minutes ago.
                    holder.tvConsTime.setText(mObj.getConsultationTime().replace("about",""));
                    //endregion
                }
                else if (mObj.getItemType() == 3) {
                    holder.trConsultation.setVisibility(View.GONE);
                    holder.llHeader.setVisibility(View.VISIBLE);
                    holder.tvHeader.setText("Ongoing");
                }
                else if (mObj.getItemType() == 4) {
                    holder.trConsultation.setVisibility(View.GONE);
                    holder.llHeader.setVisibility(View.VISIBLE);
                    holder.tvHeader.setText("Completed");
                }
                //endregion
                //region Set Pending Bill
                if (Pend_Bill_CONS == mObj.getConsultationId()) {
                    // The label shows on any row whose consultation id equals Pend_Bill_CONS, with
                    // the amount text after Rs.
                    holder.tv_pendingbill.setVisibility(View.VISIBLE);
                    holder.tv_pendingbill.setText("Pending Bill : Rs." + Pend_Bill_Amt);
                }
                else {
                    holder.tv_pendingbill.setVisibility(View.GONE);
                }
                //endregion
                //region Side Menu
                holder.ivSideMenu.setTag(position);
                //endregion
                //region Set Bottom Menu visibility gone.
                holder.llBottomLayout.setVisibility(View.GONE);
                //endregion
                //region Set Profile Pic
                if (mObj.getImageName() != null) {
                    // A null image name sets the default icon directly. Any other name is appended
                    // to repositryPath and loaded with the rounded options.
                    imageLoader.displayImage(repositryPath + mObj.getImageName(), holder.ivProfilePic, defaultOptions);
                }
                else {
                    holder.ivProfilePic.setImageResource(R.mipmap.ic_user);
                }
                //endregion
                //region Set Images of TextView
                if(mObj.getType() == 1) {
                    // Type icons: 1 text chat, 2 video, 3 offline, 4 face to face, 5 audio call.
                    // Any other value leaves every icon hidden.
                    holder.img_txt_chat.setVisibility(View.VISIBLE);
                }
                else if(mObj.getType() == 2) {
                    holder.img_video_chat.setVisibility(View.VISIBLE);
                }
                else if(mObj.getType() == 3) {
                    holder.img_offline.setVisibility(View.VISIBLE);
                }
                else if(mObj.getType() == 4){
                    holder.img_facetoface.setVisibility(View.VISIBLE);
                }
                else if(mObj.getType() == 5){
                    holder.img_audio_call.setVisibility(View.VISIBLE);
                }
                //endregion
                //region Click Event.
                holder.trConsultation.setTag(position);
                // Row tap: a type 4 row only redraws. Any other row opens the pay dialog when this
                // very consultation has a positive unpaid amount; otherwise LoadHistory_Data opens
                // the chat or question view.
                holder.trConsultation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TableRow row = view.findViewById(R.id.row_consultation_tr);
                        clickedPosition = (int)row.getTag();
                        mClickedObj = mLstDtls.get(position);
                        if(mClickedObj.getType() != 4) {
                            // The empty check comes first, so Float.parseFloat never sees an empty
                            // amount; a non-empty amount must be numeric text. Example: with a
                            // bill of 150 on consultation 42, a tap on row 42 opens the pay dialog
                            // and a tap on row 43 opens its chat.
                            if (!Pend_Bill_Amt.isEmpty() && Pend_Bill_CONS == mClickedObj.getConsultationId() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                // The dialog takes the id and doctor name from the last bill
                                // reply, which here is the tapped consultation. The tapped row's
                                // item type sets the ongoing flag.
                                pendingdialogBox(mOutput.getConsultationId(),mOutput.getDoctorName(),mClickedObj.getItemType());
                            }
                            else {
                                LoadHistory_Data(position);
                            }
                        }
                        else {
                            notifyDataSetChanged();
                        }
                    }
                });
                //endregion
                //region Side Menu Click
                holder.ivSideMenu.setOnClickListener(new View.OnClickListener() {
                    // Ongoing rows of type 3 or 4, and completed rows of type 4, get the offline
                    // menu. Other ongoing rows get a pending-bill menu when any positive bill
                    // exists, chosen by whether the consultation has started, or else the plain
                    // ongoing menu. Other completed rows get the completed menu, and header rows
                    // get none.
                    @Override
                    public void onClick(View view) {
                        ImageView ivSideMenu = view.findViewById(R.id.row_consultation_iv_side_menu);
                        // The position comes from the icon's tag, set on every getView call, and
                        // indexes the outer adapterLst.
                        int position = (int) ivSideMenu.getTag();
                        ConsultationListModified modifiedObj = adapterLst.get(position);
                        if(modifiedObj.getItemType() == 1) {
                            if(modifiedObj.getType() == 4 || modifiedObj.getType() == 3) {
                                showMenuForOffline(mContext, view, modifiedObj, mLstDtls);
                            }
                            else {
                                // Unlike the row tap, this tests for any positive pending bill,
                                // not only one on this consultation.
                                if (!Pend_Bill_Amt.isEmpty() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                    Log.e("IsStarted", "--" + modifiedObj.isStarted());
                                    if (modifiedObj.isStarted()) {
                                        //region Ongoing With Pending Bill
                                        showMenuForPending_Bill_Ongoing(mContext, view, modifiedObj, position, mLstDtls);
                                    //endregion Ongoing With Pending Bill
                                    }
                                    else {
                                        //region Ongoing With Not started with Pending Bill
                                        showMenuForPending_Bill_Ongoing_Notstarted(mContext, view, modifiedObj, position, mLstDtls);
                                        //endregion Ongoing With Not started with Pending Bill
                                    }

                                }
                                else {
                                    showMenuForOngoing(mContext, view, modifiedObj, position, mLstDtls);
                                }
                            }
                        }
                        else if(modifiedObj.getItemType() == 2) {
                            if(modifiedObj.getType() == 4) {
                                showMenuForOffline(mContext, view, modifiedObj, mLstDtls);
                            }
                            else {
                                showMenuForCompleted(mContext, view, modifiedObj);
                            }
                        }
                    }
                });
                //endregion
                //region Book Appointment Click
                holder.ivBookApt.setOnClickListener(new View.OnClickListener() {
                    // Booking: after the profile check, any positive pending bill opens the pay
                    // dialog first. Otherwise BookAptActivity opens with the doctor id and the
                    // doctor's chat, video and audio flags.
                    @Override
                    public void onClick(View view) {
                        mClickedObj = mLstDtls.get(position);
                        // position_stored is static and records the last row button used: 1 ask, 2
                        // book, 3 text, 4 video, 5 call, 0 history.
                        position_stored = 2;
                        if (isProfileUpdated) {
                            if (!Pend_Bill_Amt.isEmpty() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                pendingdialogBox(mOutput.getConsultationId(),mOutput.getDoctorName(), mClickedObj.getItemType());
                            }
                            else {
                                Intent intent = new Intent(mContext, BookAptActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                                intent.putExtra("IsChat", mClickedObj.isChat());
                                intent.putExtra("IsVideo", mClickedObj.isVideo());
                                intent.putExtra("IsAudio", mClickedObj.isAudio());
                                mContext.startActivity(intent);
                            }
                        }
                        else {
                            // Without a completed profile, booking sends chat type 3 to
                            // Createprofile, the same code the Ask Question button sends.
                            Createprofile(mClickedObj,3);
                        }
                    }
                });
                //endregion
                //region Ask Question Click
                holder.ivAskQues.setOnClickListener(new View.OnClickListener() {
                    // Ask Question: after the profile check, any positive bill opens the pay
                    // dialog; otherwise the type 3 charges are fetched, and their popup leads to
                    // AskQuestionsActivity.
                    @Override
                    public void onClick(View view) {
                        position_stored = 1;
                        mClickedObj = mLstDtls.get(position);
                        if(isProfileUpdated) {
                            if (!Pend_Bill_Amt.isEmpty() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                pendingdialogBox(mOutput.getConsultationId(),mOutput.getDoctorName(), mClickedObj.getItemType());
                            }
                            else {
                                GetConsultationCharges mInput = new GetConsultationCharges(userId, 3, mClickedObj.getDoctorId());
                                methodToGetConsCharges(mInput, mClickedObj, 3);
                            }
                        }
                        else {
                            Createprofile(mClickedObj,3);
                        }
                    }
                });
                //endregion
                //region Text Consultation Click
                holder.ivConsultText.setOnClickListener(new View.OnClickListener() {
                    // Text chat is refused with a message while the row reports an ongoing
                    // consultation. Otherwise it runs the same profile and bill checks as the
                    // other start buttons, then fetches charges for type 1.
                    @Override
                    public void onClick(View view) {
                        position_stored = 3;
                        mClickedObj = mLstDtls.get(position);
                        if(mClickedObj.isOngoingConsultation()) {
                            Helper.showError(mContext,getResources().getString(R.string.ongoingmessage));
                        }
                        else {
                            if (isProfileUpdated) {
                                if (!Pend_Bill_Amt.isEmpty() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                    pendingdialogBox(mOutput.getConsultationId(), mOutput.getDoctorName(), mClickedObj.getItemType());
                                }
                                else {
                                    GetConsultationCharges mInput = new GetConsultationCharges(userId, 1, mClickedObj.getDoctorId());
                                    methodToGetConsCharges(mInput, mClickedObj, 1);
                                }
                            } else {
                                Createprofile(mClickedObj, 1);
                            }
                        }
                    }
                });
                //endregion
                //region Video Consultation Click
                holder.ivConsVideo.setOnClickListener(new View.OnClickListener() {
                    // Video follows the same checks as text chat and fetches charges for type 2.
                    @Override
                    public void onClick(View view) {
                        mClickedObj = mLstDtls.get(position);
                        position_stored = 4;
                        if(mClickedObj.isOngoingConsultation()) {
                            Helper.showError(mContext,getResources().getString(R.string.ongoingmessage));
                        }
                        else {
                            if (isProfileUpdated) {
                                if (!Pend_Bill_Amt.isEmpty() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                    pendingdialogBox(mOutput.getConsultationId(), mOutput.getDoctorName(), mClickedObj.getItemType());
                                }
                                else {
                                    GetConsultationCharges mInput = new GetConsultationCharges(userId, 2, mClickedObj.getDoctorId());
                                    methodToGetConsCharges(mInput, mClickedObj, 2);
                                }
                            }
                            else {
                                Createprofile(mClickedObj, 2);
                            }
                        }
                    }
                });
                //endregion
                //region Audio Consultation Click
                holder.ivConsCall.setOnClickListener(new View.OnClickListener() {
                    // Audio call follows the same checks as text chat and fetches charges for type
                    // 5.
                    @Override
                    public void onClick(View v) {
                        mClickedObj = mLstDtls.get(position);
                        position_stored = 5;
                        if (mClickedObj.isOngoingConsultation()) {
                            Helper.showError(mContext,getResources().getString(R.string.ongoingmessage));
                        }
                        else {
                            if (isProfileUpdated) {
                                if (!Pend_Bill_Amt.isEmpty() && Float.parseFloat(Pend_Bill_Amt.toString()) > 0) {
                                    pendingdialogBox(mOutput.getConsultationId(), mOutput.getDoctorName(), mClickedObj.getItemType());
                                }
                                else {
                                    GetConsultationCharges mInput = new GetConsultationCharges(userId, 5, mClickedObj.getDoctorId());
                                    methodToGetConsCharges(mInput, mClickedObj, 5);
                                }
                            }
                            else {
                                Createprofile(mClickedObj, 5);
                            }
                        }
                    }
                });
                //endregion
                //region Reports history click event
                holder.ivDoctor_history.setOnClickListener(new View.OnClickListener() {
                    // Calls LoadHistory_Data like a row tap, but skips the type 4 and pending-bill
                    // checks.
                    @Override
                    public void onClick(View v) {
                        mClickedObj = mLstDtls.get(position);
                        position_stored = 0;
                        LoadHistory_Data(position);
                    }
                });
                //endregion
            }
            catch(Exception e){
                e.printStackTrace();
            }
            // The view is returned even when a step above threw, so such a row can keep values
            // from its previous use.
            return convertView;
        }

        /**
         * Pay prompt for an outstanding bill. Pay Now opens BillingchatActivty for cons_id, with
         * ongoing true when item_cat is 1. Cancel only closes the dialog.
         */
        public void pendingdialogBox(final int cons_id, String name, final int item_cat ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("You already have an outstanding bill of amount Rs."+Pend_Bill_Amt+"/- for consultation with Dr. "+name);
            builder.setPositiveButton("Pay Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), BillingchatActivty.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), cons_id);
                    if(item_cat == 1) {
                        intent.putExtra("ongoing", true);
                    }
                    else {
                        intent.putExtra("ongoing", false);
                    }
                    startActivity(intent);
                }
            });

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Opens the screen that fits a row. An ongoing chat, call or video row notifies the doctor
         * with a type 6 start-chat payload and opens FirestoreChatActivity. Question rows (type 3)
         * open ViewQuestionActivity, marked answered only when completed. Completed non-question
         * rows open the chat history. An ongoing type 4 row matches no branch, so nothing opens.
         */
        private void LoadHistory_Data(int position) {
            ConsultationListModified mClickedObj = mLstDtls.get(position);
            if (mClickedObj.getItemType() == 1 && mClickedObj.getType() != 3 && mClickedObj.getType() != 4) {
                showLoader();

                // Storing the ARN and doctorId lets onActivityResult address the end notice to
                // this doctor later.
                doctor_ARN = mClickedObj.getPlatformEndpointArn();

                doctorId = mClickedObj.getDoctorId();
                NotificationHelper helper = new NotificationHelper(myArn, poolId, mClickedObj.getPlatformEndpointArn());
                Gson gson = new Gson();
                StartChat startChat = new StartChat(mClickedObj.getConsultationId(), userId, mClickedObj.getType(), myArn, mClickedObj.getConsultationName(), firstName + " " + lastName, userPic, mClickedObj.getSessionId(),mClickedObj.getApiKey(),mClickedObj.getReportId(),mClickedObj.isShared());
                String startData = gson.toJson(startChat);
                NotificationData notifData = new NotificationData(6, startData);

                String data = gson.toJson(notifData);
                Helper.sendNotification(mContext, doctorId, data);

                // The arguments match the completed-history call below except the last value, 3
                // here and 4 there. The video flag is true when the row type is 2.
                MyConsultationsNewActivity.this.startActivity(FirestoreChatActivity.Companion.newInstance(
                        MyConsultationsNewActivity.this,
                        mClickedObj.getDoctorUUID(),
                        true,
                        mClickedObj.getDoctorName(),
                        mClickedObj.getType(),
                        mClickedObj.getSessionId(),
                        mClickedObj.getChatToken(),
                        userId,
                        mClickedObj.getDoctorId(),
                        mClickedObj.getConsultationId(),
                        (mClickedObj.getType() == 2),
                        null,
                        3));
            }
            else if(mClickedObj.getItemType() == 1 && mClickedObj.getType() == 3) {
                // Ongoing question: opens unanswered and passes the doctor's status, ARN, picture
                // and the ongoing flag along with the question and answer.
                Intent intent = new Intent(mContext, ViewQuestionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra(AppConstants.ActIntent.IS_ANSWERED.toString(), false);
                intent.putExtra(AppConstants.ActIntent.QUESTION.toString(), mClickedObj.getQuestion());
                intent.putExtra(AppConstants.ActIntent.ANSWER.toString(), mClickedObj.getAnswer());
                intent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), mClickedObj.getConsultationName());
                intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                intent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), mClickedObj.getReportId());
                intent.putExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(), mClickedObj.isShared());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), mClickedObj.getOnlineStatus());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), mClickedObj.getPlatformEndpointArn());

                intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                intent.putExtra(AppConstants.ActIntent.isOngoingConsultation.toString(), mClickedObj.isOngoingConsultation());
                MyConsultationsNewActivity.this.startActivity(intent);
            }
            else if (mClickedObj.getItemType() == 2 && mClickedObj.getType() == 3) {
                // Completed question: opens as answered, with the same extras as the ongoing case.
                Intent intent = new Intent(mContext, ViewQuestionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra(AppConstants.ActIntent.IS_ANSWERED.toString(), true);
                intent.putExtra(AppConstants.ActIntent.QUESTION.toString(), mClickedObj.getQuestion());
                intent.putExtra(AppConstants.ActIntent.ANSWER.toString(), mClickedObj.getAnswer());
                intent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), mClickedObj.getConsultationName());
                intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                intent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), mClickedObj.getReportId());
                intent.putExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(), mClickedObj.isShared());

                intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), mClickedObj.getPlatformEndpointArn());
                intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), mClickedObj.getOnlineStatus());
                intent.putExtra(AppConstants.ActIntent.isOngoingConsultation.toString(), mClickedObj.isOngoingConsultation());
                MyConsultationsNewActivity.this.startActivity(intent);
            }
            else if ((mClickedObj.getItemType() == 2 || mClickedObj.getItemType() == 5) && mClickedObj.getType() != 3) {
                // Completed consultations open the chat history
                sIsConsultationsOpen = false;
                MyConsultationsNewActivity.this.startActivity(FirestoreChatActivity.Companion.newInstance(
                        MyConsultationsNewActivity.this,
                        mClickedObj.getDoctorUUID(),
                        true,
                        mClickedObj.getDoctorName(),
                        mClickedObj.getType(),
                        mClickedObj.getSessionId(),
                        mClickedObj.getChatToken(),
                        userId,
                        mClickedObj.getDoctorId(),
                        mClickedObj.getConsultationId(),
                        (mClickedObj.getType() == 2),
                        null,
                        4));
            }
        }

        /**
         * Menu for a started ongoing consultation while a bill is pending: end, pay, view history
         * or view the doctor's profile. Its pay intent carries no CLEAR_TOP flag, unlike the one
         * from pendingdialogBox.
         */
        private void showMenuForPending_Bill_Ongoing(final Context context, View view, final ConsultationListModified mClickedObj, final int position, final ArrayList<ConsultationListModified> mLstDtls) {
            //region Pending Bill + Ongoing
            final PopupMenu popupMnu = new PopupMenu(context, view);
            popupMnu.inflate(R.menu.menu_pending_bill_ongoing);
            popupMnu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_end_cons:
                            showPopupToEndCons(context.getResources().getString(R.string.end_consultation_msg), mClickedObj);
                            break;

                        case R.id.action_pay_now:
                            Intent intent = new Intent(MyConsultationsNewActivity.this, BillingchatActivty.class);
                            intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                            if(mClickedObj.getItemType() == 1) {
                                intent.putExtra("ongoing", true);
                            }
                            else {
                                intent.putExtra("ongoing", false);
                            }
                            MyConsultationsNewActivity.this.startActivity(intent);
                            break;
                        case R.id.action_view_history:
                            GetChatDurationByConsId mInput = new GetChatDurationByConsId(mClickedObj.getConsultationId());
                            methodToViewHistory(mInput, mClickedObj.getConsultationName(), mClickedObj.getType());
                            break;
                        case R.id.action_view_profile:
                            UserIdInput mInput1 = new UserIdInput(mClickedObj.getDoctorId());
                            methodForDoctorDetails(mInput1);
                            break;
                    }
                    // Returning false leaves the click unconsumed; the chosen action has already
                    // run.
                    return false;
                }
            });
            popupMnu.show();
            //endregion
        }

        /**
         * Menu for an ongoing consultation that has not started while a bill is pending. This
         * handler acts on cancel, pay and profile, and has no end or history case.
         */
        private void showMenuForPending_Bill_Ongoing_Notstarted(final Context context, View view, final ConsultationListModified mClickedObj, final int position, final ArrayList<ConsultationListModified> mLstDtls) {
            //region Pending Bill + Ongoing, not started
            final PopupMenu popupMnu = new PopupMenu(context, view);
            popupMnu.inflate(R.menu.menu_pending_bill_ongoing_notstarted);
            popupMnu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.action_cancel:
                            // Cancel refreshes the pending bill on success, and that reply reloads
                            // the list.
                            CancelConsultation mInput = new CancelConsultation(userId, mClickedObj.getConsultationId());
                            methodForCancellation(mInput, mLstDtls);
                            break;

                        case R.id.action_pay_now:
                            Intent intent = new Intent(MyConsultationsNewActivity.this, BillingchatActivty.class);
                            intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                            if(mClickedObj.getItemType() == 1) {
                                intent.putExtra("ongoing", true);
                            }
                            else
                            {
                                intent.putExtra("ongoing", false);
                            }
                            MyConsultationsNewActivity.this.startActivity(intent);
                            break;

                        case R.id.action_view_profile:
                            UserIdInput mInput1 = new UserIdInput(mClickedObj.getDoctorId());
                            methodForDoctorDetails(mInput1);
                            break;
                    }
                    return false;
                }
            });
            popupMnu.show();
            //endregion
        }

        /**
         * Plain ongoing menu: end, history and profile.
         */
        private void showMenuForOngoing(final Context context, View view, final ConsultationListModified mClickedObj, int position, final ArrayList<ConsultationListModified> mLstDtls) {
            //region Only Ongoing
            final PopupMenu popupMnu = new PopupMenu(context, view);
            popupMnu.inflate(R.menu.menu_ongoing);
            MenuItem menu_end = popupMnu.getMenu().findItem(R.id.action_end_cons);
            // Chat type 3 hides End. A null chat type leaves End as the menu resource defines it.
            if (mClickedObj.getChatType() != null) {
                if (mClickedObj.getChatType().equals("3")) {
                    menu_end.setVisible(false);
                }
                else {
                    menu_end.setVisible(true);
                }
            }

            popupMnu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_end_cons:
                            showPopupToEndCons(context.getResources().getString(R.string.end_consultation_msg), mClickedObj);
                            break;

                        case R.id.action_view_history:
                            GetChatDurationByConsId mInput = new GetChatDurationByConsId(mClickedObj.getConsultationId());
                            methodToViewHistory(mInput, mClickedObj.getConsultationName(), mClickedObj.getType());
                            break;

                        case R.id.action_view_profile:
                            UserIdInput mInput1 = new UserIdInput(mClickedObj.getDoctorId());
                            methodForDoctorDetails(mInput1);
                            break;
                    }
                    return false;
                }
            });
            popupMnu.show();
            //endregion
        }

        /**
         * Completed menu from the shared menu_completed resource. Cancel is always hidden, and Pay
         * is shown only on the pending-bill consultation.
         */
        private void showMenuForCompleted(final Context context, View view, final ConsultationListModified mClickedObj) {
            //region Only Completed Consultation
            final PopupMenu popupMnu = new PopupMenu(context, view);
            popupMnu.inflate(R.menu.menu_completed);
            MenuItem menu_cancel = popupMnu.getMenu().findItem(R.id.action_cancel);
            menu_cancel.setVisible(false);

            if (mClickedObj.getConsultationId() == Pend_Bill_CONS) {
                // Example: with a bill on consultation 42, row 42 shows Pay and row 43 does not.
                // With no bill, Pend_Bill_CONS is 0.
                popupMnu.getMenu().findItem(R.id.action_pay_now).setVisible(true);
            }
            else {
                popupMnu.getMenu().findItem(R.id.action_pay_now).setVisible(false);
            }

            popupMnu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.action_pay_now:
                            Intent intent = new Intent(MyConsultationsNewActivity.this, BillingchatActivty.class);
                            intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                            if(mClickedObj.getItemType() == 1) {
                                intent.putExtra("ongoing", true);
                            }
                            else {
                                intent.putExtra("ongoing", false);
                            }
                            MyConsultationsNewActivity.this.startActivity(intent);
                            break;

                        case R.id.action_view_doctor_response:
                            intent = new Intent(MyConsultationsNewActivity.this, DoctorConsResponseActivity.class);
                            intent.putExtra(AppConstants.ActIntent.IS_FROM_CONS.toString(), true);
                            intent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), mClickedObj.getConsultationName());
                            intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyConsultationsNewActivity.this.startActivity(intent);
                            break;

                        case R.id.action_view_history:
                            GetChatDurationByConsId mInput = new GetChatDurationByConsId(mClickedObj.getConsultationId());
                            methodToViewHistory(mInput, mClickedObj.getConsultationName(), mClickedObj.getType());
                            break;

                        case R.id.action_view_profile:
                            UserIdInput mInput1 = new UserIdInput(mClickedObj.getDoctorId());
                            methodForDoctorDetails(mInput1);
                            break;
                    }
                    return false;
                }
            });
            popupMnu.show();
            //endregion
        }

        /**
         * Offline and face-to-face rows reuse menu_completed with other items shown. Pay and
         * cancel appear only on the pending-bill consultation, profile always, the doctor's
         * response only for chat type 4, and history never.
         */
        private void showMenuForOffline(final Context context, View view, final ConsultationListModified mClickedObj, final ArrayList<ConsultationListModified> mLstDtls) {
            //region Offline / Face to Face Consultation
            final PopupMenu popupMnu = new PopupMenu(context, view);
            popupMnu.inflate(R.menu.menu_completed);
            if (mClickedObj.getConsultationId() == Pend_Bill_CONS) {
                popupMnu.getMenu().findItem(R.id.action_pay_now).setVisible(true);
                popupMnu.getMenu().findItem(R.id.action_cancel).setVisible(true);
            }
            else {
                popupMnu.getMenu().findItem(R.id.action_pay_now).setVisible(false);
                popupMnu.getMenu().findItem(R.id.action_cancel).setVisible(false);

            }
            popupMnu.getMenu().findItem(R.id.action_view_profile).setVisible(true);
            if(mClickedObj.getChatType().equals("4")) {
                popupMnu.getMenu().findItem(R.id.action_view_doctor_response).setVisible(true);
            }
            else {
                popupMnu.getMenu().findItem(R.id.action_view_doctor_response).setVisible(false);
            }
            popupMnu.getMenu().findItem(R.id.action_view_history).setVisible(false);

            popupMnu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_pay_now:
                            Intent intent = new Intent(MyConsultationsNewActivity.this, BillingchatActivty.class);
                            intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                            if(mClickedObj.getItemType() == 1) {
                                intent.putExtra("ongoing", true);
                            }
                            else {
                                intent.putExtra("ongoing", false);
                            }
                            MyConsultationsNewActivity.this.startActivity(intent);
                            break;

                        case R.id.action_cancel:
                            CancelConsultation mInput = new CancelConsultation(userId, mClickedObj.getConsultationId());
                            methodForCancellation(mInput, mLstDtls);
                            break;

                        case R.id.action_view_doctor_response:
                            intent = new Intent(MyConsultationsNewActivity.this, DoctorConsResponseActivity.class);
                            intent.putExtra(AppConstants.ActIntent.IS_FROM_CONS.toString(), true);
                            intent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), mClickedObj.getConsultationName());
                            intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), mClickedObj.getConsultationId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyConsultationsNewActivity.this.startActivity(intent);
                            break;

                        case R.id.action_view_history:
                            GetChatDurationByConsId mInput2 = new GetChatDurationByConsId(mClickedObj.getConsultationId());
                            methodToViewHistory(mInput2, mClickedObj.getConsultationName(), mClickedObj.getType());
                            break;

                        case R.id.action_view_profile:
                            UserIdInput mInput1 = new UserIdInput(mClickedObj.getDoctorId());
                            methodForDoctorDetails(mInput1);
                            break;
                    }
                    return false;
                }
            });
            popupMnu.show();
            //endregion
        }

        /**
         * Cached child views of one row, kept in the row's tag by getView.
         */
        public class ViewHolder {
            public TableRow trConsultation;
            public TextView tvConsultation;
            public TextView tvDoctorName;
            public ImageView ivProfilePic;
            public TextView tvConsTime;
            public ImageView ivSideMenu;
            public LinearLayout llHeader;
            public TextView tvHeader;
            public TextView tvChatCount;
            public ImageView img_facetoface;
            public ImageView img_offline;
            public ImageView img_txt_chat;
            public ImageView img_video_chat;
            public ImageView img_audio_call;
            public LinearLayout llBottomLayout;
            public ImageView ivBookApt;
            public ImageView ivConsultText;
            public ImageView ivAskQues;
            public ImageView ivConsVideo;
            public ImageView ivConsCall;
            public ImageView ivDoctor_history;
            public TextView tv_pendingbill;
        }
    }

    /**
     * Fetches duration history for a consultation and shows it in an alert titled with the first
     * entry's consultation name. Rows of type 3 or 4 show one type line and the date. Other rows
     * show two type-and-duration lines and the first entry's date.
     */
    private void methodToViewHistory(GetChatDurationByConsId pInput, final String consultationName, final int Doc_type) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getConsultationHistory(pInput).enqueue(new Callback<ArrayList<GetChatDurationResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetChatDurationResponse>> call, Response<ArrayList<GetChatDurationResponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            final ArrayList<GetChatDurationResponse> output = response.body();
                            if (output != null) {
                                String message = "";
                                try {
                                    // Example: two entries A and B give A's type : A's duration,
                                    // then B's type : B's duration, then Date : A's date, one per
                                    // line.
                                    if (Doc_type == 4 || Doc_type == 3)
                                        message = "" + output.get(0).getConsultationType() + "\nDate : " + output.get(0).getConsultationDate();
                                    else
                                        message = output.get(0).getConsultationType() + " : " + output.get(0).getDuration() + "\n"
                                                + output.get(1).getConsultationType() + " : " + output.get(1).getDuration() + "\n"
                                                + "Date : " + output.get(0).getConsultationDate();

                                } catch (Exception e) {
                                    // With only one entry, get(1) throws, and the message falls
                                    // back to that entry's type, duration and date.
                                    e.printStackTrace();
                                    message = output.get(0).getConsultationType() + " : " + output.get(0).getDuration() + "\n"
                                            + "Date : " + output.get(0).getConsultationDate();
                                }

                                //region Show popup with fetched details.
                                Helper.showAlert(mContext, output.get(0).getConsultationName(), message, "Ok");
                                //endregion
                            }
                        }
                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetChatDurationResponse>> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Background task that prints the clicked consultation id and the two time fields, then
     * returns true. mClickedObj has to be set by a row tap before it runs.
     */
    public class ReadMessageCount extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... values) {
            System.out.println("Messages Count" + mClickedObj.getConsultationId() + ".." + oldMillis + "..." + currentMillis);
            return true;
        }
    }

    /**
     * Background task whose doInBackground returns true and does nothing else.
     */
    public class ReadMessageCount1 extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... values) {
            return true;
        }
    }


    /**
     * Posts a chat trigger to the server. A 200 reply only hides the loader; other replies and
     * failures show an error snackbar.
     */
    private void methodToTriggerForChat(final TriggerForChat pInput) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().triggerForChat(pInput).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            final Boolean output = response.body();
                            if (output != null) {

                            }
                        }
                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy, so its font settings apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled; every other code reaches super and nothing else.
        switch (requestCode){
            case 200:
                if(data!=null){
                    String onActivityResult_data = data.getStringExtra("END");
                    // contentEquals compares text, so END_Consultaion notifies the doctor and ends
                    // the consultation held in the fields. Any other END value only refreshes the
                    // bill, which reloads the list.
                    if(onActivityResult_data.contentEquals("END_Consultaion")) {
                        NotificationHelper helper = new NotificationHelper(myArn, poolId, doctor_ARN);
                        EndConsultation endConsultation = new EndConsultation(cons_id, firstName + " " + lastName);
                        Gson gson = new Gson();
                        String startData = gson.toJson(endConsultation);
                        NotificationData notifData = new NotificationData(9, startData);

                        String notifData1 = gson.toJson(notifData);
                        Helper.sendNotification(mContext, doctorId, notifData1);

                        // The one-argument overload is used because no list row is involved. It
                        // works from cons_id and opens CompletedConsActivity with IF_FROM_CHAT
                        // true.
                        EndConsultationDetails endConsultationDetails = new EndConsultationDetails(cons_id, userId);
                        methodToEndConsultation(endConsultationDetails);
                    }

                    else {
                        GetPendingConsultationBill getPendingConsultationBill = new GetPendingConsultationBill(0, userId, 2);
                        methodToGetPendingConsultationBill(getPendingConsultationBill,0,0);
                    }

                }
                break;
        }
    }

    /**
     * Ends the consultation in cons_id without touching any list row. A true reply clears
     * ChatActivity.sIsChatOpen and opens CompletedConsActivity for cons_id; a false or empty body
     * does nothing.
     */
    private void methodToEndConsultation(final EndConsultationDetails endConsultationDetails) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().endConsultation(endConsultationDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            final Boolean output = response.body();
                            if (output != null && output) {
                                ChatActivity.sIsChatOpen = false;

                                SharedPreferences sharedPref = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
                                Intent intent = new Intent(getApplicationContext(), CompletedConsActivity.class);

                                intent.putExtra(AppConstants.ActIntent.IF_FROM_CHAT.toString(), true);
                                intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), cons_id);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the cost of a new consultation of the given type with this doctor. A non-empty 200
     * reply shows the cost popup, which leads on to the start screen.
     */
    private void methodToGetConsCharges(final GetConsultationCharges pInput, final ConsultationListModified mClickedObj, final int mConsultationType) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getConsultationCost(pInput).enqueue(new Callback<ConsultationChargesResponse>() {
                    @Override
                    public void onResponse(Call<ConsultationChargesResponse> call, Response<ConsultationChargesResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            final ConsultationChargesResponse output = response.body();
                            if (output != null) {
                                showConsChargesPopup(output, mClickedObj, mConsultationType);
                            }
                        }
                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsultationChargesResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Bottom-sheet cost confirmation: shows the server text under a header chosen by consultation
     * type. Proceed opens StartConsultationActivity for types 1, 2 and 5, or AskQuestionsActivity
     * for 3; any other type only closes the dialog.
     */
    private void showConsChargesPopup(final ConsultationChargesResponse consultationChargesResponse, final ConsultationListModified mClickedObj, final int mConsultationType) {
        try {
            // The cast holds because mContext is this activity, set in initializeVariable.
            View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.popup_cost_details, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            TextView tvHeader = mDialog.findViewById(R.id.popup_cost_tv_header);
            TextView tvText = mDialog.findViewById(R.id.popup_cost_tv_text);
            Button btnProceed = mDialog.findViewById(R.id.popup_cost_btn_proceed);

            tvText.setText(consultationChargesResponse.getText());

            if (mConsultationType == 3) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_ask_ques));
            }
            else if (mConsultationType == 1) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_text));
            }
            else if (mConsultationType == 2) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_video));
            }
            else if (mConsultationType == 5) {
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_audio));
            }

            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //region Proceed to next step.
                    mDialog.dismiss();
                    // The dialog is dismissed before the switch and again inside each case; the
                    // second call changes nothing.
                    switch (mConsultationType) {
                        case 1:
                        case 2:
                        case 5:
                            //region Start Consultation Screen
                            Intent intent = new Intent(mContext, StartConsultationActivity.class);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), mClickedObj.getPlatformEndpointArn());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), mClickedObj.getOnlineStatus());
                            // CHAT_TYPE tells the start screen which button was tapped: text (1),
                            // video (2) or call (5).
                            intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), mConsultationType);
                            intent.putExtra("SEARCH_STRING", searchString);
                            intent.putExtra("SPECIALITY_ID", slctdSpecialityId);
                            intent.putExtra("SPECIALITY_NAME", specialityName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            //endregion
                            mDialog.dismiss();
                            break;


                        case 3:
                            //region Ask Question Screen
                            intent = new Intent(mContext, AskQuestionsActivity.class);
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), mClickedObj.getPlatformEndpointArn());
                            intent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), mClickedObj.getOnlineStatus());
                            // The ask-question screen gets empty strings for the search and
                            // speciality extras. The start branch passes the stored fields
                            // instead, with the speciality id as an int.
                            intent.putExtra("SEARCH_STRING", "");
                            intent.putExtra("SPECIALITY_ID", "");
                            intent.putExtra("SPECIALITY_NAME", "");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            //endregion
                            mDialog.dismiss();
                            break;
                    }
                    //endregion
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast, then sends a user without a completed profile to CreateProfileActivity
     * with the doctor's details, the chosen type and SHOW_NEXT set to startConsScreen. The result
     * returns under request code 100.
     */
    void Createprofile(ConsultationListModified mClickedObj, int consultationType) {
        Toast.makeText(mContext, "Please fill in the Profile first to start a consultation.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, CreateProfileActivity.class);
        intent.putExtra(AppConstants.ActIntent.SHOW_NEXT.toString(), "startConsScreen");
        intent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), mClickedObj.getDoctorId());
        intent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), mClickedObj.getDoctorName());
        intent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), mClickedObj.getImageName());
        intent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), mClickedObj.getPlatformEndpointArn());
        intent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), consultationType);
        ((Activity) mContext).startActivityForResult(intent, 100);
    }

    /**
     * Asks whether the user has an unpaid bill, stores the answer, then reloads page 1 of the
     * list. List loads started from onResume, cancellation and END handling all pass through here.
     * If the bill call fails or there is no network, the list is not reloaded.
     */
    private void methodToGetPendingConsultationBill(GetPendingConsultationBill getPendingConsultationBill, final int offset, int limit) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {

                // mOutput keeps the last reply until the new one arrives. The pay dialogs in the
                // adapter read its consultation id and doctor name.
                mRestService.getService().GetPendingConsultationBill(getPendingConsultationBill).enqueue(new Callback<GetPendingConsultationBillResponse>() {
                    @Override
                    public void onResponse(Call<GetPendingConsultationBillResponse> call, Response<GetPendingConsultationBillResponse> response) {
                        if (response.code() == 200) {
                            mOutput = response.body();

                            if (mOutput != null) {
                                // A pending reply stores its consultation id and amount. A
                                // non-pending one resets them to 0 and empty, which hides every
                                // pay item and label. A null body keeps the previous values.
                                if (mOutput.isPending()) {
                                    Pend_Bill_CONS = mOutput.getConsultationId();
                                    Pend_Bill_Amt = mOutput.getPendingAmount();
                                }
                                else {
                                    Pend_Bill_CONS = 0;
                                    Pend_Bill_Amt = "";
                                }
                            }
                            // The list request always reloads page 1, with doctor id 0 whatever
                            // the doctorId field holds.
                            pageCount = 1;
                            // Resetting pageCount makes the fetch clear lstCons and build a new
                            // adapter, which copies the bill values stored just above.
                            MyConsultationListDetails mInput = new MyConsultationListDetails(userId, 1, 0);
                            methodToGetConsultations(mInput);
                        }
                        else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPendingConsultationBillResponse> call, Throwable t) {
                        // A failure shows only a snackbar; the rows already shown stay as they
                        // are.
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

}
