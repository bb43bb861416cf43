// Stand-in for ActiveAndroid's Select (com.activeandroid.query, not served): starts a query for rows of a Model.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
