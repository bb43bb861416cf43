/*
 * Loads testimonials from the server one page at a time into a vertical RecyclerView. onCreate
 * reads the repository path and user id from preferences, then requests page 1. Each non-empty
 * page is appended to one shared list and advances pagenum. The first page creates the adapter,
 * later pages refresh it, and the adapter's load-more callback requests the page held in pagenum.
 * An empty or missing page adds nothing and leaves pagenum unchanged.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.adapters.TestimonialListAdapter;
import com.jaltanex.retroOutputModel.GetTestimonialResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.util.OnLoadMoreListener;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestimonialActivity extends AppCompatActivity  {
    Context mContext;
    RestService mRestService;
    /**
     * pagenum is the next page to request; it rises only after a non-empty page arrives.
     */
    int userId,pagenum=1;
    TestimonialListAdapter testimonialAdapter;
    LinearLayout ll_back;
    String repositryPath;
    RecyclerView rv_blogs;
    /**
     * Holds every page loaded so far, in arrival order; it is handed to the adapter when page 1
     * arrives.
     */
    ArrayList<GetTestimonialResponse> List;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonial);
        Init();
        // Preferences are read through mContext, which Init sets, and before the first request
        // because the adapter is built with repositryPath and userId.
        getDeviceStoredData();
        pagenum=1;
        methodForGetBlogList(pagenum);
        CleverTapHelper.setcontext(getApplication());
        Helper.Analytics(mContext, "TestimonialList",userId);
        CleverTapHelper.Clevertap_Events(mContext, "TestimonialList",""+userId);
    }

    private void Init() {
        mContext = this;
        mRestService = new RestService(mContext);
        rv_blogs = (RecyclerView) findViewById(R.id.rv_testimonial);
        List = new ArrayList<GetTestimonialResponse>();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestimonialActivity.this.onBackPressed();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_blogs.setLayoutManager(mLayoutManager);
    }

    private void methodForGetBlogList(int LastCount) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().GetTestimonial(LastCount).enqueue(new Callback<ArrayList<GetTestimonialResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTestimonialResponse>> call, Response<ArrayList<GetTestimonialResponse>> response) {
                        hideLoader();
                        int value = response.code();
                        if (value == 200) {
                            ArrayList<GetTestimonialResponse> mOutputObj = response.body();
                            // Example: page 1 with 10 items leaves 10 in the list and pagenum 2,
                            // and the adapter is created; page 2 with 10 gives 20 and pagenum 3;
                            // an empty page 3 changes nothing, so pagenum stays 3.
                            if (mOutputObj != null && mOutputObj.size()>0) {
                                pagenum++;
                                    for (int i = 0; i < mOutputObj.size(); i++) {

                                        List.add(mOutputObj.get(i));

                                    }
                                    // The first page creates the adapter, later pages append to it
                                    if (LastCount == 1) {
                                        testimonialAdapter = new TestimonialListAdapter(rv_blogs, mContext, List,7,repositryPath, userId);
                                        rv_blogs.setAdapter(testimonialAdapter);
                                    } else {
                                        testimonialAdapter.notifyDataSetChanged();
                                        testimonialAdapter.setLoaded();
                                    }
                                // Set again on each non-empty page; it reads the pagenum field
                                // when it fires, so it always asks for the latest next page.
                                testimonialAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        methodForGetBlogList(pagenum);
                                    }
                                });
                            }

                        } else {
                            // Non-200 codes show an error, while a failed call only hides the
                            // loader with no message.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTestimonialResponse>> call, Throwable t) {
                        hideLoader();
                    }
                });
            } else {
                // Offline, no request is sent and pagenum is unchanged, so the same page is asked
                // for next time.
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showLoader() {
        try {
            // A new dialog per request; only outside touches are blocked, so the back key can
            // still cancel it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void getDeviceStoredData() {
        try {


            SharedPreferences pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
           // 0 when nothing is stored; it goes to analytics and to the adapter.
           userId = pref.getInt(AppConstants.General.USER_ID.toString(),0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
