package com.jaltanex.util;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Reads the device's FCM registration token, asked afresh on each call. It is "" while Firebase
 * is not set up or the token is not there yet.
 */
public class FCMToken {

    private Context mContext;

    public FCMToken(Context context) {
        mContext = context;
    }

    public String gettoken() {
        if (FirebaseApp.getApps(mContext).isEmpty()) {
            return "";
        }
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }
}
