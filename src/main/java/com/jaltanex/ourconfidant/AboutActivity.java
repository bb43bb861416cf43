package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.adapters.AboutTabsAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroOutputModel.AboutDigimedDtls;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.util.SlidingTabLayout;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Class to handle about page.
 */
public class AboutActivity extends AppCompatActivity {
    private Context mContext;
    private SlidingTabLayout mSlidingTabLayout;
    private ImageView ivBack;
    private ViewPager vpAboutTabs;
    /**
     * Request code passed with the storage permission request; onRequestPermissionsResult matches
     * on it.
     */
    private final int STORAGE_PERMISSION = 1;
    /**
     * Request code for the camera permission, kept apart from STORAGE_PERMISSION so the result
     * handler can tell them apart.
     */
    private final int CAMERA_PERMISSION = 2;
    private RestService mRestService = null;
    /**
     * Static, so the tabs can read it and it outlives this activity. It is only replaced by a
     * later successful load.
     */
    public static AboutDigimedDtls sDigiMedDtls;
    /**
     * Stays 0 when no user id has been stored on the device.
     */
    private int userId = 0;
    private String username="";
    private ProgressDialog progressDialog = null;
    private Call<AboutDigimedDtls> mDetailsCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Replaces the process-wide default handler, so the handler installed by the most recently
        // created screen is the one that runs.
        implementCrashHandler();
        // Must run before getDeviceStoredData, which reads preferences through mContext.
        initializeVariable();//Method to initialize variables of class
        getDeviceStoredData();// Method to get saved data in device
        // The aboutDigimed request takes no arguments, so id is not sent with it.
        methodtoGetDetails(userId);// calling service to get details about digimed
    }

    /**
     * method to  handle crash of app to prompt user
     */
    private void implementCrashHandler() {
        try {
            // Any failure here is only logged, and the screen carries on without the crash prompt.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash.reports@example.com", "dev.support@example.com",
                    "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to initialize variable of the the class
     */
    private void initializeVariable() {
        try {
            mContext = AboutActivity.this;// setting context
            // initializing object of service
            mRestService = new RestService(mContext);
            //listening for views
            ivBack= (ImageView) findViewById(R.id.about_iv_back);
            vpAboutTabs= (ViewPager) findViewById(R.id.about_vp_tabs);
            mSlidingTabLayout= (SlidingTabLayout) findViewById(R.id.about_st);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to get saved details in the device
     */
    private void getDeviceStoredData() {
        // A missing key gives 0, and a failure leaves userId at its default of 0.
        try {
            // retrieving user data saved on device
            userId = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    Context.MODE_PRIVATE).getInt(AppConstants.General.USER_ID.toString(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to set tab data to the view pager
     */
    private void setAdapterForTabs() {
        // Called only after sDigiMedDtls is set, so the tabs find their data when they are built.
        try {
            // creating adapter of view pager
            AboutTabsAdapter adapter=new AboutTabsAdapter(mContext,getSupportFragmentManager(),vpAboutTabs);
            //setting adapter to view pager
            vpAboutTabs.setAdapter(adapter);
            //setting view pager with sliding tab layout
            mSlidingTabLayout.setViewPager(vpAboutTabs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to get details about digimed
     */
    private void methodtoGetDetails(int id) {
        try {
            // checking if there is  internet connection to device
            if (Helper.isConnectedToInternet(mContext)) {
                //displaying loader to denote background process
                showLoader();
                // method of service interface which make call to api to get the result
                mDetailsCall = mRestService.getService().aboutDigimed();
                mDetailsCall
                        //enqueue used to make asynchronous api call to get the response
                        // instead of serial synchronous response using execute
                        .enqueue(new retrofit2.Callback<AboutDigimedDtls>() {
                            @Override
                            public void onResponse(Call<AboutDigimedDtls> call,
                                                   Response<AboutDigimedDtls> response) {
                                // hiding loader on response
                                hideLoader();
                                // Only exactly 200 counts as success. Other 2xx codes show the
                                // same error as a server failure.
                                if (response.code() == 200) {
                                    // saving result of about digimed to acces to all tabs of viepager
                                    AboutDigimedDtls aboutDigimedDtls = response.body();
                                    // A 200 with an empty body shows nothing: no tabs and no
                                    // error, and any earlier sDigiMedDtls stays in place.
                                    if (aboutDigimedDtls != null) {
                                        // storing response data to static object of the activity
                                        sDigiMedDtls=aboutDigimedDtls;
                                        // setting tab data using object sent
                                        setAdapterForTabs();
                                    }
                                } else {
                                    // Reached for any code other than 200. A network failure goes
                                    // to onFailure instead.
                                    Helper.showErrorSnackBar(mContext);// error to device not network failure
                                }
                            }

                            @Override
                            public void onFailure(Call<AboutDigimedDtls> call, Throwable t) {
                                if (call.isCanceled()) {
                                    return;
                                }
                                //hiding loader to denote termination of the process
                                hideLoader();
                                //showing message because of failure in the service
                                Helper.showErrorSnackBar(mContext);
                            }
                        });
            } else {
                // denoting user that device is not in - network
                Helper.showInternetErrorSnackBar(mContext);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to show loader in activity to denote background process
     */
    private void showLoader() {
        try {
            // Creating and showing loader to denote background process running
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            // Touching outside the loader cannot dismiss it, so it stays up until a callback hides
            // it.
            progressDialog.setCanceledOnTouchOutside(false);
            // showing ProgressDialog from android
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to hide loader from the screen
     */
    private void hideLoader() {
        // progressDialog may still be null if showLoader failed, and dismiss is skipped when the
        // loader is not showing.
        try {
            // checking if progress dialog object is created and also
            // it is showing on the window
            if (progressDialog != null && progressDialog.isShowing()) {
                //hiding Progress Dialog
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults decides the outcome. A grant is just logged,
        // whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        // checking if user has granted the particular permissions or not
        if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
            Log.v("StartVideoCall","Permission: "+permissions[0]+ "was "+grantResults[0]);
        } else if(requestCode==STORAGE_PERMISSION){
            // checking if permission was deniden does user requested not to ask again to permission
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // calling method to display permission dialog to allow user to allow again
                showPermissionDialog(getResources().getString(R.string.storage_permission),
                        getResources().getDrawable(R.mipmap.ic_folder));
            } else {
                // if user has not denied then displaying snackbar to give permission again
                Helper.showSnackBar(mContext,
                        this.findViewById(android.R.id.content),
                        getResources().getString(R.string.err_storage_permission),
                        null, "", 3000);
            }
        }  else if(requestCode==CAMERA_PERMISSION) {
            // checking if permission was deniden does user requested not to ask again to permission
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                // calling method to display permission dialog to allow user to allow again
                showPermissionDialog(getResources().getString(R.string.camera_permission),
                        getResources().getDrawable(R.mipmap.ic_camera));
            } else {
                // if user has not denied then displaying snackbar to give permission again
                Helper.showSnackBar(mContext,
                        this.findViewById(android.R.id.content),
                        getResources().getString(R.string.err_camera_permission),
                        null, "", 3000);
            }
        }
    }
    /**
     * Explains the permission and offers to open this app's system settings page. Deny only closes
     * the dialog.
     */
    private void showPermissionDialog(String permsg, Drawable permimg) {
        try {
            //Setting up a dialog that leads user to the app settings to grant permission
            final Dialog mDialog = new Dialog(mContext);
            // Touching outside does not close the dialog; the user has to pick one of the two
            // buttons.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_permission);
            mDialog.show();

            WindowManager.LayoutParams dialogParam = new WindowManager.LayoutParams();
            dialogParam.copyFrom(mDialog.getWindow().getAttributes());
            // Width is set after show() so that the full-width layout applies to the window that
            // is now showing.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView ivimage = (ImageView) mDialog.findViewById(R.id.popup_permission_iv_icon);
            TextView tvmessage = (TextView) mDialog.findViewById(R.id.popup_permission_tv_msg);
            Button btndeny = (Button) mDialog.findViewById(R.id.popup_permission_btn_deny);
            Button btnsetting = (Button) mDialog.findViewById(R.id.popup_permission_btn_settings);
            ivimage.setImageDrawable(permimg);
            tvmessage.setText(permsg);
            //listener to listen for touch of deny button
            btndeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // listener to listen for touch of setting to give needed permission from setting
            btnsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI points the settings screen at this app's own details
                    // page.
                    Uri uri = Uri.parse("package:" + mContext.getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        if (mDetailsCall != null) {
            mDetailsCall.cancel();
        }
        hideLoader();
        super.onDestroy();
    }
//Method for calligraphy fonts
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
