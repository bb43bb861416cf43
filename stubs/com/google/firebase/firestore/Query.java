// Stand-in for Firebase Firestore's Query (not served): the documents of one collection path, optionally ordered by
// a field of the stored objects (the field's values must be Comparable, e.g. Timestamp).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore mFirestore;
    final String mPath;
    private final String mOrderField;
    private final Direction mDirection;

    Query(FirebaseFirestore firestore, String path, String orderField, Direction direction) {
        mFirestore = firestore;
        mPath = path;
        mOrderField = orderField;
        mDirection = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(mFirestore, mPath, field, direction);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return mFirestore.listen(this, listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<DocumentSnapshot> sort(List<DocumentSnapshot> documents) {
        List<DocumentSnapshot> sorted = new ArrayList<>(documents);
        if (mOrderField != null) {
            int sign = mDirection == Direction.DESCENDING ? -1 : 1;
            Collections.sort(sorted, (a, b) ->
                    sign * ((Comparable) a.field(mOrderField)).compareTo(b.field(mOrderField)));
        }
        return sorted;
    }
}
