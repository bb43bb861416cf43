/*
 * Lists the reports shared under one consultation in a grid and opens a tapped report in
 * DoctorConsResponseActivity. onCreate reads the user id and repository path from shared
 * preferences, and the consultation id and name from the starting intent. It then makes a single
 * request with them. A non-empty result goes to setAdapterForResponses, which builds the grid
 * adapter and an item click listener. An empty result, or a failure of class
 * IllegalStateException, shows the no-shared-reports text instead. No further page is ever
 * requested, so lastCount stays at 1.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.MySharedReportsGridAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.SharedReports;
import com.jaltanex.retroOutputModel.PatientReportsReponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MySharedReportsActivity extends AppCompatActivity {

    private Context mContext = null;
    private TextView tvHeader = null, tvNoData = null;
    private ImageView ivBack = null;
    private GridView gvResponses = null;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    /**
     * consId comes from the intent and defaults to 0 when the extra is absent. lastCount is sent
     * as 1 with the only request.
     */
    private int userId = 0, consId = 0, lastCount = 1;
    /**
     * Static, so all instances share this value and code outside the class can read it.
     * getDeviceStoredData overwrites it each time it runs.
     */
    public static String repositryPath = "";
    private String consName = "";

    private PhotoViewAttacher mAttacher= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the consultation-response layout, which is why the view ids below carry the
        // cons_response prefix.
        setContentView(R.layout.activity_doctor_cons_response);

        implementCrashHandler();
        initializeVariable();
        getDeviceStoredData();
        // getIntentData must run after initializeVariable, because it writes the name into
        // tvHeader.
        getIntentData();

        // The one request combines the consultation id, the user id and page 1.
        SharedReports mDtls = new SharedReports(consId, userId, lastCount, "");
        methodToGetSharedReports(mDtls);
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler for uncaught exceptions, so a crash on any
            // thread goes to HandleCrashes.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(MySharedReportsActivity.this,
                    "Your app has crashed.", "crash.reports@mail.example",
                    "dev.team@mail.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try {
            mContext = MySharedReportsActivity.this;
            mRestService = new RestService(mContext);
            gvResponses = (GridView) findViewById(R.id.cons_response_gv);
            tvHeader = (TextView) findViewById(R.id.cons_response_tv_header);
            tvNoData = (TextView) findViewById(R.id.cons_response_tv_no_data);
            ivBack = (ImageView) findViewById(R.id.cons_response_iv_back);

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

    private void getDeviceStoredData() {
        try {
            SharedPreferences pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
            // Passed to the grid adapter for each row. It keeps its initial value when nothing is
            // stored.
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            consId = intent.getIntExtra(AppConstants.ActIntent.CONS_ID.toString(), 0);
            // getStringExtra returns null when the extra is missing, and that value goes straight
            // to the header.
            consName = intent.getStringExtra(AppConstants.ActIntent.CONS_NAME.toString());

            tvHeader.setText(consName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region Method to get Shared Reports
    private void methodToGetSharedReports(SharedReports mDtls) {
        try {
            // When offline, only a snackbar is shown and no request is made, so neither the grid
            // nor the no-data text is changed.
            if (Helper.isConnectedToInternet(mContext)){
                showLoader();

                Call<ArrayList<PatientReportsReponse>> objParse = mRestService.getService().
                        getSharedReports(mDtls);

                objParse.enqueue(new Callback<ArrayList<PatientReportsReponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PatientReportsReponse>> call, Response<ArrayList<PatientReportsReponse>> response) {
                        // The loader is closed before any branch runs, so every response clears
                        // it.
                        hideLoader();

                        if (response.code()== 200){
                            ArrayList<PatientReportsReponse> mLstDtls = response.body();

                            // A null body and an empty list both count as "no shared reports".
                            if (mLstDtls!=null && mLstDtls.size()!=0) {
                                setAdapterForResponses(mLstDtls);
                            }
                            else {
                                hideLoader();
                                tvNoData.setText(getString(R.string.no_shared_reports));
                                tvNoData.setVisibility(View.VISIBLE);
                                gvResponses.setVisibility(View.GONE);
                            }
                        }
                        else{
                            // A status other than 200 only shows an error and leaves the screen as
                            // it was.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PatientReportsReponse>> call, Throwable t) {
                        hideLoader();
                        // Class names are compared, so only an exact IllegalStateException
                        // matches. It is shown as "no shared reports" rather than as an error.
                        if(t.getClass().getName().equals(IllegalStateException.class.getName())){
                            tvNoData.setText(getString(R.string.no_shared_reports));
                            tvNoData.setVisibility(View.VISIBLE);
                            gvResponses.setVisibility(View.GONE);
                        }
                        else{
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Method to set Adapter for Responses
    private void setAdapterForResponses(final ArrayList<PatientReportsReponse> mLstDtls) {
        try {
            // A new adapter is built for each successful response and replaces whatever the grid
            // showed before.
            MySharedReportsGridAdapter mAdapter = new MySharedReportsGridAdapter(mContext,
                    R.layout.row_uploaded_reports, mLstDtls, repositryPath);

            gvResponses.setAdapter(mAdapter);

            hideLoader();

            // The listener captures mLstDtls, which is why the parameter is final. It uses the
            // tapped position to index into that list, so grid positions must follow the list
            // order.
            gvResponses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    Intent respIntent = new Intent(MySharedReportsActivity.this, DoctorConsResponseActivity.class);
                    respIntent.putExtra(AppConstants.ActIntent.IS_FROM_CONS.toString(), false);
                    respIntent.putExtra(AppConstants.ActIntent.IS_MY_REPORTS.toString(), true);
                    respIntent.putExtra(AppConstants.ActIntent.REPORT_NAME.toString(), mLstDtls.get(pos).getName());
                    respIntent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), mLstDtls.get(pos).getId());
                    // The cast requires PatientReportsReponse to be Serializable. The whole object
                    // is stored under the key OBJECT.
                    respIntent.putExtra("OBJECT",(Serializable) mLstDtls.get(pos));
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing DoctorConsResponseActivity in the
                    // task comes forward and the activities above it are closed.
                    respIntent.addFlags(respIntent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(respIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Methods to show/hide custom loader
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
    //endregion

    @Override
    public void onBackPressed() {
        // Back only finishes this screen and starts nothing else.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
