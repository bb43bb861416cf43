// Stand-in for Firebase Firestore (not served): an in-memory store of this process. Documents are kept by collection
// path in the order they were added; snapshot listeners get, on the main thread, a first event with every document
// of their query as ADDED and then one event per document added to that collection.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseFirestore {

    private static FirebaseFirestore sInstance;
    /**
     * Documents live only in this process's memory and are lost when it ends, unlike Firestore,
     * which by default also keeps them in a disk cache on the device.
     */
    private final Map<String, List<DocumentSnapshot>> mDocuments = new HashMap<>();
    private final List<Registration> mRegistrations = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    DocumentReference add(String path, Object data) {
        // The new id exists only in the returned reference; the stored snapshot does not keep it,
        // while Firestore's snapshots carry their document id.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        DocumentSnapshot document = new DocumentSnapshot(data);
        documents(path).add(document);
        for (Registration registration : mRegistrations) {
            if (registration.mQuery.mPath.equals(path)) {
                post(registration, Collections.singletonList(document));
            }
        }
        return new DocumentReference(this, path + "/" + id);
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(query, listener);
        mRegistrations.add(registration);
        post(registration, documents(query.mPath));
        return registration;
    }

    private List<DocumentSnapshot> documents(String path) {
        List<DocumentSnapshot> documents = mDocuments.get(path);
        if (documents == null) {
            documents = new ArrayList<>();
            mDocuments.put(path, documents);
        }
        return documents;
    }

    private void post(Registration registration, List<DocumentSnapshot> added) {
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot document : registration.mQuery.sort(added)) {
            changes.add(new DocumentChange(document));
        }
        QuerySnapshot snapshot = new QuerySnapshot(documents(registration.mQuery.mPath).size(), changes);
        mHandler.post(() -> {
            if (mRegistrations.contains(registration)) {
                registration.mListener.onEvent(snapshot, null);
            }
        });
    }

    private class Registration implements ListenerRegistration {
        final Query mQuery;
        final EventListener<QuerySnapshot> mListener;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            mQuery = query;
            mListener = listener;
        }

        @Override
        public void remove() {
            mRegistrations.remove(this);
        }
    }
}
