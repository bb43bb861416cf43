// Stand-in for Firebase Functions (not served): the callables the app calls, answered in this process.
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static FirebaseFunctions sInstance;

    public static synchronized FirebaseFunctions getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFunctions();
        }
        return sInstance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
