/*
 * Posts a JSON body to a named endpoint of the payment mobile SDK API with HTTP Basic auth. It
 * returns the response body as a string, or null on I/O failure. The host follows
 * ShmartConfiguration.getenvironment, matching the one Merchant_Order uses for the payment page.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class API_Call {

    HttpPost request;
    String result;
    @SuppressLint("NewApi")
    public String CallWebService(String nameHeader, JSONObject jObject)
    {
        HttpClient client = new DefaultHttpClient();
        try
        {
            if (ShmartConfiguration.getenvironment())
                request = new HttpPost("https://pay.shmart.in/mobilesdk/v1/" + nameHeader);
            else
                request = new HttpPost(System.getProperty("ourconfidant.shmart.url", "http://180.179.146.81") + "/pay/mobilesdk/v1/" + nameHeader);
            // Both username and password must be set first: a null password makes trim throw, and
            // the IOException handler does not catch that.
            String Authorizationstrn = ShmartConfiguration.getmerchantusername() + ":" + ShmartConfiguration.getmerchantpass().trim();
            Authorizationstrn = new String(Base64.encode(Authorizationstrn.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
            request.addHeader("Authorization", "Basic " + Authorizationstrn);
            StringEntity se = new StringEntity(jObject.toString(), "UTF8");
            request.setEntity(se);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            ResponseHandler<String> handler = new BasicResponseHandler();
            // BasicResponseHandler throws HttpResponseException, an IOException, for status 300 or
            // above, so such replies also return null.
            result = (String) client.execute(request, handler);
            Log.d("Login: Response===", result);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result = null;
        }
        finally
        {
            // Runs on success and failure, releasing the connections of the client made for this
            // single call.
            client.getConnectionManager().shutdown();
        }
        return result;
    }
}
