/*
 * Screen where the signed-in user submits a general question and browses a paged list of questions
 * fetched from the server. Setup in onCreate wires the views and reads the user's id from shared
 * preferences, and each onResume reloads the list from page 1. Submitting posts the question, and
 * pressing OK on the result dialog reloads the list. When a scroll stops on the last row and the
 * previous page was full, the next page is requested. The list, page counter, load-more flags and
 * loader dialog are fields shared by the Retrofit callbacks and the scroll listener, which all run
 * on the main thread.
 */
package com.jaltanex.ourconfidant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.FAQListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.FAQList;
import com.jaltanex.retroInputModel.SaveFAQ;
import com.jaltanex.retroOutputModel.FAQsOutputResponse;
import com.jaltanex.retroOutputModel.SaveFAQResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds all paging state in fields, so the paging methods must run on the main thread, where
 * Retrofit delivers its Android callbacks.
 */
public class AskGeneralQuesActivity extends AppCompatActivity {


    /**
     * This is not static, so it does not keep a reference to this activity after it is destroyed.
     */
    private Context mContext = null;
    private ImageView ivBack = null;
    private Button btnSubmit = null, btnMyQues;
    private EditText etQuestion = null, etDescription = null;
    private ListView lvFaqs = null;
    private String myPic = "";
    private String myFirstName = "";
    private String myLastName = "";
    private String repositryPath = "";
    /**
     * Stays 0 when no id is stored, and 0 is then sent in every request.
     */
    private int userId = 0;
    /**
     * Page number sent to the server, starting at 1. The scroll listener increments it, and
     * endLoadMore takes it back when that request fails.
     */
    private int pageCount = 1;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    /**
     * The same list instance backs the adapter, so pages appended here appear after
     * notifyDataSetChanged without a new adapter.
     */
    private ArrayList<FAQsOutputResponse> adapterList = null;
    /**
     * True while a next-page request is in flight. It decides whether setAdapterForFaqs appends to
     * the current adapter or builds a new one.
     */
    private boolean isLoadMore = false;
    /**
     * Set only when the last page held exactly 15 items, the size treated as a full page.
     */
    private boolean isMoreItemsAvailable = false;
    private FAQListAdapter mAdapter = null;
    private LinearLayout lay_myquestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Clevertap init
        CleverTapHelper.setcontext(getApplication());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_general_ques);

        // Installed before anything else so that failures during the rest of setup go to the
        // custom handler.
        implementCrashHandler();

        // Must run before getDeviceStoredData, which reads preferences through mContext; in the
        // other order mContext is null, the exception is only printed, and userId stays 0.
        initializeVariable();

        /*Getting device stored data*/
        getDeviceStoredData();

        /* Analytics*/
        Helper.Analytics(mContext, "General Questions", userId);
        //Clevertap Events track
        CleverTapHelper.Clevertap_Events(mContext, "General Questions", userId + "");
    }

    @Override
    public void onResume() {

        try {
            super.onResume();
            // Preferences are read again so a user id changed while this screen was in the
            // background is picked up.
            getDeviceStoredData();
            // Clearing the list and resetting to page 1 keeps a return to this screen from
            // appending a second copy of rows already shown.
            adapterList.clear();
            pageCount = 1;
            FAQList fAQsList = new FAQList(userId, pageCount, 0, 0, "", true);
            methodToGetFAQs(fAQsList);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void implementCrashHandler() {

        try {
            // Replaces the process-wide default handler, so it receives uncaught exceptions from
            // every thread, not only this screen's.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.", "crash.reports@mail.example", "developer@mail.example", "Please send crash report via ", "OurConfidant Patient app report"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initializeVariable() {

        try {

            // Set first because RestService and every listener below use mContext.
            mContext = this;

            mRestService = new RestService(mContext);

            ivBack = (ImageView) findViewById(R.id.ask_g_ques_iv_back);
            etQuestion = (EditText) findViewById(R.id.ask_g_ques_et_question);
            etDescription = (EditText) findViewById(R.id.ask_g_ques_et_description);

            btnSubmit = (Button) findViewById(R.id.ask_g_ques_btn_submit);
            btnMyQues = (Button) findViewById(R.id.ask_g_ques_btn_my_ques);

            lvFaqs = (ListView) findViewById(R.id.faq_lv_ques);

            lay_myquestions = (LinearLayout) findViewById(R.id.lay_myquestions);

            // Created here so the clear() in onResume, which runs after onCreate, never finds a
            // null list.
            adapterList = new ArrayList<>();

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the question is required; an empty description is sent as an empty
                    // string.
                    if (isValidQuesForm(view, etQuestion, etDescription)) {

                        Helper.hideKeyboard(mContext, view);
                        SaveFAQ saveFAQ = new SaveFAQ(etQuestion.getText().toString(), etDescription.getText().toString(), userId);

                        methodToAddQues(saveFAQ);
                    }
                }
            });

            btnMyQues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.hideKeyboard(mContext, view);

                    Intent intent = new Intent(mContext, FAQActivityNew.class);
                    // If a FAQActivityNew is already in this task, the activities above it are
                    // finished instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("IS_MY_QUES", true);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void getDeviceStoredData() {

        try {

            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);

            // Missing keys fall back to 0 or an empty string rather than failing.
            userId = mSharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            myPic = mSharedPreferences.getString(AppConstants.General.USER_IMAGE.toString(), "");
            myFirstName = mSharedPreferences.getString(AppConstants.General.FIRST_NAME.toString(), "");
            myLastName = mSharedPreferences.getString(AppConstants.General.LAST_NAME.toString(), "");
            repositryPath = mSharedPreferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void methodToAddQues(SaveFAQ saveFAQ) {

        try {

            // When offline, no request is made and no loader is shown; only the internet snackbar
            // appears.
            if (Helper.isConnectedToInternet(mContext)) {

                Call<SaveFAQResponse> call = null;

                // The loader is shown before the call is queued and dismissed in both callbacks,
                // so every outcome of a queued request removes it.
                showLoader();
                call = mRestService.getService().addFaq(saveFAQ);

                call.enqueue(new Callback<SaveFAQResponse>() {
                    @Override
                    public void onResponse(Call<SaveFAQResponse> call, Response<SaveFAQResponse> response) {

                        int code = response.code();

                        hideLoader();
                        // A 200 with a null body hides the loader and shows nothing else.
                        if (code == 200) {
                            if (response.body() != null) {

                                SaveFAQResponse saveFAQResponse = response.body();

                                if (saveFAQResponse != null) {

                                    Helper.hideKeyboard(mContext, null);

                                    // Only the question field is cleared; the description keeps
                                    // its text.
                                    etQuestion.setText("");

                                    // Pressing OK reloads the list from page 1 so the new question
                                    // can appear. Dismissing with back or an outside tap closes
                                    // the dialog without reloading. A closed screen shows none.
                                    if (!isFinishing()) showInfoDialog1(mContext, saveFAQResponse.getMessage(), "OK");

                                    Helper.Analytics(mContext, "General Questions Submitted", userId);
                                    //Clevertap Events track
                                    CleverTapHelper.Clevertap_Events(mContext, "General Questions Submitted", userId + "");

                                } else {
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveFAQResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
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
     * Public helper that shows the server message with one button. Its OK handler restarts the
     * list at page 1, the same steps as onResume.
     */
    public AlertDialog showInfoDialog1(Context context, String msg, String btnText) {


        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(context);

        // Cancelable, so back or an outside tap closes the dialog without running the OK handler.
        builder.setCancelable(true);
        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(10, 10, 10, 10);
        tv.setText(Html.fromHtml(msg));
        tv.setGravity(Gravity.CENTER);

        // The dialog shows msg as plain text, while the button label goes through Html.fromHtml.
        builder.setMessage(msg);
        builder.setPositiveButton(Html.fromHtml(btnText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        adapterList.clear();
                        pageCount = 1;
                        FAQList fAQsList = new FAQList(userId, pageCount, 0, 0, "", true);
                        methodToGetFAQs(fAQsList);
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();

        alert11.getWindow().getAttributes();

        return alert11;
    }

    /**
     * Returns true only when the question has text after trimming, for example "   " trims to
     * length 0 and fails. A missing string resource is caught and also yields false.
     */
    private boolean isValidQuesForm(View view, EditText question, EditText description) {

        boolean rValue = false;

        try {

            if (question.getText().toString().trim().length() == 0) {

                question.requestFocus();
                Helper.setEditTextAnimation(question);
                Helper.showSnackBar(mContext, view, getString(R.string.faq_err_question), null, "", -1);
            } else {
                rValue = true;

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return rValue;
    }


    @Override
    public void onBackPressed() {

        try {
            Helper.hideKeyboard(mContext, null);
            // The keyboard is hidden first so it does not stay over the previous screen.
            super.onBackPressed();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Undoes the page increment made by the scroll listener when a next-page request fails, so the
     * next scroll asks for the same page again. Example: page 2 fails, pageCount goes back to 1,
     * and the next trigger requests 2 again. A failed first-page load leaves pageCount unchanged
     * because isLoadMore is false.
     */
    private void endLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            pageCount -= 1;
        }
    }

    /**
     * A new dialog is created each call, and only the latest one is kept in progressDialog.
     */
    private void showLoader() {

        try {

            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Hide loader*/
    private void hideLoader() {

        try {
            // The null check covers the case where showLoader failed before assigning a dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void methodToGetFAQs(final FAQList fAQsList) {
        try {

            if (Helper.isConnectedToInternet(mContext)) {

                Call<ArrayList<FAQsOutputResponse>> call = null;

                showLoader();
                call = mRestService.getService().getFaqList(fAQsList);

                call.enqueue(new Callback<ArrayList<FAQsOutputResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FAQsOutputResponse>> call, Response<ArrayList<FAQsOutputResponse>> response) {

                        int code = response.code();
                        /*Hide loader*/
                        hideLoader();

                        if (code == 200) {
                            if (response.body() != null) {
                                ArrayList<FAQsOutputResponse> listOfFaqs = response.body();

                                // A 200 with a null body leaves the list and flags untouched.
                                if (listOfFaqs.size() > 0) {
                                    lay_myquestions.setVisibility(View.VISIBLE);
                                    // Exactly 15 items is taken to mean more may follow; 9 items,
                                    // for example, stops further paging. If the final page holds
                                    // exactly 15, one extra request returns an empty page.
                                    if (listOfFaqs.size() == 15) {
                                        isMoreItemsAvailable = true;
                                    } else {
                                        isMoreItemsAvailable = false;
                                    }
                                    //Add all question to adapter list
                                    adapterList.addAll(listOfFaqs);
                                    //Set adapter
                                    setAdapterForFaqs(adapterList);
                                } else {
                                    /*if first hit is not giving any record*/
                                    if (!isLoadMore) {
                                        // INVISIBLE hides the section but keeps its space in the
                                        // layout. An empty page during load-more leaves the rows
                                        // already shown visible.
                                        lay_myquestions.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            endLoadMore();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FAQsOutputResponse>> call, Throwable t) {
                        /*Hide loader*/
                        hideLoader();
                        // Exact class-name comparison, so subclasses of IllegalStateException take
                        // the error branch. This branch leaves pageCount and isLoadMore unchanged.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            // No error is shown for this failure
                        } else {
                            endLoadMore();
                            Helper.showErrorSnackBar(mContext);
                        }

                    }
                });
            } else {
                endLoadMore();
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On load-more the adapter already exists, because that path starts only from the scroll
     * listener installed below after the first adapter is set.
     */
    private void setAdapterForFaqs(ArrayList<FAQsOutputResponse> responseArrayList) {
        try {
            if (isLoadMore) {

                mAdapter.notifyDataSetChanged();
                isLoadMore = false;

            } else {
                // First page, or a reload from page 1: a new adapter over the shared list, which
                // also moves the view back to the top.
                mAdapter = new FAQListAdapter(mContext, R.layout.row_faq_list_item, responseArrayList, "");
                lvFaqs.setAdapter(mAdapter);
            }

            hideLoader();

            // Set again on every load, replacing the previous listener rather than adding another.
            lvFaqs.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                    // With threshold 1 the check fires when the last row is visible: count 15 and
                    // last visible position 14 give 14 >= 14.
                    int threshold = 1;
                    int count = lvFaqs.getCount();

                    // Checked only when scrolling comes to rest, not on every scroll frame.
                    if (i == SCROLL_STATE_IDLE) {
                        if (lvFaqs.getLastVisiblePosition() >= count - threshold && isMoreItemsAvailable) {

                            // This guard stops a second page request while one is in flight. The
                            // flag is cleared in setAdapterForFaqs, after a non-empty page
                            // arrives, or when the request fails.
                            if (!isLoadMore) {

                                isLoadMore = true;
                                pageCount += 1;
                                FAQList fAQsList = new FAQList(userId, pageCount, 0, 0, "", true);
                                //Loading more data
                                methodToGetFAQs(fAQsList);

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

}
