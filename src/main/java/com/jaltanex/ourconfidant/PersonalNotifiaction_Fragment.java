/*
 * Loads the user's notifications from the REST service each time the fragment resumes and lists
 * them, or shows an empty-state text when none come back. A long press opens an action mode in
 * which taps toggle rows into a selection. The delete action asks for confirmation, sends the
 * selected notification IDs to the server and, on success, removes those rows locally and closes
 * the mode. The notification list and the selection list are shared with the adapter, so changes
 * to either are followed by handing both back to it and notifying it.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.adapters.Patient_NotificationAdapter;
import com.jaltanex.retroInputModel.ClearNotification;
import com.jaltanex.retroInputModel.NotificationsDetails;
import com.jaltanex.retroOutputModel.GetPatientNotificationsResponse;
import com.jaltanex.util.AlertDialogHelper;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.util.RecyclerItemClickListener;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as an AlertDialogHelper listener, whose positive click with code 1 removes the
 * selected rows locally.
 */
public class PersonalNotifiaction_Fragment extends Fragment implements AlertDialogHelper.AlertDialogListener {
    RecyclerView lvNotifications;
    private Context mContext;

    /**
     * Stays 0 until getDeviceStoredData finds a stored ID; 0 is also the preference default, so a
     * missing ID is sent as 0.
     */
    private int userId = 0;
    private int pageCount = 1;
    private boolean isLoadMore = false;
    private boolean isMoreItemsAvailable = false;
    private String repositryPath = "";
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    /**
     * Rebuilt empty on each resume and then filled by the response; row positions from the list
     * view index into it.
     */
    public ArrayList<GetPatientNotificationsResponse> adapterList = null;
    public static Patient_NotificationAdapter sAdapter;

    TextView error_text;

    /**
     * Holds the same objects as adapterList, so contains and remove in multi_select and in the
     * delete path match rows in both lists.
     */
    private ArrayList<GetPatientNotificationsResponse> multiselect_list = new ArrayList<>();
    /**
     * Non-null only while the selection mode is open; onDestroyActionMode sets it back to null.
     */
    ActionMode mActionMode;
    Menu context_menu;
    int type = 1;
    boolean isMultiSelect = false;

    public PersonalNotifiaction_Fragment() {
        //empty constructor
    }

