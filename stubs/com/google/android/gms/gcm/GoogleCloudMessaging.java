// Stand-in for GCM's GoogleCloudMessaging (play-services-gcm, not served): the token scope for GCM.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
