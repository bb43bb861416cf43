// Stand-in for ActiveAndroid's Delete (com.activeandroid.query, not served): starts a deletion of rows of a Model.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
