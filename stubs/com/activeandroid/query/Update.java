// Stand-in for ActiveAndroid's Update (com.activeandroid.query, not served): UPDATE of a Model's table with a SET
// clause and where clauses (joined with AND); the args given are bound as SQL parameters.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {

    private final Class<? extends Model> mTable;
    private String mSet;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();

    public Update(Class<? extends Model> table) {
        mTable = table;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(0, Arrays.asList(args));
        return this;
    }

    public Update where(String clause, Object... args) {
        mWhere.append(mWhere.length() == 0 ? " WHERE (" : " AND (").append(clause).append(")");
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Model.tableName(mTable) + " SET " + mSet + mWhere,
                mArgs.toArray());
    }
}
