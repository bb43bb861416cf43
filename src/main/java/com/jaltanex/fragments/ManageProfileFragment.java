/*
 * Shows a list of four health-profile sections and, when one is tapped, swaps the host activity's
 * frame container to that section's fragment and sets the activity's static header to the
 * section's label. onCreateView inflates the layout, onViewCreated binds the list and home button
 * and then calls setDataListAdapter, and each tap goes through setFragment. The home button closes
 * the whole hosting activity.
 */
package com.jaltanex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltanex.adapters.ManageHealthListAdapter;
import com.jaltanex.ourconfidant.ManageProfileActivity;
import com.jaltanex.ourconfidant.R;

public class ManageProfileFragment extends Fragment {

    /**
     * Set to the hosting activity in onViewCreated; the home click casts it to Activity to finish
     * it.
     */
    private Context mContext;
    private ListView lvItems;
    private Button btnHome;
    private String repositryPath = "";
    private int userId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_manage_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Any exception while binding views is only printed, leaving the screen without a working
        // list or button.
        try {
            mContext = getActivity();
            lvItems = view.findViewById(R.id.fragment_manage_health_lv);
            btnHome = view.findViewById(R.id.fragment_manage_health_btn);
            btnHome.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ((Activity) mContext).finish();
               }
            });
            setDataListAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setDataListAdapter(){
        try {
            // Rows come from the manage_health string array, so the position checks below depend
            // on that array's order.
            ManageHealthListAdapter healthListAdapter = new ManageHealthListAdapter(mContext, R.layout.row_manage_health, getResources().getStringArray(R.array.manage_health));
            lvItems.setAdapter(healthListAdapter);
            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 3 map to physical details, medication, report upload and
                    // insurance, each with the header taken from the same array index; any other
                    // position does nothing.
                    if(position == 0){
                        ManageProfileActivity.sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[0]);
                        PhysicalDetailsFragment physicalDetailsFragment = new PhysicalDetailsFragment();
                        setFragment(physicalDetailsFragment, "fragment_3");
                    }else if(position == 1){
                        ManageProfileActivity.sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[1]);
                        MedicationFragment medicationFragment = new MedicationFragment();
                        setFragment(medicationFragment, "fragment_4");
                    }else if(position == 2){
                        ManageProfileActivity.sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[2]);
                        UploadReportFragment uploadReportFragment = new UploadReportFragment();
                        setFragment(uploadReportFragment, "fragment_2");
                    }else if(position == 3){
                        ManageProfileActivity.sTvHeader.setText(getResources().getStringArray(R.array.manage_health)[3]);
                        InsuranceFragment insuranceFragment = new InsuranceFragment();
                        setFragment(insuranceFragment, "fragment_5");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setFragment(Fragment fragment, String tag){
        try {
            // If the fragment is detached, getActivity returns null, and the exception is caught
            // and printed, so no switch happens.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, and the
            // replace below is not added to the back stack, so there is no entry to go back to.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replace removes whatever fragment is in frame_container and adds the new one under
            // the given tag, so it can later be found by that tag.
            fragmentTransaction.replace(R.id.frame_container, fragment, tag);
            fragmentTransaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
