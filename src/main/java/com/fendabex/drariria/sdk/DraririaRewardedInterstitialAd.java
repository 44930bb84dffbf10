/*
 * Static facade over the RewardedInterstitialAdImpl singleton: each method calls getInstance() and
 * forwards its arguments unchanged, returning nothing. Results reach the caller only through the
 * RewardedInterstitialAdShowListener set here, or through the IUnitStatus handed to getUnitStatus.
 */
package com.fendabex.drariria.sdk;

import com.fendabex.drariria.core.rewardedinterstitial.RewardedInterstitialAdImpl;
import com.fendabex.drariria.model.IUnitStatus;
import com.fendabex.drariria.rewardedinterstitial.RewardedInterstitialAdShowListener;

public class DraririaRewardedInterstitialAd {

    public static void setRewardedInterstitialAdListener(RewardedInterstitialAdShowListener listener) {
        RewardedInterstitialAdImpl.getInstance().setRewardedInterstitialAdListener(listener);
    }

    public static void show(String unitId) {
        RewardedInterstitialAdImpl.getInstance().show(unitId);
    }

    public static void preloadAll() {
        RewardedInterstitialAdImpl.getInstance().preloadAll();
    }

    /**
     * The array reference is passed on as is; a null or empty array reaches the implementation
     * unchecked.
     */
    public static void preloadUnit(String[] unitIds) {
        RewardedInterstitialAdImpl.getInstance().preloadUnit(unitIds);
    }

    /**
     * The return type is void, so the unit's status can come back only through the status
     * argument.
     */
    public static void getUnitStatus(String unitId, IUnitStatus status) {
        RewardedInterstitialAdImpl.getInstance().getUnitStatus(unitId, status);
    }


}
