package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.adapters.AddressListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.GetDeliveryAddress;
import com.jaltanex.retroOutputModel.GetDeliveryAddressResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddressListActivity extends AppCompatActivity {

    private Context mContext;
    private Button btnConfirm;
    private ImageView ivBack;
    private ListView lvAddress;
    /**
     * Static, so the chosen position outlives this activity once it finishes.
     */
    static int selected_addressposition;
    private int userId;
    private Button button_confirm;
    //loader dialog to display dailog to user when loading
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the helper already has the application context when later
        // events are sent.
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        implementCrashHandler();
        initializeVariable();
        // Runs after initializeVariable because it reads preferences through mContext. A missing
        // id gives 0.
        getDeviceStoredData();
        // userId must already be read here; the request is built from its value at this point.
        methodToGetAddressDtls(new GetDeliveryAddress(userId));
        // These events are sent with userId even when it is 0.
        Helper.Analytics(mContext,"AddressListing",userId);
        CleverTapHelper.Clevertap_Events(mContext,"AddressListing",""+userId);

    }

    private void implementCrashHandler() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this, "Your app has crashed.",
                    "crash.reports@example.com", "dev.support@example.com",
                    "Please send crash report via ", "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * method to initialize variables of class
     */
    private void initializeVariable() {
            // Not wrapped in try, so a missing view here makes onCreate throw.
            mContext = AddressListActivity.this;// setting context of current class
        mRestService = new RestService(mContext);
        lvAddress=(ListView)findViewById(R.id.edit_address_lv);
        ivBack=(ImageView)findViewById(R.id.edit_address_iv_back);
        btnConfirm = (Button) findViewById(R.id.edit_address_btn);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // storing position of the checked address and closing the screen
                int listSize = lvAddress.getChildCount();
                for(int i=0;i<listSize;i++) {
                    RadioButton cb = (RadioButton) lvAddress.getChildAt(i).findViewById(R.id.rd_select);
                    // finish() does not stop the loop, so if several rows are checked, the last
                    // one is kept. If none is checked, the screen stays open.
                    if(cb.isChecked()) {
                        selected_addressposition=lvAddress.getFirstVisiblePosition()+i;
                        finish();
                    }
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without touching selected_addressposition.
                finish();
            }
        });
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Method to get stored data in the device
     */
    private void getDeviceStoredData() {
        try{

            userId= mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    MODE_PRIVATE).getInt(AppConstants.General.USER_ID.toString(),0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * method to get address details from api
     * @param address object for getting details for the api
     */
    private void methodToGetAddressDtls(final GetDeliveryAddress address) {

        try {
            // checking if there is  internet connection to device
            if (Helper.isConnectedToInternet(mContext)) {
                //displaying loader to denote background process
                showLoader();
                // method of service interface which make call to api to get the result
                mRestService.getService().getDeliveryAddress(address)
                        //enqueue used to make asynchronous api call to get the response
                        // instead of serial synchronous response using execute
                        .enqueue(new retrofit2.Callback<ArrayList<GetDeliveryAddressResponse>>() {
                            @Override
                            public void onResponse(Call<ArrayList<GetDeliveryAddressResponse>> call,
                                                   Response<ArrayList<GetDeliveryAddressResponse>> response) {
                                // hiding loader on response
                                hideLoader();
                                if (response.code() == 200) {

                                    // A 200 with no body shows nothing and no error.
                                    if (response.body()!=null) {
                                        // saving result of api using response class
                                        ArrayList<GetDeliveryAddressResponse> addressResponses = response.body();

                                        // An empty list leaves the ListView without an adapter,
                                        // and it is never made visible.
                                        if(addressResponses.size()>0) {
                                            setAddressListAdapter(addressResponses);
                                        }// listing all the addresses if then present
                                    }
                                } else {
                                    // Any code other than 200 gets the generic error. Network
                                    // failures reach onFailure instead.
                                    Helper.showErrorSnackBar(mContext);// error to device not network failure
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<GetDeliveryAddressResponse>> call, Throwable t) {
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

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * method to set adapter for data recieved from service to list
     * @param addressResponses array of addresses
     */
    private void setAddressListAdapter(ArrayList<GetDeliveryAddressResponse> addressResponses) {
        // initialize and set the adapter of the class
        AddressListAdapter adapter=new AddressListAdapter(this,
                addressResponses,R.layout.row_list_address);
        // setting adapter set to list to the adapter of list object
        lvAddress.setAdapter(adapter);//setting the adapter to the listview
        // The list is made visible only once it has at least one address.
        lvAddress.setVisibility(View.VISIBLE);//displaying list view
    }


    /**
     * method to show loader in activity to denote background process
     */
    private void showLoader() {
        try {
            // Creating and showing loader to denote background process running
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            // The loader cannot be dismissed by touching outside it; only hideLoader closes it.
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
        // progressDialog is null if showLoader failed, so this check keeps dismiss from being
        // called on nothing.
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

    //Method for calligraphy fonts
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
