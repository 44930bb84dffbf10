/*
 * Wraps a rewarded ad the same way as the interstitial adapter. load starts RewardedAd.load with a
 * request built by GamAdHelper and a RewardedLoadCallback tied to this adapter and the listener.
 * show uses rewardedAd when it is set and otherwise reports a show failure; destroy detaches the
 * ad's callbacks and clears it.
 */
package gam.ads;

import viewability.ViewabilityInfo;

import mediation.AdapterConfig;
import mediation.LoadListener;
import mediation.ProcessShowListener;
import mediation.RewardedAdapter;
import mediation.ShowListener;

import bridge.LoadCallback;

import callbacks.RewardedLoadCallback;

import errors.AdError2;

import fullscreen.ContentCallback;

import reward.RewardCallback;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import v4.AdapterEnvironment;

public final class GamRewardedAdapter extends RewardedAdapter {
    /**
     * Null until assigned and again after destroy; show takes the failure path without it.
     */
    public RewardedAd rewardedAd;

    public GamRewardedAdapter(ViewabilityInfo viewabilityInfo, AdapterConfig adapterConfig, AdsFormat adsFormat, Waterfall.Configuration.AdUnit adUnit, AdapterEnvironment environment) {
        super(viewabilityInfo, adapterConfig, adsFormat, adUnit, environment);
    }

    @Override
    public final void destroy() {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            this.rewardedAd.setOnPaidEventListener(null);
            this.rewardedAd = null;
        }
    }


    @Override
    public final void show(Activity activity, ShowListener showListener) {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            // The content callback is attached before show so full-screen events reach the
            // listener; RewardCallback fills the reward-listener argument that show takes.
            rewardedAd.setFullScreenContentCallback(new ContentCallback(showListener, 1));

            this.rewardedAd.show(activity, new RewardCallback(21));
            return;
        }
        // As with the interstitial, showListener must be a ProcessShowListener whose callback is a
        // LoadCallback holding an AdProcessCallback, or the casts below throw.
        AdError2 error = AdError2.fromMessage("Internal GAM rewarded object is null or not loaded");

        ((AdProcessCallback) ((LoadCallback) ((ProcessShowListener) showListener).callback).processCallback).processShowFail(error);

    }


    @Override
    public final void load(Context context, LoadListener listener) {

        // The callback carries this adapter and the listener, so the load result can be reported
        // against both.
        final RewardedLoadCallback loadCallback = new RewardedLoadCallback(this, listener, 4);
        Waterfall.Configuration.AdUnit adUnit = this.adUnit;

        RewardedAd.load(context, adUnit.getAdUnitId(), GamAdHelper.buildAdRequest(adUnit),  loadCallback);

    }
}