    public PersonalNotifiaction_Fragment(int type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getActivity().getApplication());
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mRestService = new RestService(mContext);
        // Must run after mContext is set, since it reads preferences through it.
        getDeviceStoredData();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is replaced on every resume, so returning to the fragment shows a fresh copy
        // instead of appending the same notifications again.
        this.adapterList = new ArrayList<GetPatientNotificationsResponse>();
        adapterList.clear();
        // Only the user ID from this object reaches the request.
        NotificationsDetails notification = new NotificationsDetails(this.userId, this.pageCount);
        methodToGetNotifications(notification);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_herbs_fragment, container, false);

        error_text = view.findViewById(R.id.error_text);

        lvNotifications = view.findViewById(R.id.recy_storylist);
        lvNotifications.setHasFixedSize(true);

        LinearLayoutManager llmRecent = new LinearLayoutManager(getActivity());
        lvNotifications.setLayoutManager(llmRecent);
        // Added once per view, not on every load, so one tap or long press is handled once.
        lvNotifications.addOnItemTouchListener(new RecyclerItemClickListener(mContext, lvNotifications, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Outside selection mode a plain tap does nothing.
                if (isMultiSelect) multi_select(position);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts a new, empty selection and opens the action mode;
                // later long presses during the mode only toggle the pressed row.
                if (!isMultiSelect) {
                    multiselect_list = new ArrayList<GetPatientNotificationsResponse>();
                    isMultiSelect = true;

                    if (mActionMode == null) {
                        mActionMode = ((Activity) mContext).startActionMode(mActionModeCallback);
                    }
                }

                // The long-pressed row is toggled right away, so it becomes the first selected row
                // once the mode is open.
                multi_select(position);

            }
        }));

        return view;
    }

    private void showLoader() {
        try {
            // Dismissing any loader still showing first keeps overlapping requests from leaving an
            // earlier dialog on screen.
            hideLoader();
            progressDialog = new ProgressDialog(getActivity(), R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {

            SharedPreferences sharedPref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            this.repositryPath = sharedPref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            this.userId = sharedPref.getInt(AppConstants.General.USER_ID.toString(), 0);

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void methodToGetNotifications(NotificationsDetails _activityDts) {
        try {
            // Without a connection no request is made and only the internet snackbar is shown, so
            // the list keeps its current state.
            if (Helper.isConnectedToInternet(this.mContext)) {
                showLoader();
                mRestService.getService().GetPatientNotifications(_activityDts.getUserId()).enqueue(new Callback<ArrayList<GetPatientNotificationsResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetPatientNotificationsResponse>> call, Response<ArrayList<GetPatientNotificationsResponse>> response) {
                        hideLoader();

                        // Only HTTP 200 is read as data; any other code shows a generic error
                        // snackbar and leaves the views as they were.
                        if (response.code() == 200) {
                            ArrayList<GetPatientNotificationsResponse> resultList = response.body();
                            // A null or empty body hides the list and shows error_text as the
                            // empty state.
                            if (resultList != null && resultList.size() > 0) {
                                adapterList.addAll(resultList);
                                error_text.setVisibility(View.GONE);
                                lvNotifications.setVisibility(View.VISIBLE);

                                setAdapterForNotifications(adapterList);
                            } else {
                                error_text.setVisibility(View.VISIBLE);
                                lvNotifications.setVisibility(View.GONE);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetPatientNotificationsResponse>> call, Throwable t) {
                        hideLoader();
                        // Class names are compared exactly, so only a plain IllegalStateException,
                        // not a subclass, is treated as an empty result; every other failure shows
                        // the error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            // With isLoadMore false the empty state is shown; otherwise the
                            // current list stays visible.
                            if (!isLoadMore) {
                                error_text.setVisibility(View.VISIBLE);
                                lvNotifications.setVisibility(View.GONE);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void setAdapterForNotifications(ArrayList<GetPatientNotificationsResponse> _activityList) {
        try {

            sAdapter = new Patient_NotificationAdapter(this.mContext, R.layout.row_notificaionslist, _activityList, multiselect_list, this.repositryPath, this.userId);

            lvNotifications.setAdapter(sAdapter);
            hideLoader();
        } catch (Exception exc) {
            exc.printStackTrace();

        }
    }

    public void multi_select(int position) {

        try {
            if (mActionMode != null) {
                // A selected row is removed from the selection and an unselected one is added;
                // tapping rows 2, 4 and then 2 again leaves only row 4 selected, and the title
                // reads 1.
                if (multiselect_list.contains(adapterList.get(position)))
                    multiselect_list.remove(adapterList.get(position));
                else
                    multiselect_list.add(adapterList.get(position));

                if (multiselect_list.size() > 0) {
                    mActionMode.setTitle("" + multiselect_list.size());
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                }
                else {

                    // Deselecting the last row ends the mode; finish triggers onDestroyActionMode,
                    // which resets the selection and shows the action bar again.
                    mActionMode.setTitle("");
                    mActionMode.finish();
                }

                refreshAdapter();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            // If the toggle throws, for example on a position outside adapterList, an empty
            // selection still ends the mode instead of leaving it open with nothing selected.
            if (mActionMode != null && multiselect_list.isEmpty())
                mActionMode.finish();
        }
    }

    public void refreshAdapter() {
        // Both lists can be replaced by new objects (on long press, mode exit and resume), so they
        // are handed to the adapter again before it is notified.
        sAdapter.selected_mLstDtls = multiselect_list;
        sAdapter.mLstDtls = adapterList;
        sAdapter.notifyDataSetChanged();
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the menu holding the delete item and hides the support action bar while the
            // mode is open; returning true lets the mode start.
            mode.getMenuInflater().inflate(R.menu.delete_notif, menu);
            context_menu = menu;
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            return true;

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item is handled; any other item returns false so it is not consumed.
            switch (item.getItemId()) {
                case R.id.action_delete:
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setMessage("Delete Notification");
                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, final int id) {

                                    dialog.cancel();
                                    // Builds a comma-separated ID list from the selection; for IDs
                                    // 5 and 9 the loop yields "5,9," and the trailing comma is cut
                                    // to give "5,9".
                                    String dataBudleID = "";

                                    for (int i = 0; i < multiselect_list.size(); i++) {
                                        dataBudleID = dataBudleID + multiselect_list.get(i).getNotificationId() + ",";

                                    }

                                    // With an empty selection the string stays empty and nothing
                                    // is trimmed.
                                    if (dataBudleID.length() > 0) {
                                        dataBudleID = dataBudleID.substring(0, dataBudleID.length() - 1);
                                    }

                                    // Rows are removed locally only after the server confirms this
                                    // request.
                                    ClearNotification notificationlist = new ClearNotification(dataBudleID, userId);
                                    methodToGetClearNotifications(notificationlist);
                                }
                            });
                    alertDialogBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting these fields returns the fragment to normal mode, so the next long press
            // starts a fresh selection and no row stays highlighted.
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<GetPatientNotificationsResponse>();
            refreshAdapter();
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        }
    };

    private void methodToGetClearNotifications(ClearNotification _Details) {
        try {
            if (Helper.isConnectedToInternet(this.mContext)) {
                showLoader();
                mRestService.getService().ClearNotification(_Details).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();

                        // Success needs both HTTP 200 and a true body; anything else shows the
                        // error snackbar and keeps the rows and the mode.
                        if (response.code() == 200 && response.body()) {
                            // The toast count is taken before the mode is finished, since
                            // onDestroyActionMode replaces the selection with an empty list.
                            if (multiselect_list.size() > 0) {
                                Toast.makeText(mContext, multiselect_list.size() + " Deleted", Toast.LENGTH_SHORT).show();

                                // Each selected object is removed from adapterList, then the
                                // adapter is notified once for all removals.
                                for (int i = 0; i < multiselect_list.size(); i++) {
                                    adapterList.remove(multiselect_list.get(i));

                                }

                                sAdapter.notifyDataSetChanged();

                                if (mActionMode != null)
                                    mActionMode.finish();
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onPositiveClick(int from) {
        // Performs the same local removal as a confirmed server delete, without a request, when
        // the dialog code is 1 and something is selected.
        if (from == 1 && multiselect_list.size() > 0) {

            for (int i = 0; i < multiselect_list.size(); i++) {
                adapterList.remove(multiselect_list.get(i));

            }

            sAdapter.notifyDataSetChanged();

            if (mActionMode != null)
                mActionMode.finish();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {

    }
}
