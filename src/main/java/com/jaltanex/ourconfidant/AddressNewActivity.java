/*
 * Lets the user enter a new delivery address or edit an existing one, then sends it to the server.
 * onCreate installs a crash handler, binds the views and listeners, reads the stored user id and
 * then uses the launching intent to prefill the form for editing or to leave it empty for adding.
 * Typing a six-digit pincode starts a background geocoding lookup, and its result fills the city
 * and state fields that validation requires. A successful save passes the cart amounts received
 * from the intent on to the shipping screen and closes this one.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.retroInputModel.AddDeliveryAddress;
import com.jaltanex.retroOutputModel.AddDeliveryAddressResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This class provide to user to add new delivery address
 * */
public class AddressNewActivity extends AppCompatActivity {
    // Common Variables
    private Context mContext = null;
    /**
     * Shared by the save request and the pincode lookup; showLoader replaces this reference each
     * time, so hideLoader only dismisses the most recently created dialog.
     */
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;
    String repositryPath = "";
    private ImageView ivBack;
    private EditText edt_pincode;
    private EditText edt_locality;
    private EditText edt_address;
    private EditText edt_name;
    private EditText edt_mobile;
    private EditText edt_email;
    private TextView tvCity;
    private TextView tvState;
    private TextView tvHeader;
    private Button btn_addresssave;
    CheckBox chk_default;
    /**
     * Read from shared preferences and sent with every save; stays 0 when nothing is stored or the
     * read fails.
     */
    private int userId = 0;
    /**
     * Set from the NO_ADDRESS_ADDED extra; when true, back navigation opens the cart screen
     * instead of returning to the previous screen.
     */
    private boolean isNoAddressAdded = false;
    private boolean isNewAddress = false;
    /**
     * Stays 0 in add mode; in edit mode it comes from the "addressid" extra and is sent as the
     * first field of the save request.
     */
    int address_id = 0;
    /**
     * Written by the background lookup and copied into the city and state views by onPostExecute
     * on the main thread.
     */
    String city;
    String state;

