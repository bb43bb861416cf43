/*
 * Creates a payment order off the UI thread and opens the payment page when the server accepts it.
 * onPreExecute shows a blocking progress dialog. doInBackground posts the stored customer fields
 * as JSON to the createorder endpoint through API_Call. When the response status contains Success,
 * onPostExecute builds the payment URL, stores it in the static url that Pay_Order reads, starts
 * Pay_Order and then passes the raw response to the callback. The static delegate is shared with
 * Pay_Order, which reports the final checkout result through it.
 */
package com.garlerix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.utils.API_Call;
import com.utils.ShmartConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class Merchant_Order  extends AsyncTask<String, Void, String>{

    public String email,mobileNo,total_amount,merchant_refID;
    ProgressDialog dialog;
    private String result;
    public static String MERCHANT_ID="";
    /**
     * Static so Pay_Order can reach it, and each new task overwrites it.
     */
    public static Order_Placed delegate = null;
    String paymentUrl;
    ShmartConfiguration config;

    public   Merchant_Order(Context context,IResponseCallBack mIResponseCallBack,
                            Order_Placed Delegate, String EmialID, String MobileNo,
                            String Total_amount, String Merchant_refId, ShmartConfiguration configdata
    )
    {
        email=EmialID;
        mobileNo=MobileNo;
        total_amount=Total_amount;
        merchant_refID=Merchant_refId;
        delegate=Delegate;
        this.config=configdata;
        this.context=context;
        this.mIResponseCallBack=mIResponseCallBack;
        dialog = new ProgressDialog(this.context);
    }
    private IResponseCallBack  mIResponseCallBack;
    private Context context;
    @Override
    protected void onPreExecute()
    {
        dialog.setMessage("Progressing...");

        dialog.show();
        dialog.setCancelable(false);
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params)
    {

        API_Call objservice = new API_Call();
        JSONObject jObject = new JSONObject();// input request
        try {
            jObject.put("email",this.email);
            jObject.put("mobileNo",this.mobileNo);
            jObject.put("total_amount",this.total_amount);
            jObject.put("merchant_refID",this.merchant_refID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result=objservice.CallWebService("createorder",jObject);

        return result;
    }
    public static String url="";
    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(String result)
    {

        super.onPostExecute(result);

        // The response is handled only while the dialog is still showing. In that case, and on an
        // empty, null or non-success response, the task just dismisses the dialog without opening
        // Pay_Order or calling back.
        if (dialog.isShowing())
        { if (result != null && !result.isEmpty())
        {
            try {

                JSONObject jObject = new JSONObject(result);
                String resultStr = jObject.get("status").toString().trim();
                if (resultStr.contains("Success"))
                {
                    // True (non-sandbox) uses the fixed HTTPS host, and false uses the host from
                    // system property ourconfidant.shmart.url. merchant_refID comes from the
                    // response, not the request.
                    if(ShmartConfiguration.getenvironment())
                        paymentUrl = "https://pay.shmart.in/iframe/pay/initiate/"+ShmartConfiguration.getmerchantid()+"/"+ jObject.get("merchant_refID").toString();
                    else
                        paymentUrl = System.getProperty("ourconfidant.shmart.url", "http://180.179.146.81")+"/pay/iframe/pay/initiate/"+ShmartConfiguration.getmerchantid()+"/"+ jObject.get("merchant_refID").toString();
                    // Must be set before startActivity, since Pay_Order reads Merchant_Order.url
                    // in onCreate.
                    url=paymentUrl;
                    context.startActivity(new Intent(this.context, Pay_Order.class));
                    mIResponseCallBack.merchantCallBack(result);

                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }}
        dialog.dismiss();
        dialog = null;
    }
}
