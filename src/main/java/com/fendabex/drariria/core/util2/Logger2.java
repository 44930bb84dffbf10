/*
 * Gates every log call on one volatile flag and passes the rest to a logcat sink. init reads the
 * host app's debuggable flag: a non-debuggable build turns logging off, a debuggable one turns it
 * back on, and a null context leaves the flag unchanged. The short aliases (d, i, w, e, log,
 * logError, exception) only call the level methods, so they follow the same gate.
 */
package com.fendabex.drariria.core.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.fendabex.drariria.core.logging.AndroidLogger;
import com.fendabex.drariria.core.logging.Logger;

/**
 * The SDK's log front: static calls forwarded to a {@link Logger} sink (logcat). Logging is on
 * until {@link #init(Context)} finds a host app that is not debuggable.
 */
public final class Logger2 {
    private static final String TAG = "Drariria";
    private static final Logger2 INSTANCE = new Logger2();
    /**
     * Starts false, so messages logged before init still reach logcat; volatile so that a change
     * made by init is seen by every thread.
     */
    private static volatile boolean disabled;
    private static Logger sink = new AndroidLogger();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        if (context != null) {
            disabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        }
    }

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * Builds the tag for log(tag, message): for example, "Net" becomes "Drariria.Net".
     */
    public static String getTag(String suffix) {
        return TAG + "." + suffix;
    }

    public static void debug(String message) {
        if (!disabled) sink.debug(message);
    }

    public static void info(String message) {
        if (!disabled) sink.info(message);
    }

    public static void warn(String message) {
        if (!disabled) sink.warn(message);
    }

    public static void error(String message) {
        if (!disabled) sink.error(message);
    }

    public static void error(String message, Throwable t) {
        if (!disabled) sink.error(message, t);
    }

    public static void exception(String message, Throwable t) {
        error(message, t);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String tag, String message) {
        // Unlike log(message), this passes an explicit prefixed tag to the sink, still at debug
        // level.
        if (!disabled) sink.debug(getTag(tag), message);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void i(String message) {
        info(message);
    }

    public static void w(String message) {
        warn(message);
    }

    public static void e(String message, Throwable t) {
        error(message, t);
    }
}
