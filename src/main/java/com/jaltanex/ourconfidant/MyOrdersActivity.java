/*
 * Shows the user's orders in an expandable list and fetches them from the REST service one page at
 * a time. onCreate reads the user id and repository path from shared preferences, then asks for
 * page 1. On success, methodToGetOrders appends the rows to adapterList and passes the list to
 * setAdapterForOrders. That method builds the adapter once, later only refreshes it, and installs
 * a scroll listener that asks for the next page when scrolling stops at the last row. pageCount,
 * isLoadMore and isMoreItemsAvailable are shared by the callbacks and that listener, and
 * endLoadMore undoes a page step when a further request fails.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.MyOrdersListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.GetOrdersDetails;
import com.jaltanex.retroOutputModel.GetOrdersResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyOrdersActivity extends AppCompatActivity {

    private Context mContext = null;
    private TextView tvNoData = null;
    private ImageView ivBack = null;
    private ExpandableListView elvMyOrders = null;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    private int userId = 0;
    /**
     * Page number sent with each request. It starts at 1, rises when a further page is
     * requested, and falls back if that request fails.
     */
    private int pageCount = 1;
    /**
     * Path read from preferences and given to the list adapter; it keeps its initial value when
     * nothing is stored.
     */
    private String repositryPath = "";
    /**
     * True from the moment a next-page request is made until its rows are shown or it fails.
     * It blocks a second request and keeps the no-data view from replacing rows
     * already listed.
     */
    private boolean isLoadMore = false;
    /**
     * Set from the size of the latest non-empty page: true only when that page held exactly 15
     * orders. The scroll listener asks for another page only while this is true.
     */
    private boolean isMoreItemsAvailable = false;

    private MyOrdersListAdapter mAdapter = null;
    /**
     * Holds every order received so far, page after page. It is created empty in
     * initializeVariable and then only appended to.
     */
    private ArrayList<GetOrdersResponse> adapterList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics helper gets the application context before super.onCreate, so it is ready
        // before the events below are sent.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        implementCrashHandler();
        // Order matters here: initializeVariable sets mContext, which getDeviceStoredData needs,
        // and userId must be read before the analytics calls and the first request use it.
        initializeVariable();
        getDeviceStoredData();

        Helper.Analytics(MyOrdersActivity.this,"Orders",userId);

        CleverTapHelper.Clevertap_Events(MyOrdersActivity.this,"Orders",""+userId);

        // The first request always asks for page 1, since pageCount starts there.
        GetOrdersDetails mDtls = new GetOrdersDetails(userId, pageCount);
        methodToGetOrders(mDtls);
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler for uncaught exceptions, so a crash on any
            // thread goes to HandleCrashes. This runs again each time the activity is created.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(MyOrdersActivity.this,
                    "Your app has crashed.", "crash.reports@mail.example",
                    "dev.team@mail.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        mContext = MyOrdersActivity.this;
        mRestService = new RestService(mContext);

        ivBack = (ImageView) findViewById(R.id.my_orders_iv_back);
        elvMyOrders = (ExpandableListView) findViewById(R.id.my_orders_lv);
        tvNoData = (TextView) findViewById(R.id.my_orders_tv_no_data);

        // Must exist before the first response arrives, because onResponse appends to it.
        adapterList= new ArrayList<>();

        //region On click of back icon go back
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //endregion
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
            // Defaults to 0 when no user id is stored, and that 0 is then sent with every request.
            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region Method to get Orders
    private void methodToGetOrders(GetOrdersDetails mDtls) {
        try {
            // Without a connection no request is made. endLoadMore then rolls back a pending
            // next-page step, so a later scroll asks for the same page again.
            if (Helper.isConnectedToInternet(mContext)){
                showLoader();

                Call<ArrayList<GetOrdersResponse>> objParse = mRestService.getService().
                        getOrderList(mDtls);

                objParse.enqueue(new Callback<ArrayList<GetOrdersResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetOrdersResponse>> call, Response<ArrayList<GetOrdersResponse>> response) {
                        // On Android, Retrofit delivers this callback on the main thread, so views
                        // may be changed here. The loader is closed before any branch runs.
                        hideLoader();

                        if (response.code()== 200){
                            ArrayList<GetOrdersResponse> mLstDtls = response.body();

                            if (mLstDtls!=null) {

                                if (mLstDtls!=null && mLstDtls.size() > 0) {
                                    elvMyOrders.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);

                                    // A full page means more orders may follow
                                    if (mLstDtls.size() == 15){
                                        isMoreItemsAvailable = true;
                                    }
                                    else{
                                        isMoreItemsAvailable = false;
                                    }

                                    // The new page is added after the rows already held: with 15
                                    // earlier orders and 7 new ones, the adapter shows 22.
                                    adapterList.addAll(mLstDtls);
                                    setAdapterForOrders(adapterList);
                                }
                                else {
                                    hideLoader();

                                    // During a next-page load, an empty page leaves the earlier
                                    // rows on screen instead of switching to the no-data view.
                                    if (!isLoadMore) {
                                        elvMyOrders.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        else{
                            // Any status other than 200 shows an error. If this was a next-page
                            // request, pageCount returns to the last page shown.
                            Helper.showErrorSnackBar(mContext);
                            endLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetOrdersResponse>> call, Throwable t) {
                        hideLoader();
                        // Class names are compared, so only an exact IllegalStateException
                        // matches, not a subclass. It is shown as "no orders" rather than as an
                        // error.
                        if(t.getClass().getName().equals(IllegalStateException.class.getName())){
                            if (!isLoadMore) {
                                elvMyOrders.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            Helper.showErrorSnackBar(mContext);
                            endLoadMore();
                        }
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
                endLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Method to set Adapter for Orders
    private void setAdapterForOrders(ArrayList<GetOrdersResponse> mLstDtls) {
        try {
            // After the first load the adapter already exists. Load-more relies on the rows having
            // been appended to adapterList, the list the adapter was built with, and only asks it
            // to redraw. Clearing isLoadMore lets the next page be requested.
            if (isLoadMore) {
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            }
            else{
                mAdapter = new MyOrdersListAdapter(mContext, repositryPath, mLstDtls);
                elvMyOrders.setAdapter(mAdapter);
            }

            hideLoader();

            // A new listener is set on each call and replaces the previous one. It reads the
            // shared fields when it fires, not when it is set.
            elvMyOrders.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    int count = elvMyOrders.getCount();
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Fires when the last row is visible. With 15 rows, count is 15 and
                        // position 14 is enough, so pageCount goes from 1 to 2.
                        if (elvMyOrders.getLastVisiblePosition() >= count - 1) {
                            // isLoadMore stops a second request while one is still pending.
                            if (isMoreItemsAvailable && !isLoadMore) {
                                isLoadMore = true;
                                pageCount = pageCount + 1;
                                GetOrdersDetails mDtls = new GetOrdersDetails(userId, pageCount);
                                methodToGetOrders(mDtls);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    private void endLoadMore() {
        // Acts only during a next-page request, so a failing first load never drops pageCount
        // below 1. For example, a failed page 2 takes it back to 1.
        if (isLoadMore) {
            isLoadMore = false;
            pageCount = pageCount - 1;
        }
    }

    //region Methods to show/hide custom loader
    private void showLoader() {
        try {
            // Each call makes a new dialog. The field keeps only the latest one, and that is the
            // one hideLoader dismisses.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void hideLoader() {
        try {
            // These checks make repeated calls harmless, since onResponse and setAdapterForOrders
            // may both call this for one response.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. ShoppingListActivity is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task comes forward and the
        // activities above it are cleared.
        super.onBackPressed();

        Intent backIntent = new Intent(MyOrdersActivity.this, ShoppingListActivity.class);
        backIntent.setFlags(backIntent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
    }
}
