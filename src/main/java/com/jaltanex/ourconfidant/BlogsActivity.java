/*
 * Shows a paged, vertically scrolling list of blogs fetched from the server. onCreate wires the
 * views, reads the stored repository path and user id, then requests page 1. Each non-empty page
 * is appended to the shared blogList, and the adapter's load-more callback asks for the next page
 * using pagenum. Page 1 builds the adapter and later pages only refresh it, so pagenum and
 * blogList together track how far the list has loaded. A progress dialog covers each request.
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

import com.jaltanex.adapters.BlogsAdapter;
import com.jaltanex.retroOutputModel.GetBlogListResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.util.OnLoadMoreListener;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogsActivity extends AppCompatActivity {
    Context mContext;
    private ProgressDialog progressDialog;
    RestService mRestService;
    /**
     * Next page to request. It starts at 1 and rises by one only after a page returns at least one
     * blog, so a failed or empty request is retried with the same number.
     */
    int pagenum = 1;
    RecyclerView rv_blogs;
    BlogsAdapter blogsAdapter;
    /**
     * Backing list shared with the adapter. Pages are appended in place, so notifyDataSetChanged
     * can show them without building a new adapter.
     */
    ArrayList<GetBlogListResponse> blogList;
    LinearLayout ll_back;
    String repositryPath;
    int userId;

    //Usage : Display list of blogs
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs);
        // Init must run before getDeviceStoredData, which reads preferences through the mContext
        // set in Init. In the other order the error would be caught and repositryPath and userId
        // left unset.
        Init();
        getDeviceStoredData();
        pagenum = 1;
        methodForGetBlogList(pagenum);
        CleverTapHelper.setcontext(getApplication());
        Helper.Analytics(mContext, "BlogsList", userId);
        CleverTapHelper.Clevertap_Events(mContext, "BlogsList", userId + "");
    }

    private void Init() {
        mContext = BlogsActivity.this;
        mRestService = new RestService(mContext);
        rv_blogs = findViewById(R.id.rv_blogs);
        blogList = new ArrayList<>();
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_blogs.setLayoutManager(mLayoutManager);
    }

    /**
     * LastCount is the page number to fetch. For example, page 1 returns 10 blogs, so pagenum
     * becomes 2 and the adapter is created. Scrolling to the end then calls this with 2, and those
     * blogs are appended and the adapter refreshed.
     */
    private void methodForGetBlogList(final int LastCount) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<ArrayList<GetBlogListResponse>> call = mRestService.getService().GetBlogList(LastCount);
                call.enqueue(new Callback<ArrayList<GetBlogListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetBlogListResponse>> call, Response<ArrayList<GetBlogListResponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            ArrayList<GetBlogListResponse> blogs_response = response.body();
                            // An empty or null page adds nothing and leaves pagenum as it is.
                            if (blogs_response != null && blogs_response.size() > 0) {
                                pagenum++;
                                for (int i = 0; i < blogs_response.size(); i++) {
                                    blogList.add(blogs_response.get(i));
                                }
                                // Only the first page creates the adapter. Later pages reuse it,
                                // and setLoaded lets it fire load-more again.
                                if (LastCount == 1) {
                                    blogsAdapter = new BlogsAdapter(rv_blogs, mContext, blogList, 7, repositryPath, userId);
                                    rv_blogs.setAdapter(blogsAdapter);
                                } else {
                                    blogsAdapter.notifyDataSetChanged();
                                    blogsAdapter.setLoaded();
                                }

                                // The listener is set again after each page and reads the current
                                // pagenum when it fires, not the value at this call.
                                blogsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        methodForGetBlogList(pagenum);
                                    }
                                });
                            }
                        } else {
                            // A non-200 reply shows an error and re-enables load-more, keeping
                            // pagenum so the same page can be asked for again.
                            Helper.showErrorSnackBar(mContext);
                            if (blogsAdapter != null) blogsAdapter.setLoaded();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetBlogListResponse>> call, Throwable t) {
                        // A failed request hides the loader, leaves pagenum unchanged and lets the
                        // adapter report load-more again, so the next call asks for the same page.
                        hideLoader();
                        if (blogsAdapter != null) blogsAdapter.setLoaded();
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
     * Each call builds a new dialog and keeps it in progressDialog so hideLoader can close it.
     * Touches outside it do not dismiss it.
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
     * Does nothing when no dialog was created or it is already closed.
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

    /**
     * Missing preferences give an empty path and user id 0.
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            repositryPath = prefs.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            userId = prefs.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
