// Stand-in for ActiveAndroid's From (com.activeandroid.query, not served): the rows of one table that match every
// where clause (joined with AND); values are bound as SQL parameters, never put into the SQL text.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {

    private final Class<T> mTable;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    From(Class<T> table, boolean delete) {
        mTable = table;
        mDelete = delete;
    }

    public From<T> where(String clause, Object... args) {
        mWhere.append(mWhere.length() == 0 ? "(" : " AND (").append(clause).append(")");
        for (Object arg : args) {
            mArgs.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    /**
     * The matching rows in table order (an ArrayList); a Delete removes them and gives null.
     */
    public List<T> execute() {
        String table = Model.tableName(mTable);
        String where = mWhere.length() == 0 ? null : mWhere.toString();
        String[] args = mArgs.toArray(new String[0]);
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return null;
        }
        return Model.load(mTable, ActiveAndroid.getDatabase().query(table, null, where, args,
                null, null, null));
    }

    /**
     * The first matching row, or null.
     */
    public T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
