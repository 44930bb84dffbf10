/*
 * Forwards each Logger call to android.util.Log at the matching level. The untagged variants get
 * their tag from Logger2.getTag with a per-level key ("log", "logi", "logw", "loge"), and the
 * tagged variants pass the caller's tag straight through.
 */
package com.fendabex.drariria.core.logging;

import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public void debug(String message) {
        Log.d(com.fendabex.drariria.core.util2.Logger2.getTag("log"), message);
    }

    @Override
    public void info(String message) {
        Log.i(com.fendabex.drariria.core.util2.Logger2.getTag("logi"), message);
    }

    @Override
    public void warn(String message) {
        Log.w(com.fendabex.drariria.core.util2.Logger2.getTag("logw"), message);
    }

    @Override
    public void error(String message) {
        Log.e(com.fendabex.drariria.core.util2.Logger2.getTag("loge"), message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Passes the throwable to Log.e, so its stack trace is written after the message under the
     * "loge" tag.
     */
    @Override
    public void error(String message, Throwable stack) {
        Log.e(com.fendabex.drariria.core.util2.Logger2.getTag("loge"), message, stack);
    }
}
