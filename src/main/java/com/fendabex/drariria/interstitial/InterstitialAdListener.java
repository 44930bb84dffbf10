/*
 * Interstitial lifecycle callbacks; open, close and show failure name the unit id, while the load
 * events carry no unit id.
 */
package com.fendabex.drariria.interstitial;

import com.fendabex.drariria.DraririaError;

/**
 * Events of an interstitial ad.
 */
public interface InterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdOpened(String unitId);

    void onInterstitialAdClosed(String unitId);

    void onInterstitialAdFailedToLoad(DraririaError error);

    void onInterstitialAdFailedToShow(String unitId, DraririaError error);
}
