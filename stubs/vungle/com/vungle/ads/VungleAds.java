/*
 * Stand-in for the Vungle (Liftoff) SDK, which is not served here: only the members the Vungle
 * adapter calls. Init needs an app id; loads need an initialized SDK and a placement reference id
 * (letters, digits, '_' or '-'); ads load on the main looper and play by calling the listener in
 * order.
 */
package com.vungle.ads;

import android.content.Context;

import com.vungle.ads.internal.protos.Sdk;

public class VungleAds {
    private static volatile boolean initialized;

    public static void init(Context context, String appId, InitializationListener listener) {
        BaseAd.MAIN.post(() -> {
            if (context == null || appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(Sdk.SDKError.Reason.INVALID_APP_ID, "app id is empty"));
            } else {
                initialized = true;
                listener.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSdkVersion() {
        return "7.4.3";
    }
}
