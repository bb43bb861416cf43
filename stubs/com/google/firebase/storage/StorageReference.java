// Stand-in for Firebase Storage's StorageReference (not served): a path in the local storage folder; its download
// URL is the file: Uri of the stored copy.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final FirebaseStorage mStorage;
    private final String mPath;

    StorageReference(FirebaseStorage storage, String path) {
        mStorage = storage;
        mPath = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mStorage, mPath.isEmpty() ? pathString : mPath + "/" + pathString);
    }

    /**
     * Copies the content of the Uri (file: or content:) to this path.
     */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(mStorage.mContext, uri, new File(mStorage.mRoot, mPath));
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(mStorage.mRoot, mPath);
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException("Object does not exist at location " + mPath));
    }
}
