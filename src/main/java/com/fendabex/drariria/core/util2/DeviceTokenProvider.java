/*
 * Gives a device token that stays the same per install, and checks other packages through
 * PackageManager. getDeviceToken uses the system id when there is one. Otherwise it makes a random
 * UUID once and keeps it in private preferences, and later calls reuse that UUID.
 * isInstallVerified builds on isAppInstalled and also requires the package to be enabled.
 */
package com.fendabex.drariria.core.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** Device facts: the device token (udid) and installed-package checks. */
public final class DeviceTokenProvider {
    private static final String PREFERENCES = "drariria_device";
    private static final String KEY_TOKEN = "deviceToken";

    private DeviceTokenProvider() {
    }

    /** ANDROID_ID, or else a random id kept in the app's preferences; stable per install. */
    public static String getDeviceToken(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The stored token is made on first need and written with apply(), so it survives restarts
        // but is lost when the app's data is cleared.
        String token = preferences.getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0: only whether the package is known matters. A missing package throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed and enabled. */
    public static boolean isInstallVerified(Context context, String packageName) {
        if (!isAppInstalled(context, packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getDisplayWidth(Context context) {
        // Width in raw pixels of the current display metrics, not in dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
