// Stand-in for Firebase Firestore's EventListener (not served): receives snapshot events.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
