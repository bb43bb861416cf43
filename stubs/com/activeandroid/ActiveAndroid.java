// Stand-in for ActiveAndroid (com.activeandroid, not served): opens the configured SQLite database and creates the
// table of every registered Model (an autoincrement Id plus the @Column fields) if it is missing.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        sHelper = new SQLiteOpenHelper(configuration.mContext, configuration.mDatabaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = sHelper.getWritableDatabase();
        for (Class<? extends Model> type : configuration.mModelClasses) {
            db.execSQL(Model.createTableSql(type));
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        sHelper.close();
        sHelper = null;
    }
}
