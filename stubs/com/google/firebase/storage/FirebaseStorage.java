// Stand-in for Firebase Storage (not served): objects are files under the app's files dir, folder "storage", at their
// reference path. Like the real SDK it takes the app context from the default FirebaseApp.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage sInstance;
    final Context mContext;
    final File mRoot;

    private FirebaseStorage(Context context) {
        mContext = context;
        mRoot = new File(context.getFilesDir(), "storage");
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
