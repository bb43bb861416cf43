/*
 * Sets up app-wide libraries at startup and tracks which activity is in the foreground. onCreate
 * stores a static self-reference for getInstance, registers itself for activity lifecycle
 * callbacks, sets Calligraphy's default font attribute and initialises ActiveAndroid with five
 * local model classes and a database name. Of the callbacks, only resume and pause do any work.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.jaltanex.database.CategoryList;
import com.jaltanex.database.ChatDescription;
import com.jaltanex.database.ChatDetails;
import com.jaltanex.database.EnumList;
import com.jaltanex.database.MyCart;
import com.jaltanex.util.AppSignatureHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends MultiDexApplication implements android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static Application context;
    /**
     * Holds the resumed activity's class name, or an empty string when none is resumed.
     */
    public static String activeClassName = "";
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        registerActivityLifecycleCallbacks(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                                              .setFontAttrId(R.attr.fontPath)
                                              .build()
        );

        // Initialize ActiveAndroid with the app's local database models
        Configuration.Builder configurationBuilder = new Configuration.Builder(this);
        // Only the model classes added here are registered with ActiveAndroid; the cart rows
        // cleared after an order are in the MyCart table registered below.
        configurationBuilder.addModelClasses(EnumList.class);
        configurationBuilder.addModelClasses(CategoryList.class);
        configurationBuilder.addModelClasses(ChatDetails.class);
        configurationBuilder.addModelClasses(ChatDescription.class);
        configurationBuilder.addModelClasses(MyCart.class);
        configurationBuilder.setDatabaseName("OurConfidant.db").create();

        // The configuration must include all model classes and the database name before
        // ActiveAndroid.initialize uses it.
        Configuration configuration = configurationBuilder.create();
        ActiveAndroid.initialize(configuration);

        // Enable multidex
        MultiDex.install(this);

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        appSignatureHelper.getAppSignatures();

    }

    /**
     * On terminate.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    /**
     * Get instance of Context
     * @return Context
     */
    public static Application getInstance(){
        return context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }



    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }



    @Override
    public void onActivityPaused(Activity activity) {
        // Between one activity's pause and the next one's resume the value is empty; switching
        // screens goes "A", then "", then "B".
        activeClassName = "";
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // getLocalClassName gives the class name relative to the application package.
        activeClassName = activity.getLocalClassName();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }
}
