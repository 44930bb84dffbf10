/*
 * Wraps an Ad Manager interstitial for the mediation layer. load builds the request from the
 * adapter's ad unit with GamAdHelper and starts AdManagerInterstitialAd.load with an
 * InterstitialLoadCallback tied to this adapter and the listener. show uses interstitialAd when it
 * is set and otherwise reports a show failure; destroy detaches the ad's callbacks and clears it,
 * so a later show takes the failure path.
 */
package gam.ads;

import viewability.ViewabilityInfo;

import mediation.AdapterConfig;
import mediation.InterstitialAdapter;
import mediation.LoadListener;
import mediation.ProcessShowListener;
import mediation.ShowListener;

import bridge.LoadCallback;

import callbacks.InterstitialLoadCallback;

import errors.AdError2;

import fullscreen.ContentCallback;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import v4.AdapterEnvironment;

public final class GamInterstitialAdapter extends InterstitialAdapter {
    /**
     * Null until assigned and again after destroy; show checks it before use.
     */
    public AdManagerInterstitialAd interstitialAd;

    public GamInterstitialAdapter(ViewabilityInfo viewabilityInfo, AdapterConfig adapterConfig, AdsFormat adsFormat, Waterfall.Configuration.AdUnit adUnit, AdapterEnvironment environment) {
        super(viewabilityInfo, adapterConfig, adsFormat, adUnit, environment);
    }

    @Override
    public final void destroy() {
        AdManagerInterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            // Both listeners are detached before the reference is dropped, so the ad no longer
            // calls into this adapter or its show listener.
            interstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd.setOnPaidEventListener(null);
            this.interstitialAd = null;
        }
    }

    @Override
    public final void show(Activity activity, ShowListener showListener) {
        AdManagerInterstitialAd adManagerInterstitialAd = this.interstitialAd;
        if (adManagerInterstitialAd != null) {
            // The content callback is attached before show so the full-screen events of this
            // showing reach the given listener.
            adManagerInterstitialAd.setFullScreenContentCallback(new ContentCallback(showListener, 1));
            this.interstitialAd.show(activity);
            return;
        }

        // The failure is routed through a chain of casts, so showListener must be a
        // ProcessShowListener whose callback is a LoadCallback holding an AdProcessCallback; any
        // other type throws ClassCastException.
        AdError2 error = AdError2.fromMessage("Internal GAM interstitial object is null or not loaded");
        ((AdProcessCallback) ((LoadCallback) ((ProcessShowListener) showListener).callback).processCallback).processShowFail(error);
    }

    @Override
    public final void load(Context context, LoadListener listener) {

        // The callback carries this adapter and the listener, so the load result can be reported
        // against both.
        final InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(this, listener, 4);
        Waterfall.Configuration.AdUnit adUnit = this.adUnit;

        AdManagerAdRequest build =  GamAdHelper.buildAdRequest(adUnit);

        AdManagerInterstitialAd.load(context, adUnit.getAdUnitId(), build, loadCallback);
    }

}
