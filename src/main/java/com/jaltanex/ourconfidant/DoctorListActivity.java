package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.jaltanex.adapters.DoctorListAdapter;
import com.jaltanex.adapters.FilterPopupListAdapter;
import com.jaltanex.components.audiovideo.TokBoxActivity;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.CategoryList;
import com.jaltanex.retroInputModel.DoctorListDetails;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroOutputModel.DoctorListResponse;
import com.jaltanex.retroOutputModel.StartConsultationResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.AppConstants.General;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.ExpandableHeightListview;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen that lists doctors page by page from the server. The list can be narrowed by a search
 * string, a speciality and a gender, and ordered A to Z or Z to A. Every change to these criteria
 * reloads the list from page 1.
 */
public class DoctorListActivity extends AppCompatActivity{

	private Context mContext;
	private ListView lvDoctorList;
	private EditText etSearch;
	private TextView tvMainHeader,tvNoData;
	private LinearLayout llCloseSearch;
	private ImageView ivSort,ivFilter,ivBack;
	private String repositryPath="",searchString="",specialityName="",mSpecName="";
	private String sortOrder ="ASC";
	private String filter_gender="";
	/**
	 * pageCount starts at 1. Page 1 means the list is rebuilt with a new adapter; any higher page
	 * appends to adapterList.
	 */
	private int userId=0,pageCount=1, mSpecId=0, slctdSpecialityId=0;
	private RestService mRestService=null;
	private ProgressDialog progressDialog=null;
	private HashMap<String, Integer> hmFilter=null;
	/**
	 * isLoadMore is true from the moment a next-page request starts until that request ends or a
	 * reload from page 1 starts. While it is true, scrolling asks for no further pages and an empty
	 * result does not hide the list.
	 */
	private boolean isBestMatch=false, isAlphabetically=true, isLoadMore=false,isMoreItemsAvailable=false, isProfileUpdated =false;
	private ArrayList<DoctorListResponse> adapterList=null;
	private DoctorListAdapter mAdapter=null;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * True while this screen is in the foreground. It is set in onCreate and onResume and cleared
	 * in onBackPressed, onPause and onDestroy, so other classes can read it statically.
	 */
	public static boolean sIsConsultationsOpen;
	/**
	 * Sent with every request. It starts true, and the sort button sets it false; nothing here
	 * sets it back.
	 */
	boolean flag_Experience=true;
	boolean NOTE_APPOINTMENT=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper gets the application context before the event logged at the end of onCreate.
		CleverTapHelper.setcontext(this.getApplication());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list);
		implementCrashHandler();
		initializeVariable();
		sIsConsultationsOpen=true;
		// This order matters. initializeVariable must run first because getIntentData writes to
		// tvMainHeader and getDeviceStoredData uses mContext.
		getIntentData();
		// This loads NOTE_APPOINTMENT, which the check below reads, so it must come before that
		// check.
		getDeviceStoredData();
		// This only builds the receiver. It is registered in onResume and unregistered in onPause.
		broadcastCallBacks();
		// The note dialog appears on every creation until the user ticks its checkbox and presses
		// OK. That stores true under NOTE_APPOINTMENT.
		if (NOTE_APPOINTMENT==false){
			showChangeLangDialog();
		}

        // No fetch happens in onCreate. The first page is requested by onResume, which always
        // follows.
        Helper.Analytics(mContext,"DoctorsList",userId);

        CleverTapHelper.Clevertap_Events(mContext,"DoctorsList",""+userId);

    }

    public void showChangeLangDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DoctorListActivity.this);

        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_note_doctorlist, null);
        dialogBuilder.setView(dialogView);
        final CheckBox chk_reminder = (CheckBox) dialogView.findViewById(R.id.chk_remind);
        chk_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The checkbox state is written as it is when OK is pressed, so an unticked OK
                // stores false and the dialog keeps appearing.
                if (chk_reminder.isChecked()) {
                    storeDataToDevice(true);
                }else {
                    storeDataToDevice(false);
                }
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL IMPLEMENT CRASH HANDLER
     */
    private void implementCrashHandler() {

        try {
            // This replaces the process-wide default handler. Each creation of this activity
            // installs a new one that holds this instance.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.","crash-reports@mail.example","developer@mail.example","Please send crash report via ","OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL INITIALIZE VARIABLES REQUIRED THROUGH OUT THE ACTIVITY
     */
    private void initializeVariable() {
        try {
            /**Initializing context*/
            mContext=DoctorListActivity.this;

            mRestService = new RestService(mContext);

            lvDoctorList=(ListView) findViewById(R.id.doctor_list_lv_search);
            tvMainHeader=(TextView) findViewById(R.id.doctor_list_tv_search);
            etSearch=(EditText) findViewById(R.id.doctor_list_et_search);
            llCloseSearch=(LinearLayout) findViewById(R.id.doctor_list_ll_close);
            ivSort=(ImageView) findViewById(R.id.doctor_list_iv_sort);
            ivFilter=(ImageView) findViewById(R.id.doctor_list_iv_filter);
            ivBack=(ImageView) findViewById(R.id.doctor_list_iv_back);
            tvNoData=(TextView) findViewById(R.id.doctor_list_tv_no_data);


            adapterList= new ArrayList<DoctorListResponse>();

            /**Code written to perform doctor search*/
            Runnable searchAction = new Runnable() {

                @Override
                public void run() {

                    // Input that is empty or only whitespace is ignored. Accepted input is kept
                    // untrimmed in searchString and sent as typed.
                    if (etSearch.getText().toString().trim().length() > 0) {
                        llCloseSearch.setVisibility(View.VISIBLE);
                        // The page is reset and the list replaced so that the results replace the
                        // current rows instead of being appended to them.
                        pageCount=1;
                        searchString = etSearch.getText().toString();

                        adapterList = new ArrayList<DoctorListResponse>();
                        tvMainHeader.setText("Results for \u2018" + searchString + "\u2019");
                        DoctorListDetails details = new DoctorListDetails(searchString,userId,slctdSpecialityId,pageCount,isBestMatch,isAlphabetically,filter_gender,flag_Experience);
                        methodToGetDoctors(details);
                    }

                }
            };

            // The search runs when the Enter key is pressed in the search field.
            Helper.setEditTextAction(mContext, etSearch, KeyEvent.KEYCODE_ENTER, searchAction);

            /**Code written to perform sorting operation*/
            ivSort.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    flag_Experience = false;

                    // Each tap flips the order and swaps the icon to match. The icon therefore
                    // always shows the order that was requested last.
                    if (isAlphabetically) {
                        isAlphabetically = false;
                        DoctorListActivity.this.ivSort.setImageResource(R.mipmap.ic_sort_z_a);
                    } else {
                        isAlphabetically = true;
                        DoctorListActivity.this.ivSort.setImageResource(R.mipmap.ic_sort_a_z);
                    }
                    pageCount = 1;
                    adapterList = new ArrayList<DoctorListResponse>();
                    DoctorListDetails details = new DoctorListDetails(searchString, userId, slctdSpecialityId, pageCount, isBestMatch, isAlphabetically, filter_gender, flag_Experience);
                    methodToGetDoctors(details);
                }
            });

            /**Code written to perform filter operation*/
            ivFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Specialities come from the local ActiveAndroid table. hmFilter maps each
                    // display name to its id, so a clicked row's text can be turned back into an
                    // id. If two names are the same, the later id wins.
                    List<CategoryList> categoryList = new Select().from(CategoryList.class).execute();
                    hmFilter = new HashMap<String, Integer>();

                    for (int i = 0; i < categoryList.size(); i++) {
                        hmFilter.put(categoryList.get(i).categoryName, categoryList.get(i).categoryId);
                    }
                    showFilterPopup((ArrayList<CategoryList>) categoryList);
                }
            });

            /**Code written to implement close search functionality*/
            llCloseSearch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the search is cleared here. The speciality, gender and sort order stay
                    // as they are.
                    llCloseSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    searchString = "";
                    pageCount=1;
                    adapterList= new ArrayList<DoctorListResponse>();
                    // An empty specialityName means no speciality is chosen, so the generic header
                    // is shown.
                    if(!specialityName.equals("")){
                        tvMainHeader.setText(specialityName);
                    }else{
                        tvMainHeader.setText("Select a Doctor");
                    }
                    DoctorListDetails details = new DoctorListDetails(searchString,userId,slctdSpecialityId,pageCount,isBestMatch,isAlphabetically,filter_gender,flag_Experience);
                    methodToGetDoctors(details);
                }
            });

            /**Code written to perform back operation*/
            ivBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL GET INTENT VALUE
     */
    private void getIntentData() {

        try {
            Intent iDoctors=getIntent();
            searchString=iDoctors.getStringExtra("SEARCH_STRING");
            // An id of 0 means no speciality filter, the same value that CLEAR sets.
            slctdSpecialityId=iDoctors.getIntExtra("SPECIALITY_ID", 0);
            specialityName=iDoctors.getStringExtra("SPECIALITY_NAME");
            // SPECIALITY_NAME is expected in the intent, empty when there is no speciality.
            // Without it, equals throws, the catch takes over and the header is left unset.
            if(!specialityName.equals("")){
                tvMainHeader.setText(specialityName);
            }else{
                tvMainHeader.setText("Select a Doctor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL GET STORED DATA
     */
    private void getDeviceStoredData() {

        try {
            SharedPreferences storedData = mContext.getSharedPreferences(General.USER_DETAILS.toString(), MODE_PRIVATE);
            // userId defaults to 0 when nothing is stored. That 0 is then sent with requests and
            // analytics.
            userId=storedData.getInt(General.USER_ID.toString(),0);
            repositryPath=storedData.getString(General.REPOSITRY_PATH.toString(),"");
            isProfileUpdated=storedData.getBoolean(General.IS_PROFILE_UPDATED.toString(), false);
            // This runs again on every onResume, so a value stored by the note dialog is read on
            // the next resume.
            NOTE_APPOINTMENT = storedData.getBoolean(General.NOTE_APPOINTMENT.toString(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL IMPLEMENT ALL THE BROAD CASTERS CALL BACKS
     */
    private void broadcastCallBacks() {

        try {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context mContext, Intent intent) {

                    try {
                        /**Reload the doctors list when a notification is received*/
                        pageCount=1;
                        adapterList= new ArrayList<DoctorListResponse>();
                        DoctorListDetails details = new DoctorListDetails(searchString,userId,slctdSpecialityId,pageCount,isBestMatch,isAlphabetically,filter_gender,flag_Experience);
                        methodToGetDoctors(details);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL GET DOCTORS LIST ACCORDING TO PAGE COUNTER INITIALLY 1
     * @param details
     */
    private void methodToGetDoctors(DoctorListDetails details) {

        try {
            /**If device is connected to internet then execute the code written in if condition otherwise execute code written in else condition*/
            // A reload from page 1 ends any load-more of the list it replaces.
            if (pageCount == 1) {
                isLoadMore = false;
            }
            if (Helper.isConnectedToInternet(mContext)) {
                /**Show loader till service is executing*/
                if (pageCount == 1) {
                    /**Calling function to show loader*/
                    showLoader();
                }

                /**Getting service*/
                Call<ArrayList<DoctorListResponse>> doctorsList = mRestService.getService().getDoctorList(details);
                final ArrayList<DoctorListResponse> requestList = adapterList;

                /**Getting list of result if the service execute successfully and set is as response*/
                doctorsList.enqueue(new Callback<ArrayList<DoctorListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DoctorListResponse>> call, Response<ArrayList<DoctorListResponse>> response) {
                        int code = response.code();

                        /**Calling function to hide loader*/
                        if (pageCount == 1) {
                            hideLoader();
                        }
                        // A response for a list that has since been replaced is dropped.
                        if (requestList != adapterList) {
                            return;
                        }

                        /**If code returned by server is 200 then execute the code written in if condition otherwise execute code written in else condition*/
                        if (code == 200) {

                            if (response.body() != null) {
                                /**Getting list of doctors*/
                                ArrayList<DoctorListResponse> list = response.body();
                                /**If list of doctors contains any data then execute the code written in if condition otherwise execute code written in else condition*/
                                if (list.size() > 0) {

                                    lvDoctorList.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    /**If page size is equal to 15 then more item is available otherwise not*/
                                    if (list.size() == 15) {
                                        isMoreItemsAvailable = true;
                                    } else {
                                        isMoreItemsAvailable = false;
                                    }

                                    /**Adding data to adpater list*/
                                    adapterList.addAll(list);

                                    /**Setting adapter for doctor list*/
                                    setAdapterForDoctorsList(adapterList);
                                } else {
                                    /**If it was not called from load more then only show NO DATA AVAILABLE MESSAGE*/
                                    if (!isLoadMore) {
                                        lvDoctorList.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page means the list is complete.
                                        isMoreItemsAvailable = false;
                                        isLoadMore = false;
                                    }
                                }

                            }
                        }
                        /**If code returned by server is other than 200 then execute the code written in else condition*/
                        else {
                            /**Showing error message*/
                            Helper.showErrorSnackBar(mContext);
                            endLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DoctorListResponse>> call, Throwable t) {
                        /**Calling function to hide loader*/
                        if (pageCount == 1) {
                            hideLoader();
                        }
                        if (requestList != adapterList) {
                            return;
                        }
                        /**If error occurred in retriving data dues to illegal state exception then execute the code written in if condition otherwise execute code written in else condition*/
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            /**If it was not called from load more then only show NO DATA AVAILABLE MESSAGE*/
                            if (!isLoadMore) {
                                lvDoctorList.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            /**Showing error message*/
                            Helper.showErrorSnackBar(mContext);
                        }
                        endLoadMore();
                    }
                });
            }
            /**If device is not connected to internet then execute the code written in else condition*/
            else {
                /**Show error message*/
                Helper.showInternetErrorSnackBar(mContext);
                endLoadMore();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL SET ADAPTER FOR DOCTORS LIST
     * @param list
     */
    private void setAdapterForDoctorsList(ArrayList<DoctorListResponse> list){

        try {

            /**If page counter is other than 1 then execute the code written in if condition otherwise execute code written in else condition*/
            if(pageCount!=1){
                /**Notify data set changed*/
                mAdapter.notifyDataSetChanged();
                // A later page has arrived, so the load-more is finished and scrolling can request
                // another page.
                isLoadMore=false;
            }else{
                /**Creating an object of doctor list adapter*/
                mAdapter= new DoctorListAdapter(mContext, R.layout.row_doctor_list_bak, list,repositryPath,isProfileUpdated,searchString,slctdSpecialityId,specialityName,mRestService,userId,lvDoctorList);

                /**Setting adapter*/
                lvDoctorList.setAdapter(mAdapter);
            }

            /**Code written to perform pagination operation*/
            lvDoctorList.setOnScrollListener(new OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int count = lvDoctorList.getCount();
                    /**If more item is available and load more is not initialized then execute the code written in if condition*/
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                        // The next page is requested only when scrolling stops with the last row
                        // visible, more items are expected and no load-more is already running.
                        // This prevents duplicate requests for the same page.
                        if (lvDoctorList.getLastVisiblePosition() >= count - 1) {
                            if (isMoreItemsAvailable) {
                                if (!isLoadMore) {
                                    isLoadMore=true;
                                    pageCount++;
                                    DoctorListDetails details = new DoctorListDetails(searchString,userId,slctdSpecialityId,pageCount,isBestMatch,isAlphabetically,filter_gender,flag_Experience);
                                    methodToGetDoctors(details);
                                }
                            }
                        }

                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL GIVES ACTIVITY RESULT TO ADAPTER CLASS
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the adapter, which exists only after a first page with at least
        // one doctor has been shown.
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**Method to get start consultation service*/
    private void methodToStartConsultation(StartConsultation details, final boolean isVideo) {

        try {
            /**If device is connected to internet then execute the code written in if condition otherwise execute code written in else condition*/
            if (Helper.isConnectedToInternet(this)) {
                /**Show loader till service is executing*/
                showLoader();
                Call<StartConsultationResponse> startConsultationService = mRestService.getService().startConsultation(details);

                startConsultationService.enqueue(new Callback<StartConsultationResponse>() {
                    @Override
                    public void onResponse(Call<StartConsultationResponse> call, Response<StartConsultationResponse> response) {

                        /**Calling function to hide loader*/
                        hideLoader();

                        /**If status of server code is 200 then execute the code written in if condition otherwise execute the code written in else condition*/
                        if (response.code() == 200) {
                            StartConsultationResponse result = response.body();
                            if (result != null && result.isStatus()) {
                                Intent openTokIntent = new Intent(DoctorListActivity.this, TokBoxActivity.class);
                                openTokIntent.putExtra(AppConstants.ActIntent.SESSION_ID.toString(), result.getSessionId());
                                openTokIntent.putExtra(AppConstants.ActIntent.CHAT_TOKEN.toString(), result.getChatToken());
                                openTokIntent.putExtra(AppConstants.ActIntent.TYPE.toString(), isVideo);
                                startActivity(openTokIntent);

                            } else {
                                /**Show error message*/
                                if (result != null) {
                                    Helper.showError(DoctorListActivity.this, result.getMessage());
                                } else {
                                    Helper.showErrorSnackBar(DoctorListActivity.this);
                                }
                            }
                        } else {
                            /**Calling function to hide loader*/
                            hideLoader();

                            /**Showing error message*/
                            Helper.showErrorSnackBar(DoctorListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<StartConsultationResponse> call, Throwable t) {
                        /**Calling function to hide loader*/
                        hideLoader();
                        /**Showing error message*/
                        Helper.showErrorSnackBar(DoctorListActivity.this);
                    }
                });

            } else {
                /**Show error message*/
                Helper.showInternetErrorSnackBar(DoctorListActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL SHOW FILTERABLE POPUP
     * @param categories
     */
    private void showFilterPopup(ArrayList<CategoryList> categories){

        try {
            /**Creating an object of dialog with context and default theme */
            final Dialog mDialog = new Dialog(mContext);
            // The user must choose OK, CLEAR or Cancel to close the popup; touching outside does
            // nothing.
            mDialog.setCanceledOnTouchOutside(false);
            /**Params to given no title*/
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            /**Setting dialog view*/
            mDialog.setContentView(R.layout.popup_filterable);
            mDialog.show();

            /**Getting window params and changing and assigning it to newly created popup*/
            WindowManager.LayoutParams mDialogWindowsParams = new WindowManager.LayoutParams();
            WindowManager.LayoutParams params = mDialogWindowsParams;
            params.copyFrom(mDialog.getWindow().getAttributes());
            // The popup is stretched to full width after show, once its window is in place.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

            /**Getting reference of popup header*/
            TextView tvHeader = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_header);
            final ExpandableHeightListview lvSpeciality = (ExpandableHeightListview) mDialog.findViewById(R.id.popup_selectable_lv_items);

            /**Getting reference of buttons*/
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_selectable_btn_cancel);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_selectable_btn_ok);
            TextView tvClear = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_clear);
            final CheckBox checkbox_male = (CheckBox) mDialog.findViewById(R.id.checkbox_male);
            final CheckBox checkbox_female = (CheckBox) mDialog.findViewById(R.id.checkbox_female);

            if (filter_gender == "Male"){
                checkbox_male.setChecked(true);
            }else if (filter_gender == "Female"){
                checkbox_female .setChecked(true);
            }
            checkbox_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The two gender boxes act as a single choice. Ticking one unticks the other,
                    // and unticking both means no gender filter. The choice is written to
                    // filter_gender at once, so pressing Cancel does not undo it; it is sent with
                    // the next request.
                    boolean check=((CheckBox)view).isChecked();
                    if (check==true){
                        checkbox_female.setChecked(false);
                        filter_gender = "Male";
                    }else {
                        filter_gender = "";
                    }
                }
            });
            checkbox_female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean check=((CheckBox)view).isChecked();
                    if (check==true){
                        checkbox_male.setChecked(false);
                        filter_gender = "Female";
                    }else {
                        filter_gender = "";
                    }
                }
            });

            tvClear.setVisibility(View.VISIBLE);
            tvClear.setText("CLEAR");
            lvSpeciality.setExpanded(true);

            tvHeader.setText("FILTER BY SPECIALITY");

            /**Setting adapter for specialities list*/
            lvSpeciality.setAdapter(new FilterPopupListAdapter(mContext, R.layout.row_selectable_popup_item, categories,slctdSpecialityId));

            /**Code written to perform click event on a listview item*/
            lvSpeciality.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View clickedView, int arg2, long arg3) {

                    /**Code written to uncheck all the check boxes*/
                    for (int i = 0; i < lvSpeciality.getCount(); i++) {
                        CheckBox cbOrg = (CheckBox) lvSpeciality.getChildAt(i).findViewById(R.id.row_popup_cb);
                        cbOrg.setChecked(false);
                    }

                    CheckBox cbOrg = (CheckBox) clickedView.findViewById(R.id.row_popup_cb);
                    TextView tvOrgName = (TextView)clickedView.findViewById(R.id.row_popup_tv);

                    cbOrg.setChecked(true);
                    mSpecName=tvOrgName.getText().toString();
                    // The id is looked up from the row's text through hmFilter. It is applied only
                    // when OK is pressed.
                    mSpecId = hmFilter.get(mSpecName);

                }

            });

            /**Code written to perform clear click*/
            tvClear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                    // CLEAR resets the speciality, search and gender, then reloads. The sort order
                    // is kept.
                    slctdSpecialityId=0;
                    specialityName="";

                    llCloseSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    searchString = "";

                    pageCount=1;
                    adapterList= new ArrayList<DoctorListResponse>();

                    tvMainHeader.setText("Select a Doctor");
                    checkbox_male.setChecked(false);
                    checkbox_female .setChecked(false);
                    filter_gender = "";

                    DoctorListDetails details = new DoctorListDetails(searchString,userId,slctdSpecialityId,pageCount,isBestMatch,isAlphabetically,filter_gender,flag_Experience);
                    methodToGetDoctors(details);
                }
            });

            /**Code written to perform ok click*/
            btnOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    
                    // mSpecName and mSpecId keep their values between popups. Pressing OK without
                    // clicking a row applies the last speciality that was picked, or an empty
                    // header and id 0 if none was ever picked.
                    tvMainHeader.setText(mSpecName);

                    pageCount=1;
                    slctdSpecialityId=mSpecId;
                    adapterList= new ArrayList<DoctorListResponse>();
                    DoctorListDetails details = new DoctorListDetails(searchString,userId,slctdSpecialityId,pageCount,isBestMatch,isAlphabetically,filter_gender,flag_Experience);
                    methodToGetDoctors(details);
                }
            });

            /**Code written to perform cancel click*/
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL HANDLE BACKPRESS
     */
    @Override
    public void onBackPressed() {

        try {
            /**Getting current focused view*/
            View view=getCurrentFocus();

            /**Method to hide keyboard*/
            Helper.hideKeyboard(mContext, view);

            // The flag is cleared before super finishes the activity, so readers see it false as
            // soon as the screen starts closing.
            sIsConsultationsOpen=false;
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL CALL ONRESUME FUNCTION
     */
    @Override
    public void onResume() {

        try {
            super.onResume();

            sIsConsultationsOpen=true;
            // This is paired with the unregister in onPause, so each resume registers the receiver
            // exactly once.
            registerReceiver();

            // Stored values are read again, so changes made on other screens apply to the reload
            // below.
            getDeviceStoredData();

            // Every resume, including a return from another screen, reloads the list from page 1.
            pageCount = 1;
            adapterList = new ArrayList<DoctorListResponse>();
            DoctorListDetails details = new DoctorListDetails(searchString, userId, slctdSpecialityId, pageCount, isBestMatch, isAlphabetically, filter_gender, flag_Experience);
            methodToGetDoctors(details);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL REGISTER RECEIVER
     */
    private void registerReceiver(){

        try {
            LocalBroadcastManager.getInstance(this).registerReceiver((mBroadcastReceiver),new IntentFilter(AppConstants.General.NOTIFICATION_RECEIVED.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /****************************************************************************************************/
    /**
     * METHOD WHICH WILL CALL ONPAUSE FUNCTION
     */
    @Override
    public void onPause() {
        sIsConsultationsOpen=false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sIsConsultationsOpen=false;
        super.onDestroy();
    }

    /****************************************************************************************************/
    /**
     * METHOD TO SHOW LOADER WHILE APP IS WORKING IN BACKGROUND
     */
    private void showLoader(){
        try {
            // A loader that is still showing is dismissed before a new dialog replaces the
            // field's reference to it.
            hideLoader();
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /****************************************************************************************************/
    /**
     * METHOD TO HIDE LOADER
     */
    private void hideLoader(){
        try {
            // This does nothing when no loader was ever shown or it is already dismissed.
            if(progressDialog!=null){
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a load-more that brought no page, so the same page can be asked for again.
     */
    private void endLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            pageCount--;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by Calligraphy so that its custom fonts apply to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    private void storeDataToDevice(boolean chekBox) {

        try {
            /**Creating object of shared preference to store data in device*/
            SharedPreferences store = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
            /**Creating shared preference editor*/
            Editor editor = store.edit();

            /**Storing data to device*/
            editor.putBoolean(General.NOTE_APPOINTMENT.toString(), chekBox);
            // commit writes to storage before returning, and its success result is ignored.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
