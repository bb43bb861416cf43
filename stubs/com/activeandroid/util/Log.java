// Stand-in for ActiveAndroid's Log (com.activeandroid.util, not served): writes to Android's log.
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
