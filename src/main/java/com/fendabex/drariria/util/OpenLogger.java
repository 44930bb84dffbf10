package com.fendabex.drariria.util;

import android.util.Log;

/** Logs meant for the host developer (always on, tag "Drariria"). */
public final class OpenLogger {
    private static final String TAG = "Drariria";

    private OpenLogger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logw(String message) {
        Log.w(TAG, message);
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }
}
