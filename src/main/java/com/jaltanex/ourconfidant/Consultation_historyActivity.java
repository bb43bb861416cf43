/*
 * Shows a list screen of past consultations for the stored user, with page-based loading as the
 * list is scrolled. onCreate binds the views, reads the user id from preferences and builds a
 * GetChatDuration for page 0. setAdapterForHsitoryList creates and attaches a
 * Consultation_HistoryAdapter for the first page, or refreshes the existing adapter after a
 * load-more. Its scroll listener then advances pageCount and builds a GetChatDuration for the next
 * page when the end of the list is reached.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.Consultation_HistoryAdapter;
import com.jaltanex.retroInputModel.GetChatDuration;
import com.jaltanex.retroOutputModel.GetChatDurationResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

public class Consultation_historyActivity extends AppCompatActivity {

    private Context mContext;
    private ImageView ivBack;
    private ListView consultation_list;
    private TextView tvNoData;

    private ProgressDialog progressDialog = null;
    private Consultation_HistoryAdapter mAdapter;
    private int userId;
    /**
     * isLoadMore marks a next page in progress and stops a second one from starting;
     * isMoreItemsAvailable gates paging at all and starts as false.
     */
    private boolean isLoadMore = false, isMoreItemsAvailable = false;
    /**
     * Zero-based page index: 0 for the first request, increased by one for each load-more.
     */
    private int pageCount = 0;
    private RestService mRestService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultaion_history_activity);
        // Runs before getDeviceStoredData because that method reads preferences through the
        // mContext set here.
        Initialization();
        getDeviceStoredData();
        new GetChatDuration(userId,pageCount);

    }

    private void Initialization() {
        mContext = Consultation_historyActivity.this;
        mRestService = new RestService(mContext);
        consultation_list = (ListView) findViewById(R.id.consul_historylist);
        ivBack = (ImageView)findViewById(R.id.ivBack);
        tvNoData = (TextView)findViewById(R.id.consult_list_tv_no_data);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consultation_historyActivity.this.finish();
            }
        });
    }

    private void getDeviceStoredData() {
        //Declare shared preferences
        try{
            SharedPreferences sh_Pref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            //Get the user id from the shared preference
            userId = sh_Pref.getInt(AppConstants.General.USER_ID.toString(),0);
            // userId stays 0 when nothing is stored under the key.
            Log.e("userId",""+userId);
        }catch (Exception exce){
            exce.printStackTrace();
        }
    }
    /**
     * method to show loader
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
     * method to hide loader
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

    private void setAdapterForHsitoryList(ArrayList<GetChatDurationResponse> responseModelList) {
        try {
            // On a load-more the existing adapter is only notified rather than rebuilt, so this
            // branch relies on mAdapter being created by an earlier call; clearing isLoadMore lets
            // the next scroll page again.
            if(isLoadMore) {
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            }else{
                mAdapter= new Consultation_HistoryAdapter(mContext,R.layout.row_consut_history, responseModelList);
                consultation_list.setAdapter(mAdapter);
            }
            hideLoader();
            // A new listener is set on each call and replaces the previous one on the ListView.
            consultation_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With a threshold of 1, paging starts when the last visible position reaches
                    // count - 1; for example, with 20 rows that is position 19, the last row.
                    int threshold = 1;
                    int count = consultation_list.getCount();
                    // Loading More Items
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (consultation_list.getLastVisiblePosition() >= count - threshold) {

                            //If load more items available from server
                            if(isMoreItemsAvailable && !isLoadMore) {
                                isLoadMore = true;
                                pageCount+=1;
                                new GetChatDuration(userId,pageCount);
                            }
                        }
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }catch (Exception exce){
            exce.printStackTrace();
        }
    }
}
