package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.jaltanex.adapters.SpecialityGridAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.CategoryList;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This Activity used to get the speciality of doctor
 */
public class SpecialitiesActivity extends AppCompatActivity {

    private GridView gvSpeciality;
    private Context mContext;
    private EditText etSearch;
    private LinearLayout llCloseSearch;
    private ImageView ivBack;

    /**
     * Used to store data fetches from the device
     */
    private int userId = 0;
    private boolean isFromSteps = false;
    private String repositryPath = "";
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initializeVariable assigns mContext, which getDeviceStoredData needs,
        // and repositryPath must be read before the adapter is built below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        implementCrashHandler();
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
        // Loads every stored CategoryList row on the main thread, in the order the query returns
        // them.
        ArrayList<CategoryList> lstDtls = (ArrayList<CategoryList>)
                new Select().from(CategoryList.class).execute();
        setAdapterForGridView(lstDtls);
    }

    /**
     * Used to implement crash handler
     */
    private void implementCrashHandler() {
        try
        {
            // The default handler is process-wide, so each creation of this screen replaces
            // whatever handler was set before.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash.reports@mail.example", "app.support@mail.example",
                    "Please send crash report via ", "OurConfidant Patient app report"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Used to initialize the variables
     */
    private void initializeVariable() {
        try {
            mContext = SpecialitiesActivity.this;
            mRestService = new RestService(mContext);
            gvSpeciality = (GridView) findViewById(R.id.speciality_gv_category);//grid view
            etSearch = (EditText) findViewById(R.id.speciality_et_search);//edit text
            llCloseSearch = (LinearLayout) findViewById(R.id.speciality_ll_close);//close the search
            ivBack = (ImageView) findViewById(R.id.speciality_iv_back);
            //used to perform action after click on the virtual keyboard action
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    //used to perform the action after click on the virtual keyboard action button
                    if (etSearch.getText().toString().trim().length() > 0)
                    {
                        Intent intent = new Intent(SpecialitiesActivity.this, DoctorListActivity.class);
                        // If a DoctorListActivity is already in the back stack, the activities
                        // above it are cleared instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("SEARCH_STRING", etSearch.getText().toString());
                        // A text search sends speciality id 0 and an empty name, the reverse of a
                        // grid tap, which sends an empty search string.
                        intent.putExtra("SPECIALITY_ID", 0);
                        intent.putExtra("SPECIALITY_NAME", "");
                        startActivity(intent);
                    }
                }
            };
            Helper.setEditTextAction(mContext, etSearch, KeyEvent.KEYCODE_ENTER, run);

            //used to perform the action after click on the cross icon and clear the editext
            llCloseSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etSearch.setText("");//clear the edittext
                }
            });

            //used to perform the action after click on the back button
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to get the data from the device
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS
                    .toString(), Context.MODE_PRIVATE);
            // Missing keys keep the field defaults, so userId stays 0 and repositryPath stays
            // empty.
            userId = preferences.getInt(AppConstants.General.USER_ID.toString(), userId);
            repositryPath = preferences.getString(AppConstants.General.REPOSITRY_PATH.toString(), repositryPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to get the intent data
     */
    private void getIntentData() {
        try {
            // Absent extra means false, so the back button then behaves normally.
            isFromSteps = getIntent().getBooleanExtra("IS_FROM_STEPS", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to set the adapter to the grid view
     */
    private void setAdapterForGridView(final ArrayList<CategoryList> lstDtls) {
        try {
            SpecialityGridAdapter adpt = new SpecialityGridAdapter(mContext, R.layout.row_speciality_item,
                    lstDtls, repositryPath);
            gvSpeciality.setAdapter(adpt);
            gvSpeciality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    /**
                     * Used to get the speciality id and name fro the selected item
                     */
                    int id = lstDtls.get(i).categoryId;
                    String name = lstDtls.get(i).categoryName;
                    Intent intent = new Intent(SpecialitiesActivity.this, DoctorListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SEARCH_STRING", "");
                    intent.putExtra("SPECIALITY_ID", id);
                    intent.putExtra("SPECIALITY_NAME", name);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // This may be null when no view holds focus; it is passed on as is.
        View view = this.getCurrentFocus();
        Helper.hideKeyboard(mContext, view);//used to hide the keyboard
        // When opened from the steps flow, back goes to HomeActivity instead of the previous
        // screen; this screen is not finished here.
        if (isFromSteps) {
            //Intent for moving from current screen to the home screen
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used to show the full screen loader
     */
    private void showLoader() {
        try {
            // Each call makes a new dialog and overwrites the reference, so hideLoader can only
            // dismiss the most recent one.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to hide the full screen loader
     */
    private void hideLoader() {
        try {
            // Safe to call when no loader was ever shown or it is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to wrap the Activity Context with inside the Base Context so that your font is be applied for all the views
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The font wrapper must be applied here, before any view is inflated, or the views keep
        // the default font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
