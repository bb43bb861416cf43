/*
 * Reads the package's signing certificates and hashes each one together with the package name. The
 * codes are returned as a list and also written to the debug log. A failure is logged and yields
 * whatever codes were collected before it, possibly none.
 */
package com.jaltanex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Works out the app's hash that the SMS Retriever expects at the end of the OTP message.
 */
public class AppSignatureHelper {

    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    private Context mContext;

    public AppSignatureHelper(Context context) {
        mContext = context;
    }

    /**
     * One 11-character hash per signing certificate: the first 9 bytes of
     * SHA-256("packageName signature"), in base64.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = mContext.getPackageName();
            Signature[] signatures = mContext.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // A fresh digest for each certificate, so no bytes carry over from one signature
                // to the next.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
                // Nine bytes are 72 bits, which base64 turns into exactly 12 characters, e.g. 72 /
                // 6 = 12.
                byte[] hash = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
                // NO_WRAP keeps a newline out of the text; the first 11 of the 12 characters form
                // the code.
                String code = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
                Log.d(TAG, "pkg: " + packageName + " -- hash: " + code);
                appCodes.add(code);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to find the app's signature hash", e);
        }
        // After an exception the list holds only the codes from certificates handled before it.
        return appCodes;
    }
}
