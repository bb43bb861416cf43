/*
 * Shows the signed-in user's insurance policies in an expandable list and lets the user add, edit
 * and delete them through REST calls. When the view is created, the fragment binds its views,
 * reads the user id from shared preferences and fetches the list. The reply picks the flipper
 * page: page 0 when there are no policies, page 1 with a fresh adapter otherwise. Adding and
 * editing share one bottom-sheet dialog; a saved form posts the record and then reloads the whole
 * list, while a delete removes the row from the adapter's list in place. The public static flags
 * and fields are set here just before a date or time picker opens, and the pickers report to the
 * host activity.
 */
package com.jaltanex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.jaltanex.database.EnumList;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.DeleteInsDetails;
import com.jaltanex.retroInputModel.InsuranceDetails;
import com.jaltanex.retroInputModel.InsuranceListDetails;
import com.jaltanex.retroOutputModel.InsListOutputResponse;
import com.jaltanex.web.RestService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.jaltanex.fragments.MedicationFragment.isEndDateClicked;
import static com.jaltanex.fragments.MedicationFragment.isMedRemindClicked;
import static com.jaltanex.fragments.MedicationFragment.isStartDateClicked;
import static com.jaltanex.util.AppConstants.General.USER_DETAILS;
import static com.jaltanex.util.AppConstants.General.USER_ID;
import static com.jaltanex.util.Helper.convertDateFormat;
import static com.jaltanex.util.Helper.hideKeyboard;
import static com.jaltanex.util.Helper.isConnectedToInternet;
import static com.jaltanex.util.Helper.setEditTextAnimation;
import static com.jaltanex.util.Helper.showDatePicker;
import static com.jaltanex.util.Helper.showErrorSnackBar;
import static com.jaltanex.util.Helper.showInternetErrorSnackBar;
import static com.jaltanex.util.Helper.showSelectablePopUp;
import static com.jaltanex.util.Helper.showSnackBar;
import static com.jaltanex.util.Helper.showTimePicker;

