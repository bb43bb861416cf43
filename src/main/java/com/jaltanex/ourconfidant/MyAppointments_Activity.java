/*
 * Shows the user's appointments in a RecyclerView and lets an appointment's action start a
 * consultation, which opens TokBoxActivity. The list is fetched again on every onResume and
 * whenever a notification-received local broadcast arrives while the screen is resumed. The
 * receiver is created once in onCreate, registered in onResume and unregistered in onPause. The
 * public static sIsConsultationsOpen flag is true after create or resume and false after pause,
 * destroy or the back action.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.adapters.AppointmentList_Adapter;
import com.jaltanex.components.audiovideo.TokBoxActivity;
import com.jaltanex.retroInputModel.StartConsultation;
import com.jaltanex.retroOutputModel.GetAppointmentList;
import com.jaltanex.retroOutputModel.StartConsultationResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAppointments_Activity extends AppCompatActivity {
    ArrayList<GetAppointmentList> listdata;
    RecyclerView lst_appointments;
    public static boolean sIsConsultationsOpen = false;
    Context mCtx;
    ProgressDialog progressDialog;
    private AppointmentList_Adapter adapter;
    private BroadcastReceiver mBroadcastReceiver;
    TextView txt_error;
    /**
     * Stored user id used for the list request; it is 0 if none has been saved.
     */
    int userId = 0;
    /**
     * Stored path handed to the adapter; it is an empty string when none has been saved.
     */
    String repositryPath = "";
    private RestService mRestService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        mCtx = this;
        setContentView(R.layout.activity_my_appointments);
        sIsConsultationsOpen = true;
        Initialization();
        // onCreate does not fetch the list itself; the first fetch happens in onResume, which
        // follows onCreate.
        getDeviceStoredData();

        // The receiver object must exist before onResume registers it.
        broadcastCallBacks();
        Helper.Analytics(this,"My Appointments",userId);

        //CleverTap event
        CleverTapHelper.Clevertap_Events(this,"My Appointments",""+userId);
    }

    /**
     * Registers through LocalBroadcastManager for NOTIFICATION_RECEIVED, so only broadcasts sent
     * within this app reach the receiver.
     */
    private void registerReceiver(){
        try{
            LocalBroadcastManager.getInstance(MyAppointments_Activity.this).registerReceiver(
                    mBroadcastReceiver, new IntentFilter(AppConstants.General.NOTIFICATION_RECEIVED.toString()));

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try{
            super.onResume();
            sIsConsultationsOpen = true;
            // Registering here and unregistering in onPause pairs each resume with one unregister,
            // so broadcast-driven reloads happen only while the screen is resumed.
            registerReceiver();
            methodToAppointments(userId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        sIsConsultationsOpen = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sIsConsultationsOpen = false;
        super.onDestroy();
    }

    /**
     * Clears the flag before finishing, so it is already false before onPause runs.
     */
    public void Back(View v) {
        sIsConsultationsOpen = false;
        finish();
    }

    private void broadcastCallBacks() {
        try{
            // Reload the appointment list whenever a notification arrives
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try{
                        methodToAppointments(userId);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Initialization() {
        mRestService = new RestService(mCtx);
        listdata = new ArrayList<>();
        lst_appointments = (RecyclerView) findViewById(R.id.lst_appointments);
        txt_error = findViewById(R.id.txt_error);
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = sharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = sharedPreferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog once and shows that same dialog on later calls, so hideLoader dismisses
     * it whichever request showed it.
     */
    private void showLoader(){
        try{
            if(progressDialog == null){
                progressDialog = new ProgressDialog(mCtx,R.style.LoaderDialog);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void hideLoader(){
        try{
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches all of the user's appointments into listdata. A non-empty list shows the
     * RecyclerView with a new adapter, while an empty list or a missing body shows the response
     * message as an error. A non-200 reply shows the error snackbar, and a failure hides the list
     * and shows txt_error.
     */
    private void methodToAppointments(int userId){
        try{
            if(Helper.isConnectedToInternet(mCtx)){
                showLoader();
                // listdata is cleared before the request and again on success, so it never holds
                // rows from two loads.
                listdata.clear();

                mRestService.getService().GetAppointmentList(userId).enqueue(new Callback<ArrayList<GetAppointmentList>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetAppointmentList>> call, Response<ArrayList<GetAppointmentList>> response) {
                        int responseCode = response.code();
                        hideLoader();

                        if (responseCode == 200) {
                            if (response.body() != null) {
                                ArrayList<GetAppointmentList> lstAppList = response.body();
                                String statusMessage = response.message();

                                if(lstAppList.size() > 0){
                                    lst_appointments.setVisibility(View.VISIBLE);
                                    txt_error.setVisibility(View.GONE);

                                    listdata.clear();
                                    listdata.addAll(lstAppList);
                                    setAdapterForAppointmentList(listdata);

                                } else {
                                    Helper.showError(mCtx, "" + statusMessage);
                                }
                            } else {
                                Helper.showError(mCtx, "" + response.message());
                            }
                        } else {
                            Helper.showErrorSnackBar(mCtx);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetAppointmentList>> call, Throwable t) {
                        hideLoader();
                        lst_appointments.setVisibility(View.GONE);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mCtx);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh layout manager and adapter on every load; the adapter's action callback
     * passes the prepared StartConsultation request and the video flag on to
     * methodToStartConsultation.
     */
    private void setAdapterForAppointmentList(ArrayList<GetAppointmentList> lstAdapter){
        try{
            lst_appointments.setLayoutManager(new LinearLayoutManager(this));

            adapter = new AppointmentList_Adapter(lstAdapter, mCtx, repositryPath, lst_appointments);
            lst_appointments.setAdapter(adapter);

            adapter.onActionClick((pos, videoTrack, staCons) -> methodToStartConsultation(staCons, videoTrack));

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to start a consultation; only a 200 reply whose body has status true opens
     * TokBoxActivity with the session id, the chat token and the video flag. A false status shows
     * the server's message, a missing body shows the HTTP message, and other replies or failures
     * show the error snackbar.
     */
    private void methodToStartConsultation(StartConsultation staCons, boolean videoTrack){
        try{
            if(Helper.isConnectedToInternet(this)){
                showLoader();
                mRestService.getService().startConsultation(staCons).enqueue(new Callback<StartConsultationResponse>() {
                    @Override
                    public void onResponse(Call<StartConsultationResponse> call, Response<StartConsultationResponse> response) {
                        hideLoader();

                        if(response.code() == 200) {
                            StartConsultationResponse staConResponse = response.body();
                            if(staConResponse != null && staConResponse.isStatus()){
                                Intent consActivity = new Intent(MyAppointments_Activity.this, TokBoxActivity.class);
                                consActivity.putExtra(AppConstants.ActIntent.SESSION_ID.toString(), staConResponse.getSessionId());
                                consActivity.putExtra(AppConstants.ActIntent.CHAT_TOKEN.toString(), staConResponse.getChatToken());
                                // TYPE carries videoTrack as a boolean extra, so the receiving
                                // activity must read it as a boolean.
                                consActivity.putExtra(AppConstants.ActIntent.TYPE.toString(), videoTrack);
                                startActivity(consActivity);

                            } else if(staConResponse != null){
                                Helper.showError(MyAppointments_Activity.this, staConResponse.getMessage());
                            } else {
                                Helper.showError(MyAppointments_Activity.this, "" + response.message());
                            }

                        } else {
                            hideLoader();
                            Helper.showErrorSnackBar(MyAppointments_Activity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<StartConsultationResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(MyAppointments_Activity.this);
                    }
                });

            } else {
                Helper.showInternetErrorSnackBar(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
