/*
 * Builds the Retrofit client for the DigiMedServices API at WebConfig.URL. The constructor wires
 * in an OkHttp interceptor that reads the saved access token from SharedPreferences on every
 * request. It also sets 180-second read and write timeouts and a lenient Gson converter, and
 * getService returns the resulting service.
 */
package com.jaltanex.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltanex.util.AppConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestService {

    private DigiMedServices apiService;
    public static Retrofit retrofit;



    public RestService(final Context mContext) {

        Interceptor interceptor;

        // Adds the stored access token as the Authorization header when one is present
        interceptor = new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                // Read on each request rather than once, so a token saved after construction is
                // picked up without rebuilding the client.
                String token = getAccessToken(mContext);
                Request request ;
                if(token!=null && !token.isEmpty()){
                    // The token is sent as stored, with no scheme prefix.
                    request = chain.request().newBuilder().addHeader("Authorization", token).build();

                }else
                    request = chain.request().newBuilder().build();
                return chain.proceed(request);
            }
        };



        OkHttpClient client = new OkHttpClient();
        client = client.newBuilder().addInterceptor(interceptor)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS).build();

        Gson gson = new GsonBuilder().setLenient().create();
        apiService = new Retrofit.Builder().baseUrl(WebConfig.URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client).build()
                .create(DigiMedServices.class);
    }

    public DigiMedServices getService() {
        return  apiService;
    }

    /**
     * Returns an empty string when no token is saved or the preference read throws, which makes
     * the interceptor skip the header.
     */
    private String getAccessToken(Context context) {
        String accessToken = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            accessToken = prefs.getString(AppConstants.General.ACCESS_TOKEN.toString(), "");


        }catch (Exception e){e.printStackTrace();}
        return accessToken;
    }


}
