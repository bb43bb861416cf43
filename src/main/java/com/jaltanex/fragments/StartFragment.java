/*
 * Builds the home screen. When the view is created it reads the user's cached profile from shared
 * preferences, then starts three independent asynchronous requests: home details, the first page
 * of blog posts and the first page of testimonials. It also wires tiles and links that open other
 * screens. The home-details reply is written back to preferences, may open the steps screen and
 * replaces the local category table. State is kept in fields and in public static flags and the
 * static floating menu, which other classes can read. When a launched screen returns request code
 * 200 with an end marker, a notification is sent, the server is asked to end the consultation, and
 * a true reply opens the completed-consultation screen.
 */
package com.jaltanex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Delete;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.jaltanex.adapters.NewsAdapter;
import com.jaltanex.adapters.TestimonalAdapter;
import com.jaltanex.chat.ChatActivity;
import com.jaltanex.chat.Downloader;
import com.jaltanex.database.CategoryList;
import com.jaltanex.model.Categories;
import com.jaltanex.model.UserDetails;
import com.jaltanex.notificationModel.EndConsultation;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.ourconfidant.AskGeneralQuesActivity;
import com.jaltanex.ourconfidant.BlogsActivity;
import com.jaltanex.ourconfidant.CompletedConsActivity;
import com.jaltanex.ourconfidant.DoctorListActivity;
import com.jaltanex.ourconfidant.Faq_types_Activity;
import com.jaltanex.ourconfidant.Food_Herbs_TabActivity;
import com.jaltanex.ourconfidant.MedipediaActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.ShoppingListActivity;
import com.jaltanex.ourconfidant.StepsActivity;
import com.jaltanex.ourconfidant.TestimonialActivity;
import com.jaltanex.ourconfidant.WebViewActivity;
import com.jaltanex.retroInputModel.EndConsultationDetails;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.GetBlogListResponse;
import com.jaltanex.retroOutputModel.GetTestimonialResponse;
import com.jaltanex.retroOutputModel.HomeOutputResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home fragment. Its fields are filled first from preferences and then from server replies; the
 * callbacks update views that onViewCreated has already looked up.
 */
public class StartFragment extends Fragment
{
    /**
     * Holds the hosting activity from onViewCreated onward. Every request, dialog, intent and
     * preference read in this class goes through it.
     */
    private Context mContext = null;

    /**
     * Loaded from preferences, with 0 when nothing is stored; that 0 is still sent in the
     * home-details request.
     */
    private int userId = 0;
    /**
     * Read from preferences with 2 as the fallback, the same value as this initialiser.
     */
    private int uploadVia = 2;

    private boolean isProfileUpdated = false;
    /**
     * Path prefix read from preferences and handed to NewsAdapter with each blog page.
     */
    private String repositryPath = "";
    private String myFirstName = "";
    private String myLastName = "";
    /**
     * Consultation id used in the end-consultation notification, in the end request and as an
     * extra for the completed screen.
     */
    int cons_id;
    /**
     * Together with poolId and doctor_ARN, passed to NotificationHelper when a consultation ends.
     */
    private String myArn = "";
    private String poolId = "";
    RecyclerView rv_news;
    LinearLayout ll_newshead,ll_testimonalhead;
    CardView cardnews,card_testimonal;
    /**
     * Starts empty and is replaced only by a non-empty testimonial page, so "view all" tapped
     * before that reply arrives sends an empty list.
     */
    ArrayList<GetTestimonialResponse> testimonialList=new ArrayList<>();
    String doctor_ARN;
    RecyclerView rv_testimonal;

    /**
     * Static, so these values are shared by all instances and by any class that reads them;
     * sIsProfileUpdated is taken from the server reply in setDataToLayout.
     */
    public static Boolean sIsProfileUpdated = false;
    /**
     * Loaded from preferences, then overwritten by the home reply; false at that point opens
     * StepsActivity.
     */
    public static Boolean sIsStepsChecked = false;

    private RestService mRestService = null;
    /**
     * Created on the first showLoader call and reused for later requests.
     */
    private ProgressDialog progressDialog = null;

