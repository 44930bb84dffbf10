/*
 * Stand-in for the AppLovin MAX SDK, which is not served here: only the members the MAX adapter
 * calls. Init needs an SDK key; loads need an initialized SDK and an ad unit id (letters, digits,
 * '_' or '-'); ads load on the main looper and show by calling the listener in order.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxMediatedNetworkInfo;

import java.util.Collections;
import java.util.List;

public class AppLovinSdk {
    public static final String VERSION = "13.0.1";
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Initialized on the main looper when the configuration has an SDK key; the listener is told either way. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration.sdkKey != null && !configuration.sdkKey.isEmpty()) {
                initialized = true;
            }
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    /** The stand-in mediates no other network. */
    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return Collections.emptyList();
    }

    /** The debugger screen is not part of the stand-in. */
    public void showMediationDebugger() {
    }
}
