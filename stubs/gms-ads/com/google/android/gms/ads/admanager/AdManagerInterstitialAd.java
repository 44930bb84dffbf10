/*
 * Stand-in for the Google Mobile Ads SDK (AdMob / Ad Manager), which is not served here: only the
 * members the adapters call; ads load asynchronously on the main looper and show by calling the
 * full-screen callbacks in order.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.standin.FullScreenAd;

public class AdManagerInterstitialAd extends InterstitialAd {
    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        FullScreenAd.load(adUnitId, callback, AdManagerInterstitialAd::new);
    }
}
