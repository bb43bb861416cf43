/*
 * Runs a Paytm checkout for the current cart and then records the order with the app's backend.
 * onCreate reads the customer's id, mobile number and email from shared preferences and the
 * amounts from the launching intent, then holds a dim wake lock. The first onResume builds the
 * gateway parameters in paramMap and requests a checksum through Retrofit. Only when that checksum
 * arrives is it added to paramMap and the Paytm transaction started. A TXN_SUCCESS response is
 * sent on as an order; the backend's reply clears the local cart and opens the orders screen,
 * while each SDK failure or cancel callback returns to the cart.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Delete;
import com.jaltanex.database.MyCart;
import com.jaltanex.retroInputModel.GenerateCheckSum;
import com.jaltanex.retroInputModel.PlaceAnOrder;
import com.jaltanex.retroOutputModel.PlaceAnOrderResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared fields are filled in onCreate and onResume before the asynchronous callbacks read them,
 * so the callbacks depend on that lifecycle order.
 */
public class PaytmPaymentActivity extends AppCompatActivity {
    Context mCtx;
    /**
     * Customer id from preferences, 0 when nothing is stored; it prefixes the order id and filters
     * which cart rows are deleted.
     */
    int custId;
    int address_id;
    /**
     * Acquired in onCreate with no timeout, so it stays held until onDestroy releases it.
     */
    protected PowerManager.WakeLock mWakeLock;


    private SharedPreferences sh_Pref;
    public SharedPreferences.Editor toEdit;

