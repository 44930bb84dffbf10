/*
 * Logging contract with debug, info, warn and error, each with and without an explicit tag, plus
 * an error variant that carries a throwable.
 */
package com.fendabex.drariria.core.logging;

public interface Logger {
    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String message, Throwable throwable);
}
