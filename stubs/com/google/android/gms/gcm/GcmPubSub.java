// Stand-in for GCM's GcmPubSub (play-services-gcm, not served): topic subscriptions of a registration token, kept
// in this app's preferences file "GcmPubSub".
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private final SharedPreferences mPreferences;

    private GcmPubSub(Context context) {
        mPreferences = context.getSharedPreferences("GcmPubSub", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        Set<String> topics = new HashSet<>(mPreferences.getStringSet(registrationToken, new HashSet<String>()));
        topics.add(topic);
        mPreferences.edit().putStringSet(registrationToken, topics).apply();
    }
}
