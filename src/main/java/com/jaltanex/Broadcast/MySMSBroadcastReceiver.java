/*
 * Receives the SMS Retriever broadcast, pulls a four-digit code out of the retrieved message and
 * passes it to one SmsListener. The listener sits in a static field that bindListener sets and
 * unbindListener clears, so every receiver instance shares it and the owner should unbind when it
 * goes away. With no listener bound, the code is read and then dropped.
 */
package com.jaltanex.Broadcast;

import Interface.SmsListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared by all receiver instances; null means codes are extracted but not delivered.
     */
    private static SmsListener mListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
        {
            Bundle extras= intent.getExtras();
             Status status= (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Only SUCCESS is handled; any other status code, such as a timeout, falls through and
            // nothing is delivered.
            switch (status.getStatusCode())
            {
                case CommonStatusCodes.SUCCESS:
                    String message= (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Log.e("Message", "Received");
                   // the first four digits of the message are the OTP
                   String otp= message.replaceAll("[^0-9]","").substring(0,4);
                    Log.e("Message", "Received");
                    // Example: for "Code 4821, ref 77" the digits become "482177" and the listener
                    // gets "4821".
                    try {
                        if(mListener!=null)
                          mListener.messageReceived(otp);
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    break;

            }
        }
    }
    public static void bindListener(SmsListener smsListener)
    {
        mListener=smsListener;
    }
    public static void  unbindListener()
    {
        mListener=null;
    }

}
