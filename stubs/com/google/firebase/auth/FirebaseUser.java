// Stand-in for Firebase Auth's FirebaseUser (not served): the signed-in user, known by its uid.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
