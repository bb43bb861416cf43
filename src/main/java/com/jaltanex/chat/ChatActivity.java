/*
 * Runs one doctor consultation screen. At creation it reads the signed-in user's details from
 * SharedPreferences and the consultation's details from the launching Intent. It then shows either
 * live-chat controls (menu, video-call button, message bar) or, for a consultation that is not
 * live, stored history plus buttons to book, ask or start a new consultation. Video-call
 * signalling goes both ways as JSON notifications sent through Helper.sendNotification and
 * received through a local broadcast receiver that is registered only between onResume and
 * onPause. Server calls go through Retrofit with a loader dialog, and several public static flags
 * share screen state with other classes.
 */
package com.jaltanex.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltanex.adapters.ReportNamesListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.ChatDetails;
import com.jaltanex.model.Messages;
import com.jaltanex.notificationModel.EndConsultation;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.notificationModel.SharedReports;
import com.jaltanex.notificationModel.StartVideoCall;
import com.jaltanex.ourconfidant.AskQuestionsActivity;
import com.jaltanex.ourconfidant.BookAptActivity;
import com.jaltanex.ourconfidant.CompletedConsActivity;
import com.jaltanex.ourconfidant.CreateProfileActivity;
import com.jaltanex.ourconfidant.HomeActivity;
import com.jaltanex.ourconfidant.MyConsultationsNewActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.StartConsultationActivity;
import com.jaltanex.ourconfidant.UploadShareReportActivity;
import com.jaltanex.retroInputModel.EndConsultationDetails;
import com.jaltanex.retroInputModel.GetConsultationCharges;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroInputModel.TriggerForChat;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.ConsultationChargesResponse;
import com.jaltanex.retroOutputModel.ReportsNameResponse;
import com.jaltanex.retroOutputModel.StartConsultationResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.ExpandableHeightListview;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * An Activity whose lifecycle order matters: onCreate builds the views and the broadcast receiver
 * without registering it, and onResume registers it. Call and consultation state lives in instance
 * fields and is changed both by button handlers and by asynchronous Retrofit callbacks on the main
 * thread.
 */
public class ChatActivity extends AppCompatActivity {

    public static final int TEXT_CHAT = 1;
    public static final int VIDEO_CHAT = 2;

    /**
     * Shared Retrofit wrapper that is replaced with a new instance each time an instance of this
     * screen runs initializeVariable; every server request made here goes through getService() on
     * it.
     */
    public static RestService mRestService;

    /**
     * Set true in onCreate and onResume, and set false in onPause, onStop, onDestroy,
     * onBackPressed and after a successful end-consultation call, so outside code can tell whether
     * this screen is in the foreground.
     */
    public static boolean sIsChatOpen = false;
    /**
     * When onResume finds this true, it shows the reports-shared toast once and clears the flag,
     * so each time the flag is set the message appears a single time.
     */
    public static boolean sIsReportShared;
    /**
     * Static, but reset to true in onCreate so each new instance starts in text mode. It is true in
     * text mode and false in video mode.
     */
    public static boolean isChat=true;
    /**
     * Holds this activity; initializeVariable assigns it first because getDeviceStoredData and
     * every dialog, toast and request built later use it.
     */
    private Context mContext;

    private Toolbar tbMain;
    private TextView tvHeader;
    private TextView tvHeader1;
    private ImageView ivMenu,ivVideochat,ivSend;
    private ImageView ivBack;
    private EditText etMessage;

    private RelativeLayout rlMessage;
    private ListView lvChat;

    /**
     * Mirror of consId that getIntentData copies into a static field so other classes can read the
     * open consultation id.
     */
    public static int sConsId = 0;
    /**
     * Comma-separated report ids such as "3,7". It comes from the intent, is rewritten by OK in
     * the reports popup, and is passed on to the upload screen.
     */
    public static String sReportsId = "";

    private BroadcastReceiver mBroadcastReceiver;
    private ServiceConnection mConnection;
    /**
     * Lets onResume return early exactly once for a live chat, the first resume after creation, so
     * the report toast check is skipped that time.
     */
    private boolean resumeHasRun = false;
    private boolean isFromStart = false;
    private boolean isFromNotif = false;
    private boolean isLiveChat = false;
    /**
     * Set just before the first history load so setListData runs its one-time branch, which clears
     * it again.
     */
    private boolean isFirstLaunch = false;
    private boolean isDescSent = false;

    private int userId = 0;
    private int consId = 0;
    private int doctorId = 0;
    private int chatType = 0;
    private String repositryPath = "";
    private String consName = "";
    private String consDescription = "";
    private String doctorName = "";
    private String doctorPic = "";
    private String userPic = "";
    private String firstName = "";
    private String lastName = "";
    private String myArn = "";
    private String poolId = "";
    private String doctorArn = "";
    private String apiKey = "";
    private String sessionId = "";
    private String chatToken = "";

    /**
     * Used as a set of selected report ids: the key is the report id and the value is always 1.
     * Cancel and back replace it with an empty map, and the popup rebuilds it from sReportsId each
     * time it opens.
     */
    private HashMap<Integer, Integer> hmReports = null;

    /**
     * showLoader replaces this reference on every call, so hideLoader dismisses only the loader
     * created most recently.
     */
    private ProgressDialog progressDialog = null;

    private RelativeLayout videoLayout, chatLayout, publisherView, subscriberView;
    ProgressBar loading;

    /**
     * Outgoing-call timeout: 60000 ms, i.e. 60 seconds after the call notification is sent,
     * startTimerForCall gives up on an unanswered call.
     */
    private  long timeInMs = 60000;

    /**
     * Request codes that onRequestPermissionsResult compares against requestCode to pick which
     * denial message and icon to show.
     */
    private final int STORAGE_PERMISSION = 1;
    private final int CAMERA_PERMISSION = 2;
    private final int CALL_PERMISSION = 3;
    private final int MICROPHONE_PERMISSION = 4;

    private Dialog makeCallDialog = null;
    /**
     * One shared Handler so startTimerForCall can remove any pending timeout before posting a new
     * one, keeping at most one call timer alive.
     */
    private final Handler callTimerHandler = new Handler();
    private Dialog receiveCallDialog = null;

    /**
     * Ringtone players; the stop methods stop, release and null them, so a null field means
     * nothing is playing.
     */
    private MediaPlayer mpIncoming = null;
    private MediaPlayer mpOutgoing = null;

