/*
 * Shows the user's timeline in a list and fetches entries from the REST service one page at a
 * time. onCreate reads the user id and repository path from shared preferences, then asks for page
 * 1. On success, methodToGetTimeline appends the entries to adapterList and passes the list to
 * setAdapterForTimeline. That method creates the adapter on the first load, only refreshes it
 * afterwards, and installs a scroll listener that asks for the next page. lastCount, isLoadMore
 * and isMoreItemsAvailable are shared by the callbacks and that listener, and endLoadMore undoes a
 * page step when a further request fails.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.MyTimelineListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.GetTimelineDetails;
import com.jaltanex.retroOutputModel.TimelineListResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyTimelineActivity extends AppCompatActivity {

    private Context mContext = null;
    private TextView tvNoData = null;
    private ImageView ivBack = null;
    private ListView lvTimeline = null;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    private int userId = 0;
    /**
     * Page number sent with each request. It starts at 1, rises when a further page is requested
     * and falls back if that request fails.
     */
    private int lastCount = 1;
    /**
     * Path read from preferences and given to the list adapter; it keeps its initial value when
     * nothing is stored.
     */
    private String repositryPath = "";
    /**
     * True from the moment a next-page request is made until its entries are shown or it fails. It blocks a
     * second request and keeps the no-data view from replacing entries already listed.
     */
    private boolean isLoadMore = false;
    /**
     * Set from the size of the latest non-empty page: true only when that page held exactly 10
     * entries. The scroll listener asks for another page only while this is true.
     */
    private boolean isMoreItemsAvailable = false;

    /**
     * Holds every entry received so far. It is created empty in initializeVariable and then only
     * appended to.
     */
    private ArrayList<TimelineListResponse> adapterList=null;
    private MyTimelineListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics helper gets the application context before super.onCreate, so it is ready
        // before the events below are sent.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_timeline);

        implementCrashHandler();
        // initializeVariable sets mContext, which getDeviceStoredData needs. userId must be read
        // before the analytics calls and the first request use it.
        initializeVariable();
        getDeviceStoredData();

        Helper.Analytics(MyTimelineActivity.this,"Timeline",userId);

        CleverTapHelper.Clevertap_Events(MyTimelineActivity.this,"Timeline",""+userId);

        GetTimelineDetails mDtls = new GetTimelineDetails(userId, lastCount);
        methodToGetTimeline(mDtls);
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler for uncaught exceptions, so a crash on any
            // thread goes to HandleCrashes. This runs again on each creation.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(MyTimelineActivity.this,
                    "Your app has crashed.", "crash.reports@mail.example",
                    "dev.team@mail.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try{
            mContext = MyTimelineActivity.this;
            mRestService = new RestService(mContext);

            ivBack = (ImageView) findViewById(R.id.my_timeline_iv_back);
            tvNoData = (TextView) findViewById(R.id.my_timeline_tv_no_data);
            lvTimeline = (ListView) findViewById(R.id.my_timeline_lv);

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
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
            // Defaults to 0 when no user id is stored, and that 0 is sent with every request.
            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region Method to get Timeline
    private void methodToGetTimeline(GetTimelineDetails mDtls) {
        try {
            // Without a connection no request is made. endLoadMore rolls back a pending next-page
            // step, so a later scroll asks for the same page again.
            if (Helper.isConnectedToInternet(mContext)){
                showLoader();

                Call<ArrayList<TimelineListResponse>> objParse = mRestService.getService().
                        getTimelineDetails(mDtls);

                objParse.enqueue(new Callback<ArrayList<TimelineListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<TimelineListResponse>> call, Response<ArrayList<TimelineListResponse>> response) {
                        // On Android, Retrofit delivers this callback on the main thread, so views
                        // may be changed here. The loader is closed before any branch runs.
                        hideLoader();

                        if (response.code()== 200){
                            ArrayList<TimelineListResponse> mLstDtls = response.body();

                            if (mLstDtls!=null && mLstDtls.size() > 0){
                                // A full page means more entries may follow
                                if (mLstDtls.size() == 10){
                                    isMoreItemsAvailable = true;
                                }
                                else{
                                    isMoreItemsAvailable = false;
                                }

                                // Entries are added after those already held: with 10 earlier
                                // entries and 4 new ones, the adapter shows 14, and the short page
                                // stops further loading.
                                adapterList.addAll(mLstDtls);
                                setAdapterForTimeline(adapterList);
                            }
                            else {
                                // During a next-page load, an empty page keeps the entries already
                                // shown instead of switching to the no-data view.
                                if (!isLoadMore) {
                                    lvTimeline.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else{
                            // For a next-page request, lastCount returns to the last page shown,
                            // before the error snackbar appears.
                            endLoadMore();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<TimelineListResponse>> call, Throwable t) {
                        hideLoader();
                        // Class names are compared, so only an exact IllegalStateException
                        // matches. It is treated as "no entries" rather than as an error.
                        if(t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            if (!isLoadMore) {
                                lvTimeline.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            endLoadMore();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            }
            else {
                endLoadMore();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Method to set Adapter for Timeline
    private void setAdapterForTimeline(ArrayList<TimelineListResponse> mLstDtlss) {
        try {
            // After the first load, the new entries are already in adapterList, the list the
            // adapter was built with, so the adapter only needs to redraw. Clearing isLoadMore
            // lets the next page be requested.
            if (isLoadMore) {
                adapter.notifyDataSetChanged();
                isLoadMore = false;
            }
            else{
                adapter = new MyTimelineListAdapter(mContext, R.layout.row_my_timeline, mLstDtlss, repositryPath);
                lvTimeline.setAdapter(adapter);
            }

            hideLoader();

            // Load the next page when scrolling stops at the end of the list
            lvTimeline.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    int count = lvTimeline.getCount();
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // With 10 entries, count is 10 and last visible position 9 is enough, so
                        // lastCount goes from 1 to 2.
                        if (lvTimeline.getLastVisiblePosition() >= count - 1) {
                            // isLoadMore stops a second request while one is still pending.
                            if (isMoreItemsAvailable && !isLoadMore) {
                                isLoadMore = true;
                                lastCount = lastCount + 1;
                                GetTimelineDetails mDtls = new GetTimelineDetails(userId, lastCount);
                                methodToGetTimeline(mDtls);
                            }
                        }
                    }
                }
                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) { }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    private void endLoadMore() {
        // Acts only during a next-page request, so a failing first load never drops lastCount
        // below 1. A failed page 3 takes it back to 2.
        if (isLoadMore) {
            isLoadMore = false;
            lastCount = lastCount - 1;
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
            // These checks make repeated calls harmless, since onResponse and
            // setAdapterForTimeline may both call this for one response.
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
        // Only the default back handling runs, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
