/*
 * Callback contract through which a mediation interstitial adapter reports load, show, click,
 * close and initialization outcomes, each tied to an InterstitialInfo.InstanceMeta. Failures also
 * carry a DraririaError and a Bundle of extra data.
 */
package com.fendabex.drariria.mediation.interstitial;

import android.os.Bundle;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.model.InterstitialInfo;

public interface MediationInterstitialAdListener {

    void onAdLoaded(InterstitialInfo.InstanceMeta meta);

    void onAdFailedToLoad(InterstitialInfo.InstanceMeta meta, DraririaError adListenerError, Bundle metaData);

    /**
     * Overload of onAdLoaded that takes only a Bundle and no InstanceMeta, so implementers tell
     * the two load signals apart by argument type alone.
     */
    void onAdLoaded(Bundle metaData);

    void onAdOpened(InterstitialInfo.InstanceMeta meta);

    void onAdClick(InterstitialInfo.InstanceMeta meta);

    void onAdClosed(InterstitialInfo.InstanceMeta meta);

    void onAdFailedToShow(InterstitialInfo.InstanceMeta meta, DraririaError adListenerError, Bundle metaData);

    void onInitializationSucceeded(MediationInterstitialAdAdapter adapter, InterstitialInfo.InstanceMeta meta);

    void onInitializationFailed(MediationInterstitialAdAdapter adapter, DraririaError adListenerError, InterstitialInfo.InstanceMeta meta);

}
