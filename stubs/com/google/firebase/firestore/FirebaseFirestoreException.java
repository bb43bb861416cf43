// Stand-in for Firebase Firestore's FirebaseFirestoreException (not served): the error a snapshot event may carry.
// The in-memory stand-in never fails, so it never makes one.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
}
