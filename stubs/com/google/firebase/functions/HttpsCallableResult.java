// Stand-in for Firebase Functions' HttpsCallableResult (not served): the data a callable answered with.
package com.google.firebase.functions;

public class HttpsCallableResult {

    private final Object mData;

    HttpsCallableResult(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
