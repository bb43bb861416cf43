// Stand-in for Firebase Functions' HttpsCallableReference (not served): answers the one callable the app has,
// "getToken" {uid} -> {token}, a custom token the FirebaseAuth stand-in signs in with (Base64 of JSON {"uid": ...}).
// Any other name fails, as an unknown function does.
package com.google.firebase.functions;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class HttpsCallableReference {

    private final String mName;

    HttpsCallableReference(String name) {
        mName = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        if (!"getToken".equals(mName)) {
            return Tasks.forException(new IllegalArgumentException("NOT_FOUND: no callable " + mName));
        }
        String uid = (String) ((Map<?, ?>) data).get("uid");
        String claims = new JSONObject(Collections.singletonMap("uid", uid)).toString();
        String token = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        return Tasks.forResult(new HttpsCallableResult(new JSONObject(Collections.singletonMap("token", token))));
    }
}
