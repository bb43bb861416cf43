// Stand-in for Firebase Firestore's DocumentSnapshot (not served): one stored object; toObject gives a copy of it
// in the asked class through a Gson round trip (field names map to field names).
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.lang.reflect.Field;

public class DocumentSnapshot {

    private final Object mData;

    DocumentSnapshot(Object data) {
        mData = data;
    }

    public <T> T toObject(Class<T> valueType) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(mData), valueType);
    }

    Object field(String name) {
        try {
            Field field = mData.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(mData);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name + " in " + mData.getClass(), e);
        }
    }
}
