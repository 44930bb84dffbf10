/*
 * Stand-in for the AppLovin MAX SDK, which is not served here: only the members the MAX adapter
 * calls. Init needs an SDK key; loads need an initialized SDK and an ad unit id (letters, digits,
 * '_' or '-'); ads load on the main looper and show by calling the listener in order.
 */
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int FULLSCREEN_AD_NOT_READY = -24;
    public static final int SDK_NOT_INITIALIZED = -5601;
    public static final int INVALID_AD_UNIT_ID = -5603;

    private MaxErrorCode() {
    }
}
