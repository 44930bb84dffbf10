/*
 * Stand-in for the Google Mobile Ads SDK (AdMob / Ad Manager), which is not served here: only the
 * members the adapters call; ads load asynchronously on the main looper and show by calling the
 * full-screen callbacks in order.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.standin.FullScreenAd;

import java.util.Collections;

public class MobileAds {
    private static final String SDK = "com.google.android.gms.ads.MobileAds";
    private static volatile boolean initialized;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static float appVolume = 1.0f;

    /** Becomes READY on the main looper; a null context fails (NOT_READY). */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        FullScreenAd.MAIN.post(() -> {
            if (context != null) {
                initialized = true;
            }
            if (listener != null) {
                listener.onInitializationComplete(status(context != null));
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return status(initialized);
    }

    private static InitializationStatus status(boolean ready) {
        AdapterStatus adapter = () -> ready ? AdapterStatus.State.READY : AdapterStatus.State.NOT_READY;
        return () -> Collections.singletonMap(SDK, adapter);
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(23, 6, 0);
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** The inspector cannot open without the real SDK: it closes at once with an error. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        FullScreenAd.MAIN.post(() -> listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available", SDK)));
    }
}