    private LinearLayout llStartConsulation ;
    private LinearLayout llAskQuestion;
    private TextView tvUsername;
    /**
     * Static reference to the menu view of the most recently created instance, so code outside
     * this fragment can reach it.
     */
    public static FloatingActionMenu sFamMenu;
    TextView tv_viewallnews,tv_testimonalviewall;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hands the application to the analytics helper before the layout is inflated; getActivity
        // is non-null here because the fragment is attached during onCreateView.
        CleverTapHelper.setcontext(getActivity().getApplication());
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All setup runs in one try block. An exception, such as a missing view id, skips every
        // listener and request after that point and is only logged.
        try{
            mContext = getActivity();
            mRestService = new RestService(mContext);
            tvUsername = (TextView)view.findViewById(R.id.start_tv_username);
            tvUsername.setVisibility(View.GONE);
            llAskQuestion = (LinearLayout)view.findViewById(R.id.start_ll_ask_ques);
            llStartConsulation = (LinearLayout)view.findViewById(R.id.start_ll_start_consulation);
            sFamMenu = (FloatingActionMenu)view.findViewById(R.id.start_fam_menu);
            rv_news=(RecyclerView)view.findViewById(R.id.rv_news);
            rv_testimonal=(RecyclerView)view.findViewById(R.id.rv_testimonal);
            // Each RecyclerView gets its own LayoutManager because one manager cannot be attached
            // to two recycler views.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            rv_news.setLayoutManager(layoutManager);

            LinearLayoutManager layoutManagertestimonal = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            rv_testimonal.setLayoutManager(layoutManagertestimonal);
            tv_viewallnews=(TextView)view.findViewById(R.id.tv_newsviewall);
            tv_testimonalviewall=(TextView)view.findViewById(R.id.tv_testimonalviewall);
            ll_newshead=(LinearLayout)view.findViewById(R.id.ll_newshead);
            ll_testimonalhead=(LinearLayout)view.findViewById(R.id.ll_testimonalhead);
            cardnews=(CardView)view.findViewById(R.id.card_news);
            card_testimonal=(CardView)view.findViewById(R.id.card_testimonal);

            // Must run before UserIdInput is built, since userId comes from preferences.
            getDeviceStoredData();

            UserIdInput userIdInput = new UserIdInput(userId);
            // This request runs alongside the blog and testimonial requests below, and their
            // replies can arrive in any order.
            methodForHomeDetails(userIdInput);

            llAskQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, AskGeneralQuesActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the task, the
                    // activities above it are cleared and it is brought forward instead of a
                    // second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });
            llStartConsulation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DoctorListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // An empty search string, speciality 0 and an empty name are passed
                    // explicitly, so all three keys are present on the list screen.
                    intent.putExtra("SEARCH_STRING", "");
                    intent.putExtra("SPECIALITY_ID", 0);
                    intent.putExtra("SPECIALITY_NAME", "");
                    startActivity(intent);
                }
            });

            sFamMenu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A touch on the menu closes it if it is open. Returning false leaves the
                    // event unconsumed, so the menu's own touch handling still runs.
                    if (sFamMenu.isOpened()) {
                        sFamMenu.close(true);
                    }
                    return false;
                }
            });

            RelativeLayout lay_generalinfo = (RelativeLayout)view.findViewById(R.id.lay_generalinfo);
            RelativeLayout lay_faq = (RelativeLayout)view.findViewById(R.id.lay_faq);
            RelativeLayout lay_foodherbs = (RelativeLayout)view.findViewById(R.id.lay_foodherbs);
            RelativeLayout lay_yoga = (RelativeLayout)view.findViewById(R.id.lay_yoga);
            RelativeLayout lay_medipedia = (RelativeLayout)view.findViewById(R.id.lay_medipedia);
            RelativeLayout lay_shop = (RelativeLayout)view.findViewById(R.id.lay_shop);

            lay_generalinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tile, like food and yoga, records the same label twice, once through
                    // Helper and once through the analytics helper with userId as a string, before
                    // the screen opens.
                    Helper.Analytics(mContext,"General Information",userId);
                    CleverTapHelper.Clevertap_Events(mContext,"General Information", userId+ "");
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // The title comes from a string resource and the URL names a fixed page for
                    // WebViewActivity to load.
                    intent.putExtra("Title",""+mContext.getResources().getString(R.string.about_tv_geeral_info));
                    intent.putExtra("URL", "http://203.0.113.10/MyConfidantAPI/GeneralInfo.html");
                    startActivity(intent);
                }
            });
            lay_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, Faq_types_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            lay_foodherbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.Analytics(mContext,"Food & Herbs",userId);
                    CleverTapHelper.Clevertap_Events(mContext,"Food & Herbs", userId+ "");
                    Intent intent = new Intent(mContext, Food_Herbs_TabActivity.class);
                    startActivity(intent);
                }
            });
            lay_yoga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.Analytics(mContext,"Yoga",userId);
                    CleverTapHelper.Clevertap_Events(mContext,"Yoga", userId+ "");
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("Title",""+mContext.getResources().getString(R.string.about_tv_yoga));
                    intent.putExtra("URL", "http://203.0.113.10/MyConfidantAPI/Yoga.html");
                    startActivity(intent);
                }
            });
            lay_medipedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MedipediaActivity.class);
                    // setFlags replaces any existing flags, but on a new intent it has the same
                    // effect as the addFlags used by the other tiles.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            lay_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, ShoppingListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            // Only page 1 is requested here; BlogsActivity, opened through "view all", shows the
            // rest.
            methodForGetBlogList(1);
            tv_viewallnews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BlogsActivity.class);
                    startActivity(intent);
                }
            });
            tv_testimonalviewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TestimonialActivity.class);
                    // The field is read at tap time, so the latest loaded page is sent. The
                    // ArrayList travels as a Serializable extra, so its elements must be
                    // serializable for the intent to be delivered.
                    intent.putExtra("testimonials",testimonialList);
                    startActivity(intent);
                }
            });
            methodForGetTestimonialResponse(1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's home data. On a 200 reply with a body it caches the profile, may open the
     * steps screen, updates the greeting state, replaces stored categories and starts the
     * Downloader service. Offline, it shows a snack bar and sends nothing.
     */
    private void methodForHomeDetails(UserIdInput userIdInput) {
        try{
            if (Helper.isConnectedToInternet(mContext)) {
                // Only this request shows the blocking loader; the blog and testimonial requests
                // load without it.
                showLoader();
                mRestService.getService().getHomeDetails(userIdInput).enqueue(new Callback<HomeOutputResponse>() {
                    @Override
                    public void onResponse(Call<HomeOutputResponse> call, Response<HomeOutputResponse> response) {
                        // Dismissing first covers every reply, 200 or not; the second call on the
                        // non-200 path does nothing because hideLoader checks isShowing.
                        hideLoader();
                        if (response.code() == 200){
                            final HomeOutputResponse doctorCategoriesResponse = response.body();
                            if (doctorCategoriesResponse != null){
                                // Runs before the check below because it sets sIsStepsChecked from
                                // the server, so the server value decides whether steps open, not
                                // the cached one.
                                storeDataToDevice(doctorCategoriesResponse.getUserDetails());
                                // mContext, the activity, also serves once the fragment is detached.
                                if (!sIsStepsChecked) {
                                    mContext.startActivity(new Intent(mContext, StepsActivity.class));
                                }
                                setDataToLayout(doctorCategoriesResponse.getUserDetails());
                                // Called with a non-null body but not null-checked here; a null
                                // category list is handled in saveSpecialities.
                                saveSpecialities(doctorCategoriesResponse.getCategories());
                                // The Downloader service is started on each non-null home reply.
                                Intent intent = new Intent(mContext, Downloader.class);
                                mContext.startService(intent);
                            }
                        }else{
                           hideLoader();
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeOutputResponse> call, Throwable t) {
                         // A network failure only dismisses the loader; no message is shown and no
                         // retry is made.
                         hideLoader();
                    }
                });
            }else{
                // No retry follows, so the screen keeps the values cached in preferences.
                Helper.showInternetErrorSnackBar(mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the profile flag into the static field and the first name into myFirstName. The
     * greeting is built from the upper-cased name, so "ab" gives "Hello AB,". A null userDetails
     * or first name throws and is caught below.
     */
    private void setDataToLayout(UserDetails userDetails) {
        try{
            sIsProfileUpdated = userDetails.isProfileUpdated();
            myFirstName = userDetails.getFirstName();
            if (sIsProfileUpdated){
                final String name = myFirstName.toUpperCase();
                tvUsername.setVisibility(View.GONE);
                tvUsername.setText("Hello " + name + ",");
            }else{
                tvUsername.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only on request code 200 whose result carries the "END" extra equal to the exact marker
     * string; every other result is ignored after the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 200){
            if (data!=null) {
                final String msg = data.getStringExtra("END");
                if (msg != null && msg.contentEquals("END_Consultaion")) {
                    NotificationHelper notificationHelper = new NotificationHelper(myArn,
                            poolId, doctor_ARN);
                    final Gson gson = new Gson();
                    // The full name is first plus space plus last, so an empty last name leaves a
                    // trailing space.
                    EndConsultation endConsultation = new EndConsultation(cons_id, myFirstName + " " + myLastName);
                    String endString = gson.toJson(endConsultation);
                    // The consultation JSON is nested as a string inside NotificationData with
                    // type code 9 and serialized again, so the inner object appears as an escaped
                    // JSON string in the outer one.
                    NotificationData notificationData = new NotificationData(9, endString);
                    String json = gson.toJson(notificationData);
                    // The notification is sent before the end request and does not depend on that
                    // request's outcome.
                    Helper.sendNotification(getActivity(), cons_id, json);
                    EndConsultationDetails endConsultationDetails = new EndConsultationDetails(cons_id, userId);
                    // The notification and the end request both use cons_id and userId as they
                    // stand in the fields.
                    methodToEndConsultation(endConsultationDetails);
                }
            }
        }

    }

    /**
     * Clears the CategoryList table and saves one row per category in list order. An empty list
     * leaves the table empty. A null list throws after the delete, which also leaves it empty. A
     * failure partway keeps only the rows saved so far, because the deletes and saves are not
     * grouped.
     */
    private void saveSpecialities(ArrayList<Categories> categories) {
        try{
            new Delete().from(CategoryList.class).execute();
           for (int i = 0; i<categories.size(); i++){
               final Categories category = categories.get(i);
               final CategoryList categoryList = new CategoryList(category.getCategoryId(), category.getCategoryName(), category.getImagePath(), category.getColorCode());
               categoryList.save();
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the reply's profile fields to the same preference file that getDeviceStoredData
     * reads. commit writes synchronously on the calling thread before the static flag is updated.
     * If an exception occurs earlier, sIsStepsChecked keeps its cached value.
     */
    private void storeDataToDevice(UserDetails userDetails) {
        try{
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(AppConstants.General.USER_IMAGE.toString(), userDetails.getProfilePic());
            editor.putString(AppConstants.General.FIRST_NAME.toString(), userDetails.getFirstName());
            editor.putString(AppConstants.General.LAST_NAME.toString(), userDetails.getLastName());
            editor.putBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), userDetails.isProfileUpdated());
            editor.putBoolean(AppConstants.General.IS_STEPS_CHECKED.toString(), userDetails.isStepsPerformed());
            editor.commit();
            sIsStepsChecked = userDetails.isStepsPerformed();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads the cached user values, using 0, empty strings, 2 and false where keys are missing.
     * It runs on view creation and on every resume, so values saved by other screens are picked
     * up.
     */
    private void getDeviceStoredData() {
        try{
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = sharedPreferences.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = sharedPreferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            myArn = sharedPreferences.getString(AppConstants.General.MY_ARN.toString(), "");
            poolId = sharedPreferences.getString(AppConstants.General.POOL_ID.toString(), "");
            uploadVia = sharedPreferences.getInt(AppConstants.General.UPLOAD_VIA.toString(), 2);
            sIsStepsChecked = sharedPreferences.getBoolean(AppConstants.General.IS_STEPS_CHECKED.toString(), false);
            isProfileUpdated = sharedPreferences.getBoolean(AppConstants.General.IS_PROFILE_UPDATED.toString(), false);
            myFirstName = sharedPreferences.getString(AppConstants.General.FIRST_NAME.toString(), "");
            myLastName = sharedPreferences.getString(AppConstants.General.LAST_NAME.toString(), "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-reads preferences on each resume so a name or profile change saved elsewhere updates the
     * greeting text.
     */
    @Override
    public void onResume() {
        try{
            super.onResume();
            getDeviceStoredData();
            if (isProfileUpdated){
                final String name = myFirstName.toUpperCase();
                tvUsername.setVisibility(View.GONE);
                tvUsername.setText("Hello " + name + ",");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by touch or back, so only hideLoader dismisses it; a single
     * instance is created and then reused.
     */
    private void showLoader(){
        try{
            if (progressDialog == null){
                progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calling this when no dialog exists or none is showing does nothing, which lets callbacks
     * call it more than once.
     */
    private void hideLoader(){
        try{
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from onActivityResult, so it first takes the current activity again and builds a
     * fresh RestService before sending the request.
     */
    private void methodToEndConsultation(EndConsultationDetails endConsultationDetails) {
            try{
                mContext = getActivity();
                mRestService = new RestService(mContext);
                if (Helper.isConnectedToInternet(mContext)) {
                    showLoader();
                    mRestService.getService().endConsultation(endConsultationDetails).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            hideLoader();
                            // Only a 200 reply whose body is true opens the completed screen. A
                            // false or null body leaves the user here with no message, and any
                            // other code shows the error snack bar.
                            if (response.code() == 200){
                                final Boolean isEnded = response.body();
                                if (isEnded != null && isEnded){
                                    // Clears the chat-open flag before navigating, since the
                                    // consultation is now over on the server.
                                    ChatActivity.sIsChatOpen = false;
                                    Intent intent = new Intent(mContext, CompletedConsActivity.class);
                                    intent.putExtra(AppConstants.ActIntent.IF_FROM_CHAT.toString(), true);
                                    // Marks the launch as coming from chat and passes cons_id so
                                    // the completed screen can show this consultation.
                                    intent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), cons_id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }
                            }else{
                                Helper.showErrorSnackBar(mContext);
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            hideLoader();
                            Helper.showErrorSnackBar(mContext);
                        }
                    });
                }else{
                    Helper.showInternetErrorSnackBar(mContext);
                }
            }catch (Exception e){

            }
    }

    /**
     * Loads one page of blog posts into the horizontal news list. An empty page or a non-200 reply
     * hides the news card. A null body leaves the card as it was, and a failure is ignored.
     */
    private void methodForGetBlogList(int pagenum) {
        try{

            if (Helper.isConnectedToInternet(mContext)) {

                mRestService.getService().GetBlogList(pagenum).enqueue(new Callback<ArrayList<GetBlogListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetBlogListResponse>> call, Response<ArrayList<GetBlogListResponse>> response) {

                        if (response.code() == 200) {
                            final ArrayList<GetBlogListResponse> blogListResponses = response.body();
                            if (blogListResponses != null) {

                                    if(blogListResponses.size()>0) {
                                        cardnews.setVisibility(View.VISIBLE);
                                    // The adapter gets repositryPath as it was read from
                                    // preferences at view creation or the last resume.
                                    NewsAdapter adapter = new NewsAdapter(blogListResponses, mContext, repositryPath);
                                    rv_news.setAdapter(adapter);
                                }else {
                                    cardnews.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            cardnews.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetBlogListResponse>> call, Throwable t) {

                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Loads one page of testimonials in the same way as the blog list. A non-empty page is also
     * kept in testimonialList for the "view all" screen.
     */
    private void methodForGetTestimonialResponse(int pageno) {
        try{
            if (Helper.isConnectedToInternet(mContext)) {

                mRestService.getService().GetTestimonial(pageno).enqueue(new Callback<ArrayList<GetTestimonialResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTestimonialResponse>> call, Response<ArrayList<GetTestimonialResponse>> response) {

                        if (response.code() == 200) {
                            final ArrayList<GetTestimonialResponse> testimonialResponses = response.body();
                            if (testimonialResponses != null) {

                                if(testimonialResponses.size()>0) {
                                    card_testimonal.setVisibility(View.VISIBLE);
                                   TestimonalAdapter adapter = new TestimonalAdapter(testimonialResponses, mContext);
                                    rv_testimonal.setAdapter(adapter);
                                    // Set only here, so an empty page or an error keeps the
                                    // previous list for "view all".
                                    testimonialList=testimonialResponses;
                                }else {
                                    card_testimonal.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            card_testimonal.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTestimonialResponse>> call, Throwable t) {

                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }catch (Exception e){
            e.printStackTrace();

        }


    }

}
