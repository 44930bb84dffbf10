package com.fendabex.drariria.core.util3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Developer settings, stored in the SharedPreferences "drariria_dev" (written by the SDK's
 * developers' tools): "devServerMode" sends requests to the dev host; "devServerInit" initializes
 * with the dev media id, secret and package name stored beside it.
 */
public final class DevUtils {
    private static final String PREFERENCES = "drariria_dev";

    private static volatile boolean devServerMode;
    private static volatile String media = "";
    private static volatile String secretKey = "";
    private static volatile String packageName = "";

    private DevUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Reads the settings; until then dev server mode is off. */
    public static void initDevMode(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        devServerMode = prefs.getBoolean("devServerMode", false);
        media = prefs.getString("devMediaId", "");
        secretKey = prefs.getString("devMediaSecret", "");
        packageName = prefs.getString("devPackageName", "");
    }

    public static boolean checkDevServerInitSetting(Context context) {
        return context != null && prefs(context).getBoolean("devServerInit", false);
    }

    public static boolean checkDevServerModeSetting() {
        return devServerMode;
    }

    public static String getMedia() {
        return media;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getPackageName() {
        return packageName;
    }
}
