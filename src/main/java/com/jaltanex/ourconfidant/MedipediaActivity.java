/*
 * Lists Medipedia disease names from the server page by page, groups them under letter header
 * rows, and shows a description dialog when a disease row is tapped. onCreate reads the stored
 * user id, requests page 1 and builds a letter side index. Scrolling to the bottom requests the
 * next page as long as the last page was full. The request callback, the scroll listener, the
 * search action and the side index all share the paging state (pageCount, searchStr, isLoadMore,
 * isMoreItemsAvailable), the growing adapterList and its letter-to-position map mHashMap. A
 * search, or clearing one, resets that state and starts again from page 1.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.MedipediaListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.model.MedipediaDetails;
import com.jaltanex.retroInputModel.MedipediaDescription;
import com.jaltanex.retroInputModel.MedipediaInputDetails;
import com.jaltanex.retroOutputModel.MedipediaDescResponse;
import com.jaltanex.retroOutputModel.MedipediaListResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MedipediaActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext = null;

    private ImageView ivBack;
    private TextView tvHeader;
    private LinearLayout llSideIndex;
    private EditText etSearch;
    private TextView tvNoData;
    private LinearLayout llCloseSearch;
    private ListView lvDiseases;

    /**
     * Stored user id sent with every list and description request; it stays 0 when none has been
     * saved.
     */
    public int userId = 0;

    /**
     * One-based number of the last requested page; it is raised before each load-more request and
     * lowered again by cancelLoadMore when that request does not succeed.
     */
    public int pageCount = 1;
    /**
     * Search text sent with every page request; it is empty while no search is active.
     */
    private String searchStr = "";

    /**
     * Maps the first character of a name to the list position of its header row so the side index
     * can jump there; it must be replaced whenever adapterList is restarted, because those
     * positions count from the start of that list.
     */
    private HashMap<String, Integer> mHashMap = null;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    /**
     * True from the moment a next-page request starts until it completes; it tells
     * setMedipediaListAdapter to refresh the existing adapter instead of building a new one.
     */
    private boolean isLoadMore = false;
    /**
     * Set only when the last page came back with exactly 50 rows; the scroll listener asks for
     * another page only while it is true.
     */
    private boolean isMoreItemsAvailable = false;
    /**
     * Header and disease rows built so far across all loaded pages; the adapter holds this same
     * list object, so appending to it and notifying is enough on load-more.
     */
    private ArrayList<MedipediaDetails> adapterList = null;
    private MedipediaListAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medipedia);
        // Runs before the remaining setup, so any uncaught exception after this point goes to
        // HandleCrashes.
        implementCrashHandler();
        initializeVariable();

        // The user id must be read before the first request, which sends it.
        getDeviceStoredData();
        methodForMedipediaList(new MedipediaInputDetails(userId, pageCount,searchStr));
        setMedipediaSideIndex();
        Helper.Analytics(mContext,"Medipedia",userId);

        //CleverTap event
        CleverTapHelper.Clevertap_Events(mContext,"Medipedia",""+userId);
    }

    private void implementCrashHandler() {
        try{
            // Replaces the process-wide default handler, so uncaught exceptions on every thread
            // that has no handler of its own are reported through HandleCrashes.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.", "support@mail.example", "developer@mail.example",
                    "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try{
            mContext = this;
            mRestService = new RestService(mContext);
            ivBack = findViewById(R.id.medipedia_iv_back);
            tvHeader = findViewById(R.id.medipedia_tv_header);
            etSearch = findViewById(R.id.medipedia_et_search);
            llCloseSearch = findViewById(R.id.medipedia_ll_close);
            lvDiseases = findViewById(R.id.medipedia_lv_diseases);
            llSideIndex = findViewById(R.id.medipedia_ll_side_index);
            tvNoData = findViewById(R.id.medipedia_tv_no_data);

            adapterList = new ArrayList<>();
            mHashMap = new HashMap<>();

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Registered with Helper.setEditTextAction for the Enter key on the search field;
            // blank or whitespace-only text is ignored.
            Runnable searchAction = new Runnable() {
                @Override
                public void run() {
                    if(etSearch.getText().toString().trim().length() > 0) {
                        tvHeader.setText("Results for ‘" + etSearch.getText().toString().trim()+"’");
                        llCloseSearch.setVisibility(View.VISIBLE);
                        // Starts over with page 1, an empty map and a new list, so header
                        // positions are recomputed from position 0 for the search results.
                        pageCount=1;
                        // The untrimmed text is sent to the server, while the header shows the
                        // trimmed text.
                        searchStr = etSearch.getText().toString();
                        mHashMap = new HashMap<>();
                        adapterList = new ArrayList<>();
                        MedipediaInputDetails inputDetails = new MedipediaInputDetails(userId, pageCount,searchStr);
                        methodForMedipediaList(inputDetails);
                    }
                }
            };

            Helper.setEditTextAction(mContext, etSearch, KeyEvent.KEYCODE_ENTER, searchAction);

            llCloseSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the search restores the default header, hides the close button and
                    // reloads the unfiltered list from page 1 with fresh paging state.
                    tvHeader.setText(getResources().getString(R.string.medipedia_header));
                    etSearch.setText("");
                    searchStr = "";
                    pageCount = 1;
                    mHashMap = new HashMap<>();
                    adapterList = new ArrayList<>();
                    llCloseSearch.setVisibility(View.GONE);
                    MedipediaInputDetails inputDetails = new MedipediaInputDetails(userId, pageCount,searchStr);
                    methodForMedipediaList(inputDetails);
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            // Falls back to 0 when no user id has been saved under USER_DETAILS.
            userId = sharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests one page and appends its rows to adapterList. A 200 reply with a null or empty body
     * ends paging; on a first page it also shows the no-data view in place of the list.
     */
    private void methodForMedipediaList(MedipediaInputDetails mInpDtls){
        try{
            // When offline nothing is requested, and cancelLoadMore undoes the page increment so
            // the same page is asked for on the next bottom scroll.
            if(Helper.isConnectedToInternet(mContext)){
                showLoader();
                mRestService.getService().getMedipediaList(mInpDtls).enqueue(new Callback<ArrayList<MedipediaListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MedipediaListResponse>> call, Response<ArrayList<MedipediaListResponse>> response) {
                        hideLoader();
                        if(response.code() == 200) {
                            final ArrayList<MedipediaListResponse> mLstDtls = response.body();
                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                tvNoData.setVisibility(View.GONE);
                                lvDiseases.setVisibility(View.VISIBLE);
                                // A full page of 50 means another page may follow
                                if(mLstDtls.size() == 50){
                                    isMoreItemsAvailable = true;
                                } else {
                                    isMoreItemsAvailable = false;
                                }

                                // getModifiedList must run before addAll, because it computes each
                                // header position from adapterList's current size.
                                adapterList.addAll(getModifiedList(mLstDtls));
                                setMedipediaListAdapter(adapterList);

                            } else if (isLoadMore) {
                                // An empty later page only ends paging; the rows already shown
                                // stay visible.
                                isLoadMore = false;
                                isMoreItemsAvailable = false;
                            } else {
                                isMoreItemsAvailable = false;
                                tvNoData.setVisibility(View.VISIBLE);
                                lvDiseases.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-200 reply, like a failure, undoes a pending load-more: a
                            // failed request for page 3 resets pageCount to 2, so the next bottom
                            // scroll asks for page 3 again.
                            cancelLoadMore();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MedipediaListResponse>> call, Throwable t) {
                        hideLoader();
                        cancelLoadMore();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                cancelLoadMore();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter for a first page or after a reset, or refreshes the existing one after
     * a load-more, then attaches the click and scroll listeners again, bound to this list.
     */
    private void setMedipediaListAdapter(final ArrayList<MedipediaDetails> mLstDtls){
        try{
            if(isLoadMore) {
                // mAdapter was created over the same adapterList object that was just appended to,
                // so notifying it is enough.
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            } else {
                mAdapter = new MedipediaListAdapter(mContext, R.layout.row_medipedia, mLstDtls);
                lvDiseases.setAdapter(mAdapter);
            }

            hideLoader();

            lvDiseases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter shows, so header rows count
                    // too.
                    MedipediaDetails mDetails = mLstDtls.get(position);
                    // Type 2 rows are diseases; type 1 rows are letter headers
                    if(mDetails.getType() == 2){
                        MedipediaDescription mMedipediaDescription = new MedipediaDescription(mDetails.getId(), userId);
                        methodForMedipediaDesc(mMedipediaDescription);
                    }
                }
            });

            lvDiseases.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With a threshold of 1, the next page is requested only when scrolling has
                    // stopped with the very last row visible; with 52 rows, for example, the load
                    // starts once the last visible position reaches 51.
                    int threshold = 1;
                    int count = lvDiseases.getCount();
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (lvDiseases.getLastVisiblePosition() >= count - threshold) {
                            if(isMoreItemsAvailable){
                                // isLoadMore blocks a second request while one is pending. It is
                                // cleared once that request completes, whatever its outcome.
                                if(!isLoadMore){
                                    isLoadMore = true;
                                    pageCount++;
                                    MedipediaInputDetails mInpDtls = new MedipediaInputDetails(userId, pageCount, searchStr);
                                    methodForMedipediaList(mInpDtls);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns one page of server entries into display rows, inserting a header row (type 1, id 0)
     * before the first name that starts with each new character and recording that header's
     * absolute position in mHashMap. For example, with adapterList empty and the names Acne,
     * Asthma and Burn, the rows are header A at 0, Acne at 1, Asthma at 2, header B at 3 and Burn
     * at 4, and the map holds A→0 and B→3. A letter already seen on an earlier page gets no second
     * header.
     */
    private ArrayList<MedipediaDetails> getModifiedList(ArrayList<MedipediaListResponse> content){
        ArrayList<MedipediaDetails> modifiedList = null;
        try{
            modifiedList = new ArrayList<>();
            for(int i=0; i<content.size(); i++) {
                MedipediaListResponse mLstDtls = content.get(i);
                // A null or empty name throws here; the catch below then returns only the rows
                // built before that entry.
                String keyStr = mLstDtls.getName().substring(0, 1);
                // First entry for a letter: add a header row and remember its position in the whole list for the side index
                if (mHashMap.get(keyStr) == null) {
                    mHashMap.put(keyStr, adapterList.size() + modifiedList.size());
                    modifiedList.add(new MedipediaDetails(keyStr, 0, 1));
                    modifiedList.add(new MedipediaDetails(mLstDtls.getName(), mLstDtls.getId(), 2));
                } else {
                    modifiedList.add(new MedipediaDetails(mLstDtls.getName(), mLstDtls.getId(), 2));
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return modifiedList;
    }

    /**
     * Adds one small clickable label to the side bar for each entry of R.array.alphabets; this
     * activity's onClick handles all of them.
     */
    private void setMedipediaSideIndex(){
        try{
            String [] mDisplayContent = getResources().getStringArray(R.array.alphabets);
            for(int i=0; i<mDisplayContent.length; i++){
                TextView mText = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
                mText.setTextColor(getResources().getColor(R.color.medipedia_side_index));
                mText.setText(mDisplayContent[i]);
                mText.setTextSize(9);
                llSideIndex.addView(mText);
                mText.setOnClickListener(this);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the description of one disease by id. A 200 reply with a body shows it in a dialog,
     * a 200 reply without a body shows nothing, and any other reply or a failure shows the error
     * snackbar.
     */
    private void methodForMedipediaDesc(MedipediaDescription mDtls){
        try{
            if(Helper.isConnectedToInternet(mContext)){
                showLoader();
                mRestService.getService().getMedipediaDescription(mDtls).enqueue(new Callback<MedipediaDescResponse>() {
                    @Override
                    public void onResponse(Call<MedipediaDescResponse> call, Response<MedipediaDescResponse> response) {
                        hideLoader();
                        if(response.code() == 200) {
                            MedipediaDescResponse mDescResponse = response.body();
                            if(response.body() != null){
                                showDescriptionDialog(mDescResponse);
                            }
                        }  else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<MedipediaDescResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showDescriptionDialog(MedipediaDescResponse mDescResponse){
        try{
            final Dialog mDialog = new Dialog(mContext);
            // Touches outside the dialog do not close it; the close icon dismisses it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_medipedia_description);
            mDialog.show();
            hideLoader();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());

            // The dialog fills the width, fits its height to the content and gets a transparent
            // window background, so the layout's own background shows.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView ivClose = mDialog.findViewById(R.id.popup_description_iv_close);
            TextView tvName = mDialog.findViewById(R.id.popup_description_tv_name);
            TextView tvDescription = mDialog.findViewById(R.id.popup_description_tv_description);

            if(mDescResponse != null ) {
                tvName.setText(mDescResponse.getName());
                tvDescription.setText(mDescResponse.getDescription());
            }

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles side-index clicks by moving the list to the header row whose key equals the tapped
     * label's text; a label that no loaded name starts with does nothing. The cast holds because
     * only the side-index labels use this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        try{
            TextView mView = (TextView) v;

            if(mHashMap.get(mView.getText().toString()) != null){
                lvDiseases.setSelection(mHashMap.get(mView.getText().toString()));
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call creates and shows a new dialog and keeps only the newest one in progressDialog,
     * which is the one hideLoader dismisses.
     */
    private void showLoader() {
        try{
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes the page increment of a pending load-more so that a later bottom scroll retries that
     * page; it does nothing when no load-more is pending.
     */
    private void cancelLoadMore() {
        if(isLoadMore){
            isLoadMore = false;
            pageCount--;
        }
    }

    private void hideLoader() {
        try{
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard of whichever view has focus before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        try{
            View mView = getCurrentFocus();
            Helper.hideKeyboard(mContext, mView);
            super.onBackPressed();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so that inflated text views get its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
