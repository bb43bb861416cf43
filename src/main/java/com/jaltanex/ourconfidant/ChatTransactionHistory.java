/*
 * Loads the signed-in user's chat transaction history once when the screen opens and shows it in a
 * ListView. onCreate sets up the views, reads the user id from preferences, builds a
 * GetConsultationBill request with that id and sends it. The reply either fills the list through
 * Transaction_HistoryAdapter or hides the list and sets the no-data text. A progress dialog covers
 * the request, and every outcome of the callback closes it.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.Transaction_HistoryAdapter;
import com.jaltanex.retroInputModel.GetConsultationBill;
import com.jaltanex.retroOutputModel.GetTransactionHistoryResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatTransactionHistory extends AppCompatActivity {

    Context mContext;
    ListView lst_my_transaction_history;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    TextView tv_no_data;
    int userId;
    ImageView img_iv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper gets the application context before super.onCreate, so it is set before the
        // analytics calls at the end of onCreate.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // Initialization sets mContext, which getDeviceStoredData uses. The user id must be read
        // before the request below is built.
        Initialization();
        getDeviceStoredData();
        // The request carries the stored user id, which is 0 if none was saved.
        GetConsultationBill objGetDataBill = new GetConsultationBill(0, userId, 2);
        methodtoGetTransactionHistory(objGetDataBill);
        Helper.Analytics(mContext, "Chat History", userId);
        CleverTapHelper.Clevertap_Events(mContext, "Chat History", userId + "");
    }
    private void Initialization() {
        mContext = this;
        mRestService = new RestService(mContext);
        lst_my_transaction_history = findViewById(R.id.my_transaction_history);
        tv_no_data = findViewById(R.id.tv_no_data);
        img_iv_back = findViewById(R.id.img_iv_back);
        img_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reads the user id saved under USER_ID, or 0 when it is absent. Any error is printed and
     * userId stays 0.
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = prefs.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void methodtoGetTransactionHistory(GetConsultationBill objGetConsultationBill) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<ArrayList<GetTransactionHistoryResponse>> call = mRestService.getService().GetTransactionHistory(objGetConsultationBill);
                call.enqueue(new Callback<ArrayList<GetTransactionHistoryResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTransactionHistoryResponse>> call, Response<ArrayList<GetTransactionHistoryResponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ArrayList<GetTransactionHistoryResponse> GetTransactionHistory_Response = response.body();
                            // A null body leaves the screen as it was, with no rows and no
                            // message.
                            if (GetTransactionHistory_Response != null) {
                                // An empty list hides the ListView and puts the no-data string in
                                // tv_no_data. A non-empty list gets a new adapter over the
                                // returned rows.
                                if (GetTransactionHistory_Response.size() <= 0) {
                                    lst_my_transaction_history.setVisibility(View.GONE);
                                    tv_no_data.setText("" + getResources().getString(R.string.consultation_history_tv_no_data));
                                } else {
                                    lst_my_transaction_history.setAdapter(new Transaction_HistoryAdapter(mContext, R.layout.row_transaction_history, GetTransactionHistory_Response));
                                }
                            }
                        } else {
                            hideLoader();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTransactionHistoryResponse>> call, Throwable t) {
                        // A network or parsing failure closes the loader and shows the generic
                        // error.
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                // When offline, no request is sent and no loader is shown.
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog for each request and keeps it so hideLoader can close it. Outside
     * touches do not dismiss it.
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
     * Returns quietly when the dialog was never created or is already closed.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
