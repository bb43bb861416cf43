/*
 * Shows the delivery address picked for checkout and sends the order on to the next step. The cart
 * totals arrive as string extras in the starting intent and are kept in fields. Each onResume
 * fetches the user's saved addresses from the server, fills the text views from the entry at
 * AddressListActivity.selected_addressposition and stores the list for the place-order button.
 * When the payable total is zero or less, that button places the order directly and clears the
 * local cart; otherwise it passes the address and totals to the payment-method screen.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Delete;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.MyCart;
import com.jaltanex.retroInputModel.GetDeliveryAddress;
import com.jaltanex.retroInputModel.PlaceAnOrder;
import com.jaltanex.retroOutputModel.GetDeliveryAddressResponse;
import com.jaltanex.retroOutputModel.PlaceAnOrderResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddressShippingActivity extends AppCompatActivity {

    /**
     * Set in initializeVariable and again in getDeviceStoredData; used for the REST client,
     * dialogs, snackbars and every intent built here.
     */
    private Context mContext;
    private TextView txt_name,txt_locality,txt_city_pincode,txt_state,txt_contactnumber,
                            txt_email;
    ImageView ivBack;

    private ProgressDialog progressDialog = null;
    private RestService mRestService=null;

    LinearLayout lay_add_address,lay_edit_address;
    /**
     * Totals stay as the strings received from the intent and are parsed with Double.parseDouble
     * only to choose a branch; a missing extra leaves null here, and parsing null throws.
     */
    String tvTotalPayable,tvCartTotal,tvDiscount,tvCartSubtotal,tvDeliveryCharges,tvPoints;
    String repositryPath = "";
    /**
     * Stays 0 when shared preferences hold no user id; it is sent as-is in the address request.
     */
    private int userId=0;
    Button cart_list_btn_placeorder;

    /**
     * Starts empty so the place-order guard sees size 0 until a fetch succeeds; each successful
     * non-empty response replaces it.
     */
    ArrayList<GetDeliveryAddressResponse> address_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_shipping);

        // Installed before the remaining setup, so uncaught exceptions from the later steps reach
        // this handler.
        implementCrashHandler();

        // userId must be loaded during onCreate because onResume, which runs after it, builds the
        // address request from it.
        initializeVariable();
        getDeviceStoredData();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();

            // Runs on every resume, including returns from AddressListActivity and
            // AddressNewActivity, so the shown address follows the current
            // selected_addressposition.
            GetDeliveryAddress get_deliveryaddress = new GetDeliveryAddress(userId);
            methodToGetAddressDtls(get_deliveryaddress);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void implementCrashHandler(){
        try {
            // Replaces the process-wide default handler, so it stays in effect after this activity
            // finishes.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "crashreports@mail.example",
                    "developer@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initializeVariable(){
        mContext=AddressShippingActivity.this;
        mRestService=new RestService(mContext);
        txt_name=(TextView)findViewById(R.id.txt_name);
        txt_locality=(TextView)findViewById(R.id.txt_locality);
        txt_city_pincode=(TextView)findViewById(R.id.txt_city_pincode);
        txt_state=(TextView)findViewById(R.id.txt_state);
        txt_contactnumber=(TextView)findViewById(R.id.txt_contactnumber);
        txt_email=(TextView)findViewById(R.id.txt_email);
        ivBack=(ImageView)findViewById(R.id.ivBackchoosepayment);

        lay_add_address=(LinearLayout)findViewById(R.id.lay_add_address);
        lay_edit_address=(LinearLayout)findViewById(R.id.lay_edit_address);

        cart_list_btn_placeorder=(Button)findViewById(R.id.cart_list_btn_placeorder);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        cart_list_btn_placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected position must index into the fetched list; with an empty list and
                // position 0 the test is 0 <= 0, so a snackbar is shown instead of calling get.
                if (address_list.size() <= AddressListActivity.selected_addressposition) {
                    Helper.showErrorSnackBar(mContext);
                    return;
                }
                if (Double.parseDouble(tvTotalPayable) <= 0.0) {
                    // The amount sent is payable plus points, made into a string by concatenation;
                    // payable "0" and points "150" give "150.0".
                    double amount = Double.parseDouble(tvTotalPayable) + Double.parseDouble(tvPoints);
                    PlaceAnOrder place_order = new PlaceAnOrder(address_list.get(AddressListActivity.selected_addressposition).getOrderDeliveryId(), userId, 7, 1, "", "", "", tvCartSubtotal, "" + amount, "0", tvDiscount, tvDeliveryCharges, "", "Payment Successfull", "", tvPoints);
                    methodPlaceAnOrder(place_order);

                } else {
                    // Payment is still due: the contact details and all totals go to
                    // ChoosePaymentMethodActivity, and finishing removes this screen from the back
                    // stack.
                    Intent intent = new Intent(mContext, ChoosePaymentMethodActivity.class);
                    intent.putExtra("mobNumber", "" + address_list.get(AddressListActivity.selected_addressposition).getContactNumber());
                    intent.putExtra("emailId", "" + address_list.get(AddressListActivity.selected_addressposition).getEmailAddress());
                    intent.putExtra("tvTotalPayable", "" + tvTotalPayable);
                    intent.putExtra("address_id", address_list.get(AddressListActivity.selected_addressposition).getOrderDeliveryId());
                    intent.putExtra("tvTotalPayable", tvTotalPayable);
                    intent.putExtra("tvCartTotal", tvCartTotal);
                    intent.putExtra("tvDiscount", tvDiscount);
                    intent.putExtra("tvCartSubtotal", tvCartSubtotal);
                    intent.putExtra("tvDeliveryCharges", tvDeliveryCharges);
                    intent.putExtra("tvPoints", "" + tvPoints);

                    startActivity(intent);
                    finish();
                }
            }
        });

        lay_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form in add mode without finishing this screen, so the list is fetched
                // again through onResume on return.
                Intent intent = new Intent(mContext, AddressNewActivity.class);
                intent.putExtra("NO_ADDRESS_ADDED",false);
                intent.putExtra("ADD_NEW_ADDRESS",true);

                intent.putExtra("tvTotalPayable", ""+tvTotalPayable);
                intent.putExtra("tvCartTotal",""+ tvCartTotal);
                intent.putExtra("tvDiscount",""+ tvDiscount);
                intent.putExtra("tvCartSubtotal",""+ tvCartSubtotal);
                intent.putExtra("tvDeliveryCharges", ""+tvDeliveryCharges);
                intent.putExtra("tvPoints",""+tvPoints);
                startActivity(intent);

            }
        });
        lay_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The totals go along for an edit to hand back. This screen stays underneath, and
                // its onResume picks up the new selection.
                Intent intent = new Intent(mContext,AddressListActivity .class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });

        // Any exception here, including parsing a null or non-numeric tvTotalPayable, is caught,
        // and the button keeps its layout text.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                tvTotalPayable = intent.getStringExtra("tvTotalPayable");
                tvCartTotal = intent.getStringExtra("tvCartTotal");
                tvDiscount = intent.getStringExtra("tvDiscount");
                tvCartSubtotal = intent.getStringExtra("tvCartSubtotal");
                tvDeliveryCharges = intent.getStringExtra("tvDeliveryCharges");
                tvPoints = intent.getStringExtra("tvPoints");

                // Uses the same test as the click handler, so the label matches the branch taken:
                // "PLACE ORDER" when nothing is payable, the payment label otherwise.
                if (Double.parseDouble(tvTotalPayable) <= 0.0) {
                    cart_list_btn_placeorder.setText("PLACE ORDER");
                } else {
                    cart_list_btn_placeorder.setText("" + mContext.getString(R.string.ship_address_btn_payment));
                }
            }
        }catch (Exception e){

        }
    }
    private void getDeviceStoredData(){
        try{
            mContext=AddressShippingActivity.this;
            // Reads the id from the app-private USER_DETAILS preferences, defaulting to 0 when the
            // key is absent.
            SharedPreferences mPrefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mContext.MODE_PRIVATE);
            userId=mPrefs.getInt(AppConstants.General.USER_ID.toString(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void methodToGetAddressDtls(GetDeliveryAddress address_dtls) {
        try {

            // When offline no request is made and no loader is shown, so the views keep whatever
            // they showed before.
            if (Helper.isConnectedToInternet(mContext)) {

                // The loader is shown before enqueueing, and both callbacks call hideLoader before
                // anything else.
                showLoader();
                Call<ArrayList<GetDeliveryAddressResponse>> caller = mRestService.getService().getDeliveryAddress(address_dtls);
                caller.enqueue(new Callback<ArrayList<GetDeliveryAddressResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetDeliveryAddressResponse>> call, Response<ArrayList<GetDeliveryAddressResponse>> response) {
                        hideLoader();
                        // Only a 200 with a non-null, non-empty body changes the views and the
                        // stored list; a 200 with a null or empty body changes nothing.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                ArrayList<GetDeliveryAddressResponse> address_list = response.body();
                                if(address_list.size()>0){
                                   // Both branches differ only in the index; the index is a static
                                   // field of AddressListActivity, so the selection is shared
                                   // between screens for as long as the process lives.
                                   if(AddressListActivity.selected_addressposition==0){
                                       txt_name.setText(""+address_list.get(0).getContactPerson());
                                       txt_locality.setText(""+address_list.get(0).getAddress());
                                       txt_city_pincode.setText(""+address_list.get(0).getPincode());
                                       txt_state.setText(""+address_list.get(0).getState());
                                       txt_contactnumber.setText(""+address_list.get(0).getContactNumber());
                                       txt_email.setText(""+address_list.get(0).getEmailAddress());
                                       // The field is replaced only after the views are filled,
                                       // and the place-order handler reads the chosen entry from
                                       // it.
                                       AddressShippingActivity.this.address_list = address_list;

                                   }else{
                                       int selected_addressposition = AddressListActivity.selected_addressposition;
                                       txt_name.setText(""+address_list.get(selected_addressposition).getContactPerson());
                                       txt_locality.setText(""+address_list.get(selected_addressposition).getAddress());
                                       txt_city_pincode.setText(""+address_list.get(selected_addressposition).getPincode());
                                       txt_state.setText(""+address_list.get(selected_addressposition).getState());
                                       txt_contactnumber.setText(""+address_list.get(selected_addressposition).getContactNumber());
                                       txt_email.setText(""+address_list.get(selected_addressposition).getEmailAddress());
                                       AddressShippingActivity.this.address_list = address_list;

                                   }


                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetDeliveryAddressResponse>> call, Throwable t) {


                        hideLoader();
                        // An IllegalStateException here means no address is stored yet
                        if(t.getClass().getName().equals(IllegalStateException.class.getName())) {
                            // Opens the form with NO_ADDRESS_ADDED true and the current totals,
                            // without an animation, then finishes so this screen does not sit
                            // beneath it.
                            Intent intent = new Intent(mContext, AddressNewActivity.class);
                            intent.putExtra("NO_ADDRESS_ADDED", true);
                            intent.putExtra("tvTotalPayable", tvTotalPayable);
                            intent.putExtra("tvCartTotal", tvCartTotal);
                            intent.putExtra("tvDiscount", tvDiscount);
                            intent.putExtra("tvCartSubtotal", tvCartSubtotal);
                            intent.putExtra("tvDeliveryCharges", tvDeliveryCharges);
                            intent.putExtra("tvPoints", tvPoints);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        } else {
                            // Every other failure type shows the generic error snackbar and leaves
                            // the screen as it was.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }
                });

            } else {
                Helper.showInternetErrorSnackBar(mContext);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Custom method to show and hide loader
    private void showLoader() {
        try {
            // A new dialog is created on each call and the field keeps only the latest one, so
            // hideLoader dismisses only the most recent.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideLoader() {
        try {
            // The field is null if showLoader never ran or threw before assigning it.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back always starts MyCartActivity as a new activity instead of returning to the screen
        // beneath, then finishes this one.
        startActivity(new Intent(AddressShippingActivity.this, MyCartActivity.class));
        finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy font attribute set up in Application applies
        // to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    private void methodPlaceAnOrder(PlaceAnOrder place_order) {
        try {

            // Like the address fetch: when offline no request is made and the cart stays
            // untouched.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<PlaceAnOrderResponse> caller = mRestService.getService().placeAnOrder(place_order);
                caller.enqueue(new Callback<PlaceAnOrderResponse>() {
                    @Override
                    public void onResponse(Call<PlaceAnOrderResponse> call, Response<PlaceAnOrderResponse> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                // Local cart rows for this userId are deleted only after a 200
                                // with a body and before navigating away, so a failed order leaves
                                // the cart intact.
                                new Delete().from(MyCart.class).where("UserId = ?", userId).execute();

                                PlaceAnOrderResponse place_order = response.body();
                                Helper.showToast(mContext,place_order.getMessage(),Toast.LENGTH_SHORT);
                                Intent intent = new Intent(mContext, MyOrdersActivity.class);
                                // With CLEAR_TOP, if MyOrdersActivity is already in the task, the
                                // activities above it are removed instead of a second copy being
                                // stacked.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlaceAnOrderResponse> call, Throwable t) {
                        hideLoader();
                        // Network failures show the generic snackbar and keep the user here with
                        // the cart unchanged.
                        Helper.showErrorSnackBar(mContext);
                    }
                });

            } else {
                Helper.showInternetErrorSnackBar(mContext);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
