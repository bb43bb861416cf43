// Stand-in for Firebase Storage's OnProgressListener (not served): told how far an upload is.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
