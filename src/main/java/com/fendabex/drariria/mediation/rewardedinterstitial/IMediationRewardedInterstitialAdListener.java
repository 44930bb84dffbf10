/*
 * Callbacks through which a rewarded interstitial adapter reports back: first its initialization
 * result, then load results per network meta, then show events that also carry the unit id being
 * shown, ending in open, click, close, show failure or reward.
 */
package com.fendabex.drariria.mediation.rewardedinterstitial;

import android.os.Bundle;

import com.fendabex.drariria.DraririaError;
import com.fendabex.drariria.core.model.RewardedInterstitialUnitInfo;
import com.fendabex.drariria.reward.RewardItem;

/**
 * Events a rewarded interstitial adapter reports, each tied to the network meta it concerns.
 */
public interface IMediationRewardedInterstitialAdListener {

    /**
     * Passes the adapter itself along with the meta, so a receiver holding several adapters can
     * tell which one finished.
     */
    void onInitializationSucceeded(IMediationRewardedInterstitialAdAdapter adapter, RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void onInitializationFailed(IMediationRewardedInterstitialAdAdapter adapter, DraririaError error, RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void onLoaded(RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void onFailedToLoad(RewardedInterstitialUnitInfo.NetworkMeta networkMeta, DraririaError error, Bundle bundle);

    void onAdOpened(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void onAdClicked(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    void onAdClosed(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta);

    /**
     * Failure details travel in the bundle alongside the error value.
     */
    void onAdFailedToShow(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta, DraririaError error, Bundle bundle);

    void onRewarded(String unitId, RewardedInterstitialUnitInfo.NetworkMeta networkMeta, RewardItem item);
}