    /**
     * Trigger types passed to methodToTriggerForChat to choose what happens after a successful
     * trigger call; their values stay apart from the trigger types 1 and 2 that the same method
     * also handles.
     */
    private final int DOCTOR_END_VC = 103;
    private final int ME_END_VC = 104;
    private final int ME_END_TC = 105;

     /**
      * Consultation types sent in GetConsultationCharges and used as case labels in
      * showConsChargesPopup; final int fields set from constants are constant expressions, which
      * lets the switch accept them.
      */
     final int TEXT_CONS = 1;
     final int VIDEO_CONS = 2;
     final int QUES_CONS = 3;

    /**
     * Decides whether Proceed in the charges popup opens the consultation screen directly or the
     * profile screen first; refreshed from preferences on every onResume.
     */
    private boolean isProfileUpdated = false;

    private ImageView ivAskQues,ivBookApt,ivConsultText,ivConsVideo;
    private RelativeLayout rl_start_consultation;
    /**
     * Intent value; 0 greys out and disables the text and video consultation buttons, and any
     * other value enables them.
     */
    int DoctorStatus;
    /**
     * Intent flag that, like isLiveChat, makes the text and video buttons open the consultations
     * list instead of starting another consultation.
     */
    boolean isOngoingConsultation;

    /**
     * setContentView must run before initializeVariable calls findViewById. isChat is static, so
     * it is reset here so this instance starts in text mode whatever an earlier instance left
     * behind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        handleCrashes();
        sIsChatOpen = true;
        isChat = true;
        initializeVariable();
        broadcastCallBacks();
    }

    /**
     * Installs HandleCrashes as the default uncaught-exception handler for every thread in the
     * process, not just this screen; a failure while building it is only printed.
     */
    private void handleCrashes() {
        try {
            Thread.UncaughtExceptionHandler handler = new HandleCrashes (this, "Your app has crashed.", "crash-reports@mail.example", "developer@mail.example", "Please send crash report via ", "OurConfidant Patient app report");
            Thread.setDefaultUncaughtExceptionHandler(handler);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preferences are read before intent extras and both before any view setup, because the header
     * text, button states and click handlers all use those values. The whole body sits in one try
     * block, so an exception part way through leaves every later view or listener unset.
     */
    private void initializeVariable() {
        try {
            mContext = ChatActivity.this;

            mRestService = new RestService(mContext);

            getDeviceStoredData();

            getIntentData();

            lvChat = findViewById(R.id.lvChat);

            ivBack = findViewById(R.id.my_chat_iv_back);
            tvHeader =  findViewById(R.id.my_chat_tv_header);
            tvHeader1=findViewById(R.id.my_chat_tv_header1);
            ivMenu = findViewById(R.id.my_chat_iv_menu);
            ivVideochat = findViewById(R.id.my_chat_iv_vchat);
            ivSend = findViewById(R.id.my_chat_iv_send);
            etMessage = findViewById(R.id.etMessage);
            rlMessage = findViewById(R.id.my_chat_rl_message);
            rl_start_consultation = findViewById(R.id.rl_start_consultation);

            chatLayout = findViewById(R.id.mainlayout);
            videoLayout = findViewById(R.id.videolayout);
            subscriberView= findViewById(R.id.subscriberview);
            publisherView= findViewById(R.id.publisherview);
            loading= findViewById(R.id.loadingSpinner);

            hmReports = new HashMap<>();

            // The check is a case-sensitive substring test anywhere in the name: "Smith" becomes
            // "Dr. Smith", while "Dr Smith" is shown unchanged.
            tvHeader.setText(consName);
            if(  doctorName.contains("Dr")){
                tvHeader1.setText(""+doctorName);
            }else {
                tvHeader1.setText("Dr. "+doctorName);
            }

            ivAskQues= findViewById(R.id.row_doctor_tv_ask_ques);
            ivBookApt= findViewById(R.id.row_doctor_tv_book_apt);
            ivConsultText= findViewById(R.id.row_doctor_tv_cons_text);
            ivConsVideo= findViewById(R.id.row_doctor_tv_cons_video);


            // Only the exact value 0 disables the buttons; the icons switch between the disabled
            // and enabled images together with the enabled state.
            if(DoctorStatus == 0){
                ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_d);
                ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_d);
                ivConsultText.setEnabled(false);
                ivConsVideo.setEnabled(false);
            }else {
                ivConsultText.setImageResource(R.mipmap.ic_doctor_list_chat_e);
                ivConsVideo.setImageResource(R.mipmap.ic_doctor_list_video_e);
                ivConsultText.setEnabled(true);
                ivConsVideo.setEnabled(true);
            }

            // Opens booking for this doctor; FLAG_ACTIVITY_CLEAR_TOP reuses an existing booking
            // screen in the task, closing anything above it.
            ivBookApt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, BookAptActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                    mContext.startActivity(mIntent);
                }
            });

            // Asking a question has no ongoing-consultation check, unlike text and video, and
            // always begins with a charges request.
            ivAskQues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetConsultationCharges mConsultationDetails = new GetConsultationCharges(userId, QUES_CONS, doctorId);
                    methodToGetConsCharges(mConsultationDetails, QUES_CONS);
                }
            });


            // With a live or ongoing consultation, the user is sent to the consultations list with
            // a toast rather than starting a second one; otherwise the charges request runs and
            // its popup leads on to the next screen.
            ivConsultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLiveChat || isOngoingConsultation){
                        Intent lIntent = new Intent(mContext, MyConsultationsNewActivity.class);
                        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(lIntent);
                        Helper.showToast(mContext, "You already have a ongoing consultation with Dr." + doctorName + ".", Toast.LENGTH_SHORT);
                    }else {
                        GetConsultationCharges mConsultationDetails = new GetConsultationCharges(userId, TEXT_CONS, doctorId);
                        methodToGetConsCharges(mConsultationDetails, TEXT_CONS);
                    }
                }
            });

            ivConsVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLiveChat || isOngoingConsultation){
                        Intent lIntent = new Intent(mContext, MyConsultationsNewActivity.class);
                        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(lIntent);
                        Helper.showToast(mContext, "You already have a ongoing consultation with Dr." + doctorName + ".", Toast.LENGTH_SHORT);
                    }else {
                        GetConsultationCharges mConsultationDetails = new GetConsultationCharges(userId, VIDEO_CONS, doctorId);
                        methodToGetConsCharges(mConsultationDetails, VIDEO_CONS);
                    }
                }
            });

            // A live consultation gets the menu, the message bar and, for any chat type other than
            // TEXT_CONS (including the default 0), the video-call button; the start-consultation
            // panel is hidden.
            if(isLiveChat) {
                ivMenu.setVisibility(View.VISIBLE);
                if(chatType == TEXT_CONS)
                    ivVideochat.setVisibility(View.GONE);
                else
                    ivVideochat.setVisibility(View.VISIBLE);

                rlMessage.setVisibility(View.VISIBLE);
                rl_start_consultation.setVisibility(View.GONE);

                if(doctorPic != null) {
                    String iPath = (doctorPic.contains(repositryPath))? doctorPic : repositryPath.concat(doctorPic);
                }
            } else {
                // For a consultation that is not live, the menu and video icons stay INVISIBLE so
                // they keep their space in the toolbar, the message bar is removed, and locally
                // stored history for consId is loaded.
                ivMenu.setVisibility(View.INVISIBLE);
                ivVideochat.setVisibility(View.INVISIBLE);
                rlMessage.setVisibility(View.GONE);

                rl_start_consultation.setVisibility(View.VISIBLE);

                isFirstLaunch = true;
                ArrayList<Messages> lstChat = getChatHistory(consId);
                setListData(lstChat);
            }
            // Starts an outgoing video call, but only when Helper reports camera and microphone
            // permission and the screen is in text mode (isChat true).
            ivVideochat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(Helper.isCameraPermissionGranted(mContext) && Helper.isMicrophonePermissionGranted(mContext)) {
                        if(isChat) {
                            NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                            Gson gsonBuilder = new Gson();

                            // The StartVideoCall payload is serialised to JSON, that string is
                            // wrapped as the data of a type-1 NotificationData, and the wrapper is
                            // serialised again. Type 1 is the same type the receiver parses back
                            // into StartVideoCall as an incoming call.
                            StartVideoCall videoCall = new StartVideoCall(consId, firstName + " " + lastName, userPic, consName, sessionId, myArn, apiKey);
                            String json = gsonBuilder.toJson(videoCall);
                            NotificationData data = new NotificationData(1, json);
                            String message = gsonBuilder.toJson(data);
                            Helper.sendNotification(mContext, doctorId, message);

                            // The timer is posted before the dialog is built; its Runnable reads
                            // makeCallDialog only when it fires 60 seconds later, by which time
                            // showPopupToMakeCall has assigned the field.
                            startTimerForCall();
                            showPopupToMakeCall();
                        }
                    }

                }
            });
            ivSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed first, so a whitespace-only message counts as empty and the
                    // field is left as it is; otherwise the field is cleared.
                    String mText = etMessage.getText().toString().trim();
                    if(mText.length() != 0){

                        etMessage.setText("");
                    }
                }
            });
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed so a live chat runs the same server trigger as
                    // the system back button instead of just closing.
                    onBackPressed();
                }
            });
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                showChatMenu(mContext, v);
                }
            });

        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the receiver for in-app notifications. The TYPE int extra picks the action (0 when
     * absent) and the DATA extra carries the JSON payload. registerReceiver attaches it in
     * onResume and onPause detaches it, so notifications are handled only while this screen is in
     * the foreground.
     */
    private void broadcastCallBacks() {
        try {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        int extra = intent.getIntExtra(AppConstants.ActIntent.TYPE.toString(), 0);
                        String data = intent.getStringExtra(AppConstants.ActIntent.DATA.toString());
                        // excludeFieldsWithModifiers replaces Gson's default exclusions, so
                        // static, transient and also final fields are skipped when the payload is
                        // read.
                        final Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
                        if(extra == 1) {
                            // incoming video call
                            StartVideoCall videoCall = gson.fromJson(data, StartVideoCall.class);

                            // A new incoming-call dialog is shown only if none exists yet or the
                            // last one is no longer showing, so a repeated type-1 broadcast while
                            // ringing does not stack a second dialog.
                            if(receiveCallDialog == null) {
                                showPopupToReceiveCall(videoCall);
                            } else if (receiveCallDialog != null && !receiveCallDialog.isShowing()) {
                                showPopupToReceiveCall(videoCall);
                            }
                        } else if(extra == 2) {
                            if(makeCallDialog.isShowing()) {

                            }
                        } else if(extra == 3) {
                            // outgoing call declined
                            if(makeCallDialog.isShowing()) {
                                stopOutgoingSound();
                                makeCallDialog.dismiss();
                                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.doctor_declined_v_call), null, "", 0);
                            }
                        }  else if(extra == 4) {
                            // incoming call missed
                            if(receiveCallDialog.isShowing()) {
                                receiveCallDialog.dismiss();
                                stopIncomingSound();
                                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.missed_v_call), null, "", 0);
                            }
                        }  else if(extra == 5) {
                            // Type 5 means the doctor ended the video call: the server is told
                            // through DOCTOR_END_VC, and only a successful response switches the
                            // screen back to text mode.
                            TriggerForChat triggerForChat = new TriggerForChat(consId, 1, true, true);
                            methodToTriggerForChat(triggerForChat, DOCTOR_END_VC);
                        } else if(extra == 9) {
                            // consultation ended by the doctor
                            EndConsultation endConsult = gson.fromJson(data, EndConsultation.class);
                            showPopupIfDocEndedCons(endConsult.getName());
                        }




                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Flips isChat and swaps the chat and video layouts. Going to video hides the keyboard and the
 * menu and empties both video containers so no view from an earlier call remains. Going back shows
 * the menu and chat layout and restores the video icon. It is called only from successful trigger
 * responses.
 */
