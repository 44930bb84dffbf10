package com.fendabex.drariria.reward;

import com.fendabex.drariria.DraririaError;

/**
 * Events of a rewarded video ad, each with the unit id it belongs to.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded(String unitId);

    void onRewardedVideoAdFailedToLoad(String unitId, DraririaError error);

    void onRewardedVideoAdOpened(String unitId);

    void onRewardedVideoAdClosed(String unitId);

    void onRewarded(String unitId, RewardItem rewardItem);

    void onRewardedVideoAdFailedToShow(String unitId, DraririaError error);
}
