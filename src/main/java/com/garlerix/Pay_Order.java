/*
 * Shows the payment page in a JavaScript-enabled WebView and turns the checkout redirect into a
 * JSON result. onCreate loads the URL left in Merchant_Order.url, and the WebViewClient shows a
 * progress dialog while each page loads. When a finished page URL contains MOBILESDK_CHECKOUT, its
 * &-separated parts are cut into key=value fields and put into a JSON object. That object is
 * passed to Merchant_Order.delegate.Order_Statu, and the activity finishes.
 */
package com.garlerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay_Order extends Activity{
    ProgressDialog dialog;
    public Order_Placed delegate = null;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wv = new WebView(this);
        WebSettings cookieSettings =wv.getSettings();
        cookieSettings.setJavaScriptEnabled(true);
        dialog = new ProgressDialog(this);
        // Relies on Merchant_Order having set the static url before starting this activity.
        String url=Merchant_Order.url;
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.setMessage("Loading...");
                dialog.show();
                dialog.setCancelable(false);
                Log.d("TopUp","onPageStarted "+url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog on every finished page, including the final checkout one.
                dialog.dismiss();
                Log.d("TopUp","onPageFinished "+url);
                // The checkout result comes back as "&"-separated query parameters in a fixed order
                if (url.contains("MOBILESDK_CHECKOUT")){

                    // Tokens are read strictly by position, not by key. The URL must hold at least
                    // sixteen parts, or nextToken throws NoSuchElementException.
                    StringTokenizer st = new StringTokenizer(url, "&");

                    // The first token is everything before the first &, so it still includes the
                    // page address ahead of the status parameter; indexOf below finds status=
                    // inside it.
                    String status = st.nextToken();
                    String shmart_refID = st.nextToken();
                    String status_msg = st.nextToken();
                    String trans_completedTime = st.nextToken();
                    String total_amount = st.nextToken();
                    String merchant_checksum = st.nextToken();
                    String transaction_mode = st.nextToken();
                    String email = st.nextToken();
                    // Tenth part; its value is stored under the key trans_amount_pg.
                    String transaction_fee = st.nextToken();
                    String app_used = st.nextToken();
                    String merchant_refID = st.nextToken();
                    String merchant_id = st.nextToken();
                    String checksum_method = st.nextToken();

                    String mobileNo = st.nextToken();
                    String cardType = st.nextToken();
                    String cardProvider = st.nextToken();

                    // Only these two fields are percent-decoded: %40 becomes @, and in the time
                    // %2F becomes /, + becomes a space and %3A becomes a colon.
                    email = email.replace("%40","@");
                    trans_completedTime=trans_completedTime.replace("%2F","/").replace("+"," ").replace("%3A", ":");

                    Log.e("second===",shmart_refID);
                    JSONObject jObject = new JSONObject();
                    try {
                        // Each value is the text after its key prefix, so the added offset is the
                        // prefix length. status= is 7 characters, so for status=Success the
                        // substring starts 7 past the match and yields Success.
                        jObject.put("status",status.substring(status.indexOf("status=")+7,status.length()));
                        jObject.put("shmart_refID",shmart_refID.substring(shmart_refID.indexOf("shmart_refID=")+13,shmart_refID.length()));
                        jObject.put("status_msg",status_msg.substring(status_msg.indexOf("status_msg=")+11,status_msg.length()));
                        // The offset 20 is the length of trans_completedTime=. The decoding above
                        // runs first, so the stored time already has / and : in place.
                        jObject.put("trans_completedTime",trans_completedTime.substring(trans_completedTime.indexOf("trans_completedTime=")+20,trans_completedTime.length()));
                        jObject.put("total_amount",total_amount.substring(total_amount.indexOf("total_amount=")+13,total_amount.length()));
                        jObject.put("merchant_checksum",merchant_checksum.substring(merchant_checksum.indexOf("merchant_checksum=")+18,merchant_checksum.length()));
                        jObject.put("transaction_mode",transaction_mode.substring(transaction_mode.indexOf("transaction_mode=")+17,transaction_mode.length()));
                        jObject.put("email",email.substring(email.indexOf("email=")+6,email.length()));
                        jObject.put("trans_amount_pg",transaction_fee.substring(transaction_fee.indexOf("trans_amount_pg=")+16,transaction_fee.length()));
                        jObject.put("app_used",app_used.substring(app_used.indexOf("app_used=")+9,app_used.length()));
                        jObject.put("merchant_refID",merchant_refID.substring(merchant_refID.indexOf("merchant_refID=")+15,merchant_refID.length()));
                        jObject.put("merchant_id",merchant_id.substring(merchant_id.indexOf("merchant_id=")+12,merchant_id.length()));
                        jObject.put("checksum_method",checksum_method.substring(checksum_method.indexOf("checksum_method=")+16,checksum_method.length()));
                        jObject.put("mobileNo",mobileNo.substring(mobileNo.indexOf("mobileNo=")+9,mobileNo.length()));
                        jObject.put("cardType",cardType.substring(cardType.indexOf("cardType=")+9,cardType.length()));
                        jObject.put("cardProvider",cardProvider.substring(cardProvider.indexOf("cardProvider=")+13,cardProvider.length()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The parsed result goes to the static delegate set by the last
                    // Merchant_Order, and finish closes the page. A JSONException above is only
                    // logged, so a partly filled object can still be sent.
                    Merchant_Order.delegate.Order_Statu(jObject);
                    finish();
                }


            }
        });



        setContentView(wv);
    }
}
