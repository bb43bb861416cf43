package com.jaltanex.ourconfidant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.google.firebase.iid.FirebaseInstanceId;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test side of the host: the backend stand-in on 127.0.0.1 (one port for the whole run, since
 * WebConfig reads its setting once), the main looper driven until the app's async replies land,
 * and the texts a screen shows.
 */
public final class AppDriver {

    private static BackendServer sBackend;
    private static int sPort;
    private static Application sProvidersInstalledFor;

    private AppDriver() {
    }

    /** Starts the backend stand-in (again on the same port after {@link #backendDown()}). */
    public static synchronized BackendServer backendUp() {
        if (sBackend == null) {
            sBackend = BackendServer.start(sPort);
            sPort = sBackend.getPort();
            System.setProperty("ourconfidant.api.url", sBackend.getBaseUrl());
            System.setProperty("ourconfidant.maps.url", "http://127.0.0.1:" + sPort);
        }
        return sBackend;
    }

    public static synchronized void backendDown() {
        backendUp();
        sBackend.stop();
        sBackend = null;
    }

    /**
     * The device as Play services leaves it after registering with Firebase Messaging: its FCM
     * token in the SDK's own token store (FCM's servers can't be reached here).
     */
    public static void deviceHasFcmToken(Context context) throws Exception {
        // The SDK keeps its token store in a static field, bound to the first test's app, and clears a
        // store that has no no-backup marker as a restored app's: point it at this app's store.
        new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "zzb", ReflectionHelpers.callConstructor(
                Class.forName("com.google.firebase.iid.zzat"), ReflectionHelpers.ClassParameter.from(Context.class, context)));
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"fcm-token-of-this-device\",\"appVersion\":\"" + BuildConfig.VERSION_CODE
                                + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
    }

    /**
     * From the app's start to the home screen, signed in through the login screen as the given
     * user (the backend stand-in's demo user is 9876543210 / demo1234). Returns the intent of the
     * screen the login opens.
     */
    public static Intent signIn(String mobile, String password) throws Exception {
        backendUp();
        deviceHasFcmToken(RuntimeEnvironment.getApplication());
        // granted earlier on this device: the login asks for the phone's id
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
        Activity intro = launch(nextStarted(splash));
        intro.findViewById(R.id.intro_btn_proceed).performClick();
        Activity login = launch(nextStarted(intro));
        ((EditText) login.findViewById(R.id.login_et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        return nextStarted(login);
    }

    /** The seed's list of that name, to change and hand to {@link #withSeed}. */
    public static JsonArray seedList(String key) throws Exception {
        return JsonParser.parseReader(new FileReader("stubs/backend/seed.json")).getAsJsonObject().getAsJsonArray(key);
    }

    /** Runs the test against a backend whose seed has that list replaced, then brings the usual seed back. */
    public static void withSeed(String key, JsonArray rows, HealthProfileTest.Action test) throws Exception {
        JsonObject seed = JsonParser.parseReader(new FileReader("stubs/backend/seed.json")).getAsJsonObject();
        seed.add(key, rows);
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("backend.seed", file.getPath());
        try {
            backendDown();
            backendUp();
            test.run();
        } finally {
            System.clearProperty("backend.seed");
            backendDown();
            backendUp();
        }
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The next activity the given one starts, waited for. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        // a permission request is the system's dialog over the screen, not a screen the app opens
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()) ? null : next[0];
    }

    /** Installs the manifest's content providers (FirebaseInitProvider, FileProvider), as Android does at start. */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app == sProvidersInstalledFor) {
            return;
        }
        sProvidersInstalledFor = app;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        installProviders();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Every visible text of a screen, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                sb.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
