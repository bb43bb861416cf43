/*
 * Shows the current user's notifications in a RecyclerView and fetches them again on every
 * onResume through the Retrofit service. onCreate sets up the context, the service and the backing
 * list, and reads the user id and repository path from preferences. onCreateView inflates the
 * layout and sets up the list, so the views exist before onResume starts a request. A non-empty
 * 200 response fills the backing list and builds a new adapter, which is kept in the public static
 * sAdapter. An empty response, or an IllegalStateException failure, shows the error text in place
 * of the list. onDestroy clears the static reference only when this fragment's list still uses it.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.adapters.NotificationList_Adapter;
import com.jaltanex.retroInputModel.NotificationsDetails;
import com.jaltanex.retroOutputModel.NotificationsListResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralNotification_Fragment extends Fragment {


    RecyclerView lvNotifications;
    /**
     * Static, so it is shared by all instances and reachable from other classes; each successful
     * load overwrites it.
     */
    public static NotificationList_Adapter sAdapter;
    TextView error_text;
    private Context mContext;
    /**
     * pageCount starts at 1 and is sent with each request together with userId.
     */
    private int userId = 0,pageCount = 1;
    /**
     * isMoreItemsAvailable is set from the size of each response; while isLoadMore is false, empty
     * results show the error view.
     */
    private boolean isLoadMore = false, isMoreItemsAvailable = false;
    /**
     * Empty when nothing is stored; it is passed on to the adapter with each rebuild.
     */
    private String repositryPath = "";
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;//declare progress dialog
    private ArrayList<NotificationsListResponse> adapterList = null;
    int type = 1;

    public GeneralNotification_Fragment() {
    }

    public GeneralNotification_Fragment(int type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; getActivity is not null here because onCreate is only called
        // on an attached fragment.
        CleverTapHelper.setcontext( getActivity().getApplication() );
        super.onCreate( savedInstanceState );
        mContext = getActivity();
        mRestService = new RestService( mContext );
        adapterList = new ArrayList<> ();
        getDeviceStoredData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptied before each fetch, so coming back to the fragment starts from an empty list and
        // reloads.
        this.adapterList.clear();
        // onResume follows onCreateView, so error_text and lvNotifications are set before the
        // callback uses them.
        methodToGetNotifications(new NotificationsDetails( userId, pageCount ));
    }

    @Override
    public void onDestroy() {
        // Compares references, so an adapter created by a newer fragment instance is kept in
        // sAdapter.
        if (lvNotifications != null && sAdapter == lvNotifications.getAdapter()) {
            sAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.food_herbs_fragment, container, false );

        error_text = v.findViewById( R.id.error_text );

        lvNotifications = v.findViewById( R.id.recy_storylist );
        // A fixed size lets the RecyclerView skip measuring itself again when its items change.
        lvNotifications.setHasFixedSize( true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager ( getActivity() );
        lvNotifications.setLayoutManager(layoutManager);

        return v;
    }

    private void showLoader() {
        try{
            // Dismisses any dialog still showing before the field is overwritten, so repeated
            // fetches do not leave orphaned dialogs.
            hideLoader();
            progressDialog = new ProgressDialog( getActivity(), R.style.LoaderDialog );
            progressDialog.setCanceledOnTouchOutside( false );
            progressDialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hide loader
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


    private void getDeviceStoredData() {

        try {

            SharedPreferences userDetail = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            repositryPath = userDetail.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            userId = userDetail.getInt(AppConstants.General.USER_ID.toString(),0);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void methodToGetNotifications(NotificationsDetails notificationsDetails){

        try{

            if (Helper.isConnectedToInternet(mContext)){

                // The error text is hidden before the request; the list is made visible again only
                // when an adapter is set.
                error_text.setVisibility( View.GONE );
                showLoader();//Method to show loader

                mRestService.getService().getNotifications(notificationsDetails)
                        .enqueue(new Callback<ArrayList<NotificationsListResponse>>() {
                            @Override
                            public void onResponse(Call<ArrayList<NotificationsListResponse>> call, Response<ArrayList<NotificationsListResponse>> response) {

                                hideLoader();//hide loader

                                if(response.code()==200){

                                    ArrayList<NotificationsListResponse> responseBody = response.body();

                                    if(responseBody != null && responseBody.size() > 0){

                                        // Exactly 10 results marks more as available; for example,
                                        // 10 gives true and 9 gives false.
                                        if (responseBody.size()==10)
                                            isMoreItemsAvailable = true;
                                        else
                                            isMoreItemsAvailable = false;

                                            // Replaces the list contents, then builds a new
                                            // adapter over all of it instead of updating the
                                            // existing one.
                                            adapterList.clear();
                                            adapterList.addAll(responseBody);

                                            setAdapterForNotifications(adapterList);
                                    }
                                    else if(!isLoadMore){
                                        error_text.setVisibility( View.VISIBLE );
                                        lvNotifications.setVisibility( View.GONE );
                                    }
                                }
                                else{
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<NotificationsListResponse>> call, Throwable t) {

                                hideLoader();//Hide progress bar

                                // Compares exact class names, so subclasses of
                                // IllegalStateException fall into the else branch and show the
                                // generic error.
                                if(t.getClass().getName().equals(IllegalStateException.class.getName())){//exception handling

                                    if(!isLoadMore){
                                        error_text.setVisibility( View.VISIBLE );
                                        lvNotifications.setVisibility( View.GONE );
                                    }
                                }
                                else {//exception handling
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }
                        });

            }
            else{
                Helper.showInternetErrorSnackBar(mContext);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setAdapterForNotifications(ArrayList<NotificationsListResponse> list) {

        try {
            // Passes adapterList itself, so the adapter and this fragment share one list object.
            sAdapter = new NotificationList_Adapter(mContext, R.layout.row_notificaionslist, list, repositryPath, userId);
            lvNotifications.setAdapter(sAdapter);
            lvNotifications.setVisibility( View.VISIBLE );
            // The loader is usually hidden already by onResponse; the isShowing check makes this
            // second call do nothing.
            hideLoader();//Hide progress bar
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
