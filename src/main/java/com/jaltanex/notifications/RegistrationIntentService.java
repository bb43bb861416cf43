/*
 * Fetches a registration token from Google Cloud Messaging on the IntentService worker thread and
 * stores it in the USER_DETAILS preferences under GCM_TOKEN. It then broadcasts
 * REGISTRATION_COMPLETE locally. A failed fetch stores an empty token, so listeners can tell the
 * outcome from the saved value.
 */
package com.jaltanex.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.util.AppConstants;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Topic names that subscribeTopics prefixes with "/topics/".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network, which is why it runs in onHandleIntent. The sender
            // id comes from the senderId string resource.
            String token = instanceID.getToken(getString(R.string.senderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token received");
            sharedPreferences.edit().putString(AppConstants.General.GCM_TOKEN.toString(), token).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putString(AppConstants.General.GCM_TOKEN.toString(), "").apply();
        }
        // The broadcast follows both success and failure, so a waiting screen gets a reply either
        // way.
        Intent registrationComplete = new Intent(AppConstants.General.REGISTRATION_COMPLETE.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
