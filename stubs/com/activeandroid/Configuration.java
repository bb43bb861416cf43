// Stand-in for ActiveAndroid's Configuration (com.activeandroid, not served): the database file name and the Model
// classes whose tables it holds.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration {

    final Context mContext;
    final String mDatabaseName;
    final List<Class<? extends Model>> mModelClasses;

    private Configuration(Context context, String databaseName, List<Class<? extends Model>> modelClasses) {
        mContext = context;
        mDatabaseName = databaseName;
        mModelClasses = modelClasses;
    }

    public static class Builder {
        private final Context mContext;
        private String mDatabaseName;
        private final List<Class<? extends Model>> mModelClasses = new ArrayList<>();

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... modelClasses) {
            mModelClasses.addAll(Arrays.asList(modelClasses));
            return this;
        }

        public Builder setDatabaseName(String databaseName) {
            mDatabaseName = databaseName;
            return this;
        }

        /**
         * create leaves the name null when setDatabaseName was not called and keeps only the
         * classes added, unlike ActiveAndroid, which falls back to manifest meta-data or a default
         * name.
         */
        public Configuration create() {
            return new Configuration(mContext, mDatabaseName, new ArrayList<>(mModelClasses));
        }
    }
}
