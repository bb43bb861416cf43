/*
 * Shows the signed-in user's medicine list and lets the user add, edit and delete entries through
 * a remote service. On view creation the fragment wires its two add buttons, reads the user id
 * from shared preferences and requests the list. The reply picks which child of the view flipper
 * shows: the empty state at index 0 or the expandable list at index 1. Adding and editing share
 * one bottom-sheet dialog whose save path posts the record and then reloads the whole list, while
 * deleting removes the row locally once the server confirms. One progress-dialog field covers each
 * request, and public static fields and flags expose the sheet's date and time inputs outside this
 * class.
 */
package com.jaltanex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.jaltanex.database.EnumList;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.DeleteMedDetails;
import com.jaltanex.retroInputModel.MedicineDetails;
import com.jaltanex.retroInputModel.MedicineListDetails;
import com.jaltanex.retroOutputModel.MedicineListResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicationFragment extends Fragment {

    /**
     * Child 0 shows when the server returns no medicines and child 1 when it returns at least one;
     * only the list callbacks and the delete callback switch it.
     */
    private ViewFlipper vfMain = null;
    private ImageView ivAddMedicine = null;
    private Button btnAddMedicine = null;
    private ExpandableListView lvMedicines = null;

    /**
     * Public and static so they can be reached without a fragment instance; each call to
     * showMedicineBottomSheet repoints them at the new dialog's views, so they always refer to the
     * most recently opened sheet.
     */
    public static EditText etMedStartDate = null;
    public static EditText etMedEndDate = null;
    public static EditText etMedRemindTime = null;

    /**
     * Record which sheet field a picker was opened for. The start and end handlers set one of the
     * two date flags true and the other false, and also clear the insurance date flag, so a date
     * result points at a single field.
     */
    public static boolean isStartDateClicked = false;
    public static boolean isEndDateClicked = false;
    public static boolean isMedRemindClicked = false;

    private Context mContext = null;
    private RestService mRestService = null;
    private ExpandableMedListAdapter mAdapter = null;

    /**
     * Read in getDeviceStoredData; it stays 0 when no id is stored, and that 0 is still sent in
     * list, save and delete requests.
     */
    private int userId = 0;
    /**
     * 0 marks a new medicine and a record's id marks an edit; the save button sends whatever value
     * the last opening of the sheet left here.
     */
    private int editedMedicineId = 0;

    /**
     * Replaced on every showLoader call, and hideLoader dismisses only the dialog this field
     * currently holds.
     */
    private ProgressDialog progressDialog = null;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_medication, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: the views must be found before listeners attach to them, and userId must
        // be read before the first list request is built with it. An exception at any step skips
        // all later steps.
        try{
            initializeVariable(view);
            viewFlipperOne();
            viewFlipperTwo();
            getDeviceStoredData();
            MedicineListDetails objDtls = new MedicineListDetails(userId, 1);
            methodToGetMedicineList(objDtls);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeVariable(View view){
        try{
            // The hosting activity is the context for the REST client, dialogs and snackbars, and
            // it is later cast to Activity to inflate the sheet.
            mContext = getActivity();
            mRestService = new RestService(mContext);
            vfMain = view.findViewById(R.id.fragment_medicine_vf);
            ivAddMedicine = view.findViewById(R.id.fragment_medicine_iv_add);
            lvMedicines = view.findViewById(R.id.fragment_medicine_lv_medicines);
            btnAddMedicine = view.findViewById(R.id.fragment_medicine_btn_add);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void viewFlipperOne(){
        try{
            // Passing null opens the sheet in add mode, which resets editedMedicineId to 0 so the
            // save goes out as a new entry.
            ivAddMedicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMedicineBottomSheet(null);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void viewFlipperTwo(){
        try{
            // Same add-mode handler as in viewFlipperOne, attached to the second add button.
            btnAddMedicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMedicineBottomSheet(null);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData(){
        try{
            // Mode 0 is private mode; a missing key gives userId 0.
            SharedPreferences pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), 0 );
            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void methodToGetMedicineList(MedicineListDetails objDtls){
        try{
            // When offline only a snackbar shows and nothing is requested. Otherwise the call runs
            // asynchronously, and the callbacks below drive the loader and the flipper.
            if(Helper.isConnectedToInternet(mContext)){
                showLoader();
                Call<ArrayList<MedicineListResponse>> call
                        = mRestService.getService().getMedicineList(objDtls);
                call.enqueue(new Callback<ArrayList<MedicineListResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<MedicineListResponse>> call, Response<ArrayList<MedicineListResponse>> response) {
                        hideLoader();
                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, shows the generic error and leaves the flipper as it was.
                        if(response.code() == 200){
                            ArrayList<MedicineListResponse> lstDtls = response.body();
                            // A null or empty body shows the empty state. For example, three
                            // records switch to child 1 and build a new adapter over those three.
                            if(lstDtls != null && lstDtls.size() > 0){
                                vfMain.setDisplayedChild(1);
                                setAdapterForMedicineList(lstDtls);
                            } else{
                                vfMain.setDisplayedChild(0);
                            }
                        } else{
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<MedicineListResponse>> call, Throwable t) {
                        hideLoader();
                        // An empty list from the server fails to parse with IllegalStateException
                        if(t.getClass().getName().equals(IllegalStateException.class.getName())){
                            vfMain.setDisplayedChild(0);
                        }else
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

    /**
     * Serves both adding and editing, since the request carries editedMedicineId. A true body
     * reloads the whole list instead of patching the adapter. A false or null body with status 200
     * shows nothing.
     */
    private void methodForAddingMedicine(MedicineDetails medDtls){
        try{
            if(Helper.isConnectedToInternet(mContext)){
                showLoader();
                Call<Boolean> call = mRestService.getService().addMedicine(medDtls);
                call.enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if(response.code() == 200){
                            Boolean success = response.body();
                            if(success != null && success){
                                MedicineListDetails objDtls = new MedicineListDetails(userId, 1);
                                methodToGetMedicineList(objDtls);
                            }
                        } else{
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else{
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setAdapterForMedicineList(ArrayList<MedicineListResponse> lstDtls){
        try{
            // A fresh adapter replaces any earlier one on every load, and mAdapter keeps it so the
            // delete callback can notify it.
            mAdapter = new ExpandableMedListAdapter(mContext, lvMedicines, lstDtls);
            lvMedicines.setAdapter(mAdapter);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With null it opens a blank sheet in add mode; with a record it fills every field from it and
     * saves against that record's id.
     */
    private void showMedicineBottomSheet(MedicineListResponse mDtls){
        try{
            // The inflated root is also handed to the form check, so its error snackbars anchor
            // inside the sheet.
            View view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.popup_add_medicine, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            // A full-width, content-height window pinned to the bottom gives the sheet its look;
            // the views below are looked up in the content set above.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            EditText etMedName = mDialog.findViewById(R.id.popup_medicine_et_name);
            EditText etMedStrength = mDialog.findViewById(R.id.popup_medicine_et_strength);
            EditText etMedStrengthUnit = mDialog.findViewById(R.id.popup_medicine_et_strength_unit);
            EditText etMedDosage = mDialog.findViewById(R.id.popup_medicine_et_dosage);
            EditText etMedDosageUnit = mDialog.findViewById(R.id.popup_medicine_et_dosage_unit);
            EditText etMedRoute = mDialog.findViewById(R.id.popup_medicine_et_route);
            etMedStartDate = mDialog.findViewById(R.id.popup_medicine_et_sdate);
            etMedEndDate = mDialog.findViewById(R.id.popup_medicine_et_edate);
            CheckBox cbRemindMe = mDialog.findViewById(R.id.popup_medicine_cb_remind);
            LinearLayout llRemindTime = mDialog.findViewById(R.id.popup_medicine_ll_time);
            etMedRemindTime = mDialog.findViewById(R.id.popup_medicine_et_remindtime);
            ImageView ivClose = mDialog.findViewById(R.id.popup_medicine_iv_close_popup);
            Button btnAdd = mDialog.findViewById(R.id.popup_medicine_btn_add_medicine);

            if(mDtls != null){
                editedMedicineId = mDtls.getId();
                etMedName.setText(mDtls.getMedicine());
                etMedStrength.setText(mDtls.getStrength());
                etMedStrengthUnit.setText(mDtls.getStrengthUnit());
                etMedDosage.setText(mDtls.getDosage());
                etMedDosageUnit.setText(mDtls.getDosageUnit());
                etMedRoute.setText(mDtls.getRouteOfAdmin());
                etMedStartDate.setText(mDtls.getStartDate());
                etMedEndDate.setText(mDtls.getEndDate());
                // The stored time arrives in 24-hour HH:mm:ss and is shown in 12-hour hh:mm aa
                // form, so 14:30:00 becomes 02:30 PM. The save path converts it back.
                if(mDtls.isReminderSet()){
                    cbRemindMe.setChecked(true);
                    llRemindTime.setVisibility(View.VISIBLE);
                    etMedRemindTime.setText(Helper.convertDateFormat(mContext, mDtls.getReminderTime(),
                            "HH:mm:ss", "hh:mm aa"));
                } else{
                    cbRemindMe.setChecked(false);
                    etMedRemindTime.setText("");
                    llRemindTime.setVisibility(View.GONE);
                }
            } else{
                editedMedicineId = 0;
            }

            etMedStrengthUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unit and route fields are filled from choices read from the local
                    // EnumList table: rows with EnumType 1 feed this picker, 2 the dosage unit and
                    // 3 the route.
                    List<EnumList> mLst = new Select()
                            .from(EnumList.class)
                            .where("EnumType = ?", 1)
                            .execute();

                    // The cast expects the query result to be an ArrayList, and the popup gets the
                    // field itself plus its current text.
                    String[] arr = getStringArray((ArrayList<EnumList>) mLst);
                    Helper.showSelectablePopUp(mContext, arr, "STRENGTH UNIT", etMedStrengthUnit,
                            etMedStrengthUnit.getText().toString());
                }
            });

            etMedDosageUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<EnumList> mLst = new Select()
                            .from(EnumList.class)
                            .where("EnumType = ?", 2)
                            .execute();

                    String[] arr = getStringArray((ArrayList<EnumList>) mLst);
                    Helper.showSelectablePopUp(mContext, arr, "DOSAGE UNIT", etMedDosageUnit,
                            etMedDosageUnit.getText().toString());
                }
            });

            etMedRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<EnumList> mLst = new Select()
                            .from(EnumList.class)
                            .where("EnumType = ?", 3)
                            .execute();

                    String[] arr = getStringArray((ArrayList<EnumList>) mLst);
                    Helper.showSelectablePopUp(mContext, arr, "ROUTE OF ADMIN", etMedRoute,
                            etMedRoute.getText().toString());
                }
            });

            etMedStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the start field as the picker's target before opening it. The host
                    // activity is cast to the date listener, so it must implement
                    // DatePickerDialog.OnDateSetListener.
                    isStartDateClicked = true;
                    isEndDateClicked = false;
                    InsuranceFragment.isValidityDateClicked = false;
                    Helper.showDatePicker((DatePickerDialog.OnDateSetListener)getActivity(), mContext, getResources().getColor(R.color.app_main_color),
                            "START DATE", true, false);
                }
            });

            etMedEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the start handler with the flags swapped; here mContext, which holds
                    // the same activity, is cast to the listener.
                    isEndDateClicked = true;
                    isStartDateClicked = false;
                    InsuranceFragment.isValidityDateClicked = false;
                    Helper.showDatePicker((DatePickerDialog.OnDateSetListener)mContext, mContext, getResources().getColor(R.color.app_main_color),
                            "END DATE", true, false);
                }
            });

            cbRemindMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking clears the time and hides its row, so re-checking starts from an
                    // empty time that the form check then requires.
                    if(isChecked){
                        llRemindTime.setVisibility(View.VISIBLE);
                    }else{
                        etMedRemindTime.setText("");
                        llRemindTime.setVisibility(View.GONE);
                    }
                }
            });

            etMedRemindTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the medicine reminder as the time picker's target and clears the
                    // insurance one; the activity must implement
                    // TimePickerDialog.OnTimeSetListener.
                    isMedRemindClicked = true;
                    InsuranceFragment.isInsRemindClicked = false;
                    Helper.showTimePicker((TimePickerDialog.OnTimeSetListener)getActivity(), mContext, getResources().getColor(R.color.app_main_color),
                            "REMIND TIME", false);
                }
            });

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes only after every check passes; a failed check leaves it
                    // open with its snackbar showing.
                    if(isMedicineDtlsFormFilled(view, etMedName, etMedStrength, etMedStrengthUnit,
                            etMedDosage, etMedDosageUnit, etMedRoute, etMedStartDate, etMedEndDate,
                            cbRemindMe.isChecked(), etMedRemindTime)){
                        mDialog.dismiss();
                        // An unchecked reminder sends an empty time. A checked one converts the
                        // 12-hour text back, so 02:30 PM becomes 14:30:00.
                        String remindTime = "";
                        if(cbRemindMe.isChecked())
                            remindTime = Helper.convertDateFormat(mContext, etMedRemindTime.getText().toString(),
                                    "hh:mm aa", "HH:mm:ss");

                        // Only the name is trimmed; every other field goes as typed or as chosen
                        // in its picker.
                        MedicineDetails objMedDtls = new MedicineDetails(editedMedicineId, userId,
                                etMedName.getText().toString().trim(),
                                etMedStrength.getText().toString(),
                                etMedStrengthUnit.getText().toString(),
                                etMedDosage.getText().toString(),
                                etMedDosageUnit.getText().toString(),
                                etMedRoute.getText().toString(),
                                etMedStartDate.getText().toString(),
                                etMedEndDate.getText().toString(),
                                remindTime, cbRemindMe.isChecked());
                        methodForAddingMedicine(objMedDtls);
                    }
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing throws away the sheet's input, and nothing is sent.
                    Helper.hideKeyboard(mContext, v);
                    mDialog.dismiss();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in display order and stops at the first failure, which is shaken and gets
     * its message. Typed fields also take focus, while picker-filled ones do not. It also returns
     * false when any step throws.
     */
    private boolean isMedicineDtlsFormFilled(View view, EditText etName, EditText etStrength,
                                             EditText etStrengthUnit, EditText etDosage, EditText etDosageUnit,
                                             EditText etRoute, EditText etStartDate, EditText etEndDate,
                                             boolean isReminded, EditText etRemindTime){
        boolean isFilled = false;
        try{
            if(etName.getText().toString().trim().length() == 0) {
                etName.requestFocus();
                Helper.setEditTextAnimation(etName);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_name), null, "", -1);
            } else if(etStrength.getText().toString().trim().length() == 0) {
                etStrength.requestFocus();
                Helper.setEditTextAnimation(etStrength);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_strength), null, "", -1);
            } else if(etStrengthUnit.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etStrengthUnit);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_strength_unit), null, "", -1);
            } else if(etDosage.getText().toString().trim().length() == 0) {
                etDosage.requestFocus();
                Helper.setEditTextAnimation(etDosage);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_dosage), null, "", -1);
            } else if(etDosageUnit.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etDosageUnit);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_dosage_unit), null, "", -1);
            } else if(etRoute.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etRoute);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_route), null, "", -1);
            } else if(etStartDate.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etStartDate);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_s_date), null, "", -1);
            } else if(etEndDate.getText().toString().trim().length() == 0) {
                Helper.setEditTextAnimation(etEndDate);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_e_date), null, "", -1);
            } else if(!Helper.isEndDateAfterStart(etStartDate.getText().toString(),
                    etEndDate.getText().toString(), "MMM/dd/yyyy")) {
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_e_invalid_date), null, "", -1);
            } else if(isReminded && etRemindTime.getText().toString().trim().length() == 0) {
                etRemindTime.requestFocus();
                Helper.setEditTextAnimation(etRemindTime);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_med_r_time), null, "", -1);
            } else {
                isFilled = true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return isFilled;
    }

    /**
     * Maps each EnumList row to its enumValue in order. With a null list, size() throws, the
     * exception is caught, and null is returned.
     */
    private String[] getStringArray(ArrayList<EnumList> mLst){
        String[] arr = null;
        try{
            arr = new String[mLst.size()];
            for(int i = 0; i< mLst.size(); i++){
                arr[i] = mLst.get(i).enumValue;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return arr;
    }

    private void showLoader(){
        try{
            // Touches outside do not close the loader, so it stays up until a callback hides it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    private void hideLoader(){
        try{
            // Does nothing when no loader was created or it is already closed, so every callback
            // can call it unconditionally.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inner rather than static, so it uses the fragment's REST client, userId, flipper, loader and
     * sheet. Each medicine is one group whose single child shows its details.
     */
    public class ExpandableMedListAdapter extends BaseExpandableListAdapter {

        private Context mContext = null;
        private ExpandableListView mListView = null;
        private ArrayList<MedicineListResponse> mLstDtls = null;

        public ExpandableMedListAdapter(Context mContext, ExpandableListView mListView,
                                        ArrayList<MedicineListResponse> mLstDtls) {
            this.mContext = mContext;
            this.mListView = mListView;
            this.mLstDtls = mLstDtls;
        }

        /**
         * Every group has exactly one child, so the child is the group's own record and
         * childPosition is ignored.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.mLstDtls.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Always 0 here, since getChildrenCount returns 1.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MedicineListResponse objDtls = (MedicineListResponse) getChild(groupPosition, childPosition);

            // Rows are reused: a view is inflated only when none is passed in, and its text views
            // are looked up and refilled on every bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_medicine_details_list_item,
                        null);
            }

            TextView tvDosage = convertView.findViewById(R.id.row_med_details_tv_dosage);
            TextView tvStrength = convertView.findViewById(R.id.row_med_details_tv_strength);
            TextView tvRoute = convertView.findViewById(R.id.row_med_details_tv_route);
            TextView tvStartDate = convertView.findViewById(R.id.row_med_details_tv_start_date);
            TextView tvEndDate = convertView.findViewById(R.id.row_med_details_tv_end_date);

            MedicineListResponse obj = mLstDtls.get(groupPosition);
            // The dosage gets a fixed suffix, so a stored 2 shows as 2 Doses.
            tvDosage.setText(obj.getDosage() + " Doses");
            tvStrength.setText(obj.getStrength());
            tvRoute.setText(obj.getRouteOfAdmin());
            tvStartDate.setText(obj.getStartDate());
            tvEndDate.setText(obj.getEndDate());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.mLstDtls.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // One group per record, so the list length is the group count.
            return this.mLstDtls.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids come from the record id, which pairs with hasStableIds returning true.
            return this.mLstDtls.get(groupPosition).getId();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_medicine_list_item,
                        null);
            }
            TextView tvName = convertView.findViewById(R.id.row_medicine_tv_name);
            ImageView ivMenu = convertView.findViewById(R.id.row_medicine_iv_menu);
            tvName.setText(mLstDtls.get(groupPosition).getMedicine());

            // A new listener is set on every bind, so a reused row always targets the position it
            // was last bound to.
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMedMenu(mContext, v, groupPosition, mLstDtls.get(groupPosition), mLstDtls);
                }
            });
            return convertView;
        }

        /**
         * Edit reopens the sheet filled from this record. Delete sends the record id with userId
         * and passes along the position to remove.
         */
        private void showMedMenu(Context context, View view, int groupPosition,
                                 MedicineListResponse obj, ArrayList<MedicineListResponse> mLstDtls) {
            PopupMenu popup = new PopupMenu(context, view);
            popup.inflate(R.menu.menu_edit_delete);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_edit:
                            showMedicineBottomSheet(obj);
                            break;

                        case R.id.action_delete:
                            DeleteMedDetails objDtls = new DeleteMedDetails(obj.getId(), userId);
                            methodToDeleteMed(objDtls, groupPosition, mLstDtls);
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }

        /**
         * The local row is removed only after a status-200 true reply. The list then redraws, and
         * removing the last row switches the flipper to the empty state.
         */
        private void methodToDeleteMed(DeleteMedDetails objDtls, int groupPosition, ArrayList<MedicineListResponse> mLstDtls){
            try{
                if(Helper.isConnectedToInternet(mContext)){
                    showLoader();

                    Call<Boolean> call = mRestService.getService().deleteMedicine(objDtls);
                    call.enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            hideLoader();
                            if(response.code() == 200){
                                Boolean success = response.body();
                                if(success != null && success){
                                    // Removal uses the position captured when the menu opened; for
                                    // example, deleting group 2 of 3 leaves two groups, and the
                                    // flipper stays on child 1.
                                    mLstDtls.remove(groupPosition);
                                    mAdapter.notifyDataSetChanged();
                                    if(mLstDtls.isEmpty()){
                                        vfMain.setDisplayedChild(0);
                                    }
                                }
                            } else{
                                Helper.showErrorSnackBar(mContext);
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            hideLoader();
                            Helper.showErrorSnackBar(mContext);
                        }
                    });
                } else{
                    Helper.showInternetErrorSnackBar(mContext);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows report as selectable, so taps on the detail row reach the list view.
            return true;
        }
    }
}