public class InsuranceFragment extends Fragment {
    /**
     * Set to true, and MedicationFragment.isMedRemindClicked set to false, just before the
     * reminder time picker opens; this fragment never sets it back to false.
     */
    public static boolean isInsRemindClicked = false;
    /**
     * Set to true, and the medication start/end flags set to false, just before the validity date
     * picker opens; this fragment never sets it back to false.
     */
    public static boolean isValidityDateClicked = false;
    /**
     * Hold the reminder-time and validity-date fields of the most recently opened dialog; each
     * call of addInsuranceBottomSheet overwrites them.
     */
    public static EditText etInsRemindTime, etInsValidityDate;
    private Context mContext;
    private ViewFlipper vfMain;
    private ImageView ivAddInsurance;
    private ExpandableListView lvInsurance;
    private Button btnAddInsurance;
    private RestService mRestService = null;
    private ExpandableInsListAdapter mAdapter;
    /**
     * userId stays 0 when no id is stored; editedInsuranceId is 0 for a new policy and the record
     * id while editing, and it is read when the dialog's add button is pressed.
     */
    private int userId = 0, editedInsuranceId = 0;
    /**
     * One loader shared by every request; showLoader replaces this reference on each call and
     * hideLoader dismisses whichever dialog it points to.
     */
    private ProgressDialog progressDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_insurance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initializeVariable sets mContext, mRestService and the views that every
        // later step uses, and getDeviceStoredData must run before the fetch so the request
        // carries the stored user id.
        try {
            initializeVariable(view);
            viewFlipperOne();
            viewFlipperTwo();
            getDeviceStoredData();
            methodToGetInsList(new InsuranceListDetails(userId, 1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable(View view) {
        try {
            // mContext is the host activity; addInsuranceBottomSheet later casts it to Activity to
            // get its layout inflater.
            mContext = getActivity();
            mRestService = new RestService(mContext);
            vfMain = view.findViewById(R.id.fragment_insurance_vf);
            ivAddInsurance = view.findViewById(R.id.fragment_insurance_iv_add);
            lvInsurance = view.findViewById(R.id.fragment_insurance_lv);
            btnAddInsurance = view.findViewById(R.id.fragment_insurance_btn_add);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewFlipperOne() {
        try {
            // Passing null opens the dialog in add mode.
            ivAddInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addInsuranceBottomSheet(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewFlipperTwo() {
        try {
            // Same as the other add control: a null record means a new policy.
            btnAddInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addInsuranceBottomSheet(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            // getInt returns the default 0 when the key has never been written.
            userId = mContext.getSharedPreferences(USER_DETAILS.toString(), Context.MODE_PRIVATE).getInt(USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the result arrives in the Retrofit callbacks, which Retrofit on Android
     * runs on the main thread so they can touch the views. Each callback hides the loader first.
     * When there is no connection, no request is made and only the internet error snackbar
     * appears.
     */
    private void methodToGetInsList(InsuranceListDetails mInsDtls) {
        try {
            if (isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().getInsuranceList(mInsDtls).enqueue(new Callback<ArrayList<InsListOutputResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<InsListOutputResponse>> call, Response<ArrayList<InsListOutputResponse>> response) {
                        hideLoader();
                        // Only the exact code 200 is treated as success; any other code, such as
                        // 201 or 404, shows the generic error.
                        if (response.code() == 200) {
                            ArrayList<InsListOutputResponse> mLstDtls = response.body();
                            // A null or empty body shows page 0, the empty state. For example, a
                            // body of [] shows child 0 and builds no adapter.
                            if (mLstDtls != null && mLstDtls.size() > 0) {
                                vfMain.setDisplayedChild(1);
                                setAdapterForInsuranceList(mLstDtls);
                            } else {
                                vfMain.setDisplayedChild(0);
                            }
                        } else {
                            showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<InsListOutputResponse>> call, Throwable t) {
                        hideLoader();
                        // The class names are compared, so only a plain IllegalStateException, not
                        // a subclass, is treated as "no policies" and shows page 0. Every other
                        // failure shows the error snackbar.
                        if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            vfMain.setDisplayedChild(0);
                        } else {
                            showErrorSnackBar(mContext);
                        }
                    }
                });
            } else {
                showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForInsuranceList(ArrayList<InsListOutputResponse> mLstDtls) {
        try {
            // A new adapter is built on every fetch; mAdapter is kept so the delete callback can
            // notify the current one.
            mAdapter = new ExpandableInsListAdapter(mContext, lvInsurance, mLstDtls);
            lvInsurance.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument opens an empty form for a new policy. A record opens the form pre-filled,
     * and the same add call then saves it under that record's id.
     */
    private void addInsuranceBottomSheet(final InsListOutputResponse mDtlsObj) {
        try {
            // EnumType values used to look up the choice lists in the local EnumList table: 4 for
            // coverage options, 5 for reminder day options.
            final int ENUM_TYPE_COVERAGE = 4, ENUM_TYPE_DAYS = 5;
            // The cast needs the fragment to be attached to an Activity at this point.
            final View bottomSheet = ((Activity) mContext).getLayoutInflater().inflate(R.layout.popup_add_insurance, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.setContentView(bottomSheet);
            mDialog.setCancelable(true);
            // Full width with bottom gravity makes the dialog sit like a bottom sheet.
            mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            final EditText etInsProvider = mDialog.findViewById(R.id.popup_insurance_et_provider);
            final EditText etInsNumber = mDialog.findViewById(R.id.popup_insurance_et_no);
            final EditText etInsName = mDialog.findViewById(R.id.popup_insurance_et_name);
            // Written to the static field so it points at this dialog's field, replacing any
            // earlier dialog's.
            etInsValidityDate = mDialog.findViewById(R.id.popup_insurance_et_validity);
            final EditText etInsCoverage = mDialog.findViewById(R.id.popup_insurance_et_coverage);
            final EditText etInsNotes = mDialog.findViewById(R.id.popup_insurance_et_note);
            final CheckBox cbInsRemind = mDialog.findViewById(R.id.popup_insurance_cb_remind);
            final LinearLayout llInsRemind = mDialog.findViewById(R.id.popup_insurance_ll_remind);
            final EditText etInsRemindDays = mDialog.findViewById(R.id.popup_insurance_et_remind_day);
            etInsRemindTime = mDialog.findViewById(R.id.popup_insurance_et_remind_time);
            ImageView ivClosePopup = mDialog.findViewById(R.id.popup_insurance_iv_close_popup);
            Button btnAddInsurance = mDialog.findViewById(R.id.popup_insurance_btn_add_insurance);

            if (mDtlsObj != null) {
                // Setting the id here makes the later save update this record instead of creating
                // one.
                editedInsuranceId = mDtlsObj.getId();
                etInsProvider.setText(mDtlsObj.getInsuranceProvider());
                etInsNumber.setText(mDtlsObj.getInsuranceNumber());
                etInsName.setText(mDtlsObj.getPolicyName());
                etInsValidityDate.setText(mDtlsObj.getValidity());
                etInsCoverage.setText(mDtlsObj.getCoverage());
                if (mDtlsObj.getNote() != null) {
                    etInsNotes.setText(mDtlsObj.getNote());
                } else {
                    etInsNotes.setText("");
                }
                // Reminder fields are filled and shown only when the record has a reminder;
                // otherwise the days field is cleared and the block hidden.
                if (mDtlsObj.isReminderSet()) {
                    cbInsRemind.setChecked(true);
                    llInsRemind.setVisibility(View.VISIBLE);
                    etInsRemindDays.setText(mDtlsObj.getReminderDays());
                    // The stored 24-hour time is shown in 12-hour form, e.g. "14:30:00" becomes
                    // "02:30 PM"; the save path converts it back.
                    etInsRemindTime.setText(convertDateFormat(mContext, mDtlsObj.getReminderTime(), "HH:mm:ss", "hh:mm aa"));
                } else {
                    cbInsRemind.setChecked(false);
                    etInsRemindDays.setText("");
                    llInsRemind.setVisibility(View.GONE);
                }
            } else {
                // Reset is required because the field outlives the dialog; without it, a new
                // policy added after an edit would be sent with the old record's id.
                editedInsuranceId = 0;
            }

            etInsCoverage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the coverage options from the local table and passes their values, the
                    // field and its current text to the selectable popup.
                    List<EnumList> mLstDtls = new Select().from(EnumList.class)
                            .where("EnumType = ?", ENUM_TYPE_COVERAGE).execute();
                    showSelectablePopUp(mContext, getStringArray((ArrayList<EnumList>) mLstDtls), "COVERAGE", etInsCoverage,
                            etInsCoverage.getText().toString());
                }
            });

            etInsValidityDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These flags tell the shared date callback that the chosen date belongs to
                    // the validity field and not to a medication date.
                    isValidityDateClicked = true;
                    isStartDateClicked = false;
                    isEndDateClicked = false;
                    // The host activity is cast to DatePickerDialog.OnDateSetListener, so it must
                    // implement that interface.
                    showDatePicker((DatePickerDialog.OnDateSetListener) getActivity(), mContext, getResources().getColor(R.color.app_main_color), "START DATE", true, false);
                }
            });

            cbInsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only visibility changes; text in the hidden fields is kept but ignored on
                    // save while the box is unchecked.
                    if (b) {
                        llInsRemind.setVisibility(View.VISIBLE);
                    } else {
                        llInsRemind.setVisibility(View.GONE);
                    }
                }
            });

            etInsRemindDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same lookup as coverage, but for reminder day options.
                    List<EnumList> mLstDtls = new Select().from(EnumList.class)
                            .where("EnumType = ?", ENUM_TYPE_DAYS).execute();
                    showSelectablePopUp(mContext, getStringArray((ArrayList<EnumList>) mLstDtls), "REMIND BEFORE (IN DAYS)", etInsRemindDays,
                            etInsRemindDays.getText().toString());
                }
            });

            etInsRemindTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the picked time as the insurance reminder time, not the medication
                    // one; the host activity must implement TimePickerDialog.OnTimeSetListener.
                    isInsRemindClicked = true;
                    isMedRemindClicked = false;
                    showTimePicker((TimePickerDialog.OnTimeSetListener) getActivity(), mContext, getResources().getColor(R.color.app_main_color), "REMIND TIME", false);
                }
            });

            btnAddInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays open when a field is missing, so the user can correct it.
                    if (isInsuranceDtlsFormFilled(bottomSheet, etInsProvider, etInsNumber, etInsName, etInsValidityDate, etInsCoverage,
                            cbInsRemind.isChecked(), etInsRemindDays, etInsRemindTime)) {
                        // The dialog is closed before the request is sent; the result shows up
                        // only as a list reload or an error snackbar.
                        mDialog.dismiss();

                        String reminderTime = "";
                        // With the reminder unchecked, the request carries 0 days and an empty
                        // time string.
                        int reminderBefore = 0;
                        if (cbInsRemind.isChecked()) {
                            // Only the first character of the days text is parsed, e.g. "7 days"
                            // gives 7.
                            reminderBefore = Integer.parseInt(etInsRemindDays.getText().toString().substring(0, 1));
                            // Converts the displayed 12-hour time back to the 24-hour server form,
                            // e.g. "02:30 PM" becomes "14:30:00".
                            reminderTime = convertDateFormat(mContext, etInsRemindTime.getText().toString(), "hh:mm aa", "HH:mm:ss");
                        }
                        // Every text field is trimmed except coverage, which is sent exactly as
                        // entered.
                        InsuranceDetails mInsurance = new InsuranceDetails(editedInsuranceId, userId, reminderBefore, etInsProvider.getText().toString().trim(),
                                etInsNumber.getText().toString().trim(), etInsName.getText().toString().trim(), etInsValidityDate.getText().toString().trim(),
                                etInsCoverage.getText().toString(), etInsNotes.getText().toString().trim(), reminderTime, cbInsRemind.isChecked());
                        // Adds and edits use the same call; editedInsuranceId, 0 or a record id,
                        // tells them apart.
                        methodForInsurance(mInsurance);
                    }
                }
            });

            ivClosePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the keyboard before dismissing, in case a field in the dialog still
                    // holds focus.
                    hideKeyboard(mContext, view);
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a 200 reply with a true body, switches to the list page and fetches the whole list again
     * rather than inserting the record locally. A 200 reply with a false or null body only hides
     * the loader and shows nothing.
     */
    private void methodForInsurance(InsuranceDetails mInsurance) {
        try {
            if (isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().addInsurance(mInsurance).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            Boolean isAdded = response.body();
                            if (isAdded != null && isAdded) {
                                vfMain.setDisplayedChild(1);
                                InsuranceListDetails mInsList = new InsuranceListDetails(userId, 1);
                                methodToGetInsList(mInsList);
                            }
                        } else {
                            showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        showErrorSnackBar(mContext);
                    }
                });
            } else {
                showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in form order and stops at the first empty one, focusing and animating it
     * and showing its message. Text is trimmed, so spaces alone count as empty. The two reminder
     * fields are checked only when remindChecked is true. Any exception leaves the result false.
     */
    private boolean isInsuranceDtlsFormFilled(View view, EditText etInsProvider, EditText etInsNumber, EditText etInsName,
            EditText etInsValidityDate, EditText etInsCoverage, boolean remindChecked, EditText etInsRemindDays, EditText etInsRemindTime) {
        boolean isValid = false;
        try {
            if (etInsProvider.getText().toString().trim().length() == 0) {
                etInsProvider.requestFocus();
                setEditTextAnimation(etInsProvider);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_prov), null, "", -1);
            } else if (etInsNumber.getText().toString().trim().length() == 0) {
                etInsNumber.requestFocus();
                setEditTextAnimation(etInsNumber);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_no), null, "", -1);
            } else if (etInsName.getText().toString().trim().length() == 0) {
                etInsName.requestFocus();
                setEditTextAnimation(etInsName);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_pname), null, "", -1);
            } else if (etInsValidityDate.getText().toString().trim().length() == 0) {
                etInsValidityDate.requestFocus();
                setEditTextAnimation(etInsValidityDate);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_v_date), null, "", -1);
            } else if (etInsCoverage.getText().toString().trim().length() == 0) {
                etInsCoverage.requestFocus();
                setEditTextAnimation(etInsCoverage);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_coverage), null, "", -1);
            } else if (remindChecked && etInsRemindDays.getText().toString().trim().length() == 0) {
                etInsRemindDays.requestFocus();
                setEditTextAnimation(etInsRemindDays);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_r_days), null, "", -1);
            } else if (remindChecked && etInsRemindTime.getText().toString().trim().length() == 0) {
                etInsRemindTime.requestFocus();
                setEditTextAnimation(etInsRemindTime);
                showSnackBar(mContext, view, getResources().getString(R.string.err_ins_r_time), null, "", -1);
            } else {
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Copies each row's enumValue into an array in query order; if the list is null, the exception
     * is caught and null is returned.
     */
    private String[] getStringArray(ArrayList<EnumList> mLstDtls) {
        String[] valueArray = null;
        try {
            valueArray = new String[mLstDtls.size()];
            for (int i = 0; i < mLstDtls.size(); i++) {
                valueArray[i] = mLstDtls.get(i).enumValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueArray;
    }

    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            // The loader cannot be dismissed by touching outside it; only hideLoader closes it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // The null check covers a hide that runs before any loader was ever shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each policy is one group whose header shows the provider and an options menu, and each group
     * has exactly one child row showing the remaining details.
     */
    public class ExpandableInsListAdapter extends BaseExpandableListAdapter {
        private Context mContext;
        private ExpandableListView mListView;
        private ArrayList<InsListOutputResponse> mLstDtls = null;

        public ExpandableInsListAdapter(Context mContext, ExpandableListView mListView, ArrayList<InsListOutputResponse> mLstDtls) {
            this.mContext = mContext;
            this.mListView = mListView;
            this.mLstDtls = mLstDtls;
        }

        @Override
        public Object getChild(int groupPos, int childPos) {
            // childPos is ignored because each group has a single child, which shows the same
            // record as its group.
            return mLstDtls.get(groupPos);
        }

        @Override
        public long getChildId(int i, int i1) {
            // Returns the child position, which is always 0 because each group has one child.
            return i1;
        }

        @Override
        public View getChildView(int groupPos, int i1, boolean b, View view, ViewGroup viewGroup) {
            // A recycled row is reused and a new one is inflated only when none is given, so every
            // field, including the note row's visibility, is set on each bind to avoid showing
            // stale data.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.row_insurance_details_list_item, null);
            }
            TextView tvInsNo = view.findViewById(R.id.row_ins_details_tv_no);
            TextView tvInsName = view.findViewById(R.id.row_ins_details_tv_name);
            TextView tvInsValidity = view.findViewById(R.id.row_ins_details_tv_validity);
            TextView tvInsCoverage = view.findViewById(R.id.row_ins_details_tv_coverage);
            TableRow trInsNote = view.findViewById(R.id.row_ins_details_tr_note);
            TextView tvInsNote = view.findViewById(R.id.row_ins_details_tv_note);
            InsListOutputResponse mDtls = mLstDtls.get(groupPos);

            tvInsNo.setText(mDtls.getInsuranceNumber());
            tvInsName.setText(mDtls.getPolicyName());
            tvInsValidity.setText(mDtls.getValidity());
            tvInsCoverage.setText(mDtls.getCoverage());
            // The note row appears only for a non-null, non-empty note; otherwise it is hidden
            // entirely.
            if (mDtls.getNote() != null && !mDtls.getNote().equals("")) {
                trInsNote.setVisibility(View.VISIBLE);
                tvInsNote.setText(mDtls.getNote());
            } else {
                trInsNote.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public int getChildrenCount(int i) {
            // Exactly one detail row per policy.
            return 1;
        }

        @Override
        public Object getGroup(int groupPos) {
            return mLstDtls.get(groupPos);
        }

        @Override
        public int getGroupCount() {
            return mLstDtls.size();
        }

        @Override
        public long getGroupId(int groupPos) {
            // The server record id is the group id, which is what hasStableIds relies on.
            return mLstDtls.get(groupPos).getId();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.row_insurance_list_item, null);
            }

            TextView tvInsProv = view.findViewById(R.id.row_insurance_tv_name);
            ImageView ivOptionMenu = view.findViewById(R.id.row_insurance_iv_menu);
            tvInsProv.setText(mLstDtls.get(groupPosition).getInsuranceProvider());

            // The listener is set again on every bind so a recycled header acts on its current
            // position, not an old one.
            ivOptionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInsMenu(mContext, view, groupPosition, mLstDtls.get(groupPosition), mLstDtls);
                }
            });
            return view;
        }

        /**
         * Delete sends the record id with the fragment's userId; Edit reopens the shared dialog
         * pre-filled with the clicked record.
         */
        private void showInsMenu(Context mContext, View anchor, final int clickedPos, final InsListOutputResponse mClickedObj,
                final ArrayList<InsListOutputResponse> mLstDtls) {
            PopupMenu popup = new PopupMenu(mContext, anchor);
            popup.inflate(R.menu.menu_edit_delete);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.action_delete) {
                        DeleteInsDetails mDeleteDtls = new DeleteInsDetails(mClickedObj.getId(), userId);
                        methodToDeleteIns(mDeleteDtls, clickedPos, mLstDtls);
                    } else if (id == R.id.action_edit) {
                        addInsuranceBottomSheet(mClickedObj);
                    }
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
            popup.show();
        }

        /**
         * On a 200 reply with a true body, removes the row from the list the adapter holds and
         * refreshes the adapter. Any other result leaves the list unchanged.
         */
        private void methodToDeleteIns(DeleteInsDetails mInsDtls, final int clickedPos, final ArrayList<InsListOutputResponse> mLstDtls1) {
            try {
                if (isConnectedToInternet(mContext)) {
                    showLoader();
                    mRestService.getService().deleteInsurance(mInsDtls).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            hideLoader();
                            if (response.code() == 200) {
                                Boolean isDeleted = response.body();
                                if (isDeleted != null && isDeleted) {
                                    // mLstDtls1 is the adapter's own list, so removing by the
                                    // position captured when the menu opened, followed by
                                    // notifying mAdapter, updates the screen without a new fetch.
                                    mLstDtls1.remove(clickedPos);
                                    mAdapter.notifyDataSetChanged();
                                    // Removing the last policy switches back to the empty page 0.
                                    if (mLstDtls1.isEmpty()) {
                                        vfMain.setDisplayedChild(0);
                                    }
                                }
                            } else {
                                showErrorSnackBar(mContext);
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            hideLoader();
                            showErrorSnackBar(mContext);
                        }
                    });
                } else {
                    showInternetErrorSnackBar(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean hasStableIds() {
            // True because group ids are server record ids and stay fixed for each record.
            return true;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Detail rows accept selection.
            return true;
        }
    }
}
