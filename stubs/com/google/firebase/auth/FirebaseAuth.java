// Stand-in for Firebase Auth (not served): signs in on this device, anonymously with a new random uid or with a
// custom token made by the FirebaseFunctions stand-in ("getToken"), which carries the uid as Base64 JSON {"uid": ...}.
// The user is kept in memory until signOut or the end of the process.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth sInstance;
    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public String getUid() {
        return mCurrentUser == null ? null : mCurrentUser.getUid();
    }

    public Task<FirebaseUser> signInAnonymously() {
        mCurrentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        return Tasks.forResult(mCurrentUser);
    }

    public Task<FirebaseUser> signInWithCustomToken(String token) {
        try {
            String claims = new String(Base64.decode(token, Base64.URL_SAFE), StandardCharsets.UTF_8);
            mCurrentUser = new FirebaseUser(new JSONObject(claims).getString("uid"));
            return Tasks.forResult(mCurrentUser);
        } catch (Exception e) {
            // Not a token of getToken: the sign-in fails and the current user stays as it was.
            return Tasks.forException(e);
        }
    }

    public void signOut() {
        mCurrentUser = null;
    }
}
