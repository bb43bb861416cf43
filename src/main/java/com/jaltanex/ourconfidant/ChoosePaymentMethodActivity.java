/*
 * This is the checkout step that shows the payable amount passed from the cart. From here the user
 * either goes on to PaytmPaymentActivity or places a cash-on-delivery order directly. Cart totals,
 * address id and contact details arrive as intent extras and are kept in fields. They are then
 * forwarded to the payment screen or packed into a PlaceAnOrder request. On success the
 * cash-on-delivery path deletes this user's rows from the local MyCart table and closes the
 * screen. Back navigation returns to MyCartActivity rather than the previous screen.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Delete;
import com.jaltanex.database.MyCart;
import com.jaltanex.retroInputModel.PlaceAnOrder;
import com.jaltanex.retroOutputModel.PlaceAnOrderResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoosePaymentMethodActivity extends AppCompatActivity {

    Button btnPaytm, btn_cod;
    Context mContext;
    int address_id;
    TextView tvamountpayable;
    String mobNumber;
    String emailId;
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;
    /**
     * Cart amounts are kept as strings and passed on without being parsed here.
     */
    String tvCartTotal, tvDiscount, tvCartSubtotal, tvDeliveryCharges, tvPoints, tvTotalPayable;
    /**
     * Order reference for a cash-on-delivery order, rebuilt on each tap.
     */
    private String randomInt = "0";
    int custId;
    ImageView ivBackchoosepayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        // mContext and mRestService are set first so every later step can use them.
        mContext = ChoosePaymentMethodActivity.this;
        mRestService = new RestService(mContext);
        setContentView(R.layout.activity_choose_payment_method);
        // Initialization must come before GetIntentdata, which writes the amount into the
        // tvamountpayable view found here.
        Initialization();
        GetIntentdata();
        // custId is read before any button can be tapped, so the analytics calls and the order
        // request both see it.
        getDeviceStoredData();
        Helper.Analytics(mContext, "Payment Selection", custId);
        CleverTapHelper.Clevertap_Events(mContext, "Payment Selection", custId + "");
    }

    /**
     * Missing extras leave the string fields null and address_id 0.
     */
    private void GetIntentdata() {
        Intent intent = getIntent();
        if (intent != null) {
            mobNumber = intent.getStringExtra("mobNumber");
            emailId = intent.getStringExtra("emailId");
            tvTotalPayable = intent.getStringExtra("tvTotalPayable");
            tvamountpayable.setText(getString(R.string.rs_symbol) + tvTotalPayable);
            address_id = intent.getIntExtra("address_id", 0);
            tvCartTotal = intent.getStringExtra("tvCartTotal");
            tvDiscount = intent.getStringExtra("tvDiscount");
            tvCartSubtotal = intent.getStringExtra("tvCartSubtotal");
            tvDeliveryCharges = intent.getStringExtra("tvDeliveryCharges");
            tvPoints = intent.getStringExtra("tvPoints");
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);
            custId = prefs.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TOP brings back an existing MyCartActivity and removes the screens above it instead of
     * stacking a new cart screen. This screen then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MyCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void Initialization() {
        tvamountpayable = findViewById(R.id.amountpayable);
        btnPaytm = findViewById(R.id.paytmbutton);
        btn_cod = findViewById(R.id.cod);
        ivBackchoosepayment = findViewById(R.id.ivBackchoosepayment);
        ivBackchoosepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /******Go To Paytm Payment Screen******/
        btnPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ChoosePaymentMethodActivity.this, PaytmPaymentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mobNumber", "" + mobNumber);
                intent.putExtra("emailId", "" + emailId);
                // The label was set as the currency symbol followed by the amount, so the second
                // piece of the split is the amount. For example, the symbol followed by 250 splits
                // into an empty string and 250.
                String paybalamount = tvamountpayable.getText().toString().split(getApplicationContext().getString(R.string.rs_symbol))[1];
                intent.putExtra("tvTotalPayable", "" + paybalamount);
                intent.putExtra("address_id", address_id);
                intent.putExtra("tvTotalPayable", tvTotalPayable);
                intent.putExtra("tvCartTotal", tvCartTotal);
                intent.putExtra("tvDiscount", tvDiscount);
                intent.putExtra("tvCartSubtotal", tvCartSubtotal);
                intent.putExtra("tvDeliveryCharges", tvDeliveryCharges);
                intent.putExtra("tvPoints", tvPoints);
                startActivity(intent);
                // Closing here keeps this screen out of the stack beneath the payment screen.
                finish();
            }
        });

        btn_cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order reference joins the customer id and the current time in milliseconds
                // as text. For example, custId 42 at time 1000 gives 421000.
                String ts = Long.valueOf(System.currentTimeMillis()).toString();
                randomInt = custId + ts;

                // The order is sent with status Payment Pending and the cart amounts received from
                // the intent.
                PlaceAnOrder objPlaceAnOrder = new PlaceAnOrder(address_id, custId, 1, 0, "", "", "", tvCartSubtotal, tvTotalPayable, "0", tvDiscount, tvDeliveryCharges, randomInt, "Payment Pending", "", tvPoints);
                methodPlaceAnOrder(objPlaceAnOrder);
            }
        });
    }

    private void methodPlaceAnOrder(PlaceAnOrder objPlaceAnOrder) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                Call<PlaceAnOrderResponse> call = mRestService.getService().placeAnOrder(objPlaceAnOrder);
                call.enqueue(new Callback<PlaceAnOrderResponse>() {
                    @Override
                    public void onResponse(Call<PlaceAnOrderResponse> call, Response<PlaceAnOrderResponse> response) {
                        hideLoader();
                        // On success the local cart is cleared, the server's message is shown as
                        // a toast and the screen closes. A null body leaves the screen open with
                        // no feedback.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                PlaceAnOrderResponse objPlaceAnOrderResponse = response.body();
                                // Only cart rows whose UserId matches custId are removed.
                                new Delete().from(MyCart.class).where("UserId = ?", custId).execute();
                                Helper.showToast(mContext, objPlaceAnOrderResponse.getMessage(), 0);
                                finish();
                            }
                        } else {
                            // On a non-200 reply the cart is kept and the screen stays open.
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlaceAnOrderResponse> call, Throwable t) {
                        // A failure leaves the cart and the screen untouched, so the user can tap
                        // again.
                        hideLoader();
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

    /**
     * Each call makes a new dialog and keeps it so hideLoader can close it.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly when there is no dialog or it is already closed.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
