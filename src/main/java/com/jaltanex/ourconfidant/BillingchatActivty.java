/*
 * Shows the bill for either a consultation or an appointment and collects payment for it from
 * wallet points, the Paytm gateway, or both. onCreate reads the launch intent and the stored user
 * details, then fetches one bill depending on whether a consultation ID was passed. The response
 * fills the screen and sets Net_Amount. The wallet checkbox recomputes how much of the bill the
 * points cover. The pay button either records a fully covered payment at once, or asks the server
 * for a checksum, starts the gateway transaction and records its result. After a recorded payment
 * the screen notifies the doctor or moves on to the appointments or consultations list.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.google.gson.Gson;
import com.jaltanex.notificationModel.AskQues;
import com.jaltanex.notificationModel.NotificationData;
import com.jaltanex.notificationModel.NotificationHelper;
import com.jaltanex.notificationModel.StartChat;
import com.jaltanex.retroInputModel.GenerateCheckSum;
import com.jaltanex.retroInputModel.GetAppointmentBill;
import com.jaltanex.retroInputModel.GetConsultationBill;
import com.jaltanex.retroInputModel.SavePaymentDetails;
import com.jaltanex.retroOutputModel.GetAppointmentBillResponse;
import com.jaltanex.retroOutputModel.GetConsultationBillResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingchatActivty extends Activity
{
    /**
     * mContext is this activity, set in Initialization. Every request, preference read, toast and
     * dialog here uses it, so Initialization must run before anything else.
     */
    private Context mContext = null;
    private RestService mRestService = null;
    private ProgressDialog progressDialog = null;
    /**
     * consId selects the flow everywhere in this class. Zero means an appointment bill keyed by
     * Apmt_Id; any other value means a consultation bill for consId and userId.
     */
    int consId = 0,userId=0,Apmt_Id=0;
    String mobile_no="";
    boolean ongoing;
    /**
     * mOutput holds the consultation bill and mOutput1 the appointment bill. The wallet listener,
     * the pay button and the payment-save paths read whichever one matches consId, so they rely on
     * the bill request having already filled it.
     */
    GetConsultationBillResponse mOutput = null;
    GetAppointmentBillResponse mOutput1 = null;
    ImageView ivBack;
    TextView lbl_consult_id,txt_consult_id,txt_doct_name,txt_consult_date,txt_consult_amount,txt_consult_duration,
    txt_consult_type,txt_wallet_amt,txt_wallet_totalamt,txt_consult_amount_1;
    LinearLayout lay_duration;
    Button paytmbutton;
    CheckBox chk_paytm,chk_wallet;
    String Email_Id=null;
    /**
     * Net_Amount is what remains to be paid through the gateway after wallet points. It starts at
     * the bill total, and a value of zero or less makes the pay button skip the gateway entirely.
     */
    double Net_Amount;
    DecimalFormat  format;
    /****************************************Paytm Integration************************************************/
    private PaytmPGService Service=null;
    /**
     * randomInt holds the order ID built in intiatePayment: the user ID followed by the current
     * time in milliseconds, as text.
     */
    private String randomInt = "0";
    /**
     * paramMap collects the gateway order parameters. intiatePayment fills it, the checksum
     * callback adds CHECKSUMHASH, and onStartTransaction hands it to PaytmOrder. Because it is a
     * field, its keys persist between attempts, and each put replaces the earlier value.
     */
    HashMap<String, String> paramMap = new HashMap<>();
    String myFirstName="",myLastName="";
    /**
     * From_StartConsultation decides whether getIntentData reads the chat session extras that
     * methodToPushNotification later sends to the doctor.
     */
    boolean From_StartConsultation=false;
    private String myArn = "",poolId = "",doctorArn = "",sessionid = "",apikey = "",description = "",reportid = "",doctorName = "";
    private String userPic = "",firstName = "",lastName = "";
    private int doctorId = 0, consType = 0;
    /**
     * pointsused is the wallet amount applied, formatted to two decimals by the wallet listener
     * and sent as the last field of a wallet-only payment.
     */
    String pointsused ="";
    /**
     * IsCurrent defaults to 2 when the intent carries no value, and is passed unchanged in the
     * consultation bill request.
     */
    int IsCurrent=2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CleverTapHelper.setcontext(getApplication());
        setContentView(R.layout.activity_billing);
        // Order matters here. Initialization sets mContext, which getDeviceStoredData needs for
        // preferences, and both reads must finish before the bill request is built from consId,
        // Apmt_Id and userId.
        Initialization();
        getIntentData();
        // Runs after getIntentData, so myArn and poolId from preferences replace any values the
        // intent supplied.
        getDeviceStoredData();
        // With no consultation ID the screen bills an appointment; otherwise it bills the
        // consultation.
        if(consId==0)
        {
            methodtoGetAppointmentBill(new GetAppointmentBill(Apmt_Id));
        }
        else
        {
            methodtoGetConsultationBill(new GetConsultationBill(consId, userId,IsCurrent));
        }
        Helper.Analytics(mContext, "Consultation Billing", userId);
        CleverTapHelper.Clevertap_Events(mContext, "Consultation Billing", userId + "");
    }

    private void Initialization()
    {
        // The "0.00" pattern gives every amount shown or sent two decimals; for example 300
        // becomes "300.00" and 12.5 becomes "12.50".
        format = new DecimalFormat("0.00");
        mContext = this;
        mRestService = new RestService(mContext);
        ivBack = findViewById(R.id.img_iv_back);
        lbl_consult_id = findViewById(R.id.lbl_consult_id);
        txt_consult_id = findViewById(R.id.txt_consult_id);
        txt_doct_name = findViewById(R.id.txt_doct_name);
        txt_consult_date = findViewById(R.id.txt_consult_date);
        txt_consult_amount = findViewById(R.id.txt_consult_amount);
        txt_consult_duration = findViewById(R.id.txt_consult_duration);
        txt_consult_type = findViewById(R.id.txt_consult_type);
        lay_duration = findViewById(R.id.lay_duration);
        chk_paytm = findViewById(R.id.rad_paytm);
        chk_wallet=findViewById(R.id.chk_wallet);
        txt_wallet_amt=findViewById(R.id.txt_wallet_amt);
        txt_wallet_totalamt=findViewById(R.id.txt_wallet_totalamt);
        txt_consult_amount_1=findViewById(R.id.txt_consult_amount_1);

        // The back icon goes through onBackPressed, so it takes the same navigation as the
        // hardware back key.
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        paytmbutton = findViewById(R.id.paytmbutton);
        chk_paytm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {

            }
        });

        // The pay button chooses between the gateway and a direct save by looking at Net_Amount,
        // which the bill response and the wallet checkbox keep current.
        paytmbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A positive balance still needs the gateway, and the Paytm option must be ticked
                // before intiatePayment runs; otherwise an error asks for a payment option.
                if(Net_Amount>0) {
                    if (chk_paytm.isChecked()) {
                        intiatePayment();
                    } else {
                        Helper.showError(mContext, "Please select payment option");
                    }
                }
                else
                {
                    // Fully covered by wallet points: save the payment directly
                    if(consId==0)
                    {
                        // Appointment record: consultation ID 0 and Apmt_Id set. The fifth
                        // argument is 7 on this wallet-only path, where the gateway path passes 6.
                        // The amount is the bill total, the transaction, MID, order and checksum
                        // fields are empty because no gateway ran, and the last field is the
                        // points applied.
                        SavePaymentDetails savePaymentDetails = new SavePaymentDetails(userId, 0, Apmt_Id, 1, 7, "" + mOutput1.getTotalAmount(), "",
                                                "Payment Successfull", "", "", "",pointsused+"");
                        methodtoSavePayment_Details(savePaymentDetails);
                    }
                    else
                    {
                        // Same record for a consultation: consId set and appointment ID 0.
                        SavePaymentDetails savePaymentDetails = new SavePaymentDetails(userId, consId, 0, 1, 7, "" + mOutput.getTotalAmount(), "",
                                "Payment Successfull", "", "", "",pointsused+"");
                        methodtoSavePayment_Details(savePaymentDetails);
                    }

                }
            }
        });

        // Ticking the wallet applies as many points as the bill allows, capped at the total.
        // Unticking restores the full total as the payable amount and clears the wallet line.
        chk_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b)
                {
                    if(consId==0)
                    {
                        // Points are turned into text and parsed back, so both sides compare as
                        // doubles. For example, 800 points against a total of "500" take this
                        // branch and show wallet Rs.500.00 and payable Rs.0.00.
                        if(Double.parseDouble(""+mOutput1.getPoints())>=Double.parseDouble(mOutput1.getTotalAmount()))
                        {
                            txt_wallet_amt.setText("Rs." + format.format(Double.parseDouble(mOutput1.getTotalAmount())));
                            txt_consult_amount.setText("Rs." + format.format(Double.parseDouble("0.00")));
                            // Zero makes the pay button save the payment directly instead of
                            // opening the gateway.
                            Net_Amount=0;
                            pointsused =format.format(Double.parseDouble(mOutput1.getTotalAmount()));
                        }
                        else
                        {
                            txt_wallet_amt.setText("Rs." + format.format(Double.parseDouble(""+mOutput1.getPoints())));
                            // Partial cover: with a total of "500" and 200 points, the payable
                            // amount is 300, shown as Rs.300.00, and pointsused becomes "200.00".
                            double call_amt=Double.parseDouble(mOutput1.getTotalAmount())-mOutput1.getPoints();
                            txt_consult_amount.setText("Rs." + format.format(call_amt));
                            Net_Amount=call_amt;
                            String pts = ""+mOutput1.getPoints();
                            pointsused =format.format(Double.parseDouble(pts));
                        }

                    }
                    else
                    {
                        // Consultation branch. It follows the same rules as the appointment branch
                        // above but reads mOutput.
                        if(Double.parseDouble(""+mOutput.getPoints())>=Double.parseDouble(mOutput.getTotalAmount()))
                        {
                            txt_wallet_amt.setText("Rs." + format.format(Double.parseDouble(mOutput.getTotalAmount())));
                            txt_consult_amount.setText("Rs." + format.format(Double.parseDouble("0.00")));
                            Net_Amount=0;
                            pointsused =format.format(Double.parseDouble(mOutput.getTotalAmount()));
                        }
                        else
                        {
                            txt_wallet_amt.setText("Rs." + format.format(Double.parseDouble(""+mOutput.getPoints())));
                            double call_amt=Double.parseDouble(mOutput.getTotalAmount())-mOutput.getPoints();
                            txt_consult_amount.setText("Rs." + format.format(call_amt));
                            Net_Amount=call_amt;
                            String pts = ""+mOutput.getPoints();
                            pointsused =format.format(Double.parseDouble(pts));
                        }

                    }
                }
                else {
                    // Wallet unticked: payable goes back to the full bill total, so "500" gives
                    // Rs.500.00 and Net_Amount 500.0.
                    if (consId == 0) {
                        txt_wallet_amt.setText("");
                        txt_consult_amount.setText("Rs." + format.format(Double.parseDouble(mOutput1.getTotalAmount())));
                        Net_Amount=Double.parseDouble(mOutput1.getTotalAmount());
                    } else {
                        txt_wallet_amt.setText("");
                        txt_consult_amount.setText("Rs." + format.format(Double.parseDouble(mOutput.getTotalAmount())));
                        Net_Amount=Double.parseDouble(mOutput.getTotalAmount());
                    }
                }
            }
        });
    }

    /**
     * Builds the gateway order parameters, then asks the server for a checksum. The transaction
     * itself starts only from the checksum callback.
     */
    private void intiatePayment()
    {
        Service = PaytmPGService.getProductionService();
        String orderid = Long.valueOf(System.currentTimeMillis()).toString();
        // The order ID joins the user ID and the time in milliseconds as strings. For example,
        // user 42 at 123456789 ms gives "42123456789", which also appears in the callback URL.
        randomInt=userId+orderid;
        Log.e("Transaction ID","is"+randomInt);
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("WEBSITE", "MerchantWAP");
        // The amount string is formatted once and used both in paramMap and in the checksum
        // request, so the checksum covers the same TXN_AMOUNT the order sends.
        String amt=format.format(Net_Amount);
        paramMap.put("TXN_AMOUNT", ""+amt);
        paramMap.put("ORDER_ID", randomInt);
        paramMap.put("CUST_ID",""+userId);
        paramMap.put("MOBILE_NO",""+mobile_no);
        paramMap.put("EMAIL",""+Email_Id);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+randomInt);
        // GenerateCheckSum carries the same merchant, channel, industry, website, email, mobile,
        // customer, order and amount values just put into paramMap, in that argument order.
        methodtoGetChecksum(new GenerateCheckSum(
                "YOUR_PAYTM_MID",
                "WAP",
                "Retail109",
                "MerchantWAP",
                ""+Email_Id,
                ""+mobile_no,
                ""+userId,
                ""+randomInt,
                ""+amt));
    }

    /**
     * Must run only after paramMap holds CHECKSUMHASH. It starts a production gateway transaction
     * with that map and reports the outcome through the callback below.
     */
    public void onStartTransaction()
    {
        // A new local service is used; the Service field assigned in intiatePayment is not read by
        // this method.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Service.initialize(new PaytmOrder(paramMap), null);
        Service.startPaymentTransaction(this, true, true,
                                                new PaytmPaymentTransactionCallback()
                                                {
                                                    @Override
                                                    public void someUIErrorOccurred(String inErrorMessage)
                                                    {
                                                        Toast.makeText(getBaseContext(), "Ttransaction Failed "+inErrorMessage, Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onTransactionResponse(Bundle inResponse)
                                                    {
                                                        String mid = inResponse.getString("MID");
                                                        String orderId = inResponse.getString("ORDERID");
                                                        String CHECKSUMHASH = inResponse.getString("CHECKSUMHASH");
                                                        // The wallet amount sent with the payment is read
                                                        // back from the screen, so "Rs.200.00" becomes
                                                        // "200.00". With the wallet unused the label is
                                                        // empty, and "00.00" is sent instead.
                                                        String walletAmt = txt_wallet_amt.getText().toString().replace("Rs.", "");
                                                        if (walletAmt.length() < 1) {
                                                            walletAmt = "00.00";
                                                        }
                                                        // Only TXN_SUCCESS records a payment. Any other
                                                        // status shows the gateway's RESPMSG, and nothing is
                                                        // saved.
                                                        if (inResponse.getString("STATUS").contentEquals("TXN_SUCCESS"))
                                                        {
                                                            String txnid = inResponse.getString("TXNID");
                                                            if (consId == 0) {
                                                                // Records a gateway success with the gateway's
                                                                // transaction ID, MID, order ID and checksum. The
                                                                // amount is still the full bill total, with the
                                                                // wallet part carried in the last argument.
                                                                SavePaymentDetails savePaymentDetails = new SavePaymentDetails(userId, 0, Apmt_Id, 1, 6, "" + mOutput1.getTotalAmount(), txnid,
                                                                        "Payment Successfull", mid, orderId, CHECKSUMHASH, walletAmt);
                                                                methodtoSavePayment_Details(savePaymentDetails);
                                                            } else {
                                                                SavePaymentDetails savePaymentDetails = new SavePaymentDetails(userId, consId, 0, 1, 6, "" + mOutput.getTotalAmount(), txnid,
                                                                        "Payment Successfull", mid, orderId, CHECKSUMHASH, walletAmt);
                                                                methodtoSavePayment_Details(savePaymentDetails);
                                                            }
                                                        }
                                                        else
                                                            {
                                                                Helper.showToast(mContext, "" + inResponse.getString("RESPMSG").toString(), 0);
                                                            }

                                                    }
                                                    @Override
                                                    public void networkNotAvailable()
                                                    {
                                                        Helper.showToast(mContext, Helper.getString(
                                                                                        R.string.error_internet_connection, mContext), 0);
                                                    }

                                                    @Override
                                                    public void clientAuthenticationFailed(String inErrorMessage)
                                                    {
                                                        // Authentication failures and page-load failures
                                                        // both show the same toast and log a
                                                        // failed-transaction event for the user; no payment
                                                        // is saved.
                                                        Toast.makeText(getBaseContext(), "Transaction Failed",
                                                                Toast.LENGTH_LONG).show();
                                                        Helper.Analytics(getBaseContext(), "Consultation_transaction_failed", userId);
                                                        CleverTapHelper.Clevertap_Events(getBaseContext(), "Consultation_transaction_failed", userId + "");
                                                    }

                                                    @Override
                                                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl)
                                                    {
                                                        Toast.makeText(getBaseContext(), "Transaction Failed",
                                                                Toast.LENGTH_LONG).show();
                                                        Helper.Analytics(getBaseContext(), "Consultation_transaction_failed", userId);
                                                        CleverTapHelper.Clevertap_Events(getBaseContext(), "Consultation_transaction_failed", userId + "");
                                                    }

                                                    @Override
                                                    public void onBackPressedCancelTransaction()
                                                    {
                                                        // Cancelling, whether by back or by the gateway,
                                                        // logs a cancelled event; neither path saves a
                                                        // payment.
                                                        Toast.makeText(getBaseContext(), "Transaction Cancelled",
                                                                Toast.LENGTH_LONG).show();
                                                        Helper.Analytics(getBaseContext(), "Consultation_transaction_cancelled", userId);
                                                        CleverTapHelper.Clevertap_Events(getBaseContext(), "Consultation_transaction_cancelled", userId + "");
                                                    }

                                                    @Override
                                                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse)
                                                    {
                                                        Toast.makeText(getBaseContext(), "Transaction Cancelled ",
                                                                Toast.LENGTH_LONG).show();
                                                        Helper.Analytics(getBaseContext(), "Consultation_transaction_cancelled", userId);
                                                        CleverTapHelper.Clevertap_Events(getBaseContext(), "Consultation_transaction_cancelled", userId + "");
                                                    }

                                                });

    }

    /**
     * Sends the payment record and, on success, routes the user. A consultation of any type other
     * than "3" notifies the doctor that chat can start and closes. A type "3" consultation sends
     * the question to the doctor and shows a dialog. An appointment opens the appointments list.
     */
    private void methodtoSavePayment_Details(SavePaymentDetails savePaymentDetails)
    {
        try
        {
            // Without a connection nothing is sent and an internet error is shown; the loader
            // appears only when a request is actually queued.
            if(Helper.isConnectedToInternet(getBaseContext()))
            {
                showLoader();
                mRestService.getService().SavePaymentDetails(savePaymentDetails).enqueue(new Callback<Boolean>()
                {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response)
                    {
                        hideLoader();
                        // Only HTTP 200 with a non-null body counts. A 200 with no body leaves the
                        // screen as it is, and any other code shows a generic error.
                        if (response.code() == 200)
                        {
                            if(response.body()!=null)
                            {
                                if(response.isSuccessful())
                                {
                                    Helper.Analytics(mContext, "Consultation_transaction_success", userId);
                                    CleverTapHelper.Clevertap_Events(mContext, "Consultation_transaction_success", userId + "");
                                    // consId is tested first, so mOutput is read only for
                                    // consultations, and appointment payments fall through to the
                                    // last branch.
                                    if (consId != 0 && !mOutput.getConsultationType().contentEquals("3")) {
                                        // methodToPushNotification reads the chat session extras,
                                        // which getIntentData fills only when
                                        // From_StartConsultation was set.
                                        methodToPushNotification();
                                        BillingchatActivty.this.finish();
                                    } else if (consId != 0 && mOutput.getConsultationType().contentEquals("3")) {
                                        // This branch uses the doctor ARN from the bill response
                                        // rather than the doctorArn intent extra.
                                        new NotificationHelper(myArn, poolId, mOutput.getDoctorARN());
                                        Gson mGson = new Gson();
                                        // The AskQues message carries the consultation ID and
                                        // name, the user's full name followed by the
                                        // ask_ques_notification_msg string, and the question from
                                        // the bill.
                                        AskQues mAskQues = new AskQues(consId, mOutput.getConsultationName(), myFirstName + " " + myLastName + " " +
                                                BillingchatActivty.this.getString(R.string.ask_ques_notification_msg), "", mOutput.getQuestion(), "",
                                                myFirstName + " " + myLastName, false);
                                        String messageBody = mGson.toJson(mAskQues);
                                        // The serialized question becomes the message body of a
                                        // type 15 NotificationData, which is serialized again and
                                        // sent to doctorId.
                                        NotificationData notificationData = new NotificationData(15, messageBody);
                                        String Notification_Data = mGson.toJson(notificationData);
                                        Helper.sendNotification(mContext, doctorId, Notification_Data);
                                        // Unlike the other branches, the activity stays open until
                                        // the dialog's button is pressed.
                                        showInfoDialog1(mContext, consId, "" + mOutput.getMessage(), "OK");

                                    }
                                    else
                                    {
                                        Intent Consultation_Landing_intent = new Intent(mContext, MyAppointments_Activity.class);
                                        // CLEAR_TOP removes any screens above an existing
                                        // appointments screen, so back from there does not return
                                        // to this bill.
                                        Consultation_Landing_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        Consultation_Landing_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(Consultation_Landing_intent);
                                        BillingchatActivty.this.finish();
                                    }
                                }
                                else
                                {
                                    // A reply that is not successful only logs a failed event; the
                                    // screen stays open so the user can try again.
                                    Helper.Analytics(mContext, "Consultation_transaction_failed", userId);
                                    CleverTapHelper.Clevertap_Events(mContext, "Consultation_transaction_failed", userId + "");

                                }
                            }
                        } else {
                            Helper.showErrorSnackBar(getBaseContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t)
                    {
                        hideLoader();
                        Helper.showErrorSnackBar(getBaseContext());
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(getBaseContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows infoMsg with one button. The button cancels the dialog, opens the consultations list
     * with CLEAR_TOP and finishes this screen. Since the dialog is cancelable, back dismisses it
     * and leaves this screen open.
     */
    public AlertDialog showInfoDialog1(Context mContext, final int consID, String infoMsg,
            String positiveButtonTxt)
    {


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        final TextView message = new TextView(mContext);
        message.setTextColor(Color.BLACK);
        message.setPadding(10, 10, 10, 10);
        message.setText(Html.fromHtml(infoMsg));
        message.setGravity(Gravity.CENTER);
        builder.setMessage(infoMsg);

        builder.setPositiveButton(Html.fromHtml(positiveButtonTxt),
                                      new DialogInterface.OnClickListener()
                                      {
                                          public void onClick(DialogInterface dialog, int id)
                                          {
                                              dialog.cancel();
                                              Intent consultationIntent = new Intent(BillingchatActivty.this,MyConsultationsNewActivity.class);
                                              consultationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                              startActivity(consultationIntent);
                                              BillingchatActivty.this.finish();
                                          }
                                      });
        final AlertDialog alert = builder.create();
        alert.show();
        alert.getWindow().getAttributes();
        return alert;
    }

    private void methodToAppLozic_Login(GetConsultationBillResponse billResponse)
    {

    }

    /**
     * Notifies the doctor that a chat can start. StartChat carries the consultation, user, type,
     * ARN, name, picture and session fields, is serialized as the body of a type 6
     * NotificationData, and is sent to doctorId.
     */
    private void methodToPushNotification()
    {
        // NotificationHelper is constructed with the user's ARN, pool ID and doctor ARN before
        // sending; the instance is not kept.
        new NotificationHelper(myArn,poolId,doctorArn);
        Gson gson = new Gson();
        StartChat mStartChat = new StartChat(consId,userId,consType,myArn,"",firstName+" "+lastName,userPic,sessionid,
                                                     apikey,reportid,false);
        String messageBody = gson.toJson(mStartChat);
        NotificationData notificationData = new NotificationData(6, messageBody);
        String Notification_Data = gson.toJson(notificationData);
        Helper.sendNotification(mContext,doctorId,Notification_Data);
    }

    /**
     * Requests the checksum for the order prepared in intiatePayment. A body longer than one
     * character is stored as CHECKSUMHASH and starts the transaction.
     */
    private void methodtoGetChecksum(GenerateCheckSum obj)
    {
        try
        {
            if(Helper.isConnectedToInternet(mContext))
            {
                showLoader();
                mRestService.getService().GenerateCheckSum(obj).enqueue(new Callback<String>()
                {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response)
                    {
                        hideLoader();
                        if (response.code() == 200)
                        {
                            String cheksum;
                            // A body of zero or one character is treated as a failed checksum and
                            // shows an error instead of starting the gateway.
                            if(response.body().toString().length()>1)
                            {
                                cheksum = response.body().toString();
                                paramMap.put("CHECKSUMHASH", cheksum);
                                onStartTransaction();
                            }
                            else
                            {
                                Helper.showErrorSnackBar(mContext);
                            }
                        }
                        else
                        {
                            hideLoader();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t)
                    {
                        hideLoader();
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

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // For a consultation, the consultation list opens with CLEAR_TOP; for an appointment, the
        // screen simply closes.
        if(consId!=0) {
            Intent consultationIntent = new Intent(this,MyConsultationsNewActivity.class);
            consultationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(consultationIntent);
         }
        finish();
    }



    private void getDeviceStoredData()
    {
        try
        {
            // Reads the signed-in user's ID, mobile, email, names, pool ID and ARN from private
            // preferences. Missing keys give 0 or empty strings.
            SharedPreferences preferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(),
                                                                                 	   Context.MODE_PRIVATE);
            userId = preferences.getInt(AppConstants.General.USER_ID.toString(),0);
            mobile_no = preferences.getString(AppConstants.General.MOBILE_NO.toString(),"");
            Email_Id = preferences.getString(AppConstants.General.EMAIL_ID.toString(),"");
            myFirstName = preferences.getString(AppConstants.General.FIRST_NAME.toString(), "");
            myLastName = preferences.getString(AppConstants.General.LAST_NAME.toString(), "");
            poolId = preferences.getString(AppConstants.General.POOL_ID.toString(), "");
            myArn = preferences.getString(AppConstants.General.MY_ARN.toString(), "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reads which bill to show and, for flows started from a consultation, the chat session
     * details. Absent extras leave the IDs at 0, IsCurrent at 2 and the flags false.
     */
    private void getIntentData()
    {
        try
        {
            Intent intent = getIntent();
            consId = intent.getIntExtra("CONS_ID", 0);
            Log.d("consId Bill","..."+consId);
            Apmt_Id=intent.getIntExtra("Apmt_Id", 0);
            ongoing =intent.getBooleanExtra("ongoing",false);
            IsCurrent=intent.getIntExtra("IsCurrent",2);
            From_StartConsultation = intent.getBooleanExtra("From_StartConsultation",false);
            // Only in this case are doctorArn, the session, API key, report and doctor ID taken
            // from the intent; otherwise they keep their defaults.
            if(From_StartConsultation == true)
            {
                myArn = intent.getStringExtra("MyArn");
                poolId = intent.getStringExtra("PoolID");
                doctorArn = intent.getStringExtra("DoctorArn");
                firstName = intent.getStringExtra("FirstName");
                lastName = intent.getStringExtra("LastName");
                userPic = intent.getStringExtra("userPic");
                sessionid = intent.getStringExtra("SessionID");
                apikey = intent.getStringExtra("ApiKey");
                reportid = intent.getStringExtra("ReportId");
                description = intent.getStringExtra("Description");
                doctorName = intent.getStringExtra("DoctorName");
                doctorId = intent.getIntExtra("DoctorId",0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the consultation bill and fills the screen. The response also sets consType,
     * doctorId and Net_Amount, which the later payment and notification steps read.
     */
    private void methodtoGetConsultationBill(GetConsultationBill getConsultationBill)
    {
        try
        {
            if(Helper.isConnectedToInternet(mContext))
            {
                showLoader();
                mOutput = null;
                mRestService.getService().GetConsultationBill(getConsultationBill).enqueue(new Callback<GetConsultationBillResponse>()
                {
                    @Override
                    public void onResponse(Call<GetConsultationBillResponse> call, Response<GetConsultationBillResponse> response)
                    {
                        hideLoader();
                        if (response.code() == 200)
                        {
                            mOutput = response.body();

                            if (mOutput != null)
                            {
                                // consType is parsed from the response's type code and later goes
                                // into the StartChat notification.
                                consType = Integer.parseInt(mOutput.getConsultationType());
                                lbl_consult_id.setText("Consultation ID");
                                txt_consult_id.setText(""+consId);
                                // Names already containing "Dr" are shown as they are; other names
                                // get the Doctor_code string and a space prepended.
                                if(mOutput.getDoctorName().contains("Dr"))
                                {
                                    txt_doct_name.setText(""+mOutput.getDoctorName());
                                }
                                else
                                    {
                                        txt_doct_name.setText(getResources().getString(R.string.Doctor_code) + " " + mOutput.getDoctorName());
                                    }
                                doctorName=mOutput.getDoctorName();
                                // doctorId from the bill replaces any intent value and is where
                                // both kinds of doctor notification are sent.
                                doctorId=mOutput.getDoctorId();
                                txt_consult_date.setText(""+mOutput.getConsultationDate());
                                txt_consult_duration.setText(""+mOutput.getConsultationDuration());
                                // The duration row is hidden by default and shown only for types
                                // "1" and "2". Codes other than those listed leave the type label
                                // unchanged.
                                lay_duration.setVisibility(View.GONE);
                                if(mOutput.getConsultationType().contentEquals("1"))
                                {
                                    txt_consult_type.setText("TEXT");
                                    lay_duration.setVisibility(View.VISIBLE);
                                }
                                else if(mOutput.getConsultationType().contentEquals("2"))
                                {
                                    txt_consult_type.setText("VIDEO");
                                    lay_duration.setVisibility(View.VISIBLE);
                                }
                                else if(mOutput.getConsultationType().contentEquals("3"))
                                {
                                    txt_consult_type.setText("Ask A Question");
                                    lay_duration.setVisibility(View.GONE);
                                }
                                else if(mOutput.getConsultationType().contentEquals("5"))
                                {
                                    txt_consult_type.setText("AUDIO");
                                    lay_duration.setVisibility(View.GONE);
                                }
                                // Before any wallet choice, the wallet line is empty and payable
                                // equals the full total; a total of "500" shows Rs.500 and sets
                                // Net_Amount to 500.0.
                                txt_wallet_totalamt.setText("( " + "Your current balance is Rs " + format.format(mOutput.getPoints()) + " )");
                                txt_consult_amount_1.setText("Rs." + mOutput.getTotalAmount());
                                txt_wallet_amt.setText("");
                                txt_consult_amount.setText("Rs." + mOutput.getTotalAmount());
                                Net_Amount=Double.parseDouble(mOutput.getTotalAmount());
                            }
                        }
                     else
                     {
                            hideLoader();
                            Helper.showErrorSnackBar(mContext);
                     }
                    }

                    @Override
                    public void onFailure(Call<GetConsultationBillResponse> call, Throwable t)
                    {
                        hideLoader();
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

    /**
     * Fetches an appointment bill by Apmt_Id and fills the same views. Here the duration row is
     * always hidden, and the type codes include "4" for face to face.
     */
    private void methodtoGetAppointmentBill(GetAppointmentBill getAppointmentBill )
    {
        try
        {
            if(Helper.isConnectedToInternet(mContext))
            {
                showLoader();
                mOutput = null;
                mRestService.getService().GetAppointmentBill(getAppointmentBill).enqueue(new Callback<GetAppointmentBillResponse>()
                {
                    @Override
                    public void onResponse(Call<GetAppointmentBillResponse> call, Response<GetAppointmentBillResponse> response)
                    {
                        hideLoader();
                        if (response.code() == 200)
                        {
                            // mOutput1 is what the wallet listener, the pay button and the save
                            // paths read for appointments.
                            mOutput1 = response.body();
                            if (mOutput1 != null)
                            {
                                lbl_consult_id.setText("Appointment ID");
                                txt_consult_id.setText(""+Apmt_Id);
                                if(mOutput1.getDoctorName().contains("Dr"))
                                {
                                    txt_doct_name.setText(""+mOutput1.getDoctorName());
                                }
                                else
                                {
                                    txt_doct_name.setText(getResources().getString(R.string.Doctor_code) + " " + mOutput1.getDoctorName());
                                }
                                txt_consult_date.setText(""+mOutput1.getConsultationDate());
                                txt_consult_amount.setText("Rs."+mOutput1.getTotalAmount());
                                lay_duration.setVisibility(View.GONE);
                                if(mOutput1.getConsultationType().contentEquals("1"))
                                {
                                    txt_consult_type.setText("TEXT");
                                }
                                else if(mOutput1.getConsultationType().contentEquals("2"))
                                {
                                    txt_consult_type.setText("VIDEO");
                                }
                                else if(mOutput1.getConsultationType().contentEquals("4"))
                                {
                                    txt_consult_type.setText("FACE TO FACE");
                                }
                                else if(mOutput1.getConsultationType().contentEquals("5"))
                                {
                                    txt_consult_type.setText("AUDIO");
                                }
                                // Points are formatted through a string round trip, so 150 shows
                                // "Your current balance is Rs 150.00".
                                txt_wallet_totalamt.setText("(" + "Your current balance is Rs " + format.format(Double.parseDouble("" + mOutput1.getPoints())) + " )");
                                txt_consult_amount_1.setText("Rs."+mOutput1.getTotalAmount());
                                txt_wallet_amt.setText("");
                                txt_consult_amount.setText("Rs."+mOutput1.getTotalAmount());
                                Net_Amount=Double.parseDouble(mOutput1.getTotalAmount());
                            }
                        }
                        else
                        {
                            hideLoader();
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAppointmentBillResponse> call, Throwable t)
                    {
                        hideLoader();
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

    /**
     * Each call creates a new dialog and stores it in progressDialog, so hideLoader dismisses only
     * the most recent one. Touches outside the dialog do not cancel it.
     */
    private void showLoader()
    {
        try
        {
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when no loader exists or it is already closed, so callbacks may call it more
     * than once.
     */
    private void hideLoader()
    {
        try
        {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
