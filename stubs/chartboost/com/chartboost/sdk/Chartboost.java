/*
 * Stand-in for the Chartboost SDK, which is not served here: only the members the Chartboost
 * adapter calls. Start needs an app id and signature; caching needs a started SDK and a location
 * (letters, digits, '_' or '-'); ads cache on the main looper and show by calling the callback
 * in order.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

public class Chartboost {
    private static volatile boolean started;
    private static LoggingLevel loggingLevel = LoggingLevel.INTEGRATION;

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || appId == null || appId.isEmpty() || appSignature == null || appSignature.isEmpty()) {
                callback.onStartCompleted(new StartError(StartError.Code.INVALID_CREDENTIALS));
            } else {
                started = true;
                callback.onStartCompleted(null);
            }
        });
    }

    public static boolean isSdkStarted() {
        return started;
    }

    public static String getSDKVersion() {
        return "9.8.2";
    }

    public static void setLoggingLevel(LoggingLevel level) {
        loggingLevel = level;
    }
}
