// Stand-in for Firebase Firestore's DocumentChange (not served): a change in a snapshot event. The in-memory store
// only adds documents, so every change is ADDED.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final DocumentSnapshot mDocument;

    DocumentChange(DocumentSnapshot document) {
        mDocument = document;
    }

    public Type getType() {
        return Type.ADDED;
    }

    public DocumentSnapshot getDocument() {
        return mDocument;
    }
}
