/*
 * Stand-in for the AppLovin MAX SDK, which is not served here: only the members the MAX adapter
 * calls. Init needs an SDK key; loads need an initialized SDK and an ad unit id (letters, digits,
 * '_' or '-'); ads load on the main looper and show by calling the listener in order.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean creativeDebuggerEnabled = true;
    private boolean muted;
    private String userIdentifier;

    public boolean isCreativeDebuggerEnabled() {
        return creativeDebuggerEnabled;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        this.creativeDebuggerEnabled = enabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
