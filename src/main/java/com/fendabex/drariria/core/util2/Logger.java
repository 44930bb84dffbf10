/*
 * Forwards each static call straight to Logger2, so these messages obey its debuggable-build
 * switch; log(tag, message) ends up at debug level under the tag "Drariria.<tag>".
 */
package com.fendabex.drariria.core.util2;

/** Static log calls of the rewarded-video code, forwarded to {@link Logger2}. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String message) {
        Logger2.debug(message);
    }

    public static void info(String message) {
        Logger2.info(message);
    }

    public static void warn(String message) {
        Logger2.warn(message);
    }

    public static void error(String message) {
        Logger2.error(message);
    }

    public static void log(String tag, String message) {
        Logger2.log(tag, message);
    }
}