private void toogleVideoChat(){

    try {
        if (isChat){
            isChat = false;
            // The menu is made visible and then, a few lines later, GONE; the final state in video
            // mode is GONE.
            ivMenu.setVisibility(View.VISIBLE);
            Helper.hideKeyboard(ChatActivity.this, null);
            chatLayout.setVisibility(View.GONE);
            ivMenu.setVisibility(View.GONE);
            ivVideochat.setEnabled(true);
            videoLayout.setVisibility(View.VISIBLE);
            ivVideochat.setImageDrawable(getResources().getDrawable(R.mipmap.ic_chat));

            publisherView.removeAllViews();
            subscriberView.removeAllViews();

        }else{
            ivVideochat.setImageDrawable(getResources().getDrawable(R.mipmap.ic_video_enabled));
            try {
                isChat=true;
                ivMenu.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }catch (Exception e){
        e.printStackTrace();
    }
}

    /**
     * Reads the USER_DETAILS preferences, falling back to 0, "" or false for missing keys. It runs
     * again on every onResume so values changed on other screens, such as the profile-updated
     * flag, are picked up.
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = prefs.getInt(AppConstants.General.USER_ID.toString(), 0);
            userPic = prefs.getString(AppConstants.General.USER_IMAGE.toString(), "");
            firstName = prefs.getString(AppConstants.General.FIRST_NAME.toString(), "");
            lastName = prefs.getString(AppConstants.General.LAST_NAME.toString(), "");
            repositryPath = prefs.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            myArn = prefs.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = prefs.getString(AppConstants.General.POOL_ID.toString(), "");
            isProfileUpdated = prefs.getBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing int extras default to 0 and missing booleans to false, while a missing string extra
     * leaves its field null, replacing the "" it started with.
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();

            isFromStart = intent.getBooleanExtra(AppConstants.ActIntent.IS_FROM_START.toString(), false);
            isFromNotif = intent.getBooleanExtra(AppConstants.ActIntent.IS_FROM_NOTIF.toString(), false);


            consId = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
            doctorId = intent.getIntExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), 0);
            chatType = intent.getIntExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), 0);

            consName = intent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());
            consDescription = intent.getStringExtra(AppConstants.ActIntent.CONS_DESCRIPTION.toString());
            doctorName = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_NAME.toString());
            doctorPic = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_PIC.toString());
            doctorArn = intent.getStringExtra(AppConstants.ActIntent.DOCTOR_ARN.toString());

            sReportsId = intent.getStringExtra(AppConstants.ActIntent.REPORTS_ID.toString());

            apiKey = intent.getStringExtra(AppConstants.ActIntent.API_KEY.toString());
            sessionId = intent.getStringExtra(AppConstants.ActIntent.SESSION_ID.toString());
            chatToken = intent.getStringExtra(AppConstants.ActIntent.CHAT_TOKEN.toString());

            isLiveChat = intent.getBooleanExtra(AppConstants.ActIntent.IS_LIVE_CHAT.toString(), false);
            isDescSent = intent.getBooleanExtra(AppConstants.ActIntent.IS_DESC_SENT.toString(), false);
            isOngoingConsultation = intent.getBooleanExtra(AppConstants.ActIntent.isOngoingConsultation.toString(), false);
            DoctorStatus = intent.getIntExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), 0);

            sConsId = consId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a drop-down under the menu icon with two actions; focusable plus outside-touchable
     * with a transparent background lets a tap elsewhere close it. The click listeners are
     * attached after showing, which still works because they sit on the inflated layout.
     */
    private void showChatMenu(Context mContext, View anchorView) {
        final PopupWindow popup = new PopupWindow(mContext);
        View layout = getLayoutInflater().inflate(R.layout.popup_chat, null);
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Show anchored to the menu view
        Drawable background = new ColorDrawable(Color.TRANSPARENT);
        popup.setBackgroundDrawable(background);
        popup.showAsDropDown(anchorView);

        LinearLayout llSendReport = (LinearLayout) layout.findViewById(R.id.popup_chat_ll_share);
        LinearLayout llEndCons = (LinearLayout) layout.findViewById(R.id.popup_chat_ll_end);

        llSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Sharing starts by fetching the user's report names; the selection popup opens
                // only when that request returns.
                UserIdInput usserInput = new UserIdInput(userId);
                methodToGetReports(usserInput);
            }
        });

        llEndCons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String message = getResources().getString(R.string.end_consultation_msg);
                showPopupToEndCons(message);
            }
        });
    }

    /**
     * Needs a connection; otherwise only the internet-error snackbar appears. A 200 response opens
     * the selection popup, and a null or empty body opens it with an empty list so the no-reports
     * text is shown. Any other status shows the generic error snackbar.
     */
    private void methodToGetReports(UserIdInput input) {
        try {
            if(Helper.isConnectedToInternet(mContext)) {
                showLoader();

                Call<ArrayList<ReportsNameResponse>> call = mRestService.getService().getReportNames(input);

                call.enqueue(new retrofit2.Callback<ArrayList<ReportsNameResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ReportsNameResponse>> call, Response<ArrayList<ReportsNameResponse>> response) {
                        hideLoader();

                        int statusCode = response.code();
                        if(statusCode == 200) {
                            ArrayList<ReportsNameResponse> mDtls =  response.body();
                            if(mDtls != null && mDtls.size() > 0) {
                                showReportsNamePopup(mDtls);
                            } else {
                                ArrayList<ReportsNameResponse> mLstDtls = new ArrayList<>();
                                showReportsNamePopup(mLstDtls);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ReportsNameResponse>> call, Throwable t) {
                        hideLoader();

                        // The exact class name is compared, so only IllegalStateException itself,
                        // which Gson raises when the body is not a JSON array, is treated as
                        // having no reports; subclasses and other failures show the error
                        // snackbar.
                        String errType = t.getClass().getName();
                        if(errType.equals(IllegalStateException.class.getName())) {
                            showReportsNamePopup(new ArrayList<ReportsNameResponse>());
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
     * Multi-select dialog over the fetched reports. hmReports holds the selection and is read when
     * OK is pressed; the row checkboxes only mirror it. The extra hideLoader call covers being
     * opened straight from a response callback.
     */
    private void showReportsNamePopup(final ArrayList<ReportsNameResponse> mLstDtls) {
        try {
            final Dialog mReportsPopup = new Dialog(mContext);
            mReportsPopup.setCanceledOnTouchOutside(false);
            mReportsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mReportsPopup.setContentView(R.layout.popup_selectable);
            mReportsPopup.show();
            hideLoader();

            WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams();
            wmLayout.copyFrom(mReportsPopup.getWindow().getAttributes());
            mReportsPopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvHeader = (TextView) mReportsPopup.findViewById(R.id.popup_selectable_tv_header);
            final ExpandableHeightListview lvDtls = (ExpandableHeightListview) mReportsPopup.findViewById(R.id.popup_selectable_lv_items);
            final TextView tvNoData = (TextView) mReportsPopup.findViewById(R.id.popup_selectable_tv_no_data);
            TextView tvAddNew = (TextView) mReportsPopup.findViewById(R.id.popup_selectable_tv_clear);
            Button btnCancel = (Button) mReportsPopup.findViewById(R.id.popup_selectable_btn_cancel);
            Button btnOk = (Button) mReportsPopup.findViewById(R.id.popup_selectable_btn_ok);

            tvNoData.setText(getResources().getString(R.string.no_reports_to_share));
            tvAddNew.setText("UPLOAD NEW REPORTS");
            tvAddNew.setVisibility(View.VISIBLE);
            lvDtls.setExpanded(true);
            tvHeader.setText("REPORTS");

            // Preloads earlier picks from sReportsId: "3,7" puts keys 3 and 7 into hmReports. A
            // part that is not a number makes parseInt throw, and the outer catch then ends setup
            // with the dialog already showing.
            if(!sReportsId.equals("")) {
                String[] a = sReportsId.split(",");
                if(a.length > 0) {
                    for(int i = 0; i < a.length; i++) {
                        hmReports.put(Integer.parseInt(a[i]), 1);
                    }
                }
            }

            // The adapter gets hmReports so rows for already-selected ids can start checked; with
            // no reports only the no-data text is visible.
            if(mLstDtls.size() > 0) {
                lvDtls.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                lvDtls.setAdapter(new ReportNamesListAdapter(mContext, R.layout.row_reports_name_popup, mLstDtls, hmReports));
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                lvDtls.setVisibility(View.GONE);
            }

            lvDtls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckBox cbSelect = (CheckBox) view.findViewById(R.id.row_report_name_popup_cb);
                    TextView tvName = (TextView) view.findViewById(R.id.row_report_name_popup_tv);
                    // Each tap toggles both the row checkbox and the map entry for that row's
                    // report id, keeping the two in step.
                    if(cbSelect.isChecked()) {
                        hmReports.remove(Integer.valueOf(mLstDtls.get(position).getReportId()));
                        cbSelect.setChecked(false);
                    } else {
                        hmReports.put(mLstDtls.get(position).getReportId(), 1);
                        cbSelect.setChecked(true);
                    }
                }
            });

            tvAddNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reports dialog is closed before the camera/gallery chooser opens, so the
                    // current selection is not written back to sReportsId.
                    mReportsPopup.dismiss();
                    showImageSourceDialog();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the selected ids with commas and deletes the final comma: keys {3, 7}
                    // build "3,7," and then "3,7". The order follows HashMap iteration, not
                    // selection order, and an empty selection stores "".
                    if(hmReports.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        Set set = hmReports.keySet();
                        for(Iterator it = set.iterator(); it.hasNext();) {
                            int j = ((Integer)it.next()).intValue();
                            sb.append(j);
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.lastIndexOf(","));
                        sReportsId = sb.toString();
                    } else {
                        sReportsId = "";
                    }
                    mReportsPopup.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel drops the selection but leaves sReportsId as it was, so the next
                    // opening starts again from the last confirmed ids.
                    hmReports = new HashMap<Integer, Integer>();
                    mReportsPopup.dismiss();
                }
            });

            // Back clears the selection and closes the dialog like Cancel. Returning true for
            // every key means this listener consumes all key events while the dialog is open.
            mReportsPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hmReports = new HashMap<Integer, Integer>();
                        mReportsPopup.dismiss();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog for ending the consultation; only OK does anything beyond closing it.
     */
    private void showPopupToEndCons(String message) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_message);
            mDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvMessage = (TextView) mDialog.findViewById(R.id.popup_message_tv_msg);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_message_btn_ok);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_message_btn_cancel);

            tvMessage.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the type-9 notification, the type the receiver treats as a
                    // consultation ended, with this user's full name, and then asks the server to
                    // end it. The notification goes out before and regardless of the server
                    // result, and the dialog closes without waiting for the response.
                    NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                    Gson gsonBuilder = new Gson();
                    EndConsultation endConsultation = new EndConsultation(consId, firstName + " " + lastName);
                    String json = gsonBuilder.toJson(endConsultation);
                    NotificationData data = new NotificationData(9, json);
                    String message = gsonBuilder.toJson(data);
                    Helper.sendNotification(mContext, doctorId, message);

                    EndConsultationDetails details = new EndConsultationDetails(consId,userId);
                    methodToEndConsultation(details);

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

    /**
     * Calls the start-consultation endpoint with the given details. On a 200 with a body it shows
     * a success dialog and sends the doctor a type-12 notification whose SharedReports text is the
     * first name, a space, the last name, " shared report(s) with you for " and consName.
     */
    private void methodToUpdateForReports(StartConsultation details) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                Call<StartConsultationResponse> call = mRestService.getService().startConsultation(details);

                call.enqueue(new retrofit2.Callback<StartConsultationResponse>() {
                    @Override
                    public void onResponse(Call<StartConsultationResponse> call, Response<StartConsultationResponse> response) {
                        hideLoader();

                        int statusCode = response.code();
                        if (statusCode == 200) {
                            StartConsultationResponse mResult = response.body();
                            if (mResult != null) {
                                Helper.showInfoDialog(mContext,getString(R.string.reports_shared_sucess),"OK");
                                NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                                Gson gsonBuilder = new Gson();
                                SharedReports nameDetails = new SharedReports(consId,firstName + " " + lastName +" shared report(s) with you for "+consName);
                                String json = gsonBuilder.toJson(nameDetails);
                                NotificationData data = new NotificationData(12, json);
                                String message = gsonBuilder.toJson(data);
                                Helper.sendNotification(mContext, doctorId, message);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<StartConsultationResponse> call, Throwable t) {
                        hideLoader();

                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a 200 response whose body is true completes the flow: sIsChatOpen is cleared, the
     * FirstConsultationOffer preference is set false with apply() (written in the background), and
     * the completed-consultation screen opens with this consId. A false or null body shows
     * nothing.
     */
    private void methodToEndConsultation(EndConsultationDetails details) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                Call<Boolean> call = mRestService.getService().endConsultation(details);

                call.enqueue(new retrofit2.Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();

                        int statusCode = response.code();
                        if (statusCode == 200) {
                            Boolean mValue = response.body();
                            if (mValue != null) {
                                if(mValue.booleanValue() == true) {
                                    sIsChatOpen = false;
                                    SharedPreferences prefs = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                                            Context.MODE_PRIVATE);
                                    prefs.edit().putBoolean(AppConstants.General.FirstConsultationOffer.toString(), false).apply();

                                    Intent intent =new Intent(ChatActivity.this, CompletedConsActivity.class);
                                    intent.putExtra(AppConstants.ActIntent.IF_FROM_CHAT.toString(), true);
                                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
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
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the outgoing-call dialog, which cannot be cancelled by back or an outside tap, and
     * stores it in makeCallDialog, where the type-3 receiver branch, the timeout and trigger type
     * 2 find it.
     */
    private void showPopupToMakeCall() {
        try {
            makeCallDialog = new Dialog(mContext);
            makeCallDialog.setCanceledOnTouchOutside(false);
            makeCallDialog.setCancelable(false);
            makeCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            makeCallDialog.setContentView(R.layout.popup_make_call);
            makeCallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            makeCallDialog.show();

            playOutgoingSound();

            WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams();
            wmLayout.copyFrom(makeCallDialog.getWindow().getAttributes());
            makeCallDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvDoctor = (TextView) makeCallDialog.findViewById(R.id.popup_make_call_tv_d_name);
            ImageView ivDisconnect = (ImageView) makeCallDialog.findViewById(R.id.popup_make_call_iv_disconnect);

            tvDoctor.setText(doctorName);

            ivDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hanging up sends type 4, the same type the receiver handles as a missed
                    // incoming call, then stops the tone and closes the dialog. The pending
                    // timeout is not removed, but it checks isShowing and so does nothing once
                    // this dialog is closed.
                    NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                    Gson gsonBuilder = new Gson();
                    NotificationData data = new NotificationData(4, "");
                    String message = gsonBuilder.toJson(data);
                    Helper.sendNotification(mContext, doctorId, message);

                    stopOutgoingSound();
                    makeCallDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the incoming-call dialog, which cannot be cancelled, and plays the device's default
     * ringtone until the call is accepted, rejected, missed or the screen pauses.
     */
    private void showPopupToReceiveCall(final StartVideoCall videoCall) {
        try {
            receiveCallDialog = new Dialog(mContext);
            receiveCallDialog.setCanceledOnTouchOutside(false);
            receiveCallDialog.setCancelable(false);
            receiveCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            receiveCallDialog.setContentView(R.layout.popup_receive_call);
            receiveCallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            receiveCallDialog.show();

            playIncomingSound();

            WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams();
            wmLayout.copyFrom(receiveCallDialog.getWindow().getAttributes());
            receiveCallDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvDoctor = (TextView) receiveCallDialog.findViewById(R.id.popup_receive_call_tv_doctor_name);
            ImageView ivAccept = (ImageView) receiveCallDialog.findViewById(R.id.popup_receive_call_iv_accept);
            ImageView ivReject = (ImageView) receiveCallDialog.findViewById(R.id.popup_receive_call_iv_reject);

            tvDoctor.setText(videoCall.getCallername() + "");

            ivAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting only starts the server trigger; the ringtone and dialog end in the
                    // trigger-type-1 success branch, so a failed trigger leaves the call ringing.
                    if(Helper.isCameraPermissionGranted(mContext) && Helper.isMicrophonePermissionGranted(mContext)) {
                        TriggerForChat triggerCont = new TriggerForChat(consId, 2, true, true);
                        methodToTriggerForChat(triggerCont, 1);
                    }
                }
            });

            ivReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejecting sends type 3, which the receiver on the other side handles as a
                    // declined outgoing call, then stops the ringtone and closes the dialog
                    // locally.
                    NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                    Gson gsonBuilder = new Gson();
                    NotificationData data = new NotificationData(3, "");
                    String message = gsonBuilder.toJson(data);
                    Helper.sendNotification(mContext, doctorId, message);

                    stopIncomingSound();
                    receiveCallDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be dismissed except through OK. The text is built as the doctor's name in the app's
     * main colour, a space, then the chat-later string in black; OK opens the consultations list
     * and finishes this screen.
     */
    private void showPopupToChatLater(String doctorName, String date) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_chat_later);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();

            WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams();
            wmLayout.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvDoctor = (TextView) mDialog.findViewById(R.id.popup_chat_later_tv_d_name);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_chat_later_btn_ok);

            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            SpannableString ssDoctorName = new SpannableString(doctorName);
            ssDoctorName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_main_color)), 0, doctorName.length(), 0);
            ssBuilder.append(ssDoctorName);
            ssBuilder.append(" ");
            String message = getResources().getString(R.string.chat_later);
            SpannableString ssMessage = new SpannableString(message);
            ssMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 0, message.length(), 0);
            ssBuilder.append(ssMessage);

            tvDoctor.setText(ssBuilder);


            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                    Intent intent = new Intent(ChatActivity.this, MyConsultationsNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the chat-later layout but uses the ended-consultation message. OK opens the
     * consultations list without calling finish(); FLAG_ACTIVITY_CLEAR_TOP still removes this
     * screen if an existing list screen sits below it in the task.
     */
    private void showPopupIfDocEndedCons(String doctorName) {
        try {
            final Dialog cMessage = new Dialog(mContext);

            cMessage.setCanceledOnTouchOutside(false);
            cMessage.setCancelable(false);
            cMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cMessage.setContentView(R.layout.popup_chat_later);
            cMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cMessage.show();

            WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams();
            wmLayout.copyFrom(cMessage.getWindow().getAttributes());
            cMessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView tvDoctor = (TextView) cMessage.findViewById(R.id.popup_chat_later_tv_d_name);
            Button btnOk = (Button) cMessage.findViewById(R.id.popup_chat_later_btn_ok);

            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            SpannableString ssDoctorName = new SpannableString(doctorName);
            ssDoctorName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_main_color)), 0, doctorName.length(), 0);
            ssBuilder.append(ssDoctorName);
            ssBuilder.append(" ");
            String message = getResources().getString(R.string.ended_this_consultation);
            SpannableString ssMessage = new SpannableString(message);
            ssMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 0, message.length(), 0);
            ssBuilder.append(ssMessage);

            tvDoctor.setText(ssBuilder);



            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cMessage.dismiss();

                    Intent intent = new Intent(ChatActivity.this, MyConsultationsNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts with the NOTIFICATION_RECEIVED
     * action reach mBroadcastReceiver.
     */
    private void registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,new IntentFilter(AppConstants.General.NOTIFICATION_RECEIVED.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Both tones are stopped so no ringing continues once the screen leaves the foreground, and
     * the receiver is detached to match its registration in onResume.
     */
    @Override
    public void onPause() {
        sIsChatOpen = false;
        super.onPause();

        stopIncomingSound();
        stopOutgoingSound();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Registers the receiver and rereads preferences on every resume. On the first resume of a
     * live chat it returns early, so the reports-shared toast is checked only on later resumes or
     * when the chat is not live.
     */
    @Override
    public void onResume() {
        super.onResume();

        sIsChatOpen = true;
        registerReceiver();
        getDeviceStoredData();
        if(isLiveChat && !resumeHasRun) {
            resumeHasRun = true;
            return;
        }
        if(sIsReportShared) {
            Helper.showToast(mContext, getString(R.string.reports_shared_sucess), Toast.LENGTH_LONG);
            sIsReportShared = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        sIsChatOpen = false;
        if(isLiveChat) {
            isFinishing();
        }
    }



    /**
     * Releases any ringtone players still held before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        sIsChatOpen = false;

        stopIncomingSound();
        stopOutgoingSound();
        super.onDestroy();
        finish();

    }

    /**
     * Leaving a live chat asks the server first instead of closing: in text mode ME_END_TC
     * navigates away on success, and in video mode ME_END_VC notifies the doctor and returns to
     * text mode. sIsChatOpen is cleared in every case, even when the request fails and the screen
     * stays.
     */
    @Override
    public void onBackPressed() {
        try {
            if(isLiveChat) {
                if(isChat) {
                    TriggerForChat triggerForChat = new TriggerForChat(consId, 1, false, true);
                    methodToTriggerForChat(triggerForChat, ME_END_TC);
                }
                else{
                    TriggerForChat triggerForChat = new TriggerForChat(consId, 1, true, true);
                    methodToTriggerForChat(triggerForChat, ME_END_VC);
                }
            } else {
                super.onBackPressed();
            }
            sIsChatOpen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result array, as when the request is interrupted, is ignored, and only the first
     * permission's result is examined. A grant is just logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("Chat Activity", "Permission: " + permissions[0] + "was " + grantResults[0]);

        } else {
            // After a denial, a false rationale result leads to the dialog that links to app
            // settings; a true result shows a 3000 ms snackbar instead.
            if(requestCode == STORAGE_PERMISSION) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!showRationale) {
                    showPermissionDialog(getResources().getString(R.string.storage_permission), getResources().getDrawable(R.mipmap.ic_folder));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_storage_permission), null, "", 3000);
                }
            } else if(requestCode == CAMERA_PERMISSION) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (!showRationale) {
                    showPermissionDialog(getResources().getString(R.string.camera_permission), getResources().getDrawable(R.mipmap.ic_camera));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_camera_permission), null, "", 3000);
                }
            } else if(requestCode == MICROPHONE_PERMISSION){
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                if (!showRationale) {
                    showPermissionDialog(getResources().getString(R.string.audio_permission), getResources().getDrawable(R.mipmap.ic_launcher));
                } else {
                    Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_audio_permission), null, "", 3000);
                }
            }
        }
    }

    /**
     * The settings button opens this app's details page through a "package:" URI built from the
     * package name.
     */
    private void showPermissionDialog(String message, Drawable icon) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            TextView tv_Message = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            Button btnDeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            Button btnSettings = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);

            ivIcon.setImageDrawable(icon);
            tv_Message.setText(message);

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
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Creates a fresh loader on every call, and touching outside does not close it.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no loader exists or it is already closed; the null and isShowing checks
     * make it do nothing then.
     */
    private void hideLoader() {
        try {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any earlier pending timeout, then schedules one for timeInMs (60 s). When it fires
     * while the outgoing dialog is still showing, it sends type 4 to the doctor, stops the tone,
     * closes the dialog and shows the not-responding snackbar; if the call was answered, declined
     * or hung up first, it does nothing.
     */
    private void startTimerForCall() {
        try {
            final Handler handler = callTimerHandler;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(makeCallDialog.isShowing()) {
                        NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                        Gson gsonBuilder = new Gson();
                        NotificationData data = new NotificationData(4, "");
                        String message = gsonBuilder.toJson(data);
                        Helper.sendNotification(mContext, doctorId, message);

                        stopOutgoingSound();
                        makeCallDialog.dismiss();
                        Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.doctor_not_responding_v_call), null, "", 0);
                    }
                }
            }, timeInMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads rows for this consultation with an ActiveAndroid query on column CId and maps each
     * row's sId, mText and mTime into a Messages. The list exists before the query runs, so on an
     * exception the method returns an empty or partial list, never null.
     */
    private ArrayList<Messages> getChatHistory(int consId) {
        ArrayList messages = null;
        try {
            messages = new ArrayList<>();
            List<ChatDetails> lstDetails = new Select().from(ChatDetails.class).where("CId = ?", consId).execute();
            for(int j = 0; j < lstDetails.size(); j++) {
                ChatDetails detail = lstDetails.get(j);
                messages.add(new Messages(detail.sId, detail.mText, detail.mTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Sends a trigger to the server and, only when the response is 200 with a body of true, runs
     * the follow-up chosen by triggerType. A false or null body does nothing, and a non-200 status
     * or a failed call shows the error snackbar.
     */
    private void methodToTriggerForChat(TriggerForChat details, final int triggerType) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                Call<Boolean> call = mRestService.getService().triggerForChat(details);

                call.enqueue(new retrofit2.Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();

                        int statusCode = response.code();
                        if (statusCode == 200) {
                            Boolean mValue = response.body();
                            if (mValue != null) {
                                if(mValue.booleanValue() == true) {
                                    // After the server accepts, the doctor is sent type 5, the
                                    // type the receiver treats as the other side ending the video
                                    // call, and the screen returns to text mode.
                                    if(triggerType == ME_END_VC) { // I end the video call and switch back to text chat
                                        NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                                        Gson gsonBuilder = new Gson();
                                        NotificationData data = new NotificationData(5, "");
                                        String message = gsonBuilder.toJson(data);
                                        Helper.sendNotification(mContext, doctorId, message);

                                        toogleVideoChat();

                                    } else if(triggerType == DOCTOR_END_VC) {
                                        toogleVideoChat();

                                    } else if(triggerType == ME_END_TC) {
                                        Helper.hideKeyboard(mContext, null);

                                        if(isFromStart) {
                                            Intent intent = new Intent(ChatActivity.this, HomeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(ChatActivity.this, MyConsultationsNewActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else if(triggerType == 1) {
                                        NotificationHelper notificationHelper = new NotificationHelper(myArn, poolId, doctorArn);
                                        Gson gsonBuilder = new Gson();
                                        NotificationData data = new NotificationData(2, "");
                                        String message = gsonBuilder.toJson(data);
                                        Helper.sendNotification(mContext, doctorId, message);

                                        stopIncomingSound();
                                        receiveCallDialog.dismiss();
                                        toogleVideoChat();
                                    } else if(triggerType == 2) {
                                        stopOutgoingSound();
                                        makeCallDialog.dismiss();
                                        toogleVideoChat();
                                    }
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
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body runs once per setting of isFirstLaunch, which it clears first.
     */
    private void setListData(ArrayList<Messages> lstChat) {
        if(isFirstLaunch) {
            isFirstLaunch = false;
            if(doctorPic != null) {
                String iPath = (doctorPic.contains(repositryPath))? doctorPic : repositryPath.concat(doctorPic);
            }
        }
    }

    /**
     * Any current ringtone is stopped first so only one player exists. If MediaPlayer.create
     * cannot open the default ringtone it returns null, and the resulting exception is caught and
     * printed.
     */
    private void playIncomingSound() {
        try {
            stopIncomingSound();
            mpIncoming = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
            mpIncoming.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopIncomingSound() {
        try {
            if(mpIncoming != null){
                mpIncoming.stop();
                mpIncoming.release();
                mpIncoming = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playOutgoingSound() {
        try {
            stopOutgoingSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player and nulls the field, so later calls find null and do nothing.
     */
    private void stopOutgoingSound() {
        try {
            if(mpOutgoing != null){
                mpOutgoing.stop();
                mpOutgoing.release();
                mpOutgoing = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to every view inflated
     * by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Chooser for uploading a new report. The camera route needs storage and camera permission and
     * the gallery route only storage; when a check fails the chooser just closes. Both routes pass
     * the consultation id and name, the doctor ARN and the current sReportsId to the upload
     * screen.
     */
    private void showImageSourceDialog() {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_image_source);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();

            WindowManager.LayoutParams wmLayout = new WindowManager.LayoutParams();
            wmLayout.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout llCamera = (LinearLayout) mDialog.findViewById(R.id.popup_pic_camera);
            LinearLayout llGallery = (LinearLayout) mDialog.findViewById(R.id.popup_pic_gallery);

            llCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (Helper.isStoragePermissionGranted(mContext)) {
                        if (Helper.isCameraPermissionGranted(mContext)) {
                            // The "SELECT_FROM_CAMERA" extra is the only difference between the
                            // two routes: true here and false for the gallery.
                            Intent mIntent = new Intent(ChatActivity.this, UploadShareReportActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("SELECT_FROM_CAMERA", true);
                            mIntent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
                            mIntent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), consName);
                            mIntent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), sReportsId);
                            mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorArn);

                            startActivity(mIntent);

                        }
                    }
                }
            });

            llGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(Helper.isStoragePermissionGranted(mContext)) {
                        Intent mIntent = new Intent(ChatActivity.this, UploadShareReportActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.putExtra("SELECT_FROM_CAMERA", false);
                        mIntent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), consId);
                        mIntent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), consName);
                        mIntent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), sReportsId);
                        mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorArn);
                        startActivity(mIntent);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a connection. A 200 response with a body opens the charges popup for the same
     * consultation type; a null body does nothing, and any other status or failure shows the error
     * snackbar.
     */
    private void methodToGetConsCharges(GetConsultationCharges consultationCharges, final int mConsultationType) {
        try {
            if(Helper.isConnectedToInternet(mContext)) {
                showLoader();

                Call<ConsultationChargesResponse> call = mRestService.getService().getConsultationCost(consultationCharges);

                call.enqueue(new retrofit2.Callback<ConsultationChargesResponse>() {
                    @Override
                    public void onResponse(Call<ConsultationChargesResponse> call, Response<ConsultationChargesResponse> response) {
                        hideLoader();

                        int statusCode = response.code();
                        if (statusCode == 200) {
                            ConsultationChargesResponse  mResult = response.body();
                            if (mResult!=null) {
                                showConsChargesPopup(mResult, mConsultationType);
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
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cost text from the server in a bottom sheet whose header depends on the
     * consultation type. Casting mContext to Activity works because mContext is this activity.
     */
    private void showConsChargesPopup(ConsultationChargesResponse result, final int mConsultationType) {
        try {
            LayoutInflater mInflater = ((Activity)mContext).getLayoutInflater();
            View view = mInflater.inflate(R.layout.popup_cost_details, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            TextView tvHeader = (TextView) mDialog.findViewById(R.id.popup_cost_tv_header);
            TextView tvCost = (TextView) mDialog.findViewById(R.id.popup_cost_tv_text);
            Button btnProceed = (Button) mDialog.findViewById(R.id.popup_cost_btn_proceed);

            tvCost.setText(result.getText());
            if(mConsultationType == QUES_CONS)
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_ask_ques));
            else if(mConsultationType == TEXT_CONS)
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_text));
            else if(mConsultationType == VIDEO_CONS)
                tvHeader.setText(mContext.getString(R.string.popup_cost_tv_video));

            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent;
                    mDialog.dismiss();
                    switch (mConsultationType) {
                        case TEXT_CONS:
                        // Text and video share one path and differ only in the CHAT_TYPE extra.
                        // Without an updated profile the user goes to profile creation with
                        // SHOW_NEXT "startConsScreen" and the doctor's details so that flow can
                        // continue afterwards.
                        case VIDEO_CONS:
                            if(isProfileUpdated) {
                                mIntent = new Intent(mContext, StartConsultationActivity.class);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorArn);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), DoctorStatus);
                                mIntent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), mConsultationType);
                                mIntent.putExtra("SEARCH_STRING", "");
                                mIntent.putExtra("SPECIALITY_ID", "");
                                mIntent.putExtra("SPECIALITY_NAME", "");
                            } else {
                                mIntent = new Intent(mContext, CreateProfileActivity.class);
                                mIntent.putExtra(AppConstants.ActIntent.SHOW_NEXT.toString(), "startConsScreen");
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorArn);
                                mIntent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), mConsultationType);
                            }
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(mIntent);
                            break;

                        // Questions follow the same profile gate but open the ask-questions screen
                        // and carry no CHAT_TYPE extra.
                        case QUES_CONS:
                            if(isProfileUpdated) {
                                mIntent = new Intent(mContext, AskQuestionsActivity.class);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorArn);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_STATUS.toString(), DoctorStatus);
                                mIntent.putExtra("SEARCH_STRING", "");
                                mIntent.putExtra("SPECIALITY_ID", "");
                                mIntent.putExtra("SPECIALITY_NAME", "");
                            } else {
                                mIntent = new Intent(mContext, CreateProfileActivity.class);
                                mIntent.putExtra(AppConstants.ActIntent.SHOW_NEXT.toString(), "startConsScreen");
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), doctorId);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), doctorName);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), doctorPic);
                                mIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), doctorArn);
                            }
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(mIntent);
                            break;
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
