/*
 * Static helpers shared across the SDK: the version string, a single shared Nson mapper, a
 * snapshot of device and app details, and typed reads and writes to one private SharedPreferences
 * file. Also included are a day-boundary check, launching a URL, a foreground check and email
 * validation. No state is kept beyond the constants and the preferences file, so calls need no
 * particular order.
 */
package com.fendabex.drariria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** SDK helpers: version, user agent, JSON mapper, the SDK's preferences, links and checks. */
public final class Utils {
    private static final String SDK_VERSION = "1.0.0";
    private static final String PREFERENCES = "drariria_preferences";
    /**
     * One Nson, and hence one Gson, is created for the class and shared through getNson.
     */
    private static final Nson NSON = new Nson();

    private Utils() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static Nson getNson() {
        return NSON;
    }

    /** Device and app facts sent (as JSON) in the user-agent header. */
    public static UserAgent getUserAgent(Context context) {
        return new UserAgent(context);
    }

    /**
     * All fields are filled when the object is built and never change. Because Nson uses field
     * names as keys, these names are the JSON keys sent.
     */
    public static class UserAgent {
        private final String sdkVersion = SDK_VERSION;
        private final String os = "Android";
        private final String osVersion = Build.VERSION.RELEASE;
        private final int apiLevel = Build.VERSION.SDK_INT;
        private final String manufacturer = Build.MANUFACTURER;
        private final String model = Build.MODEL;
        private final String language = Locale.getDefault().toString();
        private final String packageName;
        private final String installerName;

        UserAgent(Context context) {
            // A null context leaves packageName and installerName null instead of throwing.
            packageName = context == null ? null : context.getPackageName();
            String installer = null;
            try {
                if (context != null) {
                    // Any exception from the installer lookup is swallowed, leaving installerName
                    // null.
                    installer = context.getPackageManager().getInstallerPackageName(packageName);
                }
            } catch (Exception ignore) {
            }
            installerName = installer;
        }

        public String getModel() {
            return model;
        }

        public String getInstallerName() {
            return installerName;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String loadString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return preferences(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously before returning, while the Async variants use apply, which
        // returns at once and writes in the background.
        preferences(context).edit().putString(key, value).commit();
    }

    public static void saveStringAsync(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static long loadLong(Context context, String key) {
        // A missing key reads as 0.
        return preferences(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).commit();
    }

    public static void saveLongAsync(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static Set<String> loadStringSet(Context context, String key) {
        // The set returned by SharedPreferences must not be modified, so a new HashSet copy is
        // returned that callers may change.
        return new HashSet<>(preferences(context).getStringSet(key, new HashSet<>()));
    }

    public static void saveStringSetAsync(Context context, String key, Set<String> value) {
        preferences(context).edit().putStringSet(key, value).apply();
    }

    /** True when the time (epoch ms) lies on an earlier day than today. */
    public static boolean isMidnightPassed(long time) {
        // Builds today's local midnight by zeroing the hour, minute, second and millisecond of the
        // current time in the default time zone. For example, a time of yesterday at 23:59 is
        // before midnight and gives true, while today at 00:00 gives false. A stored 0, the
        // default from loadLong, always gives true.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return time < midnight.getTimeInMillis();
    }

    /** Opens the URL in another app; false when nothing could open it. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A context that is not an Activity must add FLAG_ACTIVITY_NEW_TASK to start an
            // activity, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // A failed launch, for example when no app handles the URL, is caught and reported as
            // false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isApplicationInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both a missing ActivityManager and a null process list count as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only if it is marked foreground and its name equals the package
            // name. That is the app's default process, so other named processes of the app are not
            // considered.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean emailValidate(String email) {
        // Null and empty strings return false before the email pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
