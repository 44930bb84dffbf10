/*
 * Extends the Google Mobile Ads full-screen callback and forwards its events to a
 * MediationInterstitialAdListener. The adapter reports load results through onAdLoaded and
 * onAdFailedToLoad, which also set the loaded flag. The show, dismiss and show-failure callbacks
 * report the instanceMeta stored by setInstanceMeta, so that setter must run before the ad is
 * shown or the listener receives null.
 */
package com.fendabex.drariria.adapter.admob;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.model.InterstitialInfo;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdAdapter;
import com.fendabex.drariria.mediation.interstitial.MediationInterstitialAdListener;
import com.fendabex.drariria.util.OpenLogger;

/**
 * Bridges Google Mobile Ads full-screen callbacks to the Drariria interstitial listener. Every
 * listener call is posted to the UI thread through the activity, so activity must be non-null
 * whenever listener is.
 */
public class AdMobInterstitialMediationEventForwarder extends FullScreenContentCallback {
    /**
     * Used only for runOnUiThread, so listener callbacks run on the main thread whatever thread
     * the event arrived on.
     */
    private Activity activity;
    private MediationInterstitialAdAdapter adapter;
    private MediationInterstitialAdListener listener;
    private String unitId;
    /**
     * This is separate from the instanceMeta parameters of onAdLoaded and the other forwarding
     * methods. Only the overridden full-screen callbacks read it.
     */
    private InterstitialInfo.InstanceMeta instanceMeta;
    private String adUnitId;

    /**
     * The flag is read through isInterstitialLoaded. Only the load methods and
     * setInterstitialLoaded change it.
     */
    private boolean interstitialLoaded = false;

    public AdMobInterstitialMediationEventForwarder(Activity activity, MediationInterstitialAdListener listener, MediationInterstitialAdAdapter adapter, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adapter = adapter;
        this.adUnitId = adUnitId;
    }

    public void setInstanceMeta(InterstitialInfo.InstanceMeta instanceMeta){
        this.instanceMeta = instanceMeta;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialLoaded(boolean interstitialLoaded) {
        this.interstitialLoaded = interstitialLoaded;
    }



    /**
     * The flag is set before the listener call is posted, so isInterstitialLoaded returns true
     * even before the listener has run.
     */
    public void onAdLoaded(InterstitialInfo.InstanceMeta instanceMeta) {
        interstitialLoaded = true;
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(instanceMeta);
                }
            });
        }
    }

    /**
     * The flag is cleared first, so a failed reload also marks any earlier load as unusable.
     */
    public void onAdFailedToLoad(InterstitialInfo.InstanceMeta instanceMeta, DraririaError draririaError, Bundle bundle) {
        interstitialLoaded = false;
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(instanceMeta, draririaError, bundle);
                }
            });
        }
    }

    /**
     * Leaves interstitialLoaded as it is, because opening an ad does not change the flag here.
     */
    public void onAdOpened(InterstitialInfo.InstanceMeta instanceMeta) {
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdOpened(instanceMeta);
                }
            });
        }
    }

    /**
     * Closing does not clear interstitialLoaded either, so only setInterstitialLoaded or a failed
     * load resets it after the ad is shown.
     */
    public void onAdClosed(InterstitialInfo.InstanceMeta instanceMeta) {
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed(instanceMeta);
                }
            });
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    /**
     * Google Mobile Ads full-screen content callbacks
     */

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Logged under the Drariria-side name onAdClosed, along with the ad unit id, before the
        // close is forwarded.
        OpenLogger.logw("admob.InterstitialAd.onAdClosed. adUnitId: " + adUnitId);

        onAdClosed(instanceMeta);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        // Unlike the other callbacks, this one builds its Bundle on the UI thread. The AdError is
        // reduced to its message under "network_desc", with the adapter name under "network", and
        // the error reported is always MEDIATION_ERROR whatever the AdError code.
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("network", adapter.getName());
                    bundle.putString("network_desc", adError.getMessage());
                    listener.onAdFailedToShow(instanceMeta, DraririaError.MEDIATION_ERROR, bundle);
                }
            });
        }
    }

    @Override
    public void onAdImpression() {
        // Impressions go no further than the superclass, so the Drariria listener hears nothing of
        // them.
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Logged as onAdOpened so the log lines match the listener method that the call reaches.
        OpenLogger.logw("admob.InterstitialAd.onAdOpened. adUnitId: " + adUnitId);

        onAdOpened(instanceMeta);
    }
}
