// Stand-in for Firebase Firestore's CollectionReference (not served): a collection path of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null, null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(mFirestore, mPath + "/" + documentPath);
    }

    /**
     * Stores the object under a new random id and tells the listeners of this collection.
     */
    public Task<DocumentReference> add(Object data) {
        return Tasks.forResult(mFirestore.add(mPath, data));
    }
}
