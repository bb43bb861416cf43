/*
 * Loads FAQs from the server page by page through Retrofit and shows them in a list, with a search
 * box, a category filter dialog and a close-search control that each restart the query at page
 * one. Every request is built from the same shared fields: userId, pageCount, slctdSpecialityId,
 * searchStr and isMyFaqsShowing. A request that starts a new query first replaces adapterList with
 * a fresh list, and each callback compares that list's identity with the one it captured, so
 * responses to older queries are dropped. A full page of 15 marks more data as available.
 * Scrolling to the end while idle then asks for the next page and appends it to the same list.
 */
package com.jaltanex.ourconfidant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.jaltanex.adapters.FAQListAdapter;
import com.jaltanex.adapters.FAQ_FilterAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.EnumList;
import com.jaltanex.retroInputModel.FAQList;
import com.jaltanex.retroOutputModel.FAQsOutputResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.ExpandableHeightListview;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FAQActivityNew extends AppCompatActivity {

    private Context mContext;
    private ImageView ivBack, ivFilter;
    private TextView tvHeader, tvNoData,txt_filterby;
    private ListView lvFaqs;
    private EditText etSearch;
    private LinearLayout llCloseSearch;

    /**
     * userId stays 0 until read from preferences; pageCount is 1-based. mId holds the category
     * picked in the open dialog, while slctdSpecialityId is the applied one; 0 means no category.
     */
    private int userId = 0;
    private int pageCount = 1;
    private int mId = 0, slctdSpecialityId = 0;

    private String searchStr = "";
    String []array_category;
    int []array_value;
    private ProgressDialog progressDialog;
    /**
     * isLoadMore is true while a next-page request is in flight; isMoreItemsAvailable comes from
     * the last page's size; isMyFaqsShowing switches to the user's own questions.
     */
    private boolean isLoadMore = false;
    private boolean isMoreItemsAvailable = false;
    private boolean isMyFaqsShowing = false;

    private FAQListAdapter mAdapter;
    /**
     * Besides holding rows, the identity of this list tags the current query: replacing it makes
     * any in-flight responses stale.
     */
    private ArrayList<FAQsOutputResponse> adapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the helper has the application context before anything
        // else in this activity uses it.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // Order matters: views must be found before getIntentData sets header and filter state,
        // and userId must be read before the first request is built.
        implementCrashHandler();
        initializeVariable();
        getIntentData();
        getDeviceStoredData();
        Helper.Analytics(mContext, "FAQ Search", userId);
        CleverTapHelper.Clevertap_Events(mContext, "FAQ Search", "" + userId);
        FAQList faqList = new FAQList(userId, pageCount, 0, slctdSpecialityId, searchStr, isMyFaqsShowing);
        methodToGetFAQs(faqList);
    }

    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler, so uncaught exceptions on any thread go
            // to HandleCrashes, not only those on this activity's thread.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash-reports@support.example", "developer@support.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initializeVariable() {
        mContext = FAQActivityNew.this;
        mRestService = new RestService(mContext);
        ivBack = (ImageView) findViewById(R.id.faq_iv_back);
        ivFilter = (ImageView) findViewById(R.id.faq_iv_filter);
        tvHeader = (TextView) findViewById(R.id.faq_tv_header);
        lvFaqs = (ListView) findViewById(R.id.faq_lv_ques);
        tvNoData = (TextView) findViewById(R.id.faq_tv_no_data);
        etSearch = (EditText) findViewById(R.id.faq_et_search);
        llCloseSearch = (LinearLayout) findViewById(R.id.faq_ll_close);
        txt_filterby = (TextView)findViewById(R.id.txt_filterby);
        txt_filterby.setVisibility(View.GONE);
        adapterList = new ArrayList<>();
        // Runs on the search action; blank or whitespace-only input is ignored, so it neither
        // clears the list nor sends a request.
        Runnable searchAction = new Runnable() {

            @Override
            public void run() {
                if (etSearch.getText().toString().trim().length() > 0) {
                    tvHeader.setText("Results for \u2018" + etSearch.getText().toString().trim() + "\u2019");
                    llCloseSearch.setVisibility(View.VISIBLE);
                    pageCount = 1;
                    // The header shows the trimmed text, but the untrimmed text is sent and passed
                    // to the adapter.
                    searchStr = etSearch.getText().toString();
                    // A new list object makes callbacks from earlier requests return early, and
                    // page one starts from empty.
                    adapterList = new ArrayList<>();
                    FAQList faqList = new FAQList(userId, pageCount, 0, slctdSpecialityId, searchStr, isMyFaqsShowing);
                    methodToGetFAQs(faqList);
                }
            }
        };
        Helper.setEditTextAction(mContext, etSearch, 66, searchAction);

        //ON CLICK LISTENERS
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local table is read on every click, so the dialog reflects its current
                // EnumType 10 rows. The casts below require execute() to have returned an
                // ArrayList.
                List<EnumList> list = new Select().from(EnumList.class).where("EnumType = ?", 10).execute();
                array_category = getStringArray((ArrayList<EnumList>) list);
                array_value = getintArray((ArrayList<EnumList>) list);
                showFilterPopup(array_category,array_value);
            }
        });

        llCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing a search restores the mode's default header and re-queries page one
                // with the current filter.
                if (isMyFaqsShowing)
                    tvHeader.setText(getResources().getString(R.string.my_ques_header));
                else
                    tvHeader.setText(getResources().getString(R.string.faq_header));

                etSearch.setText("");
                searchStr = "";
                pageCount = 1;
                adapterList = new ArrayList<>();
                llCloseSearch.setVisibility(View.GONE);
                FAQList faqList = new FAQList(userId, pageCount, 0, slctdSpecialityId, searchStr, isMyFaqsShowing);
                methodToGetFAQs(faqList);
            }
        });
    }
    /**
     * Builds a label array whose index j matches the id array from getintArray for the same list.
     * If arr is null, the exception is caught and null is returned.
     */
    private String [] getStringArray(ArrayList<EnumList> arr){

        String str[] = null;
        try {
            str = new String[arr.size()];
            for (int j = 0; j < arr.size(); j++) {

                //Storing names to string array
                str[j] = arr.get(j).enumValue;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        //returning string array
        return str;
    }
    /**
     * Builds ids in the same order as getStringArray, so array_value[i] is the id for label
     * array_category[i].
     */
    private int [] getintArray(ArrayList<EnumList> list){
        int array[] = null;
        try {
            array = new int[list.size()];
            for (int j = 0; j < list.size(); j++) {

                //Storing ids to int array
                array[j] = list.get(j).eId;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        //returning int array
        return array;
    }

    /**
     * THIS METHOD IS USED TO GET INTENT DATA
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // When IS_MY_QUES is true, the user's own questions are shown and the filter is
            // hidden; the category extras are read only in the normal FAQ mode.
            isMyFaqsShowing = intent.getBooleanExtra("IS_MY_QUES", false);

            if (isMyFaqsShowing) {
                tvHeader.setText(getString(R.string.my_ques_header));
                ivFilter.setVisibility(View.INVISIBLE);
                txt_filterby.setVisibility(View.GONE);
            } else {
                tvHeader.setText(getString(R.string.faq_header));
                ivFilter.setVisibility(View.VISIBLE);
                // With no CategoryId extra the filter stays 0, meaning no category.
                slctdSpecialityId = intent.getIntExtra("CategoryId",0);
                String url = intent.getStringExtra("CategoryValue");
                txt_filterby.setText(url);
                txt_filterby.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * THIS METHOD IS USED TO GET USER DETAILS FROM STORED PREFERENCES
     */
    private void getDeviceStoredData() {
        try {
            // userId stays 0 if no id was stored.
            userId = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE)
                    .getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * THIS METHOD FETCHES FAQS FROM SERVER IF INTERNET IS AVAILABLE
     */
    private void methodToGetFAQs(FAQList mFAQList) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                if (pageCount == 1) {
                    isLoadMore = false;
                    showLoader();
                }

                final ArrayList<FAQsOutputResponse> requestList = adapterList;
                Call<ArrayList<FAQsOutputResponse>> userCall = mRestService.getService().getFaqList(mFAQList);
                userCall.enqueue(new Callback<ArrayList<FAQsOutputResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FAQsOutputResponse>> call, Response<ArrayList<FAQsOutputResponse>> response) {
                        if (requestList != adapterList)
                            return;
                        int statusCode = response.code();

                        // The loader is only dismissed on page one, matching where showLoader was
                        // called.
                        if (pageCount == 1)
                            hideLoader();

                        if (statusCode == 200) {
                            if (response.body() != null) {
                                ArrayList<FAQsOutputResponse> resultList = response.body();

                                if (resultList.size() > 0) {
                                    lvFaqs.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);

                                    // Page size is taken as 15. A page of 15 rows allows another
                                    // request; a page of 7 ends paging. If the total is exactly
                                    // 30, page 3 comes back empty.
                                    if (resultList.size() == 15)
                                        isMoreItemsAvailable = true;
                                    else
                                        isMoreItemsAvailable = false;

                                    // Page one replaces the rows; later pages append to the same
                                    // list object that the adapter already holds.
                                    if (pageCount == 1)
                                        adapterList.clear();

                                    adapterList.addAll(resultList);
                                    setAdapterForFaqs(adapterList);
                                } else if (!isLoadMore) {
                                    lvFaqs.setVisibility(View.GONE);
                                    if (isMyFaqsShowing)
                                        tvNoData.setText(getResources().getString(R.string.err_no_added_ques));
                                    else
                                        tvNoData.setText(getResources().getString(R.string.err_no_faq));
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FAQsOutputResponse>> call, Throwable t) {
                        if (pageCount == 1)
                            hideLoader();
                        // Only an exact IllegalStateException, not a subclass, is shown as the
                        // no-data message when not loading more; every other failure gives the
                        // error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            if (!isLoadMore) {
                                lvFaqs.setVisibility(View.GONE);
                                if (isMyFaqsShowing)
                                    tvNoData.setText(getResources().getString(R.string.err_no_added_ques));
                                else
                                    tvNoData.setText(getResources().getString(R.string.err_no_faq));
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * THIS METHOD IS USED TO SET ADAPTER FOR FAQS LISTVIEW
     */
    private void setAdapterForFaqs(ArrayList<FAQsOutputResponse> adapterList) {
        try {
            if (pageCount != 1) {
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            } else {
                mAdapter = new FAQListAdapter(mContext, R.layout.row_faq_list_item, adapterList, searchStr);
                lvFaqs.setAdapter(mAdapter);
            }

            hideLoader();

            // Re-registered on every call, replacing the previous listener; it reads the shared
            // fields at scroll time, not at registration.
            lvFaqs.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // With threshold 1 and 30 rows, paging fires when the last visible position is
                    // 29 or more after scrolling stops; isLoadMore blocks a second request until
                    // the page arrives.
                    int threshold = 1;
                    int count = lvFaqs.getCount();

                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (lvFaqs.getLastVisiblePosition() >= count - threshold && isMoreItemsAvailable) {
                            if (!isLoadMore) {
                                isLoadMore = true;
                                pageCount++;

                                FAQList faqList = new FAQList(userId, pageCount, 0, slctdSpecialityId, searchStr, isMyFaqsShowing);
                                methodToGetFAQs(faqList);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * THIS METHOD WILL HIDE KEYBOARD IF IT IS OPENED WHEN USER PRESSED ON BACK BUTTON
     */
    @Override
    public void onBackPressed() {
        // Hides the keyboard for whichever view has focus before the normal back handling closes
        // the activity.
        View v = getCurrentFocus();
        Helper.hideKeyboard(mContext, v);
        super.onBackPressed();
    }

    /**
     * THIS METHOD IS USED TO SHOW FILTER POPUP WHO CONTAINS FAQ TYPES
     */

    private void showFilterPopup(String []array_category,int []array_value) {
        try {
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mId = slctdSpecialityId;
            final CharSequence prevLabel = txt_filterby.getText().toString();
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_selectable);
            mDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // Widens the dialog to the full screen width while its height follows content.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView tvPopupHeader = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_header);
            final ExpandableHeightListview lvSpeciality = (ExpandableHeightListview) mDialog.findViewById(R.id.popup_selectable_lv_items);
            TextView tvClear = (TextView) mDialog.findViewById(R.id.popup_selectable_tv_clear);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_selectable_btn_cancel);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_selectable_btn_ok);

            lvSpeciality.setExpanded(true);
            tvClear.setVisibility(View.VISIBLE);
            tvPopupHeader.setText("FILTER BY TYPE");
            lvSpeciality.setAdapter(new FAQ_FilterAdapter(mContext, R.layout.row_selectable_popup_item,array_category,array_value, slctdSpecialityId));

            lvSpeciality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Makes the selection single-choice by unchecking each child row before
                    // checking the tapped one.
                    for (int i = 0; i < lvSpeciality.getCount(); i++) {
                        View selView = lvSpeciality.getChildAt(i);

                        CheckBox cb = (CheckBox) selView.findViewById(R.id.row_popup_cb);
                        cb.setChecked(false);
                    }

                    CheckBox cb = (CheckBox) view.findViewById(R.id.row_popup_cb);
                    TextView tv = (TextView) view.findViewById(R.id.row_popup_tv);
                    cb.setChecked(true);
                    // The position indexes the parallel arrays, so the id and label come from the
                    // same enum row.
                    mId = array_value[ position];
                    Log.e("Position",""+mId);
                    txt_filterby.setText(""+array_category[position]);
                }
            });

            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < lvSpeciality.getCount(); i++) {
                        View selView = lvSpeciality.getChildAt(i);

                        CheckBox cb = (CheckBox) selView.findViewById(R.id.row_popup_cb);
                        cb.setChecked(false);
                    }
                    // Clearing sets the pending filter to 0, meaning no category; the empty label
                    // makes OK hide the label view.
                    mId = 0;
                    txt_filterby.setText("");
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    pageCount = 1;
                    slctdSpecialityId = mId;
                    // A new list drops in-flight responses and restarts paging with the chosen
                    // filter and the current search text.
                    adapterList = new ArrayList<>();
                    if(txt_filterby.getText().toString().isEmpty() ){
                        txt_filterby.setVisibility(View.GONE);
                    }else{
                        txt_filterby.setVisibility(View.VISIBLE);
                    }
                    FAQList faqList = new FAQList(userId, pageCount, 0, slctdSpecialityId, searchStr, isMyFaqsShowing);
                    methodToGetFAQs(faqList);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the label needs restoring; mId is overwritten from slctdSpecialityId
                    // when the dialog next opens.
                    txt_filterby.setText(prevLabel);
                    mDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * THIS METHOD IS USED TO SHOW CUSTOM LOADER
     */
    private void showLoader() {
        try {
            // A new dialog is created each time and replaces the reference; hideLoader dismisses
            // only the latest one.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * THIS METHOD IS USED TO HIDE CUSTOM LOADER
     */
    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field initializer runs at construction, before onCreate, so the instance set in
     * initializeVariable is not overwritten.
     */
    private RestService mRestService = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
