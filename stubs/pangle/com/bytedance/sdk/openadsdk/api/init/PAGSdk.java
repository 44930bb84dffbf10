/*
 * Stand-in for the Pangle SDK, which is not served here: only the members the Pangle adapter
 * calls. Init needs an app id; loads need an initialized SDK and a numeric placement id; ads load
 * on the main looper and show by calling the interaction callbacks in order.
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    /** Error codes of this stand-in. */
    public static final int ERROR_NOT_INITIALIZED = 40000;
    public static final int ERROR_APP_ID = 40001;
    public static final int ERROR_PLACEMENT = 40006;
    private static volatile boolean initSuccess;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Succeeds on the main looper with a non-empty app id. */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
                callback.fail(ERROR_APP_ID, "app id is empty");
            } else {
                initSuccess = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getSDKVersion() {
        return "6.4.0.6";
    }

    /** Why a load of the placement fails, or null when it can load. */
    public static String loadError(String placementId) {
        if (!initSuccess) {
            return "sdk not initialized";
        }
        return placementId == null || !placementId.matches("\\d+") ? "invalid placement id: " + placementId : null;
    }
}
