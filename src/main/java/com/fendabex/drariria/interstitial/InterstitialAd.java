package com.fendabex.drariria.interstitial;

import android.app.Activity;

/**
 * Interstitial ads addressed by unit id. Load and show results arrive through the listener.
 */
public interface InterstitialAd {
    boolean isLoaded(String unitId);

    void load(String unitId);

    void setInterstitialAdListener(InterstitialAdListener listener);

    /** Shows the loaded ad; true when the show was started. */
    boolean show();

    /** Shows the loaded ad on the given activity; true when the show was started. */
    boolean show(Activity activity);
}