    // intent varible
    String tvTotalPayable;
    /**
     * Cart amounts arrive as string extras and are not shown on this screen; they are only passed
     * on to the shipping screen after a successful save.
     */
    String tvCartTotal;
    String tvDiscount;
    String tvCartSubtotal;
    String tvDeliveryCharges;
    String tvPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_new);
        // The crash handler is installed before anything else, so failures during setup are also
        // reported.
        implementCrashHandler();
        // Must run before the next two calls, because they use mContext and the views bound here.
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
    }

    /** Manage Crash of screen to send mail */
    private void implementCrashHandler() {
        try {
            // Replaces the process-wide default handler, so it covers uncaught exceptions on any
            // thread from now on, not just on this screen. Any failure while installing it is only
            // logged.
            Thread.setDefaultUncaughtExceptionHandler(
                    new HandleCrashes(
                            this,
                            "Your app has crashed.",
                            "crash.report@company.example",
                            "developer@company.example",
                            "Please send crash report via ",
                            "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** initialize screen veriables */
    private void initializeVariable() {
        mContext = this;
        mRestService = new RestService(mContext);

        ivBack = (ImageView) findViewById(R.id.new_address_iv_back);
        tvHeader = (TextView) findViewById(R.id.new_address_tv_header);
        edt_pincode = (EditText) findViewById(R.id.new_address_et_pincode);
        edt_locality = (EditText) findViewById(R.id.new_address_et_locality);
        edt_name = (EditText) findViewById(R.id.new_address_et_name);
        edt_address = (EditText) findViewById(R.id.new_address_et_address);
        edt_mobile = (EditText) findViewById(R.id.new_address_et_mobile);
        edt_email = (EditText) findViewById(R.id.new_address_et_email);
        tvCity = (TextView) findViewById(R.id.new_address_tv_city);
        tvState = (TextView) findViewById(R.id.new_address_tv_state);
        btn_addresssave = (Button) findViewById(R.id.new_address_btn_save);
        chk_default = (CheckBox) findViewById(R.id.new_address_cb_default);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_addresssave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validations shows a message for the first failing field and returns false; the
                // request is built only when every check passes.
                if (Validations()) {
                    boolean is_default =  chk_default.isChecked();
                    // The pincode is parsed as an int after validation has confirmed it has six
                    // characters. City and state are read from the text views, so they hold either
                    // the lookup result or the prefilled values.
                    AddDeliveryAddress addDeliveryAddress = new AddDeliveryAddress(address_id,userId,edt_name.getText().toString(),edt_mobile.getText().toString(),edt_email.getText().toString(),edt_address.getText().toString(),tvCity.getText().toString(),tvState.getText().toString(),Integer.parseInt(""+edt_pincode.getText()),is_default);
                    methodToSaveAddressDtls(addDeliveryAddress);
                }
            }
        });

        edt_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // a complete 6-digit pincode triggers the city/state lookup
                if(edt_pincode.getText().toString().length() == 6){
                    if (Helper.isConnectedToInternet(mContext)){
                        getCitynStatefromPincode citynStatefromPincode = new getCitynStatefromPincode();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Lookups run one after another, so the latest pincode's result is
                            // applied last and tasks never write city and state at the same time.
                            citynStatefromPincode.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        }
                        else {
                            citynStatefromPincode.execute();
                        }
                    }
                    else{
                        Helper.showInternetErrorSnackBar(mContext);
                    }
                }else{
                    // Any length other than six clears city and state, so a changed pincode cannot
                    // keep the city of an earlier code. Validation then blocks saving until a new
                    // lookup fills them.
                    tvCity.setText("");
                    tvState.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the cart amounts are taken here; the address fields and mode flags are read later
        // in getIntentData.
        Intent i = getIntent();
        if (i != null)
        {
            tvTotalPayable = i.getStringExtra("tvTotalPayable");
            tvCartTotal = i.getStringExtra("tvCartTotal");
            tvDiscount = i.getStringExtra("tvDiscount");
            tvCartSubtotal = i.getStringExtra("tvCartSubtotal");
            tvDeliveryCharges = i.getStringExtra("tvDeliveryCharges");
            tvPoints = i.getStringExtra("tvPoints");
        }
    }

    /** required user details */
    private void getDeviceStoredData() {
        try {
            // Falls back to user id 0 when the key is missing.
            userId = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                    MODE_PRIVATE).getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** get intent details */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // An intent without extras is treated as add mode; see the else branch at the end.
            if (intent.getExtras() != null) {
                isNoAddressAdded = intent.getBooleanExtra("NO_ADDRESS_ADDED", false);
                isNewAddress = intent.getBooleanExtra("ADD_NEW_ADDRESS", false);

                // Either flag selects add mode with an empty form; otherwise the screen is in edit
                // mode and every field is prefilled from extras.
                if (isNoAddressAdded || isNewAddress) {
                    tvHeader.setText(getResources().getString(R.string.address_tv_add_header));
                }else {
                    // Setting the pincode fires the TextWatcher at once. A six-digit value starts
                    // a lookup whose result later overwrites the city and state set below. Any
                    // other length clears them before the lines below set them again.
                    edt_pincode.setText(intent.getStringExtra("pincode"));
                    edt_email.setText(""+intent.getStringExtra("email"));
                    tvCity.setText(""+intent.getStringExtra("city"));
                    tvState.setText(""+intent.getStringExtra("state"));
                    edt_name.setText(""+intent.getStringExtra("name"));
                    edt_mobile.setText(""+intent.getStringExtra("contactnumber"));
                    address_id = intent.getIntExtra("addressid",0);
                    if (intent.getBooleanExtra("default_selected",false)){
                        chk_default.setChecked(true);
                    }
                    else{
                        chk_default.setChecked(false);
                    }
                    edt_address.setText(""+intent.getStringExtra("address"));
                    // State and city are set a second time from the same extras. The pincode
                    // lookup started above can still replace both values when it finishes.
                    tvState.setText(""+intent.getStringExtra("state"));
                    tvCity.setText(""+intent.getStringExtra("city"));

                    tvHeader.setText(getResources().getString(R.string.address_tv_edit_header));
                }
            } else {
                tvHeader.setText(getResources().getString(R.string.address_tv_add_header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Attach BaseContext
     * @param  newBase base context of current screen
     * */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /** Manage android on back press */
    @Override
    public void onBackPressed() {
        // When the screen was opened because no address exists yet, back opens the cart screen and
        // finishes this one instead of popping the stack.
        if(isNoAddressAdded){
            startActivity(new Intent(AddressNewActivity.this,MyCartActivity.class));
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /** validate all input fields
     * @return boolean value successfully validation true otherwise false */
    private boolean Validations() {
        try {
            // The checks run in order and stop at the first failure, which focuses and animates
            // that field and shows its message. For example, pincode "12345" passes the empty
            // check but fails the length check.
            if (edt_pincode.getText().toString().trim().length() == 0) {
                edt_pincode.requestFocus();
                Helper.setEditTextAnimation(edt_pincode);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_pincode), null, "", -1);
            } else if (edt_pincode.getText().toString().trim().length() != 6) {
                edt_pincode.requestFocus();
                Helper.setEditTextAnimation(edt_pincode);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_valid_pincode), null, "", -1);
            }
            else if (tvCity.getText().toString().trim().length() == 0) {
                edt_pincode.requestFocus();
                Helper.setEditTextAnimation(edt_pincode);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_valid_pincode), null, "", -1);
            }
            else if (edt_name.getText().toString().trim().length() == 0) {
                edt_name.requestFocus();
                Helper.setEditTextAnimation(edt_name);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_name), null, "", -1);
            } else if (edt_address.getText().toString().trim().length() == 0) {
                edt_address.requestFocus();
                Helper.setEditTextAnimation(edt_address);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_address), null, "", -1);
            }
            else if (edt_mobile.getText().toString().trim().length() == 0) {
                edt_mobile.requestFocus();
                Helper.setEditTextAnimation(edt_mobile);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_mob), null, "", -1);
            } else if (edt_mobile.getText().toString().trim().length() < 10) {
                edt_mobile.requestFocus();
                Helper.setEditTextAnimation(edt_mobile);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_valid_mob), null, "", -1);
            }
            else if (!Helper.isValidEmail(edt_email.getText().toString())) {
                edt_email.requestFocus();
                Helper.setEditTextAnimation(edt_email);
                Helper.showSnackBar(mContext, findViewById(android.R.id.content), getResources().getString(R.string.err_email), null, "", -1);
            }
            else
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failed check, and also when an exception was caught and logged.
        return false;
    }

    /** add new address or update exist address detail from server
     * @param addDeliveryAddress details to add addresses
     * */
    private void methodToSaveAddressDtls(AddDeliveryAddress addDeliveryAddress)
    {
        try {
            if (Helper.isConnectedToInternet(mContext))
            {
                // The loader is shown before the request is queued, and each callback hides it
                // first.
                showLoader();
                mRestService.getService().addDeliveryAddress(addDeliveryAddress).enqueue(new retrofit2.Callback<AddDeliveryAddressResponse>() {
                    @Override
                    public void onResponse(Call<AddDeliveryAddressResponse> call, Response<AddDeliveryAddressResponse> response) {
                        hideLoader();
                        // Only HTTP 200 with a body leads to the shipping screen. A 200 with no
                        // body hides the loader and leaves the user on this screen with no
                        // message.
                        if (response.code() == 200){
                            if (response.body() != null){

                                Helper.hideKeyboard(mContext, null);
                                Intent i = new Intent(AddressNewActivity.this,AddressShippingActivity.class);

                                i.putExtra("tvTotalPayable", ""+tvTotalPayable);
                                i.putExtra("tvCartTotal", ""+tvCartTotal);
                                i.putExtra("tvDiscount", ""+tvDiscount);
                                i.putExtra("tvCartSubtotal", ""+tvCartSubtotal);
                                i.putExtra("tvDeliveryCharges", ""+tvDeliveryCharges);
                                i.putExtra("tvPoints", ""+tvPoints);

                                // If the shipping screen is already in the task, the activities
                                // above it are cleared and it is brought back instead of a second
                                // copy being stacked.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }

                        }else{
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddDeliveryAddressResponse> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else
                Helper.showInternetErrorSnackBar(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show loader dialog
     */
    private void showLoader() {
        try {
            // A new dialog is created on each call, and touching outside it cannot dismiss it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide loader dialog
     */
    private void hideLoader() {
        try {
            // The null check covers a call to hideLoader made before any loader was shown.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** find city and state for the entered pincode from Google Geocoding API
     * and show them in the city and state fields
     * */
    public class getCitynStatefromPincode extends AsyncTask<Void, String, String>
    {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the loader covers the whole
            // lookup.
            showLoader();
        }

        @Override
        protected String doInBackground(Void... params)
        {

            // The base address can be overridden by a system property. The pincode is added as a
            // postal-code component, and spaces are then encoded as %20.
            String urlString = System.getProperty("ourconfidant.maps.url", "https://maps.googleapis.com") + "/maps/api/geocode/json?address=india&components=postal_code:" + edt_pincode.getText().toString() + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
            urlString = urlString.replace(" ", "%20");
            HttpGet httpGet = new HttpGet(urlString);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();
            try
            {
                // Network errors are only logged. The builder then stays empty, and the parse
                // below falls into the JSONException branch.
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int b;
                // Reads one byte at a time and appends each byte as one char until the stream
                // ends.
                while ((b = stream.read()) != -1)
                {
                    stringBuilder.append((char) b);
                }
                stream.close();
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs on success and on failure, so the client's connections are always shut
                // down.
                client.getConnectionManager().shutdown();
            }


            try
            {
                // An empty or non-JSON body, an empty results array or too few components throws
                // JSONException, which blanks both city and state. Validation then refuses to
                // save.
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());

                JSONArray jsonArray = jsonObject.getJSONArray("results");
                JSONObject first = jsonArray.getJSONObject(0);
                JSONArray addr = first.getJSONArray("address_components");

                // The component at index 1 of the first result is taken as the city.
                JSONObject cityobj = addr.getJSONObject(1);
                city = cityobj.getString("long_name");

                // The second-to-last component is taken as the state; with five components that is
                // index 3.
                JSONObject stateobj = addr.getJSONObject(addr.length() - 2);
                state = stateobj.getString("long_name");

            } catch (JSONException e) {
                city = "";
                state = "";
                e.printStackTrace();
            }

            // Nothing is returned; the results reach the main thread through the city and state
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread. It writes city and state even when they are empty, which
            // clears any earlier values.
            hideLoader();
            tvCity.setText(city);
            tvState.setText(state);

        }
    }
}
