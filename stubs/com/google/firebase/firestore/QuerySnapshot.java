// Stand-in for Firebase Firestore's QuerySnapshot (not served): a snapshot event, with the number of documents in the
// query and the changes since the previous event.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {

    private final int mSize;
    private final List<DocumentChange> mDocumentChanges;

    QuerySnapshot(int size, List<DocumentChange> documentChanges) {
        mSize = size;
        mDocumentChanges = documentChanges;
    }

    public int size() {
        return mSize;
    }

    public List<DocumentChange> getDocumentChanges() {
        return mDocumentChanges;
    }
}