    /**
     * Read from the same preference key as custId but refreshed on every onResume; only the
     * analytics and event calls use it.
     */
    int userId;
    /**
     * A failure while reading is printed and ignored, leaving userId at its previous value (0 on
     * first use).
     */
    private void getPreferences() {
        try {
            sh_Pref = getApplicationContext()
                    .getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                            getApplicationContext().MODE_PRIVATE);
            userId = sh_Pref.getInt(AppConstants.General.USER_ID.toString(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Values copied from the launching intent as plain strings; any missing extra leaves its field
     * null.
     */
    String mobNumber;
    String emailId;
    String tvTotalPayable;
    String tvCartTotal;
    String tvDiscount;
    String tvCartSubtotal;
    String tvDeliveryCharges;
    String tvPoints;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());

        super.onCreate(savedInstanceState);
        mCtx = this;
        mRestService = new RestService(mCtx);


        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_paytm);
        // Must follow the mCtx assignment above, because getDeviceStoredData reads preferences
        // through mCtx.
        getDeviceStoredData();

        Intent intent = getIntent();

        if (intent != null){
            mobNumber = intent.getStringExtra("mobNumber");
            emailId = intent.getStringExtra("emailId");
            tvTotalPayable = intent.getStringExtra("tvTotalPayable");
            // Delivery address id, 0 when the extra is absent; passed unchanged into the placed
            // order.
            address_id = intent.getIntExtra("address_id",0);
            tvCartTotal = intent.getStringExtra("tvCartTotal");
            tvDiscount = intent.getStringExtra("tvDiscount");
            tvCartSubtotal = intent.getStringExtra("tvCartSubtotal");
            tvDeliveryCharges = intent.getStringExtra("tvDeliveryCharges");
            tvPoints = intent.getStringExtra("tvPoints");

        }

        // keep the screen on (dimmed) while the payment runs
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.mWakeLock.acquire();

    }
    /**
     * Loads the id, mobile and email used for the gateway parameters. On an exception the fields
     * keep their initial values: custId 0, mobile_no "" and Email_Id null.
     */
    private void getDeviceStoredData() {
        try {

            SharedPreferences shprefs = null;
            shprefs = mCtx.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mCtx.MODE_PRIVATE);
            custId = shprefs.getInt(AppConstants.General.USER_ID.toString(), 0);
            mobile_no = shprefs.getString(AppConstants.General.MOBILE_NO.toString(), "");
            Email_Id = shprefs.getString(AppConstants.General.EMAIL_ID.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String mobile_no = "";
    String Email_Id;
    /**
     * Set before the first payment starts so that it starts only once per activity instance.
     */
    private boolean paymentStarted = false;

    @Override
    protected void onResume() {
        super.onResume();
        getPreferences();
        // onResume runs again each time the activity returns to the foreground, so without this
        // flag every return would create a new order id and request a new checksum.
        if (!paymentStarted) {
            paymentStarted = true;
            intiatePayment();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * Builds the gateway parameters and starts the checksum request; the transaction itself begins
     * later, in the checksum callback.
     */
    private void intiatePayment() {
        Service= PaytmPGService.getProductionService();
        String orderId = "";

        orderId = String.valueOf(System.currentTimeMillis());
        // The order id is the customer id followed by the current time in milliseconds as text;
        // for example, custId 42 at 1234567890123 ms gives "421234567890123".
        randomInt = custId + orderId;
        Log.e("Transaction ID","is"+randomInt);

        String merchantId = "YOUR_PAYTM_MID";

        String channelId = "WAP";

        String industryType = "Retail109";
        String webSite = "ExampleShopWAP";
        // The payable total is sent exactly as the intent supplied it, with no parsing or
        // rounding.
        String txnAmount = tvTotalPayable+"";

        paramMap.put("MID", merchantId);
        paramMap.put("CHANNEL_ID", channelId);
        paramMap.put("INDUSTRY_TYPE_ID", industryType);
        paramMap.put("WEBSITE", webSite);
        paramMap.put("TXN_AMOUNT", txnAmount+"");
        paramMap.put("ORDER_ID", randomInt);
        paramMap.put("CUST_ID", custId+"");
        paramMap.put("MOBILE_NO", mobile_no+"");
        paramMap.put("EMAIL", Email_Id+"");
        // The callback address carries the same order id as ORDER_ID.
        paramMap.put("CALLBACK_URL","https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+randomInt);

        // The checksum request carries the same values just put into paramMap, so the returned
        // hash matches what is later sent to the gateway.
        methodtoGetChecksum(new GenerateCheckSum(merchantId,channelId,industryType,webSite,Email_Id,
                mobile_no,custId+"",randomInt+"",txnAmount+""));
    }
    /**
     * Called only from the checksum success path, after CHECKSUMHASH has been added; PaytmOrder is
     * built from the whole paramMap at that moment.
     */
    public void onStartTransaction() {
        PaytmPGService pgService = PaytmPGService.getProductionService();
        PaytmOrder payorder = new PaytmOrder(paramMap);
        pgService.initialize(payorder, null);
        // Each error and cancel callback below shows a message, reopens MyCartActivity with
        // CLEAR_TOP and finishes this activity; only a successful response goes on to place an
        // order.
        pgService.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            //Call Backs
            public void someUIErrorOccurred(String inErrorMessage) {
                Toast.makeText(getBaseContext(), "Transaction Failed "+inErrorMessage, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            public void onTransactionResponse(Bundle bundle) {
                Log.d("LOG", "Payment Transaction : " + bundle);
                String MID = bundle.getString("MID");
                String OrderId = bundle.getString("ORDERID");
                String TxnID = bundle.getString("TXNID");
                String status = bundle.getString("STATUS");

                // The constant is compared first, so a missing STATUS counts as a failure rather
                // than throwing.
                if (!"TXN_SUCCESS".equals(status)) {
                    Toast.makeText(getBaseContext(), "Transaction Failed ", Toast.LENGTH_LONG).show();
                    Helper.Analytics(getBaseContext(),"Shop_transaction_failed",userId);
                    CleverTapHelper.Clevertap_Events(getBaseContext(),"Shop_transaction_failed",""+userId);

                    Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }

                // Copies every key of the response bundle into a JSON object; a key whose value
                // cannot be stored is printed and skipped.
                JSONObject jsonObj = new JSONObject();
                for (String key : bundle.keySet()) {

                    try {
                        jsonObj.put(key, bundle.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The order combines the gateway's MID, order id and transaction id with the
                // intent's amounts, the stored checksum and the points value.
                PlaceAnOrder obj = new PlaceAnOrder(address_id,custId,6,1,
                        MID,OrderId,"",tvCartSubtotal,tvTotalPayable,"0",tvDiscount,
                        tvDeliveryCharges,
                        TxnID,"Payment Successfull",checksumHash,tvPoints);

                methodPlaceAnOrder(obj);
            }

            // This path shows a toast but logs no analytics event, unlike the other failure
            // callbacks.
            public void networkNotAvailable() {
                Helper.showToast(mCtx,
                        Helper.getString(R.string.error_internet_connection,mCtx), 0);
                Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            public void clientAuthenticationFailed(String inErrorMessage) {
                Toast.makeText(getBaseContext(), "Transaction Failed ", Toast.LENGTH_LONG).show();
                Helper.Analytics(getBaseContext(),"Shop_transaction_failed",userId);
                CleverTapHelper.Clevertap_Events(getBaseContext(),"Shop_transaction_failed",""+userId);

                Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Toast.makeText(getBaseContext(), "Transaction Failed ", Toast.LENGTH_LONG).show();
                Helper.Analytics(getBaseContext(),"Shop_transaction_failed",userId);
                CleverTapHelper.Clevertap_Events(getBaseContext(),"Shop_transaction_failed",""+userId);

                Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Both cancel paths log a cancelled event rather than a failed one.
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getBaseContext(), "Transaction Cancelled ", Toast.LENGTH_LONG).show();
                Helper.Analytics(getBaseContext(),"Shop_transaction_cancelled",userId);
                CleverTapHelper.Clevertap_Events(getBaseContext(),"Shop_transaction_cancelled",""+userId);

                Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Toast.makeText(getBaseContext(), "Transaction Cancelled ", Toast.LENGTH_LONG).show();
                Helper.Analytics(getBaseContext(),"Shop_transaction_cancelled",userId);
                CleverTapHelper.Clevertap_Events(getBaseContext(),"Shop_transaction_cancelled",""+userId);

                Intent intent = new Intent(PaytmPaymentActivity.this, MyCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

        });
    }

    private String randomInt = "0";
    private PaytmPGService Service = null;

    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;
    String checksumHash;
    HashMap<String, String> paramMap = new HashMap<String, String>();
    /**
     * When the device is offline, only a snack bar appears; no request is made and the payment
     * never starts, so the activity stays open.
     */
    private void methodtoGetChecksum(GenerateCheckSum obj) {
        try {
            if (Helper.isConnectedToInternet(mCtx)) {
                showLoader();
                mRestService.
                        getService()
                        .GenerateCheckSum(obj)
                        .enqueue(new Callback<String>() {
                                     @Override
                                     public void onResponse(Call<String> call, Response<String> response) {
                                         hideLoader();
                                         // Success requires HTTP 200 and a body longer than one
                                         // character; any other reply shows an error and the
                                         // transaction does not start.
                                         if (response.code() == 200) {

                                             if (response.body().toString().length()>1){
                                                 checksumHash = response.body().toString();
                                                 paramMap.put("CHECKSUMHASH", checksumHash);

                                                 onStartTransaction();
                                             } else {
                                                 Helper.showErrorSnackBar(mCtx);
                                             }
                                         } else {
                                             hideLoader();
                                             Helper.showErrorSnackBar(mCtx);
                                         }
                                     }

                                     @Override
                                     public void onFailure(Call<String> call, Throwable t) {
                                         hideLoader();
                                         Helper.showErrorSnackBar(mCtx);
                                     }
                                 }
                        );
            } else {
                Helper.showInternetErrorSnackBar(mCtx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the paid order to the backend. An offline device gets only a snack bar, with no retry.
     */
    private void methodPlaceAnOrder(PlaceAnOrder obj) {
        try {
            if (Helper.isConnectedToInternet(mCtx)) {
                showLoader();
                mRestService.
                        getService()
                        .placeAnOrder(obj)
                        .enqueue(new Callback<PlaceAnOrderResponse>() {
                                     @Override
                                     public void onResponse(Call<PlaceAnOrderResponse> call, Response<PlaceAnOrderResponse> response) {
                                         hideLoader();
                                         // A non-200 reply shows the response message and leaves
                                         // the user on this screen with the cart intact.
                                         if (response.code() == 200) {

                                             // A 200 reply with an empty body hides the loader and
                                             // does nothing else.
                                             if (response.body() != null) {

                                                 Helper.Analytics(mCtx,"Shop_transaction_success",userId);
                                                 CleverTapHelper.Clevertap_Events(mCtx,"Shop_transaction_success",""+userId);

                                                 PlaceAnOrderResponse result = response.body();
                                                 Helper.showToast(mCtx, result.getMessage(), 0);
                                                 // Local cart rows for this customer are deleted
                                                 // through ActiveAndroid only after the backend
                                                 // confirms the order.
                                                 new Delete().from(MyCart.class).where("UserId = ?", custId).execute();

                                                 // Unlike the failure paths, this intent has no
                                                 // CLEAR_TOP flag.
                                                 Intent intent = new Intent(mCtx, MyOrdersActivity.class);
                                                 startActivity(intent);
                                                 finish();


                                             }
                                         } else {
                                             Helper.showError(mCtx, response.message().toString());
                                         }
                                     }

                                     @Override
                                     public void onFailure(Call<PlaceAnOrderResponse> call, Throwable t) {
                                         // A network failure here comes after the gateway reported
                                         // success, so the cart is kept and the event is logged as
                                         // a failure.
                                         hideLoader();
                                         Helper.Analytics(mCtx,"Shop_transaction_failure",userId);
                                         CleverTapHelper.Clevertap_Events(mCtx,"Shop_transaction_failure",""+userId);
                                         Helper.showErrorSnackBar(mCtx);
                                     }
                                 }
                        );
            } else {
                Helper.showInternetErrorSnackBar(mCtx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates a new dialog on each call, and the field keeps only the latest one; the LoaderDialog
     * style is applied and touches outside do not cancel it.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mCtx, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; any dismissal exception is
     * printed and ignored.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
