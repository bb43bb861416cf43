/*
 * Loads the signed-in user's blood group, height, weight and BMI from a REST service, shows them
 * on a summary page, and lets the user enter or edit them. onViewCreated looks up the views,
 * installs listeners on the entry form and the summary page, reads the user id from shared
 * preferences, then fetches the details; a non-null 200 response flips the ViewFlipper to child 1
 * and fills the BMI bar and category. Edits go through a bottom dialog, and a save that returns
 * true triggers a fresh fetch. Height lives in the shared field mHeightInInch, written by the
 * height picker or when the edit dialog opens, and read by every BMI computation and save.
 */
package com.jaltanex.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.jaltanex.database.EnumList;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.PhysicalDetails;
import com.jaltanex.retroInputModel.UserIdInput;
import com.jaltanex.retroOutputModel.PhysicalDetailsResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhysicalDetailsFragment extends Fragment {
    private Context mContext;
    private RestService mRestService=null;
    private ViewFlipper vfMain;
    private EditText etBloodGroup,etHeightFt,etHeightCm,etWeightKg,etWeightPound;
    private Button btnSaveDetails,btnEditDetails;
    private TextView tvBmi,tvBmiValue,tvBmiResult;
    private ProgressBar pbBmi;
    /**
     * True when the edit dialog was opened with loaded details; passed to the height picker so its
     * wheels start at the stored height instead of zero.
     */
    private boolean isEditDtls=false;
    /**
     * userId stays 0 when no id is stored. mHeightInInch is total inches shared by both forms,
     * e.g. 5 ft 7 in gives 67. heightFoot and heightInch are set only from loaded details when the
     * edit dialog opens.
     */
    private int userId=0,mHeightInInch=0,heightFoot=0,heightInch=0,weightKg=0;
    /**
     * Last details received from a successful fetch; while null the edit dialog opens empty.
     */
    private PhysicalDetailsResponse mDtlsObj=null;
    /**
     * Replaced on every showLoader call, so hideLoader can only dismiss the most recent dialog.
     */
    private ProgressDialog progressDialog=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.fragment_physical_details,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Order matters: the listener setup dereferences the views found in initializeVariable,
        // and userId must be read before the request is built or the fetch goes out with 0. One
        // catch covers all steps, so an exception skips every later step.
        try
        {
            initializeVariable(view);
            viewFlipperOne();
            viewFlipperTwo();
            getDeviceStoredData();
            UserIdInput userIdInput=new UserIdInput(userId);
            methodToGetPhysicalDetails(userIdInput);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initializeVariable(View view)
    {
        try
        {
            // The host activity serves as context for the REST client, preferences, dialogs and
            // snackbars.
            mContext=getActivity();
            mRestService=new RestService(mContext);
            vfMain=(ViewFlipper)view.findViewById(R.id.physical_details_vf);
            etBloodGroup=(EditText)view.findViewById(R.id.physical_details_et_bg);
            etHeightFt=(EditText)view.findViewById(R.id.physical_details_et_height_ft);
            etHeightCm=(EditText)view.findViewById(R.id.physical_details_et_height_cm);
            etWeightKg=(EditText)view.findViewById(R.id.physical_details_et_weight_kg);
            etWeightPound=(EditText)view.findViewById(R.id.physical_details_et_weight_pounds);
            tvBmi=(TextView)view.findViewById(R.id.physical_details_tv_bmi);
            btnSaveDetails=(Button)view.findViewById(R.id.physical_details_btn_save);
            pbBmi=(ProgressBar)view.findViewById(R.id.physical_details_pb_bmi);
            tvBmiValue=(TextView)view.findViewById(R.id.physical_details_tv_value);
            tvBmiResult=(TextView)view.findViewById(R.id.physical_details_tv_result);
            btnEditDetails=(Button)view.findViewById(R.id.physical_details_btn_edit);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void viewFlipperOne()
    {
        try
        {
            //Select Blood Group
            etBloodGroup.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Blood group choices come from the local ActiveAndroid table, taking rows
                    // whose EnumType is 6, in the order the query returns them.
                    List<EnumList> list = new Select()
                            .from(EnumList.class)
                            .where("EnumType = ?", 6)
                            .execute();
                    String[] bloodGroupArray=getStringArray((ArrayList<EnumList>) list);
                    Helper.showSelectablePopUp(mContext,bloodGroupArray,"BLOOD GROUP",etBloodGroup,etBloodGroup.getText().toString());
                }
            });

            //Select Height
            etHeightFt.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                        // On the new-entry form the picker always starts at 0 ft 0 in, since edit
                        // mode is false and both preset values are 0.
                        showHeightPickerDialog(etHeightFt,etHeightCm,etWeightKg,tvBmi,false,0,0);
                   }
            });

            //Enter Weight
            etWeightKg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The pound field is recomputed on every keystroke from the trimmed kilogram
                    // text, through Helper.convertWeightTo.
                    etWeightPound.setText(Helper.convertWeightTo(etWeightKg.getText().toString().trim(),"",true)+" pounds");

                    // BMI is cleared when height is empty or still the picker's zero text, or when
                    // weight is empty or exactly "0". The picker writes trailing spaces, which
                    // trim removes, so the zero comparison matches.
                    if(etHeightFt.getText().toString().trim().equals("") || etHeightFt.getText().toString().trim().equals("0 ft.   0 in.")
                            || etWeightKg.getText().toString().trim().equals("") || etWeightKg.getText().toString().trim().equals("0"))
                    {
                        tvBmi.setText("");
                    }
                    else
                    {
                        // BMI uses mHeightInInch from the last confirmed pick, not the height
                        // text, so the picker must have run for the value to reflect the shown
                        // height.
                        tvBmi.setText(Helper.getBMI(mHeightInInch,etWeightKg.getText().toString().trim()));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //Save Physical Details
            btnSaveDetails.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The clicked button doubles as the snackbar anchor for validation messages.
                    if(isPhyDtlsFormFilled(v,etBloodGroup,etHeightFt,etWeightKg,tvBmi))
                    {
                        // Height is sent as total inches in string form, e.g. "67", and BMI as the
                        // displayed text rather than being recomputed.
                        PhysicalDetails phyTemp=new PhysicalDetails(userId,etBloodGroup.getText().toString(),String.valueOf(mHeightInInch),etWeightKg.getText().toString().trim(),tvBmi.getText().toString());
                        methodForSavingPhysicalDetails(phyTemp);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void viewFlipperTwo()
    {
        try
        {
           //Rotate the BMI progress bar
            pbBmi.setRotation(90);

           //Code to Edit Details
           btnEditDetails.setOnClickListener(new View.OnClickListener(){
               @Override
               public void onClick(View v) {
                   // With no details loaded yet, mDtlsObj is null and the dialog opens with empty
                   // fields.
                   showDetailsBottomSheet(mDtlsObj);
               }
           });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData()
    {
        try
        {
            SharedPreferences pref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            // Falls back to 0 when no user id has been stored.
            userId=pref.getInt(AppConstants.General.USER_ID.toString(),0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void methodToGetPhysicalDetails(UserIdInput inputObj)
    {
        try
        {
            // Offline, only a snackbar is shown and no request or loader is started.
            if(Helper.isConnectedToInternet(mContext))
            {
                // The loader goes up before the call is queued, and both callbacks hide it.
                showLoader();
                mRestService.getService().getPhysicalDetails(inputObj).enqueue(new Callback<PhysicalDetailsResponse>() {
                    @Override
                    public void onResponse(Call<PhysicalDetailsResponse> call, Response<PhysicalDetailsResponse> response)
                    {
                        Log.e("Response", "" + String.valueOf(response.body()));
                        hideLoader();
                        // Any code other than 200, or an empty body, only removes the loader; the
                        // page stays as it was and no message appears.
                        if(response.code()==200)
                        {
                            PhysicalDetailsResponse obj=response.body();
                            if(obj!=null) {
                                mDtlsObj=obj;
                                // Switching to child 1 reveals the summary page, which is then
                                // filled from the response.
                                vfMain.setDisplayedChild(1);
                                setDataForPhysicalDetails(obj);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalDetailsResponse> call, Throwable t) {
                        hideLoader();
                        // Failures whose class is exactly IllegalStateException get no snackbar;
                        // the match is on the class name, so subclasses still show the error.
                        if(!t.getClass().getName().equals(IllegalStateException.class.getName()))
                        {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });
            }
            else
            {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setDataForPhysicalDetails(PhysicalDetailsResponse dtlsObj)
    {
        try
        {
            String BMIStr=dtlsObj.getBMI();
            // The BMI string is parsed before any view is touched, so a null or non-numeric value
            // throws into the catch and leaves the summary unchanged.
            double bmiToDouble=Double.parseDouble(BMIStr);
            // Truncation drives the bar, e.g. "23.7" gives progress 23 while the label keeps
            // "23.7".
            int bmiToInt=(int)Double.parseDouble(BMIStr);
            pbBmi.setProgress(bmiToInt);
            tvBmiValue.setText(dtlsObj.getBMI());
            // Categories: below 18.5 is underweight, 18.5 to 25 inclusive normal, above 25 up to
            // 30 overweight, anything else obese. For example 25.0 gives NORMAL, 30.0 OVERWEIGHT
            // and 30.1 OBESE.
            if(bmiToDouble<18.5d)
            {
                tvBmiResult.setText("UNDERWEIGHT");
            }
            else if(18.5<=bmiToDouble && bmiToDouble<=25.0)
            {
                tvBmiResult.setText("NORMAL");
            }
            else if(25.0<bmiToDouble && bmiToDouble<=30.0)
            {
                tvBmiResult.setText("OVERWEIGHT");
            }
            else
            {
                tvBmiResult.setText("OBESE");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showDetailsBottomSheet(PhysicalDetailsResponse dtlsObj)
    {
        try
        {
            // Inflated with no parent because the dialog hosts the view.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.popup_physical_details, null);
            final Dialog mDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            // Full width and anchored to the bottom, so the dialog behaves like a bottom sheet;
            // the window is sized after content is set.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.show();

            // The views are looked up after show(), on the dialog's content.
            final EditText etBG = (EditText) mDialog.findViewById(R.id.popup_phy_et_bg);
            final EditText etHeightInch = (EditText) mDialog.findViewById(R.id.popup_phy_et_height_ft);
            final EditText etHeightCm = (EditText) mDialog.findViewById(R.id.popup_phy_et_height_cm);
            final EditText etWeightKg = (EditText) mDialog.findViewById(R.id.popup_phy_et_weight_kg);
            final EditText etWeightPound = (EditText) mDialog.findViewById(R.id.popup_phy_et_weight_pounds);
            final TextView tvBmi = (TextView) mDialog.findViewById(R.id.popup_phy_tv_bmi);
            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_phy_iv_close_popup);
            Button btnSaveDetails = (Button) mDialog.findViewById(R.id.popup_phy_save_details);

            if(dtlsObj!=null)
            {
                etBG.setText(dtlsObj.getBloodGroup());
                // The stored height is parsed as whole inches and written to the shared field, so
                // the main form's BMI also uses it afterwards. E.g. "67" splits into 5 ft and 7
                // in. A non-integer value throws, and none of the listeners below are attached.
                mHeightInInch=Integer.parseInt(dtlsObj.getHeight());
                heightFoot=mHeightInInch/12;
                heightInch=mHeightInInch%12;
                etHeightInch.setText(heightFoot+" ft.  "+heightInch+" in.  ");
                etHeightCm.setText(Helper.convertHeightTo(heightFoot,heightInch,0,true)+" cm");
                etWeightKg.setText(dtlsObj.getWeight());
                etWeightPound.setText(Helper.convertWeightTo(dtlsObj.getWeight(),"",true)+" pounds");
                tvBmi.setText(dtlsObj.getBMI());
                // Makes the height picker open at the loaded height.
                isEditDtls=true;
            }
            else
            {
                isEditDtls=false;
            }

            //Select Blood Group
            etBG.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    List<EnumList> list = new Select()
                            .from(EnumList.class)
                            .where("EnumType = ?", 6)
                            .execute();
                    String[] bloodGroupArray=getStringArray((ArrayList<EnumList>) list);
                    Helper.showSelectablePopUp(mContext,bloodGroupArray,"BLOOD GROUP",etBG,etBG.getText().toString());
                }
            });

            //Select Height
            etHeightInch.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                        // heightFoot and heightInch are not updated by the picker's OK button, so
                        // reopening the picker in this dialog starts again from the loaded height,
                        // not the last pick.
                        showHeightPickerDialog(etHeightInch,etHeightCm,etWeightKg,tvBmi,isEditDtls,heightFoot,heightInch);
                }
            });

            //Enter Weight
            etWeightKg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etWeightPound.setText(Helper.convertWeightTo(etWeightKg.getText().toString().trim(),"",true)+" pounds");

                    if(etHeightInch.getText().toString().trim().equals("") || etHeightInch.getText().toString().trim().equals("0 ft.   0 in.")
                            || etWeightKg.getText().toString().trim().equals("") || etWeightKg.getText().toString().trim().equals("0"))
                    {
                        tvBmi.setText("");
                    }
                    else
                    {
                        tvBmi.setText(Helper.getBMI(mHeightInInch,etWeightKg.getText().toString().trim()));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //Save Details
            btnSaveDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inflated dialog view anchors the validation snackbars.
                    if(isPhyDtlsFormFilled(view,etBG,etHeightInch,etWeightKg,tvBmi))
                    {
                        // The dialog closes before the request is sent, so a failed save leaves
                        // only a snackbar.
                        mDialog.dismiss();
                        // Unlike the main form, the blood group is trimmed here before sending.
                        PhysicalDetails phyObj=new PhysicalDetails(userId,etBG.getText().toString().trim(),String.valueOf(mHeightInInch),etWeightKg.getText().toString().trim(),tvBmi.getText().toString());
                        methodForSavingPhysicalDetails(phyObj);
                    }
                }
            });

            //Code Close Button
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before the dialog goes away.
                    Helper.hideKeyboard(mContext, v);
                    mDialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void methodForSavingPhysicalDetails(PhysicalDetails obj)
    {
        try
        {
            if(Helper.isConnectedToInternet(mContext))
            {
                mRestService.getService().savePhysicalDetails(obj).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // A 200 with a false or null body shows nothing and does not reload.
                        if(response.code()==200)
                        {
                            Boolean result=response.body();
                            if(result!=null && result)
                            {
                                UserIdInput inputObj = new UserIdInput(userId);
                                // On success the details are fetched again, which flips to and
                                // redraws the summary page from server data.
                                methodToGetPhysicalDetails(inputObj);
                            }
                        }
                        else
                        {
                            // Non-200 codes show the generic error snackbar.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        // Unlike the fetch, every save failure, IllegalStateException included,
                        // shows the error snackbar.
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            }
            else
            {
                Helper.showInternetErrorSnackBar(mContext);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showHeightPickerDialog(final EditText etHeight, final EditText etHeightCm, final EditText etWeightKg, final TextView tvBmiText, boolean isEditDtls, int heightInFeet, int heightInInch)
    {
        try
        {
            final Dialog mDialog = new Dialog(mContext);
            // Touching outside does not close the picker; only OK or Cancel dismiss it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_height);
            mDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final NumberPicker npHeightFeet = (NumberPicker) mDialog.findViewById(R.id.numberPicker01);
            final NumberPicker npHeightInch = (NumberPicker) mDialog.findViewById(R.id.numberPicker02);
            Button btnCancel = (Button) mDialog.findViewById(R.id.popup_height_btn_cancel);
            Button btnOk = (Button) mDialog.findViewById(R.id.popup_height_btn_ok);

            // Both wheels run 0 to 12, so inches can reach 12, e.g. 5 ft 12 in gives 72 total
            // inches.
            npHeightFeet.setMinValue(0);
            npHeightInch.setMinValue(0);
            npHeightFeet.setMaxValue(12);
            npHeightInch.setMaxValue(12);

            // In edit mode the wheels start at the passed feet and inches; otherwise at 0 and 0.
            if(isEditDtls)
            {
                npHeightFeet.setValue(heightInFeet);
                npHeightInch.setValue(heightInInch);
            }
            else
            {
                npHeightFeet.setValue(0);
                npHeightInch.setValue(0);
            }

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This text format, after trim, is exactly the "0 ft.   0 in." string that the
                    // BMI and validation checks compare against.
                    etHeight.setText(String.valueOf(npHeightFeet.getValue()) + " ft.   " + String.valueOf(npHeightInch.getValue()) + " in.   ");
                    // Feet times 12 plus inches, e.g. 5 and 7 give 67; this shared value is what
                    // saves and BMI read.
                    mHeightInInch=((npHeightFeet.getValue()*12)+npHeightInch.getValue());
                    // Centimetres come from Helper.convertHeightTo with the picked feet and
                    // inches.
                    etHeightCm.setText(Helper.convertHeightTo(npHeightFeet.getValue(),npHeightInch.getValue(),0,true)+" cm");

                    // BMI is recomputed here too, using the weight field passed in, so confirming
                    // a height updates it without retyping weight.
                    if(etHeight.getText().toString().trim().equals("") || etHeight.getText().toString().trim().equals("0 ft.   0 in.")
                            || etWeightKg.getText().toString().trim().equals("") || etWeightKg.getText().toString().trim().equals("0"))
                    {
                        tvBmiText.setText("");
                    }
                    else
                    {
                        tvBmiText.setText(Helper.getBMI(mHeightInInch,etWeightKg.getText().toString().trim()));
                    }

                    // The dialog closes only after the fields and the shared height are updated.
                    mDialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean isPhyDtlsFormFilled(View view,EditText etBloodGroup,EditText etHeight,EditText etWeight,TextView tvBmi)
    {
        // Checks run in order and only the first failing field is flagged; the result stays false
        // on any failure or exception.
        boolean isFormFilled=false;
        try {
            if(etBloodGroup.getText().toString().trim().length()==0)
            {
                Helper.setEditTextAnimation(etBloodGroup);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_bg), null, "",-1);
            }
            else if (etHeight.getText().toString().trim().length()==0 || etHeight.getText().toString().trim().equals("0 ft.   0 in."))
            {
                Helper.setEditTextAnimation(etHeight);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_height), null, "",-1);
            }
            else if (etWeight.getText().toString().trim().length()==0)
            {
                // Weight is a typed field, so it also takes focus for correction.
                etWeight.requestFocus();
                Helper.setEditTextAnimation(etWeight);
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_weight), null, "",-1);
            }
            else if (tvBmi.getText().toString().trim().length()==0)
            {
                Helper.showSnackBar(mContext, view, getResources().getString(R.string.err_bmi), null, "",-1);
            }
            else
            {
                isFormFilled=true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isFormFilled;
    }

    //Show Loader
    private void showLoader()
    {
        try
        {
            // A new dialog is built on each call; the reference is overwritten without dismissing
            // the previous one.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Hide Loader
    private void hideLoader()
    {
        try
        {
            // The null check covers calls before any loader was shown.
            if(progressDialog!=null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private String[] getStringArray(ArrayList<EnumList> list)
    {
        // Returns null if the list is null, since the size call throws into the catch.
        String[] resultStrArray=null;
        try
        {
            resultStrArray=new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                EnumList temp = list.get(i);
                // Each option is the row's enumValue, keeping the list's order.
                resultStrArray[i] = temp.enumValue;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return resultStrArray;
    }
}
